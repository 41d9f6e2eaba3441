/*
 * Part of the replacement REST server (stubs/server): the endpoints the layers (CALs) post to that no
 * other area serves. The name layer posts the member's name and its privacy ("Y" shown to all, "N" to none) to
 * the URL the layer carries (nameLayer here); both are stored on the member.
 * The partner-preference suggestion layer saves the suggestions the member took (dppSuggestionsSaveCAL,
 * dppSaveData: a JSON list of {type, data}) into the preference that search filters by (the "dpp" table): a list's
 * codes are added to that field of the preference (a field that is open to all stays open), a range
 * (data: {id: value}) widens the preference's low and high bound to its lowest and highest value.
 * Profile verification: settings/v1/verifyprofile hands the layer's texts with the member's name and whether the
 * member's attempts (three at most) are used up; profileVerificationCheckData answers the same limit;
 * profileVerification checks a document (PAN card and voter ID ten letters or digits, driving licence eleven to
 * twenty, consent "Y"): it counts as an attempt, and the member is verified when the name given is the stored name.
 * Contact us (the generic layer's contact page): the offices and toll-free line of data/home.json ("contactUs").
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
        routes.get("/settings/v1/verifyprofile", CalEndpoints::verificationLayer);
        routes.get("/api/v1/common/profileVerificationCheckData", CalEndpoints::verificationLimit);
        routes.get("/api/v1/common/profileVerification", CalEndpoints::verifyProfile);
        routes.post("/api/v1/contactus/info", CalEndpoints::contactUs);
    }

    static final int VERIFICATION_ATTEMPTS = 3;

    static boolean attemptsUsedUp(JsonObject me) {
        return Json.num(me, "verificationAttempts", 0) >= VERIFICATION_ATTEMPTS;
    }

    static Object verificationLayer(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.obj("header", Json.obj("status", 401, "errorMsg", "Please log in again"));
        JsonObject data;
        synchronized (store) {
            data = Json.obj("NAME_OF_USER", Json.str(me, "name"),
                    "SCREEN1_HEADING", "Verify your profile",
                    "SCREEN1_SUB_HEADING", "Verified profiles get more responses",
                    "SCREEN1_VERIFY_OPTION", "Verify with",
                    "PAN_CARD", "PAN Card", "VOTER_ID", "Voter ID", "DL", "Driving License",
                    "panVerification", true, "voterIdVerification", true, "dlVerification", true,
                    "CONSENT_MSG", "I agree to have my document checked",
                    "VERIFY_LIMIT_EXHAUSTED", attemptsUsedUp(me),
                    "ERR_MSG", attemptsUsedUp(me) ? "You have used all " + VERIFICATION_ATTEMPTS + " attempts to verify" : "");
        }
        return Json.obj("header", Json.obj("status", 200, "errorMsg", null), "data", data);
    }

    static Object verificationLimit(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Please log in again");
        synchronized (store) {
            boolean usedUp = attemptsUsedUp(me);
            return Json.with(Json.ok(""), Json.obj("verificationAttemptsExhausted", usedUp, "verificationMessage",
                    usedUp ? "You have used all " + VERIFICATION_ATTEMPTS + " attempts to verify" : ""));
        }
    }

    static Object verifyProfile(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Please log in again");
        String type = req.param("documentType", "");
        String number = req.param("idNum", "").trim();
        String name = req.param("name", "").trim();
        boolean numberFits = number.matches("[A-Za-z0-9-]+") && ("Driving License".equalsIgnoreCase(type)
                ? number.length() > 10 && number.length() <= 20
                : ("PAN Card".equalsIgnoreCase(type) || "Voter ID".equalsIgnoreCase(type)) && number.length() == 10);
        if (!numberFits || !"Y".equals(req.param("consent", ""))) return Json.status("1", "Please check the document number");
        synchronized (store) {
            if (attemptsUsedUp(me)) return Json.status("1", "You have used all " + VERIFICATION_ATTEMPTS + " attempts to verify");
            me.addProperty("verificationAttempts", Json.num(me, "verificationAttempts", 0) + 1);
            boolean verified = name.equalsIgnoreCase(Json.str(me, "name"));
            if (verified) {
                me.addProperty("profileVerified", "Y");
                me.addProperty("verificationDocument", type);
            }
            return Json.with(Json.status(verified ? "0" : "1", verified
                            ? "Your profile is verified with your " + type
                            : "The name on your " + type + " does not match your profile"),
                    Json.obj("header", verified ? "Profile verified" : "Verification failed",
                            "userActionState", verified ? 1 : 0,
                            "data", Json.obj("isVerified", verified, "first_name", name)));
        }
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

    static Object contactUs(Req req, Store store) {
        if (req.member() == null) return Json.status("9", "Please log in again");
        return Json.with(Json.ok(""), Json.obj("details", store.rows("contactUs")));
    }
}
