/*
 * Supplies a ReportAbuseManager by calling provideApiManager on the stored AttachmentModule at
 * each get, with no caching here. The static provideReportAbuseHelper does the same for a caller
 * holding only the module.
 */
package com.telmelia.android.feedbackaftercall.attachement.di;

import com.telmelia.android.reportabuse.ReportAbuseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideReportAbuseFactory implements Factory<ReportAbuseManager> {
  private final AttachmentModule module;

  public ProvideReportAbuseFactory(AttachmentModule module) {
    this.module = module;
  }

  public static ReportAbuseManager provideReportAbuseHelper(AttachmentModule module) {
    ReportAbuseManager abc = module.provideApiManager();
    // A null from the module stops here with a NullPointerException carrying this message.
    Preconditions.checkNotNull(abc,"Cannot return null from a non-@Nullable @Provides method");
    return abc;
  }

  @Override
  public ReportAbuseManager get() {
    return provideReportAbuseHelper(module);
  }

  public static ProvideReportAbuseFactory create(AttachmentModule module) {
    return new ProvideReportAbuseFactory(module);
  }
}
