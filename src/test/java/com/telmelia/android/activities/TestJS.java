package com.telmelia.android.activities;

/**
 * Test harness: Robolectric builds this in place of the manifest's application class (it looks for "Test" + the
 * class name in the same package). It points the app's hosts at the replacement server and initializes Firebase from
 * the app's resources (on a device FirebaseInitProvider does that; Robolectric starts no providers), then starts
 * the real JS.
 */
public class TestJS extends JS {

    @Override
    public void onCreate() {
        TestServer.pointAppAt(this);
        com.google.firebase.FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
