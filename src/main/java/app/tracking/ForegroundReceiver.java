/*
 * Broadcast receiver that resumes its Tracker whenever any broadcast arrives while the tracker's
 * enabled flag is set; the intent's contents are ignored.
 */
package app.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ForegroundReceiver extends BroadcastReceiver {
    final Tracker owner;

    ForegroundReceiver(Tracker tracker) {
        this.owner = tracker;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.owner.enabled) {
            this.owner.resume();
        }
    }
}
