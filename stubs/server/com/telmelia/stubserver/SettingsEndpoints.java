/*
 * Part of the replacement REST server (stubs/server): the endpoints of the settings screens.
 *
 * Privacy settings (settings/privacySettings): with getData=1 the member's privacy choices for photo, profile
 * visibility, each phone number the member has and the voice and video call windows; otherwise the one field
 * sent is stored (privacy for the choice, start and end for a call window) and read back by the next get; with
 * updateAll=1 every call choice sent is stored at once. The
 * photo and phone choices are the member's own fields, which the photo and phone privacy screens set too.
 * Notification categories (notification/getNotificationList, setNotificationSendStatus): the categories of
 * data/settings.json with the member's own on/off state; an update stores the state and answers the category.
 * Notification on/off (notification/notificationSubscriptionStatus, updateNotificationStatus): the member's
 * overall push switch, stored per member.
 * Request a call back (common/requestCallbackLayer): without processQuery the form (the member's phone and
 * e-mail, the query types, the next three days and the hourly slots of a working day); with processQuery=1 the
 * request is checked against those choices and stored.
 * Static pages (static/page?type=): the page of that type from data/settings.json ("staticPages").
 * Another member's photo album (social/getAlbum with that member's profileChecksum, answered through
 * PhotoEndpoints.album): the photo addresses as the owner's photo privacy (the member's "photoPrivacy", which
 * PhotoEndpoints' changePhotoPrivacy sets) allows: all to everyone (A), to paid members (P), or to members with
 * an accepted interest either way (C); otherwise the answer asks for the conditional-access layer instead.
 */
package com.telmelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

public final class SettingsEndpoints implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.post("/api/v1/settings/privacySettings", SettingsEndpoints::privacySettings);
        routes.post("/api/v1/notification/getNotificationList", SettingsEndpoints::notificationList);
        routes.post("/api/v1/notification/setNotificationSendStatus", SettingsEndpoints::notificationSendStatus);
        routes.post("/api/v1/notification/notificationSubscriptionStatus", SettingsEndpoints::subscriptionStatus);
        routes.post("/api/v1/notification/updateNotificationStatus", SettingsEndpoints::updateSubscription);
        routes.post("/api/v1/common/requestCallbackLayer", SettingsEndpoints::requestCallback);
        routes.post("/api/v1/static/page", SettingsEndpoints::staticPage);
    }

    // ---- privacy ----

    /** The member's stored privacy row, created with the defaults (everything shown to all) on first use. */
    static JsonObject privacyOf(Store store, String profileId) {
        JsonObject row = store.find("privacy", "profileid", profileId);
        if (row == null) {
            row = store.insert("privacy", Json.obj("profileid", profileId,
                    "Profile_Visibility", "A",
                    "Voice_Call_Privacy", "A", "Voice_Call_Start", "", "Voice_Call_End", "",
                    "Video_Call_Privacy", "C", "Video_Call_Start", "", "Video_Call_End", ""));
        }
        return row;
    }

    /**
     * Who may see each phone number: the member's own fields, the ones the phone privacy screen sets through
     * editsubmit (editFieldArr[SHOWPHONE_MOB] and the others, stored lower-cased on the member).
     */
    private static final java.util.Map<String, String> PHONE_FIELDS = java.util.Map.of(
            "Mobile_No", "showphone_mob", "Alternate_Number", "showalt_mobile", "Landline_Number", "showphone_res");

    private static String phoneShown(JsonObject member, String field) {
        String v = Json.str(member, PHONE_FIELDS.get(field));
        return v.isEmpty() ? "Y" : v;
    }

    /** Who may see the member's photos; the member's own field, shared with the photo screens. */
    static String photoPrivacyOf(JsonObject member) {
        String v = Json.str(member, "photoPrivacy");
        return v.isEmpty() ? "A" : v;
    }

    private static JsonObject tuple(String title, String value, String status) {
        return Json.obj("TITLE", title, "VALUE", value, "STATUS", status);
    }

    private static JsonObject callTuple(JsonObject p, String kind) {
        return Json.obj("TITLE", kind + " call", "STATUS", Json.str(p, kind + "_Call_Privacy"),
                "START", Json.str(p, kind + "_Call_Start"), "END", Json.str(p, kind + "_Call_End"));
    }

    static Object privacySettings(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        JsonObject p = privacyOf(store, Json.str(member, "profileid"));
        if ("1".equals(req.param("getData"))) {
            JsonObject val = new JsonObject();
            val.add("Photo_Privacy", tuple("Photo privacy", "", photoPrivacyOf(member)));
            val.add("Profile_Visibility", tuple("Profile visibility", "", Json.str(p, "Profile_Visibility")));
            val.add("Mobile_No", tuple("Mobile number", Json.str(member, "phone"), phoneShown(member, "Mobile_No")));
            val.add("Alternate_Number", tuple("Alternate number", Json.str(member, "altPhone"), phoneShown(member, "Alternate_Number")));
            val.add("Landline_Number", tuple("Landline number", Json.str(member, "landline"), phoneShown(member, "Landline_Number")));
            val.add("Voice_Call_Settings", callTuple(p, "Voice"));
            val.add("Video_Call_Settings", callTuple(p, "Video"));
            return Json.with(Json.ok("Success"), Json.obj("responseVal", val));
        }
        if ("1".equals(req.param("updateAll"))) {
            // the suitable-time-to-call layer sends every call choice at once as a form (its values
            // percent-encoded twice by the app's request interceptor): voice_call_privacy, voice_call_start_time,
            // voice_call_end_time and the same for video
            for (String kind : new String[] {"Voice", "Video"}) {
                String k = kind.toLowerCase() + "_call_";
                String[][] fields = {{"privacy", "_Call_Privacy"}, {"start_time", "_Call_Start"}, {"end_time", "_Call_End"}};
                for (String[] f : fields) {
                    if (req.has(k + f[0])) p.addProperty(kind + f[1], java.net.URLDecoder.decode(req.param(k + f[0]), java.nio.charset.StandardCharsets.UTF_8));
                }
            }
            return Json.ok("Your privacy settings have been saved");
        }
        String field = req.param("field");
        if (field == null || field.isEmpty()) return Json.status("1", "Please choose a setting");
        switch (field) {
            case "Photo_Privacy":
                if (!req.has("privacy")) return Json.status("1", "Please choose an option");
                member.addProperty("photoPrivacy", req.param("privacy"));
                break;
            case "Mobile_No":
            case "Alternate_Number":
            case "Landline_Number":
                if (!req.has("privacy")) return Json.status("1", "Please choose an option");
                member.addProperty(PHONE_FIELDS.get(field), req.param("privacy"));
                break;
            case "Profile_Visibility":
            case "Voice_Call_Privacy":
            case "Video_Call_Privacy":
                if (!req.has("privacy")) return Json.status("1", "Please choose an option");
                p.addProperty(field, req.param("privacy"));
                break;
            case "Voice_Call_Settings":
            case "Video_Call_Settings": {
                String kind = field.startsWith("Voice") ? "Voice" : "Video";
                if (req.has("start")) p.addProperty(kind + "_Call_Start", req.param("start"));
                if (req.has("end")) p.addProperty(kind + "_Call_End", req.param("end"));
                break;
            }
            default:
                return Json.status("1", "Unknown setting " + field);
        }
        return Json.ok("Your privacy settings have been saved");
    }

    // ---- notification categories ----

    private static JsonObject notificationStateOf(Store store, String profileId) {
        JsonObject row = store.find("notificationState", "profileid", profileId);
        if (row == null) {
            row = store.insert("notificationState", Json.obj("profileid", profileId, "subscribed", "Y"));
        }
        return row;
    }

    private static JsonObject category(JsonObject def, JsonObject state) {
        String key = Json.str(def, "notification_key");
        JsonElement on = state.get("key_" + key);
        return Json.obj("label", Json.str(def, "label"), "sub_label", Json.str(def, "sub_label"),
                "notification_key", key, "enabled", on == null || on.getAsBoolean());
    }

    static Object notificationList(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        JsonObject state = notificationStateOf(store, Json.str(member, "profileid"));
        JsonArray list = new JsonArray();
        for (JsonElement def : store.rows("notificationCategories")) list.add(category(def.getAsJsonObject(), state));
        return Json.with(Json.ok("Success"), Json.obj("notification_details", list));
    }

    static Object notificationSendStatus(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String key = req.param("notificationKey");
        JsonObject def = store.find("notificationCategories", "notification_key", key);
        if (def == null) return Json.status("1", "Unknown notification category");
        String enabled = req.param("enabled");
        if (!"true".equalsIgnoreCase(enabled) && !"false".equalsIgnoreCase(enabled)) {
            return Json.status("1", "enabled must be true or false");
        }
        JsonObject state = notificationStateOf(store, Json.str(member, "profileid"));
        state.addProperty("key_" + key, Boolean.parseBoolean(enabled.toLowerCase()));
        return Json.with(Json.ok("Saved"), Json.obj("notificationToggleState", category(def, state)));
    }

    // ---- overall on/off ----

    static Object subscriptionStatus(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        JsonObject state = notificationStateOf(store, Json.str(member, "profileid"));
        return Json.with(Json.ok("Success"), Json.obj("result", Json.obj("notificationStatus", Json.str(state, "subscribed"))));
    }

    static Object updateSubscription(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String status = req.param("notificationStatus");
        if (!"Y".equals(status) && !"N".equals(status)) return Json.status("1", "notificationStatus must be Y or N");
        JsonObject state = notificationStateOf(store, Json.str(member, "profileid"));
        state.addProperty("subscribed", status);
        if (req.has("registrationid")) state.addProperty("registrationid", req.param("registrationid"));
        return Json.ok(status.equals("Y") ? "Notifications are on" : "Notifications are off");
    }

    // ---- request a call back ----

    private static JsonObject queryOptions() {
        return Json.obj("M", "Membership and payments", "P", "Profile and app help");
    }

    private static JsonObject dateOptions() {
        JsonObject o = new JsonObject();
        LocalDate day = LocalDate.now();
        String[] names = {"Today", "Tomorrow", "Day after tomorrow"};
        for (int i = 0; i < names.length; i++) o.addProperty(day.plusDays(i).toString(), names[i]);
        return o;
    }

    private static JsonObject timeOptions() {
        JsonObject o = new JsonObject();
        for (int h = 10; h <= 18; h++) {
            int shown = h > 12 ? h - 12 : h;
            o.addProperty(String.format("%02d:00", h), String.format("%02d:00 %s", shown, h < 12 ? "AM" : "PM"));
        }
        return o;
    }

    static Object requestCallback(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        if (!"1".equals(req.param("processQuery"))) {
            return Json.with(Json.ok("Success"), Json.obj("status", "",
                    "top_placeholder", "Tell us when to call you and what it is about",
                    "phone_autofill", Json.str(member, "phone"), "email_autofill", Json.str(member, "email"),
                    "query_question", "What is your query about?", "query_options", queryOptions(),
                    "date_text", "Date", "date_option", dateOptions(),
                    "startTime_text", "Time", "startTime_option", timeOptions()));
        }
        String email = req.param("email", "");
        String phone = req.param("phone", "");
        String type = req.param("query_type", "");
        String date = req.param("date", "");
        String time = req.param("startTime", "").replace('_', ':');
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Json.status("1", "Please provide a valid email");
        if (!phone.matches("\\+?[0-9]{6,15}")) return Json.status("1", "Please provide a valid phone number");
        if (!queryOptions().has(type)) return Json.status("1", "Please choose your query");
        if (!dateOptions().has(date)) return Json.status("1", "Please choose a date");
        if (!timeOptions().has(time)) return Json.status("1", "Please choose a time");
        store.insert("callbackRequests", Json.obj("id", store.nextId(), "profileid", Json.str(member, "profileid"),
                "email", email, "phone", phone, "queryType", type, "date", date, "startTime", time,
                "source", req.param("callbackSource", "")));
        return Json.with(Json.ok("We will call you back"), Json.obj("status", "Success"));
    }

    // ---- static pages ----

    static Object staticPage(Req req, Store store) {
        JsonElement page = store.table("staticPages").get(req.param("type", ""));
        if (page == null || !page.isJsonPrimitive()) return Json.status("1", "Page not found");
        return Json.with(Json.ok("Success"), Json.obj("data", page.getAsString()));
    }

    // ---- photo album ----

    private static boolean accepted(Store store, String a, String b) {
        JsonObject one = ProfileEndpoints.interest(store, a, b);
        JsonObject two = ProfileEndpoints.interest(store, b, a);
        return (one != null && "accepted".equals(Json.str(one, "status")))
                || (two != null && "accepted".equals(Json.str(two, "status")));
    }

    static Object memberAlbum(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Not logged in");
        String ownerId = ProfileEndpoints.profileId(req.param("profileChecksum", req.param("profilechecksum")));
        JsonObject owner = store.member(ownerId);
        if (owner == null) return Json.status("1", "Profile not found");
        String viewer = Json.str(me, "profileid");
        String rule = photoPrivacyOf(owner);
        boolean allowed = viewer.equals(ownerId) || "A".equals(rule)
                || ("P".equals(rule) && SearchEndpoints.paid(me))
                || ("C".equals(rule) && accepted(store, viewer, ownerId));
        if (!allowed) return Json.with(Json.ok("Photos are visible on condition"), Json.obj("showConditionalPhotoLayer", "1"));
        JsonArray urls = new JsonArray();
        for (JsonObject p : store.where("photos", o -> ownerId.equals(Json.str(o, "profileid")))) urls.add(store.full(Json.str(p, "url")));
        return Json.with(Json.ok("Success"), Json.obj("albumUrls", urls));
    }
}
