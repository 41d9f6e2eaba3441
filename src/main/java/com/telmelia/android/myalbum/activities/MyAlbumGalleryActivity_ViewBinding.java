/*
 * Binds MyAlbumGalleryActivity: the ViewPager and two TextViews go into fields, and the delete
 * icon both fills mIvDelete and calls onDeleteClick. unbind clears the four fields and the
 * listener, and runs only once.
 */
package com.telmelia.android.myalbum.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.telmelia.android.R;

public final class MyAlbumGalleryActivity_ViewBinding implements Unbinder {
  private MyAlbumGalleryActivity target;

  private View deleteView;

  public MyAlbumGalleryActivity_ViewBinding(final MyAlbumGalleryActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    // One lookup serves both uses: castView checks that the same view is an ImageView and throws
    // IllegalStateException otherwise, and the listener is set on that view.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onDeleteClick'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    // deleteView duplicates mIvDelete so that unbind can still reach the view after it nulls the
    // activity field.
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick();
      }
    });
    target.mPageTitleView = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title_text, "field 'mPageTitleView'", TextView.class);
    target.mTvUnderScreening = Utils.findRequiredViewAsType(source, R.id.tvUnderScreening, "field 'mTvUnderScreening'", TextView.class);
  }

  @Override
  public void unbind() {
    MyAlbumGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIvDelete = null;
    target.mPageTitleView = null;
    target.mTvUnderScreening = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
