/*
 * Declares a Dagger AndroidInjector for FeedbackBottomSheet. The nested abstract class extends
 * AndroidInjector.Builder so Dagger can build one injector per sheet instance.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.feedbackaftercall.feedbackDialog.mvp.FeedbackBottomSheet;

import dagger.android.AndroidInjector;

public interface FeedbackBottomSheetSubcomponent extends AndroidInjector<FeedbackBottomSheet> {

    public static abstract class FeedbackBottomSheetSubcomponentBuilder extends AndroidInjector.Builder<FeedbackBottomSheet> {
    }
}
