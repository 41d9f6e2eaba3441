/*
 * Supplies a ReportAbuseManager by calling FeedbackDialogModule.provideApiManager. It holds only
 * the module and consults it again on every get(), with no caching.
 */
package com.telmelia.android.feedbackdialog.di;

import com.telmelia.android.reportabuse.ReportAbuseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReportAbuseFactory
  implements Factory<ReportAbuseManager>
{
  private final FeedbackDialogModule module;
  
  public ReportAbuseFactory(FeedbackDialogModule feedbackDialogModule)
  {
    module = feedbackDialogModule;
  }
  
  public static ReportAbuseFactory create(FeedbackDialogModule feedbackDialogModule)
  {
    return new ReportAbuseFactory(feedbackDialogModule);
  }
  
  public static ReportAbuseManager provideReportAbuse(FeedbackDialogModule feedbackDialogModule)
  {
    // A null from the module becomes a NullPointerException carrying this message instead of being
    // handed to callers.
    return (ReportAbuseManager)Preconditions.checkNotNull(feedbackDialogModule.provideApiManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  @Override
  public ReportAbuseManager get()
  {
    return provideReportAbuse(module);
  }
}
