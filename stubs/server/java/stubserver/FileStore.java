package stubserver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;

/**
 * The file hosts (files.secure.example, files.plain.example, …): a PUT or POST of a file to a path
 * stores it under target/stubserver/files/&lt;path&gt; and a GET of the same path serves it back;
 * DELETE removes it. Files the seed names are read from stubs/server/files/; a seed image that is
 * not there is drawn (a labelled PNG), so pictures the seed refers to always load.
 */
final class FileStore {
    private final Path uploads;
    private final Path seedFiles;

    FileStore(Path uploads, Path seedFiles) {
        this.uploads = uploads;
        this.seedFiles = seedFiles;
    }

    private Path resolve(Path base, String path) {
        Path p = base.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!p.startsWith(base)) throw new ApiError(403, "bad path");
        return p;
    }

    /** Stores bytes at a path and returns the URL that serves them back. */
    String store(String path, byte[] bytes) throws IOException {
        Path p = resolve(uploads, path);
        Files.createDirectories(p.getParent());
        Files.write(p, bytes);
        return "https://files.secure.example/" + path.replaceFirst("^/+", "");
    }

    /** The bytes a GET of path serves from a stored or seed file, or null. */
    byte[] bytes(String path) throws IOException {
        Path p = resolve(uploads, path);
        if (!Files.exists(p)) p = resolve(seedFiles, path);
        return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
    }

    boolean exists(String path) {
        return Files.exists(resolve(uploads, path)) || Files.exists(resolve(seedFiles, path));
    }

    void serve(Req r, StubServer server) throws IOException {
        String path = r.path;
        switch (r.method) {
            case "PUT", "POST" -> {
                byte[] bytes = r.body;
                if (!r.files.isEmpty()) {
                    Map.Entry<String, byte[]> first = r.files.entrySet().iterator().next();
                    bytes = first.getValue();
                    String key = r.p("key");
                    if (!key.isEmpty()) path = "/" + key;
                    else if (path.equals("/")) path = "/upload/" + State.id("f") + "_" + r.fileNames.get(first.getKey());
                }
                String url = store(path, bytes);
                StubServer.send(r.exchange, 200, "application/json",
                        StubServer.envelope(1, "success", Json.obj("url", url, "key", path.substring(1))).toString());
            }
            case "DELETE" -> {
                Files.deleteIfExists(resolve(uploads, path));
                StubServer.send(r.exchange, 200, "application/json", StubServer.envelope(1, "success", null).toString());
            }
            default -> {
                Path p = resolve(uploads, path);
                if (!Files.exists(p)) p = resolve(seedFiles, path);
                if (Files.isRegularFile(p)) {
                    StubServer.send(r.exchange, 200, type(path), Files.readAllBytes(p));
                } else if (path.startsWith("/seed/") && isImage(path)) {
                    StubServer.send(r.exchange, 200, "image/png", drawn(path));
                } else if (path.endsWith(".html")) {
                    StubServer.send(r.exchange, 200, "text/html; charset=utf-8", Pages.html(r));
                } else {
                    StubServer.send(r.exchange, 404, "text/plain", "not found: " + path);
                }
            }
        }
    }

    static boolean isImage(String path) {
        String l = path.toLowerCase(Locale.ROOT);
        return l.endsWith(".png") || l.endsWith(".jpg") || l.endsWith(".jpeg");
    }

    static String type(String path) {
        String l = path.toLowerCase(Locale.ROOT);
        if (l.endsWith(".png")) return "image/png";
        if (l.endsWith(".jpg") || l.endsWith(".jpeg")) return "image/jpeg";
        if (l.endsWith(".mp3")) return "audio/mpeg";
        if (l.endsWith(".mp4")) return "video/mp4";
        if (l.endsWith(".json")) return "application/json";
        if (l.endsWith(".html")) return "text/html; charset=utf-8";
        if (l.endsWith(".pdf")) return "application/pdf";
        if (l.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static byte[] drawn(String path) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE8F0FE));
        g.fillRect(0, 0, 320, 200);
        g.setColor(new Color(0x1A73E8));
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
        String name = path.substring(path.lastIndexOf('/') + 1);
        g.drawString(name, 12, 104);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
