/*
 * Binds a MultiSelectGalleryActivity: two toolbar TextViews, the gallery GridView and the
 * upload-suggestion LinearLayout go into activity fields, and the close icon calls
 * closeMessageLayout. unbind nulls the fields, detaches the listener and can run only once.
 */
package com.telmelia.android.myalbum.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.telmelia.android.R;

public final class MultiSelectGalleryActivity_ViewBinding implements Unbinder {
  private MultiSelectGalleryActivity target;

  private View closeMessageView;

  public MultiSelectGalleryActivity_ViewBinding(final MultiSelectGalleryActivity target,
      View source) {
    this.target = target;

    View view;
    // The field lookups run first; if any of them throws, no listener is installed on iv_close.
    target.mPageTitleView = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mPageTitleView'", TextView.class);
    target.mPageProgressTitleView = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title_text, "field 'mPageProgressTitleView'", TextView.class);
    target.mGVGallery = Utils.findRequiredViewAsType(source, R.id.gridGallery, "field 'mGVGallery'", GridView.class);
    target.uploadMessageLL = Utils.findRequiredViewAsType(source, R.id.uploadMoreSuggLayout, "field 'uploadMessageLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'closeMessageLayout'");
    // Only the close view is stored, because unbind needs it to remove the listener; it is not
    // assigned to an activity field.
    closeMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeMessageLayout();
      }
    });
  }

  @Override
  public void unbind() {
    MultiSelectGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these four fields are null, so activity code that touches them must run before
    // unbinding.
    target.mPageTitleView = null;
    target.mPageProgressTitleView = null;
    target.mGVGallery = null;
    target.uploadMessageLL = null;

    closeMessageView.setOnClickListener(null);
    closeMessageView = null;
  }
}
