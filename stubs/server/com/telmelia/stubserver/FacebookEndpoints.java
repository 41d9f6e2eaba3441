/*
 * Part of the replacement REST server (stubs/server): a stand-in for the outside Facebook Graph API (v8.0, the
 * version the Facebook SDK calls) that the photo import reads. Reads are answered to any method.
 *
 * Every call names the member's Facebook access token (access_token), kept with the account in
 * "facebookAccounts" ({id, token, first_name, last_name, granted}); an unknown token is answered as Graph answers
 * it (error code 190). /me is the account with its permissions; /{user}/albums its "facebookAlbums" rows
 * ({id, owner, name}) with their photo count; /{album}/photos the album's "facebookPhotos" rows ({id, album,
 * file}), each as a picture and one image whose source is a full address on this server.
 */
package com.telmelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public final class FacebookEndpoints implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.any("/v8.0/me", FacebookEndpoints::me);
        routes.any("/v8.0/{user}/albums", FacebookEndpoints::albums);
        routes.any("/v8.0/{album}/photos", FacebookEndpoints::photos);
    }

    private static Object invalidToken() {
        return Reply.status(400, Json.obj("error", Json.obj("message", "Invalid OAuth access token.",
                "type", "OAuthException", "code", 190)));
    }

    private static JsonObject account(Req req, Store store) {
        return store.find("facebookAccounts", "token", req.param("access_token"));
    }

    static Object me(Req req, Store store) {
        JsonObject account = account(req, store);
        if (account == null) return invalidToken();
        JsonArray permissions = new JsonArray();
        for (var p : account.getAsJsonArray("granted")) {
            permissions.add(Json.obj("permission", p.getAsString(), "status", "granted"));
        }
        return Json.obj("id", Json.str(account, "id"), "first_name", Json.str(account, "first_name"),
                "last_name", Json.str(account, "last_name"),
                "name", Json.str(account, "first_name") + " " + Json.str(account, "last_name"),
                "permissions", Json.obj("data", permissions), "albums", albumList(req, store, Json.str(account, "id")));
    }

    static Object albums(Req req, Store store) {
        JsonObject account = account(req, store);
        if (account == null) return invalidToken();
        String user = req.pathVar("user");
        return albumList(req, store, "me".equals(user) ? Json.str(account, "id") : user);
    }

    private static JsonObject albumList(Req req, Store store, String owner) {
        JsonArray data = new JsonArray();
        for (JsonObject album : store.where("facebookAlbums", a -> owner.equals(Json.str(a, "owner")))) {
            List<JsonObject> photos = store.where("facebookPhotos", p -> Json.str(album, "id").equals(Json.str(p, "album")));
            String cover = photos.isEmpty() ? "" : "http://" + req.header("Host") + Json.str(photos.get(0), "file");
            data.add(Json.obj("id", Json.str(album, "id"), "name", Json.str(album, "name"),
                    "count", photos.size(), "picture", Json.obj("data", Json.obj("url", cover))));
        }
        return Json.obj("data", data);
    }

    static Object photos(Req req, Store store) {
        if (account(req, store) == null) return invalidToken();
        String album = req.pathVar("album");
        JsonArray data = new JsonArray();
        for (JsonObject p : store.where("facebookPhotos", o -> album.equals(Json.str(o, "album")))) {
            String url = "http://" + req.header("Host") + Json.str(p, "file");
            data.add(Json.obj("id", Json.str(p, "id"), "picture", url,
                    "images", Json.arr(List.of(Json.obj("source", url, "width", 720, "height", 960)))));
        }
        return Json.obj("data", data);
    }
}
