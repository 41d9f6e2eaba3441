/*
 * Connects a SelectMediaTypeBottomSheet's upload-photo button to its onSelectUploadPhoto handler
 * through a debouncing click listener, and detaches it on unbind.
 */
package com.telmelia.android.videoprofile.selectmediatype.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class SelectMediaTypeBottomSheet_ViewBinding implements Unbinder {
	private SelectMediaTypeBottomSheet target;

	private View uploadPhotoView;

	public SelectMediaTypeBottomSheet_ViewBinding(SelectMediaTypeBottomSheet target, View source) {
		this.target = target;

		// Throws if the root view lacks this id; the description string appears in that error.
		uploadPhotoView = Utils.findRequiredView(source, R.id.txvBtnUploadPhoto, "method 'onSelectUploadPhoto'");
		uploadPhotoView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onSelectUploadPhoto();
			}
		});

	}

	@Override
	public void unbind() {
		// A second unbind finds target already null and throws, so unbind may run only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		uploadPhotoView.setOnClickListener(null);
		uploadPhotoView = null;
	}
}
