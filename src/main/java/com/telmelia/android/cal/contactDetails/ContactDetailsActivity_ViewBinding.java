/*
 * Binds a ContactDetailsActivity to its layout. The constructor finds ten required views in source
 * and assigns them to the activity's fields. Four of them, the two owner views, save and close,
 * are hooked to the activity's click handlers through debouncing listeners. unbind() reverses this
 * by nulling every field it set and detaching all four listeners, and it throws if called again. A
 * missing id or a view of the wrong type makes the constructor throw, so the layout must contain
 * all ten views.
 */
package com.telmelia.android.cal.contactDetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.InputFieldView;

public final class ContactDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind(); unbind() relies on this to detect a repeat call.
   */
  private ContactDetailsActivity target;

  /**
   * Each of these four fields keeps the clickable view itself, so unbind() can remove its listener
   * after the activity's field has been cleared.
   */
  private View viewPrimaryNumberOwner;

  private View viewAlternateNumberOwner;

  private View viewSave;

  private View viewClose;

  public ContactDetailsActivity_ViewBinding(final ContactDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines lookup and cast, and throws if the id is absent or the view
    // is not a LinearLayout.
    target.mPrimaryNumberLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_primary_number_owner, "field 'mPrimaryNumberLinearLayout'", LinearLayout.class);
    target.mAlternateNumberLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_alternate_number_owner, "field 'mAlternateNumberLinearLayout'", LinearLayout.class);
    // This view is both a click source and a typed field. findRequiredView fetches it once,
    // castView then checks that it is an InputFieldView, and the untyped reference is kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.inf_email, "method 'onPrimaryNumberOwnerClick'");
    target.mPrimaryNumberOwnerView = Utils.castView(view, R.id.inf_email, "field 'mPrimaryNumberOwnerView'", InputFieldView.class);
    viewPrimaryNumberOwner = view;
    // Clicks pass through a debouncing listener, so a second tap before the main thread re-enables
    // debounced clicks is ignored and onPrimaryNumberOwnerClick runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrimaryNumberOwnerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.inf_alt_email, "method 'onAlternateNumberOwnerClick'");
    target.mAlternateNumberOwnerView = Utils.castView(view, R.id.inf_alt_email, "field 'mAlternateNumberOwnerView'", InputFieldView.class);
    viewAlternateNumberOwner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlternateNumberOwnerClick();
      }
    });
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
    target.mSubTitleView = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'mSubTitleView'", TextView.class);
    // These two number views get no listener, so unbind() only nulls their fields.
    target.mPrimaryNumberView = Utils.findRequiredViewAsType(source, R.id.inf_primary_number, "field 'mPrimaryNumberView'", TextView.class);
    target.mAlternateNumberView = Utils.findRequiredViewAsType(source, R.id.inf_alternate_number, "field 'mAlternateNumberView'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactDetailsActivity target = this.target;
    // Because target is cleared right after this check, calling unbind() a second time throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrimaryNumberLinearLayout = null;
    target.mAlternateNumberLinearLayout = null;
    target.mPrimaryNumberOwnerView = null;
    target.mAlternateNumberOwnerView = null;
    target.mSaveButton = null;
    target.btnClose = null;
    target.mTitleView = null;
    target.mSubTitleView = null;
    target.mPrimaryNumberView = null;
    target.mAlternateNumberView = null;

    // Detaching the listeners drops the anonymous listener objects, each of which holds the final
    // target, so these views stop referencing the activity.
    viewPrimaryNumberOwner.setOnClickListener(null);
    viewPrimaryNumberOwner = null;
    viewAlternateNumberOwner.setOnClickListener(null);
    viewAlternateNumberOwner = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
