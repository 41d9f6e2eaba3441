/*
 * Binds an AppRatingActivity's rating bar, rating text, submit button and progress container to
 * its fields, and routes a click on the submit button to the activity's submit method. unbind
 * clears the fields and detaches that listener, and can run only once.
 */
package com.telmelia.android.apprating.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class AppRatingActivity_ViewBinding implements Unbinder {
  private AppRatingActivity target;

  /**
   * Kept so unbind can remove the click listener, whose anonymous class holds the activity.
   */
  private View viewSubmit;

  public AppRatingActivity_ViewBinding(final AppRatingActivity target, View source) {
    this.target = target;

    View view;
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", RatingBar.class);
    target.mTvRatingText = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'mTvRatingText'", AppCompatTextView.class);
    // The submit view is fetched once and serves both as the submit field, after a cast to Button,
    // and as the click source.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    target.submit = Utils.castView(view, R.id.btn_submit, "field 'submit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_container, "field 'progressBar'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AppRatingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRatingBar = null;
    target.mTvRatingText = null;
    target.submit = null;
    target.progressBar = null;

    // Detaching the listener drops its captured reference to the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
