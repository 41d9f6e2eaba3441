package app.tracking;

/**
 * Plain stand-in for the attribution tracker whose helper classes (PersistentQueue,
 * ForegroundReceiver, UserAgentTask) stand in src/main/java/app/tracking; the tracker itself is an
 * outside analytics SDK that is not served. It keeps what the app hands it (advertising id, the
 * limit-ad-tracking flag, the WebView user agent) and sends nothing anywhere.
 */
public class Tracker {
    private static Tracker instance;

    boolean enabled = true;
    boolean debug;
    private boolean resumed;
    private String userAgent;
    private String advertisingId;
    private boolean limitAdTracking;

    public static synchronized Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    static void setUserAgent(Tracker tracker, String userAgent) {
        tracker.userAgent = userAgent;
    }

    void resume() {
        resumed = true;
    }

    public void setGoogleAdvertisingId(String advertisingId, boolean limitAdTracking) {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public boolean isLimitAdTracking() {
        return limitAdTracking;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isResumed() {
        return resumed;
    }
}
