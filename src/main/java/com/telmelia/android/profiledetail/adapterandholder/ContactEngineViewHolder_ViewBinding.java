/*
 * Binds two button labels and the button container of a contact-engine item to a
 * ContactEngineViewHolder, and nulls them on unbind. The fields follow the ids tvBtn1, tvBtn3 and
 * layoutAPIBtn. Any missing or mistyped id throws while the binding is built, and unbinding twice
 * throws IllegalStateException.
 */
package com.telmelia.android.profiledetail.adapterandholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class ContactEngineViewHolder_ViewBinding implements Unbinder {
  private ContactEngineViewHolder target;

  public ContactEngineViewHolder_ViewBinding(ContactEngineViewHolder target, View source) {
    this.target = target;

    target.mTvSendInterest = Utils.findRequiredViewAsType(source, R.id.tvBtn1, "field 'mTvSendInterest'", TextView.class);
    target.mTvChat = Utils.findRequiredViewAsType(source, R.id.tvBtn3, "field 'mTvChat'", TextView.class);
    target.mContactEngineView = Utils.findRequiredViewAsType(source, R.id.layoutAPIBtn, "field 'mContactEngineView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ContactEngineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSendInterest = null;
    target.mTvChat = null;
    target.mContactEngineView = null;
  }
}
