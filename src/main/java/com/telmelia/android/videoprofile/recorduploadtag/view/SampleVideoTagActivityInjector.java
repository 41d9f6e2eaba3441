/*
 * Fills a SampleVideoTagActivity's presenter and view-model factory fields by direct assignment,
 * one static method for each field.
 */
package com.telmelia.android.videoprofile.recorduploadtag.view;

import androidx.lifecycle.ViewModelProvider;

public final class SampleVideoTagActivityInjector {

    public static void injectTagPresenter(SampleVideoTagActivity fragment, RecordUploadTagPresenter presenter) {
        fragment.mPresenter = presenter;
    }

    public static void injectViewModelFactory(SampleVideoTagActivity fragment, ViewModelProvider.Factory factory) {
        fragment.viewModelFactory = factory;
    }

}
