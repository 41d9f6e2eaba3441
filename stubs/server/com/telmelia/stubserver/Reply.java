/*
 * Part of the replacement REST server (stubs/server): a reply with a status code, headers or content type of
 * its own. A handler that returns anything else is answered 200 with that object as JSON.
 */
package com.telmelia.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    final int code;
    final Object body;
    String contentType = "application/json; charset=utf-8";
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int code, Object body) {
        this.code = code;
        this.body = body;
    }

    public static Reply status(int code, Object body) {
        return new Reply(code, body);
    }

    public static Reply html(String body) {
        Reply r = new Reply(200, body);
        r.contentType = "text/html; charset=utf-8";
        return r;
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    static Reply of(Object result) {
        return result instanceof Reply ? (Reply) result : new Reply(200, result);
    }
}
