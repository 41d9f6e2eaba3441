/*
 * Part of the replacement REST server (stubs/server): the endpoints of app start (issue 3) — device
 * registration and its verification, the version-upgrade check and its log, log-out.
 *
 * Device registration: a call with `identifier` issues a new auth key (a "devices" row, not yet verified); a
 * call with `authKey` (the app's encrypted proof of the key) verifies the newest unverified device.
 * Version upgrade: the app's API_APP_VERSION is compared with the "appVersion" table of the seed
 * (playStoreVersion, forceUpgradeBelow, optionalUpgradeVersion).
 * Static tables: the app sends {"<service>": "<time it has>"}; every service of the "lookups" table updated
 * later (its uptime) is sent back whole. The search form works the same on the "searchForm" table.
 */
package com.telmelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

public final class StartEndpoints implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.post("/api/v1/api/appReg", StartEndpoints::appReg);
        routes.post("/api/v1/api/versionupgrade", StartEndpoints::versionUpgrade);
        routes.post("/api/v1/common/appVersionUpgradeLog", StartEndpoints::versionUpgradeLog);
        routes.post("/api/v1/api/logout", StartEndpoints::logout);
        routes.post("/api/v1/register/staticTablesData", StartEndpoints::staticTables);
        routes.post("/api/v1/search/searchFormData", StartEndpoints::searchForm);
    }

    static Object appReg(Req req, Store store) {
        synchronized (store) {
            if (req.has("identifier")) {
                String key = store.token();
                store.insert("devices", Json.obj("authKey", key, "identifier", req.param("identifier"),
                        "verified", false, "issued", store.nextId()));
                return Json.with(Json.ok("Auth Key Generated"), Json.obj("authKey", key));
            }
            if (req.has("authKey")) {
                List<JsonObject> pending = store.where("devices", d -> !d.get("verified").getAsBoolean());
                if (pending.isEmpty()) return Json.status("1", "No device registration to verify");
                JsonObject device = pending.get(pending.size() - 1);
                device.addProperty("verified", true);
                device.addProperty("proof", req.param("authKey"));
                return Json.with(Json.ok("App Registration Verified"), Json.obj("authKey", Json.str(device, "authKey")));
            }
            return Json.status("1", "identifier or authKey required");
        }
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
        if (checksum == null || store.memberByChecksum(checksum) == null) {
            return Json.status("9", "Not logged in");
        }
        store.closeSession(checksum);
        return Json.ok("Logged out");
    }
}
