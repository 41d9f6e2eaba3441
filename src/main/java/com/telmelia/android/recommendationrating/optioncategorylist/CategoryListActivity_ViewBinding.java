/*
 * Wires the views of a CategoryListActivity layout into the activity's fields with ButterKnife and
 * sends taps on the save button to the activity's onSaveClicked, while unbind reverses both. The
 * constructor needs the activity's content view to be in place already, because each lookup
 * searches the given source view and throws, naming the quoted field or method, when an id is
 * missing or holds a different view type. Save clicks pass through a debouncing listener, so rapid
 * repeated taps do not all reach onSaveClicked.
 */
package com.telmelia.android.recommendationrating.optioncategorylist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class CategoryListActivity_ViewBinding implements Unbinder {
  private CategoryListActivity target;

  /**
   * Keeps its own reference to the save button because unbind nulls the activity's mBtnSave field
   * and still has to detach the click listener from this view afterwards.
   */
  private View btnSaveView;

  public CategoryListActivity_ViewBinding(final CategoryListActivity target, View source) {
    this.target = target;

    target.mRVOption = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'mRVOption'", RecyclerView.class);
    View view;
    // This one lookup serves both the mBtnSave field and the click handler, so the button is found
    // once and then cast to AppCompatButton.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClicked'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", AppCompatButton.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTVMatchCount = Utils.findRequiredViewAsType(source, R.id.tv_matchcount, "field 'mTVMatchCount'", AppCompatTextView.class);
    target.mProgressBarContainer = Utils.findRequiredViewAsType(source, R.id.progress_bar_container, "field 'mProgressBarContainer'", FrameLayout.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_dpp_options, "field 'mRlParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CategoryListActivity target = this.target;
    // A second call to unbind throws here, since the first call already released the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRVOption = null;
    target.mBtnSave = null;
    target.toolbar = null;
    target.mTVMatchCount = null;
    target.mProgressBarContainer = null;
    target.mRlParent = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
