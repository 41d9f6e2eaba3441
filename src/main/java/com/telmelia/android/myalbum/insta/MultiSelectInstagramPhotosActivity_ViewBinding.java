/*
 * Fills the grid view and two toolbar text fields of MultiSelectInstagramPhotosActivity from
 * required views under source, and unbind releases them again. Unbind clears the target reference
 * before the fields, so a repeated unbind throws instead of touching the activity twice.
 */
package com.telmelia.android.myalbum.insta;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class MultiSelectInstagramPhotosActivity_ViewBinding implements Unbinder {
  private MultiSelectInstagramPhotosActivity target;

  public MultiSelectInstagramPhotosActivity_ViewBinding(MultiSelectInstagramPhotosActivity target,
      View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridGallery, "field 'mGridView'", GridView.class);
    // The title and progress title come from two different ids, tv_toolbar_title and
    // tv_toolbar_title_text, so swapping the ids swaps which field each text view lands in.
    target.mPageTitleView = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mPageTitleView'", TextView.class);
    target.mPageProgressTitleView = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title_text, "field 'mPageProgressTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiSelectInstagramPhotosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.mPageTitleView = null;
    target.mPageProgressTitleView = null;
  }
}
