/*
 * Part of the replacement REST server (stubs/server): a stand-in for the outside Instagram API that the photo
 * import calls. The app's Instagram base address is a setting (instagram_api_domain) pointed at
 * this server.
 *
 * Sign-in: GET /oauth/authorize shows a log-in form; POST /oauth/authorize checks the name and password against
 * "instagramAccounts" ({username, password}) and redirects to redirect_uri with "#access_token=..." (the token is
 * kept in "instagramTokens"). Media: /v1/users/self/media/recent lists the token's account's "instagramMedia"
 * rows ({username, id, type, thumbnail, standard}), newest first, "count" a page (default 20), with a next_url
 * (max_id) while more remain.
 */
package com.telmelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class InstagramEndpoints implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.get("/oauth/authorize", InstagramEndpoints::loginForm);
        routes.post("/oauth/authorize", InstagramEndpoints::authorize);
        routes.get("/v1/users/self/media/recent", InstagramEndpoints::recentMedia);
    }

    static Object loginForm(Req req, Store store) {
        String redirect = req.param("redirect_uri", "");
        return Reply.html("<html><body><form method=\"post\" action=\"/oauth/authorize\">"
                + "<input name=\"username\"/><input name=\"password\" type=\"password\"/>"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + redirect.replace("\"", "&quot;") + "\"/>"
                + "<input type=\"submit\" value=\"Log in\"/></form></body></html>");
    }

    static Object authorize(Req req, Store store) {
        String redirect = req.param("redirect_uri", "");
        String username = req.param("username", "");
        JsonObject account = store.find("instagramAccounts", "username", username);
        if (account == null || !Json.str(account, "password").equals(req.param("password", ""))) {
            return Reply.status(302, "").header("Location", redirect + "#error=access_denied");
        }
        String token = store.token();
        store.insert("instagramTokens", Json.obj("token", token, "username", username));
        return Reply.status(302, "").header("Location", redirect + "#access_token=" + token);
    }

    static Object recentMedia(Req req, Store store) {
        JsonObject grant = store.find("instagramTokens", "token", req.param("access_token"));
        if (grant == null) {
            return Reply.status(400, Json.obj("meta", Json.obj("code", 400, "error_type", "OAuthAccessTokenException")));
        }
        String username = Json.str(grant, "username");
        List<JsonObject> media = store.where("instagramMedia", m -> username.equals(Json.str(m, "username")));
        int count = req.intParam("count", 20);
        String maxId = req.param("max_id");
        int start = 0;
        if (maxId != null) {
            while (start < media.size() && !Json.str(media.get(start), "id").equals(maxId)) start++;
            start++;
        }
        JsonArray data = new JsonArray();
        int end = Math.min(media.size(), start + count);
        for (int i = start; i < end; i++) {
            JsonObject m = media.get(i);
            data.add(Json.obj("id", Json.str(m, "id"), "type", Json.str(m, "type"), "images", Json.obj(
                    "thumbnail", Json.obj("url", store.full(Json.str(m, "thumbnail"))),
                    "standard_resolution", Json.obj("url", store.full(Json.str(m, "standard"))))));
        }
        JsonObject pagination = new JsonObject();
        if (end < media.size()) {
            String next = "http://" + req.header("Host") + "/v1/users/self/media/recent/?access_token="
                    + URLEncoder.encode(req.param("access_token"), StandardCharsets.UTF_8)
                    + "&count=" + count + "&max_id=" + Json.str(media.get(end - 1), "id");
            pagination.addProperty("next_url", next);
            pagination.addProperty("next_max_id", Json.str(media.get(end - 1), "id"));
        }
        return Json.obj("pagination", pagination, "meta", Json.obj("code", 200), "data", data);
    }
}
