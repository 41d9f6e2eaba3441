/*
 * Connects NotificationSettingsActivity fields to views in its layout and later releases them. The
 * constructor looks up four views by id under the source view and assigns them to the activity,
 * and unbind() nulls them again; it may be called only once per binding.
 */
package com.telmelia.android.notificationsettings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class NotificationSettingsActivity_ViewBinding implements Unbinder {
   private NotificationSettingsActivity target;

   public NotificationSettingsActivity_ViewBinding(NotificationSettingsActivity target, View source) {
      this.target = target;
      // findRequiredViewAsType throws if the id is missing or the view is of another class, and
      // the quoted text names the field in that error.
      target.mNotificationCategoriesList = Utils.findRequiredViewAsType(source, R.id.rv_notification_list, "field 'mNotificationCategoriesList'", RecyclerView.class);
      target.mRootView = Utils.findRequiredViewAsType(source, R.id.rl_notification_settings_root_layout, "field 'mRootView'", RelativeLayout.class);
      target.doneBtn = Utils.findRequiredViewAsType(source, R.id.flbuttonDone, "field 'doneBtn'", FrameLayout.class);
      target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
   }

   @Override
   public void unbind() {
      NotificationSettingsActivity target = this.target;
      // A second unbind() finds target already null and throws, so each binding is released only
      // once.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // The reference is cleared before the fields so this binding no longer holds the
         // activity.
         this.target = null;
         target.mNotificationCategoriesList = null;
         target.mRootView = null;
         target.doneBtn = null;
         target.btn_submit = null;
      }
   }
}
