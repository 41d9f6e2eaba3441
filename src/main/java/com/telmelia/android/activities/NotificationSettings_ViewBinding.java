/*
 * Binds a NotificationSettings instance's LinearLayout container and two SwitchCompat toggles into
 * its fields, and unbind clears all three.
 */
package com.telmelia.android.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class NotificationSettings_ViewBinding implements Unbinder {
  private NotificationSettings notificationSettings;

  public NotificationSettings_ViewBinding(NotificationSettings notificationSettings, View source) {
    this.notificationSettings = notificationSettings;
    notificationSettings.mSnackView =
        Utils.findRequiredViewAsType(source, R.id.llParent, "field 'mSnackView'", LinearLayout.class);
    // Both toggles are androidx SwitchCompat views. The ids ivToggleSwitch and
    // ivToggleSwitchNotificationSound must resolve to that type, or the lookup throws.
    notificationSettings.toggleSwitch =
        Utils.findRequiredViewAsType(source, R.id.ivToggleSwitch, "field 'toggleSwitch'", SwitchCompat.class);
    notificationSettings.mToggleSwitchNotificationSound =
        Utils.findRequiredViewAsType(source, R.id.ivToggleSwitchNotificationSound, "field 'mToggleSwitchNotificationSound'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    NotificationSettings target = notificationSettings;
    // unbind works only once: the reference is cleared on the next line, so a repeat call reaches
    // this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    notificationSettings = null;

    target.mSnackView = null;
    target.toggleSwitch = null;
    target.mToggleSwitchNotificationSound = null;
  }
}
