/*
 * Declares a Dagger AndroidInjector that fills FeedbackFlowSheet's injected members. The nested
 * abstract class extends AndroidInjector.Builder, which creates that injector.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.feedbackaftercall.flow.mvp.FeedbackFlowSheet;

import dagger.android.AndroidInjector;

public interface FeedbackFlowSheetSubcomponent extends AndroidInjector<FeedbackFlowSheet> {

    public static abstract class FeedbackFlowSheetSubcomponentBuilder extends AndroidInjector.Builder<FeedbackFlowSheet> {
    }
}
