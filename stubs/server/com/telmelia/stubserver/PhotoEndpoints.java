/*
 * Part of the replacement REST server (stubs/server): the member's photo album.
 *
 * Every call reads and writes the "photos" collection ({photoid, profileid, url, main, screened, source}; the
 * photoid is a number, as the app parses it) for
 * the logged-in member: the album lists them with the profile picture first, an upload or a Facebook /
 * Instagram import adds one (the first photo, or one sent with setProfilePhoto=Y, becomes the profile
 * picture), setProfilePhoto moves the mark, deletePhoto removes one, and the album privacy is kept on the
 * member row ("photoPrivacy"). processCropper records the crop box on the profile picture and answers the
 * two profile-picture sizes computed from it. An uploaded photo's bytes are kept base64 in "data"; /photos/{file},
 * /facebook/{file} and /instagram/{file} serve them, or the placeholder pictures the seed names (under the data
 * folder, e.g. data/photos/1002-1.jpg). Answers give each address in full (Store.full).
 */
package com.telmelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class PhotoEndpoints implements Endpoints {

    private static final int MAX_PHOTOS = 20;

    @Override
    public void register(Routes routes) {
        routes.get("/api/v1/social/getAlbum", PhotoEndpoints::album);
        routes.post("/api/v1/social/changePhotoPrivacy", PhotoEndpoints::changePrivacy);
        routes.any("/api/v1/social/uploadPhoto", PhotoEndpoints::upload);
        routes.any("/api/v1/social/importFb", PhotoEndpoints::importPhoto);
        routes.any("/api/v1/social/setProfilePhoto", PhotoEndpoints::setProfilePhoto);
        routes.any("/api/v1/social/deletePhoto", PhotoEndpoints::deletePhoto);
        routes.post("/api/v1/social/processCropper", PhotoEndpoints::processCropper);
        routes.get("/photos/{file}", PhotoEndpoints::file);
        routes.get("/facebook/{file}", PhotoEndpoints::file);
        routes.get("/instagram/{file}", PhotoEndpoints::file);
    }

    private static List<JsonObject> photosOf(Store store, String profileId) {
        List<JsonObject> all = store.where("photos", p -> profileId.equals(Json.str(p, "profileid")));
        List<JsonObject> ordered = new ArrayList<>();
        for (JsonObject p : all) if ("true".equals(Json.str(p, "main"))) ordered.add(p);
        for (JsonObject p : all) if (!"true".equals(Json.str(p, "main"))) ordered.add(p);
        return ordered;
    }

    static Object album(Req req, Store store) {
        synchronized (store) {
            JsonObject me = req.member();
            if (me == null) return Json.status("9", "Please log in again");
            String owner = ProfileEndpoints.profileId(req.param("profileChecksum", req.param("profilechecksum")));
            if (owner != null && !owner.equals(Json.str(me, "profileid"))) return SettingsEndpoints.memberAlbum(req, store);
            List<JsonObject> photos = photosOf(store, Json.str(me, "profileid"));
            JsonArray urls = new JsonArray();
            for (JsonObject p : photos) {
                urls.add(Json.obj("pictureid", Json.str(p, "photoid"), "url", store.full(Json.str(p, "url")),
                        "screened", Json.str(p, "screened").isEmpty() ? "Y" : Json.str(p, "screened")));
            }
            JsonObject main = photos.isEmpty() ? null : photos.get(0);
            return Json.with(Json.ok("Album"), Json.obj("albumUrls", urls,
                    "profilePicUrl", main == null ? "" : store.full(Json.str(main, "url")),
                    "profilePicScreened", main == null ? "" : (Json.str(main, "screened").isEmpty() ? "Y" : Json.str(main, "screened")),
                    "privacy", Json.str(me, "photoPrivacy").isEmpty() ? "A" : Json.str(me, "photoPrivacy"),
                    "max_no_of_photos", MAX_PHOTOS, "isVideoAvailable", false));
        }
    }

    static Object changePrivacy(Req req, Store store) {
        synchronized (store) {
            JsonObject me = req.member();
            if (me == null) return Json.status("9", "Please log in again");
            String privacy = req.param("photo_display");
            if (privacy == null || privacy.isEmpty()) return Json.status("1", "Choose who can see your photos");
            me.addProperty("photoPrivacy", privacy);
            return Json.with(Json.ok("Photo privacy saved"), Json.obj("output", privacy));
        }
    }

    /** Adds a photo of the member; the first one, or one asked for with setProfilePhoto=Y, is the profile picture. */
    private static Object addPhoto(Req req, Store store, String url, String source, byte[] bytes) {
        JsonObject me = req.member();
        String profileId = Json.str(me, "profileid");
        List<JsonObject> photos = photosOf(store, profileId);
        if (photos.size() >= MAX_PHOTOS) return Json.status("1", "You can upload at most " + MAX_PHOTOS + " photos");
        boolean main = photos.isEmpty() || "Y".equalsIgnoreCase(req.param("setProfilePhoto"));
        if (main) for (JsonObject p : photos) p.addProperty("main", false);
        String id = String.valueOf(store.nextId());
        String finalUrl = url == null ? "/photos/" + id + ".jpg" : url;
        JsonObject photo = store.insert("photos", Json.obj("photoid", id, "profileid", profileId, "url", finalUrl, "main", main,
                "screened", "N", "source", source));
        if (bytes != null) photo.addProperty("data", Base64.getEncoder().encodeToString(bytes));
        return Json.with(Json.ok("Photo uploaded"), Json.obj("label", main ? "Profile photo" : "Photo",
                "url", store.full(finalUrl), "PICTUREID", id, "uploaded", "true"));
    }

    static Object upload(Req req, Store store) {
        synchronized (store) {
            if (req.member() == null) return Json.status("9", "Please log in again");
            byte[] photo = req.file("photo");
            if (photo == null || photo.length == 0) return Json.status("1", "No photo received");
            return addPhoto(req, store, null, req.param("uploadSource", "default"), photo);
        }
    }

    static Object importPhoto(Req req, Store store) {
        synchronized (store) {
            if (req.member() == null) return Json.status("9", "Please log in again");
            String url = req.param("urlToSave");
            if (url == null || url.isEmpty()) {
                return Json.with(Json.status("0", "Nothing to import"), Json.obj("uploaded", "false"));
            }
            return addPhoto(req, store, url, req.param("importSite", "default"), null);
        }
    }

    /** A picture by its address: an uploaded photo's kept bytes, else the placeholder of that name under the data folder. */
    static Object file(Req req, Store store) throws IOException {
        JsonObject photo = store.find("photos", "url", req.path());
        byte[] bytes = photo != null && photo.has("data") ? Base64.getDecoder().decode(Json.str(photo, "data")) : store.dataFile(req.path());
        if (bytes == null) return Reply.status(404, Json.status("1", "No such picture"));
        Reply reply = Reply.status(200, bytes);
        reply.contentType = "image/jpeg";
        return reply;
    }

    private static JsonObject ownPhoto(Req req, Store store) {
        String profileId = Json.str(req.member(), "profileid");
        String id = req.param("pictureId");
        for (JsonObject p : photosOf(store, profileId)) if (Json.str(p, "photoid").equals(id)) return p;
        return null;
    }

    static Object setProfilePhoto(Req req, Store store) {
        synchronized (store) {
            if (req.member() == null) return Json.status("9", "Please log in again");
            JsonObject chosen = ownPhoto(req, store);
            if (chosen == null) return Json.status("1", "Photo not found");
            for (JsonObject p : photosOf(store, Json.str(req.member(), "profileid"))) p.addProperty("main", p == chosen);
            return Json.with(Json.ok("Profile photo changed"), Json.obj("PICTUREID", Json.str(chosen, "photoid"),
                    "url", store.full(Json.str(chosen, "url"))));
        }
    }

    static Object deletePhoto(Req req, Store store) {
        synchronized (store) {
            if (req.member() == null) return Json.status("9", "Please log in again");
            JsonObject gone = ownPhoto(req, store);
            if (gone == null) return Json.status("1", "Photo not found");
            store.remove("photos", p -> p == gone);
            List<JsonObject> left = photosOf(store, Json.str(req.member(), "profileid"));
            if ("true".equals(Json.str(gone, "main")) && !left.isEmpty()) left.get(0).addProperty("main", true);
            return Json.with(Json.ok("Photo deleted"), Json.obj("PICTUREID", Json.str(gone, "photoid")));
        }
    }

    /** Keeps the crop box on the profile picture; each size is the box scaled to that width. */
    static Object processCropper(Req req, Store store) {
        synchronized (store) {
            if (req.member() == null) return Json.status("9", "Please log in again");
            List<JsonObject> photos = photosOf(store, Json.str(req.member(), "profileid"));
            if (photos.isEmpty()) return Json.status("1", "No profile photo to crop");
            JsonObject main = photos.get(0);
            double w = Double.parseDouble(req.param("cropBoxDimensionsArr[w]", "0"));
            double h = Double.parseDouble(req.param("cropBoxDimensionsArr[h]", "0"));
            main.add("crop", Json.obj("x", req.param("cropBoxDimensionsArr[x]"), "y", req.param("cropBoxDimensionsArr[y]"),
                    "w", w, "h", h));
            JsonObject variants = new JsonObject();
            for (int width : new int[]{235, 450}) {
                long height = w <= 0 ? 0 : Math.round(width * h / w);
                variants.addProperty("ProfilePic" + width + "Url", store.full(Json.str(main, "url")) + "?w=" + width + "&h=" + height);
            }
            return Json.with(Json.ok("Photo cropped"), Json.obj("picSizeVariants", variants,
                    "PICTUREID", Json.str(main, "photoid")));
        }
    }
}
