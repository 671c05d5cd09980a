package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import org.eclipse.jetty.http.UriCompliance;
import org.eclipse.jetty.http.spi.JettyHttpServer;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.util.thread.QueuedThreadPool;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in: one process serving the app's API hosts, its file hosts, its log hosts and
 * its web-page hosts over HTTPS (and HTTP), with the state of {@link State}. The app keeps naming its
 * own hosts; the JVM running it maps them to this machine with -Djdk.net.hosts.file=stubs/server/hosts
 * and trusts the certificate made here with -Djavax.net.ssl.trustStore=target/stubserver/truststore.p12.
 *
 * Tests: {@code StubServer.ensureRunning()} (ports 443 and 80, once per JVM, fresh seed state, in a
 * child JVM); in-process: {@code StubServer.start(httpsPort, httpPort)} and {@code stop()}.
 * By hand: {@code java -cp target/test-classes:<gson.jar> stubserver.StubServer [--https 443] [--http 80] [--fresh]}.
 */
public final class StubServer {
    /** The reply to a call: the "data" of the envelope, or a whole body when wrapped in Raw. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A body sent as it is, without the envelope. */
    static final class Raw {
        final JsonElement body;

        Raw(JsonElement body) {
            this.body = body;
        }
    }

    static final Set<String> FILE_HOSTS = Set.of("files.secure.example", "files.plain.example", "files.example",
            "fs.example", "cdn.example");
    static final Set<String> LOG_HOSTS = Set.of("log.example", "log-test.example");
    static final Set<String> API_HOSTS = Set.of("main.release.example", "device.release.example",
            "main.staging.example", "device.staging.example", "campus.qa.example", "service.example",
            "service-test.example", "localhost", "127.0.0.1");
    private static final String RUNNING = "stubserver.running";

    final State state;
    final Path dataDir;
    final Path home;
    final FileStore files;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private Server jetty;

    private StubServer(Path home, Path dataDir, boolean keepState) throws IOException {
        this.home = home;
        this.dataDir = dataDir;
        this.state = State.load(home.resolve("stubs/server/seed.json"), dataDir.resolve("state.json"), keepState);
        this.files = new FileStore(dataDir.resolve("files"), home.resolve("stubs/server/files"));
        new AccountApi(this).register();
        HomeworkApi homework = new HomeworkApi(this);
        homework.register();
        new ReportApi(this).register();
        new QuestionApi(this).register();
        new WordApi(this).register();
        new WrongBookApi(this).register();
        new MessageApi(this).register();
        new MiscApi(this).register();
        if (!state.root.has("presubmitted")) {
            homework.presubmit();
            state.root.addProperty("presubmitted", true);
            state.save();
        }
    }

    static Path home() {
        return Paths.get(System.getProperty("stubserver.home", ".")).toAbsolutePath().normalize();
    }

    static Path dataDir() {
        String d = System.getProperty("stubserver.dir");
        return d != null ? Paths.get(d).toAbsolutePath() : home().resolve("target/stubserver");
    }

    /** Serves path on the API hosts. */
    void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** Serves path on the API hosts without a token check (login, password reset, public lists). */
    void openRoute(String path, Handler h) {
        routes.put(path, h);
        open.add(path);
    }

    /** Starts on the given ports (0 or less leaves that listener out) with a fresh state from the seed. */
    public static StubServer start(int httpsPort, int httpPort) throws Exception {
        return start(httpsPort, httpPort, false);
    }

    static StubServer start(int httpsPort, int httpPort, boolean keepState) throws Exception {
        Path home = home();
        Path dir = dataDir();
        Tls.ensureStores(dir, home.resolve("stubs/server/hosts"));
        StubServer s = new StubServer(home, dir, keepState);
        QueuedThreadPool pool = new QueuedThreadPool();
        pool.setName("stubserver");
        pool.setDaemon(true);
        // Jetty under the JDK's HttpServer interface (its HTTP SPI): the JDK's own server refuses, from
        // 17.0.21 on, every request target that starts with "//", and the app sends those (its base URLs
        // end with "/" and its paths start with one). LEGACY takes such empty segments as they come.
        HttpConfiguration config = new HttpConfiguration();
        config.setUriCompliance(UriCompliance.LEGACY);
        s.jetty = new Server(pool);
        if (httpsPort > 0) {
            SslContextFactory.Server tls = new SslContextFactory.Server();
            tls.setSslContext(Tls.serverContext(dir));
            s.listen(new ServerConnector(s.jetty, tls, new HttpConnectionFactory(config)), httpsPort);
        }
        if (httpPort > 0) {
            s.listen(new ServerConnector(s.jetty, new HttpConnectionFactory(config)), httpPort);
        }
        s.jetty.setHandler(new ContextHandlerCollection());
        new JettyHttpServer(s.jetty, true).createContext("/", s::serve);
        s.jetty.start();
        return s;
    }

    private void listen(ServerConnector connector, int port) {
        connector.setPort(port);
        jetty.addConnector(connector);
    }

    /**
     * For tests: makes sure a stub server answers on 443 and 80 for this JVM. One already listening
     * there (started by hand or by .ci/run) is used as it is; otherwise the server is started with a
     * fresh seed state in a child JVM on this test class path, stopped when this JVM exits. A child,
     * because Robolectric puts Conscrypt first among the security providers of the test JVM, where
     * the JDK's TLS under Jetty then fails. The mark is a system property, so it holds across
     * Robolectric's class loaders.
     */
    public static void ensureRunning() throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperty(RUNNING) != null) return;
            if (!listening(443)) {
                Path dir = dataDir();
                java.nio.file.Files.createDirectories(dir);
                java.util.List<String> cmd = new java.util.ArrayList<>(java.util.List.of(
                        Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                        "-cp", System.getProperty("java.class.path"),
                        "-Dstubserver.home=" + home(), "-Dstubserver.dir=" + dir));
                if (Boolean.getBoolean("stubserver.log")) cmd.add("-Dstubserver.log=true");
                cmd.addAll(java.util.List.of(StubServer.class.getName(), "--https", "443", "--http", "80"));
                if (!Boolean.getBoolean("stubserver.keep")) cmd.add("--fresh"); // the start command keeps its state
                Process child = new ProcessBuilder(cmd)
                        .redirectErrorStream(true)
                        .redirectOutput(dir.resolve("server.log").toFile())
                        .start();
                Runtime.getRuntime().addShutdownHook(new Thread(() -> { child.destroy(); try { child.waitFor(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); } }));
                long deadline = System.currentTimeMillis() + 60_000;
                while (!listening(443) || !listening(80)) {
                    if (!child.isAlive() || System.currentTimeMillis() > deadline) {
                        child.destroy();
                        throw new IllegalStateException("stub server did not start; see " + dir.resolve("server.log"));
                    }
                    Thread.sleep(100);
                }
            }
            System.setProperty(RUNNING, "443,80");
        }
    }

    private static boolean listening(int port) {
        try (java.net.Socket socket = new java.net.Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void stop() throws Exception {
        jetty.stop();
        synchronized (System.getProperties()) {
            System.clearProperty(RUNNING);
        }
    }

    public static void main(String[] args) throws Exception {
        int httpsPort = 443;
        int httpPort = 80;
        boolean keep = true;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--https" -> httpsPort = Integer.parseInt(args[++i]);
                case "--http" -> httpPort = Integer.parseInt(args[++i]);
                case "--fresh" -> keep = false;
                default -> throw new IllegalArgumentException("usage: StubServer [--https 443] [--http 80] [--fresh]");
            }
        }
        StubServer s = start(httpsPort, httpPort, keep);
        System.out.println("stub server: https " + httpsPort + ", http " + httpPort + ", data " + s.dataDir
                + "; JVM settings for the app: -Djdk.net.hosts.file=" + s.home.resolve("stubs/server/hosts")
                + " -Djavax.net.ssl.trustStore=" + s.dataDir.resolve(Tls.TRUST_STORE)
                + " -Djavax.net.ssl.trustStorePassword=" + Tls.PASSWORD);
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ dispatch

    private void serve(HttpExchange ex) {
        try (ex) {
            Req r = new Req(ex);
            if (Boolean.getBoolean("stubserver.log")) {
                System.err.println("stubserver: " + r.method + " " + r.host + r.path + " " + r.params);
            }
            if (FILE_HOSTS.contains(r.host)) {
                files.serve(r, this);
            } else if (LOG_HOSTS.contains(r.host)) {
                send(ex, 200, "application/json", envelope(1, "success", null));
            } else if (API_HOSTS.contains(r.host)) {
                api(r);
            } else {
                page(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void api(Req r) throws IOException {
        Handler h = routes.get(r.path);
        if (h == null) {
            if (r.method.equals("GET") && Pages.isPage(r.path)) {
                page(r);
                return;
            }
            System.err.println("stubserver: no endpoint " + r.method + " " + r.path);
            send(r.exchange, 404, "application/json", envelope(404, "no such endpoint: " + r.path, null));
            return;
        }
        String token = r.token();
        if (!token.isEmpty()) {
            r.userId = state.tokenUser(token);
        }
        JsonObject reply;
        try {
            if (!token.isEmpty() && r.userId == null && !open.contains(r.path)) {
                throw new ApiError(401, "登录已失效，请重新登录");
            }
            Object data;
            synchronized (state) {
                data = h.handle(r);
            }
            if (data instanceof Raw) {
                send(r.exchange, 200, "application/json", ((Raw) data).body.toString());
                return;
            }
            reply = envelope(1, "success", data == null ? new JsonObject() : data);
        } catch (ApiError e) {
            reply = envelope(e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            reply = envelope(500, "服务器错误：" + e, null);
        }
        send(r.exchange, 200, "application/json", reply.toString());
    }

    private void page(Req r) throws IOException {
        send(r.exchange, 200, "text/html; charset=utf-8", Pages.html(r));
    }

    static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = Json.obj("code", code, "msg", msg, "responsetime", State.now());
        if (data != null) o.add("data", Json.tree(data));
        return o;
    }

    static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** The signed-in account of a call that needs one: the token's, else the id the caller sent. */
    JsonObject caller(Req r) {
        String id = r.userId != null ? r.userId : r.stu();
        JsonObject u = state.user(id);
        if (u == null) throw new ApiError(401, "登录已失效，请重新登录");
        return u;
    }
}
