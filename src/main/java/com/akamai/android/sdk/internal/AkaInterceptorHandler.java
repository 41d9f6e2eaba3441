/*
 * Undoes networking hooks at the process level: it empties the cookie store of the default
 * CookieManager, then installs a fresh URL stream handler factory that hands out AkaHttpHelper's
 * default handlers for http and https. removeData runs these two steps in that order. Failures are
 * swallowed or logged, never thrown.
 */
package com.akamai.android.sdk.internal;

import android.content.Context;
import android.os.Build;

import com.akamai.android.sdk.Logger;
import com.akamai.android.sdk.net.AkaHttpHelper;

import java.lang.reflect.Field;
import java.net.CookieManager;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

class AkaInterceptorHandler {

    /**
     * If the default CookieHandler is not a CookieManager, or is null, the cast or the call
     * throws, and the catch leaves everything as it was.
     */
    public static void removeCookies() {
        try {
            ((CookieManager) CookieManager.getDefault()).getCookieStore().removeAll();
        } catch (Exception e) {
        }
    }

    /**
     * Removes stored cookies and resets the URL stream handler factory
     */
    public static void removeData(Context context) {

        removeCookies();

        resetURLStreamHandlerToDefault();
    }

    /**
     * Method to reset the default URL stream handler hookup performed at the start
     */
    private static void resetURLStreamHandlerToDefault() {
        try {

            String streamKey;

            // the static factory field of URL is named differently from N on
            streamKey = "streamHandlerFactory";
            String codeName = Build.VERSION.CODENAME;
            int buildInt = Build.VERSION.SDK_INT;
            // The choice is "factory" when the codename is "N" or SDK_INT is above M (23). For
            // example, SDK_INT 24 uses "factory", while 23 with another codename keeps
            // "streamHandlerFactory".
            if(codeName.equalsIgnoreCase("N") || buildInt > Build.VERSION_CODES.M){
                streamKey = "factory";
            }
            Field streamHandlerField = URL.class.getDeclaredField(streamKey);
            streamHandlerField.setAccessible(true);
            // URL.setURLStreamHandlerFactory throws an Error if a factory is already set. Nulling
            // the static field by reflection first lets the next call install a new one.
            streamHandlerField.set(null, null);
            URL.setURLStreamHandlerFactory(
                    new URLStreamHandlerFactory() {
                        @Override
                        public URLStreamHandler createURLStreamHandler(String protocol) {
                            try {
                                if (protocol.equals("http")) {
                                    return AkaHttpHelper.getDefaultHandler(false);
                                } else if (protocol.equals("https")) {
                                    return AkaHttpHelper.getDefaultHandler(true);
                                }
                            } catch (Exception e) {
                            }
                            // Returning null for any other protocol makes URL fall back to its
                            // built-in handler for that protocol.
                            return null;
                        }
                    }
            );
        } catch (Exception e) {
            // If the field lookup or access fails, the old factory stays in place and only this
            // log line records it.
            Logger.dd("Exception in resetURLStreamHandlerToDefault : ", e);
        }
    }

}
