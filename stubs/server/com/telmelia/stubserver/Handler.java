/*
 * Part of the replacement REST server (stubs/server): answers one endpoint. The result is sent as JSON
 * (a JsonElement, a String taken as the body, any other object through Gson) or, for a status code or
 * headers of its own, a Reply.
 */
package com.telmelia.stubserver;

public interface Handler {
    Object handle(Req req, Store store) throws Exception;
}
