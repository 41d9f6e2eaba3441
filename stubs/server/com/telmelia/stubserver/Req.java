/*
 * Part of the replacement REST server (stubs/server): one request as the handlers read it. Parameters are
 * looked up in the query string, then in a url-encoded or multipart form body, then in a JSON object body.
 * The member making the call is found from the auth checksum that the app sends in the JS-Profile-Identifier
 * header (or as an AUTHCHECKSUM parameter), which the server handed out at log-in (Store.session).
 */
package com.telmelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Req {

    private final String method;
    private final String path;
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, String> query = new LinkedHashMap<>();
    private final Map<String, String> form = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> fileNames = new LinkedHashMap<>();
    private final byte[] body;
    private final Store store;
    private JsonElement json;
    private Map<String, String> pathVars = Collections.emptyMap();

    private Req(String method, String path, byte[] body, Store store) {
        this.method = method;
        this.path = path;
        this.body = body;
        this.store = store;
    }

    static Req read(HttpExchange ex, Store store) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toByteArray();
        }
        Req r = new Req(ex.getRequestMethod().toUpperCase(), ex.getRequestURI().getPath(), body, store);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) r.headers.put(h.getKey(), h.getValue().get(0));
        }
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.query);
        String type = r.header("Content-Type");
        if (type == null) type = "";
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r.form);
        } else if (type.startsWith("multipart/form-data")) {
            r.parseMultipart(type);
        } else if (body.length > 0 && (type.contains("json") || body[0] == '{' || body[0] == '[')) {
            try {
                r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException ignored) {
                // not JSON after all: left as the raw body
            }
        }
        return r;
    }

    public String method() { return method; }

    public String path() { return path; }

    public String header(String name) { return headers.get(name); }

    public byte[] body() { return body; }

    public String bodyText() { return new String(body, StandardCharsets.UTF_8); }

    /** The JSON body, or null. */
    public JsonElement json() { return json; }

    /** A file part of a multipart body, or null. */
    public byte[] file(String name) { return files.get(name); }

    /** The file name a multipart file part was sent with, or null. */
    public String fileName(String name) { return fileNames.get(name); }

    public String pathVar(String name) { return pathVars.get(name); }

    void setPathVars(Map<String, String> vars) { this.pathVars = vars; }

    /** A parameter from the query, the form body or a JSON object body; null when absent. */
    public String param(String name) {
        if (query.containsKey(name)) return query.get(name);
        if (form.containsKey(name)) return form.get(name);
        if (json != null && json.isJsonObject()) {
            JsonElement e = json.getAsJsonObject().get(name);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return null;
    }

    public String param(String name, String fallback) {
        String v = param(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public boolean has(String name) {
        String v = param(name);
        return v != null && !v.isEmpty();
    }

    /** Every parameter of the query and the form body. */
    public Map<String, String> params() {
        Map<String, String> all = new LinkedHashMap<>(form);
        all.putAll(query);
        return all;
    }

    /** The auth checksum the app sends for its logged-in member, or null. */
    public String checksum() {
        String c = header("JS-Profile-Identifier");
        if (c == null || c.isEmpty()) c = param("AUTHCHECKSUM");
        return c == null || c.isEmpty() ? null : c;
    }

    /** The logged-in member who makes this call, or null. */
    public JsonObject member() {
        return store.memberByChecksum(checksum());
    }

    /** The logged-in member's profile id, or null. */
    public String memberId() {
        JsonObject m = member();
        return m == null ? null : Json.str(m, "profileid");
    }

    static void parseUrlEncoded(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            if (name == null) continue;
            if (attr(head, "filename") != null) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                fileNames.put(name, attr(head, "filename"));
            } else {
                form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        String k = " " + key + "=\"";
        int i = head.indexOf(k);
        if (i < 0) k = ";" + key + "=\"";
        i = head.indexOf(k);
        if (i < 0) return null;
        int j = head.indexOf('"', i + k.length());
        return j < 0 ? null : head.substring(i + k.length(), j);
    }
}
