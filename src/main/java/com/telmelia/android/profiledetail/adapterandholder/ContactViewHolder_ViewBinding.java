/*
 * Binds a contact item's title, its message and four clickable controls to a ContactViewHolder,
 * and routes each control's click to its own handler on the holder. Each clickable view is found
 * once, cast to its field's type and given a debouncing listener, and it is also kept in this
 * binding. unbind clears the holder's six view fields, then detaches all four listeners, and
 * throws if the binding was already cleared.
 */
package com.telmelia.android.profiledetail.adapterandholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class ContactViewHolder_ViewBinding implements Unbinder {
  private ContactViewHolder target;

  /**
   * These four references exist so that unbind can still reach the views after the holder's fields
   * are nulled and remove their listeners.
   */
  private View voiceCallView;

  private View videoCallView;

  private View messageView;

  private View upgradeNowView;

  public ContactViewHolder_ViewBinding(final ContactViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvContactTitle = Utils.findRequiredViewAsType(source, R.id.tvContactTitle, "field 'tvContactTitle'", AppCompatTextView.class);
    target.tvContactMessage = Utils.findRequiredViewAsType(source, R.id.tvContactMessage, "field 'tvContactMessage'", AppCompatTextView.class);
    // The lookup message names the click method and castView's message names the field, so an
    // error shows which binding failed; castView throws if the view is not an AppCompatImageView.
    view = Utils.findRequiredView(source, R.id.ivVoiceCall, "method 'onContactVoiceIconClick'");
    target.ivVoiceCall = Utils.castView(view, R.id.ivVoiceCall, "field 'ivVoiceCall'", AppCompatImageView.class);
    voiceCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactVoiceIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVideoCall, "method 'onContactVideoIconClick'");
    target.ivVideoCall = Utils.castView(view, R.id.ivVideoCall, "field 'ivVideoCall'", AppCompatImageView.class);
    videoCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactVideoIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMessage, "method 'onContactMessageIconClick'");
    target.ivMessage = Utils.castView(view, R.id.ivMessage, "field 'ivMessage'", AppCompatImageView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactMessageIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUpgradeNow, "method 'onUpgradeClick'");
    target.tvUpgradeNow = Utils.castView(view, R.id.tvUpgradeNow, "field 'tvUpgradeNow'", AppCompatTextView.class);
    upgradeNowView = view;
    // Each listener captures the final target, so it keeps calling into this holder until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgradeClick();
      }
    });
  }

  @Override
  public void unbind() {
    ContactViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContactTitle = null;
    target.tvContactMessage = null;
    target.ivVoiceCall = null;
    target.ivVideoCall = null;
    target.ivMessage = null;
    target.tvUpgradeNow = null;

    // Setting a null listener releases the anonymous listener and, with it, the holder it
    // captured.
    voiceCallView.setOnClickListener(null);
    voiceCallView = null;
    videoCallView.setOnClickListener(null);
    videoCallView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    upgradeNowView.setOnClickListener(null);
    upgradeNowView = null;
  }
}
