/*
 * Replacement REST server for the app's backend (stand-in; the real backend can't be had).
 *
 * One HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver plus Gson) that answers the endpoints the app
 * calls with the fields the app reads, computed from the request and from an in-memory Store seeded from the JSON
 * files in stubs/server/data (members, profiles, photos, interests, messages, lookups, ...). Nothing is canned:
 * a search filters the stored members, an action is written to the store and read back by later calls.
 *
 * Each area of the app adds its endpoints in its own class in this package, named *Endpoints and implementing
 * Endpoints; the server finds and registers them all at start (there is no shared list to edit). Seed data for an
 * area may go in its own file in stubs/server/data; the files are merged (arrays appended, objects merged).
 *
 * Tests start it in-process on a free port (StubServer.start(0)); `main` starts it for the README:
 *   java -cp <test class path> com.telmelia.stubserver.StubServer [port] [data-dir]
 */
package com.telmelia.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class StubServer {

    private static final Gson GSON = new Gson();

    private final Store store;
    private final Routes routes = new Routes();
    private HttpServer http;
    private ExecutorService executor;

    public StubServer(File dataDir) {
        this.store = new Store(dataDir);
        for (Endpoints area : findAreas()) {
            area.register(routes);
        }
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        store.base = url();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL without a trailing slash, e.g. http://127.0.0.1:41234 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String checksum = null;
        String self = null;
        boolean paid = false;
        try {
            Req req = Req.read(ex, store);
            Routes.Match match = routes.match(req.method(), req.path());
            if (inDisasterRecovery()) {
                // the backend's disaster-recovery mode: every call is answered 507 until it is switched off
                reply = Reply.status(507, Json.status("1", "Service in disaster recovery"));
            } else if (match == null) {
                System.err.println("stub-server: no endpoint for " + req.method() + " " + req.path());
                reply = Reply.status(404, Json.status("1", "No endpoint " + req.path()));
            } else {
                req.setPathVars(match.vars);
                JsonObject gate = StartEndpoints.statusGate(req, store);
                reply = Reply.of(gate != null ? gate : match.handler.handle(req, store));
                if (req.member() != null) {
                    checksum = req.checksum();
                    paid = "P".equals(Json.str(req.member(), "subscription"));
                    self = ProfileEndpoints.checksum(req.memberId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, Json.status("1", String.valueOf(e)));
        }
        byte[] bytes = reply.body instanceof byte[] ? (byte[]) reply.body : reply.body == null ? new byte[0]
                : (reply.body instanceof String ? (String) reply.body
                : reply.body instanceof JsonElement ? withCommon((JsonElement) reply.body, checksum, ex.getRequestHeaders().getFirst("Host"), paid, self).toString()
                : GSON.toJson(reply.body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(reply.code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    /**
     * The backend hands a logged-in member's session checksum back in the common fields of every answer
     * (AUTHCHECKSUM, which the app stores from each response), whether the member is paid (isPaid "Y" for a paid
     * subscription, which the app stores from each response), whether video profiles are on (videoProfileFlag, while the
     * store turns them on: "videoProfile", data/video.json) and the member's own profile checksum (selfChecksum):
     * added to a copy where the answer names none.
     * So is the chat bot's flag and page on this host while the store turns the chat bot on ("chatBot", data/home.json),
     * and the chat list's call-logs tab (commVideoTab) while the store turns it on ("callLogsTab", data/chat.json).
     */
    private JsonElement withCommon(JsonElement body, String checksum, String host, boolean paid, String self) {
        if (checksum == null || !body.isJsonObject()) return body;
        JsonObject copy = body.getAsJsonObject().deepCopy();
        JsonObject common = copy.has("header") && copy.get("data") instanceof JsonObject ? copy.getAsJsonObject("data") : copy;
        if (!common.has("AUTHCHECKSUM")) common.addProperty("AUTHCHECKSUM", checksum);
        JsonObject bot = store.table("chatBot");
        if ("true".equals(Json.str(bot, "enabled")) && !common.has("chatBotFlag")) {
            common.addProperty("chatBotFlag", true);
            common.addProperty("chatBotUrl", "http://" + host + Json.str(bot, "path"));
        }
        if (!common.has("isPaid")) common.addProperty("isPaid", paid ? "Y" : "N");
        if (!common.has("videoProfileFlag")) common.addProperty("videoProfileFlag", "true".equals(Json.str(store.table("videoProfile"), "enabled")));
        if (!common.has("selfChecksum")) common.addProperty("selfChecksum", self);
        if (!common.has("commVideoTab")) common.addProperty("commVideoTab", "true".equals(Json.str(store.table("callLogsTab"), "enabled")));
        return copy;
    }

    /** The "serverStatus" table's disasterRecovery flag (seed: stubs/server/data/start.json). */
    private boolean inDisasterRecovery() {
        return "true".equals(Json.str(store.table("serverStatus"), "disasterRecovery"));
    }

    /** Every class in this package named *Endpoints that implements Endpoints, in name order. */
    private static List<Endpoints> findAreas() {
        String pkg = StubServer.class.getPackage().getName().replace('.', '/');
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> roots = StubServer.class.getClassLoader().getResources(pkg);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    String[] files = new File(root.toURI()).list();
                    if (files != null) for (String f : files) names.add(f);
                } else if ("jar".equals(root.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            String n = e.nextElement().getName();
                            if (n.startsWith(pkg + "/") && n.indexOf('/', pkg.length() + 1) < 0) {
                                names.add(n.substring(pkg.length() + 1));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub-server: cannot list its endpoint classes", e);
        }
        Collections.sort(names);
        List<Endpoints> areas = new ArrayList<>();
        // a class loader (Robolectric's) may list the same folder twice: each class once
        for (String f : new java.util.LinkedHashSet<>(names)) {
            if (!f.endsWith("Endpoints.class") || f.equals("Endpoints.class") || f.contains("$")) continue;
            String cls = StubServer.class.getPackage().getName() + "." + f.substring(0, f.length() - 6);
            try {
                Class<?> c = Class.forName(cls);
                if (Endpoints.class.isAssignableFrom(c)) {
                    areas.add((Endpoints) c.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("stub-server: cannot create " + cls, e);
            }
        }
        return areas;
    }

    /** Default seed folder: stubs/server/data under the working directory (the repository root). */
    public static File defaultDataDir() {
        String prop = System.getProperty("stubserver.data");
        return new File(prop != null ? prop : "stubs/server/data");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = args.length > 1 ? new File(args[1]) : defaultDataDir();
        StubServer server = new StubServer(data).start(port);
        System.out.println("stub-server: listening on " + server.url() + " (data " + data.getAbsolutePath() + ")");
        Thread.currentThread().join();
    }
}
