/*
 * Part of the replacement REST server (stubs/server): the endpoints of search — the search itself
 * with its pages, refine filters, quick chips and free-text tags; the interest lists ("inbox"); value
 * suggestions while typing; personalised free-text suggestions; saved searches; the membership touch point and
 * the lowest membership price an unpaid member is shown. (The form's default values, populateDefaultValues, are
 * StartEndpoints'.)
 *
 * A search is computed from the stored members: the other gender than the caller (or the form's gender for a
 * visitor), minus the caller and the members either side blocked, matching every criterion the request (or the
 * stored search named by searchId) holds: lage/hage, lheight/hheight (inches), lincome/hincome (income value),
 * religion, caste, mtongue, location (city), mstatus, edu_level_new, occupation_value (comma-separated
 * values), photo=Y, online=1. The listing flags choose the base set: partnermatches/matchalerts use the
 * caller's partner preference ("dpp" table: lage, hage, religion, caste, mtongue, city), reverseDpp the
 * members whose preference the caller meets, twowaymatch both, justJoinedMatches (or appnotification=1, the new
 * matches screen's /api/v1/search/perform) the newest members,
 * verifiedMatches the verified ones, kundlialerts those with a horoscope. Each new search is stored
 * ("searches": searchId, owner, criteria, chips, tags) so later pages, filters (clusterApplied=1 with the
 * cluster values), chips (chicletId with chicletAction apply/remove) and free-text tag removals
 * (freeTextTagsRemoval=1, appCluster, appClusterValRemoved) work on it. Pages hold searchSettings.pageSize
 * members (seed stubs/server/data/search.json).
 *
 * Free text (type=FTS, textSearch): every word or phrase that names a lookup label (religion, caste, mother
 * tongue, city, occupation, education) becomes a criterion and a tag of the result; the query is kept as the
 * member's recent search for the personalised suggestions.
 *
 * The video feed (searchBasedParam=videoSearch) finds the members with a video ("videos": profileid, url, thumb,
 * duration); every profile card carries its videos as the album the feed plays, each file by its full address
 * on this server (VideoEndpoints serves it).
 *
 * Interest lists (infoTypeId, the app's SectionConfig.InterestType codes) are read from "interests" (sender,
 * receiver, status pending/accepted/declined, time), "shortlists", "blocks", "profileViews" and
 * "contactViews" (by, profile: the phonebook, 16, lists whose contacts the member viewed). The new
 * recommendations ask with matchalerts=1 and no code: the match alerts (7) whose profile the member has not opened.
 *
 * Cards carry the verified badge (complete_verification_status) and the photo count (album_count); a search
 * card whose owner's preference the caller does not meet carries a filter_reason; a paid member the search finds
 * is featured; a member without a video gets the add-video card, an unverified one the verification row on
 * verified matches; an unpaid member's acceptance lists offer a call back until one is asked for
 * ("callbackRequests"), then the plans.
 */
package com.telmelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class SearchEndpoints implements Endpoints {

    /** Criteria whose value is a comma-separated list of lookup values: criterion -> member field, lookup. */
    private static final String[][] LIST_CRITERIA = {
            {"religion", "religion", "religion", "Religion"},
            {"caste", "caste", "caste", "Caste"},
            {"mtongue", "mtongue", "mtongue", "Mother tongue"},
            {"location", "city", "city", "City"},
            {"mstatus", "maritalStatus", "maritalStatus", "Marital status"},
            {"edu_level_new", "education", "education", "Education"},
            {"occupation_value", "occupation", "occupation", "Occupation"},
    };
    /** Ranges: criterion suffix -> member field, label. */
    private static final String[][] RANGES = {
            {"age", "age", "Age"}, {"height", "height", "Height"}, {"income", "income", "Income"},
    };
    /** Refine categories an unpaid member sees locked. */
    private static final Set<String> PAID_CLUSTERS = new LinkedHashSet<>(Arrays.asList("income", "occupation_value"));
    /** Quick chips: id -> label, criterion, value; the last one is for paid members. */
    private static final String[][] CHIPS = {
            {"1", "Online now", "online", "1"}, {"2", "With photo", "photo", "Y"},
            {"3", "Never married", "mstatus", "N"}, {"4", "Verified", "verified", "1"},
    };
    private static final String PAID_CHIP = "4";

    @Override
    public void register(Routes routes) {
        routes.post("/api/v4/search/perform", SearchEndpoints::search);
        routes.post("/api/v1/search/perform", SearchEndpoints::search);
        routes.post("/api/v1/inbox/perform", SearchEndpoints::inbox);
        routes.post("/profile/autoSug", SearchEndpoints::autoSuggest);
        routes.get("/api/v1/search/getPersonalizedSuggestion", SearchEndpoints::suggestions);
        routes.post("/api/v1/search/saveSearchCall", SearchEndpoints::savedSearches);
        routes.post("/api/v1/contacts/profileForMembershipBoost", SearchEndpoints::membershipTouchPoint);
        routes.get("/membership/v1/lowestPrice", SearchEndpoints::lowestPrice);
    }

    // ---- search ----

    static Object search(Req req, Store store) {
        synchronized (store) {
            JsonObject me = req.member();
            JsonObject search = req.has("searchId") ? store.find("searches", "searchId", req.param("searchId")) : null;
            if (search == null && req.has("mySaveSearchId") && me != null) {
                // a saved search runs again as a new search with the criteria it was saved with
                JsonObject saved = store.find("savedSearches", "ID", req.param("mySaveSearchId"));
                JsonObject base = saved == null || !Json.str(me, "profileid").equals(Json.str(saved, "profileid"))
                        ? null : store.find("searches", "searchId", Json.str(saved, "searchId"));
                if (base == null) return Json.status("1", "Saved search not found");
                search = newSearch(req, store, me, base);
            }
            boolean refine = search != null && (req.has("clusterApplied") || req.has("chicletId")
                    || req.has("freeTextTagsRemoval"));
            if (search == null || refine) {
                search = newSearch(req, store, me, search);
            }
            if (req.has("chicletId")) {
                if (applyChip(search, req.param("chicletId"), "apply".equals(req.param("chicletAction")), me) != null) {
                    return Json.status("1", "Become a paid member to use this filter");
                }
            }
            JsonObject criteria = search.getAsJsonObject("criteria");
            List<JsonObject> found = matches(store, me, criteria, Json.str(search, "listing"));
            int page = Math.max(1, req.intParam("currentPage", req.intParam("pageNo", 1)));
            int size = pageSize(store);
            int from = Math.min(found.size(), (page - 1) * size);
            int to = Math.min(found.size(), from + size);
            String stype = Json.str(search, "stype");
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject m : found.subList(from, to)) {
                JsonObject card = card(store, me, m, stype);
                // the caller does not meet this member's own preference: the app marks the card (or holds it back)
                if (me != null && !meetsDpp(me, dpp(store, Json.str(m, "profileid")))) {
                    card.addProperty("filter_reason", "You do not meet " + Json.str(m, "username") + "'s partner preference");
                }
                cards.add(card);
            }

            JsonObject answer = Json.ok("Successful");
            answer.addProperty("result_count", found.size() + (found.size() == 1 ? " Match" : " Matches"));
            answer.addProperty("no_of_results", String.valueOf(found.size()));
            answer.addProperty("page_index", String.valueOf(page));
            answer.addProperty("searchid", Json.str(search, "searchId"));
            answer.addProperty("stype", stype);
            answer.addProperty("next_avail", String.valueOf(to < found.size()));
            answer.add("profiles", Json.arr(cards));
            if (found.isEmpty()) answer.addProperty("noresultmessage", "No profiles match this search yet");
            // a paid member the search finds is featured above the first page
            for (JsonObject m : found) {
                if (page == 1 && paid(m)) {
                    answer.add("featuredProfiles", Json.arr(List.of(card(store, me, m, "FP"))));
                    break;
                }
            }
            answer.add("clusters", clusters(store, me, search));
            answer.add("chiclets", chips(search, me, found));
            answer.add("searchSummary", Json.obj("searchId", Json.str(search, "searchId"),
                    "searchSummaryFormatted", summary(store, criteria), "searchQuery", query(criteria)));
            JsonObject tags = search.getAsJsonObject("tags");
            if (tags != null && tags.size() > 0) answer.add("tagsFreeText", tags);
            if (me != null) answer.addProperty("paid", paid(me) ? "1" : "0");
            // a member without a video of their own is asked to add one after the first page's cards (one further on
            // when another row of the list already stands there)
            if (me != null && videos(store, Json.str(me, "profileid")).isEmpty()) {
                JsonObject myPhoto = photo(store, Json.str(me, "profileid"));
                answer.add("videoBellyCard", Json.obj("showVideoCard", true,
                        "position", Json.arr(List.of(String.valueOf(size), String.valueOf(size + 1))),
                        "photoUrl", myPhoto == null ? "" : store.full(Json.str(myPhoto, "url"))));
            }
            // verified matches ask a member who is not verified to verify, after the first page's cards
            if (me != null && "verifiedMatches".equals(Json.str(search, "listing")) && !ProfileEndpoints.verified(me)) {
                answer.addProperty("verifiedTuplePosition", String.valueOf(size));
                answer.add("profileVerificationTupleInfo", Json.obj("title", "Get your profile verified",
                        "msg", "Verified members reply to verified members first", "buttonLabel", "Verify now"));
            }
            // match alerts ask for a rating of the recommendations until the member has given one
            if (me != null && "matchalerts".equals(Json.str(search, "listing"))) answer.addProperty("showRating", store.where(
                    "matchRatings", o -> Json.str(me, "profileid").equals(Json.str(o, "profileid"))).isEmpty() ? "Y" : "N");
            return answer;
        }
    }

    /** A new stored search from the request, or from the search it refines. */
    private static JsonObject newSearch(Req req, Store store, JsonObject me, JsonObject base) {
        JsonObject criteria = base != null ? base.getAsJsonObject("criteria").deepCopy() : new JsonObject();
        String listing = base != null ? Json.str(base, "listing") : listing(req);
        JsonObject tags = base != null && base.has("tags") ? base.getAsJsonObject("tags").deepCopy() : new JsonObject();
        JsonArray chips = base != null && base.has("chips") ? base.getAsJsonArray("chips").deepCopy() : new JsonArray();
        if (base == null) {
            for (String[] c : LIST_CRITERIA) copy(req, criteria, c[0]);
            for (String[] r : RANGES) {
                copy(req, criteria, "l" + r[0]);
                copy(req, criteria, "h" + r[0]);
            }
            copy(req, criteria, "gender");
            copy(req, criteria, "photo");
            copy(req, criteria, "online");
            if ("FTS".equalsIgnoreCase(req.param("type")) && req.has("textSearch")) {
                freeText(store, me, req.param("textSearch"), criteria, tags);
            }
        } else if (req.has("clusterApplied")) {
            for (String[] c : LIST_CRITERIA) replace(req, criteria, c[0]);
            for (String[] r : RANGES) {
                replace(req, criteria, "l" + r[0]);
                replace(req, criteria, "h" + r[0]);
            }
            if (req.has("online")) {
                if ("1".equals(req.param("online"))) criteria.addProperty("online", "1");
                else criteria.remove("online");
            }
        } else if (req.has("freeTextTagsRemoval")) {
            removeTag(criteria, tags, req.param("appCluster"), req.param("appClusterValRemoved"));
        }
        JsonObject search = Json.obj("searchId", "S" + store.nextId(), "owner", me == null ? "" : Json.str(me, "profileid"),
                "listing", listing, "stype", stype(listing), "criteria", criteria, "tags", tags, "chips", chips);
        store.insert("searches", search);
        return search;
    }

    private static String listing(Req req) {
        for (String flag : new String[]{"partnermatches", "justJoinedMatches", "twowaymatch", "reverseDpp",
                "verifiedMatches", "matchalerts", "kundlialerts"}) {
            if ("1".equals(req.param(flag))) return flag;
        }
        if ("videoSearch".equals(req.param("searchBasedParam"))) return "videoSearch";
        if ("1".equals(req.param("appnotification"))) return "justJoinedMatches";
        return "FTS".equalsIgnoreCase(req.param("type")) ? "fts" : "search";
    }

    private static String stype(String listing) {
        switch (listing) {
            case "partnermatches": return "DP";
            case "justJoinedMatches": return "JJ";
            case "twowaymatch": return "TW";
            case "reverseDpp": return "RD";
            case "verifiedMatches": return "VM";
            case "matchalerts": return "MA";
            case "kundlialerts": return "KA";
            case "fts": return "FT";
            case "videoSearch": return "VS";
            default: return "QS";
        }
    }

    private static void copy(Req req, JsonObject criteria, String key) {
        if (req.has(key)) criteria.addProperty(key, req.param(key));
    }

    /** A filter sends every criterion it shows: an empty value lifts the criterion. */
    private static void replace(Req req, JsonObject criteria, String key) {
        if (req.param(key) == null) return;
        if (req.param(key).isEmpty()) criteria.remove(key);
        else criteria.addProperty(key, req.param(key));
    }

    /** The members a search finds, newest login first (or newest member for just joined). */
    static List<JsonObject> matches(Store store, JsonObject me, JsonObject criteria, String listing) {
        String myId = me == null ? "" : Json.str(me, "profileid");
        String gender = me != null ? ("F".equalsIgnoreCase(Json.str(me, "gender")) ? "M" : "F")
                : Json.str(criteria, "gender").isEmpty() ? "F" : Json.str(criteria, "gender");
        JsonObject myDpp = me == null ? null : dpp(store, myId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.where("members", o -> true)) {
            String id = Json.str(m, "profileid");
            if (id.equals(myId) || !gender.equalsIgnoreCase(Json.str(m, "gender"))) continue;
            if (!myId.isEmpty() && (blocked(store, myId, id) || blocked(store, id, myId))) continue;
            if (!meets(store, m, criteria)) continue;
            switch (listing) {
                case "partnermatches":
                case "matchalerts":
                    if (myDpp != null && !meetsDpp(m, myDpp)) continue;
                    break;
                case "reverseDpp":
                    if (me == null || !meetsDpp(me, dpp(store, id))) continue;
                    break;
                case "twowaymatch":
                    if (me == null || (myDpp != null && !meetsDpp(m, myDpp)) || !meetsDpp(me, dpp(store, id))) continue;
                    break;
                case "verifiedMatches":
                    if (!Json.str(m, "verified").equals("true")) continue;
                    break;
                case "kundlialerts":
                    if (Json.str(m, "horoscope").isEmpty()) continue;
                    break;
                case "videoSearch":
                    if (videos(store, id).isEmpty()) continue;
                    break;
                default:
                    break;
            }
            out.add(m);
        }
        Comparator<JsonObject> order = "justJoinedMatches".equals(listing)
                ? Comparator.comparing((JsonObject o) -> Json.str(o, "profileid")).reversed()
                : Comparator.comparing((JsonObject o) -> Json.str(o, "lastLogin")).reversed();
        out.sort(order);
        return out;
    }

    private static boolean meets(Store store, JsonObject m, JsonObject criteria) {
        for (String[] c : LIST_CRITERIA) {
            Set<String> wanted = values(Json.str(criteria, c[0]));
            if (!wanted.isEmpty() && !wanted.contains("ALL") && !wanted.contains(Json.str(m, c[1]))) return false;
        }
        for (String[] r : RANGES) {
            int have = Json.num(m, r[1], -1);
            int low = Json.num(criteria, "l" + r[0], Integer.MIN_VALUE);
            int high = Json.num(criteria, "h" + r[0], Integer.MAX_VALUE);
            if (have >= 0 && (have < low || have > high)) return false;
        }
        if ("Y".equalsIgnoreCase(Json.str(criteria, "photo")) && photo(store, Json.str(m, "profileid")) == null) return false;
        if ("1".equals(Json.str(criteria, "online")) && !online(store, m)) return false;
        if ("1".equals(Json.str(criteria, "verified")) && !"true".equals(Json.str(m, "verified"))) return false;
        return true;
    }

    /** A partner preference (lage, hage, religion[], caste[], mtongue[], city[]) that the member meets. */
    private static boolean meetsDpp(JsonObject m, JsonObject dpp) {
        if (dpp == null) return true;
        int age = Json.num(m, "age", -1);
        if (age >= 0 && (age < Json.num(dpp, "lage", 0) || age > Json.num(dpp, "hage", 200))) return false;
        for (String[] f : new String[][]{{"religion", "religion"}, {"caste", "caste"}, {"mtongue", "mtongue"}, {"city", "city"}}) {
            JsonElement wanted = dpp.get(f[0]);
            if (wanted == null || !wanted.isJsonArray() || wanted.getAsJsonArray().size() == 0) continue;
            boolean hit = false;
            for (JsonElement w : wanted.getAsJsonArray()) hit |= w.getAsString().equals(Json.str(m, f[1]));
            if (!hit) return false;
        }
        return true;
    }

    private static JsonObject dpp(Store store, String profileId) {
        JsonElement e = store.table("dpp").get(profileId);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static Set<String> values(String list) {
        Set<String> out = new LinkedHashSet<>();
        for (String v : list.split(",")) if (!v.trim().isEmpty()) out.add(v.trim());
        return out;
    }

    static int pageSize(Store store) {
        return Math.max(1, Json.num(store.table("searchSettings"), "pageSize", 10));
    }

    // ---- refine filters and chips ----

    /** The refine categories: one per list criterion with its options, the ranges, and online-or-all. */
    private static JsonObject clusters(Store store, JsonObject me, JsonObject search) {
        JsonObject criteria = search.getAsJsonObject("criteria");
        boolean unpaid = me != null && !paid(me);
        List<JsonObject> categories = new ArrayList<>();
        categories.add(category("online", "Online", false, List.of(option("online", "Online members",
                "1".equals(Json.str(criteria, "online")), "", ""))));
        for (String[] r : RANGES) {
            categories.add(category(r[0], r[2], unpaid && PAID_CLUSTERS.contains(r[0]), List.of(option("range", r[2],
                    false, Json.str(criteria, "l" + r[0]), Json.str(criteria, "h" + r[0])))));
        }
        for (String[] c : LIST_CRITERIA) {
            Set<String> chosen = values(Json.str(criteria, c[0]));
            List<JsonObject> options = new ArrayList<>();
            options.add(option("ALL", "All", chosen.isEmpty(), "", ""));
            for (JsonObject l : lookup(store, c[2])) {
                String value = Json.str(l, "value");
                options.add(option(value, Json.str(l, "label"), chosen.contains(value), "", ""));
            }
            categories.add(category(c[0], c[3], unpaid && PAID_CLUSTERS.contains(c[0]), options));
        }
        return Json.obj("paidCluster", false, "isOnlineLocked", false, "result_arr", Json.arr(categories));
    }

    private static JsonObject category(String id, String label, boolean locked, List<JsonObject> options) {
        boolean filtered = false;
        for (JsonObject o : options) filtered |= "true".equals(Json.str(o, "isSelected")) && !"ALL".equals(Json.str(o, "id"));
        return Json.obj("id", id, "label", label, "isLocked", locked, "isFiltered", filtered, "arr2", Json.arr(options));
    }

    private static JsonObject option(String id, String label, boolean selected, String min, String max) {
        return Json.obj("id", id, "label", label, "isSelected", String.valueOf(selected), "min", min, "max", max,
                "isHeading", "N", "parentId", "");
    }

    private static JsonArray chips(JsonObject search, JsonObject me, List<JsonObject> found) {
        Set<String> on = new LinkedHashSet<>();
        for (JsonElement e : search.getAsJsonArray("chips")) on.add(e.getAsString());
        List<JsonObject> out = new ArrayList<>();
        for (String[] c : CHIPS) {
            boolean locked = PAID_CHIP.equals(c[0]) && (me == null || !paid(me));
            out.add(Json.obj("id", Integer.parseInt(c[0]), "label", c[1], "count", found.size(),
                    "islocked", locked, "isSelected", on.contains(c[0])));
        }
        return Json.arr(out);
    }

    /** Turns a chip on or off in the search; returns an error text when the chip is locked for the caller. */
    private static String applyChip(JsonObject search, String chipId, boolean apply, JsonObject me) {
        for (String[] c : CHIPS) {
            if (!c[0].equals(chipId)) continue;
            if (PAID_CHIP.equals(c[0]) && (me == null || !paid(me))) return "locked";
            JsonObject criteria = search.getAsJsonObject("criteria");
            JsonArray chips = search.getAsJsonArray("chips");
            for (int i = chips.size() - 1; i >= 0; i--) if (chips.get(i).getAsString().equals(chipId)) chips.remove(i);
            if (apply) {
                chips.add(chipId);
                criteria.addProperty(c[2], c[3]);
            } else {
                criteria.remove(c[2]);
            }
        }
        return null;
    }

    // ---- free text ----

    private static void freeText(Store store, JsonObject me, String text, JsonObject criteria, JsonObject tags) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String[] c : LIST_CRITERIA) {
            for (JsonObject l : lookup(store, c[2])) {
                String label = Json.str(l, "label");
                if (label.isEmpty() || !lower.contains(label.toLowerCase(Locale.ROOT))) continue;
                String value = Json.str(l, "value");
                Set<String> now = values(Json.str(criteria, c[0]));
                now.add(value);
                criteria.addProperty(c[0], String.join(",", now));
                JsonArray list = tags.has(c[0]) ? tags.getAsJsonArray(c[0]) : new JsonArray();
                list.add(Json.obj("tagKey", label, "tagValue", value));
                tags.add(c[0], list);
            }
        }
        if (me != null) {
            String id = Json.str(me, "profileid");
            store.remove("recentFreeText", o -> id.equals(Json.str(o, "profileid")) && text.equalsIgnoreCase(Json.str(o, "text")));
            store.insert("recentFreeText", Json.obj("profileid", id, "text", text.trim(), "time", store.nextId()));
        }
    }

    private static void removeTag(JsonObject criteria, JsonObject tags, String cluster, String value) {
        if (cluster == null || value == null) return;
        Set<String> now = values(Json.str(criteria, cluster));
        now.remove(value);
        if (now.isEmpty()) criteria.remove(cluster);
        else criteria.addProperty(cluster, String.join(",", now));
        if (tags.has(cluster)) {
            JsonArray list = tags.getAsJsonArray(cluster);
            for (int i = list.size() - 1; i >= 0; i--) {
                if (value.equals(Json.str(list.get(i).getAsJsonObject(), "tagValue"))) list.remove(i);
            }
            if (list.size() == 0) tags.remove(cluster);
        }
    }

    // ---- interest lists ----

    static Object inbox(Req req, Store store) {
        synchronized (store) {
            JsonObject me = req.member();
            if (me == null) return Json.status("9", "Not logged in");
            String id = Json.str(me, "profileid");
            // the new recommendations (screen 60) ask with the match alerts' flag instead of a list code
            String type = req.param("infoTypeId", "1".equals(req.param("matchalerts")) ? "7" : "1");
            if ("4".equals(type)) return MessagesEndpoints.myMessages(req, store);
            if ("9".equals(type)) return MessagesEndpoints.photoRequests(req, store);
            List<String[]> rows = inboxRows(store, me, type, req.param("matchedOrAll", "A"));
            int page = Math.max(1, req.intParam("currentPage", 1));
            int size = pageSize(store);
            int from = Math.min(rows.size(), (page - 1) * size);
            int to = Math.min(rows.size(), from + size);
            List<JsonObject> cards = new ArrayList<>();
            for (String[] row : rows.subList(from, to)) {
                JsonObject other = store.member(row[0]);
                if (other == null) continue;
                JsonObject card = card(store, me, other, "IN" + type);
                card.addProperty("timetext", row[1]);
                if (row.length > 2) card.addProperty("message", row[2]);
                cards.add(card);
            }
            JsonObject answer = Json.ok("Successful");
            answer.addProperty("total", String.valueOf(rows.size()));
            answer.addProperty("title", inboxTitle(type));
            answer.addProperty("infotype", inboxTitle(type));
            answer.addProperty("currentpage", String.valueOf(page));
            answer.addProperty("nextpossible", String.valueOf(to < rows.size()));
            answer.addProperty("paid", paid(me) ? "1" : "0");
            // the list's source, as the key=value the app adds to the accept and decline it sends from the list
            answer.addProperty("tracking", "stype=IN" + type);
            answer.add("profiles", Json.arr(cards));
            if (rows.isEmpty()) answer.addProperty("noresultmessage", "Nothing here yet");
            // the filtered interests end with a way to the other interests while that list has members to show
            if ("12".equals(type)) answer.addProperty("showOtherInterest", !inboxRows(store, me, "27", "A").isEmpty());
            if (!paid(me) && ("6".equals(type) || "1".equals(type)) && rows.size() >= 3) {
                answer.addProperty("display_mem_comm", "true");
                answer.addProperty("display_mem_comm_title", "Paid members get replies sooner");
                answer.addProperty("display_mem_comm_button", "View plans");
            }
            // the acceptance lists offer an unpaid member a call back until one is asked for, then the plans
            if (!paid(me) && ("2".equals(type) || "3".equals(type)) && !rows.isEmpty()) {
                boolean asked = !store.where("callbackRequests", o -> id.equals(Json.str(o, "profileid"))).isEmpty();
                answer.addProperty(asked ? "display_mem_comm" : "display_rcb_comm", "true");
                answer.addProperty("display_mem_comm_title", "Paid members see the contacts of those who accept them");
                answer.addProperty("display_mem_comm_button", "View plans");
            }
            return answer;
        }
    }

    /** The other member, the time text and the message of each row of an interest list, newest first. */
    private static List<String[]> inboxRows(Store store, JsonObject me, String type, String matchedOrAll) {
        String id = Json.str(me, "profileid");
        List<String[]> rows = new ArrayList<>();
        List<JsonObject> source;
        switch (type) {
            case "1": case "12": case "22": case "23": case "27": case "28":
                source = interests(store, i -> id.equals(Json.str(i, "receiver")) && "pending".equals(Json.str(i, "status")));
                for (JsonObject i : source) {
                    long days = daysSince(Json.str(i, "time"));
                    boolean filtered = !meetsDpp(store.member(Json.str(i, "sender")), dpp(store, id));
                    boolean keep;
                    switch (type) {
                        case "12": case "27": keep = filtered; break;
                        case "22": keep = days > 90; break;
                        case "23": keep = days > 80 && days <= 90; break;
                        case "28": keep = days > 90; break;
                        default: keep = !filtered && days <= 90; break;
                    }
                    if (keep) rows.add(new String[]{Json.str(i, "sender"), Json.str(i, "time"), Json.str(i, "message")});
                }
                return rows;
            case "6":
                source = interests(store, i -> id.equals(Json.str(i, "sender")) && "pending".equals(Json.str(i, "status")));
                for (JsonObject i : source) rows.add(new String[]{Json.str(i, "receiver"), Json.str(i, "time"), Json.str(i, "message")});
                return rows;
            case "2": case "10":
                String status = "2".equals(type) ? "accepted" : "declined";
                source = interests(store, i -> id.equals(Json.str(i, "sender")) && status.equals(Json.str(i, "status")));
                for (JsonObject i : source) rows.add(new String[]{Json.str(i, "receiver"), Json.str(i, "time")});
                return rows;
            case "3": case "11":
                String mine = "3".equals(type) ? "accepted" : "declined";
                source = interests(store, i -> id.equals(Json.str(i, "receiver")) && mine.equals(Json.str(i, "status")));
                for (JsonObject i : source) rows.add(new String[]{Json.str(i, "sender"), Json.str(i, "time")});
                return rows;
            case "5":
                for (JsonObject v : newest(store.where("profileViews", o -> id.equals(Json.str(o, "profile"))))) {
                    JsonObject viewer = store.member(Json.str(v, "viewer"));
                    if (viewer == null || ("M".equals(matchedOrAll) && !meetsDpp(viewer, dpp(store, id)))) continue;
                    rows.add(new String[]{Json.str(v, "viewer"), Json.str(v, "time")});
                }
                return rows;
            case "8":
                for (JsonObject s : newest(store.where("shortlists", o -> id.equals(Json.str(o, "by"))))) {
                    rows.add(new String[]{Json.str(s, "profile"), Json.str(s, "time")});
                }
                return rows;
            case "17":
                for (JsonObject v : newest(store.where("contactViews", o -> id.equals(Json.str(o, "profile"))))) {
                    rows.add(new String[]{Json.str(v, "by"), Json.str(v, "time")});
                }
                return rows;
            case "16":
                // the phonebook: the members whose contact details the member has viewed, to call them
                for (JsonObject v : newest(store.where("contactViews", o -> id.equals(Json.str(o, "by"))))) {
                    rows.add(new String[]{Json.str(v, "profile"), Json.str(v, "time")});
                }
                return rows;
            case "7":
                // new recommendations: the members who meet the preference and whose profile the member has not opened
                for (JsonObject m : matches(store, me, new JsonObject(), "matchalerts")) {
                    String other = Json.str(m, "profileid");
                    if (store.where("profileViews", o -> id.equals(Json.str(o, "viewer"))
                            && other.equals(Json.str(o, "profile"))).isEmpty()) rows.add(new String[]{other, ""});
                }
                return rows;
            case "20":
                for (JsonObject b : newest(store.where("blocks", o -> id.equals(Json.str(o, "by"))))) {
                    rows.add(new String[]{Json.str(b, "profile"), Json.str(b, "time")});
                }
                return rows;
            case "25": case "26":
                for (JsonObject m : matches(store, me, new JsonObject(), "partnermatches")) {
                    String other = Json.str(m, "profileid");
                    if (interests(store, i -> (id.equals(Json.str(i, "sender")) && other.equals(Json.str(i, "receiver")))
                            || (other.equals(Json.str(i, "sender")) && id.equals(Json.str(i, "receiver")))).isEmpty()) {
                        rows.add(new String[]{other, ""});
                    }
                }
                return rows;
            default:
                return rows;
        }
    }

    private static List<JsonObject> interests(Store store, Predicate<JsonObject> test) {
        return newest(store.where("interests", test));
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "time")).reversed());
        return rows;
    }

    private static String inboxTitle(String type) {
        switch (type) {
            case "1": return "Interests Received";
            case "6": return "Interests Sent";
            case "7": return "New Recommendations";
            case "16": return "Phonebook";
            case "2": return "Accepted Me";
            case "3": return "Accepted By Me";
            case "5": return "Profile Visitors";
            case "8": return "Shortlisted";
            case "10": return "They Declined";
            case "11": return "I Declined";
            case "12": case "27": return "Filtered Interests";
            case "17": return "Viewed My Contacts";
            case "20": return "Blocked";
            case "22": return "Archived Interests";
            case "23": return "Expiring Interests";
            case "25": return "Bonus Recommendations";
            case "26": return "Similar Profiles";
            case "28": return "Interests Older Than 3 Months";
            default: return "Interests";
        }
    }

    private static long daysSince(String time) {
        try {
            Date then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
            return Math.max(0, (System.currentTimeMillis() - then.getTime()) / (24L * 60 * 60 * 1000));
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    // ---- suggestions, saved searches, form defaults, membership ----

    /** Values for a typed prefix: the type's list in autoSuggest (search.json), else a lookup's labels. */
    static Object autoSuggest(Req req, Store store) {
        String q = req.param("q", "").trim().toLowerCase(Locale.ROOT);
        String type = req.param("type", "");
        List<String> candidates = new ArrayList<>();
        JsonElement list = store.table("autoSuggest").get(type);
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) candidates.add(e.getAsString());
        } else {
            for (JsonObject l : lookup(store, type)) candidates.add(Json.str(l, "label"));
        }
        List<String> out = new ArrayList<>();
        for (String c : candidates) if (!q.isEmpty() && c.toLowerCase(Locale.ROOT).contains(q)) out.add(c);
        return Json.arr(out);
    }

    /** The member's recent free-text searches ("PS", newest first) and the popular ones of the seed ("TS"). */
    static Object suggestions(Req req, Store store) {
        String id = req.memberId();
        List<JsonObject> out = new ArrayList<>();
        if (id != null) {
            List<JsonObject> recent = store.where("recentFreeText", o -> id.equals(Json.str(o, "profileid")));
            recent.sort(Comparator.comparing((JsonObject o) -> Json.num(o, "time", 0)).reversed());
            for (JsonObject r : recent) out.add(Json.obj("suggestionType", "PS", "suggestion", Json.str(r, "text")));
        }
        JsonElement popular = store.table("searchSettings").get("popularSearches");
        if (popular != null && popular.isJsonArray()) {
            for (JsonElement e : popular.getAsJsonArray()) out.add(Json.obj("suggestionType", "TS", "suggestion", e.getAsString()));
        }
        return Json.with(Json.ok("Successful"), Json.obj("suggestedRecentSearches", Json.arr(out)));
    }

    /**
     * perform=listing lists the member's saved searches; perform=savesearch with saveSearchName and searchId saves
     * that search; perform=delete removes the saved searches whose IDs searchId lists (comma-separated).
     */
    static Object savedSearches(Req req, Store store) {
        synchronized (store) {
            JsonObject me = req.member();
            if (me == null) return Json.status("9", "Not logged in");
            String id = Json.str(me, "profileid");
            int max = Json.num(store.table("searchSettings"), "savedSearchLimit", 5);
            String name = req.param("saveSearchName", req.param("searchName"));
            if ("delete".equals(req.param("perform"))) {
                java.util.Set<String> gone = new java.util.HashSet<>();
                for (String one : req.param("searchId", "").split(",")) gone.add(one.trim());
                store.remove("savedSearches", o -> id.equals(Json.str(o, "profileid")) && gone.contains(Json.str(o, "ID")));
            } else if (name != null && !name.isEmpty() && req.has("searchId")) {
                List<JsonObject> have = store.where("savedSearches", o -> id.equals(Json.str(o, "profileid")));
                if (have.size() >= max) return Json.status("1", "You can save up to " + max + " searches");
                JsonObject search = store.find("searches", "searchId", req.param("searchId"));
                store.insert("savedSearches", Json.obj("ID", "SS" + store.nextId(), "profileid", id,
                        "searchId", req.param("searchId"),
                        "SEARCH_NAME", name,
                        "dataString", search == null ? "" : query(search.getAsJsonObject("criteria"))));
            }
            List<JsonObject> details = new ArrayList<>();
            for (JsonObject s : store.where("savedSearches", o -> id.equals(Json.str(o, "profileid")))) {
                details.add(Json.obj("ID", Json.str(s, "ID"), "SEARCH_NAME", Json.str(s, "SEARCH_NAME"),
                        "dataString", Json.str(s, "dataString")));
            }
            return Json.with(Json.ok("Successful"), Json.obj("saveDetails", Json.obj("maxCount", max,
                    "details", Json.arr(details), "successMsg", name != null && !name.isEmpty() ? "Search saved" : "")));
        }
    }

    /** For an unpaid member, a paid member of the other gender to show as the membership touch point. */
    static Object membershipTouchPoint(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Not logged in");
        if (paid(me)) return Json.ok("No touch point for a paid member");
        String gender = "F".equalsIgnoreCase(Json.str(me, "gender")) ? "M" : "F";
        for (JsonObject m : store.where("members", o -> gender.equalsIgnoreCase(Json.str(o, "gender")) && paid(o))) {
            JsonObject card = card(store, me, m, "MT");
            JsonObject photo = photo(store, Json.str(m, "profileid"));
            card.addProperty("text", "Upgrade to talk to paid members like " + Json.str(m, "name").split(" ")[0]);
            card.addProperty("message", Json.str(m, "about"));
            card.addProperty("thumbnail_pic", photo == null ? "" : store.full(Json.str(photo, "url")));
            JsonObject plan = lowestPlan(store);
            if (plan != null && Json.num(plan, "discountPercent", 0) > 0) card.add("cashBackMessage", Json.obj(
                    "top_msg", Json.num(plan, "discountPercent", 0) + "% off " + Json.str(plan, "name"),
                    "middle_msg", "on your first membership"));
            return Json.with(Json.ok("Successful"), Json.obj("profiles", card));
        }
        return Json.ok("No touch point");
    }

    /** The cheapest plan of the "membershipPlans" table, with the member's discount. */
    static Object lowestPrice(Req req, Store store) {
        JsonObject lowest = lowestPlan(store);
        if (lowest == null) return Json.obj("header", Json.obj("status", 1, "errorMsg", "No plans"));
        int price = Json.num(lowest, "price", 0);
        int discount = Json.num(lowest, "discountPercent", 0);
        double discounted = price * (100 - discount) / 100.0;
        JsonObject item = Json.obj("pId", Json.num(lowest, "id", 1),
                "displayTexts", Json.obj("text1", Json.str(lowest, "name"), "text2", discount + "% off"),
                "lowestMembership", Json.obj("currency", "INR", "originalPrice", (double) price,
                        "discountedPrice", discounted, "displayTexts", Json.obj("text1", "per month")),
                "profileDiscount", Json.obj("defaultCurrency", "INR", "discountType", "PERCENT",
                        "displayTexts", Json.obj("text1", "Upgrade to unlock filters"),
                        "overallDiscount", Json.obj("iNR", discount, "uSD", discount)));
        return Json.obj("header", Json.obj("status", 0, "errorMsg", "", "responseTime", 0, "totalCount", "1"),
                "data", Json.obj("count", 1, "items", Json.arr(List.of(item)),
                        "metaData", Json.obj("currencyIcons", Json.obj("INR", "Rs."))));
    }

    private static JsonObject lowestPlan(Store store) {
        JsonObject lowest = null;
        for (Map.Entry<String, JsonElement> e : store.table("membershipPlans").entrySet()) {
            if (!e.getValue().isJsonObject()) continue;
            JsonObject p = e.getValue().getAsJsonObject();
            if (lowest == null || Json.num(p, "price", Integer.MAX_VALUE) < Json.num(lowest, "price", Integer.MAX_VALUE)) lowest = p;
        }
        return lowest;
    }

    // ---- members as listing cards ----

    /** The app's profile checksum of a profile id: md5 hex, "i", the id. */
    static String checksum(String profileId) {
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

    /** A member as a listing row (the TemplateProfile fields the rows read). */
    static JsonObject card(Store store, JsonObject viewer, JsonObject m, String stype) {
        String id = Json.str(m, "profileid");
        JsonObject photo = photo(store, id);
        int inches = Json.num(m, "height", 0);
        return Json.obj("profilechecksum", checksum(id), "profileid", id,
                "username", Json.str(m, "username"), "name_of_user", Json.str(m, "name"),
                "age", Json.str(m, "age") + " yrs", "height", inches <= 0 ? "" : (inches / 12) + "' " + (inches % 12) + "\"",
                "religion", label(store, "religion", Json.str(m, "religion")),
                "caste", label(store, "caste", Json.str(m, "caste")),
                "mtongue", label(store, "mtongue", Json.str(m, "mtongue")),
                "location", label(store, "city", Json.str(m, "city")),
                "occupation", label(store, "occupation", Json.str(m, "occupation")),
                "income", label(store, "income", Json.str(m, "income")),
                "edu_level_new", label(store, "education", Json.str(m, "education")),
                "mstatus", label(store, "maritalStatus", Json.str(m, "maritalStatus")),
                "userloginstatus", Json.str(m, "lastLogin"), "online", online(store, m), "stype", stype,
                "complete_verification_status", ProfileEndpoints.verified(m) ? "1" : "0",
                "album_count", String.valueOf(store.where("photos", o -> id.equals(Json.str(o, "profileid"))).size()),
                "subscription_text", paid(m) ? "Paid member" : "",
                "photo", photo == null ? ProfileEndpoints.photoButton(store, viewer == null ? null : Json.str(viewer, "profileid"), id)
                        : Json.obj("label", Json.str(m, "username"), "url", store.full(Json.str(photo, "url")),
                        "action", "", "thumbnailUrl", store.full(Json.str(photo, "url"))),
                "buttonDetails", viewer == null ? Json.obj("buttons", new JsonArray(), "infomsglabel", null)
                        : ProfileEndpoints.buttonDetails(store, Json.str(viewer, "profileid"), id),
                "media", Json.obj("video", videoAlbum(store, id)));
    }

    private static List<JsonObject> videos(Store store, String profileId) {
        return store.where("videos", o -> profileId.equals(Json.str(o, "profileid")));
    }

    /** The member's videos as the listing's album reads them: each with its file and thumbnail. */
    static JsonObject videoAlbum(Store store, String profileId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : videos(store, profileId)) {
            items.add(Json.obj("status", "A", "tagId", Json.str(v, "tagId"), "createdDate", Json.str(v, "createdDate"),
                    "videoId", Json.num(v, "videoid", 0), "duration", Json.num(v, "duration", 0),
                    "turl", Json.arr(Collections.singletonList(Json.obj("url", store.full(Json.str(v, "thumb")), "quality", "m", "w", 320, "h", 568))),
                    "vurl", Json.arr(Collections.singletonList(Json.obj("url", store.base + Json.str(v, "url"), "quality", "m", "w", 320, "h", 568)))));
        }
        return Json.obj("count", items.size(), "items", Json.arr(items));
    }

    static JsonObject photo(Store store, String profileId) {
        for (JsonObject p : store.where("photos", o -> profileId.equals(Json.str(o, "profileid")))) return p;
        return null;
    }

    /** Online: an open session less than half an hour old. */
    private static boolean online(Store store, JsonObject m) {
        String id = Json.str(m, "profileid");
        long now = System.currentTimeMillis();
        for (JsonObject s : store.where("sessions", o -> id.equals(Json.str(o, "profileid")))) {
            try {
                if (now - Long.parseLong(Json.str(s, "since")) < 30L * 60 * 1000) return true;
            } catch (NumberFormatException ignored) {
                // a session without a time stamp does not count
            }
        }
        return false;
    }

    static boolean paid(JsonObject member) {
        return "P".equalsIgnoreCase(Json.str(member, "subscription"));
    }

    private static boolean blocked(Store store, String by, String profile) {
        return !store.where("blocks", o -> by.equals(Json.str(o, "by")) && profile.equals(Json.str(o, "profile"))).isEmpty();
    }

    private static List<JsonObject> lookup(Store store, String table) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement t = store.table("lookups").get(table);
        if (t != null && t.isJsonObject() && t.getAsJsonObject().get("data") != null && t.getAsJsonObject().get("data").isJsonArray()) {
            for (JsonElement e : t.getAsJsonObject().getAsJsonArray("data")) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The labels of comma-separated lookup values, joined with ", ". */
    static String label(Store store, String table, String values) {
        List<String> out = new ArrayList<>();
        for (String v : values(values)) {
            String found = v;
            for (JsonObject l : lookup(store, table)) if (v.equals(Json.str(l, "value"))) found = Json.str(l, "label");
            out.add(found);
        }
        return String.join(", ", out);
    }

    private static String join(JsonElement list) {
        List<String> out = new ArrayList<>();
        if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) out.add(e.getAsString());
        return String.join(",", out);
    }

    /** "Age 27 to 32, Hindu" and so on, for the recent-search list. */
    private static String summary(Store store, JsonObject criteria) {
        List<String> parts = new ArrayList<>();
        if (criteria.has("lage") || criteria.has("hage")) {
            parts.add("Age " + Json.str(criteria, "lage") + " to " + Json.str(criteria, "hage"));
        }
        for (String[] c : LIST_CRITERIA) {
            if (criteria.has(c[0])) parts.add(label(store, c[2], Json.str(criteria, c[0])));
        }
        return parts.isEmpty() ? "All profiles" : String.join(", ", parts);
    }

    /** The criteria as the query string a recent search is replayed with. */
    private static String query(JsonObject criteria) {
        Map<String, String> ordered = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : criteria.entrySet()) ordered.put(e.getKey(), e.getValue().getAsString());
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, String> e : ordered.entrySet()) parts.add(e.getKey() + "=" + e.getValue());
        return String.join("&", parts);
    }
}
