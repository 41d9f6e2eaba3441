package com.telmelia.android.videoCall.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The phone's call states, as the system broadcasts them, become the native-call actions the app's call
 * service reads ("JsVideoCall": 1 ringing, 2 off the hook, 3 back to idle); a repeated state is no change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeCallReceiverTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    private void phone(String state) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state);
        new NativeCallReceiver().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneStatesBecomeNativeCallActions() {
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        List<Integer> actions = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getIntExtra("call_action", -1));
            }
        }, new IntentFilter("JsVideoCall"));

        // an incoming call answered and hung up
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        // an incoming call missed
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        // an outgoing call, its state repeated, then ended
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phone(TelephonyManager.EXTRA_STATE_IDLE);

        assertEquals(Arrays.asList(1, 2, 3, 1, 3, 2, 3), actions);
    }
}
