package com.telmelia.android.feedbackaftercall.attachement.di;

import com.telmelia.android.reportabuse.ReportAbuseManager;

import x1.b.c;
import x1.b.e;

/**
 * Supplies ReportAbuseManager from AttachmentModule.provideApiManager. Every get() calls the
 * module anew.
 */
public final class ProvideReportAbuseFactory implements c<ReportAbuseManager> {
  private final AttachmentModule module;

  public ProvideReportAbuseFactory(AttachmentModule module) {
    this.module = module;
  }

  /**
   * Static, so it works from the module alone without a factory instance.
   */
  public static ReportAbuseManager provideReportAbuseHelper(AttachmentModule module) {
    ReportAbuseManager abc = module.provideApiManager();
    e.c(abc,"Cannot return null from a non-@Nullable @Provides method");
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
