package com.telmelia.android.feedbackaftercall.feedbackDialog.mvp;

/**
 * Injects the presenter into a {@link FeedbackBottomSheet}.
 */
public final class FeedbackBottomSheetPresenterInjector {
  /**
   * Writes the field directly, so presenter cannot be private.
   */
  public static void setPresenter(FeedbackBottomSheet instance,
      FeedbackPresenter presenter) {
    instance.mBottomSheetPresenter = presenter;
  }
}
