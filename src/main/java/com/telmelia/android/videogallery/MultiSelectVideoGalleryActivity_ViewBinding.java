/*
 * Implements the Butter Knife Unbinder for MultiSelectVideoGalleryActivity. The constructor finds
 * four views in source by resource id and stores them in the activity's fields, and unbind sets
 * those fields back to null.
 */
package com.telmelia.android.videogallery;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

/**
 * Binds the four MultiSelectVideoGalleryActivity fields. Unbind clears them.
 */
public final class MultiSelectVideoGalleryActivity_ViewBinding implements Unbinder {
  private MultiSelectVideoGalleryActivity target;

  public MultiSelectVideoGalleryActivity_ViewBinding(MultiSelectVideoGalleryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when source lacks the id or the view has
    // another class, so construction stops at the first failed lookup.
    target.mPageProgressTitleView = Utils.findRequiredViewAsType(source, R.id.pageProgressTitle, "field 'mPageProgressTitleView'", TextView.class);
    target.mPageTitleView = Utils.findRequiredViewAsType(source, R.id.pageTitle, "field 'mPageTitleView'", TextView.class);
    target.mGVGallery = Utils.findRequiredViewAsType(source, R.id.gridGallery, "field 'mGVGallery'", GridView.class);
    target.uploadMessageLL = Utils.findRequiredViewAsType(source, R.id.uploadMoreSuggLayout, "field 'uploadMessageLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MultiSelectVideoGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind fail the check above.
    this.target = null;

    target.mPageProgressTitleView = null;
    target.mPageTitleView = null;
    target.mGVGallery = null;
    target.uploadMessageLL = null;
  }
}
