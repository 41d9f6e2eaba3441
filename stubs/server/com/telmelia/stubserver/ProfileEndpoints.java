/*
 * Part of the replacement REST server (stubs/server): the endpoints of profile detail, similar profiles, the
 * contact engine and the partner-preference suggestions.
 *
 * Contact engine: every action reads and writes the "interests", "shortlists", "blocks", "messages" and
 * "smsSent" collections, so an interest sent here shows in the other member's inbox and every later answer
 * (buttons on a card, profile detail, similar profiles) is computed from what is stored. The buttons that a
 * member sees on another member follow from that state (buttonDetails): no interest yet, interest sent,
 * interest received, accepted, declined, blocked. Contact details are shown to a paid member (subscription
 * "P") once her own number is confirmed by a code
 * where the store marks it pending ("contactOtp" Y: the answer asks for the code), an unverified number of the other
 * ("phoneVerified" N) masked in the contact layer until asked for (phone/display); an unpaid member gets a landing sheet (call on the app, or view the phone), and on view the upgrade
 * sheet. After an interest or an acceptance the answer asks the app to go on to similar profiles, or to the sheet of preference divergences when the other member lies outside
 * the viewer's partner preferences ("dpp" table, seed stubs/server/data/profile.json). A verified member takes
 * interests and reminders from verified members only: an unverified sender gets the verification sheet.
 *
 * The profile page (profile/detail) shows another member from what she saved through My profile: her family page
 * (fi), lifestyle page (li), belief page by her religion (muslimM, christianM, sikhM), horoscope birth details and
 * kundali answers (ai), her videos (media), her verification (verificationStatus, verificationCount); an unpaid
 * viewer gets the contact section (messages.contact), the ways she can be reached behind the upgrade, and the kundli
 * prompt (messages.kundli) while she lacks the compatibility report; a name hidden by its setting comes with a lock
 * (messages.name); the conversation starters (csi) name what the two members hold alike.
 *
 * A profile checksum is the form the app decodes (CommonUtils.hashProfileId): md5 hex of the id, "i", the id.
 */
package com.telmelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ProfileEndpoints implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.post("/api/v1/contacts/postEOI", ProfileEndpoints::postEoi);
        routes.post("/api/v1/contacts/reminder", ProfileEndpoints::reminder);
        routes.post("/api/v1/contacts/cancel", ProfileEndpoints::cancel);
        routes.post("/api/v1/contacts/accept", ProfileEndpoints::accept);
        routes.post("/api/v1/contacts/decline", ProfileEndpoints::decline);
        routes.post("/api/v1/common/ignoreprofile", ProfileEndpoints::ignore);
        routes.post("/api/v1/common/AddBookmark", ProfileEndpoints::shortlist);
        routes.post("/api/v1/contacts/contactDetails", ProfileEndpoints::contactDetails);
        routes.post("/api/v1/contacts/MessageHandle", ProfileEndpoints::message);
        routes.post("/api/v1/phone/display", ProfileEndpoints::phoneDisplay);
        routes.post("/api/v1/phone/SMSContactsToMobile", ProfileEndpoints::smsContacts);
        routes.post("/api/v1/search/ViewSimilarProfiles", ProfileEndpoints::similarProfiles);
        routes.get("/api/v1/profile/detail", ProfileEndpoints::profileDetail);
        routes.get("/api/v1/profile/viewLog", ProfileEndpoints::viewLog);
        routes.post("/api/v1/profile/requestHoroscope", ProfileEndpoints::requestHoroscope);
        routes.post("/api/v1/social/requestPhoto", ProfileEndpoints::requestPhoto);
        routes.post("/api/v1/common/verificationData", ProfileEndpoints::verificationData);
        routes.post("/impression/track", ProfileEndpoints::impression);
        routes.post("/impression/track/videoListing", ProfileEndpoints::impression);
        routes.post("/impression/track/video", ProfileEndpoints::impression);
        routes.post("/api/v1/profile/filter", ProfileEndpoints::filterSettings);
        routes.post("/api/v1/profile/filtersubmit", ProfileEndpoints::filterSubmit);
        routes.post("/api/v1/search/suggestions", ProfileEndpoints::preferenceSuggestions);
    }

    // ---- checksums and members ----

    /** The app's profile checksum of a profile id: md5 hex, "i", the id. */
    public static String checksum(String profileId) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest(profileId.getBytes(StandardCharsets.UTF_8))) {
                hex.append(Integer.toHexString((b & 0xFF) + 0x100).substring(1));
            }
            return hex + "i" + profileId;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The profile id inside a checksum (the text between the first and second 'i'), or null. */
    public static String profileId(String checksum) {
        if (checksum == null) return null;
        String[] parts = checksum.split("i");
        return parts.length > 1 && !parts[1].isEmpty() ? parts[1] : null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The label of a lookup value (lookups.<table>.data[].value -> label), or the value itself. */
    static String label(Store store, String table, String value) {
        JsonElement t = store.table("lookups").get(table);
        if (t != null && t.isJsonObject() && t.getAsJsonObject().get("data") != null
                && t.getAsJsonObject().get("data").isJsonArray()) {
            for (JsonElement e : t.getAsJsonObject().getAsJsonArray("data")) {
                if (e.isJsonObject() && value.equals(Json.str(e.getAsJsonObject(), "value"))) {
                    return Json.str(e.getAsJsonObject(), "label");
                }
            }
        }
        return value;
    }

    private static boolean paid(JsonObject member) {
        return "P".equalsIgnoreCase(Json.str(member, "subscription"));
    }

    /** "5' 2\"" from a height in inches. */
    static String height(JsonObject m) {
        int inches = Json.num(m, "height", 0);
        return inches <= 0 ? "" : (inches / 12) + "' " + (inches % 12) + "\"";
    }

    // ---- stored state between two members ----

    static JsonObject interest(Store store, String sender, String receiver) {
        for (JsonObject i : store.where("interests", o -> sender.equals(Json.str(o, "sender"))
                && receiver.equals(Json.str(o, "receiver")) && !"cancelled".equals(Json.str(o, "status")))) {
            return i;
        }
        return null;
    }

    static boolean blocked(Store store, String by, String profile) {
        return !store.where("blocks", o -> by.equals(Json.str(o, "by")) && profile.equals(Json.str(o, "profile"))).isEmpty();
    }

    static boolean shortlisted(Store store, String by, String profile) {
        return !store.where("shortlists", o -> by.equals(Json.str(o, "by")) && profile.equals(Json.str(o, "profile"))).isEmpty();
    }

    /** A disabled button carries no action, which the app shows without a click handler. */
    static JsonObject button(String iconId, String label, String action, String params, boolean enable) {
        return Json.obj("iconid", iconId, "label", label, "action", enable ? action : null,
                "value", action, "params", params, "enable", enable);
    }

    private static JsonObject shortlistButton(Store store, String viewer, String other) {
        boolean on = shortlisted(store, viewer, other);
        return button(on ? "4" : "3", on ? "Shortlisted" : "Shortlist", "SHORTLIST",
                on ? "&shortlist=false" : "&shortlist=true", true);
    }

    /**
     * The contact buttons that viewer sees on other, in display order, computed from the stored state. Other
     * areas' endpoints (search results, inbox) may use the same for their cards.
     */
    public static JsonObject buttonDetails(Store store, String viewer, String other) {
        JsonArray buttons = new JsonArray();
        String info = null;
        JsonObject sent = interest(store, viewer, other);
        JsonObject received = interest(store, other, viewer);
        if (blocked(store, viewer, other)) {
            info = "You have blocked this profile";
            buttons.add(button("89", "Unblock", "UNDO_IGNORE", "&ignore=0", true));
        } else if ((sent != null && "accepted".equals(Json.str(sent, "status")))
                || (received != null && "accepted".equals(Json.str(received, "status")))) {
            info = "Interest accepted";
            buttons.add(button("91", "View Contact", "CONTACTDETAIL", "", true));
            buttons.add(button("92", "Write Message", "WRITE_MESSAGE", "", true));
            buttons.add(shortlistButton(store, viewer, other));
        } else if (received != null && "pending".equals(Json.str(received, "status"))) {
            info = "This member sent you an interest";
            buttons.add(button("85", "Accept", "ACCEPT", "", true));
            buttons.add(button("88", "Decline", "DECLINE", "", true));
            buttons.add(shortlistButton(store, viewer, other));
        } else if (sent != null && "pending".equals(Json.str(sent, "status"))) {
            boolean reminded = Json.num(sent, "reminders", 0) > 0;
            info = reminded ? "Reminder sent" : "Interest sent";
            buttons.add(button(reminded ? "87" : "83", reminded ? "Reminder Sent" : "Send Reminder", "REMINDER", "", !reminded));
            buttons.add(button("84", "Cancel Interest", "CANCEL_INTEREST", "", true));
            buttons.add(shortlistButton(store, viewer, other));
        } else if ((sent != null && "declined".equals(Json.str(sent, "status")))
                || (received != null && "declined".equals(Json.str(received, "status")))) {
            info = "Interest declined";
            buttons.add(shortlistButton(store, viewer, other));
            buttons.add(button("19", "Block", "IGNORE", "&ignore=1", true));
        } else {
            buttons.add(button("1", "Send Interest", "INITIATE", "", true));
            buttons.add(shortlistButton(store, viewer, other));
            buttons.add(button("19", "Block", "IGNORE", "&ignore=1", true));
        }
        JsonObject details = Json.obj("buttons", buttons, "infobtnlabel", info, "infomsglabel", null, "cansend", sent == null,
                "sent", sent != null, "canchat", true);
        return details;
    }

    // ---- the contact engine ----

    /** The caller and the profile named by profilechecksum, or an error answer. */
    private static Object[] parties(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return new Object[]{Json.status("9", "Please log in again")};
        String otherId = profileId(req.param("profilechecksum", req.param("blockArr[profilechecksum]")));
        JsonObject other = store.member(otherId);
        if (other == null) return new Object[]{Json.status("1", "Profile not found")};
        if (Json.str(me, "profileid").equals(otherId)) return new Object[]{Json.status("1", "This is your own profile")};
        return new Object[]{null, me, other};
    }

    private static JsonObject actionsAnswer(Store store, String message, String viewer, String other) {
        return Json.with(Json.ok(message), Json.obj("buttondetails", buttonDetails(store, viewer, other)));
    }

    /** Verified by visit ("verified", as search reads it) or by a document through the layer ("profileVerified"). */
    static boolean verified(JsonObject m) {
        return "true".equals(Json.str(m, "verified")) || "Y".equals(Json.str(m, "profileVerified"));
    }

    /**
     * A verified member takes interests and reminders only from verified members: an unverified sender's
     * action is not carried out, and the answer carries the verification sheet (actiondetails.errobject).
     */
    static JsonObject verificationRequired(JsonObject me, JsonObject other) {
        if (!verified(other) || verified(me)) return null;
        return Json.with(Json.ok("Verify your profile"), Json.obj("actiondetails", Json.obj("errobject", Json.obj(
                "title", "Verify your profile", "subtitle", Json.str(other, "name") + " takes interests from verified members only",
                "text1", "Verify your profile with a PAN card, voter ID or driving licence", "button", "Verify now"))));
    }

    static Object postEoi(Req req, Store store) {
        synchronized (store) {
            Object[] p = parties(req, store);
            if (p[0] != null) return p[0];
            String me = Json.str((JsonObject) p[1], "profileid");
            JsonObject other = (JsonObject) p[2];
            String otherId = Json.str(other, "profileid");
            if (blocked(store, otherId, me)) return Json.status("1", "This member is not accepting interests");
            JsonObject received = interest(store, otherId, me);
            if (received != null && "pending".equals(Json.str(received, "status"))) {
                return accept(req, store);
            }
            JsonObject restricted = verificationRequired((JsonObject) p[1], other);
            if (restricted != null) return restricted;
            if (interest(store, me, otherId) != null) return Json.status("1", "You have already sent an interest");
            store.insert("interests", Json.obj("id", "i" + store.nextId(), "sender", me, "receiver", otherId,
                    "status", "pending", "time", now(), "message", req.param("draft", "")));
            JsonObject answer = actionsAnswer(store, "Interest sent", me, otherId);
            afterInterest(store, req, answer, me, other);
            return answer;
        }
    }

    static Object reminder(Req req, Store store) {
        synchronized (store) {
            Object[] p = parties(req, store);
            if (p[0] != null) return p[0];
            String me = Json.str((JsonObject) p[1], "profileid");
            String otherId = Json.str((JsonObject) p[2], "profileid");
            JsonObject sent = interest(store, me, otherId);
            if (sent == null || !"pending".equals(Json.str(sent, "status"))) {
                return Json.status("1", "There is no pending interest to remind");
            }
            JsonObject restricted = verificationRequired((JsonObject) p[1], (JsonObject) p[2]);
            if (restricted != null) return restricted;
            if (Json.num(sent, "reminders", 0) > 0) return Json.status("1", "A reminder was already sent");
            sent.addProperty("reminders", Json.num(sent, "reminders", 0) + 1);
            sent.addProperty("remindedAt", now());
            return actionsAnswer(store, "Reminder sent", me, otherId);
        }
    }

    static Object cancel(Req req, Store store) {
        synchronized (store) {
            Object[] p = parties(req, store);
            if (p[0] != null) return p[0];
            String me = Json.str((JsonObject) p[1], "profileid");
            String otherId = Json.str((JsonObject) p[2], "profileid");
            JsonObject sent = interest(store, me, otherId);
            if (sent == null || !"pending".equals(Json.str(sent, "status"))) {
                return Json.status("1", "There is no pending interest to cancel");
            }
            sent.addProperty("status", "cancelled");
            return actionsAnswer(store, "Interest cancelled", me, otherId);
        }
    }

    static Object accept(Req req, Store store) {
        synchronized (store) {
            Object[] p = parties(req, store);
            if (p[0] != null) return p[0];
            String me = Json.str((JsonObject) p[1], "profileid");
            JsonObject other = (JsonObject) p[2];
            String otherId = Json.str(other, "profileid");
            JsonObject received = interest(store, otherId, me);
            if (received == null || !"pending".equals(Json.str(received, "status"))) {
                return Json.status("1", "There is no interest to accept");
            }
            received.addProperty("status", "accepted");
            received.addProperty("answeredAt", now());
            JsonObject answer = actionsAnswer(store, "Interest accepted", me, otherId);
            afterInterest(store, req, answer, me, other);
            return answer;
        }
    }

    static Object decline(Req req, Store store) {
        synchronized (store) {
            Object[] p = parties(req, store);
            if (p[0] != null) return p[0];
            String me = Json.str((JsonObject) p[1], "profileid");
            String otherId = Json.str((JsonObject) p[2], "profileid");
            JsonObject received = interest(store, otherId, me);
            if (received == null || !"pending".equals(Json.str(received, "status"))) {
                return Json.status("1", "There is no interest to decline");
            }
            received.addProperty("status", "declined");
            received.addProperty("answeredAt", now());
            return actionsAnswer(store, "Interest declined", me, otherId);
        }
    }

    /** ignore=1 blocks, ignore=0 takes the block back (the button's params carry the flag). */
    static Object ignore(Req req, Store store) {
        synchronized (store) {
            Object[] p = parties(req, store);
            if (p[0] != null) return p[0];
            String me = Json.str((JsonObject) p[1], "profileid");
            String otherId = Json.str((JsonObject) p[2], "profileid");
            boolean block = !"0".equals(req.param("ignore", req.param("blockArr[action]", "1")));
            store.remove("blocks", o -> me.equals(Json.str(o, "by")) && otherId.equals(Json.str(o, "profile")));
            if (block) store.insert("blocks", Json.obj("by", me, "profile", otherId, "time", now()));
            JsonObject answer = actionsAnswer(store, block ? "Profile blocked" : "Profile unblocked", me, otherId);
            answer.addProperty("status", block ? "ignored" : "unignored");
            return answer;
        }
    }

    /** shortlist=true adds the profile to the caller's shortlist, shortlist=false removes it. */
    static Object shortlist(Req req, Store store) {
        synchronized (store) {
            Object[] p = parties(req, store);
            if (p[0] != null) return p[0];
            String me = Json.str((JsonObject) p[1], "profileid");
            String otherId = Json.str((JsonObject) p[2], "profileid");
            boolean add = !"false".equalsIgnoreCase(req.param("shortlist", "true"));
            store.remove("shortlists", o -> me.equals(Json.str(o, "by")) && otherId.equals(Json.str(o, "profile")));
            if (add) store.insert("shortlists", Json.obj("by", me, "profile", otherId, "time", now()));
            JsonObject answer = Json.ok(add ? "Profile shortlisted" : "Removed from shortlist");
            answer.add("buttondetails", Json.obj("button", shortlistButton(store, me, otherId), "infomsglabel", null));
            return answer;
        }
    }

    /**
     * The contact sheet: a paid member sees the phone and e-mail of the other member (and the SMS offer); an
     * unpaid member first the landing (call on the app, or view the phone), and on view (VIEWCONTACT=1) the
     * upgrade sheet with the membership offer.
     */
    static Object contactDetails(Req req, Store store) {
        synchronized (store) {
            Object[] p = parties(req, store);
            if (p[0] != null) return p[0];
            JsonObject meRow = (JsonObject) p[1];
            JsonObject other = (JsonObject) p[2];
            String me = Json.str(meRow, "profileid");
            String otherId = Json.str(other, "profileid");
            JsonObject pog = Json.obj("nameOfUser", Json.str(other, "username"), "age", Json.str(other, "age"),
                    "height", height(other));
            JsonObject details = Json.obj("headerlabel", Json.str(other, "name"), "pogdata", pog);
            // the caller's own number, which the contact layer's "Did you connect?" row hands to the feedback
            if (paid(meRow)) details.addProperty("selfphonenumber", Json.str(meRow, "phone"));
            JsonObject sections;
            if (paid(meRow) && "Y".equals(Json.str(meRow, "contactOtp"))) {
                // her own number awaits a code (commonOTP / matchOTP, OTP_VIEW_CONTACT) before contacts are shown
                JsonObject answer = Json.ok("Verify your number");
                answer.add("actiondetails", Json.obj("otp_required", "Y"));
                answer.add("buttondetails", buttonDetails(store, me, otherId));
                return answer;
            } else if (paid(meRow) && "N".equals(Json.str(other, "phoneVerified"))) {
                // her number awaits its own code: the contact layer (no sections) shows it masked, and its footer
                // (PHONEVERIFICATION) asks phone/display for it, where the layer offers to report it invalid
                String number = Json.str(other, "phone");
                JsonObject phone = button("018", "Mobile", "CALL", "", true);
                phone.addProperty("value", "+91-******" + number.substring(Math.max(0, number.length() - 4)));
                details.add("contact1", phone);
                details.add("footerbutton", button("018", "View number", "PHONEVERIFICATION", "", true));
                details.addProperty("contactdetailmsg", "The number of " + Json.str(other, "username") + " is not verified yet");
                sections = null;
            } else if (paid(meRow)) {
                JsonObject phone = button("018", "Mobile", "CALL", "", true);
                phone.addProperty("value", "+91-" + Json.str(other, "phone"));
                JsonObject mail = button("020", "E-mail", "MAIL", "", true);
                mail.addProperty("value", Json.str(other, "email"));
                details.add("contact1", phone);
                details.add("contact3", mail);
                sections = Json.obj("title", "Contact details of " + Json.str(other, "name"),
                        "subtitle", "Call or write to " + Json.str(other, "username"),
                        "screentype", "contactdetails");
                store.insert("contactViews", Json.obj("by", me, "profile", otherId, "time", now()));
            } else if (!"1".equals(req.param("VIEWCONTACT"))) {
                // the landing: call on the app, or view the phone (its link asks again with VIEWCONTACT=1)
                sections = Json.obj("title", "Contact " + Json.str(other, "name"),
                        "subtitle", "Call on the app without sharing your number",
                        "contactsleft", "Upgrade to view phone numbers", "screentype", "contactlanding",
                        "actions", Json.arr(List.of(button("93", "Call on the app", "COMM_TYPE_VOICECALL", "", true))),
                        "viewcontact", Json.obj("static", "Or view",
                                "button", button("018", "Phone", "CONTACTDETAIL", "&VIEWCONTACT=1", true)));
            } else {
                sections = Json.obj("title", "Upgrade to see contact details",
                        "subtitle", "Paid members call and write to the members they like",
                        "screentype", "upgrade",
                        "actions", Json.arr(List.of(button("", "View Membership Plans", "MEMBERSHIP", "", true))));
                details.addProperty("paidmembershiptitle", "Become a paid member");
                details.addProperty("strikedprice", "4999");
                details.addProperty("discountedprice", "2999");
                details.addProperty("membershipoffercurrency", "INR");
            }
            details.add("sections", sections);
            JsonObject answer = Json.ok("Contact details");
            // the caller's own ISD at the top, where the app reads it (and copies it into the action details)
            answer.addProperty("selfIsd", "91");
            answer.add("actiondetails", details);
            answer.add("buttondetails", buttonDetails(store, me, otherId));
            return answer;
        }
    }

    /** A message written from the interest card: stored in "messages", which the other member's inbox reads. */
    static Object message(Req req, Store store) {
        synchronized (store) {
            Object[] p = parties(req, store);
            if (p[0] != null) return p[0];
            String me = Json.str((JsonObject) p[1], "profileid");
            String otherId = Json.str((JsonObject) p[2], "profileid");
            String text = req.param("draft", "");
            try {
                text = java.net.URLDecoder.decode(text, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
                // not encoded after all
            }
            if (text.trim().isEmpty()) return Json.status("1", "Write a message");
            if (blocked(store, otherId, me)) return Json.with(Json.status("1", "This member is not accepting messages"),
                    Json.obj("isSent", "false"));
            store.insert("messages", Json.obj("id", "m" + store.nextId(), "sender", me, "receiver", otherId,
                    "text", text, "time", now(), "read", false));
            return Json.with(Json.ok("Message sent"), Json.obj("isSent", "true"));
        }
    }

    /** The phone of the other member, for a paid member whose interest is accepted. */
    static Object phoneDisplay(Req req, Store store) {
        synchronized (store) {
            Object[] p = parties(req, store);
            if (p[0] != null) return p[0];
            JsonObject meRow = (JsonObject) p[1];
            JsonObject other = (JsonObject) p[2];
            JsonObject details = Json.obj("headerlabel", Json.str(other, "name"));
            if (paid(meRow)) {
                JsonObject phone = button("018", "Mobile", "CALL", "", true);
                phone.addProperty("value", "+91-" + Json.str(other, "phone"));
                details.add("contact1", phone);
                details.addProperty("selfphonenumber", Json.str(meRow, "phone"));
            } else {
                details.addProperty("errmsglabel", "Upgrade your membership to see phone numbers");
            }
            JsonObject answer = Json.ok("Phone");
            // no buttondetails: the answer goes to the contact layer, whose buttons carry none to redraw
            answer.add("actiondetails", details);
            return answer;
        }
    }

    /** Sends the other member's contact details to the caller's own mobile: recorded in "smsSent". */
    static Object smsContacts(Req req, Store store) {
        synchronized (store) {
            Object[] p = parties(req, store);
            if (p[0] != null) return p[0];
            JsonObject meRow = (JsonObject) p[1];
            if (!paid(meRow)) return Json.status("1", "Upgrade your membership to get contact details by SMS");
            String me = Json.str(meRow, "profileid");
            String otherId = Json.str((JsonObject) p[2], "profileid");
            store.insert("smsSent", Json.obj("to", Json.str(meRow, "phone"), "by", me, "profile", otherId, "time", now()));
            return Json.ok("Contact details sent to your mobile");
        }
    }

    // ---- similar profiles and divergences ----

    /** Members of the other gender than the caller, like the acted-on profile, not yet contacted or blocked. */
    static List<JsonObject> similar(Store store, String me, JsonObject target) {
        String gender = Json.str(target, "gender");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.where("members", o -> gender.equals(Json.str(o, "gender")))) {
            String id = Json.str(m, "profileid");
            if (id.equals(me) || id.equals(Json.str(target, "profileid"))) continue;
            if (interest(store, me, id) != null || interest(store, id, me) != null) continue;
            if (blocked(store, me, id) || blocked(store, id, me)) continue;
            out.add(m);
        }
        out.sort((a, b) -> Integer.compare(score(b, target), score(a, target)));
        return out;
    }

    private static int score(JsonObject m, JsonObject target) {
        int s = 0;
        for (String k : new String[]{"religion", "caste", "mtongue", "city", "education"}) {
            if (Json.str(m, k).equals(Json.str(target, k))) s++;
        }
        return s;
    }

    /** A member as a listing card (TemplateProfile) with the caller's buttons on it. */
    public static JsonObject card(Store store, String viewer, JsonObject m, String stype) {
        String id = Json.str(m, "profileid");
        JsonObject card = Json.obj("profilechecksum", checksum(id), "profileid", id,
                "username", Json.str(m, "username"), "name_of_user", Json.str(m, "name"),
                "age", Json.str(m, "age") + " yrs", "height", height(m),
                "religion", label(store, "religion", Json.str(m, "religion")),
                "caste", label(store, "caste", Json.str(m, "caste")),
                "mtongue", label(store, "mtongue", Json.str(m, "mtongue")),
                "location", label(store, "city", Json.str(m, "city")),
                "occupation", label(store, "occupation", Json.str(m, "occupation")),
                "income", label(store, "income", Json.str(m, "income")),
                "edu_level_new", label(store, "education", Json.str(m, "education")),
                "userloginstatus", Json.str(m, "lastLogin"), "stype", stype,
                "buttonDetails", buttonDetails(store, viewer, id));
        for (JsonObject photo : store.where("photos", o -> id.equals(Json.str(o, "profileid")))) {
            card.add("photo", Json.obj("url", store.full(Json.str(photo, "url")), "label", Json.str(m, "username")));
            break;
        }
        return card;
    }

    static Object similarProfiles(Req req, Store store) {
        synchronized (store) {
            Object[] p = parties(req, store);
            if (p[0] != null) return p[0];
            String me = Json.str((JsonObject) p[1], "profileid");
            JsonObject target = (JsonObject) p[2];
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject m : similar(store, me, target)) cards.add(card(store, me, m, "SP"));
            JsonObject answer = Json.ok("Similar profiles");
            answer.add("profiles", Json.arr(cards));
            answer.addProperty("result_count", "Members similar to " + Json.str(target, "username"));
            answer.addProperty("no_of_results", String.valueOf(cards.size()));
            answer.addProperty("next_avail", "false");
            answer.addProperty("page_index", "1");
            answer.addProperty("stype", "SP");
            return answer;
        }
    }

    /**
     * After an interest or an acceptance: the partner-preference fields that the other member does not meet
     * become the contextual divergences; with none, the app is sent on to similar profiles when there are any.
     */
    private static void afterInterest(Store store, Req req, JsonObject answer, String me, JsonObject other) {
        JsonObject divergences = "1".equals(req.param("getcontextualdpp")) ? divergences(store, me, other) : new JsonObject();
        boolean any = divergences.size() > 0;
        if (any) {
            answer.add("contextualdpp", divergences);
            JsonObject strict = new JsonObject();
            for (String key : divergences.keySet()) strict.addProperty(key, "N");
            answer.add("contextualfilter", strict);
        }
        answer.addProperty("redirection", any || !similar(store, me, other).isEmpty() ? "true" : "false");
    }

    static JsonObject divergences(Store store, String me, JsonObject other) {
        JsonObject out = new JsonObject();
        JsonObject dpp = store.table("dpp").has(me) && store.table("dpp").get(me).isJsonObject()
                ? store.table("dpp").getAsJsonObject(me) : null;
        if (dpp == null) return out;
        int age = Json.num(other, "age", 0);
        int lAge = Json.num(dpp, "lage", 0);
        int hAge = Json.num(dpp, "hage", 200);
        if (age > 0 && (age < lAge || age > hAge)) {
            JsonArray pairs = new JsonArray();
            pairs.add(Json.obj("key", "LAGE", "existingValue", String.valueOf(lAge), "value", String.valueOf(Math.min(lAge, age))));
            pairs.add(Json.obj("key", "HAGE", "existingValue", String.valueOf(hAge), "value", String.valueOf(Math.max(hAge, age))));
            out.add("P_AGE", pairs);
        }
        divergeList(dpp, other, "religion", "P_RELIGION", out);
        divergeList(dpp, other, "caste", "P_CASTE", out);
        divergeList(dpp, other, "city", "P_CITY", out);
        divergeList(dpp, other, "mtongue", "P_MTONGUE", out);
        return out;
    }

    /** A list the other member's value is not in: the preference key, the value to add and the values held (ids). */
    private static void divergeList(JsonObject dpp, JsonObject other, String field, String key, JsonObject out) {
        JsonElement allowed = dpp.get(field);
        if (allowed == null || !allowed.isJsonArray() || allowed.getAsJsonArray().size() == 0) return;
        String value = Json.str(other, field);
        List<String> held = new ArrayList<>();
        for (JsonElement a : allowed.getAsJsonArray()) held.add(a.getAsString());
        if (held.contains(value)) return;
        JsonArray pairs = new JsonArray();
        pairs.add(Json.obj("key", key, "existingValue", String.join(",", held), "value", value));
        out.add(key, pairs);
    }


    // ---- profile detail ----

    /** A member by checksum, by profile id or by user name (deep links name the user). */
    static JsonObject memberByAnyId(Store store, String id) {
        if (id == null || id.isEmpty()) return null;
        JsonObject m = store.member(profileId(id));
        if (m == null) m = store.member(id);
        if (m == null) m = store.memberByLogin(id);
        return m;
    }

    static JsonObject dppOf(Store store, String profileId) {
        JsonElement e = store.table("dpp").get(profileId);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String labels(Store store, JsonObject dpp, String field, String table) {
        JsonElement e = dpp.get(field);
        if (e == null || !e.isJsonArray()) return "Doesn't matter";
        List<String> out = new ArrayList<>();
        for (JsonElement v : e.getAsJsonArray()) out.add(label(store, table, v.getAsString()));
        return String.join(", ", out);
    }

    private static JsonObject tick(String value, boolean matched) {
        return Json.obj("value", value, "status", matched);
    }

    private static boolean inList(JsonObject dpp, String field, String value) {
        JsonElement e = dpp.get(field);
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) return true;
        for (JsonElement v : e.getAsJsonArray()) if (value.equals(v.getAsString())) return true;
        return false;
    }

    /** One member as the profile page shows it to viewer: details, partner preferences and their ticks. */
    static JsonObject profileInfo(Store store, String viewer, JsonObject m, String stype) {
        String id = Json.str(m, "profileid");
        boolean female = "F".equalsIgnoreCase(Json.str(m, "gender"));
        JsonObject basic = Json.obj("age", Json.num(m, "age", 0), "caste", label(store, "caste", Json.str(m, "caste")),
                "location", label(store, "city", Json.str(m, "city")), "dob", Json.str(m, "dob"),
                "gender", female ? "Female" : "Male", "height", height(m),
                "income", label(store, "income", Json.str(m, "income")),
                "mstatus", label(store, "maritalStatus", Json.str(m, "maritalStatus")),
                "mtongue", label(store, "mtongue", Json.str(m, "mtongue")), "name", Json.str(m, "name"),
                "religionId", Json.str(m, "religion"), "religion", label(store, "religion", Json.str(m, "religion")),
                "userName", Json.str(m, "username"), "yourInfo", Json.str(m, "about"),
                "occupation", label(store, "occupation", Json.str(m, "occupation")), "online", false);
        JsonObject education = Json.obj("education", label(store, "education", Json.str(m, "education")),
                "educationInfo", label(store, "education", Json.str(m, "education")));
        JsonObject career = Json.obj("occupation", label(store, "occupation", Json.str(m, "occupation")),
                "label", "Occupation", "value", label(store, "occupation", Json.str(m, "occupation")));
        JsonObject dpp = dppOf(store, id);
        String ageRange = dpp.has("lage") ? Json.str(dpp, "lage") + " to " + Json.str(dpp, "hage") + " years" : "";
        JsonObject dppOut = Json.obj("aboutPartner", "", "dppAge", ageRange,
                "dppReligion", labels(store, dpp, "religion", "religion"),
                "dppCaste", labels(store, dpp, "caste", "caste"),
                "dppMtongue", labels(store, dpp, "mtongue", "mtongue"),
                "dppCity", labels(store, dpp, "city", "city"));
        JsonObject viewerRow = store.member(viewer);
        JsonObject ticks = new JsonObject();
        if (viewerRow != null) {
            int age = Json.num(viewerRow, "age", 0);
            ticks.add("dppAge", tick(ageRange, age >= Json.num(dpp, "lage", 0) && age <= Json.num(dpp, "hage", 200)));
            ticks.add("dppReligion", tick(labels(store, dpp, "religion", "religion"), inList(dpp, "religion", Json.str(viewerRow, "religion"))));
            ticks.add("dppCaste", tick(labels(store, dpp, "caste", "caste"), inList(dpp, "caste", Json.str(viewerRow, "caste"))));
            ticks.add("dppMtongue", tick(labels(store, dpp, "mtongue", "mtongue"), inList(dpp, "mtongue", Json.str(viewerRow, "mtongue"))));
            ticks.add("dppCity", tick(labels(store, dpp, "city", "city"), inList(dpp, "city", Json.str(viewerRow, "city"))));
        }
        String thumb = "";
        for (JsonObject photo : store.where("photos", o -> id.equals(Json.str(o, "profileid")))) {
            thumb = store.full(Json.str(photo, "url"));
            break;
        }
        JsonObject pic = Json.obj("thumbnailPic", thumb, "picCount", String.valueOf(
                store.where("photos", o -> id.equals(Json.str(o, "profileid"))).size()));
        if (!thumb.isEmpty()) pic.addProperty("url", thumb);
        else if (viewer != null && !viewer.equals(id)) Json.with(pic, photoButton(store, viewer, id));
        JsonObject page = Json.obj("profilechecksum", checksum(id), "stype", stype,
                "shareText", "Have a look at " + Json.str(m, "username") + "'s profile",
                "isIgnored", viewer != null && blocked(store, viewer, id) ? "1" : "0", "showGunascore", "N");
        boolean horoscope = MyProfileEndpoints.hasHoroscope(store, m);
        JsonObject astro = Json.obj("noAstro", horoscope ? 0 : 1, "othersHoroscope", horoscope ? "Y" : "N",
                "toShowHoroscope", horoscope ? "Y" : null, "cityCountry", joined(", ", shown(store, m, "ASTRO_PLACE_BIRTH"),
                        shown(store, m, "ASTRO_COUNTRY_BIRTH")), "dateTime", joined(", ", shown(store, m, "ASTRO_DOB"),
                        shown(store, m, "ASTRO_BTIME")), "rashi", shown(store, m, "RASHI"),
                "nakshatra", shown(store, m, "NAKSHATRA"), "horoMatch", shown(store, m, "HOROSCOPE_MATCH"),
                "requestedHoroscope", viewer != null && !store.where("horoscopeRequests",
                        o -> viewer.equals(Json.str(o, "by")) && id.equals(Json.str(o, "profile"))).isEmpty() ? "1" : "0",
                "viewAstroComp", "Y");
        JsonObject info = Json.obj("bi", basic, "ei", education, "ca", career, "ai", astro, "dpp", dppOut,
                "dppTicks", ticks, "pic", pic, "pageInfo", page,
                "verificationStatus", verified(m), "verificationCount", verifiedBy(m).size(),
                "fi", familyInfo(store, m), "li", lifestyleInfo(store, m),
                "media", Json.obj("video", SearchEndpoints.videoAlbum(store, id)),
                "videoBellyCard", VideoEndpoints.videoBellyCard(store, id, viewer),
                "responseStatusCode", "0", "responseStatusMessage", "Successful");
        beliefs(store, m, info);
        if (viewer != null) info.add("buttonDetails", buttonDetails(store, viewer, id));
        JsonObject messages = new JsonObject();
        boolean another = viewerRow != null && !viewer.equals(id);
        JsonObject nameLock = another ? nameLock(viewerRow, m) : null;
        if (nameLock != null) {
            basic.addProperty("name", "");
            messages.add("name", nameLock);
        }
        if (another) {
            if (!paid(viewerRow)) messages.add("contact", contactTouchPoint(m, nameLock != null));
            info.add("csi", conversationStarters(store, viewerRow, m));
            if (horoscope && !paid(viewerRow) && !store.table("compatibility").has(viewer)) messages.add("kundli", kundliTouchPoint(m, nameLock != null));
        }
        if (messages.size() > 0) info.add("messages", messages);
        return info;
    }

    /** The shown text of a member's own field (as My profile shows it), or null when it is empty. */
    private static String shown(Store store, JsonObject m, String key) {
        String text = MyProfileEndpoints.shown(store, key, MyProfileEndpoints.value(m, key));
        return text.isEmpty() ? null : text;
    }

    /** The non-null parts joined, or null when there are none. */
    private static String joined(String separator, String... parts) {
        List<String> out = new ArrayList<>();
        for (String p : parts) if (p != null) out.add(p);
        return out.isEmpty() ? null : String.join(separator, out);
    }

    /** A yes/no/occasionally answer (Y, N, O) as a phrase: yes, no and sometimes each with their own words. */
    private static String answer(JsonObject m, String key, String yes, String no, String sometimes) {
        switch (MyProfileEndpoints.value(m, key)) {
            case "Y": return yes;
            case "N": return no;
            case "O": return sometimes;
            default: return null;
        }
    }

    /** "2 brothers (1 married)" from the family page's total and married count ("2,1"). */
    private static String siblings(JsonObject m, String key, String one, String many) {
        String[] v = MyProfileEndpoints.value(m, key).split(",");
        if (v[0].trim().isEmpty() || v[0].trim().equals("0")) return null;
        String married = v.length > 1 && !v[1].trim().isEmpty() && !v[1].trim().equals("0") ? " (" + v[1].trim() + " married)" : "";
        return v[0].trim() + " " + (v[0].trim().equals("1") ? one : many) + married;
    }

    /** The family section (fi) from what the member saved on the family page of My profile. */
    private static JsonObject familyInfo(Store store, JsonObject m) {
        String origin = MyProfileEndpoints.value(m, "ANCESTRAL_ORIGIN");
        String nativePlace = origin.isEmpty() ? MyProfileEndpoints.nativePlace(store, m) : origin;
        return Json.obj("myFamily", shown(store, m, "FAMILYINFO"), "familyValues", shown(store, m, "FAMILY_VALUES"),
                "familyType", shown(store, m, "FAMILY_TYPE"), "familyStatus", shown(store, m, "FAMILY_STATUS"),
                "familyIncome", shown(store, m, "FAMILY_INCOME"), "fatherOccupation", shown(store, m, "FAMILY_BACK"),
                "motherOcc", shown(store, m, "MOTHER_OCC"),
                "siblingInfo", joined(", ", siblings(m, "T_BROTHER", "brother", "brothers"), siblings(m, "T_SISTER", "sister", "sisters")),
                "gothra", shown(store, m, "GOTHRA"), "nativePlace", nativePlace.isEmpty() ? null : nativePlace,
                "living", shown(store, m, "PARENT_CITY_SAME"), "diocese", shown(store, m, "DIOCESE"), "sect", shown(store, m, "SECT"));
    }

    /** The lifestyle section (li): house and car only when owned, as the page names any value it is sent as owned. */
    private static JsonObject lifestyleInfo(Store store, JsonObject m) {
        return Json.obj("diet", shown(store, m, "DIET"),
                "drink", answer(m, "DRINK", "Drinks", "Doesn't drink", "Drinks occasionally"),
                "smoke", answer(m, "SMOKE", "Smokes", "Doesn't smoke", "Smokes occasionally"),
                "resStatus", shown(store, m, "RES_STATUS"), "ownHouse", answer(m, "OWN_HOUSE", "Y", null, null),
                "haveCar", answer(m, "HAVE_CAR", "Y", null, null), "language", shown(store, m, "HOBBIES_LANGUAGE"),
                "cook", shown(store, m, "FAV_FOOD"), "hobbies", shown(store, m, "HOBBIES_HOBBY"),
                "interest", shown(store, m, "HOBBIES_INTEREST"), "dressStyle", shown(store, m, "HOBBIES_DRESS"),
                "favCuisine", shown(store, m, "HOBBIES_CUISINE"), "favBook", joined(", ", shown(store, m, "FAV_BOOK"), shown(store, m, "HOBBIES_BOOK")),
                "favMovies", shown(store, m, "FAV_MOVIE"), "favTvShow", shown(store, m, "FAV_TVSHOW"),
                "openToPets", answer(m, "OPEN_TO_PET", "Open to pets", "Not open to pets", null));
    }

    /** The belief questions of the Sikh (4) and Christian (3) belief pages: key, how the answer reads. */
    private static final String[][] SIKH = {{"AMRITDHARI", "Amritdhari"}, {"CUT_HAIR", "Cuts hair"},
            {"TRIM_BEARD", "Trims beard"}, {"WEAR_TURBAN", "Wears a turban"}, {"CLEAN_SHAVEN", "Clean shaven"}};
    private static final String[][] CHRISTIAN = {{"BAPTISED", "Baptised"}, {"READ_BIBLE", "Reads the Bible every day"},
            {"OFFER_TITHE", "Offers tithe regularly"}, {"SPREADING_GOSPEL", "Interested in spreading the gospel"}};

    /** "Baptised: Yes" a line for each answered question. */
    private static String beliefLines(JsonObject m, String[][] questions) {
        List<String> lines = new ArrayList<>();
        for (String[] q : questions) {
            String a = answer(m, q[0], "Yes", "No", "Sometimes");
            if (a != null) lines.add(q[1] + ": " + a);
        }
        return lines.isEmpty() ? null : String.join("\n", lines);
    }

    /** The religious beliefs section by the member's religion: muslimM (2), christianM (3) or sikhM (4), from her belief page. */
    private static void beliefs(Store store, JsonObject m, JsonObject info) {
        String religion = Json.str(m, "religion");
        if (religion.equals("4")) info.addProperty("sikhM", beliefLines(m, SIKH));
        if (religion.equals("3")) info.addProperty("christianM", beliefLines(m, CHRISTIAN));
        if (!religion.equals("2")) return;
        JsonObject muslim = Json.obj("namaz", answer(m, "NAMAZ", "Yes", "No", "Sometimes"),
                "zakat", answer(m, "ZAKAT", "Yes", "No", "Sometimes"), "fasting", answer(m, "FASTING", "Yes", "No", "Sometimes"),
                "umrah_hajj", answer(m, "UMRAH_HAJJ", "Yes", "No", "Sometimes"), "quran", shown(store, m, "QURAN"),
                "hijab", answer(m, "HIJAB_MARRIAGE", "Yes", "No", "Sometimes"),
                "sunnah_beard", answer(m, "SUNNAH_BEARD", "Yes", "No", "Sometimes"),
                "sunnah_cap", answer(m, "SUNNAH_CAP", "Yes", "No", "Sometimes"),
                "working_marriage", answer(m, "WORKING_MARRIAGE", "Open to working after marriage", "Not working after marriage", null));
        for (Map.Entry<String, JsonElement> e : muslim.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                info.add("muslimM", muslim);
                return;
            }
        }
    }

    /** The ways a member is verified: by a visit ("verified") and the document she verified with through the layer. */
    static List<String> verifiedBy(JsonObject m) {
        List<String> ways = new ArrayList<>();
        if ("true".equals(Json.str(m, "verified"))) ways.add("Visit");
        if ("Y".equals(Json.str(m, "profileVerified"))) ways.add(Json.str(m, "verificationDocument"));
        return ways;
    }

    /**
     * The contact section an unpaid viewer gets: the ways the member can be reached (a message and a video call, a
     * call where she has a number) and the upgrade that opens them, also behind each icon.
     */
    private static JsonObject contactTouchPoint(JsonObject m, boolean nameHidden) {
        String name = firstName(m, nameHidden);
        List<String> icons = new ArrayList<>(List.of("Message", "VideoCall"));
        if (!Json.str(m, "phone").isEmpty()) icons.add("Call");
        String msg = "Upgrade your membership to message, call and video call " + name;
        JsonArray buttons = Json.arr(List.of(Json.obj("name", "UPGRADE_NOW", "label", "Upgrade now")));
        return Json.obj("title", "Contact " + name + " directly", "msg", msg, "icons", icons, "buttons", buttons,
                "iconsClickAction", Json.obj("heading", "Upgrade to contact " + name, "msg", msg, "buttons", buttons));
    }

    /** The first name that a viewer may see, or the user name where it is hidden or empty. */
    private static String firstName(JsonObject m, boolean nameHidden) {
        return nameHidden || Json.str(m, "name").trim().isEmpty() ? Json.str(m, "username") : Json.str(m, "name").trim().split(" ")[0];
    }

    /** Whether a member shows her name: "N" from My profile's name setting (DISPLAYNAME) or the name layer (namePrivacy). */
    static boolean showsName(JsonObject m) {
        return !"N".equals(Json.str(m, "displayname")) && !"N".equals(Json.str(m, "namePrivacy"));
    }

    /**
     * The lock on a hidden name: a viewer who hides her own name sees no other member's name (code 103, with the way
     * back to her setting); a member who hides her name shows it to no one (no way to open it).
     */
    private static JsonObject nameLock(JsonObject viewer, JsonObject m) {
        if (!showsName(viewer)) return Json.obj("code", 103, "title", "You have hidden your name",
                "msg", "Members who hide their name can't see the names of other members. Show your name to see theirs.",
                "buttons", Json.arr(List.of(Json.obj("name", "UPDATE_PRIVACY", "label", "Show my name"))));
        if (!showsName(m)) return Json.obj("code", 101, "title", "Name hidden",
                "msg", Json.str(m, "username") + " has chosen to hide the name from other members");
        return null;
    }

    /** The fields two members may hold alike, as the conversation starters name them: member field, lookup, words. */
    private static final String[][] SHARED = {{"mtongue", "mtongue", "You both speak %s"}, {"city", "city", "You both live in %s"},
            {"occupation", "occupation", "You both work as %s"}, {"education", "education", "You both studied %s"}};
    /** The lifestyle pages' lists two members may share an entry of: key, words. */
    private static final String[][] SHARED_LISTS = {{"HOBBIES_HOBBY", "You both enjoy %s"}, {"HOBBIES_INTEREST", "You are both into %s"},
            {"HOBBIES_CUISINE", "You both like %s food"}};

    /** The conversation starters (csi): what the viewer and the member hold alike, from their details and lifestyle pages. */
    private static JsonArray conversationStarters(Store store, JsonObject viewer, JsonObject m) {
        List<String> lines = new ArrayList<>();
        for (String[] f : SHARED) {
            String v = Json.str(m, f[0]);
            if (!v.isEmpty() && v.equals(Json.str(viewer, f[0]))) lines.add(String.format(f[2], label(store, f[1], v)));
        }
        for (String[] f : SHARED_LISTS) {
            List<String> mine = List.of(MyProfileEndpoints.value(viewer, f[0]).split(","));
            for (String v : MyProfileEndpoints.value(m, f[0]).split(",")) {
                if (!v.isEmpty() && mine.contains(v)) lines.add(String.format(f[1], MyProfileEndpoints.shown(store, f[0], v)));
            }
        }
        return Json.arr(lines);
    }

    /** The kundli section's prompt for a viewer who can't see the kundli match (unpaid, without the compatibility report). */
    private static JsonObject kundliTouchPoint(JsonObject m, boolean nameHidden) {
        String name = firstName(m, nameHidden);
        return Json.obj("title", "See how your kundli matches with " + name,
                "msg", "Upgrade your membership to get the kundli match report with " + name,
                "buttons", Json.arr(List.of(Json.obj("name", "UPGRADE_NOW", "label", "Get kundli"))));
    }

    /**
     * The profile page: ids names one or more profiles (checksums, or user names from deep links). The
     * viewer's paid and compatibility-report flags ride along, which pick the dialog of the astro report.
     */
    static Object profileDetail(Req req, Store store) {
        synchronized (store) {
            String viewer = req.memberId();
            JsonArray items = new JsonArray();
            for (String id : req.param("ids", "").split(",")) {
                JsonObject m = memberByAnyId(store, id.trim());
                if (m != null) items.add(profileInfo(store, viewer, m, req.param("stype", "")));
            }
            if (items.size() == 0) {
                JsonObject missing = Json.obj("responseStatusCode", "1", "responseStatusMessage", "This profile does not exist");
                items.add(missing);
            }
            JsonObject me = req.member();
            JsonObject viewerInfo = me == null ? Json.obj("paid", false) : Json.obj(
                    "paid", paid(me), "compatibilitySubscription", store.table("compatibility").has(Json.str(me, "profileid")),
                    "myHoroscope", false, "USERNAME", Json.str(me, "username"), "showVsp", true, "isRenewal", false);
            JsonObject data = Json.with(Json.ok("Successful"), Json.obj("items", items, "viewerInfo", viewerInfo));
            return Json.obj("header", Json.obj("status", 200, "responseStatusCode", "0", "responseStatusMsg", "Successful"),
                    "data", data);
        }
    }

    /** A shown profile page: recorded as a view of that member (who viewed my profile). */
    static Object viewLog(Req req, Store store) {
        synchronized (store) {
            String viewer = req.memberId();
            JsonObject m = memberByAnyId(store, req.param("username"));
            if (viewer == null || m == null) return Json.status("1", "Nothing to log");
            store.insert("profileViews", Json.obj("viewer", viewer, "profile", Json.str(m, "profileid"), "time", now()));
            return Json.ok("Logged");
        }
    }

    static Object requestHoroscope(Req req, Store store) {
        synchronized (store) {
            Object[] p = parties(req, store);
            if (p[0] != null) return p[0];
            String me = Json.str((JsonObject) p[1], "profileid");
            String otherId = Json.str((JsonObject) p[2], "profileid");
            store.insert("horoscopeRequests", Json.obj("by", me, "profile", otherId, "time", now()));
            return Json.ok("Horoscope requested");
        }
    }

    static Object requestPhoto(Req req, Store store) {
        synchronized (store) {
            JsonObject me = req.member();
            if (me == null) return Json.status("9", "Please log in again");
            JsonObject other = memberByAnyId(store, req.param("profileChecksum", req.param("profilechecksum")));
            if (other == null) return Json.status("1", "Profile not found");
            if (!photoAsked(store, Json.str(me, "profileid"), Json.str(other, "profileid"))) {
                store.insert("photoRequests", Json.obj("by", Json.str(me, "profileid"), "profile", Json.str(other, "profileid"), "time", now()));
            }
            return Json.with(Json.ok("Photo requested"), Json.obj("imageButtonDetail",
                    Json.obj("label", "Photo requested", "action", null)));
        }
    }

    /** The photo button of a member with no photo: a request, or "Photo requested" once the viewer has asked. */
    static JsonObject photoButton(Store store, String viewer, String id) {
        boolean asked = viewer != null && photoAsked(store, viewer, id);
        return Json.obj("label", asked ? "Photo requested" : "Request photo", "action", asked ? null : "Request");
    }

    /** Whether the member has asked for the other's photo ("photoRequests": by, profile); she asks once. */
    private static boolean photoAsked(Store store, String by, String id) {
        return !store.where("photoRequests", o -> by.equals(Json.str(o, "by")) && id.equals(Json.str(o, "profile"))).isEmpty();
    }

    static Object verificationData(Req req, Store store) {
        synchronized (store) {
            JsonObject other = memberByAnyId(store, req.param("profilechecksum"));
            if (other == null) return Json.status("1", "Profile not found");
            List<String> documents = verifiedBy(other);
            boolean visit = documents.remove("Visit");
            return Json.with(Json.ok("Verification"), Json.obj("isVerified", verified(other), "fsoVerified", visit,
                    "onlineVerified", String.join(", ", documents)));
        }
    }

    // ---- impressions ----

    static Object impression(Req req, Store store) {
        JsonElement body = req.json();
        if (body == null || !body.isJsonObject()) return Json.status("1", "impression payload required");
        JsonObject row = body.getAsJsonObject().deepCopy();
        row.addProperty("path", req.path());
        row.addProperty("member", req.memberId());
        store.insert("impressions", row);
        return Json.ok("Tracked");
    }

    // ---- recommendation rating: result filters, match counts and preference suggestions ----

    /** The partner-preference fields whose result filter a member switches on or off. */
    private static final String[] FILTER_KEYS = {"AGE", "MSTATUS", "RELIGION", "CASTE", "MTONGUE", "COUNTRY_RES", "CITY_RES", "INCOME"};
    /** Fields a preference suggestion can widen: member field, heading. */
    private static final String[][] WIDEN = {{"religion", "Religion"}, {"caste", "Caste"}, {"mtongue", "Mother tongue"}, {"city", "City"}};

    private static JsonObject filtersOf(JsonObject me) {
        return me.has("filters") && me.get("filters").isJsonObject() ? me.getAsJsonObject("filters") : new JsonObject();
    }

    /** The member's result filters: one Y/N a field, on until the member switches it off. */
    static Object filterSettings(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Not logged in");
        JsonObject saved = filtersOf(me);
        List<JsonObject> rows = new ArrayList<>();
        for (String key : FILTER_KEYS) {
            String on = Json.str(saved, key);
            rows.add(Json.obj("key", key, "val", on.isEmpty() ? "Y" : on));
        }
        return Json.with(Json.ok("Successful"), Json.obj("FILTER", Json.arr(rows)));
    }

    /** Stores every filterArr[KEY]=Y/N sent. */
    static Object filterSubmit(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Not logged in");
        JsonObject saved = filtersOf(me);
        int n = 0;
        for (java.util.Map.Entry<String, String> e : req.params().entrySet()) {
            String k = e.getKey();
            if (k.startsWith("filterArr[") && k.endsWith("]")) {
                saved.addProperty(k.substring(10, k.length() - 1), "N".equalsIgnoreCase(e.getValue()) ? "N" : "Y");
                n++;
            }
        }
        if (n == 0) return Json.status("1", "No filter sent");
        me.add("filters", saved);
        return Json.ok("Filters saved");
    }

    /**
     * isSug=1: values of religion, caste, mother tongue and city that members outside the viewer's partner
     * preference hold, with how many hold each, and as "CNT" how many members the preference finds, widened by the
     * values taken so far on the suggestion screen (each cluster's value, kept under the searchId sent back).
     * Otherwise: how many members the sent preference (lage, hage, religion, caste, mtongue, mstatus, city_res,
     * lincome, hincome) finds, as "CNT".
     */
    static Object preferenceSuggestions(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Not logged in");
        if ("1".equals(req.param("isSug"))) {
            String searchId = req.param("searchId", String.valueOf(store.nextId()));
            JsonObject taken;
            synchronized (store) {
                JsonElement kept = store.table("dppWidening").get(searchId);
                taken = kept != null && kept.isJsonObject() ? kept.getAsJsonObject() : new JsonObject();
                String cluster = req.param("cluster", "");
                if (!cluster.isEmpty()) {
                    taken.addProperty(cluster.toLowerCase(Locale.ROOT), req.param("value", ""));
                    store.table("dppWidening").add(searchId, taken);
                }
            }
            JsonObject dpp = dppOf(store, Json.str(me, "profileid"));
            JsonObject criteria = new JsonObject();
            for (String bound : new String[]{"lage", "hage"}) if (dpp.has(bound)) criteria.add(bound, dpp.get(bound));
            for (String[] f : WIDEN) {
                JsonElement wanted = dpp.get(f[0]);
                if (wanted == null || !wanted.isJsonArray() || wanted.getAsJsonArray().size() == 0) continue;
                List<String> codes = new ArrayList<>();
                for (JsonElement w : wanted.getAsJsonArray()) codes.add(w.getAsString());
                if (!Json.str(taken, f[0]).isEmpty()) codes.add(Json.str(taken, f[0]));
                criteria.addProperty(f[0].equals("city") ? "location" : f[0], String.join(",", codes));
            }
            int count = SearchEndpoints.matches(store, me, criteria, "search").size();
            return Json.with(Json.ok("Successful"), Json.obj("suggestions", Json.arr(widening(store, me)),
                    "CNT", String.valueOf(count), "searchId", searchId));
        }
        JsonObject criteria = new JsonObject();
        for (java.util.Map.Entry<String, String> e : req.params().entrySet()) {
            String k = e.getKey().toLowerCase(Locale.ROOT);
            if (k.equals("issug") || e.getValue() == null) continue;
            criteria.addProperty(k.equals("city_res") ? "location" : k, e.getValue());
        }
        int count = SearchEndpoints.matches(store, me, criteria, "search").size();
        return Json.with(Json.ok("Successful"), Json.obj("CNT", String.valueOf(count)));
    }

    private static List<JsonObject> widening(Store store, JsonObject me) {
        JsonObject dpp = dppOf(store, Json.str(me, "profileid"));
        String gender = "F".equalsIgnoreCase(Json.str(me, "gender")) ? "M" : "F";
        List<JsonObject> groups = new ArrayList<>();
        if (dpp == null) return groups;
        for (String[] f : WIDEN) {
            JsonElement wanted = dpp.get(f[0]);
            if (wanted == null || !wanted.isJsonArray() || wanted.getAsJsonArray().size() == 0) continue;
            java.util.Set<String> have = new java.util.HashSet<>();
            for (JsonElement w : wanted.getAsJsonArray()) have.add(w.getAsString());
            java.util.Map<String, Integer> counts = new java.util.TreeMap<>();
            for (JsonObject m : store.where("members", o -> gender.equalsIgnoreCase(Json.str(o, "gender")))) {
                String v = Json.str(m, f[0]);
                if (!v.isEmpty() && !have.contains(v)) counts.merge(v, 1, Integer::sum);
            }
            if (counts.isEmpty()) continue;
            List<JsonObject> data = new ArrayList<>();
            for (java.util.Map.Entry<String, Integer> c : counts.entrySet()) {
                String name = label(store, f[0], c.getKey());
                data.add(Json.obj("id", c.getKey(), "label", name, "value", name,
                        "count", String.valueOf(c.getValue()), "search_key", f[0], "isMultiple", "Y"));
            }
            groups.add(Json.obj("type", f[0], "heading", f[1], "range", "N", "search_key", f[0], "data", Json.arr(data)));
        }
        return groups;
    }
}
