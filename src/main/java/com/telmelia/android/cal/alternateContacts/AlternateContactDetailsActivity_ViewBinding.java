/*
 * Wires an AlternateContactDetailsActivity to its layout using ButterKnife. The constructor looks
 * up each required view in source, stores it in the activity's fields, and attaches click
 * listeners that forward taps to the activity's handlers. unbind() undoes this by nulling those
 * fields and detaching the listeners. The constructor must run before unbind(), and unbind() may
 * run only once, since a second call throws.
 */
package com.telmelia.android.cal.alternateContacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.telmelia.android.R;
import com.telmelia.android.ui.InputFieldView;

public final class AlternateContactDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); a null here afterwards marks the bindings as cleared.
   */
  private AlternateContactDetailsActivity target;

  /**
   * Clickable views are kept here, apart from the activity's fields, so unbind() can still detach
   * their listeners after those fields are nulled.
   */
  private View viewAlternateNumberOwner;

  private View viewSave;

  private View viewClose;

  public AlternateContactDetailsActivity_ViewBinding(final AlternateContactDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming this description, if the id is absent.
    // A layout without this view therefore fails at bind time rather than later with a
    // NullPointerException.
    view = Utils.findRequiredView(source, R.id.inf_phone_number_owner, "method 'onAlternateNumberOwnerClick'");
    target.mAlternateNumberOwnerView = Utils.castView(view, R.id.inf_phone_number_owner, "field 'mAlternateNumberOwnerView'", InputFieldView.class);
    viewAlternateNumberOwner = view;
    // The debouncing listener drops further clicks on debounced views until the main thread runs
    // its queued re-enable, so a quick double tap calls onAlternateNumberOwnerClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlternateNumberOwnerClick();
      }
    });
    target.mAlternateEmailView = Utils.findRequiredViewAsType(source, R.id.inf_alt_email, "field 'mAlternateEmailView'", TextInputLayout.class);
    target.mTilIsd = Utils.findRequiredViewAsType(source, R.id.til_isd_code_phone_number, "field 'mTilIsd'", TextInputLayout.class);
    target.mTilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.til_phone_number, "field 'mTilPhoneNumber'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onSaveClick'");
    target.mSaveButton = Utils.castView(view, R.id.btnSave, "field 'mSaveButton'", AppCompatButton.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
    target.btnClose = Utils.castView(view, R.id.iv_close, "field 'btnClose'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleView'", TextView.class);
    target.mTvVerificationMsg = Utils.findRequiredViewAsType(source, R.id.tvEmailVerificationMsg, "field 'mTvVerificationMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    AlternateContactDetailsActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind() fails at this check
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlternateNumberOwnerView = null;
    target.mAlternateEmailView = null;
    target.mTilIsd = null;
    target.mTilPhoneNumber = null;
    target.mSaveButton = null;
    target.btnClose = null;
    target.mTitleView = null;
    target.mTvVerificationMsg = null;

    // Removing the listeners lets the views drop the anonymous listeners, each of which captures
    // the final target activity.
    viewAlternateNumberOwner.setOnClickListener(null);
    viewAlternateNumberOwner = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
