// Stand-in for the firmware download server (web API /api/v1/software/ and its firmware files, a server that can't be had): plain HTTP on loopback.
package standin.printer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers GET /api/v1/software/?&device_id=M&...&cti=C: cti 12000 lists the offered firmware of model M as
 * {"items":[{"download_key_name":["EFX"],"optional_parameter":"null","files":[{"version","url","size"}]}]}, cti 12001
 * the change history of M (a "PDF" item). GET /files/M_version.EFX sends the firmware file, built when asked: an RCX
 * image (text header up to FF, then data) encrypted as the app's EfxExtractor reads it, zipped and framed as EFX.
 * The app's https URLs of the server's host reach this server through install(), which maps them to loopback http
 * on the port that the setting standin.firmware.port names; close() gives that setting back its value from before.
 */
public final class FirmwareServer implements Closeable {
    public static final String HOST = "download-center.example";
    private static final byte[] EFX_MARK = "DSC_PDATA".getBytes(StandardCharsets.UTF_16LE);

    private final HttpServer server;
    private final Map<String, String[]> files = new LinkedHashMap<>();
    private final String portBefore = System.getProperty("standin.firmware.port");

    private FirmwareServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v1/software/", this::software);
        server.createContext("/files/", this::file);
        server.start();
        System.setProperty("standin.firmware.port", String.valueOf(server.getAddress().getPort()));
    }

    /** Starts a server on a free loopback port, and points the server's host at it. */
    public static FirmwareServer start() throws IOException {
        install();
        return new FirmwareServer();
    }

    /** Offers firmware version for model, whose image is written for imageModel (the model its header names). */
    public synchronized void offer(String model, String version, String imageModel) {
        files.put(model + "_" + version.replace(' ', '_').replace("/", "") + ".EFX", new String[]{model, version, imageModel});
    }

    @Override
    public void close() {
        server.stop(0);
        if (portBefore == null) {
            System.clearProperty("standin.firmware.port");
        } else {
            System.setProperty("standin.firmware.port", portBefore);
        }
    }

    /** The EFX file of a firmware image for model whose areas are at version (its header, then some image data). */
    public static byte[] efx(String model, String version) {
        String header = "[A]\n1 = \"1\"\n2 = \"7\"\n[B]\n1 = \"TRUE\"\n2 = \"TRUE\"\n3 = \"0\"\n[C]\n1 = \"1\"\n2 = \"0\"\n"
                + "[E]\n1 = \"2\"\n2 = \"1010\"\n6.1.1 = \"FIRM\"\n6.1.2 = \"" + version + "\"\n6.1.3 = \"1\"\n8 = \"" + model + "\"\n\f";
        ByteArrayOutputStream rcx = new ByteArrayOutputStream();
        rcx.writeBytes(header.getBytes(StandardCharsets.US_ASCII));
        rcx.writeBytes(new byte[100 * 1024]);
        String name = model + ".rcx";
        try {
            byte[] salt = new byte[8];
            new SecureRandom().nextBytes(salt);
            byte[] password = password(name).getBytes(StandardCharsets.US_ASCII);
            byte[] d1 = md5(new byte[0], password, salt);
            byte[] d2 = md5(d1, password, salt);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(concat(d1, d2), "AES"), new IvParameterSpec(md5(d2, password, salt)));
            byte[] crypted = concat("Salted__".getBytes(StandardCharsets.US_ASCII), salt, cipher.doFinal(rcx.toByteArray()));

            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                ZipEntry entry = new ZipEntry(name);
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(crypted.length);
                CRC32 crc = new CRC32();
                crc.update(crypted);
                entry.setCrc(crc.getValue());
                out.putNextEntry(entry);
                out.write(crypted);
                out.closeEntry();
            }
            return concat("EFX\0".getBytes(StandardCharsets.US_ASCII), EFX_MARK, zip.toByteArray());
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The passphrase that EfxExtractor derives from the name of the zipped image. */
    private static String password(String name) {
        String prefix = "GjsnxbsfVqebuf";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < Math.min(14, name.length()); i++) {
            char c = (char) (name.charAt(i) - 1);
            password.append(prefix.charAt(i)).append(c <= 25 ? (char) (126 - (25 - c)) : c);
        }
        return password.toString();
    }

    private static byte[] md5(byte[]... parts) throws GeneralSecurityException {
        return MessageDigest.getInstance("MD5").digest(concat(parts));
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    private void software(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String model = query.getOrDefault("device_id", "");
        List<String> items = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, String[]> file : files.entrySet()) {
                if (!file.getValue()[0].equals(model)) {
                    continue;
                }
                if ("12001".equals(query.get("cti"))) {
                    items.add(item("PDF", file.getValue()[1], "https://" + HOST + "/history/" + model + ".pdf", 0));
                    break;
                }
                String[] offered = file.getValue();
                items.add(item("EFX", offered[1], "https://" + HOST + "/files/" + file.getKey(), efx(offered[2], offered[1]).length));
            }
        }
        send(exchange, 200, ("{\"items\":[" + String.join(",", items) + "]}").getBytes(StandardCharsets.UTF_8));
    }

    private static String item(String key, String version, String url, int size) {
        return "{\"download_key_name\":[\"" + key + "\"],\"optional_parameter\":\"null\",\"files\":[{\"version\":\"" + version
                + "\",\"url\":\"" + url + "\",\"size\":\"" + size + "\"}]}";
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        String[] offered;
        synchronized (this) {
            offered = files.get(name);
        }
        if (offered == null) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, efx(offered[2], offered[1]));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Maps https://HOST/... to http://127.0.0.1:standin.firmware.port/... for this JVM (once; later calls keep it). */
    public static synchronized void install() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!HOST.equals(url.getHost())) {
                        throw new IOException("no network but the stand-in firmware server: " + url);
                    }
                    return new URL("http", "127.0.0.1", Integer.getInteger("standin.firmware.port", 80), url.getFile()).openConnection();
                }
            });
        } catch (Error alreadyInstalled) {
            // the JVM keeps the first factory, which reads the port setting on each connection
        }
    }
}
