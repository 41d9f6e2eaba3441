/*
 * Binds the Parsi-belief edit screen. Two rows are looked up as optional LinearLayout fields with
 * no click handling, and only the save button gets a debounced listener that forwards to the
 * fragment's onClick(View). unbind clears both fields, detaches that listener, and throws if
 * called again.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class AboutMeParsiBeliefFragment_ViewBinding implements Unbinder {
  private AboutMeParsiBeliefFragment target;

  private View saveButtonView;

  public AboutMeParsiBeliefFragment_ViewBinding(final AboutMeParsiBeliefFragment target,
      View source) {
    this.target = target;

    View view;
    // Optional lookups leave the field null, instead of failing, when the layout lacks the id.
    target.zarathustriLayout = Utils.findOptionalViewAsType(source, R.id.ll_zarathustri, "field 'zarathustriLayout'", LinearLayout.class);
    target.parentZarathustriLayout = Utils.findOptionalViewAsType(source, R.id.ll_both_parent_zarathustri, "field 'parentZarathustriLayout'", LinearLayout.class);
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
    AboutMeParsiBeliefFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zarathustriLayout = null;
    target.parentZarathustriLayout = null;

    // The save button is the only view with a listener, so it is the only one to detach.
    if (saveButtonView != null) {
      saveButtonView.setOnClickListener(null);
      saveButtonView = null;
    }
  }
}
