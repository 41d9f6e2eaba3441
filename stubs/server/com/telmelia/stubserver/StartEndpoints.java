/*
 * Part of the replacement REST server (stubs/server): the endpoints of app start — device
 * registration and its verification, the version-upgrade check and its log, log-out.
 *
 * Device registration: a call with `identifier` issues a new device and its auth key, the device id in the app's
 * encoding (utils/Encryptor); a call with `authKey` carries the app's proof, encrypt(reverse(decrypt(authKey))),
 * and verifies the device it names.
 * Version upgrade: the app's API_APP_VERSION is compared with the "appVersion" table of the seed
 * (playStoreVersion, forceUpgradeBelow, optionalUpgradeVersion).
 * Static tables: the app sends {"<service>": "<time it has>"}; every service of the "lookups" table updated
 * later (its uptime) is sent back whole. The search form works the same on the "searchForm" table.
 * Search defaults (the app's login-status check after a downtime): the partner search a member starts from, the
 * other gender within five years of the member's age, in the member's religion, caste and mother tongue.
 * Nearby locations: the cities of the "city" lookup in the logged-in member's state, the member's own city first;
 * lastModDt is the city lookup's uptime (ms), so the app reloads its table when the lookup changes.
 * Status gate (statusGate, run by StubServer before every handler): the common answer that stands for the call's own
 * while the store says so: FORCEUPGRADE=Y to an API_APP_VERSION below appVersion.forceUpgradeBelow; 45 while
 * serverStatus.downtime is "true"; to a logged-in member, 7 while "incomplete" is Y, 8 while "phoneVerified" is N
 * (with the number to verify), 5 while "dncConsent" is N (with the consent to ask). The calls that clear a state,
 * and log-in, log-out and app start, pass.
 */
package com.telmelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StartEndpoints implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.post("/api/v1/api/appReg", StartEndpoints::appReg);
        routes.post("/api/v1/api/versionupgrade", StartEndpoints::versionUpgrade);
        routes.post("/api/v1/common/appVersionUpgradeLog", StartEndpoints::versionUpgradeLog);
        routes.post("/api/v1/api/logout", StartEndpoints::logout);
        routes.post("/api/v1/register/staticTablesData", StartEndpoints::staticTables);
        routes.post("/api/v1/search/searchFormData", StartEndpoints::searchForm);
        routes.post("/api/v1/search/populateDefaultValues", StartEndpoints::searchDefaults);
        routes.get("/jsprofile/v1/nearbyLocations", StartEndpoints::nearbyLocations);
    }

    /** Calls of log-in, log-out and app start, which no member state holds up. */
    private static final java.util.Set<String> SESSION_CALLS = java.util.Set.of("/api/v1/api/login",
            "/api/v1/api/socialsignin", "/api/v1/api/logout", "/api/v1/api/appReg", "/api/v1/api/versionupgrade",
            "/api/v1/common/appVersionUpgradeLog");

    /** The answer of the status gate for this call, or null when the call goes on to its handler. */
    static JsonObject statusGate(Req req, Store store) {
        if (SESSION_CALLS.contains(req.path())) return null;
        JsonObject v = store.table("appVersion");
        if (req.has("API_APP_VERSION") && req.intParam("API_APP_VERSION", 0) < Json.num(v, "forceUpgradeBelow", 0)) {
            return Json.with(Json.status("1", Json.str(v, "forceMessage")),
                    Json.obj("FORCEUPGRADE", "Y", "forceupgrade_message", Json.str(v, "forceMessage")));
        }
        if ("true".equals(Json.str(store.table("serverStatus"), "downtime"))) {
            return Json.status("45", "We are down for maintenance. Please try again later.");
        }
        JsonObject m = req.member();
        if (m == null) return null;
        String path = req.path();
        if ("Y".equals(Json.str(m, "incomplete")) && !path.startsWith("/register/") && !path.startsWith("/api/v1/register/")
                && !"incomplete".equals(req.param("sectionFlag")) && !"Y".equals(req.param("incomplete"))) {
            return Json.status("7", "Please complete your profile");
        }
        if ("N".equals(Json.str(m, "phoneVerified")) && !path.startsWith("/api/v1/phone/") && !path.startsWith("/phone/")) {
            String isd = Json.str(m, "isd").isEmpty() ? "91" : Json.str(m, "isd");
            JsonObject call = store.table("missedCall");
            return Json.with(Json.status("8", "Please verify your phone number"), Json.obj("phoneDetails", Json.obj(
                    "TITLE", "Verify your phone number", "HEADING", "Verify +" + isd + " " + Json.str(m, "phone"),
                    "ISD", isd, "PHONE1", Json.str(m, "phone"), "BUTTON_TEXT", "Verify",
                    // the number a missed call verifies from, and how often and how long the app asks after it
                    "DIAL_NUMBER", Json.str(call, "dialNumber"), "INTERVAL", Json.str(call, "interval"),
                    "NO_OF_TIMES", Json.str(call, "numOfTimes"), "HELPLINE", Json.str(call, "helpline"),
                    "HELP_EMAIL", Json.str(call, "helpEmail"))));
        }
        if ("N".equals(Json.str(m, "dncConsent")) && !path.equals("/api/v1/common/dncConsent")) {
            JsonObject consent = store.table("dncConsent");
            return Json.with(Json.status("5", "Consent required"), Json.obj("consentData", Json.obj(
                    "msgArray", consent.get("msgArray"), "apiHit", Json.str(consent, "apiHit"),
                    "USERNAME", Json.str(m, "username"))));
        }
        return null;
    }

    static Object appReg(Req req, Store store) throws Exception {
        synchronized (store) {
            if (req.has("identifier")) {
                String deviceId = "dev" + store.nextId();
                String key = encrypt(deviceId);
                store.insert("devices", Json.obj("deviceId", deviceId, "authKey", key,
                        "identifier", req.param("identifier"), "verified", false));
                return Json.with(Json.ok("Auth Key Generated"), Json.obj("authKey", key));
            }
            if (req.has("authKey")) {
                // the proof is encrypt(reverse(decrypt(authKey))); a '+' of the Base64 text arrives as a space
                String deviceId;
                try {
                    deviceId = new StringBuilder(decrypt(req.param("authKey").replace(' ', '+'))).reverse().toString();
                } catch (GeneralSecurityException | IllegalArgumentException e) {
                    return Json.status("1", "Invalid authKey");
                }
                JsonObject device = store.find("devices", "deviceId", deviceId);
                if (device == null) return Json.status("1", "Unknown device");
                device.addProperty("verified", true);
                return Json.with(Json.ok("App Registration Verified"), Json.obj("authKey", Json.str(device, "authKey")));
            }
            return Json.status("1", "identifier or authKey required");
        }
    }

    /** The app's encoding of its auth values (utils/Encryptor): AES-128/CBC/PKCS5 under the shared key, Base64. */
    private static final String KEY = "tElMeLiA#AuthKey";
    private static final String IV = "tElMeLiA#InitVec";

    static String encrypt(String text) throws GeneralSecurityException {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String base64) throws GeneralSecurityException {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return c;
    }

    static Object versionUpgrade(Req req, Store store) {
        JsonObject v = store.table("appVersion");
        int current = req.intParam("API_APP_VERSION", 0);
        int playStore = Json.num(v, "playStoreVersion", 0);
        int forceBelow = Json.num(v, "forceUpgradeBelow", 0);
        boolean upgrade = playStore > current;
        boolean force = current < forceBelow;
        JsonObject reply = Json.ok("Successful");
        reply.addProperty("UPGRADE", upgrade || force ? "Y" : "N");
        reply.addProperty("FORCEUPGRADE", force ? "Y" : "N");
        reply.addProperty("forceupgrade_message", force ? Json.str(v, "forceMessage") : "");
        reply.addProperty("RATE_US_AUTO", Json.str(v, "rateUsAuto"));
        reply.addProperty("RATE_US_MANUAL", Json.str(v, "rateUsManual"));
        reply.addProperty("RATE_US_BEHAVIORAL", Json.str(v, "rateUsBehavioral"));
        reply.addProperty("RATE_US_BEHAVIORAL_RESET", "false");
        reply.add("updateInfo", Json.obj(
                "playStoreVersion", String.valueOf(playStore),
                "optionalUpgradeVersion", Json.str(v, "optionalUpgradeVersion"),
                "forceUpgradeVersion", String.valueOf(forceBelow),
                "updateFeatures", v.get("updateFeatures"),
                "updateInfoFlag", upgrade ? "Y" : "N"));
        return reply;
    }

    static Object staticTables(Req req, Store store) {
        JsonObject have = parseJsonParam(req);
        if (have == null) return Json.status("1", "json required");
        JsonObject services = new JsonObject();
        JsonObject lookups = store.table("lookups");
        synchronized (store) {
            for (String service : have.keySet()) {
                JsonElement table = lookups.get(service);
                if (table == null || !table.isJsonObject()) continue;
                String uptime = Json.str(table.getAsJsonObject(), "uptime");
                String since = have.get(service).isJsonNull() ? "" : have.get(service).getAsString();
                if (uptime.compareTo(since) > 0) {
                    services.add(service, Json.obj("data", table.getAsJsonObject().get("data"),
                            "result", "yes", "uptime", uptime));
                }
            }
        }
        return Json.with(Json.ok("Successful"), Json.obj("services", services));
    }

    static Object searchForm(Req req, Store store) {
        JsonObject have = parseJsonParam(req);
        if (have == null) return Json.status("1", "json required");
        JsonObject form = store.table("searchForm");
        String uptime = Json.str(form, "uptime");
        String since = Json.str(have, "searchForm");
        JsonObject searchForm = uptime.compareTo(since) > 0
                ? Json.obj("data", form.get("data"), "result", "yes", "uptime", uptime)
                : Json.obj("result", "no", "uptime", uptime);
        return Json.with(Json.ok("Successful"), Json.obj("services", Json.obj("searchForm", searchForm)));
    }

    static Object searchDefaults(Req req, Store store) {
        JsonObject m = req.member();
        if (m == null) return Json.status("9", "Not logged in");
        boolean female = "F".equals(Json.str(m, "gender"));
        int age = Json.num(m, "age", 25);
        int low = female ? age : Math.max(18, age - 5);
        int high = female ? age + 5 : age;
        JsonObject reply = Json.ok("Successful");
        reply.addProperty("gender", female ? "M" : "F");
        reply.addProperty("lage", String.valueOf(low));
        reply.addProperty("hage", String.valueOf(high));
        reply.addProperty("religion", Json.str(m, "religion"));
        reply.addProperty("religionLabel", label(store, "religion", Json.str(m, "religion")));
        reply.addProperty("caste", Json.str(m, "caste"));
        reply.addProperty("castelabel", label(store, "caste", Json.str(m, "caste")));
        reply.addProperty("mtounge", Json.str(m, "mtongue"));
        reply.addProperty("mtongeLabel", label(store, "mtongue", Json.str(m, "mtongue")));
        return reply;
    }

    static Object nearbyLocations(Req req, Store store) {
        JsonObject m = req.member();
        if (m == null) return Json.status("9", "Not logged in");
        String own = Json.str(m, "city");
        JsonElement t = store.table("lookups").get("city");
        java.util.List<JsonObject> cities = new java.util.ArrayList<>();
        String uptime = "";
        if (t != null && t.isJsonObject() && t.getAsJsonObject().has("data")) {
            uptime = Json.str(t.getAsJsonObject(), "uptime");
            String state = null;
            for (JsonElement row : t.getAsJsonObject().getAsJsonArray("data")) {
                if (own.equals(Json.str(row.getAsJsonObject(), "value"))) state = Json.str(row.getAsJsonObject(), "state");
            }
            for (JsonElement row : t.getAsJsonObject().getAsJsonArray("data")) {
                JsonObject c = row.getAsJsonObject();
                if (state == null || !state.equals(Json.str(c, "state"))) continue;
                cities.add(own.equals(Json.str(c, "value")) ? 0 : cities.size(), c);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject c : cities) {
            items.add(Json.obj("id", Json.str(c, "value"), "label", Json.str(c, "label"), "sortBy", items.size()));
        }
        long lastModDt = 0;
        try {
            lastModDt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(uptime).getTime();
        } catch (java.text.ParseException ignored) {
            // no uptime: 0
        }
        return Json.with(Json.ok("Successful"), Json.obj("data", Json.obj("items", items, "count", items.size(),
                "lastModDt", lastModDt)));
    }

    /** The label of a value in one of the lookup tables, or "". */
    static String label(Store store, String table, String value) {
        JsonElement t = store.table("lookups").get(table);
        if (t == null || !t.isJsonObject() || !t.getAsJsonObject().has("data")) return "";
        for (JsonElement row : t.getAsJsonObject().getAsJsonArray("data")) {
            if (row.isJsonObject() && value.equals(Json.str(row.getAsJsonObject(), "value"))) {
                return Json.str(row.getAsJsonObject(), "label");
            }
        }
        return "";
    }

    private static JsonObject parseJsonParam(Req req) {
        try {
            JsonElement e = JsonParser.parseString(req.param("json", ""));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Object versionUpgradeLog(Req req, Store store) {
        if (!req.has("PROFILEID")) return Json.status("1", "PROFILEID required");
        store.insert("versionUpgradeLog", Json.obj("profileid", req.param("PROFILEID"),
                "from", req.param("LAST_VERSION"), "to", req.param("UPDATED_VERSION")));
        return Json.ok("Logged");
    }

    static Object logout(Req req, Store store) {
        String checksum = req.checksum();
        // the device's push registration (AccountEndpoints' registrationIdInsert) ends with its log-out
        String regId = req.param("registrationid", "");
        if (!regId.isEmpty()) store.remove("pushRegistrations", r -> regId.equals(Json.str(r, "regId")));
        if (checksum == null || store.memberByChecksum(checksum) == null) {
            return Json.status("9", "Not logged in");
        }
        store.closeSession(checksum);
        return Json.ok("Logged out");
    }
}
