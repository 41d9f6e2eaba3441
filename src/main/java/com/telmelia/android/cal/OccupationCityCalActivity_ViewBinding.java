/*
 * Binds an OccupationCityCalActivity's views and wires two click handlers. The constructor finds
 * selector_1 and selector_2 and stores each one twice: as a typed field on the activity and as a
 * plain View here. It then attaches a debouncing click listener to each that calls the matching
 * activity method. unbind nulls the activity's fields and then detaches both listeners through the
 * stored views, so the views no longer reach the activity.
 */
package com.telmelia.android.cal;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telmelia.android.R;

public final class OccupationCityCalActivity_ViewBinding implements Unbinder {
   private OccupationCityCalActivity target;
   /**
    * These two references exist only so unbind can remove the click listeners after the activity's
    * own fields have been nulled.
    */
   private View selector1Listener;
   private View selector2Listener;

   public OccupationCityCalActivity_ViewBinding(OccupationCityCalActivity target, View source) {
      this.target = target;
      target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.mSnackView = Utils.findRequiredViewAsType(source, R.id.rl_cal_occupation, "field 'mSnackView'", RelativeLayout.class);
      target.mEditField = Utils.findRequiredViewAsType(source, R.id.other_wrapper, "field 'mEditField'", TextInputLayout.class);
      target.mUpdateTitle = Utils.findRequiredViewAsType(source, R.id.tv_update_title, "field 'mUpdateTitle'", TextView.class);
      target.mUpdateSummary = Utils.findRequiredViewAsType(source, R.id.tv_update_detail, "field 'mUpdateSummary'", TextView.class);
      // The description names the click method because this view is needed for the handler. A
      // missing id throws IllegalStateException that mentions onSelector1Clicked.
      View view = Utils.findRequiredView(source, R.id.selector_1, "method 'onSelector1Clicked'");
      // castView reuses the view already found, so selector_1 must be a TextInputEditText or
      // binding throws.
      target.tilStateOccupation = Utils.castView(view, R.id.selector_1, "field 'tilStateOccupation'", TextInputEditText.class);
      this.selector1Listener = view;
      // DebouncingOnClickListener ignores further clicks until the main thread has processed the
      // first one, so a rapid double tap calls onSelector1Clicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            // The listener captures the target constructor parameter, which keeps the activity
            // reachable from the view until unbind removes the listener.
            target.onSelector1Clicked();
         }
      });
      view = Utils.findRequiredView(source, R.id.selector_2, "method 'onSelector2Clicked'");
      target.tilCountryCity = Utils.castView(view, R.id.selector_2, "field 'tilCountryCity'", TextInputEditText.class);
      this.selector2Listener = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onSelector2Clicked();
         }
      });
   }

   @Override
   public void unbind() {
      OccupationCityCalActivity target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.toolbar = null;
         target.mSnackView = null;
         target.mEditField = null;
         target.mUpdateTitle = null;
         target.mUpdateSummary = null;
         target.tilStateOccupation = null;
         target.tilCountryCity = null;
         // Each listener holds the activity, so it must be detached. The activity's fields are
         // already null at this point, so the views are reached through the references stored
         // here.
         this.selector1Listener.setOnClickListener(null);
         this.selector1Listener = null;
         this.selector2Listener.setOnClickListener(null);
         this.selector2Listener = null;
      }
   }
}
