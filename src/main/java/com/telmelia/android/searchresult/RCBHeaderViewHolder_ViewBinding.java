/*
 * Binds an RCB header's message text, plans button and image onto an RCBHeaderViewHolder by
 * looking up ids under the root view, and clears them again in a one-time unbind.
 */
package com.telmelia.android.searchresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class RCBHeaderViewHolder_ViewBinding implements Unbinder {
  private RCBHeaderViewHolder target;

  public RCBHeaderViewHolder_ViewBinding(RCBHeaderViewHolder target, View source) {
    this.target = target;

    target.mHeaderViewText = Utils.findRequiredViewAsType(source, R.id.tv_change_dpp_message, "field 'mHeaderViewText'", TextView.class);
    target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.btn_membership_plans, "field 'mPositiveButton'", TextView.class);
    // The image must be an ImageView in the layout, or this lookup throws before the holder is
    // usable.
    target.mRcbImageView = Utils.findRequiredViewAsType(source, R.id.iv_rcb_membership, "field 'mRcbImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    RCBHeaderViewHolder target = this.target;
    // target is set to null before the fields are cleared, so any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderViewText = null;
    target.mPositiveButton = null;
    target.mRcbImageView = null;
  }
}
