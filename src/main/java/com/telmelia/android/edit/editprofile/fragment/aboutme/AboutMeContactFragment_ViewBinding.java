/*
 * Binds an AboutMeContactFragment to its contact-details layout. Twelve fields are filled by
 * optional lookups and get no listeners: two email InputOpenFieldViews, three TextInputLayouts and
 * seven EditTexts for ISD code, area code and numbers. The two number-owner fields, the
 * suitable-time-to-call text and the save button get debouncing listeners, and each of these
 * forwards to the fragment's onClick. The clickable views are kept privately so that unbind can
 * detach them after nulling all fifteen fragment fields; unbind may run only once.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.textfield.TextInputLayout;
import com.telmelia.android.R;
import com.telmelia.android.ui.InputFieldView;
import com.telmelia.android.ui.InputOpenFieldView;

public final class AboutMeContactFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the bindings as already released.
   */
  private AboutMeContactFragment target;

  /**
   * Holders for the clickable views, used only by unbind to remove their listeners.
   */
  private View phoneNumberOwnerView;

  private View alternateNumberOwnerView;

  private View suitableTimeToCallView;

  private View saveButtonView;

  public AboutMeContactFragment_ViewBinding(final AboutMeContactFragment target, View source) {
    this.target = target;

    View view;
    // findOptionalViewAsType returns null for a missing id. It throws if the view has a different
    // type, naming the field in the message.
    target.emailLayout = Utils.findOptionalViewAsType(source, R.id.inf_email, "field 'emailLayout'", InputOpenFieldView.class);
    target.altEmailLayout = Utils.findOptionalViewAsType(source, R.id.inf_alt_email, "field 'altEmailLayout'", InputOpenFieldView.class);
    target.altPhoneNumberIllusion = Utils.findOptionalViewAsType(source, R.id.til_alternate_number_illusion, "field 'altPhoneNumberIllusion'", TextInputLayout.class);
    target.landlineNumberIllusion = Utils.findOptionalViewAsType(source, R.id.til_landline_number_illusion, "field 'landlineNumberIllusion'", TextInputLayout.class);
    target.phoneNumberIllusion = Utils.findOptionalViewAsType(source, R.id.til_phone_number_illusion, "field 'phoneNumberIllusion'", TextInputLayout.class);
    target.isdCodePhoneNoEditText = Utils.findOptionalViewAsType(source, R.id.et_isd_code_phone_number, "field 'isdCodePhoneNoEditText'", EditText.class);
    // Each owner field is both stored on the fragment and clickable. A tap reaches onClick with
    // this view as v.
    view = source.findViewById(R.id.inf_alt_number_owner);
    target.mAlternatePhoneOwner = Utils.castView(view, R.id.inf_alt_number_owner, "field 'mAlternatePhoneOwner'", InputFieldView.class);
    alternateNumberOwnerView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.inf_phone_number_owner);
    target.mPhoneOwner = Utils.castView(view, R.id.inf_phone_number_owner, "field 'mPhoneOwner'", InputFieldView.class);
    phoneNumberOwnerView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // These EditTexts, like those bound above, can be null when the inflated layout lacks their
    // ids, so the fragment has to check before reading text.
    target.isdCodeAltNoEditText = Utils.findOptionalViewAsType(source, R.id.et_isd_code_alternate_number, "field 'isdCodeAltNoEditText'", EditText.class);
    target.isdCodeLandlineNoEditText = Utils.findOptionalViewAsType(source, R.id.et_isd_code_landline_number, "field 'isdCodeLandlineNoEditText'", EditText.class);
    target.areaCodeLandline = Utils.findOptionalViewAsType(source, R.id.et_area_code_landline_number, "field 'areaCodeLandline'", EditText.class);
    target.etPhoneNumber = Utils.findOptionalViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.alternateNoEditText = Utils.findOptionalViewAsType(source, R.id.et_alternate_number, "field 'alternateNoEditText'", EditText.class);
    target.landlineNumber = Utils.findOptionalViewAsType(source, R.id.et_landline_number, "field 'landlineNumber'", EditText.class);
    // The suitable-time-to-call view is both a TextView field on the fragment and a click source.
    view = source.findViewById(R.id.txv_suitable_time_to_call);
    target.mTxvSuitableTimeToCallLink = Utils.castView(view, R.id.txv_suitable_time_to_call, "field 'mTxvSuitableTimeToCallLink'", TextView.class);
    suitableTimeToCallView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // Save is wired only as a click source; the fragment receives it solely through onClick.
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
  }

  @Override
  public void unbind() {
    AboutMeContactFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every one of the fifteen fields set in the constructor is reset, whether it came from an
    // optional lookup or from castView.
    target.emailLayout = null;
    target.altEmailLayout = null;
    target.altPhoneNumberIllusion = null;
    target.landlineNumberIllusion = null;
    target.phoneNumberIllusion = null;
    target.isdCodePhoneNoEditText = null;
    target.mAlternatePhoneOwner = null;
    target.mPhoneOwner = null;
    target.isdCodeAltNoEditText = null;
    target.isdCodeLandlineNoEditText = null;
    target.areaCodeLandline = null;
    target.etPhoneNumber = null;
    target.alternateNoEditText = null;
    target.landlineNumber = null;
    target.mTxvSuitableTimeToCallLink = null;

    // Each listener refers to the fragment. Removing it stops the view from keeping the fragment
    // reachable, and the null checks skip views that were never found.
    if (alternateNumberOwnerView != null) {
      alternateNumberOwnerView.setOnClickListener(null);
      alternateNumberOwnerView = null;
    }
    if (phoneNumberOwnerView != null) {
      phoneNumberOwnerView.setOnClickListener(null);
      phoneNumberOwnerView = null;
    }
    if (suitableTimeToCallView != null) {
      suitableTimeToCallView.setOnClickListener(null);
      suitableTimeToCallView = null;
    }
    if (saveButtonView != null) {
      saveButtonView.setOnClickListener(null);
      saveButtonView = null;
    }
  }
}
