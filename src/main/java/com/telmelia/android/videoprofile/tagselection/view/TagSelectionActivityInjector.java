/*
 * Assigns a TagSelectionPresenter straight into the activity's mPresenter field, so that field
 * must be reachable from this package.
 */
package com.telmelia.android.videoprofile.tagselection.view;

public final class TagSelectionActivityInjector {
    public static void setPresenter(com.telmelia.android.videoprofile.tagselection.view.TagSelectionActivity instance, com.telmelia.android.videoprofile.tagselection.view.TagSelectionPresenter presenter) {
        instance.mPresenter = presenter;
    }
}
