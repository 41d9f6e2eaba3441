/*
 * Part of the replacement REST server (stubs/server): the member's own profile as My profile reads it,
 * the editprofile request with sectionFlag "all". Each section is a list of {key, label, value, label_val,
 * screenBit, edit} items read from the logged-in member: a field saved by editsubmit (editFieldArr[KEY], kept on
 * the member under its own name or the lower-case key), by the family page (the member's "family") or by dppsubmit
 * (the member's "dpp", else the "dpp" table that search filters by). Values come in the forms the edit screens parse:
 * the date of birth as "dd MMM yyyy", the mobile as "isd,mobile", a preference range as "low,high" (income "lrs,hrs,
 * lds,hds"). Shown texts come from the "lookups" table, or from the option lists that the app's edit screens read
 * (src/main/assets/main_edit_data.json: family, horoscope, lifestyle and belief answers); "Family based out of", when
 * no origin is typed, is the native place (city and state in India, else the country); the partner-preference match count counts the stored members
 * that the preference lets through; the horoscope item carries the label of its create/update button.
 * matchAlertToggleLogic keeps the "send me interests outside my matches" setting that the same reply hands back as
 * toggleMatchalert.
 */
package com.telmelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MyProfileEndpoints implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.post("/api/v1/search/matchAlertToggleLogic", MyProfileEndpoints::matchAlertToggle);
    }

    /** "Send me interests outside my matches": logic "history" turns it on, "dpp" keeps to the preference. */
    static Object matchAlertToggle(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String logic = req.param("logic", "");
        if (!"history".equals(logic) && !"dpp".equals(logic)) return Json.status("1", "Unknown setting");
        member.addProperty("matchAlertToggle", logic);
        return Json.with(Json.ok("Setting saved"), Json.obj("successMessage", Json.obj("matchAlertLogic", logic)));
    }

    /** The lookup table that names the codes of a field; partner-preference keys hold comma-separated codes. */
    private static final Map<String, String> LOOKUPS = Map.ofEntries(
            Map.entry("RELIGION", "religion"), Map.entry("CASTE", "caste"), Map.entry("MTONGUE", "mtongue"),
            Map.entry("COUNTRY_RES", "country"), Map.entry("CITY_RES", "city"), Map.entry("STATE_RES", "state"),
            Map.entry("EDU_LEVEL_NEW", "education"), Map.entry("INCOME", "income"), Map.entry("OCCUPATION", "occupation"),
            Map.entry("HEIGHT", "height"), Map.entry("MSTATUS", "maritalStatus"), Map.entry("GENDER", "gender"),
            Map.entry("EMPLOYED_IN", "employedIn"), Map.entry("SUBCASTE", "subcaste"),
            Map.entry("P_RELIGION", "religion"), Map.entry("P_CASTE", "caste"), Map.entry("P_MTONGUE", "mtongue"),
            Map.entry("P_COUNTRY", "country"), Map.entry("P_CITY", "city"), Map.entry("P_EDUCATION", "education"),
            Map.entry("P_MSTATUS", "maritalStatus"), Map.entry("P_EMPLOYED_IN", "employedIn"),
            Map.entry("P_OCCUPATION_GROUPING", "occupation_grouping"), Map.entry("P_SECT", "sect"),
            Map.entry("DIET", "diet"), Map.entry("SMOKE", "smokeDrink"), Map.entry("DRINK", "smokeDrink"),
            Map.entry("P_DIET", "diet"), Map.entry("P_SMOKE", "smokeDrink"), Map.entry("P_DRINK", "smokeDrink"),
            Map.entry("P_CHALLENGED", "handicapped"), Map.entry("P_NCHALLENGED", "natureHandicapped"),
            Map.entry("DEGREE_UG", "education"), Map.entry("DEGREE_PG", "education"), Map.entry("FAMILY_INCOME", "income"),
            Map.entry("NATIVE_COUNTRY", "country"), Map.entry("NATIVE_STATE", "state"), Map.entry("NATIVE_CITY", "city"),
            Map.entry("HOBBIES_HOBBY", "hobby"), Map.entry("HOBBIES_INTEREST", "hobby"), Map.entry("HOBBIES_LANGUAGE", "hobby"));

    /** The app's own option list (main_edit_data.json) that names the codes of a field. */
    private static final Map<String, String> EDIT_LISTS = Map.ofEntries(
            Map.entry("FAMILY_BACK", "FATHER_OCC"), Map.entry("MOTHER_OCC", "MOTHER_OCC"),
            Map.entry("FAMILY_VALUES", "FAMILY_VALUES"), Map.entry("FAMILY_TYPE", "FAMILY_TYPE"),
            Map.entry("FAMILY_STATUS", "FAMILY_STATUS"), Map.entry("PARENT_CITY_SAME", "LIVING_WITH_PARENTS"),
            Map.entry("RASHI", "RASHI"), Map.entry("NAKSHATRA", "NAKSHATRA"), Map.entry("MANGLIK", "MANGLIK"),
            Map.entry("HOROSCOPE_MATCH", "YES_NO_HOROSCOPEMATCH"), Map.entry("HOBBIES_MUSIC", "MUSIC"),
            Map.entry("HOBBIES_SPORTS", "SPORTS"), Map.entry("HOBBIES_BOOK", "READ"), Map.entry("HOBBIES_DRESS", "DRESS"),
            Map.entry("HOBBIES_CUISINE", "CUISINE"), Map.entry("OPEN_TO_PET", "YES_NO"), Map.entry("OWN_HOUSE", "YES_NO"),
            Map.entry("HAVE_CAR", "YES_NO"), Map.entry("BAPTISED", "YES_NO"), Map.entry("READ_BIBLE", "YES_NO"),
            Map.entry("OFFER_TITHE", "YES_NO"), Map.entry("SPREADING_GOSPEL", "YES_NO"));

    /** The app's option lists, read once from its assets. */
    private static JsonObject editLists;

    private static synchronized JsonObject editLists() {
        if (editLists == null) {
            try (Reader r = Files.newBufferedReader(Path.of("src/main/assets/main_edit_data.json"), StandardCharsets.UTF_8)) {
                editLists = JsonParser.parseReader(r).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("stub-server: the app's main_edit_data.json can't be read", e);
            }
        }
        return editLists;
    }

    private static final String[][] BASIC = {{"NAME", "Name"}, {"GENDER", "Gender"}, {"RELIGION", "Religion"},
            {"HEIGHT", "Height"}, {"CASTE", "Caste"}, {"SUBCASTE", "Subcaste"}, {"MTONGUE", "Mother tongue"},
            {"COUNTRY_RES", "Country"}, {"STATE_RES", "State"}, {"CITY_RES", "City"}, {"RES_STATUS", "Residency status"},
            {"RELATION", "Profile managed by"}, {"HAVECHILD", "Have children"}, {"HANDICAPPED", "Challenged"},
            {"NATURE_HANDICAP", "Nature of challenge"}, {"THALASSEMIA", "Thalassemia"}, {"HIV", "HIV"},
            {"YOURINFO", "About me"}, {"ANCESTRAL_ORIGIN", "Family based out of"}, {"GOTHRA", "Gothra"},
            {"DIOCESE", "Diocese"}, {"SECT", "Sect"}, {"AMRITDHARI", "Amritdhari"}, {"BAPTISED", "Baptised"},
            {"READ_BIBLE", "Reads the Bible"}, {"OFFER_TITHE", "Offers tithe"}, {"SPREADING_GOSPEL", "Spreads the gospel"}};
    private static final String[][] CRITICAL = {{"DTOFBIRTH", "Date of birth"}, {"MSTATUS", "Marital status"}};
    private static final String[][] OCCUPATION = {{"JOB_INFO", "About my career"}, {"EMPLOYED_IN", "Employed in"},
            {"OCCUPATION", "Occupation"}, {"COMPANY_NAME", "Company"}, {"INCOME", "Annual income"},
            {"GOING_ABROAD", "Settling abroad"}};
    private static final String[][] EDUCATION = {{"EDUCATION", "About my education"},
            {"EDU_LEVEL_NEW", "Highest degree"}, {"SCHOOL", "School"}, {"DEGREE_UG", "Graduation"},
            {"COLLEGE", "College"}, {"DEGREE_PG", "Post graduation"}, {"PG_COLLEGE", "PG college"}};
    private static final String[][] FAMILY = {{"FAMILYINFO", "About my family"}, {"FAMILY_VALUES", "Family values"},
            {"FAMILY_TYPE", "Family type"}, {"FAMILY_STATUS", "Family status"}, {"FAMILY_INCOME", "Family income"},
            {"FAMILY_BACK", "Father's occupation"}, {"MOTHER_OCC", "Mother's occupation"}, {"T_BROTHER", "Brothers"},
            {"T_SISTER", "Sisters"}, {"PARENT_CITY_SAME", "Living with parents"}, {"NATIVE_COUNTRY", "Native country"},
            {"NATIVE_STATE", "Native state"}, {"NATIVE_CITY", "Native city"}};
    private static final String[][] CONTACT = {{"EMAIL", "Email"}, {"ALT_EMAIL", "Alternate email"},
            {"PHONE_MOB", "Mobile"}, {"MOBILE_NUMBER_OWNER", "Mobile belongs to"}, {"ALT_MOBILE", "Alternate mobile"},
            {"ALT_MOBILE_NUMBER_OWNER", "Alternate mobile belongs to"}, {"PHONE_RES", "Landline"},
            {"TIME_TO_CALL_START", "Time to call"}};
    private static final String[][] ASTRO = {{"ASTRO_PLACE_BIRTH", "City of birth"},
            {"ASTRO_COUNTRY_BIRTH", "Country of birth"}, {"ASTRO_DOB", "Date of birth"}, {"ASTRO_BTIME", "Time of birth"},
            {"RASHI", "Rashi"}, {"NAKSHATRA", "Nakshatra"}, {"MANGLIK", "Manglik"}, {"HOROSCOPE_MATCH", "Horoscope match"}};
    private static final String[][] LIFESTYLE = {{"DIET", "Diet"}, {"SMOKE", "Smoke"}, {"DRINK", "Drink"},
            {"OPEN_TO_PET", "Open to pets"}, {"OWN_HOUSE", "Own house"}, {"HAVE_CAR", "Own car"},
            {"HOBBIES_LANGUAGE", "Languages"}, {"FAV_FOOD", "Food I cook"}, {"HOBBIES_HOBBY", "Hobbies"},
            {"HOBBIES_INTEREST", "Interests"}, {"HOBBIES_MUSIC", "Music"}, {"HOBBIES_BOOK", "Books"},
            {"HOBBIES_DRESS", "Dress style"}, {"HOBBIES_SPORTS", "Sports"}, {"HOBBIES_CUISINE", "Cuisine"},
            {"FAV_MOVIE", "Movies"}, {"FAV_BOOK", "Favourite reads"}, {"FAV_TVSHOW", "TV shows"},
            {"FAV_VAC_DEST", "Vacation destination"}};
    private static final String[][] DPP = {{"P_AGE", "Age"}, {"P_HEIGHT", "Height"}, {"P_COUNTRY", "Country"},
            {"P_CITY", "City"}, {"P_MSTATUS", "Marital status"}, {"P_HAVECHILD", "Have children"},
            {"P_EDUCATION", "Education"}, {"P_EMPLOYED_IN", "Employed in"}, {"P_OCCUPATION_GROUPING", "Occupation"},
            {"P_INCOME", "Income"}, {"P_RELIGION", "Religion"}, {"P_CASTE", "Caste"}, {"P_SECT", "Sect"},
            {"P_MTONGUE", "Mother tongue"}, {"P_MANGLIK", "Manglik"}, {"P_DIET", "Diet"}, {"P_SMOKE", "Smoke"},
            {"P_DRINK", "Drink"}, {"P_CHALLENGED", "Challenged"}, {"P_NCHALLENGED", "Nature of challenge"},
            {"SPOUSE", "About my partner"}};

    /** editprofile with sectionFlag "all": every section of the logged-in member, the album, its videos (media) and the match count. */
    static Object profile(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        JsonObject dpp = dpp(store, member);
        JsonObject reply = Json.ok("My profile");
        JsonArray basic = section(store, member, BASIC, null);
        basic.add(verification(store, "VERIFICATION_ONLINE_STATUS", "Verified online", "Y".equals(Json.str(member, "profileVerified"))));
        basic.add(verification(store, "VERIFICATION_STATUS", "Verified", ProfileEndpoints.verified(member)));
        reply.add("MyBasicInfo", basic);
        reply.add("Critical", section(store, member, CRITICAL, "Y"));
        reply.add("Occupation", section(store, member, OCCUPATION, null));
        reply.add("Education", section(store, member, EDUCATION, null));
        reply.add("Family", section(store, member, FAMILY, null));
        reply.add("Contact", section(store, member, CONTACT, null));
        JsonArray astro = section(store, member, ASTRO, null);
        for (JsonElement e : astro) {
            if (Json.str(e.getAsJsonObject(), "key").equals("HOROSCOPE_MATCH")) e.getAsJsonObject().addProperty(
                    "HORO_BUTTON_LABEL", hasHoroscope(store, member) ? "Update horoscope" : "Create horoscope");
        }
        reply.add("Astro", astro);
        reply.add("Lifestyle", section(store, member, LIFESTYLE, null));
        JsonArray dppItems = new JsonArray();
        for (String[] f : DPP) dppItems.add(item(store, f[0], f[1], Json.str(dpp, f[0]), null));
        dppItems.add(item(store, "P_MATCHCOUNT", "Mutual matches", String.valueOf(matchCount(store, member, dpp)), null));
        reply.add("Dpp", dppItems);
        reply.add("album", album(store, member));
        reply.add("media", Json.obj("video", SearchEndpoints.videoAlbum(store, Json.str(member, "profileid"))));
        reply.add("videoBellyCard", VideoEndpoints.videoBellyCard(store, Json.str(member, "profileid"), req.memberId()));
        reply.addProperty("toggleMatchalert", member.has("matchAlertToggle") ? Json.str(member, "matchAlertToggle") : "dpp");
        return reply;
    }

    private static JsonArray section(Store store, JsonObject member, String[][] fields, String edit) {
        JsonArray items = new JsonArray();
        for (String[] f : fields) items.add(item(store, f[0], f[1], value(member, f[0]), edit));
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (Json.str(item, "key").equals("ANCESTRAL_ORIGIN") && Json.str(item, "value").isEmpty()) {
                item.addProperty("label_val", nativePlace(store, member));
            }
        }
        return items;
    }

    /**
     * A verified state as the about-me card and the basic details' edit screen read it (verifyStatus "Y" or "N"):
     * online by a document through the verification layer, or verified in any way.
     */
    private static JsonObject verification(Store store, String key, String label, boolean verified) {
        JsonObject item = item(store, key, label, verified ? "Y" : "N", null);
        item.addProperty("verifyStatus", verified ? "Y" : "N");
        return item;
    }

    /** The native place as the family page names it: "city, state" in India (51), else the country. */
    static String nativePlace(Store store, JsonObject member) {
        String country = value(member, "NATIVE_COUNTRY");
        if (!country.equals("51")) return shown(store, "NATIVE_COUNTRY", country);
        String city = shown(store, "NATIVE_CITY", value(member, "NATIVE_CITY"));
        String state = shown(store, "NATIVE_STATE", value(member, "NATIVE_STATE"));
        return city.isEmpty() ? state : state.isEmpty() ? city : city + ", " + state;
    }

    /** The member's value of a key: its own field, else the family page's value. */
    static String value(JsonObject member, String key) {
        if (key.equals("DTOFBIRTH")) {
            LocalDate dob = date(Json.str(member, "dob"));
            return dob == null ? "" : dob.format(DOB);
        }
        if (key.equals("PHONE_MOB") && !Json.str(member, "phone").isEmpty()) {
            String isd = Json.str(member, "isd");
            return (isd.isEmpty() ? "91" : isd) + "," + Json.str(member, "phone");
        }
        String field = EditEndpoints.FIELDS.getOrDefault(key, key.toLowerCase());
        if (member.has(field)) return Json.str(member, field);
        JsonElement family = member.get("family");
        return family != null && family.isJsonObject() ? Json.str(family.getAsJsonObject(), key) : "";
    }

    private static JsonObject item(Store store, String key, String label, String value, String edit) {
        return Json.obj("key", key, "label", label, "value", value, "label_val", shown(store, key, value),
                "screenBit", "0", "edit", edit == null ? "N" : edit);
    }

    /** The keys of the "dpp" table that a preference range is read from, in the order of its value. */
    private static final Map<String, String[]> RANGES = Map.of("P_AGE", new String[]{"lage", "hage"},
            "P_HEIGHT", new String[]{"lheight", "hheight"},
            "P_INCOME", new String[]{"lincome", "hincome", "lincomeDollar", "hincomeDollar"});

    /**
     * The member's partner preference: each key as dppsubmit kept it on the member, else as the "dpp" table holds it
     * (a range from its bounds, a list of codes joined by commas); a range always in its "low,high" form.
     */
    private static JsonObject dpp(Store store, JsonObject member) {
        JsonObject mine = member.has("dpp") && member.get("dpp").isJsonObject() ? member.getAsJsonObject("dpp") : new JsonObject();
        JsonElement row = store.table("dpp").get(Json.str(member, "profileid"));
        JsonObject table = row != null && row.isJsonObject() ? row.getAsJsonObject() : new JsonObject();
        JsonObject out = new JsonObject();
        for (String[] f : DPP) {
            String key = f[0];
            String value = Json.str(mine, key);
            String[] bounds = RANGES.get(key);
            if (value.isEmpty() && bounds != null) {
                List<String> parts = new ArrayList<>();
                for (String b : bounds) parts.add(Json.str(table, b));
                value = String.join(",", parts);
            } else if (value.isEmpty() && key.startsWith("P_") && table.has(key.substring(2).toLowerCase())) {
                JsonElement codes = table.get(key.substring(2).toLowerCase());
                List<String> list = new ArrayList<>();
                if (codes.isJsonArray()) for (JsonElement c : codes.getAsJsonArray()) list.add(c.getAsString());
                else list.add(codes.getAsString());
                value = String.join(",", list);
            }
            out.addProperty(key, value);
        }
        return out;
    }

    /** The date of birth as the edit screens read and send it back. */
    private static final DateTimeFormatter DOB = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    /** A stored date ("1997-02-01"), or null. */
    private static LocalDate date(String value) {
        try {
            return LocalDate.parse(value);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An uploaded horoscope or the birth details one is made from (what deleteHoroscope removes). */
    static boolean hasHoroscope(Store store, JsonObject member) {
        String profileId = Json.str(member, "profileid");
        if (!store.where("horoscopes", h -> profileId.equals(Json.str(h, "profileid"))).isEmpty()) return true;
        for (String key : new String[]{"astro_btime", "astro_place_birth", "astro_country_birth", "astro_dob"}) {
            if (!Json.str(member, key).isEmpty()) return true;
        }
        return false;
    }

    /** The shown text of a value: the looked-up labels of its comma-separated codes, else the value itself. */
    static String shown(Store store, String key, String value) {
        if (value.replace(",", "").trim().isEmpty()) return "";
        if (key.equals("DTOFBIRTH")) {
            LocalDate d = LocalDate.parse(value, DOB);
            int day = d.getDayOfMonth();
            String suffix = day >= 11 && day <= 13 ? "th" : day % 10 == 1 ? "st" : day % 10 == 2 ? "nd" : day % 10 == 3 ? "rd" : "th";
            return day + suffix + " " + d.format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH));
        }
        if (key.equals("PHONE_MOB") || key.equals("ALT_MOBILE") || key.equals("PHONE_RES")) return "+" + value.replace(",", "-");
        if (key.equals("TIME_TO_CALL_START")) return value.replace(",", " to ");
        if (key.equals("P_AGE")) return value.replace(",", " - ") + " years of age";
        if (key.equals("P_HEIGHT")) {
            String[] ends = value.split(",", -1);
            return shown(store, "HEIGHT", ends[0]) + " - " + shown(store, "HEIGHT", ends.length > 1 ? ends[1] : "");
        }
        String table = LOOKUPS.get(key);
        JsonObject lookups = store.table("lookups");
        JsonArray rows = EDIT_LISTS.containsKey(key) ? editLists().getAsJsonArray(EDIT_LISTS.get(key))
                : table != null && lookups != null && lookups.has(table) ? lookups.getAsJsonObject(table).getAsJsonArray("data") : null;
        if (value.isEmpty() || rows == null) return value;
        List<String> labels = new ArrayList<>();
        for (String code : value.split(",")) {
            String label = code;
            for (JsonElement row : rows) {
                JsonObject r = row.getAsJsonObject();
                if (code.trim().equals(Json.str(r, "value"))) label = Json.str(r, "label");
                if (code.trim().equals(Json.str(r, "VALUE"))) label = Json.str(r, "LABEL");
            }
            labels.add(label);
        }
        return String.join(", ", labels);
    }

    /** Members of the other gender that the saved preference lets through (religion and age range, where set). */
    private static int matchCount(Store store, JsonObject member, JsonObject dpp) {
        String gender = Json.str(member, "gender");
        String religions = Json.str(dpp, "P_RELIGION");
        String[] ages = Json.str(dpp, "P_AGE").split(",");
        return store.where("members", m -> {
            if (Json.str(m, "gender").isEmpty() || Json.str(m, "gender").equals(gender)) return false;
            if (!religions.isEmpty() && !List.of(religions.split(",")).contains(Json.str(m, "religion"))) return false;
            if (ages.length == 2 && !Json.str(m, "age").isEmpty()) {
                try {
                    int age = Integer.parseInt(Json.str(m, "age"));
                    return age >= Integer.parseInt(ages[0].trim()) && age <= Integer.parseInt(ages[1].trim());
                } catch (NumberFormatException ignored) {
                    return true;
                }
            }
            return true;
        }).size();
    }

    /** The member's photos: the main one is the profile picture. */
    private static JsonObject album(Store store, JsonObject member) {
        String profileId = Json.str(member, "profileid");
        JsonArray pictures = new JsonArray();
        String main = "";
        for (JsonObject p : store.where("photos", r -> profileId.equals(Json.str(r, "profileid")))) {
            pictures.add(Json.obj("pictureid", Json.str(p, "photoid"), "url", store.full(Json.str(p, "url")),
                    "screened", Json.str(p, "screened").isEmpty() ? "Y" : Json.str(p, "screened")));
            if (main.isEmpty() || "true".equals(Json.str(p, "main"))) main = store.full(Json.str(p, "url"));
        }
        return Json.obj("profilePicUrl", main, "albumUrls", pictures, "profilePicScreened", "Y",
                "max_no_of_photos", 20, "isVideoAvailable", false, "privacy", "A");
    }
}
