/*
 * Keeps a queue item count in the private SharedPreferences file mat_queue under the key
 * queuesize, next to the queued entries stored under their own keys; synchronized methods keep the
 * count's read-modify-write steps from interleaving.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Semaphore;

public class PersistentQueue {
    Semaphore lock;
    Tracker owner;
    SharedPreferences prefs;

    public PersistentQueue(Context context, Tracker tracker) {
        this.prefs = context.getSharedPreferences("mat_queue", Context.MODE_PRIVATE);
        this.lock = new Semaphore(1, true);
        this.owner = tracker;
    }

    protected synchronized int getQueueSize() {
        return this.prefs.getInt("queuesize", 0);
    }

    protected synchronized void remove(String key) {
        // Decrements even if the key is absent; from a count of 0 the stored value stays 0,
        // because setQueueSize clamps the -1 back up.
        setQueueSize(getQueueSize() - 1);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    protected synchronized void setQueueSize(int size) {
        SharedPreferences.Editor editor = this.prefs.edit();
        if (size < 0) {
            size = 0;
        }
        editor.putInt("queuesize", size);
        editor.commit();
    }
}
