/*
 * Gives a SelectMediaTypeBottomSheet its presenter by assigning mBottomSheetPresenter directly.
 */
package com.telmelia.android.videoprofile.selectmediatype.ui;

public final class SelectMediaTypeBottomSheetInjector {

    public static void injectCallback(SelectMediaTypeBottomSheet fragment, SelectMediaTypePresenter presenter) {
        fragment.mBottomSheetPresenter = presenter;
    }
  
}
