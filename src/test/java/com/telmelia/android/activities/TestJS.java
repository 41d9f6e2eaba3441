package com.telmelia.android.activities;

/**
 * Test harness: Robolectric builds this in place of the manifest's application class (it looks for "Test" + the
 * class name in the same package). It points the app's hosts at the replacement server and initializes Firebase from
 * the app's resources and WorkManager (on a device FirebaseInitProvider and WorkManagerInitializer do that; Robolectric
 * starts no providers), then starts
 * the real JS. Retrofit chooses its platform by the VM's name: named as on a device while it loads, it hands call
 * results to the main thread there too (the tests run the main looper while they wait).
 */
public class TestJS extends JS {

    @Override
    public void onCreate() {
        TestServer.pointAppAt(this);
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        com.google.firebase.FirebaseApp.initializeApp(this);
        try {
            androidx.work.WorkManager.getInstance(this);
        } catch (IllegalStateException notYet) {
            androidx.work.WorkManager.initialize(this, new androidx.work.Configuration.Builder().build());
        }
        super.onCreate();
    }
}
