package com.akamai.android.sdk.internal;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single process-wide instance that accepts all cookies. Passing a null store makes
 * CookieManager fall back to its in-memory store.
 */
class AkaCookieManager extends CookieManager {

    private static final AkaCookieManager sInstance =
            new AkaCookieManager(CookiePolicy.ACCEPT_ALL);

    private AkaCookieManager(CookiePolicy cookiePolicy) {
        super(null, cookiePolicy);
    }

    public static AkaCookieManager getInstance() {
        return sInstance;
    }

    /**
     * Returns the stored cookies only when the request does not already carry a Cookie header.
     *
     * @param uri                  who the cookies relate to.
     * @param requestHeaderMapList current request headers
     * @return Map with cookies set, or an empty map.
     */
    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaderMapList) throws IOException {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        // A Cookie header already present (checked only as "Cookie" or "cookie") suppresses the
        // stored cookies. A null uri or null header map gives an empty map.
        if(uri != null && requestHeaderMapList != null &&
                !requestHeaderMapList.containsKey("Cookie") &&
                !requestHeaderMapList.containsKey("cookie")) {
            map = super.get(uri,requestHeaderMapList);
        }
        return map;
    }


    /**
     * A null uri or null header map is ignored, and an IOException raised while storing is
     * swallowed, so put never throws it.
     */
    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaderMapList) throws IOException {
        try {
            if(uri != null && responseHeaderMapList != null) {
                super.put(uri, responseHeaderMapList);
            }
        } catch (IOException e) {
        }
    }

}
