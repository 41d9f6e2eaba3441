/*
 * Attaches a membership pitch header's message text, plans button and image to a
 * MemberShipPitchHeaderViewHolder by looking up ids under the root view. unbind clears all three
 * fields, once.
 */
package com.telmelia.android.searchresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class MemberShipPitchHeaderViewHolder_ViewBinding implements Unbinder {
  private MemberShipPitchHeaderViewHolder target;

  public MemberShipPitchHeaderViewHolder_ViewBinding(MemberShipPitchHeaderViewHolder target,
      View source) {
    this.target = target;

    // The ids and field names match RCBHeaderViewHolder_ViewBinding. A missing or wrongly typed
    // view throws at construction, and the message names the quoted field.
    target.mHeaderViewText = Utils.findRequiredViewAsType(source, R.id.tv_change_dpp_message, "field 'mHeaderViewText'", TextView.class);
    target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.btn_membership_plans, "field 'mPositiveButton'", TextView.class);
    target.mRcbImageView = Utils.findRequiredViewAsType(source, R.id.iv_rcb_membership, "field 'mRcbImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MemberShipPitchHeaderViewHolder target = this.target;
    // A repeat call throws here because the first call nulled target before it cleared the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderViewText = null;
    target.mPositiveButton = null;
    target.mRcbImageView = null;
  }
}
