/*
 * Part of the replacement REST server (stubs/server): the account endpoints — log-in with username or
 * e-mail and password, social sign-in, the auto id handed out before registering, forgot / reset / change
 * password, push registration ids, the registration pages (the partner preference saved after them goes to
 * EditEndpoints' dppsubmit).
 *
 * Members are the "members" rows; a log-in opens a session (Store.openSession) whose checksum the app sends back.
 * Social sign-in cannot reach Google or Facebook: a sign-in token is accepted when it is one of the
 * "socialTokens" rows ({provider, token, email, first_name, last_name, gender}), which stand for the tokens those
 * services would vouch for. One-time codes of the password reset are kept in "otps" rows and read back from there.
 * The incomplete-profile screen reads its open fields from editprofile (sectionFlag "incomplete") and saves them
 * through editsubmit (editFieldArr[KEY] fields, stored on the member; EditEndpoints hands the incomplete=Y saves on
 * to editSubmit here).
 */
package com.telmelia.stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public final class AccountEndpoints implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.post("/api/v1/api/login", AccountEndpoints::login);
        routes.post("/api/v1/register/autoIDGeneration", AccountEndpoints::autoId);
        routes.post("/api/v1/api/socialsignin", AccountEndpoints::socialSignIn);
        routes.post("/api/v1/api/forgotlogin", AccountEndpoints::forgotLogin);
        routes.post("/api/v1/api/forgotPassword", AccountEndpoints::forgotPassword);
        routes.post("/api/v1/api/resetPassword", AccountEndpoints::resetPassword);
        routes.post("/api/v1/api/PassChange", AccountEndpoints::changePassword);
        routes.post("/api/v1/notification/registrationIdInsert", AccountEndpoints::registrationId);
        routes.post("/api/v1/register/page1", AccountEndpoints::registerPageOne);
        routes.post("/api/v1/register/page2", AccountEndpoints::registerAboutMe);
        routes.post("/api/v1/register/page3", AccountEndpoints::registerFamily);
        routes.post("/register/registerScreen2Api", AccountEndpoints::incompleteScreen);
        routes.post("/register/registerScreen3Api", AccountEndpoints::incompleteScreen);
        routes.post("/register/registerScreen4Api", AccountEndpoints::incompleteScreen);
        routes.post("/register/registerScreen5Api", AccountEndpoints::incompleteScreen);
        routes.post("/api/v1/register/screenTrackingChannel", AccountEndpoints::track);
        routes.post("/api/v1/register/aboutMeTracking", AccountEndpoints::track);
        routes.post("/api/v1/static/pagehits", AccountEndpoints::track);
        routes.get("/api/v2/register/aboutMeTemplate", AccountEndpoints::aboutMeTemplate);
        routes.get("/api/v1/profile/aadharConfirmation", AccountEndpoints::aadhaarConfirmation);
        routes.post("/api/v1/common/dncConsent", AccountEndpoints::dncConsent);
        routes.post("/api/v1/phone/save", AccountEndpoints::phoneSave);
        routes.post("/api/v1/phone/sendOTPSMS", AccountEndpoints::phoneSendOtp);
        routes.post("/api/v1/phone/matchOTP", AccountEndpoints::phoneMatchOtp);
        routes.post("/api/v1/phone/verified", AccountEndpoints::phoneVerified);
        routes.post("/phone/consentConfirm", AccountEndpoints::phoneConsent);
        routes.post("/api/v1/phone/phoneVerificationOutbound", AccountEndpoints::phoneOutbound);
        routes.post("/api/v1/profile/editprofile", AccountEndpoints::incompleteFields);
    }

    // ---- log-in ----

    static Object login(Req req, Store store) {
        String login = req.param("email");
        String password = req.param("password");
        if (login == null || login.isEmpty() || password == null || password.isEmpty()) {
            return Json.status("1", "Provide your login details");
        }
        JsonObject member = store.memberByLogin(login.trim());
        if (member == null) {
            return Json.status("1", "No account is registered with " + login.trim());
        }
        if (!password.equals(Json.str(member, "password"))) {
            return Json.status("1", "The password you entered is incorrect");
        }
        return loggedIn(store, member, "Login successful");
    }

    /** The fields the app saves as its session after a log-in. */
    static JsonObject loggedIn(Store store, JsonObject member, String message) {
        String profileId = Json.str(member, "profileid");
        String checksum = store.openSession(profileId);
        member.addProperty("lastLogin", String.valueOf(System.currentTimeMillis()));
        boolean pushRegistered = !store.where("pushRegistrations", r -> profileId.equals(Json.str(r, "profileid"))).isEmpty();
        return Json.with(Json.ok(message), Json.obj(
                "AUTHCHECKSUM", checksum,
                "PID", profileId,
                "USERNAME", Json.str(member, "username"),
                "GENDER", Json.str(member, "gender"),
                "LAST_UPDATED", Json.str(member, "lastLogin"),
                "GCM_REGISTER", pushRegistered ? "1" : "0",
                "NOTIFICATION_STATUS", "Y",
                "RELIGION", Json.str(member, "religion"),
                "isPaid", "P".equals(Json.str(member, "subscription")) ? "Y" : "N"));
    }

    static Object autoId(Req req, Store store) {
        synchronized (store) {
            if ("true".equals(req.param("localStored")) && req.has("autoId")) {
                JsonObject known = store.find("autoIds", "autoId", req.param("autoId"));
                if (known != null) {
                    return Json.with(Json.ok("Auto id"), Json.obj("AUTO_ID", Json.str(known, "autoId"),
                            "AB_FLOW", Json.str(known, "abFlow"), "VIDEO_RECORD", false));
                }
            }
            String autoId = String.valueOf(store.nextId());
            store.insert("autoIds", Json.obj("autoId", autoId, "abFlow", "A",
                    "flow", req.param("registrationFlow", "REG")));
            return Json.with(Json.ok("Auto id"), Json.obj("AUTO_ID", autoId, "AB_FLOW", "A", "VIDEO_RECORD", false));
        }
    }

    /**
     * authcode (Google) or accessToken (Facebook) must be a token the sign-in service would vouch for. A known
     * member logs in; anyone else gets the social profile back to register with.
     */
    static Object socialSignIn(Req req, Store store) {
        String provider = req.param("provider", "google");
        String token = req.has("authcode") ? req.param("authcode") : req.param("accessToken");
        JsonObject vouched = null;
        for (JsonObject t : store.where("socialTokens", r -> provider.equalsIgnoreCase(Json.str(r, "provider")))) {
            if (Json.str(t, "token").equals(token)) vouched = t;
        }
        if (vouched == null) {
            return Json.status("1", "Your " + provider + " sign-in could not be verified");
        }
        JsonObject social = Json.obj("provider", provider, "email", Json.str(vouched, "email"),
                "first_name", Json.str(vouched, "first_name"), "last_name", Json.str(vouched, "last_name"),
                "name", (Json.str(vouched, "first_name") + " " + Json.str(vouched, "last_name")).trim(),
                "gender", Json.str(vouched, "gender"), "idToken", token);
        JsonObject member = store.memberByLogin(Json.str(vouched, "email"));
        if (member == null) {
            return Json.with(Json.ok("Register to continue"), Json.obj("SOCIAL_DATA", social));
        }
        return Json.with(loggedIn(store, member, "Login successful"), Json.obj("SOCIAL_DATA", social));
    }

    // ---- passwords ----

    static Object forgotLogin(Req req, Store store) {
        JsonObject member = store.memberByLogin(req.param("email", "").trim());
        if (member == null) {
            return Json.status("1", "No account is registered with this Email Id");
        }
        // No e-mail is sent from this stub: the request only adds a "mails" row, yet the reply
        // still says the password was sent, which the real account service does by mail.
        store.insert("mails", Json.obj("to", Json.str(member, "email"), "subject", "Your password"));
        return Json.ok("We have sent the password to " + Json.str(member, "email"));
    }

    /** Step one sends a code to the member found by e-mail or phone; step two (inputOtp) checks it. */
    static Object forgotPassword(Req req, Store store) {
        synchronized (store) {
            String input = req.param("inputText", "").trim();
            JsonObject member = store.memberByLogin(input);
            if (member == null) {
                for (JsonObject m : store.where("members", o -> !input.isEmpty() && Json.str(o, "phone").endsWith(input))) {
                    member = m;
                }
            }
            if (member == null) {
                return Json.status("1", "No account is registered with " + input);
            }
            String profileId = Json.str(member, "profileid");
            if (!req.has("inputOtp")) {
                // The reset code is never delivered here: it stays in the "otps" row that step two
                // reads back, whereas the real service sends it to the member's e-mail or phone.
                String otp = String.valueOf(1000 + ThreadLocalRandom.current().nextInt(9000));
                store.remove("otps", o -> profileId.equals(Json.str(o, "profileid")));
                store.insert("otps", Json.obj("profileid", profileId, "otp", otp, "to", input));
                return Json.with(Json.ok("A verification code has been sent to " + input),
                        Json.obj("SMSLimitOver", "N", "trialsOver", "N"));
            }
            JsonObject sent = store.find("otps", "profileid", profileId);
            if (sent == null || !Json.str(sent, "otp").equals(req.param("inputOtp"))) {
                return Json.with(Json.status("1", "Oops! Incorrect code"), Json.obj("SMSLimitOver", "N", "trialsOver", "N"));
            }
            String code = store.token();
            store.remove("otps", o -> profileId.equals(Json.str(o, "profileid")));
            store.insert("resetCodes", Json.obj("code", code, "profileid", profileId));
            return Json.with(Json.ok("Verified"), Json.obj("forgotPasswordCode", code));
        }
    }

    /** Sets the new password for a verified reset code and logs the member in. */
    static Object resetPassword(Req req, Store store) {
        synchronized (store) {
            String code = req.param("forgotPasswordCode");
            JsonObject reset = code == null ? null : store.find("resetCodes", "code", code);
            String password = req.param("password", "");
            if (reset == null) return Json.status("1", "The reset link has expired");
            if (password.length() < 8) return Json.status("1", "Use 8 or more characters with a mix of letters and numbers");
            JsonObject member = store.member(Json.str(reset, "profileid"));
            member.addProperty("password", password);
            store.remove("resetCodes", o -> code.equals(Json.str(o, "code")));
            return loggedIn(store, member, "Your password has been reset");
        }
    }

    static Object changePassword(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        if (!Json.str(member, "password").equals(req.param("curpass"))) {
            return Json.status("1", "Current password is incorrect");
        }
        String next = req.param("newpass", "");
        if (next.length() < 8) return Json.status("1", "Use 8 or more characters with a mix of letters and numbers");
        member.addProperty("password", next);
        return Json.ok("Your password has been changed");
    }

    static Object registrationId(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String profileId = Json.str(member, "profileid");
        synchronized (store) {
            store.remove("pushRegistrations", r -> profileId.equals(Json.str(r, "profileid")));
            store.insert("pushRegistrations", Json.obj("profileid", profileId, "regId", req.param("registrationid", ""),
                    "previous", req.param("old_registrationid", "")));
        }
        return Json.ok("Registration id saved");
    }

    // ---- registration ----

    /** Creates the account from the registration pages (fields named reg[...]) and logs it in. */
    static Object registerPageOne(Req req, Store store) {
        synchronized (store) {
            Map<String, String> p = req.params();
            String email = p.getOrDefault("reg[email]", "").trim();
            String password = p.getOrDefault("reg[password]", "");
            String name = java.net.URLDecoder.decode(p.getOrDefault("reg[name_of_user]", ""), java.nio.charset.StandardCharsets.UTF_8).trim();
            if (email.isEmpty() || password.isEmpty() || name.isEmpty()) {
                return Json.status("1", "Email, password and name are required");
            }
            if (store.memberByLogin(email) != null) {
                return Json.status("1", "An account with this Email already exists");
            }
            String gender = p.getOrDefault("reg[gender]", "");
            if (!"M".equals(gender) && !"F".equals(gender)) {
                return Json.status("1", "Gender is missing");
            }
            String profileId = String.valueOf(store.nextId());
            while (store.member(profileId) != null) profileId = String.valueOf(store.nextId()); // past the seeded members
            String initials = name.replaceAll("[^A-Za-z ]", "").trim();
            String[] parts = initials.split("\\s+");
            String username = (parts[0].isEmpty() ? "M" : parts[0].substring(0, 1))
                    + (parts.length > 1 ? parts[parts.length - 1].substring(0, 1) : "X") + profileId;
            JsonObject member = Json.obj("profileid", profileId, "username", username.toUpperCase(), "email", email,
                    "password", password, "name", name, "gender", gender,
                    "dob", p.getOrDefault("reg[dtofbirth][year]", "") + "-" + p.getOrDefault("reg[dtofbirth][month]", "")
                            + "-" + p.getOrDefault("reg[dtofbirth][day]", ""),
                    "height", p.getOrDefault("reg[height]", ""), "country", p.getOrDefault("reg[country_res]", ""),
                    "city", p.getOrDefault("reg[city_res]", ""), "pincode", p.getOrDefault("reg[pincode]", ""), "religion", p.getOrDefault("reg[religion]", ""),
                    "caste", p.getOrDefault("reg[caste]", ""), "mtongue", p.getOrDefault("reg[mtongue]", ""),
                    "maritalStatus", p.getOrDefault("reg[mstatus]", ""), "education", p.getOrDefault("reg[edu_level_new]", ""),
                    "occupation", p.getOrDefault("reg[occupation]", ""), "income", p.getOrDefault("reg[income]", ""),
                    "relationship", p.getOrDefault("reg[relationship]", ""), "displayname", p.getOrDefault("reg[displayname]", ""),
                    "phone", p.getOrDefault("reg[phone_mob][mobile]", ""), "isd", p.getOrDefault("reg[phone_mob][isd]", ""),
                    "subscription", "F", "autoId", p.getOrDefault("autoId", ""), "registered", System.currentTimeMillis());
            store.insert("members", member);
            return Json.with(loggedIn(store, member, "Profile created"), Json.obj(
                    "CHARACTER_YOUR_INFO", 100, "WORD_YOUR_INFO", 25, "AND_CONDITION", false, "AboutMeTemplateDelay", -1));
        }
    }

    static Object registerAboutMe(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String about = req.param("reg[yourinfo]", "");
        if (about.trim().split("\\s+").length < 25 && about.trim().length() < 100) {
            return Json.status("1", "For the benefit of your matches, please write about yourself in at least 25 words.");
        }
        member.addProperty("about", about.trim());
        return Json.with(Json.ok("Saved"), Json.obj("USERNAME", Json.str(member, "username"),
                "GENDER", Json.str(member, "gender"), "LAST_UPDATED", String.valueOf(System.currentTimeMillis())));
    }

    static Object registerFamily(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        JsonObject family = new JsonObject();
        for (Map.Entry<String, String> e : req.params().entrySet()) {
            if (e.getKey().startsWith("reg[") && !e.getValue().isEmpty()) {
                family.addProperty(e.getKey().substring(4, e.getKey().length() - 1), e.getValue());
            }
        }
        member.add("family", family);
        return Json.with(Json.ok("Saved"), Json.obj("USERNAME", Json.str(member, "username"),
                "GENDER", Json.str(member, "gender"), "LAST_UPDATED", String.valueOf(System.currentTimeMillis())));
    }

    static Object track(Req req, Store store) {
        store.insert("registrationTracking", Json.obj("path", req.path(), "params", Json.el(req.params())));
        return Json.ok("Tracked");
    }

    // ---- phone verification ----
    // A member's number sits in "phone" (with "isd", 91 when unset) with "phoneVerified" Y or N. The code sent by SMS is kept in a
    // "phoneOtps" row ({profileid, phone, otp, trials}); three wrong codes end the SMS trials.

    static Object phoneSave(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String number = req.param("NUMBER", "").trim();
        String isd = req.param("ISD", "").trim();
        if (!number.matches("[0-9]{6,15}") || !isd.matches("[0-9]{1,4}")) {
            return Json.status("1", "Please enter a valid phone number");
        }
        member.addProperty("phone", number);
        member.addProperty("isd", isd);
        member.addProperty("phoneVerified", "N");
        return Json.with(Json.ok("Phone number saved"), Json.obj("FLAG", "N", "PHOTO", photoFlag(store, member)));
    }

    static Object phoneSendOtp(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String profileId = Json.str(member, "profileid");
        String phone = "+" + isd(member) + Json.str(member, "phone");
        synchronized (store) {
            List<JsonObject> rows = store.where("phoneOtps", r -> profileId.equals(Json.str(r, "profileid")));
            int trials = rows.isEmpty() ? 0 : Json.num(rows.get(0), "trials", 0);
            boolean trialsOver = trials >= 3;
            store.remove("phoneOtps", r -> profileId.equals(Json.str(r, "profileid")));
            // No SMS is sent: the code only goes into the "phoneOtps" row, and the reply still
            // reports SMSSent Y unless the trials are over, whereas the real service texts the
            // code to the number.
            String otp = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
            store.insert("phoneOtps", Json.obj("profileid", profileId, "phone", phone, "otp", otp, "trials", trials));
            return Json.with(Json.ok(trialsOver ? "No more codes" : "Code sent"), Json.obj(
                    "SMSSent", trialsOver ? "N" : "Y", "SMSLimitOver", "N", "trialsOver", trialsOver ? "Y" : "N",
                    "trialsOverMessage", trialsOver ? "You have used all attempts to verify by code" : "",
                    "serviceTimeText", "", "phone", phone, "sentToText", "Code sent to " + phone, "phoneType", req.param("phoneType", "M")));
        }
    }

    static Object phoneMatchOtp(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String profileId = Json.str(member, "profileid");
        synchronized (store) {
            List<JsonObject> rows = store.where("phoneOtps", r -> profileId.equals(Json.str(r, "profileid")));
            if (rows.isEmpty()) return Json.status("1", "Please request a code first");
            JsonObject row = rows.get(0);
            boolean matched = Json.str(row, "otp").equals(req.param("enteredOtp", "").trim());
            int trials = Json.num(row, "trials", 0) + (matched ? 0 : 1);
            row.addProperty("trials", trials);
            if (matched) {
                member.addProperty("phoneVerified", "Y");
                store.remove("phoneOtps", r -> profileId.equals(Json.str(r, "profileid")));
            }
            boolean over = !matched && trials >= 3;
            return Json.with(Json.ok(matched ? "Phone number verified" : "Incorrect code"), Json.obj(
                    "matched", matched, "verifiedNumberByMissCall", false, "verifiedNumberByReceiveCall", false,
                    "trialsOver", over ? "Y" : "N", "trialsOverMessage", over ? "You have used all attempts to verify by code" : "",
                    "serviceTimeText", "", "fromReg", Json.str(member, "fromReg")));
        }
    }

    static Object phoneVerified(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        return Json.with(Json.ok("Phone status"), Json.obj("FLAG", "Y".equals(Json.str(member, "phoneVerified")) ? "Y" : "N",
                "PHOTO", photoFlag(store, member), "fromReg", Json.str(member, "fromReg")));
    }

    static Object phoneConsent(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        member.addProperty("phoneConsent", "Y");
        return Json.ok("Thank you");
    }

    /** A call to the member's number is asked for; the number counts as verified once the call is answered (verified). */
    static Object phoneOutbound(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String number = req.param("phoneNo", "");
        if (!number.equals("+" + isd(member) + Json.str(member, "phone"))) {
            return Json.status("1", "This number is not on your profile");
        }
        // The number is marked verified at once: this stub places no call and does not wait for
        // one to be answered, though the reply promises a call.
        member.addProperty("phoneVerified", "Y");
        return Json.ok("You will receive a call shortly");
    }

    private static String photoFlag(Store store, JsonObject member) {
        String profileId = Json.str(member, "profileid");
        return store.where("photos", r -> profileId.equals(Json.str(r, "profileid"))).isEmpty() ? "N" : "Y";
    }

    private static String isd(JsonObject member) {
        String isd = Json.str(member, "isd");
        return isd.isEmpty() ? "91" : isd;
    }

    // ---- about-me template help ----

    /**
     * The questions of "aboutMeQuestions" in the member's words: a question whose masterKey names a member
     * field comes prefilled with that field's label (from the lookups), as the app fills the sentence with it.
     */
    static Object aboutMeTemplate(Req req, Store store) {
        JsonObject member = req.member();
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : store.rows("aboutMeQuestions")) {
            JsonObject q = Json.deepCopy(e.getAsJsonObject());
            JsonObject key = q.has("masterKey") ? q.getAsJsonObject("masterKey") : null;
            String label = key == null ? "" : memberLabel(store, member, Json.str(key, "key"));
            if (!label.isEmpty()) {
                key.addProperty("label", label);
                q.addProperty("prefilledValue", label);
            }
            items.add(q);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", items.size());
        data.add("items", items);
        JsonObject reply = new JsonObject();
        reply.add("header", Json.obj("status", "200", "errorMsg", null));
        reply.add("data", data);
        return reply;
    }

    /** The label of a member's field value in the lookup table of the same name ("" when unknown). */
    private static String memberLabel(Store store, JsonObject member, String field) {
        if (member == null || field.isEmpty() || !member.has(field)) return "";
        String value = Json.str(member, field);
        JsonObject lookup = store.table("lookups");
        if (lookup == null || !lookup.has(field)) return "";
        for (com.google.gson.JsonElement row : lookup.getAsJsonObject(field).getAsJsonArray("data")) {
            JsonObject r = row.getAsJsonObject();
            if (value.equals(Json.str(r, "value"))) return Json.str(r, "label");
        }
        return "";
    }

    // ---- Aadhaar and do-not-call consent ----

    /** Opens an Aadhaar check for the member: the page the app loads in its WebView, with the request id. */
    static Object aadhaarConfirmation(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String request = "AAD" + store.nextId();
        synchronized (store) {
            store.insert("aadhaarRequests", Json.obj("request", request, "profileid", Json.str(member, "profileid"),
                    "fromPage", req.param("fromPage", "")));
        }
        // The url is built from this server's own Host header, so the WebView opens a page on the
        // stub server rather than a real Aadhaar verification service.
        return Json.with(Json.ok("Aadhaar verification"), Json.obj(
                "url", "http://" + req.header("Host") + "/aadhaarValidation/start?request=" + request, "request", request));
    }

    /** The consent the do-not-call layer asks for (its apiHit is "common/dncConsent"). */
    static Object dncConsent(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        member.addProperty("dncConsent", "Y");
        return Json.ok("Thank you for your consent");
    }

    // ---- incomplete registration (status 7) ----

    /** The member fields the registration pages' reg[...] keys fill. */
    private static final Map<String, String> REG_FIELDS = Map.ofEntries(
            Map.entry("gender", "gender"), Map.entry("height", "height"), Map.entry("country_res", "country"),
            Map.entry("city_res", "city"), Map.entry("pincode", "pincode"), Map.entry("res_status", "resStatus"),
            Map.entry("religion", "religion"), Map.entry("caste", "caste"), Map.entry("mtongue", "mtongue"),
            Map.entry("mstatus", "maritalStatus"), Map.entry("edu_level_new", "education"),
            Map.entry("occupation", "occupation"), Map.entry("income", "income"), Map.entry("employed_in", "employedIn"),
            Map.entry("yourinfo", "about"), Map.entry("sect", "sect"), Map.entry("subcaste", "subcaste"));

    /**
     * One page of an incomplete profile (registerScreen2Api..5Api): each reg[key] the page sends is stored on the
     * member; once every page has been saved the member is no longer incomplete.
     */
    static Object incompleteScreen(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        int saved = 0;
        for (Map.Entry<String, String> e : req.params().entrySet()) {
            String key = e.getKey();
            if (!key.startsWith("reg[")) continue;
            String field = key.substring(4, key.indexOf(']'));
            String value = java.net.URLDecoder.decode(e.getValue(), java.nio.charset.StandardCharsets.UTF_8);
            if (field.equals("dtofbirth")) continue;
            member.addProperty(REG_FIELDS.getOrDefault(field, field), value);
            saved++;
        }
        if (req.has("reg[dtofbirth][year]")) {
            member.addProperty("dob", req.param("reg[dtofbirth][year]") + "-" + req.param("reg[dtofbirth][month]", "")
                    + "-" + req.param("reg[dtofbirth][day]", ""));
            saved++;
        }
        if (saved == 0) return Json.status("1", "Please fill in the details");
        String page = req.path().replaceAll("\\D", "");
        member.addProperty("incompleteScreen" + page, "Y");
        if (req.path().endsWith("registerScreen5Api")) member.addProperty("incomplete", "N");
        return Json.ok("Saved");
    }

    // ---- incomplete profile (editprofile with sectionFlag "incomplete", editsubmit) ----

    /** The edit keys the incomplete-profile pages send (editFieldArr[KEY]) and the member field each fills. */
    private static final Map<String, String> EDIT_FIELDS = Map.ofEntries(
            Map.entry("YOURINFO", "about"), Map.entry("MTONGUE", "mtongue"), Map.entry("RELIGION", "religion"),
            Map.entry("CASTE", "caste"), Map.entry("SUBCASTE", "subcaste"), Map.entry("COUNTRY_RES", "country"),
            Map.entry("STATE_RES", "state"), Map.entry("CITY_RES", "city"), Map.entry("HAVECHILD", "haveChild"),
            Map.entry("HEIGHT", "height"), Map.entry("INCOME", "income"), Map.entry("EDU_LEVEL_NEW", "education"),
            Map.entry("EMPLOYED_IN", "employedIn"), Map.entry("OCCUPATION", "occupation"), Map.entry("MSTATUS", "maritalStatus"));

    /** Fields the incomplete pages ask for, in page order, with their labels. */
    private static final String[][] INCOMPLETE_FIELDS = {
            {"YOURINFO", "About yourself"}, {"MTONGUE", "Mother tongue"}, {"RELIGION", "Religion"}, {"CASTE", "Caste"},
            {"COUNTRY_RES", "Country"}, {"CITY_RES", "City"}, {"HEIGHT", "Height"}, {"EDU_LEVEL_NEW", "Highest education"},
            {"OCCUPATION", "Occupation"}, {"INCOME", "Annual income"}};

    /** Family fields the family page fills (sent with register/page3, kept in the member's "family"). */
    private static final String[][] FAMILY_FIELDS = {
            {"FAMILY_STATUS", "Family status"}, {"FAMILY_VALUES", "Family values"},
            {"FAMILY_TYPE", "Family type"}, {"FAMILY_BACK", "Father's occupation"},
            {"MOTHER_OCC", "Mother's occupation"}, {"T_BROTHER", "Brothers"},
            {"T_SISTER", "Sisters"}, {"FAMILY_INCOME", "Family income"},
            {"NATIVE_COUNTRY", "Native country"}, {"NATIVE_STATE", "Native state"},
            {"NATIVE_CITY", "Native city"}};

    /** The about-me rule of the registration pages: 25 words or 100 characters. */
    private static boolean aboutMeShort(String about) {
        String t = about == null ? "" : about.trim();
        return t.split("\\s+").length < 25 && t.length() < 100;
    }

    private static boolean fieldOpen(JsonObject member, String key) {
        String value = Json.str(member, EDIT_FIELDS.get(key));
        return "YOURINFO".equals(key) ? aboutMeShort(value) : value.isEmpty();
    }

    /** The member's fields with incomplete Y where the value is still missing; no list once none is missing. */
    static Object incompleteFields(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        if ("all".equals(req.param("sectionFlag"))) return MyProfileEndpoints.profile(req, store);
        if (!"incomplete".equals(req.param("sectionFlag"))) return Json.status("1", "Unknown section");
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        boolean open = false;
        for (String[] f : INCOMPLETE_FIELDS) {
            String field = EDIT_FIELDS.get(f[0]);
            String value = Json.str(member, field);
            boolean missing = fieldOpen(member, f[0]);
            open |= missing;
            String shown = memberLabel(store, member, field);
            items.add(Json.obj("key", f[0], "label", f[1], "value", value, "incomplete", missing ? "Y" : "N",
                    "mandatory", "Y", "displayvalue", shown.isEmpty() ? value : shown));
        }
        JsonObject reply = Json.with(Json.ok("Incomplete profile"), Json.obj("AboutMeTemplateDelay", -1,
                "AboutMeCharacterCheck", Json.obj("WORD_YOUR_INFO", 25, "CHARACTER_YOUR_INFO", 100,
                        "AND_CONDITION", false, "CREATED_BY", Json.str(member, "relationship"))));
        if (open) reply.add("incompleteData", items);
        return reply;
    }

    /**
     * Stores each editFieldArr[KEY] on the member (DTOFBIRTH and PHONE_MOB come in parts). The about-me text must
     * pass the registration rule. An incomplete-profile save (incomplete=Y) hands back the family fields while the
     * member has none saved, so the app goes on to the family page.
     */
    static Object editSubmit(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        JsonObject edits = new JsonObject();
        for (Map.Entry<String, String> e : req.params().entrySet()) {
            String k = e.getKey();
            if (k.startsWith("editFieldArr[") && k.endsWith("]")) {
                edits.addProperty(k.substring(13, k.length() - 1),
                        java.net.URLDecoder.decode(e.getValue(), java.nio.charset.StandardCharsets.UTF_8).trim());
            }
        }
        if (edits.size() == 0) return Json.with(Json.status("1", "Nothing to save"), Json.obj("error", Json.arr(List.of("Nothing to save"))));
        if (edits.has("YOURINFO") && aboutMeShort(Json.str(edits, "YOURINFO"))) {
            String message = "For the benefit of your matches, please write about yourself in at least 25 words.";
            return Json.with(Json.status("1", message), Json.obj("error", Json.arr(List.of(message))));
        }
        synchronized (store) {
            for (String key : edits.keySet()) {
                String value = Json.str(edits, key);
                if (key.startsWith("DTOFBIRTH") || key.startsWith("PHONE_MOB")) continue;
                member.addProperty(EDIT_FIELDS.getOrDefault(key, key.toLowerCase()), value);
            }
            if (edits.has("DTOFBIRTH][year")) {
                member.addProperty("dob", Json.str(edits, "DTOFBIRTH][year") + "-" + Json.str(edits, "DTOFBIRTH][month")
                        + "-" + Json.str(edits, "DTOFBIRTH][day"));
            }
            if (edits.has("PHONE_MOB][mobile")) {
                member.addProperty("phone", Json.str(edits, "PHONE_MOB][mobile"));
                member.addProperty("isd", Json.str(edits, "PHONE_MOB][isd"));
            }
            boolean open = false;
            for (String[] f : INCOMPLETE_FIELDS) open |= fieldOpen(member, f[0]);
            if (!open) member.addProperty("incomplete", "N");
        }
        JsonObject reply = Json.with(Json.ok("Saved"), Json.obj("USERNAME", Json.str(member, "username"),
                "GENDER", Json.str(member, "gender"), "LAST_UPDATED", String.valueOf(System.currentTimeMillis()),
                "AUTHCHECKSUM", req.checksum()));
        if ("Y".equals(req.param("incomplete")) && !member.has("family")) {
            com.google.gson.JsonArray family = new com.google.gson.JsonArray();
            for (String[] f : FAMILY_FIELDS) family.add(Json.obj("key", f[0], "label", f[1], "value", "", "label_val", ""));
            reply.add("FamilyDetails", family);
        }
        return reply;
    }
}
