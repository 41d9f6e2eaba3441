/*
 * Binds the five views of a search-result header onto a HeaderViewViewHolder, looking each one up
 * by id under the root view: a collapsed text, and an expanded panel with its message and negative
 * and positive buttons. The constructor fills every field at once. unbind clears the fields and
 * detaches the holder, and it may run only once per binding.
 */
package com.telmelia.android.searchresult;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class HeaderViewViewHolder_ViewBinding implements Unbinder {
  private HeaderViewViewHolder target;

  public HeaderViewViewHolder_ViewBinding(HeaderViewViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has another type, and the
    // quoted field name goes into the error message.
    target.mHeaderViewCollapsed = Utils.findRequiredViewAsType(source, R.id.tv_change_desired_partner_collapsed, "field 'mHeaderViewCollapsed'", TextView.class);
    target.mHeaderViewExpandedText = Utils.findRequiredViewAsType(source, R.id.tv_change_dpp_message, "field 'mHeaderViewExpandedText'", TextView.class);
    target.mChangeDPPExpanded = Utils.findRequiredViewAsType(source, R.id.ll_change_desired_partner_expanded, "field 'mChangeDPPExpanded'", LinearLayout.class);
    target.mNegativeButton = Utils.findRequiredViewAsType(source, R.id.tv_negative_text, "field 'mNegativeButton'", TextView.class);
    target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.tv_positive_text, "field 'mPositiveButton'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderViewViewHolder target = this.target;
    // A second call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderViewCollapsed = null;
    target.mHeaderViewExpandedText = null;
    target.mChangeDPPExpanded = null;
    target.mNegativeButton = null;
    target.mPositiveButton = null;
  }
}
