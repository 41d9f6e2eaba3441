/*
 * Hands a prebuilt DraftPresenter to a DraftActivity by writing its field directly.
 */
package com.telmelia.android.videoprofile.draft.mvp;

public final class DraftActivityInjector {
	
	public static void injectDraftDependency(DraftActivity activity,DraftPresenter presenter){
		activity.mPresenter  = presenter;
	}
}
