/*
 * Fills three MultiSelectFacebookPhotosActivity fields, a GridView and two toolbar TextViews, from
 * source and clears them on unbind; no listeners are set.
 */
package com.telmelia.android.myalbum.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class MultiSelectFacebookPhotosActivity_ViewBinding implements Unbinder {
  private MultiSelectFacebookPhotosActivity target;

  public MultiSelectFacebookPhotosActivity_ViewBinding(
      MultiSelectFacebookPhotosActivity target, View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridGallery, "field 'mGridView'", GridView.class);
    // The two different ids, tv_toolbar_title and tv_toolbar_title_text, feed mPageTitleView and
    // mPageProgressTitleView respectively.
    target.mPageTitleView = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mPageTitleView'", TextView.class);
    target.mPageProgressTitleView = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title_text, "field 'mPageProgressTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiSelectFacebookPhotosActivity target = this.target;
    // A second unbind throws, so the activity must call it only once; after that call its three
    // fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.mPageTitleView = null;
    target.mPageProgressTitleView = null;
  }
}
