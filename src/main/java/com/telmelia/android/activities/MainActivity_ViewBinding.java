/*
 * Binds a MainActivity's three TextViews and two Buttons, and routes clicks on those buttons to
 * onChangeToTRClicked and onChangeToENClicked. Each button view is both stored in the activity and
 * given a click listener. For that reason unbind must both clear the fields and detach the
 * listeners, and it may run only once.
 */
package com.telmelia.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class MainActivity_ViewBinding implements Unbinder {
  private MainActivity mainActivity;

  private View toTRButtonView;

  private View toENButtonView;

  public MainActivity_ViewBinding(MainActivity mainActivity, View source) {
    this.mainActivity = mainActivity;
    mainActivity.mTitleTextView =
        Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'mTitleTextView'", TextView.class);
    mainActivity.mDescTextView =
        Utils.findRequiredViewAsType(source, R.id.descTextView, "field 'mDescTextView'", TextView.class);
    mainActivity.mAboutTextView =
        Utils.findRequiredViewAsType(source, R.id.aboutTextView, "field 'mAboutTextView'", TextView.class);
    View view;
    // The view is fetched untyped first, and castView then checks that it is a Button. A view of
    // any other type throws IllegalStateException naming the field.
    view = Utils.findRequiredView(source, R.id.toTRButton, "method 'onChangeToTRClicked'");
    mainActivity.mToTRButton = Utils.castView(view, R.id.toTRButton, "field 'mToTRButton'", Button.class);
    toTRButtonView = view;
    // Taps go through a debouncing listener, so a rapid repeat tap is dropped instead of calling
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        mainActivity.onChangeToTRClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.toENButton, "method 'onChangeToENClicked'");
    mainActivity.mToENButton = Utils.castView(view, R.id.toENButton, "field 'mToENButton'", Button.class);
    toENButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        mainActivity.onChangeToENClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = mainActivity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mainActivity = null;

    target.mTitleTextView = null;
    target.mDescTextView = null;
    target.mAboutTextView = null;
    target.mToTRButton = null;
    target.mToENButton = null;

    // The activity's fields were already nulled above, so the listeners are cleared through the
    // binding's own references to the same views.
    toTRButtonView.setOnClickListener(null);
    toTRButtonView = null;
    toENButtonView.setOnClickListener(null);
    toENButtonView = null;
  }
}
