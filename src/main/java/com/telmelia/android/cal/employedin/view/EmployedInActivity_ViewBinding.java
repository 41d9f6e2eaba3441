/*
 * Binds an EmployedInActivity to its layout. The constructor fills the activity's view fields from
 * source. It also connects three clickable views, the occupation label, the submit button and the
 * employed-in label, to the activity's handlers through debouncing listeners. unbind() nulls the
 * nine fields it set and removes the three listeners, and it can run only once.
 */
package com.telmelia.android.cal.employedin.view;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.InputFieldView;

public final class EmployedInActivity_ViewBinding implements Unbinder {
  private EmployedInActivity target;

  private View viewOccupation;

  private View viewSubmit;

  /**
   * Kept only here, since the activity has no field for this view; unbind() needs it to remove the
   * listener.
   */
  private View viewEmployedIn;

  public EmployedInActivity_ViewBinding(final EmployedInActivity target, View source) {
    this.target = target;

    View view;
    // Unlike the other views, root is looked up with plain findViewById, so a layout without that
    // id leaves mRoot null instead of failing; code reading mRoot must handle null.
    target.mRoot = source.findViewById(R.id.root);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTxvTitle = Utils.findRequiredViewAsType(source, R.id.txv_title, "field 'mTxvTitle'", TextView.class);
    target.mTxvSubTitle = Utils.findRequiredViewAsType(source, R.id.txv_subtitle, "field 'mTxvSubTitle'", TextView.class);
    target.mEdtEmployedIn = Utils.findRequiredViewAsType(source, R.id.edt_employed_in, "field 'mEdtEmployedIn'", AppCompatEditText.class);
    target.mEdtOccupation = Utils.findRequiredViewAsType(source, R.id.edt_occupation, "field 'mEdtOccupation'", AppCompatEditText.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.label_occupation, "method 'onClickOccupation'");
    target.mLabelOccupation = Utils.castView(view, R.id.label_occupation, "field 'mLabelOccupation'", InputFieldView.class);
    viewOccupation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOccupation();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClickSubmit'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", AppCompatButton.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmit();
      }
    });
    // The employed-in label gets no activity field; only its listener is bound, and the clicked
    // view is passed on to onClickEmployedIn.
    view = Utils.findRequiredView(source, R.id.label_employed_in, "method 'onClickEmployedIn'");
    viewEmployedIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmployedIn(v);
      }
    });
  }

  @Override
  public void unbind() {
    EmployedInActivity target = this.target;
    // target is cleared first, so a second call stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mToolbar = null;
    target.mTxvTitle = null;
    target.mTxvSubTitle = null;
    target.mEdtEmployedIn = null;
    target.mEdtOccupation = null;
    target.mScrollView = null;
    target.mLabelOccupation = null;
    target.mBtnSubmit = null;

    // Removing the listeners releases the anonymous listener objects that capture the activity.
    viewOccupation.setOnClickListener(null);
    viewOccupation = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewEmployedIn.setOnClickListener(null);
    viewEmployedIn = null;
  }
}
