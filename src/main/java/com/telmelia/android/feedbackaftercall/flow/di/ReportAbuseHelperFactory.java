/*
 * Exposes the module's provideApiManager result as a Dagger Factory of ReportAbuseManager, with
 * get() and the static provideReportAbuseHelper sharing one code path.
 */
package com.telmelia.android.feedbackaftercall.flow.di;

import com.telmelia.android.reportabuse.ReportAbuseManager;

public final class ReportAbuseHelperFactory implements dagger.internal.Factory<ReportAbuseManager> {
    private final FeedbackFlowModule module;

    public ReportAbuseHelperFactory(FeedbackFlowModule module) {
        this.module = module;
    }

    public static ReportAbuseHelperFactory create(FeedbackFlowModule module) {
        return new ReportAbuseHelperFactory(module);
    }

    public static ReportAbuseManager provideReportAbuseHelper(FeedbackFlowModule module) {
        ReportAbuseManager reportAbuseHelper = module.provideApiManager();
        // Throws NullPointerException with this message if provideApiManager returns null; each
        // get() calls the module anew instead of reusing an earlier result.
        dagger.internal.Preconditions.checkNotNull(reportAbuseHelper, "Cannot return null from a non-@Nullable @Provides method");
        return reportAbuseHelper;
    }

    @Override
    public ReportAbuseManager get() {
        return provideReportAbuseHelper(module);
    }
}
