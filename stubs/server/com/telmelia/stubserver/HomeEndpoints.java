/*
 * Part of the replacement REST server (stubs/server): the endpoints of the home screen, the drawer's and the
 * bell's counts, and the app rating flow.
 *
 * Home (home/v2/myjs): the member's home feed as components in display order, computed from the store: a
 * welcome band, the count band, the profile sections that have someone in them (partner matches by the
 * member's partner preference, interests received and waiting, profile visitors, the video feed's members with
 * a video, each card carrying its videos), recently viewed profiles
 * (filled on the phone), a membership offer for an unpaid member (a countdown while a lightning deal of the
 * member's runs, "lightningDeals" in the store) and the layer (CAL) the store holds for the
 * member ("layers" in data/home.json), the profile-completion card, the member's action card and the footer
 * (addMemberCards); recent searches and recently viewed profiles are kept on the phone. A
 * section's profiles come from its listing (myjs/listing), which answers the same computation as a list of cards;
 * a recent search's listing (type=search) runs the search's query, whose fields the app appends to the address.
 * Counts (hamburgerDetails): interests waiting, acceptances and declines of the member's interests, photo
 * requests, unread messages, visitors and the matches the member has not acted on yet.
 * Bonus recommendations: the first of those matches and how many there are.
 * App rating: a rating is stored with its reason; a non-genuine-profile report is stored against the rating.
 */
package com.telmelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HomeEndpoints implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.get("/home/v2/myjs", HomeEndpoints::myJs);
        routes.any("/api/v1/myjs/listing", HomeEndpoints::listing);
        routes.post("/api/v1/api/hamburgerDetails", HomeEndpoints::hamburgerDetails);
        routes.post("/api/v1/api/bonusRecommendations", HomeEndpoints::bonusRecommendations);
        routes.post("/api/v1/chat/chatbotTracking", HomeEndpoints::tracked);
        routes.any("/api/v1/myjs/layerTrack", HomeEndpoints::tracked);
        routes.any("/api/v1/myjs/actionCardDismiss", HomeEndpoints::dismissActionCard);
        routes.any("/api/v1/api/appRating", HomeEndpoints::appRating);
        routes.post("/api/v1/api/matchAlertRating", HomeEndpoints::matchAlertRating);
        routes.get("/api/v1/api/apiRatingAddDetails", HomeEndpoints::ratingOptions);
        routes.get("/api/v1/profile/profileCompletion", HomeEndpoints::profileStatus);
        routes.post("/api/v1/api/appRatingAbuseFeedback", HomeEndpoints::appRatingFeedback);
    }

    // ---- who is who ----

    private static boolean oppositeGender(JsonObject me, JsonObject m) {
        return !Json.str(me, "gender").equals(Json.str(m, "gender"));
    }

    private static boolean inList(JsonObject dpp, String field, String value) {
        JsonElement e = dpp.get(field);
        if (e == null || !e.isJsonArray()) return true;
        for (JsonElement v : e.getAsJsonArray()) if (v.getAsString().equals(value)) return true;
        return false;
    }

    /** Members of the other gender who fit the member's partner preference (age, religion, caste, ...). */
    static List<JsonObject> matches(Store store, JsonObject me) {
        JsonObject dpp = ProfileEndpoints.dppOf(store, Json.str(me, "profileid"));
        int low = Json.num(dpp, "lage", 18);
        int high = Json.num(dpp, "hage", 70);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.where("members", o -> true)) {
            int age = Json.num(m, "age", 0);
            if (oppositeGender(me, m) && age >= low && age <= high
                    && inList(dpp, "religion", Json.str(m, "religion")) && inList(dpp, "caste", Json.str(m, "caste"))
                    && inList(dpp, "mtongue", Json.str(m, "mtongue")) && inList(dpp, "city", Json.str(m, "city"))) {
                out.add(m);
            }
        }
        return out;
    }

    /** Matches the member has neither sent to, heard from nor blocked. */
    static List<JsonObject> freshMatches(Store store, JsonObject me) {
        String id = Json.str(me, "profileid");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : matches(store, me)) {
            String other = Json.str(m, "profileid");
            if (ProfileEndpoints.interest(store, id, other) == null && ProfileEndpoints.interest(store, other, id) == null
                    && !ProfileEndpoints.blocked(store, id, other)) {
                out.add(m);
            }
        }
        return out;
    }

    private static List<JsonObject> interestsWaiting(Store store, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : store.where("interests", o -> id.equals(Json.str(o, "receiver")) && "pending".equals(Json.str(o, "status")))) {
            JsonObject m = store.member(Json.str(i, "sender"));
            if (m != null) out.add(m);
        }
        return out;
    }

    private static List<JsonObject> visitors(Store store, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : store.where("profileViews", o -> id.equals(Json.str(o, "profile")))) {
            JsonObject m = store.member(Json.str(v, "viewer"));
            if (m != null && !out.contains(m)) out.add(m);
        }
        return out;
    }

    private static List<JsonObject> listingOf(Store store, JsonObject me, String type, Req req) {
        String id = Json.str(me, "profileid");
        switch (type) {
            case "search": return SearchEndpoints.matches(store, me, recentSearch(req), "search");
            case "interests": return interestsWaiting(store, id);
            case "visitors": return visitors(store, id);
            case "justjoined": return freshMatches(store, me);
            case "video": return SearchEndpoints.matches(store, me, new JsonObject(), "videoSearch");
            case "justJoinedMatches": case "twowaymatch": case "reverseDpp": return SearchEndpoints.matches(store, me, new JsonObject(), type);
            default: return matches(store, me);
        }
    }

    /** A recent search's criteria: its query comes unencoded after searchid=, so its first field is searchid's value. */
    private static JsonObject recentSearch(Req req) {
        JsonObject criteria = new JsonObject();
        req.params().forEach(criteria::addProperty);
        String first = req.param("searchid", "");
        if (first.contains("=")) criteria.addProperty(first.substring(0, first.indexOf('=')), first.substring(first.indexOf('=') + 1));
        return criteria;
    }

    // ---- home ----

    private static JsonObject section(String key, String id, String type, String layout, String title, String landing) {
        JsonObject item = Json.obj("id", id, "url", "/api/v1/myjs/listing?type=" + type, "layout", layout,
                "title", title, "viewAllLandingPage", landing, "type", landing,
                "impressionTrackingScreenName", "MyJs_" + id, "stype", "MYJS_" + type.toUpperCase());
        return Json.obj("type", "list", "key", key, "data", Json.obj("items", Json.arr(List.of(item))));
    }

    static Object myJs(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.obj("header", Json.obj("status", 200, "responseStatusCode", 9, "responseStatusMsg", "Please log in again"),
                "data", Json.status("9", "Please log in again"));
        String id = Json.str(me, "profileid");
        JsonArray components = new JsonArray();
        synchronized (store) {
            String photo = "";
            for (JsonObject p : store.where("photos", o -> id.equals(Json.str(o, "profileid")))) {
                photo = store.full(Json.str(p, "url"));
                break;
            }
            components.add(Json.obj("type", "welcomeband", "key", "WELCOME", "data", Json.obj("items", Json.arr(List.of(
                    Json.obj("title", "Hi " + Json.str(me, "name"), "subtitle", "Your matches are waiting", "profilePic", photo))))));
            components.add(Json.obj("type", "countband", "key", "COUNTS", "data", Json.obj("items", new JsonArray())));
            if (!matches(store, me).isEmpty()) {
                components.add(section("DPP_MATCHES", "partnermatches", "matches", "list_gallery", "Your matches", "search"));
            }
            if (!interestsWaiting(store, id).isEmpty()) {
                components.add(section("INTERESTS_RECEIVED", "interestsReceived", "interests", "list_detail", "Interests received", "inbox"));
            }
            if (!visitors(store, id).isEmpty()) {
                components.add(section("VISITORS", "profileVisitors", "visitors", "list_gallery", "Profile visitors", "inbox"));
            }
            if (!listingOf(store, me, "video", req).isEmpty()) {
                components.add(section("VIDEO_PROFILES", "videoProfiles", "video", "Video_profile_listing", "Video profiles", "search"));
            }
            paginate(store, me, req, components);
            curatedRow(store, me, req, components);
            components.add(section("LSTSRCH_AA", "recentSearches", "search", "list_gallery", "Your recent searches", "search"));
            components.add(Json.obj("type", "applist", "key", "RECENTLY_VIEWED", "data", Json.obj("items", new JsonArray())));
            if (!"P".equals(Json.str(me, "subscription"))) {
                // A lightning deal the store holds for the member (its end, epoch ms) makes the offer a timer
                // until it ends: the title carries the server's time and the deal's end.
                JsonElement deal = store.table("lightningDeals").get(id);
                long now = System.currentTimeMillis();
                JsonObject title = deal != null && deal.getAsLong() > now
                        ? Json.obj("text", "", "type", "timer", "currentTime", now, "endTime", deal.getAsLong())
                        : Json.obj("text", "Upgrade to contact your matches", "type", "string");
                JsonObject offer = Json.obj("id", "membership", "type", "MEMBERSHIP", "subType", "UPGRADE", "eventName", "LIGHTNING_DEAL",
                        "title", title,
                        "subtitles", Json.arr(List.of(Json.obj("text", "See contact details and chat", "type", "string", "color", "#FFFFFF",
                                "legacyText", "See contact details and chat"))),
                        "cta", Json.obj("label", "Upgrade", "legacyText", "Upgrade", "txtcolor", "#FFFFFF", "bgcolor", "#E65100"),
                        "bgcolor", Json.obj("start", "#1A237E", "end", "#3949AB"), "subtitlescolor", "#FFFFFF");
                components.add(Json.obj("type", "ocb", "key", "OCB", "data", Json.obj("items", Json.arr(List.of(offer)))));
            }
            JsonElement layer = store.table("layers").get(id);
            if (layer != null && layer.isJsonObject()) {
                components.add(Json.obj("type", "cal", "key", "CAL", "data", Json.obj("items", Json.arr(List.of(layer)))));
            }
            addMemberCards(store, me, components);
        }
        JsonObject data = Json.with(Json.ok("Successful"), Json.obj("components", components,
                "hitBonusRecommendations", freshMatches(store, me).isEmpty() ? "0" : "1"));
        // the member's own details, which the app keeps as its user info (the city list of her country)
        for (String[] self : new String[][] {{"selfGender", "gender"}, {"selfMtongue", "mtongue"}, {"selfCity", "city"},
                {"selfCountry", "country"}, {"selfIncome", "income"}, {"selfMstatus", "maritalStatus"}, {"selfAge", "age"}}) {
            data.addProperty(self[0], Json.str(me, self[1]));
        }
        return Json.obj("header", Json.obj("status", 200, "responseStatusCode", 0, "responseStatusMsg", "Successful"), "data", data);
    }

    // ---- home's cards: profile completion, the member's action card, the footer ----

    /** The profile-completion tile (PCTViewHolder's ids "1" to "10") that each field counted by profileCompletion opens. */
    private static final Map<String, String> PCT_TILES = Map.of("ABOUT", "6", "EDUCATION", "2", "OCCUPATION", "3",
            "INCOME", "3", "CITY", "6", "HEIGHT", "6", "PHOTO", "1");

    /**
     * The completion card for a member whose profile is incomplete, a tile for each missing field; the action card
     * the store holds for the member ("actionCards" in data/home.json, until its cross dismisses it); the footer's
     * pages ("footerPages" in data/home.json), when there are at least two to page through.
     */
    private static void addMemberCards(Store store, JsonObject me, JsonArray components) {
        JsonObject completion = profileCompletion(store, me);
        int pcs = Json.num(completion, "pcs", 0);
        if (pcs < 100) {
            JsonArray tiles = new JsonArray();
            String share = "+" + 100 / (PROFILE_FIELDS.length + 1) + "%";
            for (Map.Entry<String, JsonElement> f : completion.getAsJsonObject("pcsDetails").entrySet()) {
                String title = Json.str(f.getValue().getAsJsonObject(), "title");
                tiles.add(Json.obj("id", PCT_TILES.get(f.getKey()), "title", title, "subtitle", "Add your " + title.toLowerCase(), "addPer", share));
            }
            components.add(Json.obj("type", "pct", "key", "PCT", "data", Json.obj("heading", "Complete your profile",
                    "subheading", "Complete profiles get more responses", "profileScore", pcs + "%", "completionPer", pcs,
                    "profilePic", Json.str(completion.getAsJsonObject("profilePic"), "url"), "items", tiles)));
        }
        JsonElement card = store.table("actionCards").get(Json.str(me, "profileid"));
        if (card != null && card.isJsonObject()) {
            components.add(Json.obj("type", "actioncard", "key", "ACTION_CARD", "data", Json.obj("items", Json.arr(List.of(card)))));
        }
        JsonArray pages = store.rows("footerPages");
        if (pages.size() >= 2) {
            components.add(Json.obj("type", "footer", "key", "FOOTER", "data", Json.obj("items", pages)));
        }
    }

    /** An action card's cross (its BUTTON2_URL_ANDROID): the card is dismissed, and home sends it no more. */
    static Object dismissActionCard(Req req, Store store) {
        String id = req.memberId();
        if (id == null) return Json.status("9", "Please log in again");
        synchronized (store) {
            if (store.table("actionCards").remove(id) != null) {
                store.insert("actionCardDismissals", Json.obj("profileid", id, "layer", req.param("layer", "")));
            }
        }
        return Json.ok("Dismissed");
    }

    /** A profile section whose listing holds more than a page is sent with its paginated layout, which asks for the next pages on scroll. */
    private static void paginate(Store store, JsonObject me, Req req, JsonArray components) {
        for (JsonElement c : components) {
            if (!"list".equals(Json.str(c.getAsJsonObject(), "type"))) continue;
            JsonObject item = c.getAsJsonObject().getAsJsonObject("data").getAsJsonArray("items").get(0).getAsJsonObject();
            String layout = Json.str(item, "layout");
            String type = Json.str(item, "url").replaceFirst(".*[?&]type=([^&]*).*", "$1");
            if (("list_gallery".equals(layout) || "list_detail".equals(layout))
                    && listingOf(store, me, type, req).size() > SearchEndpoints.pageSize(store)) {
                item.addProperty("layout", layout + "_pagination");
            }
        }
    }

    /**
     * The curated row (listWidget): a card for each of the search's own listings that has someone in it (just
     * joined, mutual matches, members whose partner preference the member meets), each with its own id and place;
     * a card fetches its listing and opens it as a search. Sent when one of them has someone.
     */
    private static void curatedRow(Store store, JsonObject me, Req req, JsonArray components) {
        String[][] lists = {{"justJoinedMatches", "justJoinedMatches", "Just joined", "The newest members"},
                {"mutualMatches", "twowaymatch", "Mutual matches", "You fit their preference and they fit yours"},
                {"membersLookingForMe", "reverseDpp", "Members looking for you", "Members whose preference you fit"}};
        List<JsonObject> items = new ArrayList<>();
        for (String[] l : lists) {
            if (listingOf(store, me, l[1], req).isEmpty()) continue;
            items.add(Json.obj("id", l[0], "url", "/api/v1/myjs/listing?type=" + l[1] + "&" + l[1] + "=1", "title", l[2],
                    "subtitle", l[3], "listPosition", items.size() + 1, "viewAllLandingPage", "search"));
        }
        if (!items.isEmpty()) components.add(Json.obj("type", "listWidget", "key", "listWidget", "data", Json.obj("items", Json.arr(items))));
    }

    static Object listing(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Please log in again");
        String type = req.param("type", "matches");
        String stype = "MYJS_" + type.toUpperCase();
        JsonArray profiles = new JsonArray();
        synchronized (store) {
            List<JsonObject> members = listingOf(store, me, type, req);
            // the search's pages: a section's "view all" opens the same listing as a search
            int page = Math.max(1, req.intParam("page", 1));
            int size = SearchEndpoints.pageSize(store);
            for (int i = (page - 1) * size; i < Math.min(members.size(), page * size); i++) {
                profiles.add("video".equals(type) ? SearchEndpoints.card(store, me, members.get(i), stype)
                        : ProfileEndpoints.card(store, Json.str(me, "profileid"), members.get(i), stype));
            }
            String total = String.valueOf(members.size());
            // impressionTracking: whether the section's listing counts the cards seen (searchSettings)
            return Json.with(Json.ok("Successful"), Json.obj("profiles", profiles, "no_of_results", total, "total", total,
                    "stype", stype, "nextpossible", members.size() > page * size ? "true" : "false", "impressionTracking",
                    "true".equals(Json.str(store.table("searchSettings"), "impressionTracking"))));
        }
    }

    // ---- counts ----

    static JsonObject counts(Store store, JsonObject me) {
        String id = Json.str(me, "profileid");
        int waiting = interestsWaiting(store, id).size();
        int acceptedMe = store.where("interests", o -> id.equals(Json.str(o, "sender")) && "accepted".equals(Json.str(o, "status"))).size();
        int acceptedByMe = store.where("interests", o -> id.equals(Json.str(o, "receiver")) && "accepted".equals(Json.str(o, "status"))).size();
        int declinedMe = store.where("interests", o -> id.equals(Json.str(o, "sender")) && "declined".equals(Json.str(o, "status"))).size();
        int declinedByMe = store.where("interests", o -> id.equals(Json.str(o, "receiver")) && "declined".equals(Json.str(o, "status"))).size();
        int sent = store.where("interests", o -> id.equals(Json.str(o, "sender")) && "pending".equals(Json.str(o, "status"))).size();
        int photoRequests = store.where("photoRequests", o -> id.equals(Json.str(o, "profile"))).size();
        int unread = store.where("messages", o -> id.equals(Json.str(o, "receiver")) && !"true".equals(Json.str(o, "read"))).size();
        int visitors = visitors(store, id).size();
        int justJoined = freshMatches(store, me).size();
        int shortlisted = store.where("shortlists", o -> id.equals(Json.str(o, "by"))).size();
        int total = waiting + acceptedMe + declinedMe + photoRequests + unread + justJoined;
        JsonObject d = new JsonObject();
        d.addProperty("AWAITING_RESPONSE", String.valueOf(waiting));
        d.addProperty("AWAITING_RESPONSE_NEW", String.valueOf(waiting));
        d.addProperty("ACC_ME", String.valueOf(acceptedMe));
        d.addProperty("ACC_ME_NEW", String.valueOf(acceptedMe));
        d.addProperty("ACC_BY_ME", String.valueOf(acceptedByMe));
        d.addProperty("ACCEPTED_MEMBERS", String.valueOf(acceptedMe + acceptedByMe));
        d.addProperty("DEC_ME_NEW", String.valueOf(declinedMe));
        d.addProperty("DEC_BY_ME", String.valueOf(declinedByMe));
        d.addProperty("INTEREST_SENT", String.valueOf(sent));
        d.addProperty("INTEREST_PENDING", String.valueOf(sent));
        d.addProperty("PHOTO_REQUEST_NEW", String.valueOf(photoRequests));
        d.addProperty("MESSAGE_NEW", String.valueOf(unread));
        d.addProperty("VISITOR_ALERT", String.valueOf(visitors));
        d.addProperty("VISITORS_ALL", String.valueOf(visitors));
        d.addProperty("JUST_JOINED_NEW", String.valueOf(justJoined));
        d.addProperty("JUST_JOINED_COUNT", String.valueOf(justJoined));
        d.addProperty("MATCHALERT", String.valueOf(matches(store, me).size()));
        d.addProperty("BOOKMARK", String.valueOf(shortlisted));
        d.addProperty("FILTERED", "0");
        d.addProperty("FILTERED_NEW", "0");
        d.addProperty("TOTAL_NEW", String.valueOf(total));
        d.addProperty("HAS_VIDEO_MATCHES", !SearchEndpoints.matches(store, me, new JsonObject(), "videoSearch").isEmpty());
        if (!"P".equals(Json.str(me, "subscription"))) {
            d.addProperty("MEMBERSHIPT_TOP", "Upgrade to see contact details");
            d.addProperty("MEMBERSHIPT_BOTTOM", "Upgrade now");
        }
        return d;
    }

    static Object hamburgerDetails(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Please log in again");
        synchronized (store) {
            return Json.with(Json.ok("Successful"), Json.obj("hamburgerDetails", counts(store, me)));
        }
    }

    static Object bonusRecommendations(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Please log in again");
        synchronized (store) {
            List<JsonObject> fresh = freshMatches(store, me);
            if (fresh.isEmpty()) return Json.ok("No recommendations");
            JsonObject first = fresh.get(0);
            String pic = "";
            for (JsonObject p : store.where("photos", o -> Json.str(first, "profileid").equals(Json.str(o, "profileid")))) {
                pic = store.full(Json.str(p, "url"));
                break;
            }
            return Json.with(Json.ok("Successful"), Json.obj("BonusRecommendations", Json.obj(
                    "picUrl", pic, "firstUsername", Json.str(first, "name"), "totalProfileCount", String.valueOf(fresh.size()))));
        }
    }

    /** Tracking hits (layers shown or answered, chat bot): recorded. */
    static Object tracked(Req req, Store store) {
        store.insert("trackHits", Json.obj("path", req.path(), "profileid", req.memberId()));
        return Json.ok("Tracked");
    }

    // ---- app rating ----

    /** A rating: star (1 to 5), reason (the chosen reason's number) and reasontext (the member's words). */
    static Object appRating(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Please log in again");
        String star = req.param("star", "");
        if (star.isEmpty()) return Json.status("1", "star required");
        JsonObject row = store.insert("appRatings", Json.obj("id", "r" + store.nextId(), "profileid", Json.str(me, "profileid"),
                "star", star, "reason", req.param("reason", ""), "reasontext", req.param("reasontext", "")));
        return Json.with(Json.ok("Thank you for your feedback"), Json.obj("data", Json.obj("inserted", Json.str(row, "id"))));
    }

    /** The reason a member gives for a low rating of the matches ("A" from the app-rating flow, "M" elsewhere); a skip has no reason. */
    static Object matchAlertRating(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Please log in again");
        store.insert("matchRatings", Json.obj("id", "m" + store.nextId(), "profileid", Json.str(me, "profileid"), "star",
                req.param("star", ""), "reason", req.param("reason", ""), "reasontext", req.param("reasontext", ""), "appFlow", req.param("appFlow", "")));
        return Json.ok("Your rating is saved");
    }

    /** The profile fields that count towards completion, with their titles. */
    private static final String[][] PROFILE_FIELDS = {
            {"about", "About yourself"}, {"education", "Education"}, {"occupation", "Occupation"},
            {"income", "Income"}, {"city", "City"}, {"height", "Height"}};

    /** How complete the member's profile is: the share of filled fields (and a photo), and what is missing. */
    static JsonObject profileCompletion(Store store, JsonObject me) {
        String id = Json.str(me, "profileid");
        JsonObject missing = new JsonObject();
        int filled = 0;
        for (String[] f : PROFILE_FIELDS) {
            if (Json.str(me, f[0]).isEmpty()) {
                missing.add(f[0].toUpperCase(), Json.obj("title", f[1], "value", f[0], "isSaved", false));
            } else {
                filled++;
            }
        }
        String photo = "";
        for (JsonObject ph : store.where("photos", o -> id.equals(Json.str(o, "profileid")))) {
            photo = store.full(Json.str(ph, "url"));
            break;
        }
        if (photo.isEmpty()) {
            missing.add("PHOTO", Json.obj("title", "Photo", "value", "photo", "isSaved", false));
        } else {
            filled++;
        }
        int pcs = filled * 100 / (PROFILE_FIELDS.length + 1);
        return Json.with(Json.ok("Successful"), Json.obj("pcs", pcs, "pcsDetails", missing, "profilePic", Json.obj("url", photo)));
    }

    /**
     * The edit section that the low-rating flow's list (ProgressStatusViewHolder) opens for each missing field, the
     * one whose editor holds it: the about-me text in About Me Detail (BASIC), height, city and income in Basic
     * Details (ME), the occupation in Career.
     */
    private static final Map<String, String> EDIT_SECTIONS = Map.of("ABOUT", "BASIC", "EDUCATION", "EDUCATION",
            "OCCUPATION", "CAREER", "INCOME", "ME", "CITY", "ME", "HEIGHT", "ME", "PHOTO", "PHOTO");

    /** The completion with its missing fields keyed by their edit section, one row a section naming its fields. */
    private static JsonObject bySection(JsonObject completion) {
        JsonObject rows = new JsonObject();
        for (Map.Entry<String, JsonElement> f : completion.getAsJsonObject("pcsDetails").entrySet()) {
            JsonObject field = f.getValue().getAsJsonObject();
            JsonObject row = rows.getAsJsonObject(EDIT_SECTIONS.get(f.getKey()));
            if (row == null) {
                rows.add(EDIT_SECTIONS.get(f.getKey()), field);
            } else {
                row.addProperty("title", Json.str(row, "title") + ", " + Json.str(field, "title"));
                row.addProperty("value", Json.str(row, "value") + "," + Json.str(field, "value"));
            }
        }
        completion.add("pcsDetails", rows);
        return completion;
    }

    static Object profileStatus(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Please log in again");
        synchronized (store) {
            return bySection(profileCompletion(store, me));
        }
    }

    /** What the low-rating flow offers: completing the profile, widening a partner preference with few matches. */
    static Object ratingOptions(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Please log in again");
        synchronized (store) {
            JsonObject completion = profileCompletion(store, me);
            boolean incomplete = Json.num(completion, "pcs", 0) < 100;
            boolean lowMatches = matches(store, me).size() < 5;
            return Json.with(Json.ok("Successful"), Json.obj("profileCompletion", incomplete, "lowMatchesCount", lowMatches,
                    "data", Json.obj("profileCompletion", bySection(completion))));
        }
    }

    /** The non-genuine profile report of a rating (Id is the rating the app got back). */
    static Object appRatingFeedback(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Please log in again");
        String comment = req.param("Comment", "");
        if (comment.isEmpty()) return Json.status("1", "Please describe the issue");
        store.insert("appRatingFeedback", Json.obj("profileid", Json.str(me, "profileid"),
                "comment", comment, "rating", req.param("Id", ""), "attachment", req.param("Attachment", "")));
        return Json.ok("Thank you for your feedback");
    }
}
