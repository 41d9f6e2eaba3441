/*
 * Part of the replacement REST server (stubs/server): the endpoints the layers (CALs, issue 10) post to that no
 * other area serves. The name layer posts the member's name and its privacy ("Y" shown to all, "N" to none) to
 * the URL the layer carries (nameLayer here); both are stored on the member.
 * The partner-preference suggestion layer saves the suggestions the member took (dppSuggestionsSaveCAL,
 * dppSaveData: a JSON list of {type, data}) into the preference that search filters by (the "dpp" table): a list's
 * codes are added to that field of the preference (a field that is open to all stays open), a range
 * (data: {id: value}) widens the preference's low and high bound to its lowest and highest value.
 */
package com.telmelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class CalEndpoints implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.post("/api/v1/myjs/nameLayer", CalEndpoints::submitName);
        routes.post("/api/v1/profile/dppSuggestionsSaveCAL", CalEndpoints::saveDppSuggestions);
    }

    static Object submitName(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Please log in again");
        String name = req.param("newNameOfUser", "").trim();
        if (name.isEmpty()) return Json.status("1", "Please provide your name");
        synchronized (store) {
            me.addProperty("name", name);
            me.addProperty("namePrivacy", req.param("namePrivacy", "Y"));
        }
        return Json.ok("Your name has been saved");
    }

    static Object saveDppSuggestions(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Please log in again");
        JsonArray taken;
        try {
            taken = JsonParser.parseString(req.param("dppSaveData", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Json.status("1", "dppSaveData must be a list of {type, data}");
        }
        if (taken.size() == 0) return Json.status("1", "Choose at least one suggestion");
        synchronized (store) {
            String profileId = Json.str(me, "profileid");
            JsonObject table = store.table("dpp");
            JsonObject search = table.has(profileId) && table.get(profileId).isJsonObject() ? table.getAsJsonObject(profileId) : new JsonObject();
            for (JsonElement e : taken) {
                if (!e.isJsonObject()) continue;
                String field = Json.str(e.getAsJsonObject(), "type").toLowerCase();
                JsonElement data = e.getAsJsonObject().get("data");
                if (data != null && data.isJsonArray() && search.has(field) && search.get(field).isJsonArray()) {
                    JsonArray codes = search.getAsJsonArray(field);
                    for (JsonElement c : data.getAsJsonArray()) if (!codes.contains(c)) codes.add(c);
                } else if (data != null && data.isJsonObject()) {
                    for (java.util.Map.Entry<String, JsonElement> bound : data.getAsJsonObject().entrySet()) {
                        int v = Integer.parseInt(bound.getValue().getAsString().trim());
                        if (!search.has("l" + field) || v < search.get("l" + field).getAsInt()) search.addProperty("l" + field, v);
                        if (!search.has("h" + field) || v > search.get("h" + field).getAsInt()) search.addProperty("h" + field, v);
                    }
                }
            }
            table.add(profileId, search);
        }
        return Json.ok("Your partner preference has been updated");
    }
}
