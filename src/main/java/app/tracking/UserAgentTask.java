/*
 * Runnable that reads the default WebView user-agent string and hands it to Tracker.setUserAgent,
 * holding the Context only weakly so the task does not keep it alive.
 */
package app.tracking;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

final class UserAgentTask implements Runnable {
    final Tracker owner;
    private final WeakReference<Context> contextRef;

    public UserAgentTask(Tracker tracker, Context context) {
        this.owner = tracker;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public final void run() {
        try {
            WebView wv = new WebView(this.contextRef.get());
            String userAgent = wv.getSettings().getUserAgentString();
            wv.destroy();
            Tracker.setUserAgent(this.owner, userAgent);
        } catch (Exception e) {
            if (this.owner.debug) {
                e.printStackTrace();
            }
        }
    }
}
