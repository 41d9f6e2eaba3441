/*
 * Receives the install referrer broadcast and decodes the referrer query string into key-value
 * pairs. It stores the UTM keys in the ReferralParamsFile shared preferences, then hands the same
 * intent to every receiver class named in the meta-data of the ReferralReceiver component. The
 * companion functions save, read and clear that same preference file.
 */
package com.telmelia.android.gcm

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import com.telmelia.android.utils.Logger2
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.HashMap

class InstallReferrerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val trackingParams = HashMap<String, String>();
        // Any other broadcast action is ignored without saving anything, and so is a null or empty
        // referrer.
        if(intent.action ==  "com.android.vending.INSTALL_REFERRER"){

            //Referrer data provided by Google Play.
            var referrer = intent.getStringExtra("referrer");

            if(referrer != null && referrer.length != 0) {
                try {
                    referrer = URLDecoder.decode(referrer, "UTF-8");
                }catch (ex: UnsupportedEncodingException){
                    return
                }catch (ex: IllegalArgumentException){
                    // A malformed escape leaves the referrer as it was received.
                    referrer = intent.getStringExtra("referrer") ?: return
                }

                try {
                    // For example "utm_source=app&utm_medium=cpc&flag" gives utm_source=app,
                    // utm_medium=cpc and flag=AndroidApp. A pair with more than one '=' is
                    // dropped.
                    val split = referrer.split("&".toRegex()).toTypedArray();
                    for (pair in split) {
                        val combo = pair.split("=".toRegex()).toTypedArray();
                        if (combo.size == 1) {
                            trackingParams[combo[0]] = "AndroidApp"
                        } else if (combo.size == 2) {
                            trackingParams[combo[0]] = combo[1]
                            var testing = "pair[0] " + combo[0] + " pair[1] " + combo[1];
                        }
                    }

                } catch (ex: Exception){
                    ex.printStackTrace();
                }

                // Only the UTM_KEYS entries are stored here, so other parsed keys such as flag are
                // discarded. Stored values for keys missing from this referrer are kept.
                saveReferralParams(context, trackingParams, false);
                var info: ActivityInfo? = null
                try {
                    val packageManager = context.getPackageManager();
                    info = packageManager.getReceiverInfo(
                        ComponentName(context, "com.telmelia.android.gcm.ReferralReceiver"),
                        PackageManager.GET_META_DATA
                    );
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace();
                }
                val metaData = info!!.metaData;
                // Each meta-data value is read as a class name, created with its no-argument
                // constructor and called with the original, undecoded intent, so each forwarded
                // receiver parses the referrer itself.
                for (key in metaData.keySet()){
                    val name = metaData.getString(key);
                    if (name != null) {
                        try {
                            val trackerClass = Class.forName(name).newInstance() as BroadcastReceiver
                            trackerClass.onReceive(context, intent)
                        } catch (e: InstantiationException) {
                            e.printStackTrace()
                        } catch (e: IllegalAccessException) {
                            e.printStackTrace()
                        }catch ( e: ClassNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                    Logger2.log("PASS REFERRER TO...", name);
                }

            }
        }
    }
    companion object {
        @JvmField
        val UTM_KEYS = arrayOf("utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign", "js_source");

        /**
         * With saveAll true every non-null entry of params is written; otherwise only the UTM_KEYS
         * present in params are written. commit writes synchronously, and no existing key is
         * removed first.
         */
        fun saveReferralParams(context: Context, params: HashMap<String, String>, saveAll: Boolean) {
            val prefs = context.getSharedPreferences("ReferralParamsFile", 0);
            val editorVar = prefs.edit()

            if (saveAll) {
                val it = params.keys;
                for (key in it) {
                    val value = params[key];
                    if (value != null) {
                        editorVar.putString(key, value);
                    }
                }
                editorVar.commit()
                return
            }
            for (key in UTM_KEYS) {
                val value = params[key];
                if (value != null) {
                    editorVar.putString(key, value);
                }
            }
            editorVar.commit()
        }

        /**
         * Returns a new map of every stored entry. A key whose value getString reports as null is
         * left out.
         */
        fun getReferralParams(context: Context): Map<String, String> {
            val allParams: MutableMap<String, String> = HashMap();

            val prefs = context.getSharedPreferences("ReferralParamsFile", 0);
            val prefMap = prefs.all;
            for ((key) in prefMap) {
                val value = prefs.getString(key, null);
                if (value != null) {
                    allParams[key] = value;
                }
            }
            return allParams
        }

        /**
         * Removes every stored referral parameter. Any exception is printed and not rethrown.
         */
        fun clearReferralParams(context: Context) {
            try {
                val prefs = context.getSharedPreferences("ReferralParamsFile", 0);
                val editorVar = prefs.edit()
                editorVar.clear()
                editorVar.commit()
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }
}
