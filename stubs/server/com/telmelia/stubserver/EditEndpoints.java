/*
 * Part of the replacement REST server (stubs/server): the edit-profile endpoints — saving the about-me
 * sections (editsubmit), the partner preference (dppsubmit), the critical fields with their proof document
 * (editsubmitDocuments), deleting the horoscope (deleteHoroscope) and the partner-preference suggestions
 * (dppSuggestions).
 *
 * editsubmit keeps every editFieldArr[KEY] a section sends on the member, under the member field the other
 * endpoints read (FIELDS) or else the lower-case key; the app's split forms are joined back into the form the
 * app sends them from (PHONE_RES "isd,std,landline", ALT_MOBILE "isd,mobile", TIME_TO_CALL_START "9 AM,6 PM",
 * T_BROTHER / T_SISTER with their married count "3,1",
 * DTOFBIRTH as the member's dob and age). The incomplete-profile pages (incomplete=Y) keep their own handling in
 * AccountEndpoints. dppsubmit merges the sent preference keys into the member's "dpp" (P_KEY, ranges as "low,high",
 * read back by the profile data) and into the "dpp" table that search and profile detail filter by (lage/hage,
 * lheight/hheight, lincome/hincome, a list of codes a field; "DM", doesn't matter, lifts the field).
 * The form variants of the app send their values percent-encoded twice, marked by the bypassEncoding header.
 */
package com.telmelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EditEndpoints implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.post("/api/v1/profile/editsubmit", EditEndpoints::editSubmit);
        routes.get("/api/v1/profile/editsubmit", EditEndpoints::editSubmit);
        routes.post("/api/v1/profile/dppsubmit", EditEndpoints::dppSubmit);
        routes.post("/api/v1/profile/editsubmitDocuments", EditEndpoints::submitDocuments);
        routes.post("/api/v1/profile/deleteHoroscope", EditEndpoints::deleteHoroscope);
        routes.post("/api/v1/profile/dppSuggestions", EditEndpoints::dppSuggestions);
    }

    /**
     * Member fields of the edit keys whose field is not the lower-case key (as the other endpoints and the profile
     * read, MyProfileEndpoints, read them); the about-my-education text keeps clear of the degree code in "education".
     */
    static final Map<String, String> FIELDS = Map.ofEntries(
            Map.entry("NAME", "name"), Map.entry("GENDER", "gender"), Map.entry("YOURINFO", "about"),
            Map.entry("MTONGUE", "mtongue"), Map.entry("RELIGION", "religion"), Map.entry("CASTE", "caste"),
            Map.entry("SUBCASTE", "subcaste"), Map.entry("COUNTRY_RES", "country"), Map.entry("STATE_RES", "state"),
            Map.entry("CITY_RES", "city"), Map.entry("HAVECHILD", "haveChild"), Map.entry("HEIGHT", "height"),
            Map.entry("INCOME", "income"), Map.entry("EDU_LEVEL_NEW", "education"), Map.entry("EMPLOYED_IN", "employedIn"),
            Map.entry("OCCUPATION", "occupation"), Map.entry("MSTATUS", "maritalStatus"), Map.entry("DTOFBIRTH", "dob"),
            Map.entry("EMAIL", "email"), Map.entry("PHONE_MOB", "phone"), Map.entry("RELATION", "relationship"),
            Map.entry("RES_STATUS", "resStatus"), Map.entry("PINCODE", "pincode"),
            Map.entry("EDUCATION", "aboutEducation"));

    /** The keys a saved horoscope is made from; deleteHoroscope clears them. */
    private static final String[] HOROSCOPE_KEYS = {"ASTRO_BTIME", "ASTRO_PLACE_BIRTH", "ASTRO_COUNTRY_BIRTH", "ASTRO_DOB"};

    // ---- editsubmit ----

    /** The editFieldArr[...] parameters, keyed by what stands inside the outer brackets ("PHONE_RES][isd"). */
    private static Map<String, String> editFields(Req req, boolean decodeAgain) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : req.params().entrySet()) {
            String k = e.getKey();
            if (k.startsWith("editFieldArr[") && k.endsWith("]")) {
                String v = e.getValue() == null ? "" : e.getValue();
                out.put(k.substring(13, k.length() - 1), (decodeAgain ? decode(v) : v).trim());
            }
        }
        return out;
    }

    private static String decode(String v) {
        try {
            return URLDecoder.decode(v, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return v;
        }
    }

    private static boolean doubleEncoded(Req req) {
        // the app's request interceptor takes the bypassEncoding header off, and sends every form body's values
        // encoded once more than the fields
        String type = req.header("Content-Type");
        return "true".equalsIgnoreCase(req.header("bypassEncoding"))
                || (type != null && type.startsWith("application/x-www-form-urlencoded"));
    }

    /** The about-me rule the incomplete pages apply too: 25 words or 100 characters. */
    private static boolean aboutMeShort(String about) {
        String t = about == null ? "" : about.trim();
        return t.split("\\s+").length < 25 && t.length() < 100;
    }

    static Object editSubmit(Req req, Store store) {
        if ("Y".equals(req.param("incomplete"))) return AccountEndpoints.editSubmit(req, store);
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        Map<String, String> edits = editFields(req, doubleEncoded(req));
        if (edits.isEmpty()) return failed("Nothing to save");
        if (edits.containsKey("YOURINFO") && aboutMeShort(edits.get("YOURINFO"))) {
            return failed("For the benefit of your matches, please write about yourself in at least 25 words.");
        }
        if (edits.containsKey("DTOFBIRTH") && birthDate(edits.get("DTOFBIRTH")) == null) {
            return failed("Please provide a valid date of birth");
        }
        synchronized (store) {
            store(member, edits);
        }
        return saved(req, member, "Your profile has been updated");
    }

    /** Writes the edits on the member, joining the split keys back into one value a field. */
    private static void store(JsonObject member, Map<String, String> edits) {
        Map<String, Map<String, String>> parts = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : edits.entrySet()) {
            String key = e.getKey();
            int split = key.indexOf("][");
            if (split >= 0) {
                parts.computeIfAbsent(key.substring(0, split), k -> new LinkedHashMap<>()).put(key.substring(split + 2), e.getValue());
            } else if (key.equals("M_BROTHER") || key.equals("M_SISTER")) {
                // the married count goes with the total, as the family section reads it: T_BROTHER "3,1"
                String total = "t_" + key.substring(2).toLowerCase();
                String count = edits.containsKey("T_" + key.substring(2)) ? edits.get("T_" + key.substring(2))
                        : Json.str(member, total).split(",")[0];
                member.addProperty(total, count + "," + e.getValue());
            } else if ((key.equals("T_BROTHER") || key.equals("T_SISTER")) && edits.containsKey("M_" + key.substring(2))) {
                continue;
            } else if (key.equals("DTOFBIRTH")) {
                LocalDate dob = birthDate(e.getValue());
                member.addProperty("dob", dob.toString());
                member.addProperty("age", Period.between(dob, LocalDate.now()).getYears());
            } else {
                member.addProperty(FIELDS.getOrDefault(key, key.toLowerCase()), e.getValue());
            }
        }
        for (Map.Entry<String, Map<String, String>> p : parts.entrySet()) {
            Map<String, String> v = p.getValue();
            switch (p.getKey()) {
                case "PHONE_MOB":
                    member.addProperty("phone", v.getOrDefault("mobile", ""));
                    member.addProperty("isd", v.getOrDefault("isd", ""));
                    member.addProperty("phoneVerified", "N");
                    break;
                case "ALT_MOBILE":
                    String alt = v.getOrDefault("isd", "") + "," + v.getOrDefault("mobile", "");
                    member.addProperty("alt_mobile", alt.equals(",") ? "" : alt);
                    break;
                case "PHONE_RES":
                    member.addProperty("phone_res", v.getOrDefault("isd", "") + "," + v.getOrDefault("std", "")
                            + "," + v.getOrDefault("landline", ""));
                    break;
                case "TIME_TO_CALL_START":
                    member.addProperty("time_to_call_start", (v.getOrDefault("time_to_call_start", "") + " "
                            + v.getOrDefault("start_am_pm", "")).trim() + "," + end(member, parts));
                    break;
                case "TIME_TO_CALL_END":
                    if (!parts.containsKey("TIME_TO_CALL_START")) {
                        String start = Json.str(member, "time_to_call_start");
                        int comma = start.indexOf(',');
                        member.addProperty("time_to_call_start", (comma < 0 ? start : start.substring(0, comma)) + "," + end(member, parts));
                    }
                    break;
                default:
                    member.addProperty(FIELDS.getOrDefault(p.getKey(), p.getKey().toLowerCase()), String.join(",", v.values()));
            }
        }
    }

    private static String end(JsonObject member, Map<String, Map<String, String>> parts) {
        Map<String, String> end = parts.get("TIME_TO_CALL_END");
        if (end != null) return (end.getOrDefault("time_to_call_end", "") + " " + end.getOrDefault("end_am_pm", "")).trim();
        String saved = Json.str(member, "time_to_call_start");
        int comma = saved.indexOf(',');
        return comma < 0 ? "" : saved.substring(comma + 1);
    }

    /** "1990-3-5" (the app's form) or "1990-03-05"; null when it is no date. */
    private static LocalDate birthDate(String value) {
        String[] p = value == null ? new String[0] : value.trim().split("-");
        if (p.length != 3) return null;
        try {
            LocalDate d = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            return d.isAfter(LocalDate.now()) ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject failed(String message) {
        return Json.with(Json.status("1", message), Json.obj("error", Json.arr(List.of(message))));
    }

    private static JsonObject saved(Req req, JsonObject member, String message) {
        String now = String.valueOf(System.currentTimeMillis());
        member.addProperty("lastUpdated", now);
        return Json.with(Json.ok(message), Json.obj("error", new JsonArray(), "USERNAME", Json.str(member, "username"),
                "GENDER", Json.str(member, "gender"), "LAST_UPDATED", now, "AUTHCHECKSUM", req.checksum()));
    }

    // ---- dppsubmit ----

    /** Preference keys that hold a range, with the names of their bounds as the app sends them (P_AGE][LAGE). */
    private static final Map<String, String[]> RANGES = Map.of(
            "P_AGE", new String[]{"LAGE", "HAGE"}, "P_HEIGHT", new String[]{"LHEIGHT", "HHEIGHT"},
            "P_INCOME", new String[]{"LRS", "HRS", "LDS", "HDS"});

    static Object dppSubmit(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        Map<String, String> sent = editFields(req, doubleEncoded(req));
        // a range comes as one "low,high" value (registration) or as its bounds (P_AGE][LAGE, the edit sections)
        Map<String, String> dpp = new LinkedHashMap<>();
        Map<String, Map<String, String>> bounds = new HashMap<>();
        for (Map.Entry<String, String> e : sent.entrySet()) {
            int split = e.getKey().indexOf("][");
            if (split < 0) dpp.put(e.getKey(), e.getValue());
            else bounds.computeIfAbsent(e.getKey().substring(0, split), k -> new HashMap<>())
                    .put(e.getKey().substring(split + 2).toUpperCase(), e.getValue());
        }
        for (Map.Entry<String, Map<String, String>> b : bounds.entrySet()) {
            String[] names = RANGES.get(b.getKey());
            if (names == null) continue;
            List<String> values = new ArrayList<>();
            for (String n : names) values.add(b.getValue().getOrDefault(n, ""));
            dpp.put(b.getKey(), String.join(",", values));
        }
        if (dpp.isEmpty()) return failed("Choose at least one preference");
        synchronized (store) {
            JsonObject mine = member.has("dpp") && member.get("dpp").isJsonObject() ? member.getAsJsonObject("dpp") : new JsonObject();
            String profileId = Json.str(member, "profileid");
            JsonObject table = store.table("dpp");
            JsonObject search = table.has(profileId) && table.get(profileId).isJsonObject() ? table.getAsJsonObject(profileId) : new JsonObject();
            for (Map.Entry<String, String> e : dpp.entrySet()) {
                String key = e.getKey();
                String value = e.getValue();
                mine.addProperty(key, value);
                String[] names = RANGES.get(key);
                if (names != null) {
                    String[] v = value.split(",", -1);
                    for (int i = 0; i < names.length; i++) {
                        String field = key.equals("P_INCOME") ? (i % 2 == 0 ? "l" : "h") + "income" + (i < 2 ? "" : "Dollar")
                                : names[i].toLowerCase();
                        String bound = i < v.length ? v[i].trim() : "";
                        if (bound.isEmpty()) search.remove(field);
                        else if (bound.matches("-?\\d+")) search.addProperty(field, Integer.parseInt(bound));
                        else search.addProperty(field, bound);
                    }
                    continue;
                }
                if (!key.startsWith("P_")) continue;
                String field = key.substring(2).toLowerCase();
                Set<String> codes = new LinkedHashSet<>();
                for (String c : value.split(",")) if (!c.trim().isEmpty()) codes.add(c.trim());
                if (codes.isEmpty() || codes.contains("DM")) search.remove(field);
                else search.add(field, Json.arr(codes));
            }
            member.add("dpp", mine);
            table.add(profileId, search);
        }
        return saved(req, member, "Partner preference saved");
    }

    // ---- critical fields (date of birth, marital status) with their proof ----

    /**
     * The critical fields come as editFieldArr[...] parts of a multipart body, with the divorce decree as the
     * MSTATUS_PROOF file, or in the query; their values were percent-encoded by the app before they were sent.
     * The decree is kept as a document awaiting screening (status "U") for the member's marital status.
     */
    static Object submitDocuments(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        Map<String, String> edits = editFields(req, true);
        if (edits.isEmpty()) return failed("Nothing to save");
        if (edits.containsKey("DTOFBIRTH") && birthDate(edits.get("DTOFBIRTH")) == null) {
            return failed("Please provide a valid date of birth");
        }
        byte[] proof = req.file("MSTATUS_PROOF");
        synchronized (store) {
            store(member, edits);
            if (proof != null) {
                String profileId = Json.str(member, "profileid");
                store.remove("documents", d -> profileId.equals(Json.str(d, "profileid")) && "MSTATUS_PROOF".equals(Json.str(d, "field")));
                store.insert("documents", Json.obj("id", String.valueOf(store.nextId()), "profileid", profileId,
                        "field", "MSTATUS_PROOF", "forValue", edits.getOrDefault("MSTATUS", Json.str(member, "maritalStatus")),
                        "size", proof.length, "status", "U", "time", String.valueOf(System.currentTimeMillis())));
                member.addProperty("mstatusProof", "U");
            }
        }
        return saved(req, member, proof != null ? "Your details have been saved and your document sent for screening"
                : "Your details have been saved");
    }

    // ---- horoscope ----

    /** Deletes the member's horoscope: an uploaded one ("horoscopes" rows) and the birth details it is made from. */
    static Object deleteHoroscope(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String profileId = Json.str(member, "profileid");
        synchronized (store) {
            int removed = store.remove("horoscopes", h -> profileId.equals(Json.str(h, "profileid")));
            for (String key : HOROSCOPE_KEYS) {
                if (member.remove(key.toLowerCase()) != null) removed++;
            }
            if (removed == 0) return failed("You have no horoscope to delete");
        }
        return saved(req, member, "Your horoscope has been deleted");
    }

    // ---- partner-preference suggestions ----

    /** Suggestion types that are a list of codes: the member field that holds them, the lookup table, the heading. */
    private static final Map<String, String[]> LISTS = Map.of(
            "RELIGION", new String[]{"religion", "religion", "Religion"},
            "MTONGUE", new String[]{"mtongue", "mtongue", "Mother tongue"},
            "CASTE", new String[]{"caste", "caste", "Caste"},
            "CITY", new String[]{"city", "city", "City"},
            "EDUCATION", new String[]{"education", "education", "Education"},
            "OCCUPATION", new String[]{"occupation", "occupation", "Occupation"},
            "MSTATUS", new String[]{"maritalStatus", "maritalStatus", "Marital status"},
            "COUNTRY", new String[]{"country", "country", "Country"},
            "SMOKE", new String[]{"smoke", "smokeDrink", "Smoke"},
            "DRINK", new String[]{"drink", "smokeDrink", "Drink"});

    /** How far outside the chosen age (years) or height (inches) range a suggestion reaches. */
    private static final int AGE_REACH = 3, HEIGHT_REACH = 3;

    /**
     * Param is a JSON array of {type, data}: the chosen values of one preference. For a list the suggestions are the
     * other values that members of the other gender hold, most held first (a caste only within the religions of
     * the chosen castes); for an age or height range, the range widened to the members just outside it; for an
     * income, the rupee and dollar ranges (sent as the labels of their bounds) widened to the income bands of the
     * members outside them.
     */
    static Object dppSuggestions(Req req, Store store) {
        JsonObject me = req.member();
        if (me == null) return Json.status("9", "Not logged in");
        JsonArray asked;
        try {
            asked = com.google.gson.JsonParser.parseString(req.param("Param", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Json.status("1", "Param must be a list of {type, data}");
        }
        String other = "F".equalsIgnoreCase(Json.str(me, "gender")) ? "M" : "F";
        List<JsonObject> members = store.where("members", m -> other.equalsIgnoreCase(Json.str(m, "gender")));
        JsonArray out = new JsonArray();
        for (JsonElement e : asked) {
            if (!e.isJsonObject()) continue;
            String type = Json.str(e.getAsJsonObject(), "type").toUpperCase();
            List<String> chosen = new ArrayList<>();
            JsonElement data = e.getAsJsonObject().get("data");
            if (data != null && data.isJsonArray()) {
                for (JsonElement d : data.getAsJsonArray()) if (!d.isJsonNull()) chosen.add(d.getAsString().trim());
            }
            JsonObject found = null;
            if (LISTS.containsKey(type)) found = listSuggestion(store, type, chosen, members);
            else if (type.equals("AGE")) found = rangeSuggestion(store, "AGE", chosen, members, "age", AGE_REACH);
            else if (type.equals("HEIGHT")) found = rangeSuggestion(store, "HEIGHT", chosen, members, "height", HEIGHT_REACH);
            else if (type.equals("INCOME")) found = incomeSuggestion(store, chosen, members);
            if (found != null) out.add(found);
        }
        return Json.with(Json.ok("Successful"), Json.obj("suggestionData", out));
    }

    private static JsonObject listSuggestion(Store store, String type, List<String> chosen, List<JsonObject> members) {
        String[] f = LISTS.get(type);
        Set<String> parents = new LinkedHashSet<>();
        if (type.equals("CASTE")) {
            for (JsonObject row : lookup(store, "caste")) if (chosen.contains(Json.str(row, "value"))) parents.add(Json.str(row, "parent"));
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject m : members) {
            String v = Json.str(m, f[0]);
            if (v.isEmpty() || chosen.contains(v)) continue;
            if (type.equals("CASTE") && !parents.contains(parentOfCaste(store, v))) continue;
            counts.merge(v, 1, Integer::sum);
        }
        if (counts.isEmpty()) return null;
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JsonObject data = new JsonObject();
        for (Map.Entry<String, Integer> r : ranked) data.addProperty(r.getKey(), label(store, f[1], r.getKey()));
        return Json.obj("type", type, "heading", f[2], "data", data);
    }

    private static JsonObject rangeSuggestion(Store store, String type, List<String> chosen, List<JsonObject> members,
                                              String field, int reach) {
        if (chosen.size() != 2) return null;
        int low, high;
        try {
            low = Integer.parseInt(chosen.get(0));
            high = Integer.parseInt(chosen.get(1));
        } catch (NumberFormatException e) {
            return null;
        }
        int newLow = low, newHigh = high;
        for (JsonObject m : members) {
            int v = Json.num(m, field, -1);
            if (v < 0) continue;
            if (v < low && v >= low - reach) newLow = Math.min(newLow, v);
            if (v > high && v <= high + reach) newHigh = Math.max(newHigh, v);
        }
        if (newLow == low && newHigh == high) return null;
        String l = "L" + type, h = "H" + type;
        boolean age = type.equals("AGE");
        return Json.obj("type", type, "heading", age ? "Age" : "Height", "data", Json.obj(
                l, age ? String.valueOf(newLow) : label(store, "height", String.valueOf(newLow)), l + "_VAL", String.valueOf(newLow),
                h, age ? String.valueOf(newHigh) : label(store, "height", String.valueOf(newHigh)), h + "_VAL", String.valueOf(newHigh)));
    }

    /**
     * chosen: the labels of the rupee low and high bound, then of the dollar ones (as the income spinners show them:
     * a band's min_label, max_label). Each chosen range is widened to the bands of the members outside it, as LRS/HRS
     * (rupees) and LDS/HDS (dollars) with their _VAL values (min_value, max_value).
     */
    private static JsonObject incomeSuggestion(Store store, List<String> chosen, List<JsonObject> members) {
        List<JsonObject> bands = lookup(store, "income");
        JsonObject data = new JsonObject();
        String[][] currencies = {{"RUPEES", "RS"}, {"DOLLARS", "DS"}};
        for (int c = 0; c < 2; c++) {
            String kind = currencies[c][0];
            int low = -1, high = -1;
            for (JsonObject b : bands) {
                if (!kind.equals(Json.str(b, "type"))) continue;
                if (chosen.size() > 2 * c && Json.str(b, "min_label").equals(chosen.get(2 * c))) low = Json.num(b, "min_value", -1);
                if (chosen.size() > 2 * c + 1 && Json.str(b, "max_label").equals(chosen.get(2 * c + 1))) high = Json.num(b, "max_value", -1);
            }
            if (low < 0 || high < 0) continue;
            int newLow = low, newHigh = high;
            for (JsonObject m : members) {
                JsonObject band = null;
                for (JsonObject b : bands) if (band == null && Json.str(b, "value").equals(Json.str(m, "income"))) band = b;
                if (band == null || !kind.equals(Json.str(band, "type"))) continue;
                newLow = Math.min(newLow, Json.num(band, "min_value", newLow));
                newHigh = Math.max(newHigh, Json.num(band, "max_value", newHigh));
            }
            if (newLow == low && newHigh == high) continue;
            String l = "L" + currencies[c][1], h = "H" + currencies[c][1];
            for (JsonObject b : bands) {
                if (!kind.equals(Json.str(b, "type"))) continue;
                if (Json.num(b, "min_value", -1) == newLow && !data.has(l)) data.addProperty(l, Json.str(b, "min_label"));
                if (Json.num(b, "max_value", -1) == newHigh && !data.has(h)) data.addProperty(h, Json.str(b, "max_label"));
            }
            data.addProperty(l + "_VAL", String.valueOf(newLow));
            data.addProperty(h + "_VAL", String.valueOf(newHigh));
        }
        return data.size() == 0 ? null : Json.obj("type", "INCOME", "heading", "Income", "data", data);
    }

    private static List<JsonObject> lookup(Store store, String table) {
        List<JsonObject> rows = new ArrayList<>();
        JsonElement t = store.table("lookups").get(table);
        if (t == null || !t.isJsonObject() || !t.getAsJsonObject().has("data")) return rows;
        for (JsonElement r : t.getAsJsonObject().getAsJsonArray("data")) if (r.isJsonObject()) rows.add(r.getAsJsonObject());
        return rows;
    }

    private static String parentOfCaste(Store store, String caste) {
        for (JsonObject row : lookup(store, "caste")) if (caste.equals(Json.str(row, "value"))) return Json.str(row, "parent");
        return "";
    }

    /** The label of a code in a lookup table, or the code itself. */
    private static String label(Store store, String table, String value) {
        for (JsonObject row : lookup(store, table)) if (value.equals(Json.str(row, "value"))) return Json.str(row, "label");
        return value;
    }
}
