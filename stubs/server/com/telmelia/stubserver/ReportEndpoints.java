/*
 * Part of the replacement REST server (stubs/server): the report and verification endpoints —
 * the report-abuse reasons ("reportAbuseReasons" rows), a report with its attachments (or, without a profile, a
 * report of a problem with the app, kept in "problemReports") (each upload is kept under
 * one attachment id until the report that names it), the deletion of an uploaded attachment, the yes/no feedback
 * tracking, a phone number reported invalid, the one-time codes of the contact and critical-field verification
 * (kept in "verificationOtps" rows, one per member and code type), the create-password code, the pull-notification
 * poll ("pullNotifications" rows of the member), the push open / delivery tracking and the JSB9 tracking pixel. Reports, attachments and tracked events are stored as rows that a test can read back.
 */
package com.telmelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public final class ReportEndpoints implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.get("/api/v1/faq/ReportAbuseListV1", ReportEndpoints::abuseReasons);
        routes.post("/api/v1/faq/feedbackAbuse", ReportEndpoints::feedbackAbuse);
        routes.post("/api/v1/faq/abuseAttachment", ReportEndpoints::abuseAttachment);
        routes.post("/api/v1/faq/abuseDeleteAttachment", ReportEndpoints::deleteAttachment);
        routes.get("/api/v1/api/feedbackTracking", ReportEndpoints::feedbackTracking);
        routes.post("/api/v1/phone/reportPhoneInvalid", ReportEndpoints::reportPhoneInvalid);
        routes.post("/api/v1/common/commonOTP", ReportEndpoints::sendOtp);
        routes.post("/api/v1/common/matchOTP", ReportEndpoints::matchOtp);
        routes.post("/api/v1/api/createPassword", ReportEndpoints::createPassword);
        routes.post("/repeatAlarm", ReportEndpoints::repeatAlarm);
        routes.post("/api/v1/notification/deliveryTracking", ReportEndpoints::pushTracking);
        routes.post("/api/v1/notification/notificationOpenedTracking", ReportEndpoints::pushTracking);
        routes.get("/images/zero.gif", ReportEndpoints::jsbTracking);
    }

    private static final int MAX_CODE_TRIALS = 3;

    // ---- report abuse ----

    static Object abuseReasons(Req req, Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject r : store.where("reportAbuseReasons", r -> true)) {
            list.add(Json.obj("ID", Json.str(r, "id"), "LABEL", Json.str(r, "label")));
        }
        return Json.with(Json.ok(""), Json.obj("reportAbuseList", list));
    }

    /** The report itself; "feed[temp_attachment_id]" names the attachments uploaded for it. */
    static Object feedbackAbuse(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        if (req.param("profilechecksum") == null && "AppAndroid".equals(req.param("feed[category]"))) {
            // a problem with the app ("Report a Problem"): no profile is reported
            String message = req.param("feed[message]", "");
            if (message.trim().isEmpty()) return Json.status("1", "Please describe the problem");
            store.insert("problemReports", Json.obj("reporter", Json.str(member, "profileid"),
                    "category", "AppAndroid", "message", message));
            return Json.with(Json.ok("Reported"), Json.obj("message", "Thank you. Your report has been sent."));
        }
        JsonObject reported = ProfileEndpoints.memberByAnyId(store, req.param("profilechecksum"));
        if (reported == null) return Json.status("1", "This profile could not be found");
        JsonObject report = Json.obj("reporter", Json.str(member, "profileid"),
                "reported", Json.str(reported, "profileid"),
                "category", req.param("feed[category]", ""),
                "message", req.param("feed[message]", ""),
                "mainReason", req.param("feed[mainReason]", req.param("reason_map", "")),
                "reason", req.param("reason", req.param("other_reason", "")),
                "feedbackCall", "true".equals(req.param("feedbackCall")));
        String attachmentId = req.param("feed[temp_attachment_id]");
        JsonArray files = new JsonArray();
        if (attachmentId != null) {
            for (JsonObject a : store.where("abuseAttachments", a -> attachmentId.equals(Json.str(a, "attachmentId")))) {
                files.add(Json.str(a, "fileName"));
            }
        }
        report.add("attachments", files);
        store.insert("abuseReports", report);
        String name = Json.str(reported, "username");
        return Json.with(Json.ok("Reported"), Json.obj("message",
                "Thank you. Your report on " + (name.isEmpty() ? "this profile" : name) + " has been sent"
                        + (files.size() > 0 ? " with " + files.size() + " attachment(s)." : ".")));
    }

    /** One uploaded image of a report; the first upload of a report opens its attachment id. */
    static Object abuseAttachment(Req req, Store store) {
        if (req.member() == null) return Json.status("9", "Not logged in");
        String count = req.param("feed[count]", "0");
        String part = "feed[attachment_" + (Integer.parseInt(count.trim()) + 1) + "]";
        byte[] file = req.file(part);
        if (file == null || file.length == 0) return Json.status("1", "No attachment received");
        String attachmentId = req.param("feed[attachment_id]", "");
        if (attachmentId.isEmpty()) attachmentId = String.valueOf(store.nextId());
        store.insert("abuseAttachments", Json.obj("attachmentId", attachmentId, "part", part,
                "fileName", req.fileName(part) == null ? part : req.fileName(part), "size", file.length));
        return Json.with(Json.ok("Attachment uploaded"), Json.obj("attachment_id", attachmentId, "feed[count]", count,
                "message", "Attachment uploaded"));
    }

    static Object deleteAttachment(Req req, Store store) {
        String attachmentId = req.param("feed[attachment_id]", "");
        String fileName = req.param("feed[file_name]", "");
        int removed = store.remove("abuseAttachments", a -> attachmentId.equals(Json.str(a, "attachmentId"))
                && fileName.equals(Json.str(a, "fileName")));
        return removed > 0 ? Json.with(Json.ok("Attachment removed"), Json.obj("message", "Attachment removed"))
                : Json.status("1", "No such attachment");
    }

    static Object feedbackTracking(Req req, Store store) {
        JsonObject row = new JsonObject();
        for (Map.Entry<String, String> e : req.params().entrySet()) row.addProperty(e.getKey(), e.getValue());
        store.insert("feedbackTracking", row);
        return Json.ok("Tracked");
    }

    // ---- report a phone number invalid ----

    static Object reportPhoneInvalid(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        JsonObject reported = ProfileEndpoints.memberByAnyId(store, req.param("profilechecksum"));
        if (reported == null) return Json.status("1", "This profile could not be found");
        if (!req.has("reasonCode")) return Json.status("1", "Please choose a reason");
        store.insert("invalidPhoneReports", Json.obj("reporter", Json.str(member, "profileid"),
                "reported", Json.str(reported, "profileid"), "reasonCode", req.param("reasonCode"),
                "mobile", req.param("mobile", ""), "phone", req.param("phone", "")));
        return Json.with(Json.ok("Reported"), Json.obj("message",
                "Thank you. We will verify the phone number of " + Json.str(reported, "username") + "."));
    }

    // ---- one-time codes (contact and critical-field verification) ----

    private static List<JsonObject> codeRows(Store store, String profileId, String type) {
        return store.where("verificationOtps", r -> profileId.equals(Json.str(r, "profileid")) && type.equals(Json.str(r, "type")));
    }

    private static String phoneOf(JsonObject member) {
        String isd = Json.str(member, "isd");
        return "+" + (isd.isEmpty() ? "91" : isd) + " " + Json.str(member, "phone");
    }

    static Object sendOtp(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String profileId = Json.str(member, "profileid");
        String type = req.param("OTPType", "OTP");
        synchronized (store) {
            List<JsonObject> rows = codeRows(store, profileId, type);
            int sent = rows.isEmpty() ? 0 : Json.num(rows.get(0), "sent", 0);
            boolean limitOver = sent >= MAX_CODE_TRIALS;
            String phone = phoneOf(member);
            JsonObject reply = Json.obj("SMSSent", limitOver ? "N" : "Y", "SMSLimitOver", limitOver ? "Y" : "N",
                    "trialsOver", limitOver ? "Y" : "N",
                    "trialsOverMessage", limitOver ? "You have used all the codes for today" : "",
                    "serviceTimeText", "", "phone", phone, "phoneType", req.param("phoneType", "M"),
                    "layerHeading", "Verify your number", "sentToText", limitOver ? "" : "Code sent to " + phone);
            if (limitOver) {
                return Json.with(Json.status("1", "You have used all the codes for today"), reply);
            }
            store.remove("verificationOtps", r -> profileId.equals(Json.str(r, "profileid")) && type.equals(Json.str(r, "type")));
            // In this stub no SMS goes out: the four-digit code is only kept in the
            // "verificationOtps" row, where a test can read it, even though the reply says it was
            // sent to the member's phone.
            String otp = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
            store.insert("verificationOtps", Json.obj("profileid", profileId, "type", type, "otp", otp,
                    "sent", sent + 1, "trials", 0));
            return Json.with(Json.ok("Code sent to " + phone), reply);
        }
    }

    static Object matchOtp(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String profileId = Json.str(member, "profileid");
        String type = req.param("OTPType", "OTP");
        synchronized (store) {
            List<JsonObject> rows = codeRows(store, profileId, type);
            if (rows.isEmpty()) return Json.status("1", "Please request a code first");
            JsonObject row = rows.get(0);
            boolean matched = Json.str(row, "otp").equals(req.param("enteredOtp", "").trim());
            int trials = Json.num(row, "trials", 0) + (matched ? 0 : 1);
            row.addProperty("trials", trials);
            boolean over = !matched && trials >= MAX_CODE_TRIALS;
            String token = "";
            if (matched) {
                token = store.token();
                member.addProperty("phoneVerified", "Y");
                member.addProperty("otpVerifyToken", token);
                member.remove("contactOtp");
                store.remove("verificationOtps", r -> profileId.equals(Json.str(r, "profileid")) && type.equals(Json.str(r, "type")));
            }
            return Json.with(Json.ok(matched ? "Verified" : "The code you entered is incorrect"), Json.obj(
                    "matched", matched, "verifiedNumberByMissCall", false, "verifiedNumberByReceiveCall", false,
                    "trialsOver", over ? "Y" : "N", "trialsOverMessage", over ? "You have used all attempts" : "",
                    "serviceTimeText", "", "fromReg", Json.str(member, "fromReg"), "OTPVerifyToken", token,
                    "layerHeading", "Verify your number", "sentToText", ""));
        }
    }

    /**
     * Without "inputOtp" a create-password code is sent (sendOtpCode "L" once the limit is reached); with it the
     * code is checked and a one-time token for the change-password screen comes back (createPasswordCode).
     */
    static Object createPassword(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String profileId = Json.str(member, "profileid");
        String type = "CREATE_PASSWORD";
        synchronized (store) {
            List<JsonObject> rows = codeRows(store, profileId, type);
            String input = req.param("inputOtp");
            if (input == null) {
                int sent = rows.isEmpty() ? 0 : Json.num(rows.get(0), "sent", 0);
                if (sent >= MAX_CODE_TRIALS) {
                    return Json.with(Json.ok("You have used all the codes for today"), Json.obj("sendOtpCode", "L"));
                }
                store.remove("verificationOtps", r -> profileId.equals(Json.str(r, "profileid")) && type.equals(Json.str(r, "type")));
                // As in sendOtp, no SMS goes out in this stub: the create-password code is only
                // stored in its "verificationOtps" row, where a test can read it.
                String otp = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
                store.insert("verificationOtps", Json.obj("profileid", profileId, "type", type, "otp", otp,
                        "sent", sent + 1, "trials", 0));
                return Json.with(Json.ok("Code sent to " + phoneOf(member)),
                        Json.obj("sendOtpCode", sent + 1 >= MAX_CODE_TRIALS ? "T" : "Y"));
            }
            if (rows.isEmpty()) return Json.status("1", "Please request a code first");
            JsonObject row = rows.get(0);
            if (!Json.str(row, "otp").equals(input.trim())) {
                int trials = Json.num(row, "trials", 0) + 1;
                row.addProperty("trials", trials);
                return Json.with(Json.status("1", "The code you entered is incorrect"),
                        Json.obj("matchOtpCode", trials >= MAX_CODE_TRIALS ? "Y" : "N"));
            }
            store.remove("verificationOtps", r -> profileId.equals(Json.str(r, "profileid")) && type.equals(Json.str(r, "type")));
            String token = store.token();
            member.addProperty("createPasswordToken", token);
            return Json.with(Json.ok("Verified, now create your password"),
                    Json.obj("sendOtpCode", "Y", "matchOtpCode", "N", "createPasswordCode", token));
        }
    }

    // ---- pull notifications and push tracking ----

    /** The member's queued notifications ("pullNotifications" rows), each handed out once. */
    static Object repeatAlarm(Req req, Store store) {
        JsonObject member = req.member();
        if (member == null) return Json.status("9", "Not logged in");
        String profileId = Json.str(member, "profileid");
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonObject n : store.where("pullNotifications", n -> profileId.equals(Json.str(n, "profileid")))) {
                JsonObject copy = Json.deepCopy(n);
                copy.remove("profileid");
                list.add(copy);
            }
            store.remove("pullNotifications", n -> profileId.equals(Json.str(n, "profileid")));
        }
        return Json.with(Json.ok(""), Json.obj("notifications", list, "deviceUpgradeFlag", false));
    }

    /** A JSB9 timing event (Jsb9TrackUploadService): its payload ("data") kept as a "jsbTracking" row; a pixel back. */
    static Object jsbTracking(Req req, Store store) {
        store.insert("jsbTracking", Json.obj("data", req.param("data", "")));
        Reply pixel = Reply.status(200, "GIF89a");
        pixel.contentType = "image/gif";
        return pixel;
    }

    /** A push delivered or opened: the fields the app sends, with the path that names which. */
    static Object pushTracking(Req req, Store store) {
        JsonObject row = Json.obj("event", req.path().endsWith("deliveryTracking") ? "delivered" : "opened");
        for (Map.Entry<String, String> e : req.params().entrySet()) row.addProperty(e.getKey(), e.getValue());
        store.insert("pushTracking", row);
        return Json.ok("Tracked");
    }
}
