/*
 * Binds the flash deal screen's views into a FlashDealActivity. These are a toolbar, a root
 * layout, text views for the subtitle, percent off, discount, old and new price, remaining time,
 * and minute and second timer, plus one button. Every lookup is required, so binding stops with
 * IllegalStateException if the layout lacks an id or holds a different view type. unbind nulls
 * each field and the stored target, and a second call throws.
 */
package com.telmelia.android.cal;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class FlashDealActivity_ViewBinding implements Unbinder {
   private FlashDealActivity target;

   public FlashDealActivity_ViewBinding(FlashDealActivity target, View source) {
      this.target = target;
      target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.mSnackView = Utils.findRequiredViewAsType(source, R.id.rl_cal, "field 'mSnackView'", RelativeLayout.class);
      target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
      target.tvPercentOff = Utils.findRequiredViewAsType(source, R.id.tvPercentOff, "field 'tvPercentOff'", TextView.class);
      target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
      target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
      target.tvTimeRemaining = Utils.findRequiredViewAsType(source, R.id.tv_time_view, "field 'tvTimeRemaining'", TextView.class);
      target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'tvNewPrice'", TextView.class);
      // tvYesBtn is typed as an AppCompatButton, so the view with id tv_yes_btn must be an
      // AppCompatButton or a subclass of it.
      target.tvYesBtn = Utils.findRequiredViewAsType(source, R.id.tv_yes_btn, "field 'tvYesBtn'", AppCompatButton.class);
      // After unbind these timer fields are null. Code that updates them from a callback must stop
      // before unbinding or check for null.
      target.tvMinutes = Utils.findRequiredViewAsType(source, R.id.tv_timer_min, "field 'tvMinutes'", TextView.class);
      target.tvSeconds = Utils.findRequiredViewAsType(source, R.id.tv_timer_sec, "field 'tvSeconds'", TextView.class);
   }

   @Override
   public void unbind() {
      FlashDealActivity target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing the target first turns any further unbind into an exception.
         this.target = null;
         target.toolbar = null;
         target.mSnackView = null;
         target.tvSubTitle = null;
         target.tvPercentOff = null;
         target.tvDiscount = null;
         target.tvOldPrice = null;
         target.tvTimeRemaining = null;
         target.tvNewPrice = null;
         target.tvYesBtn = null;
         target.tvMinutes = null;
         target.tvSeconds = null;
      }
   }
}
