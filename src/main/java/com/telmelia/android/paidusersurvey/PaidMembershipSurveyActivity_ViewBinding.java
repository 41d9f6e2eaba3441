/*
 * Wires the close and submit views of PaidMembershipSurveyActivity to its onClose and onSubmit
 * methods, and undoes that wiring in unbind(). The views are kept in fields only so their
 * listeners can be removed later.
 */
package com.telmelia.android.paidusersurvey;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class PaidMembershipSurveyActivity_ViewBinding implements Unbinder {
   private PaidMembershipSurveyActivity target;
   private View ivCloseView;
   private View btnSubmitView;

   public PaidMembershipSurveyActivity_ViewBinding(final PaidMembershipSurveyActivity target, View source) {
      this.target = target;
      View view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
      this.ivCloseView = view;
      // The debouncing listener ignores further clicks until it re-enables itself on the main
      // thread, so a quick double tap calls onClose once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClose();
         }
      });
      view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onSubmit'");
      this.btnSubmitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onSubmit();
         }
      });
   }

   @Override
   public void unbind() {
      // Calling unbind() twice throws here instead of doing nothing.
      if (this.target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         // Each listener captures the activity, so removing them breaks the link from the views
         // back to it.
         this.ivCloseView.setOnClickListener(null);
         this.ivCloseView = null;
         this.btnSubmitView.setOnClickListener(null);
         this.btnSubmitView = null;
      }
   }
}
