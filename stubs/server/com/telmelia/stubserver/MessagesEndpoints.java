/*
 * Part of the replacement REST server (stubs/server): the older inbox of written messages.
 *
 * My messages (inbox/perform with infoTypeId=4, answered through SearchEndpoints.inbox): one row per member the
 * caller has written with, newest conversation first, with the last message, its time and the number of
 * messages from that member the caller has not read.
 * Message thread (contacts/WriteMessage): the messages between the caller and the member of profilechecksum,
 * oldest first, a page at a time going back in time; MSGID is the cursor (the oldest message already sent).
 * Reading a thread marks the other member's messages read. Writing is closed when either side blocked the
 * other.
 * Write (contacts/postWriteMessage): stores the message, which the other member's inbox then reads.
 * Communication history (contacts/history): the interests and messages between the two members, newest first,
 * a page at a time.
 * Photo requests (inbox/perform with infoTypeId=9, answered through SearchEndpoints.inbox): the members who
 * asked the caller for a photo (stored by social/requestPhoto), newest first, each as a listing card with the
 * time of the request.
 */
package com.telmelia.stubserver;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MessagesEndpoints implements Endpoints {

    static final int PAGE = 20;

    @Override
    public void register(Routes routes) {
        routes.post("/api/v1/contacts/WriteMessage", MessagesEndpoints::thread);
        routes.post("/api/v1/contacts/postWriteMessage", MessagesEndpoints::write);
        routes.post("/api/v1/contacts/history", MessagesEndpoints::history);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String photoUrl(Store store, String profileId) {
        for (JsonObject p : store.where("photos", o -> profileId.equals(Json.str(o, "profileid")))) {
            return store.full(Json.str(p, "url"));
        }
        return "";
    }

    private static boolean blockedEitherWay(Store store, String a, String b) {
        return ProfileEndpoints.blocked(store, a, b) || ProfileEndpoints.blocked(store, b, a);
    }

    /** The messages between two members, oldest first (by time, then by storing order). */
    private static List<JsonObject> between(Store store, String a, String b) {
        List<JsonObject> out = store.where("messages", m ->
                (a.equals(Json.str(m, "sender")) && b.equals(Json.str(m, "receiver")))
                        || (b.equals(Json.str(m, "sender")) && a.equals(Json.str(m, "receiver"))));
        out.sort(Comparator.comparing(m -> Json.str(m, "time")));
        return out;
    }

    /** The caller and the member of profilechecksum, or an error answer in [0]. */
    private static Object[] parties(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return new Object[]{Json.status("9", "Please log in again")};
        JsonObject other = store.member(ProfileEndpoints.profileId(req.param("profilechecksum")));
        if (other == null) return new Object[]{Json.status("1", "Profile not found")};
        if (Json.str(me, "profileid").equals(Json.str(other, "profileid"))) {
            return new Object[]{Json.status("1", "This is your own profile")};
        }
        return new Object[]{null, me, other};
    }

    // ---- my messages ----

    static Object myMessages(Req req, Store store) {
        synchronized (store) {
            JsonObject me = req.member();
            if (me == null) return Json.status("9", "Not logged in");
            String id = Json.str(me, "profileid");
            Map<String, List<JsonObject>> byOther = new LinkedHashMap<>();
            for (JsonObject m : store.where("messages", o -> id.equals(Json.str(o, "sender")) || id.equals(Json.str(o, "receiver")))) {
                String other = id.equals(Json.str(m, "sender")) ? Json.str(m, "receiver") : Json.str(m, "sender");
                if (store.member(other) == null || ProfileEndpoints.blocked(store, id, other)) continue;
                byOther.computeIfAbsent(other, k -> new ArrayList<>()).add(m);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : byOther.entrySet()) {
                List<JsonObject> msgs = e.getValue();
                msgs.sort(Comparator.comparing(m -> Json.str(m, "time")));
                JsonObject last = msgs.get(msgs.size() - 1);
                int unread = 0;
                for (JsonObject m : msgs) {
                    if (e.getKey().equals(Json.str(m, "sender")) && !"true".equals(Json.str(m, "read"))) unread++;
                }
                JsonObject other = store.member(e.getKey());
                rows.add(Json.obj("profilechecksum", ProfileEndpoints.checksum(e.getKey()),
                        "username", Json.str(other, "username"), "name_of_user", Json.str(other, "name"),
                        "last_message", Json.str(last, "text"), "time", Json.str(last, "time"), "count", unread,
                        "thumbailurl", Json.obj("label", Json.str(other, "name"), "url", photoUrl(store, e.getKey()),
                                "action", "profile")));
            }
            rows.sort((x, y) -> Json.str(y, "time").compareTo(Json.str(x, "time")));
            int page = Math.max(1, req.intParam("pageNo", 1));
            int from = Math.min(rows.size(), (page - 1) * PAGE);
            int to = Math.min(rows.size(), from + PAGE);
            JsonObject answer = Json.ok("Successful");
            answer.addProperty("title", "Messages");
            answer.addProperty("total", String.valueOf(rows.size()));
            answer.addProperty("nextpossible", String.valueOf(to < rows.size()));
            if (!rows.isEmpty()) answer.add("profiles", Json.arr(rows.subList(from, to)));
            return answer;
        }
    }

    // ---- one thread ----

    static Object thread(Req req, Store store) {
        synchronized (store) {
            Object[] p = parties(req, store);
            if (p[0] != null) return p[0];
            String me = Json.str((JsonObject) p[1], "profileid");
            JsonObject otherRow = (JsonObject) p[2];
            String other = Json.str(otherRow, "profileid");
            List<JsonObject> all = between(store, me, other);
            int end = all.size();
            String cursor = req.param("MSGID");
            if (cursor != null && !cursor.isEmpty()) {
                for (int i = 0; i < all.size(); i++) {
                    if (cursor.equals(Json.str(all.get(i), "id"))) {
                        end = i;
                        break;
                    }
                }
            }
            int start = Math.max(0, end - PAGE);
            List<JsonObject> messages = new ArrayList<>();
            for (JsonObject m : all.subList(start, end)) {
                if (other.equals(Json.str(m, "sender"))) m.addProperty("read", true);
                messages.add(Json.obj("time", Json.str(m, "time"), "message", Json.str(m, "text"),
                        "mymessage", me.equals(Json.str(m, "sender"))));
            }
            JsonObject answer = Json.ok("Successful");
            answer.addProperty("label", Json.str(otherRow, "name"));
            answer.addProperty("viewed", photoUrl(store, other));
            answer.addProperty("viewer", photoUrl(store, me));
            answer.addProperty("cansend", !blockedEitherWay(store, me, other));
            answer.add("messages", Json.arr(messages));
            answer.addProperty("hasNext", String.valueOf(start > 0));
            answer.addProperty("MSGID", start < all.size() ? Json.str(all.get(start), "id") : "");
            answer.addProperty("CHATID", ProfileEndpoints.checksum(other));
            return answer;
        }
    }

    static Object write(Req req, Store store) {
        synchronized (store) {
            Object[] p = parties(req, store);
            if (p[0] != null) return p[0];
            String me = Json.str((JsonObject) p[1], "profileid");
            String other = Json.str((JsonObject) p[2], "profileid");
            String text = req.param("draft", "");
            try {
                text = URLDecoder.decode(text, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
                // not encoded after all
            }
            if (text.trim().isEmpty()) return Json.with(Json.status("1", "Write a message"), Json.obj("isSent", false));
            if (blockedEitherWay(store, me, other)) {
                return Json.with(Json.status("1", "This member is not accepting messages"), Json.obj("isSent", false));
            }
            store.insert("messages", Json.obj("id", "m" + store.nextId(), "sender", me, "receiver", other,
                    "text", text, "time", now(), "read", false));
            return Json.with(Json.ok("Message sent"), Json.obj("isSent", true));
        }
    }

    // ---- communication history ----

    static Object history(Req req, Store store) {
        synchronized (store) {
            Object[] p = parties(req, store);
            if (p[0] != null) return p[0];
            String me = Json.str((JsonObject) p[1], "profileid");
            JsonObject otherRow = (JsonObject) p[2];
            String other = Json.str(otherRow, "profileid");
            List<JsonObject> events = new ArrayList<>();
            for (JsonObject m : between(store, me, other)) {
                boolean mine = me.equals(Json.str(m, "sender"));
                events.add(Json.obj("header", mine ? "You wrote" : Json.str(otherRow, "name") + " wrote",
                        "message", Json.str(m, "text"), "time", Json.str(m, "time"), "ismine", mine));
            }
            for (String[] pair : new String[][]{{me, other}, {other, me}}) {
                JsonObject interest = ProfileEndpoints.interest(store, pair[0], pair[1]);
                if (interest == null) continue;
                boolean mine = me.equals(pair[0]);
                String what = Json.str(interest, "status");
                events.add(Json.obj("header", mine ? "You sent an interest" : Json.str(otherRow, "name") + " sent you an interest",
                        "message", "Interest " + what, "time", Json.str(interest, "time"), "ismine", mine));
            }
            events.sort((x, y) -> Json.str(y, "time").compareTo(Json.str(x, "time")));
            int page = Math.max(1, req.intParam("pageNo", 1));
            int from = Math.min(events.size(), (page - 1) * PAGE);
            int to = Math.min(events.size(), from + PAGE);
            JsonObject answer = Json.ok("Successful");
            answer.addProperty("label", Json.str(otherRow, "name"));
            answer.addProperty("viewer", photoUrl(store, me));
            answer.addProperty("viewed", photoUrl(store, other));
            answer.add("history", Json.arr(events.subList(from, to)));
            answer.addProperty("nextPage", String.valueOf(to < events.size()));
            return answer;
        }
    }

    // ---- photo requests ----

    static Object photoRequests(Req req, Store store) {
        synchronized (store) {
            JsonObject me = req.member();
            if (me == null) return Json.status("9", "Not logged in");
            String id = Json.str(me, "profileid");
            List<JsonObject> asks = store.where("photoRequests", o -> id.equals(Json.str(o, "profile")));
            asks.sort((x, y) -> Json.str(y, "time").compareTo(Json.str(x, "time")));
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject ask : asks) {
                JsonObject by = store.member(Json.str(ask, "by"));
                if (by == null || ProfileEndpoints.blocked(store, id, Json.str(by, "profileid"))) continue;
                JsonObject card = SearchEndpoints.card(store, me, by, "PR");
                card.addProperty("time", Json.str(ask, "time"));
                card.addProperty("thumbailurl", photoUrl(store, Json.str(by, "profileid")));
                cards.add(card);
            }
            int page = Math.max(1, req.intParam("pageNo", 1));
            int from = Math.min(cards.size(), (page - 1) * PAGE);
            int to = Math.min(cards.size(), from + PAGE);
            JsonObject answer = Json.ok("Successful");
            answer.addProperty("title", "Photo requests");
            answer.addProperty("total", String.valueOf(cards.size()));
            answer.addProperty("currentpage", String.valueOf(page));
            answer.addProperty("nextpossible", String.valueOf(to < cards.size()));
            answer.add("profiles", Json.arr(cards.subList(from, to)));
            return answer;
        }
    }
}
