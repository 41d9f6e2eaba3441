/*
 * Subscribes to or unsubscribes from a Firebase Cloud Messaging topic built from the license hash,
 * choosing which according to MapSdkInfo.isEnabled(). It can also leave a second topic built from
 * a caller-supplied id. Before touching FirebaseMessaging, isClass checks at run time that the
 * messaging library is on the classpath. Exceptions and NoSuchMethodError are logged, not
 * rethrown, so callers never see a failure.
 */
package com.akamai.android.sdk.internal;

import android.text.TextUtils;

import com.akamai.android.sdk.Logger;
import com.akamai.android.sdk.MapSdkInfo;
import com.google.firebase.messaging.FirebaseMessaging;

public class AkaFirebaseHandler {

    /**
     * Returns true only when Class.forName can load the name, which also initializes that class.
     * ClassNotFoundException maps to false; other errors from forName are not caught here.
     */
    public static boolean isClass(String className) {
        boolean returnValue = false;
        try {
            Class.forName(className);
            returnValue = true;
        } catch (ClassNotFoundException e) {
            returnValue = false;
        }
        return returnValue;
    }


    /**
     * For subscribing FCM Topic
     * @param otherId - Special Field for Both Unsubscribing / Subscribing Base FCM Topic
     */
    public static void subscribeToFCMTopic(String otherId) {

        String baseTopic = AkaSessionHandler.getLicenseHash();
        // An empty license hash means there is no topic to use, so the method returns before
        // touching Firebase.
        if(baseTopic.isEmpty()){
            return;
        }
        // For example, a hash "ab12" gives the topic "topic-ab12". Since the hash is non-empty,
        // this topic is never empty, and the check at 302 passes.
        String topic = "topic-" + baseTopic;

        String otherTopic = "";

        // A null or empty otherId leaves otherTopic empty, so the extra unsubscribe at 313 is
        // skipped.
        if(otherId != null && !otherId.isEmpty()){
            otherTopic = "topic-" + otherId;
        }

        if (!TextUtils.isEmpty(topic)) {
            try {
                if (isClass("com.google.firebase.messaging.FirebaseMessaging")) {
                    FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
                    if (MapSdkInfo.isEnabled()) {
                        firebaseMessaging.subscribeToTopic(topic);
                        Logger.dd("AkaSdkLogger-map","subsToFCMTopic success: " + topic);
                    } else {
                        firebaseMessaging.unsubscribeFromTopic(topic);
                        Logger.dd("AkaSdkLogger-map","unsubsToFCMTopic success: " + topic);
                    }
                    // The extra topic is only ever unsubscribed, whichever branch ran above.
                    if(!otherTopic.isEmpty()){
                        firebaseMessaging.unsubscribeFromTopic(otherTopic);
                    }
                }
                else{
                    Logger.d("AkaSdkLogger-map","subsToFCMTopic failed: " + topic + " : FirebaseMessaging not included");
                }
            } catch (Exception ex) {
                Logger.d("AkaSdkLogger-map","subsToFCMTopic failed: " + topic + " : " + ex.getMessage());
            } catch (NoSuchMethodError error){
                Logger.e("AkaSdkLogger-map", error.getLocalizedMessage());
                Logger.e("AkaSdkLogger-map", "Subscription Failed. Use the firebase-messaging libraries from version 17.3.4");
            }
        }
    }


}
