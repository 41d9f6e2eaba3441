/*
 * Looks up five views of the activity's layout by id and stores each one, cast to its expected
 * type, in the activity's fields; unbind nulls those fields again so the activity stops holding
 * the views. No click handlers are set here.
 */
package com.telmelia.android.feedbackcall;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.registration.commons.RegistrationFormSubmitButton;
import com.telmelia.android.ui.CircleImageView;

public final class FeedbackAfterCallActivity_ViewBinding implements Unbinder {
  private FeedbackAfterCallActivity target;

  public FeedbackAfterCallActivity_ViewBinding(FeedbackAfterCallActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the
    // message names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lvExpandble, "field 'mRecyclerView'", RecyclerView.class);
    target.tvMssg = Utils.findRequiredViewAsType(source, R.id.tv_mssg, "field 'tvMssg'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.ivThumbnail, "field 'imageView'", CircleImageView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", RegistrationFormSubmitButton.class);
  }

  @Override
  public void unbind() {
    // A local copy is kept because this.target is cleared before the fields are reset.
    FeedbackAfterCallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;
    target.tvMssg = null;
    target.imageView = null;
    target.btnNext = null;
  }
}
