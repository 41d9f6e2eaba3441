/*
 * Part of the replacement REST server (stubs/server): the chat endpoints.
 *
 * Chat credentials: POST /app-auth/auth/v1/chat hands the logged-in member an XMPP account on the chat server
 * (prosody on 127.0.0.1, domain "localhost", see stubs/prosody) and registers it there: the account (user = the
 * member's profile id, a password made once per member) and its roster (the members it has an interest with,
 * in the groups the app's chat list reads: acceptance, intsent, intrec; named "username|checksum" as the list parses
 * it) are written to prosody's plain-text
 * store under $PROSODY_DIR/data (system property prosody.dir or env PROSODY_DIR, default
 * /tmp/telmelia-prosody), which prosody reads at each login.
 *
 * Message history (the app's background sync): GET /app-communication/communication/v2/message pages through the
 * stored messages between the member and one other member (pogChecksum): order=desc gives those before `time`,
 * newest first, order=asc those after it, oldest first, 20 a page, with `last` when no more remain.
 * GET /app-communication/communication/v2/messageSyncProfiles?time= names (by profile checksum) the members with
 * messages to or from the member since `time`, and the new sync time.
 *
 * The hangout event (data file chat.json, table hangoutEvent): its rules page, sign-up and FAQ (/v1/event/...), the
 * home page with its sections and profile lists of members online, and the pass consent. The page's userType is
 * computed from the member: PAID for a paid subscription, otherwise FREE_FIRST before signing up and FREE_SECOND
 * after; an event pass is shown until the member availed or ignored it.
 *
 * The chat contacts' profile cards (vCards): GET /jsprofile/v2/profiles?pfids=<checksums, comma-separated>&view=vcard
 * gives each named member's profile id, username, age, height, occupation, caste, mother tongue, income, marital
 * status and first photo, keyed by profile id in the app.
 *
 * The chat server's calls (stubs/prosody/mod_telmelia_chat.lua, which reads this server's address from
 * $PROSODY_DIR/data/rest_url, written with each credential hand-out): GET /api/v1/chat/preChatCheck?viewer=&other=
 * is the chat window's pre-chat template, computed from the stored interests, blocks and the viewer's
 * subscription: chat is open once an interest between the two is accepted (and a paid member may then call the
 * other directly, audioCallAction "direct"); before that a paid member may write
 * (his message goes with an interest, POST /api/v1/chat/sendEOI), the receiver of an interest may accept or
 * decline, and an unpaid member is offered the membership. POST /app-communication/communication/v2/archive
 * stores a chat message that the chat server delivered, for the history calls above.
 *
 * The chat list's online tab: GET /app-listing/listings/v1/discover?type=chatdpp lists the members online now
 * (a session under half an hour old) who meet the member's partner preference, and
 * GET /app-listing/listings/v1/activities?source=chat&listing=shortlist those online whom the member shortlisted.
 */
package com.telmelia.stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public final class ChatEndpoints implements Endpoints {

    /** The XMPP domain of the members' accounts. */
    static final String DOMAIN = "localhost";
    /** How long handed-out credentials stay valid. */
    static final long CREDENTIAL_LIFETIME_MS = 24L * 60 * 60 * 1000;

    @Override
    public void register(Routes routes) {
        routes.post("/app-auth/auth/v1/chat", ChatEndpoints::credentials);
        routes.get("/app-communication/communication/v2/message", ChatEndpoints::history);
        routes.get("/app-communication/communication/v2/messageSyncProfiles", ChatEndpoints::syncProfiles);
        routes.get("/v1/event/rulesPage", ChatEndpoints::rulesPage);
        routes.get("/v1/event/signup", ChatEndpoints::signUp);
        routes.get("/v1/event/faq", ChatEndpoints::faq);
        routes.get("/v1/event/homePage", ChatEndpoints::homePage);
        routes.get("/v1/event/profiles", ChatEndpoints::eventProfiles);
        routes.post("/app-communication/communication/event/v1/trackpassconsent", ChatEndpoints::passConsent);
        routes.get("/api/v1/chat/preChatCheck", ChatEndpoints::preChatCheck);
        routes.post("/app-communication/communication/v2/archive", ChatEndpoints::archive);
        routes.post("/api/v1/chat/sendEOI", ChatEndpoints::sendEoi);
        routes.get("/jsprofile/v2/profiles", ChatEndpoints::vCards);
        routes.get("/app-listing/listings/v1/discover", ChatEndpoints::onlineMatches);
        routes.get("/app-listing/listings/v1/activities", ChatEndpoints::onlineMatches);
    }

    /** Online members of the other gender: type=chatdpp those meeting the preference, listing=shortlist the shortlisted. */
    static Object onlineMatches(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Not logged in");
        String id = Json.str(me, "profileid");
        boolean shortlist = "shortlist".equals(req.param("listing", ""));
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        for (JsonObject m : SearchEndpoints.matches(store, me, Json.obj("online", "1"), shortlist ? "" : "partnermatches")) {
            String other = Json.str(m, "profileid");
            if (shortlist && !ProfileEndpoints.shortlisted(store, id, other)) continue;
            items.add(Json.obj("profileid", other, "profileChecksum", ProfileEndpoints.checksum(other),
                    "username", Json.str(m, "username"), "displayName", Json.str(m, "name")));
        }
        JsonObject data = Json.obj("items", items, "totalCount", String.valueOf(items.size()), "pollTime", System.currentTimeMillis());
        return Json.obj("header", Json.obj("status", 200, "message", "Successful"), "data", data);
    }

    static JsonObject wrapped(Object data) {
        return Json.obj("header", Json.obj("statusCode", 200, "message", "Successful"), "data", data);
    }

    static String userType(Store store, JsonObject member) {
        if (member == null) return "LOGGEDOUT";
        if ("P".equals(Json.str(member, "subscription"))) return "PAID";
        String id = Json.str(member, "profileid");
        return store.where("hangoutSignups", r -> id.equals(Json.str(r, "profileid"))).isEmpty() ? "FREE_FIRST" : "FREE_SECOND";
    }

    static Object rulesPage(Req req, Store store) {
        JsonObject event = store.table("hangoutEvent");
        JsonObject member = req.member();
        String type = userType(store, member);
        // the page's sticky bar: REGISTER offers the sign-up, NONE tells a signed-up member he is in
        String id = member == null ? "" : Json.str(member, "profileid");
        boolean signedUp = !store.where("hangoutSignups", r -> id.equals(Json.str(r, "profileid"))).isEmpty();
        JsonObject cta = Json.obj("type", signedUp ? "NONE" : "REGISTER", "label", "Sign up", "landing", "/v1/event/signup");
        JsonObject data = Json.obj("eventId", Json.str(event, "eventId"), "eventName", Json.str(event, "eventName"),
                "signUpCount", store.rows("hangoutSignups").size(), "userType", type,
                "passMessage", Json.str(event, "passMessage"), "joinMsg", Json.str(event, "joinMsg"),
                "benefits", event.get("benefits"), "howItWorks", event.get("details"),
                "snackBar", Json.obj("title", Json.str(event, "eventName"), "subtitle", Json.str(event, "joinMsg"), "cta", cta),
                "welcomeText", event.get("welcomeText"), "spamInfo", Json.str(event, "spamInfo"),
                "faq", Json.obj("title", Json.str(event, "faqTitle"), "subtitle", "", "text", Json.str(event, "faqLink"),
                        "url", "/v1/event/faq"));
        return wrapped(data);
    }

    static Object signUp(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String id = Json.str(member, "profileid");
        synchronized (store) {
            if (store.where("hangoutSignups", r -> id.equals(Json.str(r, "profileid"))).isEmpty()) {
                store.insert("hangoutSignups", Json.obj("profileid", id, "time", System.currentTimeMillis()));
            }
        }
        JsonObject event = store.table("hangoutEvent");
        return wrapped(Json.obj("registered", true, "title", "You are signed up for " + Json.str(event, "eventName"),
                "subtitles", Json.arr(java.util.Arrays.asList(Json.str(event, "joinMsg")))));
    }

    static Object faq(Req req, Store store) {
        JsonObject event = store.table("hangoutEvent");
        com.google.gson.JsonArray items = event.getAsJsonArray("faq");
        return wrapped(Json.obj("title", Json.str(event, "faqTitle"), "count", items.size(), "qnA", items));
    }

    static boolean passDecided(Store store, String profileId) {
        return !store.where("hangoutPasses", r -> profileId.equals(Json.str(r, "profileid"))).isEmpty();
    }

    static Object homePage(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        JsonObject event = store.table("hangoutEvent");
        String id = Json.str(member, "profileid");
        long durationMs = Json.num(event, "durationMinutes", 60) * 60_000L;
        com.google.gson.JsonArray components = new com.google.gson.JsonArray();
        components.add(Json.obj("secPosition", 0, "type", "ChatSection", "title", "Your chats"));
        components.add(Json.obj("secPosition", 1, "type", "JoinSoonSection", "title", "Members online now",
                "url", "/v1/event/profiles"));
        JsonObject data = Json.obj("eventLive", event.get("live").getAsBoolean(), "eventBenefits", event.get("benefits"),
                "timer", durationMs, "extendedTimer", 0, "eventName", Json.str(event, "eventName"),
                "showHangoutsPass", !passDecided(store, id), "components", components,
                "offerMessage", Json.str(event, "joinMsg"),
                "snackBar", Json.obj("title", "Unlock your event pass", "subtitle", Json.str(event, "passMessage"),
                        "cta", Json.obj("type", "UNLOCK", "label", "Unlock", "landing", "")),
                "userType", userType(store, member));
        return wrapped(data);
    }

    /** Members of the other gender, as profile cards, one page of 10. */
    static Object eventProfiles(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Not logged in");
        int page = Math.max(1, req.intParam("page", 1));
        List<JsonObject> others = store.where("members", m -> !Json.str(m, "gender").equals(Json.str(me, "gender")));
        com.google.gson.JsonArray cards = new com.google.gson.JsonArray();
        int from = (page - 1) * 10;
        for (int i = from; i < Math.min(others.size(), from + 10); i++) {
            JsonObject m = others.get(i);
            cards.add(Json.obj("profileid", Json.str(m, "profileid"), "username", Json.str(m, "username"),
                    "displayName", Json.str(m, "name"), "gender", Json.str(m, "gender"), "age", Json.str(m, "age"),
                    "cityRes", Json.str(m, "city"), "subscription", Json.str(m, "subscription")));
        }
        boolean more = others.size() > from + 10;
        return wrapped(Json.obj("profiles", cards, "no_of_results", others.size(),
                "next_avail", more ? String.valueOf(page + 1) : null, "page_index", page));
    }

    static Object passConsent(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String action = req.param("eventPassAction", "");
        String id = Json.str(member, "profileid");
        synchronized (store) {
            store.remove("hangoutPasses", r -> id.equals(Json.str(r, "profileid")));
            store.insert("hangoutPasses", Json.obj("profileid", id, "action", action, "time", System.currentTimeMillis()));
        }
        return wrapped(Json.obj("status", action.toLowerCase(java.util.Locale.ROOT)));
    }

    static final int PAGE = 20;

    /** A stored message's time in epoch milliseconds ("yyyy-MM-dd HH:mm:ss", UTC, or a number). */
    static long time(JsonObject message) {
        String t = Json.str(message, "time");
        if (t == null || t.isEmpty()) return 0;
        if (t.matches("\\d+")) return Long.parseLong(t);
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(t).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    static Object history(Req req, Store store) {
        String me = req.memberId();
        if (me == null) return Json.status("9", "Not logged in");
        String other = req.param("pogChecksum");
        long at = Long.parseLong(req.param("time", "0"));
        boolean newer = "asc".equalsIgnoreCase(req.param("order", "desc"));
        List<JsonObject> between = store.where("messages", m ->
                (me.equals(Json.str(m, "sender")) && other != null && other.equals(Json.str(m, "receiver")))
                || (me.equals(Json.str(m, "receiver")) && other != null && other.equals(Json.str(m, "sender"))));
        List<JsonObject> page = new java.util.ArrayList<>();
        for (JsonObject m : between) if (newer ? time(m) > at : time(m) < at) page.add(m);
        page.sort((a, b) -> newer ? Long.compare(time(a), time(b)) : Long.compare(time(b), time(a)));
        boolean last = page.size() <= PAGE;
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        for (JsonObject m : page.subList(0, Math.min(PAGE, page.size()))) {
            items.add(Json.obj("id", Json.str(m, "id"), "chatId", Json.str(m, "id"), "message", Json.str(m, "text"),
                    "sender", Json.str(m, "sender"), "receiver", Json.str(m, "receiver"),
                    "createTime", time(m), "updateTime", time(m),
                    "seen", m.has("read") && m.get("read").getAsBoolean() ? "Y" : "N"));
        }
        JsonObject data = Json.obj("items", items, "last", last, "canChat", true, "pagination", PAGE);
        // the app reads the history's header status under "status" (GenericHeaderModel)
        return Json.obj("header", Json.obj("status", 200, "message", "Successful"), "data", data);
    }

    static Object syncProfiles(Req req, Store store) {
        String me = req.memberId();
        if (me == null) return Json.status("9", "Not logged in");
        long since = Long.parseLong(req.param("time", "0"));
        java.util.Set<String> others = new java.util.TreeSet<>();
        for (JsonObject m : store.where("messages", m -> time(m) > since)) {
            if (me.equals(Json.str(m, "sender"))) others.add(ProfileEndpoints.checksum(Json.str(m, "receiver")));
            else if (me.equals(Json.str(m, "receiver"))) others.add(ProfileEndpoints.checksum(Json.str(m, "sender")));
        }
        JsonObject data = Json.obj("syncProfileIds", Json.arr(others), "removeProfileIds", new com.google.gson.JsonArray(),
                "communicationSyncTime", System.currentTimeMillis());
        return Json.with(Json.ok("Successful"), Json.obj("data", data));
    }

    static Object credentials(Req req, Store store) throws IOException {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String profileId = Json.str(member, "profileid");
        JsonObject account;
        synchronized (store) {
            account = store.find("chatAccounts", "user", profileId);
            if (account == null) {
                account = store.insert("chatAccounts", Json.obj("user", profileId, "hash", store.token()));
            }
        }
        registerOnChatServer(store, profileId, Json.str(account, "hash"));
        if (req.header("Host") != null) write(new File(dataDir(), "rest_url"), "http://" + req.header("Host") + "\n");
        JsonObject data = Json.obj("user", profileId, "hash", Json.str(account, "hash"),
                "credentialExpiry", System.currentTimeMillis() + CREDENTIAL_LIFETIME_MS,
                "userStatus", "P".equals(Json.str(member, "subscription")) ? "Paid" : "Free");
        return Json.with(Json.ok("Successful"), Json.obj("data", data));
    }

    /** The pre-chat template the chat window reads from the answer to its check message. */
    static Object preChatCheck(Req req, Store store) {
        synchronized (store) {
            String viewer = req.param("viewer");
            String other = req.param("other");
            JsonObject me = store.member(viewer);
            if (me == null || store.member(other) == null) return Json.status("1", "Profile not found");
            boolean paid = "P".equalsIgnoreCase(Json.str(me, "subscription"));
            JsonObject sent = ProfileEndpoints.interest(store, viewer, other);
            JsonObject received = ProfileEndpoints.interest(store, other, viewer);
            boolean blocked = ProfileEndpoints.blocked(store, viewer, other) || ProfileEndpoints.blocked(store, other, viewer);
            boolean accepted = !blocked && ((sent != null && "accepted".equals(Json.str(sent, "status")))
                    || (received != null && "accepted".equals(Json.str(received, "status"))));
            boolean pendingReceived = received != null && "pending".equals(Json.str(received, "status"));
            JsonObject details = ProfileEndpoints.buttonDetails(store, viewer, other);
            details.addProperty("canchat", accepted);
            details.addProperty("canVideoChat", accepted);
            details.addProperty("canAudioChat", accepted);
            details.addProperty("isPaid", paid);
            // a paid member calls an accepted contact straight from the chat window
            if (accepted && paid) details.addProperty("audioCallAction", "direct");
            if (accepted) {
                details.addProperty("infomsglabel", "Interest accepted, continue chat");
            } else if (pendingReceived) {
                details.addProperty("infomsglabel", "Accept the interest to start a chat");
            } else if (!blocked && !paid) {
                details.addProperty("infomsglabel", "Only paid members can start a chat before the interest is accepted");
                details.addProperty("infobtnlabel", "Become a paid member");
                details.addProperty("infobtnaction", "MEMBERSHIP");
            }
            return Json.obj("data", Json.obj("buttondetails", details));
        }
    }

    static Object vCards(Req req, Store store) {
        if (req.memberId() == null) return Json.status("9", "Not logged in");
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        for (String checksum : req.param("pfids", "").split(",")) {
            JsonObject m = store.member(String.valueOf(ProfileEndpoints.profileId(checksum)));
            if (m == null) continue;
            String id = Json.str(m, "profileid");
            List<JsonObject> photos = store.where("photos", o -> id.equals(Json.str(o, "profileid")));
            items.add(Json.obj("profileid", id, "profilechecksum", ProfileEndpoints.checksum(id),
                    "username", Json.str(m, "username"), "gender", Json.str(m, "gender"), "age", Json.str(m, "age"),
                    "height", ProfileEndpoints.height(m),
                    "occupation", ProfileEndpoints.label(store, "occupation", Json.str(m, "occupation")),
                    "caste", ProfileEndpoints.label(store, "caste", Json.str(m, "caste")),
                    "mtongue", ProfileEndpoints.label(store, "mtongue", Json.str(m, "mtongue")),
                    "income", ProfileEndpoints.label(store, "income", Json.str(m, "income")),
                    "mstatus", Json.str(m, "maritalStatus"), "subscription", Json.str(m, "subscription"),
                    "photo", photos.isEmpty() ? "" : store.full(Json.str(photos.get(0), "url"))));
        }
        return Json.with(Json.ok("Successful"), Json.obj("data", Json.obj("count", items.size(), "items", items)));
    }

    /** A chat message the chat server delivered (id = the stanza id, so a message is stored once). */
    static Object archive(Req req, Store store) {
        synchronized (store) {
            String id = req.param("id", "");
            if (id.isEmpty() || store.find("messages", "id", id) == null) {
                store.insert("messages", Json.obj("id", id.isEmpty() ? "m" + store.nextId() : id,
                        "sender", req.param("sender"), "receiver", req.param("receiver"), "text", req.param("text", ""),
                        "time", String.valueOf(System.currentTimeMillis()), "read", false));
            }
            return Json.ok("Stored");
        }
    }

    /** A paid member's first message to a member he has no interest with: the interest goes out with it. */
    static Object sendEoi(Req req, Store store) {
        synchronized (store) {
            JsonObject member = req.member();
            if (member == null) return Json.status("9", "Please log in again");
            String me = Json.str(member, "profileid");
            String other = ProfileEndpoints.profileId(req.param("profilechecksum"));
            if (other == null || store.member(other) == null) return Json.status("1", "Profile not found");
            if (!"P".equalsIgnoreCase(Json.str(member, "subscription"))) {
                return Json.with(Json.ok("Upgrade to send a message"), Json.obj(
                        "actiondetails", Json.obj("errmsglabel", "Only paid members can send a message with an interest")));
            }
            if (ProfileEndpoints.blocked(store, other, me)) {
                return Json.with(Json.ok("Not sent"), Json.obj("actiondetails", Json.obj("errmsglabel", "This member is not accepting messages")));
            }
            JsonObject restricted = ProfileEndpoints.verificationRequired(member, store.member(other));
            if (restricted != null) return restricted;
            if (ProfileEndpoints.interest(store, me, other) == null) {
                store.insert("interests", Json.obj("id", "i" + store.nextId(), "sender", me, "receiver", other,
                        "status", "pending", "time", String.valueOf(System.currentTimeMillis()), "message", req.param("chatMessage", "")));
            }
            JsonObject details = ProfileEndpoints.buttonDetails(store, me, other);
            details.addProperty("sent", true);
            return Json.with(Json.ok("Interest sent"), Json.obj("buttondetails", details, "actiondetails", new JsonObject()));
        }
    }

    /** prosody's data folder. */
    static File dataDir() {
        String dir = System.getProperty("prosody.dir");
        if (dir == null) dir = System.getenv("PROSODY_DIR");
        return new File(dir != null ? dir : "/tmp/telmelia-prosody", "data");
    }

    /** Writes the account and its roster where prosody's internal storage keeps them. */
    static void registerOnChatServer(Store store, String user, String password) throws IOException {
        File host = new File(dataDir(), encode(DOMAIN));
        write(new File(host, "accounts/" + encode(user) + ".dat"),
                "return {\n\t[\"password\"] = " + lua(password) + ";\n};\n");
        StringBuilder roster = new StringBuilder("return {\n\t[false] = {\n\t\t[\"version\"] = 1;\n\t\t[\"pending\"] = {};\n\t};\n");
        List<JsonObject> interests = store.where("interests",
                i -> user.equals(Json.str(i, "sender")) || user.equals(Json.str(i, "receiver")));
        for (JsonObject interest : interests) {
            boolean sent = user.equals(Json.str(interest, "sender"));
            String other = sent ? Json.str(interest, "receiver") : Json.str(interest, "sender");
            JsonObject otherMember = store.member(other);
            String group = "accepted".equals(Json.str(interest, "status")) ? "acceptance" : sent ? "intsent" : "intrec";
            roster.append("\t[").append(lua(other + "@" + DOMAIN)).append("] = {\n")
                    .append("\t\t[\"subscription\"] = \"both\";\n")
                    .append("\t\t[\"name\"] = ").append(lua((otherMember != null ? Json.str(otherMember, "username") : other)
                            + "|" + ProfileEndpoints.checksum(other))).append(";\n")
                    .append("\t\t[\"groups\"] = { [").append(lua(group)).append("] = true; };\n")
                    .append("\t};\n");
        }
        roster.append("};\n");
        write(new File(host, "roster/" + encode(user) + ".dat"), roster.toString());
    }

    private static void write(File file, String text) throws IOException {
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File tmp = new File(dir, file.getName() + ".tmp");
        Files.write(tmp.toPath(), text.getBytes(StandardCharsets.UTF_8));
        if (!tmp.renameTo(file)) throw new IOException("cannot write " + file);
    }

    /** prosody's file-name encoding: every character but letters and digits as %xx. */
    static String encode(String s) {
        StringBuilder out = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) out.append(c);
            else out.append(String.format("%%%02x", b & 0xff));
        }
        return out.toString();
    }

    private static String lua(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
