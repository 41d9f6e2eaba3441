/*
 * Binds an AboutMeChristianBeliefFragment to its layout. Four LinearLayout fields are filled by
 * optional lookups and get no click handling. The save button and the wear-turban view get
 * debouncing listeners that forward to the fragment's onClick, but neither is stored on the
 * fragment. unbind clears the four fields, detaches both listeners, and throws if run twice.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.telmelia.android.R;

public final class AboutMeChristianBeliefFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value here means the bindings were already released.
   */
  private AboutMeChristianBeliefFragment target;

  private View saveButtonView;

  private View wearTurbanView;

  public AboutMeChristianBeliefFragment_ViewBinding(final AboutMeChristianBeliefFragment target,
      View source) {
    this.target = target;

    View view;
    // An optional lookup leaves a field null when the layout lacks its id, so the fragment must
    // null-check all four of these layouts.
    target.baptisedLayout = Utils.findOptionalViewAsType(source, R.id.ll_baptised, "field 'baptisedLayout'", LinearLayout.class);
    target.bibleEveryDayLayout = Utils.findOptionalViewAsType(source, R.id.ll_bibble_everyday, "field 'bibleEveryDayLayout'", LinearLayout.class);
    target.titheRegularlyLayout = Utils.findOptionalViewAsType(source, R.id.ll_tithe_regularly, "field 'titheRegularlyLayout'", LinearLayout.class);
    target.gospelLayout = Utils.findOptionalViewAsType(source, R.id.ll_spreading_gospel, "field 'gospelLayout'", LinearLayout.class);
    view = source.findViewById(R.id.saveButton);
    if (view != null) {
      saveButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // Only the listener is wired here. The fragment has no field for this view and sees it only as
    // the v passed to onClick.
    view = source.findViewById(R.id.fll_wear_turban);
    if (view != null) {
      wearTurbanView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    AboutMeChristianBeliefFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baptisedLayout = null;
    target.bibleEveryDayLayout = null;
    target.titheRegularlyLayout = null;
    target.gospelLayout = null;

    // Only views that were found were stored, so these null checks skip ids missing from the
    // layout.
    if (saveButtonView != null) {
      saveButtonView.setOnClickListener(null);
      saveButtonView = null;
    }
    if (wearTurbanView != null) {
      wearTurbanView.setOnClickListener(null);
      wearTurbanView = null;
    }
  }
}
