/*
 * Assigns four PhotoUploadProgressActivity fields (the parent LinearLayout, the toolbar title
 * TextView, the RecyclerView and the androidx Toolbar) from source and nulls them on unbind; it
 * installs no listeners.
 */
package com.telmelia.android.myalbum.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class PhotoUploadProgressActivity_ViewBinding implements Unbinder {
  private PhotoUploadProgressActivity target;

  public PhotoUploadProgressActivity_ViewBinding(PhotoUploadProgressActivity target, View source) {
    this.target = target;

    // A lookup failure throws IllegalStateException whose message names the target field, such as
    // field 'mLLParent'.
    target.mLLParent = Utils.findRequiredViewAsType(source, R.id.myalbum_image_uploading_progress_root, "field 'mLLParent'", LinearLayout.class);
    target.mTvUploadProgressStatusTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title_text, "field 'mTvUploadProgressStatusTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PhotoUploadProgressActivity target = this.target;
    // Calling unbind twice throws; after the first call the activity's four fields are null and
    // this binding holds no activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLParent = null;
    target.mTvUploadProgressStatusTitle = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
  }
}
