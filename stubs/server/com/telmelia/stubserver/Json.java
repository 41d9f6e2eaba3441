/*
 * Part of the replacement REST server (stubs/server): small helpers to build and read Gson trees.
 */
package com.telmelia.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.Map;

public final class Json {

    private static final Gson GSON = new Gson();

    private Json() {
    }

    /** An object from key, value pairs: obj("a", 1, "b", "x"). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add(String.valueOf(kv[i]), el(kv[i + 1]));
        }
        return o;
    }

    /** The common answer head the app reads from every call: responseStatusCode and responseMessage. */
    public static JsonObject status(String code, String message) {
        return obj("responseStatusCode", code, "responseMessage", message);
    }

    public static JsonObject ok(String message) {
        return status("0", message);
    }

    /** Copies every field of each object into target (later ones win). */
    public static JsonObject with(JsonObject target, JsonObject... others) {
        for (JsonObject o : others) {
            if (o == null) continue;
            for (Map.Entry<String, JsonElement> e : o.entrySet()) target.add(e.getKey(), e.getValue());
        }
        return target;
    }

    public static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) a.add(el(o));
        return a;
    }

    public static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Character) return new JsonPrimitive((Character) v);
        if (v instanceof Collection) return arr((Collection<?>) v);
        return GSON.toJsonTree(v);
    }

    /** A field as a string ("" for a missing or null field; the JSON text for an object or array). */
    public static String str(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(JsonObject o, String key, int fallback) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static JsonObject deepCopy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }
}
