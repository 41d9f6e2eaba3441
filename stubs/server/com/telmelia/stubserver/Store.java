/*
 * Part of the replacement REST server (stubs/server): the in-memory data the endpoints read and write.
 *
 * Seeded from every *.json file in the data folder (stubs/server/data), read in name order and merged: each file
 * is one JSON object whose top-level arrays are collections of rows (members, profiles, photos, interests,
 * messages, ...), appended when two files name the same one, and whose top-level objects are keyed tables
 * (lookups, settings, ...), merged key by key. reset() goes back to the seed. Rows are Gson JsonObjects;
 * handlers synchronize on the store when they read and then write.
 */
package com.telmelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class Store {

    private final File dataDir;
    private JsonObject data;
    private long counter;
    /** The server's own address (http://127.0.0.1:port), set at start: answers name stored files by full address. */
    volatile String base = "";

    public Store(File dataDir) {
        this.dataDir = dataDir;
        reset();
    }

    /** Drops every change and reads the seed files again. */
    public synchronized void reset() {
        data = new JsonObject();
        counter = 1000;
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("stub-server: no data folder at " + dataDir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File f : files) {
            try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                merge(JsonParser.parseReader(r).getAsJsonObject());
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("stub-server: cannot read " + f, e);
            }
        }
    }

    private void merge(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            JsonElement have = data.get(e.getKey());
            if (have != null && have.isJsonArray() && e.getValue().isJsonArray()) {
                have.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
            } else if (have != null && have.isJsonObject() && e.getValue().isJsonObject()) {
                for (Map.Entry<String, JsonElement> k : e.getValue().getAsJsonObject().entrySet()) {
                    have.getAsJsonObject().add(k.getKey(), k.getValue());
                }
            } else {
                data.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    /** The rows of a collection (live; created empty when missing). */
    public synchronized JsonArray rows(String collection) {
        JsonElement e = data.get(collection);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            data.add(collection, e);
        }
        return e.getAsJsonArray();
    }

    /** A keyed table such as lookups (live; created empty when missing). */
    public synchronized JsonObject table(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            data.add(name, e);
        }
        return e.getAsJsonObject();
    }

    public synchronized List<JsonObject> where(String collection, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows(collection)) {
            if (e.isJsonObject() && test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The first row whose field equals value (as a string), or null. */
    public synchronized JsonObject find(String collection, String field, String value) {
        if (value == null) return null;
        for (JsonObject o : where(collection, o -> value.equals(Json.str(o, field)))) return o;
        return null;
    }

    public synchronized JsonObject insert(String collection, JsonObject row) {
        rows(collection).add(row);
        return row;
    }

    public synchronized int remove(String collection, Predicate<JsonObject> test) {
        JsonArray rows = rows(collection);
        int n = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonElement e = rows.get(i);
            if (e.isJsonObject() && test.test(e.getAsJsonObject())) {
                rows.remove(i);
                n++;
            }
        }
        return n;
    }

    /** An address as answers give it: a file this server serves ("/photos/1002-1.jpg") in full, after base. */
    public String full(String url) {
        return url.startsWith("/") ? base + url : url;
    }

    /** The bytes of a file shipped under the data folder (the placeholder pictures the seed names), or null. */
    public byte[] dataFile(String path) throws IOException {
        File f = new File(dataDir, path);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    /** A new number, unique within this store. */
    public synchronized long nextId() {
        return ++counter;
    }

    /** A new random token (auth keys, checksums). */
    public String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- members and sessions, which every area reads ----

    /** The member with this profile id, or null. */
    public JsonObject member(String profileId) {
        return find("members", "profileid", profileId);
    }

    /** The member with this username or e-mail, or null. */
    public synchronized JsonObject memberByLogin(String login) {
        if (login == null) return null;
        for (JsonObject m : where("members", o -> login.equalsIgnoreCase(Json.str(o, "username"))
                || login.equalsIgnoreCase(Json.str(o, "email")))) {
            return m;
        }
        return null;
    }

    /** Opens a session for the member and returns its auth checksum. */
    public synchronized String openSession(String profileId) {
        String checksum = token();
        insert("sessions", Json.obj("checksum", checksum, "profileid", profileId, "since", System.currentTimeMillis()));
        return checksum;
    }

    public synchronized void closeSession(String checksum) {
        remove("sessions", o -> Json.str(o, "checksum").equals(checksum));
    }

    /** The member of an open session, or null. */
    public synchronized JsonObject memberByChecksum(String checksum) {
        JsonObject s = find("sessions", "checksum", checksum);
        return s == null ? null : member(Json.str(s, "profileid"));
    }
}
