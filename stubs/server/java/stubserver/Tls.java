package stubserver;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The stub's self-signed key pair and the trust store that trusts it. Both are made with the JDK's
 * keytool under the data directory when missing or older than the hosts file; the certificate names
 * every host of that file, so each https URL of the app verifies against it.
 */
final class Tls {
    static final String PASSWORD = "changeit";
    static final String KEY_STORE = "server.p12";
    static final String TRUST_STORE = "truststore.p12";

    private Tls() {
    }

    /** Host names of a hosts file ("127.0.0.1 a b c" lines), localhost left out. */
    static Set<String> hostNames(Path hostsFile) throws IOException {
        Set<String> names = new LinkedHashSet<>();
        for (String line : Files.readAllLines(hostsFile)) {
            int hash = line.indexOf('#');
            if (hash >= 0) line = line.substring(0, hash);
            String[] parts = line.trim().split("\\s+");
            for (int i = 1; i < parts.length; i++) {
                if (!parts[i].equals("localhost")) names.add(parts[i]);
            }
        }
        return names;
    }

    static synchronized void ensureStores(Path dir, Path hostsFile) throws IOException, InterruptedException {
        Files.createDirectories(dir);
        Path ks = dir.resolve(KEY_STORE);
        Path ts = dir.resolve(TRUST_STORE);
        if (Files.exists(ks) && Files.exists(ts)
                && Files.getLastModifiedTime(ks).compareTo(Files.getLastModifiedTime(hostsFile)) >= 0) {
            return;
        }
        Files.deleteIfExists(ks);
        Files.deleteIfExists(ts);
        Path cer = dir.resolve("server.cer");
        Files.deleteIfExists(cer);
        StringBuilder san = new StringBuilder("SAN=dns:localhost,ip:127.0.0.1");
        for (String h : hostNames(hostsFile)) san.append(",dns:").append(h);
        keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stub-server", "-ext", san.toString(), "-keystore", ks.toString(),
                "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool("-exportcert", "-alias", "stub", "-keystore", ks.toString(), "-storepass", PASSWORD,
                "-rfc", "-file", cer.toString());
        keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cer.toString(), "-keystore", ts.toString(),
                "-storetype", "PKCS12", "-storepass", PASSWORD);
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(out));
        }
    }

    static SSLContext serverContext(Path dir) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve(KEY_STORE))) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
