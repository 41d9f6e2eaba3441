/*
 * Part of the replacement REST server (stubs/server): the endpoints of the video profile.
 *
 * Topics and samples (GET /jsprofile/v2/video/mdata): the topics of the "videoTopics" table in sequence order,
 * the recording limits of "videoConfig" and the sample clips of "sampleVideos". maxTagAllowed is the whole limit:
 * the app itself subtracts the topics the member's videos already hold.
 * Upload (POST /profile/v2/profiles, multipart: file, tagId, source, sequence, flowSource): the file is
 * stored as one of the member's "videos" (the rows the video feed and the albums read), tagged with the topic,
 * its bytes kept base64 in "data".
 * Video file (GET /videos/{file}): the bytes of the stored video of that address (its "data"), for the players;
 * a thumbnail (.jpg) is a picture of PhotoEndpoints.file.
 * An upload without a log-in, a file or a known topic fails with its reason.
 * Delete (DELETE /jsprofile/v2/videos, body {"videoId": ...}): removes one of the member's own videos.
 * Media album (GET /jsprofile/v2/photos?vt=media&ids=<profile checksum>): the member's photos and videos as the
 * album preview reads them (a photo stored as autoScreened comes as isAutoScreened, which gets it the preview's
 * report button); an unknown profile comes back as the item's error. Its videoBellyCard asks the member
 * for a video (showVideoCard) when the album is the member's own and holds none; photoUrl is the profile picture.
 */
package com.telmelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class VideoEndpoints implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.get("/jsprofile/v2/video/mdata", VideoEndpoints::topics);
        routes.post("/profile/v2/profiles", VideoEndpoints::upload);
        routes.delete("/jsprofile/v2/videos", VideoEndpoints::delete);
        routes.get("/jsprofile/v2/photos", VideoEndpoints::mediaAlbum);
        routes.get("/videos/{file}", VideoEndpoints::file);
    }

    private static JsonObject header(int status, String message) {
        return Json.obj("status", status, "errorMsg", message);
    }

    private static List<JsonObject> myVideos(Store store, String profileId) {
        return store.where("videos", o -> profileId != null && profileId.equals(Json.str(o, "profileid")));
    }

    static Object topics(Req req, Store store) {
        JsonObject config = store.table("videoConfig");
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement e : store.rows("videoTopics")) topics.add(Json.deepCopy(e.getAsJsonObject()));
        topics.sort(Comparator.comparingInt(t -> Integer.parseInt(Json.str(t, "sequence"))));
        JsonObject cfg = Json.deepCopy(config);
        JsonArray samples = new JsonArray();
        for (JsonElement e : store.rows("sampleVideos")) {
            JsonObject sample = Json.deepCopy(e.getAsJsonObject());
            sample.addProperty("turl", store.full(Json.str(sample, "turl")));
            samples.add(sample);
        }
        JsonObject item = Json.obj("type", "VP", "count", String.valueOf(topics.size()), "tags", Json.arr(topics),
                "config", cfg, "profileSampleVideos", samples);
        return Json.obj("header", header(200, ""), "data", Json.obj("items", Json.arr(List.of(item))));
    }

    static Object upload(Req req, Store store) {
        String me = req.memberId();
        if (me == null) return Json.obj("header", Json.obj("status", "401", "errorMsg", "Please log in again"));
        byte[] file = req.file("file");
        if (file == null || file.length == 0) {
            return Json.obj("header", Json.obj("status", "400", "errorMsg", "No video was sent"));
        }
        String tagId = req.param("tagId");
        if (tagId == null || store.find("videoTopics", "tagId", tagId) == null) {
            return Json.obj("header", Json.obj("status", "400", "errorMsg", "Unknown topic"));
        }
        synchronized (store) {
            long id = store.nextId();
            String base = "/videos/" + me + "-" + id;
            store.insert("videos", Json.obj("videoid", id, "profileid", me, "url", base + ".mp4", "thumb", base + ".jpg",
                    "duration", 0, "tagId", tagId, "size", file.length,
                    "source", req.param("source", ""), "sequence", req.param("sequence", "0"),
                    "flowSource", req.param("flowSource", ""), "data", Base64.getEncoder().encodeToString(file),
                    "createdDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
        }
        return Json.obj("data", Json.obj("message", "Video uploaded"), "header", Json.obj("status", "200", "errorMsg", ""));
    }

    static Object file(Req req, Store store) throws Exception {
        if (req.pathVar("file").endsWith(".jpg")) return PhotoEndpoints.file(req, store);
        JsonObject video = store.find("videos", "url", "/videos/" + req.pathVar("file"));
        if (video == null || !video.has("data")) return Reply.status(404, Json.status("1", "No such video"));
        Reply reply = Reply.status(200, Base64.getDecoder().decode(Json.str(video, "data")));
        reply.contentType = "video/mp4";
        return reply;
    }

    static Object delete(Req req, Store store) {
        String me = req.memberId();
        if (me == null) return Json.obj("header", header(401, "Please log in again"));
        String videoId = req.param("videoId");
        int removed = store.remove("videos",
                o -> me.equals(Json.str(o, "profileid")) && String.valueOf(Json.num(o, "videoid", -1)).equals(videoId));
        return removed > 0 ? Json.obj("header", header(200, ""))
                : Json.obj("header", header(404, "No such video"));
    }

    static Object mediaAlbum(Req req, Store store) {
        if (req.member() == null) return Json.obj("header", header(401, "Please log in again"));
        String ownerId = ProfileEndpoints.profileId(req.param("ids"));
        JsonObject item;
        JsonObject card = Json.obj("showVideoCard", false, "photoUrl", "");
        if (ownerId == null || store.member(ownerId) == null) {
            item = Json.obj("be", Json.obj("ecode", "404", "msg", "Profile not found"));
        } else {
            List<JsonObject> photos = new ArrayList<>();
            for (JsonObject p : store.where("photos", o -> ownerId.equals(Json.str(o, "profileid")))) {
                String digits = Json.str(p, "photoid").replaceAll("\\D", "");
                photos.add(Json.obj("mainPicUrl", store.full(Json.str(p, "url")), "screened", "Y",
                        "pictureid", digits.isEmpty() ? 0 : Long.parseLong(digits),
                        "isAutoScreened", "true".equals(Json.str(p, "autoScreened"))));
            }
            List<JsonObject> videos = new ArrayList<>();
            for (JsonObject v : myVideos(store, ownerId)) {
                videos.add(Json.obj("status", "A", "tagId", Json.str(v, "tagId"), "createdDate", Json.str(v, "createdDate"),
                        "videoId", Json.num(v, "videoid", 0), "duration", Json.num(v, "duration", 0),
                        "turl", Json.arr(List.of(Json.obj("url", store.full(Json.str(v, "thumb"))))),
                        "vurl", Json.arr(List.of(Json.obj("url", store.base + Json.str(v, "url"))))));
            }
            card = videoBellyCard(store, ownerId, req.memberId());
            item = Json.obj("media", Json.obj(
                    "photo", Json.obj("count", photos.size(), "items", Json.arr(photos)),
                    "video", Json.obj("count", videos.size(), "items", Json.arr(videos))));
        }
        return Json.obj("header", Json.obj("status", 200, "responseStatusCode", 0),
                "data", Json.obj("message", "", "items", Json.arr(List.of(item)), "videoBellyCard", card));
    }

    /** The album's video card: asks for a video (showVideoCard) when the album is the member's own and holds none. */
    static JsonObject videoBellyCard(Store store, String ownerId, String me) {
        String profilePic = "";
        for (JsonObject p : store.where("photos", o -> ownerId.equals(Json.str(o, "profileid")))) {
            if ("true".equals(Json.str(p, "main"))) profilePic = store.full(Json.str(p, "url"));
        }
        return Json.obj("showVideoCard", ownerId.equals(me) && myVideos(store, ownerId).isEmpty(), "photoUrl", profilePic);
    }
}
