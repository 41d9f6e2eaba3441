/*
 * Part of the replacement REST server (stubs/server): the table of endpoints. A path is matched segment by
 * segment; a segment written {name} matches any value, read back with Req.pathVar(name). The method "*"
 * matches every method. A leading or trailing slash does not matter.
 */
package com.telmelia.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Routes {

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = split(path);
            this.handler = handler;
        }
    }

    static final class Match {
        final Handler handler;
        final Map<String, String> vars;

        Match(Handler handler, Map<String, String> vars) {
            this.handler = handler;
            this.vars = vars;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Routes get(String path, Handler h) { return add("GET", path, h); }

    public Routes post(String path, Handler h) { return add("POST", path, h); }

    public Routes put(String path, Handler h) { return add("PUT", path, h); }

    public Routes delete(String path, Handler h) { return add("DELETE", path, h); }

    /** Any method. */
    public Routes any(String path, Handler h) { return add("*", path, h); }

    public synchronized Routes add(String method, String path, Handler h) {
        Route r = new Route(method, path, h);
        for (Route o : routes) {
            if (o.method.equals(r.method) && String.join("/", o.segments).equals(String.join("/", r.segments))) {
                throw new IllegalStateException("stub-server: endpoint registered twice: " + method + " " + path);
            }
        }
        routes.add(r);
        return this;
    }

    /** Exact paths win over paths with {vars}, and a named method over "*". */
    synchronized Match match(String method, String path) {
        String[] parts = split(path);
        Match best = null;
        int bestScore = -1;
        for (Route r : routes) {
            if (!r.method.equals("*") && !r.method.equalsIgnoreCase(method)) continue;
            if (r.segments.length != parts.length) continue;
            Map<String, String> vars = new HashMap<>();
            int score = r.method.equals("*") ? 0 : 1;
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                String s = r.segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    vars.put(s.substring(1, s.length() - 1), parts[i]);
                } else if (s.equals(parts[i])) {
                    score += 2;
                } else {
                    ok = false;
                }
            }
            if (ok && score > bestScore) {
                best = new Match(r.handler, vars);
                bestScore = score;
            }
        }
        return best;
    }

    private static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/+");
    }
}
