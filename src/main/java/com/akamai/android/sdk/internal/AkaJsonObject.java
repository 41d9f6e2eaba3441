package com.akamai.android.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wrapper whose getters return the caller's default instead of throwing for a missing, null or
 * mistyped member. getString is the exception.
 */
class AkaJsonObject {
    private final static String LOG_TAG = "AkaJsonObject";

    /**
     * Raw JSONObject to wrap
     */
    private final JSONObject mJsonObject;

    /**
     * Wraps the given JSONObject
     */
    public AkaJsonObject(JSONObject jo) {
        // The object is not checked. If it is null, every getter except getString returns its
        // default, because the NullPointerException is caught.
        mJsonObject = jo;
    }

    /**
     * Safely gets boolean from JSON
     *
     * @param id JSON member id
     * @return value
     */
    public boolean getBoolean(String id, boolean defaultValue) {
        try {
            if (mJsonObject.has(id) && !mJsonObject.isNull(id)) {
                Object object = mJsonObject.get(id);
                // String values are parsed with Boolean.valueOf after trimming: " TRUE " gives
                // true, but "yes" gives false, not the default.
                if (object != null && object instanceof String) {
                    return Boolean.valueOf(object.toString().trim());
                } else {
                    return mJsonObject.getBoolean(id);
                }
            }
        } catch (Exception e) {
            String msg = "Exception parsing json for getBoolean() " + e;
        }
        return defaultValue;
    }

    /**
     * Safely gets double from JSON
     *
     * @param id JSON member id
     * @return value
     */
    public double getDouble(String id, double defaultValue) {
        try {
            if (mJsonObject.has(id) && !mJsonObject.isNull(id)) {
                // org.json converts numeric strings, so "2.5" gives 2.5. Non-numeric text gives
                // the default.
                return mJsonObject.getDouble(id);
            }
        } catch (Exception e) {
            String msg = "Exception parsing json for getDouble() " + e;
        }
        return defaultValue;
    }

    /**
     * Safely gets int from JSON
     *
     * @param id JSON member id
     * @return value
     */
    public int getInt(String id, int defaultValue) {
        try {
            if (mJsonObject.has(id) && !mJsonObject.isNull(id)) {
                // org.json truncates non-integer numbers, so 3.9 gives 3; numeric strings such as
                // "12" are parsed.
                return mJsonObject.getInt(id);
            }
        } catch (Exception e) {
            String msg = "Exception parsing json for getInt() " + e;
        }
        return defaultValue;
    }

    /**
     * Safely gets JSONArray from JSON
     *
     * @param id JSON member id
     * @return value
     */
    public JSONArray getJsonArray(String id, JSONArray defaultValue) {
        try {
            if (mJsonObject.has(id) && !mJsonObject.isNull(id)) {

                Object object = mJsonObject.get(id);
                if (object != null && object instanceof JSONArray) {

                    JSONArray array = (JSONArray) object;
                    // An empty array returns the default, not the empty array.
                    if (array.length() > 0) {
                        return array;
                    }
                }
            }
        } catch (Exception e) {
            String msg = "Exception parsing json for getJsonArray() " + e;
        }

        return defaultValue;
    }

    /**
     * Safely gets JSONObject from JSON
     *
     * @param id JSON member id
     * @return value
     */
    public JSONObject getJsonObject(String id, JSONObject defaultValue) {
        try {
            if (mJsonObject.has(id) && !mJsonObject.isNull(id)) {
                // A value that is not a JSONObject makes the cast throw, which is caught, so the
                // default is returned.
                return (JSONObject) mJsonObject.get(id);
            }
        } catch (Exception e) {
            String msg = "Exception parsing json for getObject() " + e;
        }
        return defaultValue;
    }

    /**
     * Safely gets long from JSON
     *
     * @param id JSON member id
     * @return value
     */
    public long getLong(String id, long defaultValue) {
        try {
            if (mJsonObject.has(id) && !mJsonObject.isNull(id)) {
                // Behaves like getInt: fractions are truncated and numeric strings are parsed.
                return mJsonObject.getLong(id);
            }
        } catch (Exception e) {
            String msg = "Exception parsing json for getLong() " + e.fillInStackTrace();
        }
        return defaultValue;
    }

    /**
     * Safely gets Object from JSON
     *
     * @param id JSON member id
     * @return value
     */
    public Object getObject(String id, Object defaultValue) {
        try {
            if (mJsonObject.has(id) && !mJsonObject.isNull(id)) {
                return mJsonObject.get(id);
            }
        } catch (Exception e) {
            String msg = "Exception parsing json for getObject() " + e;
        }
        return defaultValue;
    }

    /**
     * Safely gets String from JSON
     *
     * @param id JSON member id
     * @return value
     */
    public String getString(String id, String defaultValue) throws JSONException {
        // This call has no try block, so a null wrapped object throws here. A non-null value of
        // any type is returned in string form, so 5 becomes "5".
        if (mJsonObject.has(id) && !mJsonObject.isNull(id)) {
            return mJsonObject.getString(id);
        }
        return defaultValue;
    }
}
