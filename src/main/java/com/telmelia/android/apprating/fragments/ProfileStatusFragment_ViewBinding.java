/*
 * Binds a ProfileStatusFragment to its layout. Four views are looked up by id, type-checked and
 * stored in fragment fields. The btn_skip view is stored as the submit field, with a debounced
 * listener that calls onClickSubmit. unbind clears those fields and the listener, and throws if it
 * is called twice.
 */
package com.telmelia.android.apprating.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.CircleImageView;

public final class ProfileStatusFragment_ViewBinding implements Unbinder {
    private ProfileStatusFragment target;
    private View viewSubmit;

    public ProfileStatusFragment_ViewBinding(final ProfileStatusFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view is not of the given
        // class, so a layout mismatch fails here rather than on later use.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_container, "field 'progressBar'", FrameLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.ivThumbnail, "field 'imageView'", CircleImageView.class);
        target.tv_incomplete = Utils.findRequiredViewAsType(source, R.id.tv_incomplete, "field 'tv_incomplete'", TextView.class);
        // The btn_skip id supplies both the submit field and the onClickSubmit handler, so this
        // fragment's submit button comes from that id.
        view = Utils.findRequiredView(source, R.id.btn_skip, "method 'onClickSubmit'");
        target.submit = Utils.castView(view, R.id.btn_skip, "field 'submit'", Button.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSubmit();
            }
        });
    }

    @Override
    public void unbind() {
        ProfileStatusFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.progressBar = null;
        target.imageView = null;
        target.tv_incomplete = null;
        target.submit = null;

        // The listener is removed through viewSubmit because the fragment's submit field has
        // already been cleared just above.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
