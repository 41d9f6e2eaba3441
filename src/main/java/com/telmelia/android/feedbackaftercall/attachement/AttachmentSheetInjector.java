/*
 * Assigns the given presenter straight into an AttachmentSheet's mBottomSheetPresenter field, with
 * no null check.
 */
package com.telmelia.android.feedbackaftercall.attachement;

public final class AttachmentSheetInjector  {
  public static void injectPresenter(final AttachmentSheet instance,
      ReportAbuseAttachmentPresenter presenter) {
      instance.mBottomSheetPresenter=presenter;
  
  }

}
