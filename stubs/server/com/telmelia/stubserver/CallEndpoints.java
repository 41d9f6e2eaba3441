/*
 * Part of the replacement REST server (stubs/server): the voice and video call endpoints.
 *
 * POST /app-communication/communication/v1/push takes the call's CDR as a JSON body (from, to, type, state,
 * channelId, callId, parentCallId, notify). State "Dial" is the caller's pre-check: the callee must be a
 * stored member other than the caller, and an unpaid caller is refused with errorCode contactAction and the
 * upgrade template; an accepted call is stored with a new call id, and the answer carries the callee's card
 * and the tokens the call's signalling login (callLoginToken) and media channel (channelKey) use. Every other
 * state (Ring, Rec, Hold, Res, Fin, Cancel, Decline, Miss, Busy..., a call switch) is recorded on the stored
 * call, and answered with the call's ids; notify is echoed as the answer's status.
 * POST /app-communication/communication/v1/cdr stores a call's event log; GET of it lists the member's calls,
 * newest first, each with the other member's name, photo and checksum and the seconds from Rec to Fin. POST
 * /api/v1/contacts/sendMissedCallAlertSms records the missed-call alert to the callee.
 */
package com.telmelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class CallEndpoints implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.post("/app-communication/communication/v1/push", CallEndpoints::push);
        routes.post("/app-communication/communication/v1/cdr", CallEndpoints::callLog);
        routes.get("/app-communication/communication/v1/cdr", CallEndpoints::callLogs);
        routes.post("/api/v1/contacts/sendMissedCallAlertSms", CallEndpoints::missedCallAlert);
    }

    private static String field(Req req, String name) {
        JsonElement json = req.json();
        if (json != null && json.isJsonObject()) {
            String value = Json.str(json.getAsJsonObject(), name);
            if (value != null) return value;
        }
        return req.param(name);
    }

    private static JsonObject answer(JsonObject items) {
        return Json.obj("header", Json.obj("statusCode", 200, "message", "Successful"), "data", Json.obj("items", items));
    }

    static Object push(Req req, Store store) {
        String state = field(req, "state");
        if ("Dial".equalsIgnoreCase(state)) return dial(req, store);
        String callId = field(req, "callId");
        JsonObject call = callId == null ? null : store.find("calls", "callId", callId);
        if (call == null) {
            return answer(Json.obj("status", false, "errorCode", "error", "error", "Unknown call"));
        }
        call.addProperty("state", state);
        String type = field(req, "type");
        if (type != null) call.addProperty("type", type);
        store.insert("callEvents", Json.obj("callId", callId, "state", state, "from", field(req, "from"),
                "at", System.currentTimeMillis()));
        return answer(Json.obj("status", "true".equals(field(req, "notify")), "callId", callId,
                "parentCallId", Json.str(call, "parentCallId")));
    }

    private static Object dial(Req req, Store store) {
        JsonObject caller = req.member();
        if (caller == null) caller = ProfileEndpoints.memberByAnyId(store, field(req, "from"));
        JsonObject callee = ProfileEndpoints.memberByAnyId(store, field(req, "to"));
        if (callee == null) callee = ProfileEndpoints.memberByAnyId(store, field(req, "profilechecksum"));
        if (caller == null || callee == null
                || Json.str(caller, "profileid").equals(Json.str(callee, "profileid"))) {
            return answer(Json.obj("status", false, "errorCode", "error", "error", "This member can't be called",
                    "errorMsgHeader", "Call failed", "errorMsgFooter", "This member can't be called"));
        }
        String calleeId = Json.str(callee, "profileid");
        JsonObject photo = SearchEndpoints.photo(store, calleeId);
        String photoUrl = photo == null ? "" : store.full(Json.str(photo, "url"));
        if (!"P".equals(Json.str(caller, "subscription"))) {
            return answer(Json.obj("status", false, "errorCode", "contactAction",
                    "actiondetails", Json.obj("headerlabel", "Upgrade to call " + Json.str(callee, "name"),
                            "errmsglabel", "Only paid members can call members. Upgrade your membership to call.",
                            "selfthumbnailurl", photoUrl),
                    "pogProfileId", calleeId, "pogChecksum", ProfileEndpoints.checksum(calleeId)));
        }
        String callId = String.valueOf(store.nextId());
        String channel = field(req, "channelId");
        store.insert("calls", Json.obj("callId", callId, "parentCallId", callId, "from", Json.str(caller, "profileid"),
                "to", calleeId, "type", field(req, "type"), "channelId", channel, "state", "Dial",
                "at", System.currentTimeMillis()));
        return answer(Json.obj("status", true, "callId", callId, "parentCallId", callId,
                "pgProfileId", Json.str(caller, "profileid"), "pogProfileId", calleeId,
                "pogChecksum", ProfileEndpoints.checksum(calleeId), "displayName", Json.str(callee, "name"),
                "age", Json.str(callee, "age"),
                "occupation", SearchEndpoints.label(store, "occupation", Json.str(callee, "occupation")),
                "imageUrl", photoUrl, "imageLargeUrl", photoUrl, "isEligible", 1,
                "callLoginToken", store.token(), "channelKey", store.token()));
    }

    static Object callLog(Req req, Store store) {
        JsonElement json = req.json();
        JsonObject log = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        store.insert("callLogs", Json.deepCopy(log));
        return Json.obj("header", Json.obj("statusCode", 200, "message", "Successful"), "data", new JsonObject());
    }

    private static long at(JsonObject o) {
        return o.has("at") ? o.get("at").getAsLong() : 0;
    }

    static Object callLogs(Req req, Store store) {
        String me = req.memberId();
        if (me == null) return Json.status("9", "Not logged in");
        java.util.List<JsonObject> calls = store.where("calls", c -> me.equals(Json.str(c, "from")) || me.equals(Json.str(c, "to")));
        calls.sort((a, b) -> Long.compare(at(b), at(a)));
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        for (JsonObject call : calls) {
            String callId = Json.str(call, "callId"), other = me.equals(Json.str(call, "from")) ? Json.str(call, "to") : Json.str(call, "from");
            JsonObject member = ProfileEndpoints.memberByAnyId(store, other), photo = SearchEndpoints.photo(store, other);
            long rec = 0, fin = 0;
            for (JsonObject e : store.where("callEvents", e -> callId.equals(Json.str(e, "callId")))) {
                if ("Rec".equals(Json.str(e, "state"))) rec = at(e);
                if ("Fin".equals(Json.str(e, "state"))) fin = at(e);
            }
            items.add(Json.obj("displayName", member == null ? "" : Json.str(member, "name"),
                    "duration", rec > 0 && fin > rec ? (fin - rec) / 1000 : 0, "imageUrl", photo == null ? "" : store.full(Json.str(photo, "url")),
                    "profileChecksum", ProfileEndpoints.checksum(other), "sender", Json.str(call, "from"),
                    "receiver", Json.str(call, "to"), "state", Json.str(call, "state"), "time", at(call),
                    "type", Json.str(call, "type")));
        }
        return Json.obj("header", Json.obj("statusCode", 200, "message", "Successful"), "data", items);
    }

    static Object missedCallAlert(Req req, Store store) {
        JsonObject callee = ProfileEndpoints.memberByAnyId(store, req.param("profilechecksumPOG"));
        if (callee == null) return Json.status("1", "Member not found");
        store.insert("missedCallAlerts", Json.obj("from", req.memberId(), "to", Json.str(callee, "profileid"),
                "type", req.param("type"), "at", System.currentTimeMillis()));
        return Json.ok("Alert sent");
    }
}
