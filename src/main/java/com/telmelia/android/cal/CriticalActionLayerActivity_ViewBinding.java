/*
 * Binds a CriticalActionLayerActivity's toolbar, root layout and progress container as required
 * views, and three more sections as optional ones, then nulls all six fields on unbind. The last
 * three use plain findViewById, so a layout lacking any of them still binds and leaves that field
 * null. unbind also drops the target, so it may run only once.
 */
package com.telmelia.android.cal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class CriticalActionLayerActivity_ViewBinding implements Unbinder {
   private CriticalActionLayerActivity target;

   public CriticalActionLayerActivity_ViewBinding(CriticalActionLayerActivity target, View source) {
      this.target = target;
      target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.mSnackView = Utils.findRequiredViewAsType(source, R.id.rl_cal_main, "field 'mSnackView'", RelativeLayout.class);
      target.mProgressBarContainer = Utils.findRequiredViewAsType(source, R.id.progress_bar_container, "field 'mProgressBarContainer'", FrameLayout.class);
      // Optional lookup: mAlternateMailView is null when rl_cal_alt_email is absent from the
      // layout, and the same holds for the two lines below. Code using these fields has to check
      // for null.
      target.mAlternateMailView = source.findViewById(R.id.rl_cal_alt_email);
      target.mNameView = source.findViewById(R.id.rl_call_name);
      target.mAltEmailConfirmationView = source.findViewById(R.id.rl_alt_email_confirmation);
   }

   @Override
   public void unbind() {
      CriticalActionLayerActivity target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Dropping the target first makes a second unbind throw.
         this.target = null;
         target.toolbar = null;
         target.mSnackView = null;
         target.mProgressBarContainer = null;
         target.mAlternateMailView = null;
         target.mNameView = null;
         target.mAltEmailConfirmationView = null;
      }
   }
}
