package com.telmelia.android.activities;

/**
 * Test harness: Robolectric builds this in place of the manifest's application class (it looks for "Test" + the
 * class name in the same package). It points the app's hosts at the replacement server and initializes Firebase from
 * the app's resources and gives it a WorkManager of its own (on a device FirebaseInitProvider and the work library's
 * startup provider do that; Robolectric starts no library providers), then starts
 * the real JS. Retrofit chooses its platform by the VM's name: named as on a device while it loads, it hands call
 * results to the main thread there too (the tests run the main looper while they wait). ButterKnife's click
 * listeners share one static flag that a click clears and a message posted to the main looper sets again; Robolectric
 * drops that message when a test ends right after a click, so each test's application sets it again here.
 */
public class TestJS extends JS {

    @Override
    public void onCreate() {
        TestServer.pointAppAt(this);
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
        androidx.work.Configuration work = new androidx.work.Configuration.Builder().build();
        androidx.work.impl.WorkManagerImpl.setDelegate(new androidx.work.impl.WorkManagerImpl(this, work,
                new androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(work.getTaskExecutor())));
        super.onCreate();
    }
}
