package com.telmelia.android.feedbackaftercall.flow.mvp;

/**
 * Injects the presenter into a {@link FeedbackFlowSheet}.
 */
public final class FeedbackFlowSheetPresenterInjector {
  public static void setPresenter(FeedbackFlowSheet instance,
      FeedbackFlowPresenter presenter) {
    // Writes the field directly, so presenter cannot be private.
    instance.mBottomSheetFeedbackPresenter = presenter;
  }
}
