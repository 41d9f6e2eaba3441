/*
 * Stores three contact icon layouts into the header view holder's fields, each looked up by id in
 * the row's root view and checked to be a MyContactIconLayout; unbind nulls them and may run only
 * once.
 */
package com.telmelia.android.hamburger;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.MyContactIconLayout;

public final class HeaderViewHolder_ViewBinding implements Unbinder {
  private HeaderViewHolder target;

  public HeaderViewHolder_ViewBinding(HeaderViewHolder target, View source) {
    this.target = target;

    // All three ids must be present in source; the first one missing stops binding with an
    // exception.
    target.mInterestReceivedLayout = Utils.findRequiredViewAsType(source, R.id.interest_received_contact_icon, "field 'mInterestReceivedLayout'", MyContactIconLayout.class);
    target.mAcceptedMembersLayout = Utils.findRequiredViewAsType(source, R.id.accepted_members_contact_icon, "field 'mAcceptedMembersLayout'", MyContactIconLayout.class);
    target.mJustJoinedLayout = Utils.findRequiredViewAsType(source, R.id.just_joined_members_contact_icon, "field 'mJustJoinedLayout'", MyContactIconLayout.class);
  }

  @Override
  public void unbind() {
    HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInterestReceivedLayout = null;
    target.mAcceptedMembersLayout = null;
    target.mJustJoinedLayout = null;
  }
}
