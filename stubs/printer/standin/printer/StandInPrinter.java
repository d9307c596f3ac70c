// Stand-in printer (a device, not rebuilt): a TCP server on 127.0.0.1:standin.printer.port that answers the ESC/POS
// command stream of the app and its SDK stand-ins, keeps what is written in PrinterState and logs what is printed.
package standin.printer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What it answers (hex; every block reply ends with 00):
 * <ul>
 * <li>DLE EOT n: one status byte 12 + bits from the state keys cover (0/1), paper (0 ok, 1 near end, 2 empty), drawer
 * (0/1) and error (0, 2 autocutter, 3 unrecoverable, 4 auto-recoverable); DLE DC4 06 (mode change) -> 37 5C 30 00,
 * DLE DC4 08 (buffer clear) -> 37 25 00, DLE DC4 12 00 n (2 firmware, 3 model, 4 serial, 5 font language) -> 37 4C 40 text.</li>
 * <li>GS I n: 01 model ID byte, 02 type ID byte, 41..45 firmware/maker/model/serial/language as 5F text, 21 24 60 6E as
 * 3D n value, 6F 70 DIP switches, 72 73 -> 5F 31 (supported).</li>
 * <li>GS ( E: 01 IN -> 37 20 00; 02 OUT; 03/04 memory switches (37 21 b8..b1); 05/06 customized values (37 27 a US n);
 * 61/62 specific customized values (37 5B a US n); 0B/0C serial interface (37 33 i US v); 0D/0E Bluetooth interface
 * (37 4A i v, device name 41 by handshake 37 7A 40 41 v); 0F/10 USB interface (37 52 c US v); 33/34 label control
 * JSON (3F 75 40 json).</li>
 * <li>GS ( I / GS 8 I: 31 settings JSON in blocks 37 7E 41|40 json (or binary 53 24 41|40 nL nH json when m = 1),
 * each block after the app's ACK; 32 writes JSON (merged into what is kept) -> 3F 20 30; 33/34/35/36 block data
 * (set, get 3F 70 40 hex, delete, list 3F 71 40 json; a Firmware/Image block that starts with a firmware header
 * sets firmware to its first area's version); 51 authenticate -> 3F 25 30.</li>
 * <li>GS ( L / GS 8 L: NV graphics: define (43), delete (42), delete all (41 CLR), print (45), key code list
 * (40 -> 37 72 40 kc1 kc2...), capacity (00 -> 37 30 n), free capacity (03 -> 37 31 n), read back (46: file info,
 * size info and data blocks 53 22 41|40 nL nH data, each after ACK). FS ( E 3C..40: top/bottom logo settings.</li>
 * <li>GS g 32 00 n: maintenance counter n -> 5F count; FS b: MICR data -> 5F text; FS ( P 49: TSE relay (FiscalStorage)
 * -> 3F 74 40 hex.</li>
 * <li>Printing (text lines, cut, feed, images, barcodes, logos, drawer pulse, slip eject) goes to the print log; while
 * cover, paper or error say the printer is offline it prints nothing. ESC = 4 marks a connection as the attached
 * scanner: scan(code) sends the code and a newline to it.</li>
 * <li>US ( / US 8 L: graphic customer display commands, kept as display.* (see display()).</li>
 * </ul>
 * Keys kept in PrinterState: json, msw.a, cv.a, scv.a, serial.i, bt.i, usb.c, lbm, block.drv/name, logo.kc1.kc2,
 * logo.top, logo.bottom, logo.extra, counter.n, the tse.* keys of FiscalStorage, and the identity and status keys above (model, serial, mac, firmware,
 * maker, language, modelId, typeId, dpi, micr, cover, paper, drawer, error, spacer).
 * With connected.model (and connected.firmware) set it is a hub box with that printer attached: DLE DC4 06 07 n sets the
 * communication path (0 the hub box, whose JSON names the printer in PrinterSpec/Device/ConnectedPrinter; 1 the printer,
 * which then answers with its own model and firmware).
 */
public final class StandInPrinter implements Closeable {
    private final PrinterState state;
    private final FiscalStorage tse;
    private final ServerSocket server;
    private final EnpcResponder enpc;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();

    private StandInPrinter(PrinterState state, int port, int enpcPort) throws IOException {
        this.state = state;
        this.tse = new FiscalStorage(state);
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.enpc = new EnpcResponder(state, enpcPort);
        Thread accept = new Thread(this::accept, "stand-in printer");
        accept.setDaemon(true);
        accept.start();
        enpc.start();
    }

    /** Starts the printer on standin.printer.port (9100) and its ENPC responder on standin.printer.enpcPort (3289). */
    public static StandInPrinter start() throws IOException {
        for (String file : new String[]{System.getProperty("standin.printer.store", "target/standin-printer.properties"),
                System.getProperty("standin.printer.log", "target/standin-printer.log")}) {
            File parent = new File(file).getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
        }
        return start(new PrinterState());
    }

    public static StandInPrinter start(PrinterState state) throws IOException {
        return new StandInPrinter(state, Integer.getInteger("standin.printer.port", 9100),
                Integer.getInteger("standin.printer.enpcPort", 3289));
    }

    public static void main(String[] args) throws Exception {
        StandInPrinter printer = start();
        System.out.println("stand-in printer " + printer.state.get("model", "") + " on 127.0.0.1:" + printer.server.getLocalPort()
                + ", log " + System.getProperty("standin.printer.log", "target/standin-printer.log"));
        Thread.currentThread().join();
    }

    public PrinterState state() {
        return state;
    }

    /** The attached barcode scanner reads code: it goes to every connection that selected the scanner. */
    public void scan(String code) {
        for (Session session : sessions) {
            if (session.scanner) {
                session.reply((code + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    @Override
    public void close() {
        enpc.close();
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (Session session : sessions) {
            session.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Session session = new Session(server.accept());
                sessions.add(session);
                Thread thread = new Thread(() -> {
                    try {
                        session.run();
                    } finally {
                        sessions.remove(session);
                        session.close();
                    }
                }, "stand-in printer session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    // ---- state helpers ------------------------------------------------------------------------------------------

    private String get(String key, String def) {
        // A hub box with a printer attached (connected.model): on communication path 1 the printer answers for itself.
        if ((key.equals("model") || key.equals("firmware")) && connected() && "1".equals(state.get("path", ""))) {
            return state.get("connected." + key, def);
        }
        return state.get(key, def);
    }

    private boolean connected() {
        return !state.get("connected.model", "").isEmpty();
    }

    private int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private boolean offline() {
        return getInt("cover", 0) != 0 || getInt("paper", 0) == 2 || getInt("error", 0) != 0;
    }

    /** DLE EOT n: bits 1 and 4 always set, bit 0 and 7 clear. */
    private int realTimeStatus(int n) {
        int status = 0x12;
        int error = getInt("error", 0);
        int paper = getInt("paper", 0);
        switch (n) {
            case 1 -> status |= (getInt("drawer", 0) != 0 ? 0x04 : 0) | (offline() ? 0x08 : 0);
            case 2 -> status |= (getInt("cover", 0) != 0 ? 0x04 : 0) | (paper == 2 ? 0x20 : 0) | (error != 0 ? 0x40 : 0);
            case 3 -> status |= (error == 2 ? 0x08 : 0) | (error == 3 ? 0x20 : 0) | (error == 4 ? 0x40 : 0);
            case 4 -> status |= (paper >= 1 ? 0x0C : 0) | (paper == 2 ? 0x60 : 0);
            default -> {
            }
        }
        return status;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> settings() {
        Map<String, Object> json;
        try {
            json = (Map<String, Object>) Json.parse(get("json", "{}"));
        } catch (RuntimeException e) {
            json = new LinkedHashMap<>();
        }
        Map<String, Object> identity = new LinkedHashMap<>();
        identity.put("FormatName", "TM-Form");
        identity.put("Rev", "1");
        Map<String, Object> format = new LinkedHashMap<>();
        format.put("Encrypted", "Disable");
        format.put("Volume", "Full");
        identity.put("FormatInfo", format);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("ProductName", get("model", ""));
        product.put("SerialNo", get("serial", ""));
        product.put("PrinterFirmVersion", get("firmware", "1.00 ESC/POS"));
        product.put("NormalID", String.valueOf(getInt("modelId", 32)));
        Map<String, Object> productSpec = new LinkedHashMap<>();
        productSpec.put("Product", product);
        if (connected() && !"1".equals(get("path", ""))) {
            Map<String, Object> device = new LinkedHashMap<>();
            device.put("ConnectedPrinter", get("connected.model", ""));
            productSpec.put("Device", device);
        }
        identity.put("PrinterSpec", productSpec);
        Map<String, Object> unit = new LinkedHashMap<>();
        unit.put("8", get("model", ""));
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("E", unit);
        identity.put("UpdateInfo", update);
        Json.merge(json, identity);
        // A printer reports its interfaces and its settings object; a test's own JSON keeps its choice.
        Map<String, Object> spec = (Map<String, Object>) json.get("PrinterSpec");
        if (!spec.containsKey("Interface")) {
            Map<String, Object> interfaces = new LinkedHashMap<>();
            interfaces.put("Network", "Built-in");
            interfaces.put("USB", "Built-in");
            spec.put("Interface", interfaces);
        }
        json.putIfAbsent("Setting", new LinkedHashMap<String, Object>());
        // A liner-free printer holds the width of its paper-width spacer (Print/PaperWidthWithGuide) and prints on
        // that width while the spacer is fitted (state "spacer" 1), else on 80 mm.
        Object print = ((Map<String, Object>) json.get("Setting")).get("Print");
        if (print instanceof Map && ((Map<?, ?>) print).get("PaperWidthWithGuide") instanceof String guide) {
            ((Map<String, Object>) spec.computeIfAbsent("Spec", k -> new LinkedHashMap<String, Object>()))
                    .put("PaperWidth", getInt("spacer", 0) != 0 ? guide.replace("mm", "") : "80");
        }
        return json;
    }

    private void storeSettings(Map<String, Object> add) {
        Map<String, Object> json = settings();
        Json.merge(json, add);
        state.set("json", Json.write(json));
    }

    /** The kept NV graphics: key "kc1.kc2" -> "type,colors,x,y,base64 data". */
    private Map<String, String> logos() {
        Map<String, String> logos = new TreeMap<>();
        String list = get("logos", "");
        for (String key : list.isEmpty() ? new String[0] : list.split(" ")) {
            String logo = get("logo." + key, "");
            if (!logo.isEmpty()) {
                logos.put(key, logo);
            }
        }
        return logos;
    }

    private void storeLogo(int kc1, int kc2, String value) {
        String key = kc1 + "." + kc2;
        Map<String, String> logos = logos();
        if (value == null) {
            logos.remove(key);
        } else {
            logos.put(key, value);
        }
        state.set("logo." + key, value == null ? "" : value);
        state.set("logos", String.join(" ", logos.keySet()));
    }

    private int logoBytes() {
        int used = 0;
        for (String logo : logos().values()) {
            used += Base64.getDecoder().decode(logo.substring(logo.lastIndexOf(',') + 1)).length;
        }
        return used;
    }

    /**
     * Data split into blocks of at most 4096 bytes for the handshake transfers. The app's reader cannot finish a
     * binary block of a single byte, so no block but a lone one is that short.
     */
    private static List<byte[]> chunks(byte[] data) {
        List<byte[]> chunks = new ArrayList<>();
        int offset = 0;
        do {
            int size = Math.min(4096, data.length - offset);
            if (data.length - offset - size == 1) {
                size--;
            }
            chunks.add(java.util.Arrays.copyOfRange(data, offset, offset + size));
            offset += size;
        } while (offset < data.length);
        return chunks;
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    // ---- one connection ---------------------------------------------------------------------------------------------

    private final class Session {
        private final Socket socket;
        private final PushbackInputStream in;
        private final OutputStream out;
        private final ByteArrayOutputStream line = new ByteArrayOutputStream();
        private volatile boolean scanner;
        private boolean utf8;
        private boolean printerSelected = true;
        private boolean displaySelected;
        private int dotDensity = 50;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.in = new PushbackInputStream(socket.getInputStream(), 16);
            this.out = socket.getOutputStream();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }

        synchronized void reply(byte[] data) {
            try {
                out.write(data);
                out.flush();
            } catch (IOException ignored) {
                // the app went away
            }
        }

        private int next() throws IOException {
            int b = in.read();
            if (b < 0) {
                throw new EOFException();
            }
            return b;
        }

        private byte[] read(int n) throws IOException {
            byte[] data = new byte[n];
            int done = 0;
            while (done < n) {
                int r = in.read(data, done, n - done);
                if (r < 0) {
                    throw new EOFException();
                }
                done += r;
            }
            return data;
        }

        private int length(int bytes) throws IOException {
            int length = 0;
            for (int i = 0; i < bytes; i++) {
                length |= next() << (8 * i);
            }
            return length;
        }

        /** Waits for the app's answer to a block: true on ACK; CAN or anything else (pushed back) ends the transfer. */
        private boolean acknowledged() throws IOException {
            int b = next();
            if (b == 0x06) {
                return true;
            }
            if (b != 0x18) {
                in.unread(b);
            }
            return false;
        }

        void run() {
            try {
                while (true) {
                    int b = next();
                    switch (b) {
                        case 0x10 -> dle();
                        case 0x1B -> esc();
                        case 0x1D -> gs();
                        case 0x1C -> fs();
                        case 0x1F -> us();
                        case 0x0A -> flush(true);
                        case 0x0C -> {
                            flush(false);
                            note("eject");
                        }
                        // A tab is logged as one space, and the positions set by ESC D are read
                        // and dropped; a printer's HT moves to the next tab position instead.
                        case 0x09 -> line.write(' ');
                        default -> {
                            if (b >= 0x20) {
                                line.write(b);
                            }
                        }
                    }
                }
            } catch (SocketException | EOFException e) {
                // the app closed the connection
            } catch (IOException | RuntimeException e) {
                state.log("[stand-in printer: " + e + "]");
            }
            flush(false);
        }

        // ---- printing -------------------------------------------------------------------------------------------

        /** Ends the current line; an empty line is logged only when a line feed asked for it. */
        private void flush(boolean lineFeed) {
            if (line.size() == 0 && !lineFeed) {
                return;
            }
            String text = new String(line.toByteArray(), utf8 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
            line.reset();
            // Text that arrives while cover, paper or error make the printer offline is dropped
            // here and never logged. A printer keeps such data in its receive buffer and prints it
            // once it is back online.
            if (displaySelected && !printerSelected) {
                if (!text.isEmpty()) {
                    state.log("[display] " + text);
                }
            } else if (!offline()) {
                state.log(text);
            }
        }

        private void note(String text) {
            if (!offline() || text.startsWith("set")) {
                state.log("[" + text + "]");
            }
        }

        // ---- DLE ----------------------------------------------------------------------------------------------------

        private void dle() throws IOException {
            int c = next();
            if (c == 0x04) {
                int n = next();
                if (n == 7 || n == 8 || n == 18) {
                    next();
                }
                reply(bytes(realTimeStatus(n)));
            } else if (c == 0x05) {
                // DLE ENQ n is read and ignored, so the error key keeps its value. On a printer,
                // DLE ENQ 1 or 2 recovers from a recoverable error.
                next();
            } else if (c == 0x14) {
                dc4(next());
            }
        }

        private void dc4(int fn) throws IOException {
            switch (fn) {
                case 1 -> {
                    int m = next();
                    next();
                    note("drawer pulse pin " + (m == 0 ? 2 : 5));
                }
                case 6 -> {
                    byte[] p = read(9);
                    if (p[0] == 7) {
                        state.set("path", String.valueOf(p[1]));
                    }
                    reply(bytes(0x37, 0x5C, 0x30, 0x00));
                }
                case 7 -> next();
                case 8 -> {
                    read(7);
                    // Only the text of the current line that is not yet logged is discarded; lines
                    // already logged stay in the print log.
                    line.reset();
                    reply(bytes(0x37, 0x25, 0x00));
                }
                case 0x12 -> {
                    next();
                    int n = next();
                    String value = switch (n) {
                        case 2 -> get("firmware", "1.00 ESC/POS");
                        case 3 -> get("model", "");
                        case 4 -> get("serial", "");
                        case 5 -> get("language", "");
                        default -> null;
                    };
                    if (value != null) {
                        reply(concat(bytes(0x37, 0x4C, 0x40), ascii(value), bytes(0)));
                    }
                }
                default -> read(2);
            }
        }

        // ---- ESC ----------------------------------------------------------------------------------------------------

        private void esc() throws IOException {
            int c = next();
            switch (c) {
                case '@' -> {
                    // A pending line is logged as printed and only the UTF-8 choice is reset. A
                    // printer's ESC @ instead clears the data in its print buffer and resets all
                    // print modes to their power-on values.
                    flush(false);
                    utf8 = false;
                }
                case '=' -> {
                    int n = next();
                    flush(false);
                    if (n == 4) {
                        scanner = true;
                    } else {
                        printerSelected = (n & 1) != 0;
                        displaySelected = (n & 2) != 0;
                    }
                }
                case 'd', 'J' -> {
                    // The count n is read and dropped: only the pending line ends, and no blank
                    // lines are logged for the feed. A printer feeds n lines (ESC d) or n motion
                    // units (ESC J).
                    next();
                    flush(false);
                }
                case 'p' -> {
                    int m = next();
                    read(2);
                    note("drawer pulse pin " + (m == 0 || m == '0' ? 2 : 5));
                }
                case 'c' -> {
                    int m = next();
                    int n = next();
                    if (m == '0') {
                        note("paper " + switch (n) {
                            case 0x01 -> "roll";
                            case 0x04 -> "slip";
                            case 0x08 -> "validation";
                            case 0x20 -> "endorsement";
                            default -> String.valueOf(n);
                        });
                    }
                }
                case '$', 'B' -> read(2);
                case 'W' -> read(8);
                case '*' -> {
                    int m = next();
                    int n = length(2);
                    read(m <= 1 ? n : 3 * n);
                    note("bit image " + n + " dots");
                }
                case '(' -> {
                    int x = next();
                    byte[] data = read(length(2));
                    if (x == 'A') {
                        // fn 0x61 n c: sound pattern n (1, the one the operation check sounds, is plain "buzzer").
                        note(data.length > 1 && data[1] > 1 ? "buzzer pattern " + data[1] : "buzzer");
                    }
                }
                case 'D' -> {
                    while (next() != 0) {
                        // tab positions up to NUL
                    }
                }
                // ESC i and ESC m only end the pending line here, and no cut is logged for them as
                // it is for GS V; on a printer both are partial cuts.
                case 'L', 'S', '2', 'i', 'm', 'q', '<', 0x0C -> flush(false);
                default -> next();
            }
        }

        // ---- GS -----------------------------------------------------------------------------------------------------

        private void gs() throws IOException {
            int c = next();
            switch (c) {
                case '(' -> {
                    int x = next();
                    gsExtended(x, read(length(2)));
                }
                case '8' -> {
                    int x = next();
                    gsExtended(x, read(length(4)));
                }
                case 'V' -> {
                    int m = next();
                    if (m >= 65) {
                        next();
                    }
                    flush(false);
                    note("cut");
                }
                case 'v' -> {
                    next();
                    next();
                    int x = length(2);
                    int y = length(2);
                    read(x * y);
                    flush(false);
                    note("image " + (x * 8) + "x" + y);
                }
                case 'I' -> gsI(next());
                case 'r' -> {
                    int n = next();
                    reply(bytes(n == 1 || n == '1' ? (getInt("paper", 0) >= 1 ? 0x0C : 0) | (getInt("paper", 0) == 2 ? 0x03 : 0)
                            : getInt("drawer", 0) != 0 ? 0x01 : 0));
                }
                case 'g' -> {
                    int fn = next();
                    next();
                    int n = length(2);
                    if (fn == 0x32) {
                        reply(concat(bytes(0x5F), ascii(get("counter." + n, "0")), bytes(0)));
                    } else if (fn == 0x30) {
                        state.set("counter." + n, "0");
                    }
                }
                case 'k' -> {
                    int m = next();
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    if (m <= 6) {
                        int b;
                        while ((b = next()) != 0) {
                            data.write(b);
                        }
                    } else {
                        byte[] code = read(next());
                        data.write(code, 0, code.length);
                    }
                    flush(false);
                    note("barcode " + new String(data.toByteArray(), StandardCharsets.ISO_8859_1));
                }
                case '*' -> {
                    int x = next();
                    int y = next();
                    read(x * y * 8);
                }
                case '$', 'L', 'W', '\\', 'P' -> read(2);
                case '^' -> read(3);
                // A macro definition is not kept, and GS ^ (read as its three parameters) replays
                // nothing; a printer runs the defined macro on GS ^.
                case ':' -> {
                }
                default -> next();
            }
        }

        private void gsI(int n) {
            String text = switch (n) {
                case 0x41 -> get("firmware", "1.00 ESC/POS");
                case 0x42 -> get("maker", "EPSON");
                case 0x43 -> get("model", "");
                case 0x44 -> get("serial", "");
                case 0x45 -> get("language", "");
                case 0x72, 0x73 -> "1";
                default -> null;
            };
            if (text != null) {
                reply(concat(bytes(0x5F), ascii(text), bytes(0)));
                return;
            }
            switch (n) {
                case 0x01 -> reply(bytes(getInt("modelId", 32)));
                case 0x02 -> reply(bytes(getInt("typeId", 2)));
                case 0x03 -> reply(bytes(0x01));
                case 0x21 -> reply(bytes(0x3D, 0x21, 0x40 | 0x08 | 0x20, 0x40 | 0x20, 0));
                case 0x24 -> reply(concat(bytes(0x3D, 0x24), ascii(Integer.toString(getInt("modelId", 32), 36).toUpperCase()), bytes(0)));
                case 0x60 -> reply(bytes(0x3D, 0x60, 0x41, 0));
                case 0x6E -> reply(bytes(0x3D, 0x6E, getInt("dpi", 203) == 203 ? 0x02 : 0x01, 0));
                // Switches 1-4 and 5-8 as 40 + bits; by default 7 and 8 are on, so the kept serial rate (38400) is the one in effect.
                case 0x6F, 0x70 -> reply(concat(bytes(get("model", "").contains("U220") ? 0x3D : 0x5F),
                        ascii(get("dipsw", "@L@@")), bytes(0)));
                default -> {
                    // not supported: no answer, as a printer does
                }
            }
        }

        private void gsExtended(int x, byte[] data) throws IOException {
            switch (x) {
                case 'E' -> userSetting(data);
                case 'I' -> information(data);
                case 'L' -> graphics(data);
                case 'k' -> {
                    // A symbol is logged when its data is stored (function 80); a printer only
                    // prints it on the separate print function 81.
                    if (data.length >= 3 && data[1] == 80) {
                        flush(false);
                        note("symbol " + new String(data, 3, data.length - 3, StandardCharsets.UTF_8));
                    }
                }
                default -> {
                    // layout and other settings the stand-in does not keep
                }
            }
        }

        // ---- GS ( E: user settings --------------------------------------------------------------------------------

        private void userSetting(byte[] d) throws IOException {
            if (d.length == 0) {
                return;
            }
            int fn = d[0] & 0xFF;
            // Writes are kept and reads answered whether or not GS ( E 01 entered user setting
            // mode first. A printer takes these functions only in user setting mode, and 02 here
            // only logs, with no restart.
            switch (fn) {
                case 0x01 -> reply(bytes(0x37, 0x20, 0x00));
                case 0x02 -> note("settings saved, restart");
                case 0x03 -> {
                    for (int i = 1; i + 9 <= d.length; i += 9) {
                        String key = "msw." + (d[i] & 0xFF);
                        char[] bits = get(key, "00000000").toCharArray();
                        for (int b = 0; b < 8; b++) {
                            if (d[i + 1 + b] == '0' || d[i + 1 + b] == '1') {
                                bits[b] = (char) d[i + 1 + b];
                            }
                        }
                        state.set(key, new String(bits));
                        note("set memory switch " + (d[i] & 0xFF) + " = " + new String(bits));
                    }
                }
                case 0x04 -> {
                    if (d.length >= 2) {
                        reply(concat(bytes(0x37, 0x21), ascii(get("msw." + (d[1] & 0xFF), "00000000")), bytes(0)));
                    }
                }
                case 0x05, 0x61 -> {
                    String prefix = fn == 0x05 ? "cv." : "scv.";
                    for (int i = 1; i + 3 <= d.length; i += 3) {
                        int value = (d[i + 1] & 0xFF) | (d[i + 2] & 0xFF) << 8;
                        state.set(prefix + (d[i] & 0xFF), String.valueOf(value));
                        note("set " + (fn == 0x05 ? "" : "specific ") + "customized value " + (d[i] & 0xFF) + " = " + value);
                    }
                }
                case 0x06, 0x62 -> {
                    if (d.length >= 2) {
                        String prefix = fn == 0x06 ? "cv." : "scv.";
                        reply(concat(bytes(0x37, fn == 0x06 ? 0x27 : 0x5B), ascii(d[1] + "\u001F" + get(prefix + (d[1] & 0xFF), "0")),
                                bytes(0)));
                    }
                }
                case 0x0B -> {
                    if (d.length >= 3) {
                        state.set("serial." + d[1], new String(d, 2, d.length - 2, StandardCharsets.ISO_8859_1));
                        note("set serial interface " + d[1]);
                    }
                }
                case 0x0C -> {
                    if (d.length >= 2) {
                        String def = switch (d[1]) {
                            case 1 -> "38400";
                            case 4 -> "8";
                            default -> "0";
                        };
                        reply(concat(bytes(0x37, 0x33, d[1], 0x1F), ascii(get("serial." + d[1], def)), bytes(0)));
                    }
                }
                case 0x0D -> {
                    if (d.length >= 2) {
                        state.set("bt." + (char) d[1], new String(d, 2, d.length - 2, StandardCharsets.UTF_8));
                        note("set bluetooth " + (char) d[1]);
                    }
                }
                case 0x0E -> {
                    if (d.length >= 2) {
                        bluetooth(d[1]);
                    }
                }
                case 0x0F -> {
                    if (d.length >= 3) {
                        state.set("usb." + d[1], String.valueOf(d[2] & 0xFF));
                        note("set usb interface " + d[1]);
                    }
                }
                case 0x10 -> {
                    if (d.length >= 2) {
                        reply(bytes(0x37, 0x52, d[1], 0x1F, getInt("usb." + d[1], d[1] == 1 ? 0x30 : 0x01), 0));
                    }
                }
                case 0x33 -> labelControl(new String(d, 1, d.length - 1, StandardCharsets.UTF_8));
                case 0x34 -> {
                    int end = 2;
                    while (end < d.length && d[end] != 0) {
                        end++;
                    }
                    labelControlGet(new String(d, 2, end - 2, StandardCharsets.UTF_8));
                }
                default -> {
                    // settings the stand-in does not keep
                }
            }
        }

        private void bluetooth(byte id) throws IOException {
            String def = switch (id) {
                case 'A' -> get("model", "");
                case '0' -> get("mac", "");
                case '1' -> "0000";
                default -> "0";
            };
            String value = get("bt." + (char) id, def);
            if (id == 'A') {
                reply(concat(bytes(0x37, 0x7A, 0x40, id), value.getBytes(StandardCharsets.UTF_8), bytes(0)));
                acknowledged();
            } else {
                reply(concat(bytes(0x37, 0x4A, id), value.getBytes(StandardCharsets.UTF_8), bytes(0)));
            }
        }

        @SuppressWarnings("unchecked")
        private void labelControl(String json) {
            Map<String, Object> stored;
            try {
                stored = (Map<String, Object>) Json.parse(get("lbm", "{}"));
                Json.merge(stored, (Map<String, Object>) Json.parse(json));
            } catch (RuntimeException e) {
                return;
            }
            state.set("lbm", Json.write(stored));
            note("set label control " + json);
        }

        @SuppressWarnings("unchecked")
        private void labelControlGet(String media) throws IOException {
            Map<String, Object> answer = new LinkedHashMap<>();
            Object value = ((Map<String, Object>) Json.parse(get("lbm", "{}"))).get(media);
            if (value == null) {
                Map<String, Object> defaults = new LinkedHashMap<>();
                defaults.put("DensityLevel", "0");
                defaults.put("StopPosition", "0");
                value = defaults;
            }
            answer.put(media, value);
            reply(concat(bytes(0x3F, 0x75, 0x40), Json.write(answer).getBytes(StandardCharsets.UTF_8), bytes(0)));
            acknowledged();
        }

        // ---- GS ( I: settings JSON and block data ---------------------------------------------------------------

        @SuppressWarnings("unchecked")
        private void information(byte[] d) throws IOException {
            if (d.length < 2) {
                return;
            }
            int fn = d[0] & 0xFF;
            switch (fn) {
                case 0x31 -> blocks(0x7E, 0x24, d[1] == 1, Json.write(settings()).getBytes(StandardCharsets.UTF_8));
                case 0x32 -> {
                    boolean ok;
                    try {
                        storeSettings((Map<String, Object>) Json.parse(new String(d, 2, d.length - 2, StandardCharsets.UTF_8)));
                        ok = true;
                    } catch (RuntimeException e) {
                        ok = false;
                    }
                    note("set settings json" + (ok ? "" : " (not JSON)"));
                    reply(bytes(0x3F, 0x20, ok ? 0x30 : 0x31, 0));
                }
                case 0x33 -> {
                    int p = 3;
                    String drv = cString(d, p);
                    p += drv.length() + 1;
                    String name = cString(d, p);
                    p += name.length() + 1;
                    int size = (d[p] & 0xFF) | (d[p + 1] & 0xFF) << 8 | (d[p + 2] & 0xFF) << 16 | (d[p + 3] & 0xFF) << 24;
                    byte[] block = java.util.Arrays.copyOfRange(d, p + 4, p + 4 + size);
                    String key = "block." + drv + "/" + name;
                    if (d[2] == 1) {
                        block = concat(Base64.getDecoder().decode(get(key, "")), block);
                    }
                    state.set(key, Base64.getEncoder().encodeToString(block));
                    java.util.regex.Matcher version = java.util.regex.Pattern.compile("\\[E\\][^\\[]*?\\n\\s*6\\.\\d+\\.2\\s*=\\s*\"([^\"]*)\"")
                            .matcher(new String(block, StandardCharsets.ISO_8859_1).split("\f", 2)[0]);
                    if (key.equals("block.Firmware/Image") && d[2] == 0 && version.find()) {
                        // A firmware image: from now on the printer runs the version of its header's first area (E 6.n.2).
                        state.set("firmware", version.group(1));
                    }
                    addBlockName(drv + "/" + name);
                    note("set block " + drv + "/" + name + " " + block.length + " bytes");
                    reply(bytes(0x3F, 0x20, 0x30, 0));
                }
                case 0x34 -> {
                    String drv = cString(d, 4);
                    String name = cString(d, 5 + drv.length());
                    byte[] block = Base64.getDecoder().decode(get("block." + drv + "/" + name, ""));
                    if (d[2] == 0) {
                        blocks(0x70, 0x23, true, block);
                    } else {
                        StringBuilder hex = new StringBuilder();
                        for (byte b : block) {
                            hex.append(String.format("%02X", b));
                        }
                        reply(concat(bytes(0x3F, 0x70, 0x40), ascii(hex.toString()), bytes(0)));
                        acknowledged();
                    }
                }
                case 0x35 -> {
                    String drv = cString(d, 2);
                    String name = cString(d, 3 + drv.length());
                    state.set("block." + drv + "/" + name, "");
                    reply(bytes(0x3F, 0x20, 0x30, 0));
                }
                case 0x36 -> {
                    Map<String, Object> drives = new LinkedHashMap<>();
                    for (String entry : get("blocks", "").split(" ")) {
                        if (entry.isEmpty()) {
                            continue;
                        }
                        String drv = entry.substring(0, entry.indexOf('/'));
                        Map<String, Object> drive = (Map<String, Object>) drives.computeIfAbsent(drv, k -> new LinkedHashMap<>());
                        int number = drive.size() + 1;
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("Name", entry.substring(drv.length() + 1));
                        item.put("Size", new Json.Number(String.valueOf(Base64.getDecoder().decode(get("block." + entry, "")).length)));
                        drive.put(String.valueOf(number), item);
                    }
                    for (Object drive : drives.values()) {
                        ((Map<String, Object>) drive).put("RegistrationNumber", new Json.Number(String.valueOf(((Map<?, ?>) drive).size())));
                    }
                    Map<String, Object> list = new LinkedHashMap<>();
                    list.put("BlockData", drives);
                    reply(concat(bytes(0x3F, 0x71, 0x40), Json.write(list).getBytes(StandardCharsets.UTF_8), bytes(0)));
                    acknowledged();
                }
                case 0x51 -> reply(bytes(0x3F, 0x25, 0x30, 0));
                default -> {
                }
            }
        }

        private void addBlockName(String name) {
            List<String> names = new ArrayList<>(List.of(get("blocks", "").split(" ")));
            names.remove("");
            if (!names.contains(name)) {
                names.add(name);
                state.set("blocks", String.join(" ", names));
            }
        }

        private String cString(byte[] d, int start) {
            int end = start;
            while (end < d.length && d[end] != 0) {
                end++;
            }
            return new String(d, start, Math.max(0, end - start), StandardCharsets.ISO_8859_1);
        }

        /**
         * Sends data in blocks, each after the app has acknowledged the one before: text blocks 37|3F id 41|40 data 00,
         * or binary blocks 53 binaryId 41|40 nL nH data.
         */
        private void blocks(int textId, int binaryId, boolean binary, byte[] data) throws IOException {
            List<byte[]> parts = chunks(data);
            for (int i = 0; i < parts.size(); i++) {
                int more = i + 1 < parts.size() ? 0x41 : 0x40;
                byte[] part = parts.get(i);
                if (binary && part.length >= 2) {
                    reply(concat(bytes(0x53, binaryId, more, part.length & 0xFF, part.length >> 8), part));
                } else {
                    reply(concat(bytes(textId == 0x70 ? 0x3F : 0x37, textId, more), part, bytes(0)));
                }
                if (!acknowledged()) {
                    return;
                }
            }
        }

        // ---- GS ( L / GS 8 L: NV graphics -------------------------------------------------------------------------

        private void graphics(byte[] d) throws IOException {
            if (d.length < 2 || d[0] != 0x30) {
                return;
            }
            switch (d[1] & 0xFF) {
                // The capacity is the logo.capacity key or 262144 for every model, not a model's
                // own NV graphics size.
                case 0x00 -> reply(concat(bytes(0x37, 0x30), ascii(String.valueOf(getInt("logo.capacity", 262144))), bytes(0)));
                case 0x03 -> reply(concat(bytes(0x37, 0x31),
                        ascii(String.valueOf(Math.max(0, getInt("logo.capacity", 262144) - logoBytes()))), bytes(0)));
                case 0x31 -> {
                    if (d.length >= 3) {
                        dotDensity = d[2] & 0xFF;
                    }
                }
                case 0x40 -> {
                    ByteArrayOutputStream codes = new ByteArrayOutputStream();
                    for (String key : logos().keySet()) {
                        String[] kc = key.split("\\.");
                        codes.write(Integer.parseInt(kc[0]));
                        codes.write(Integer.parseInt(kc[1]));
                    }
                    reply(concat(bytes(0x37, 0x72, 0x40), codes.toByteArray(), bytes(0)));
                }
                case 0x41 -> {
                    for (String key : logos().keySet()) {
                        String[] kc = key.split("\\.");
                        storeLogo(Integer.parseInt(kc[0]), Integer.parseInt(kc[1]), null);
                    }
                    note("set logos cleared");
                }
                case 0x42 -> {
                    if (d.length >= 4) {
                        storeLogo(d[2] & 0xFF, d[3] & 0xFF, null);
                        note("set logo " + (d[2] & 0xFF) + " " + (d[3] & 0xFF) + " deleted");
                    }
                }
                case 0x43 -> {
                    if (d.length >= 10) {
                        int colors = d[5] & 0xFF;
                        int x = (d[6] & 0xFF) | (d[7] & 0xFF) << 8;
                        int y = (d[8] & 0xFF) | (d[9] & 0xFF) << 8;
                        int planeBytes = (x + 7) / 8 * y;
                        ByteArrayOutputStream planes = new ByteArrayOutputStream();
                        for (int c = 0, p = 10; c < colors && p + 1 + planeBytes <= d.length; c++, p += 1 + planeBytes) {
                            planes.write(d, p + 1, planeBytes);
                        }
                        storeLogo(d[3] & 0xFF, d[4] & 0xFF, (d[2] & 0xFF) + "," + colors + "," + x + "," + y + "," + dotDensity + ","
                                + Base64.getEncoder().encodeToString(planes.toByteArray()));
                        note("set logo " + (d[3] & 0xFF) + " " + (d[4] & 0xFF) + " " + x + "x" + y);
                    }
                }
                case 0x45 -> {
                    if (d.length >= 4) {
                        flush(false);
                        note("logo " + (d[2] & 0xFF) + " " + (d[3] & 0xFF));
                    }
                }
                case 0x46 -> {
                    if (d.length >= 6) {
                        readLogo(d[2] == 0x30, d[4] & 0xFF, d[5] & 0xFF);
                    }
                }
                default -> {
                }
            }
        }

        /**
         * Sends a kept logo back in three steps, each after an ACK: file info (F kc1 kc2 US compression US dpiX US dpiY US),
         * size info (S type US colors US x US y US size) and the data, color planes from the last to the first.
         */
        private void readLogo(boolean binary, int kc1, int kc2) throws IOException {
            String logo = get("logo." + kc1 + "." + kc2, "");
            if (logo.isEmpty()) {
                reply(bytes(0x37, 0x7D, 0x31, 0));
                return;
            }
            String[] f = logo.split(",");
            byte[] planes = Base64.getDecoder().decode(f[5]);
            int colors = Integer.parseInt(f[1]);
            int planeBytes = planes.length / Math.max(1, colors);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            for (int c = colors - 1; c >= 0; c--) {
                data.write(planes, c * planeBytes, planeBytes);
            }
            byte[] image = data.toByteArray();
            if (!binary) {
                StringBuilder hex = new StringBuilder();
                for (byte b : image) {
                    hex.append(String.format("%02X", b));
                }
                image = ascii(hex.toString());
            }
            String density = String.valueOf(Integer.parseInt(f[4]));
            byte[] fileInfo = concat(bytes('F', kc1, kc2, 0x1F), ascii("48"), bytes(0x1F), ascii(density), bytes(0x1F),
                    ascii(density), bytes(0x1F));
            byte[] sizeInfo = ascii("S" + f[0] + "\u001F" + colors + "\u001F" + f[2] + "\u001F" + f[3] + "\u001F" + image.length);
            if (!logoBlock(binary, 0x41, fileInfo) || !logoBlock(binary, 0x41, sizeInfo)) {
                return;
            }
            List<byte[]> parts = chunks(image);
            for (int i = 0; i < parts.size(); i++) {
                if (!logoBlock(binary, i + 1 < parts.size() ? 0x41 : 0x40, parts.get(i))) {
                    return;
                }
            }
        }

        private boolean logoBlock(boolean binary, int status, byte[] data) throws IOException {
            if (binary) {
                reply(concat(bytes(0x53, 0x22, status, data.length & 0xFF, data.length >> 8), data));
            } else {
                reply(concat(bytes(0x37, 0x7D, status), data, bytes(0)));
            }
            return acknowledged();
        }

        // ---- FS -----------------------------------------------------------------------------------------------------

        private void fs() throws IOException {
            int c = next();
            switch (c) {
                case '(' -> {
                    int x = next();
                    byte[] data = read(length(2));
                    if (x == 'C' && data.length >= 2 && data[0] == 0x30) {
                        flush(false);
                        utf8 = data[1] == 2 || data[1] == '2';
                    } else if (x == 'E') {
                        logoSetting(data);
                    } else if (x == 'P') {
                        relayStorage(data);
                    }
                }
                case 'p' -> {
                    int n = next();
                    next();
                    flush(false);
                    note("nv bit image " + n);
                }
                case 'q' -> {
                    int n = next();
                    for (int i = 0; i < n; i++) {
                        int x = length(2);
                        int y = length(2);
                        // The NV bit image data is read and thrown away, so unlike GS ( L graphics
                        // nothing is kept. FS p only logs its number, where a printer would store
                        // these images and print them back.
                        read(x * y * 8);
                    }
                    note("set nv bit images " + n);
                }
                case 'a' -> {
                    int n = next();
                    if (n == 0 || n == '0') {
                        next();
                        note("micr read");
                    } else if (n == 2 || n == '2') {
                        note("micr cleaning");
                    }
                }
                case 'b' -> reply(concat(bytes(0x5F), ascii(get("micr", "T123456789T 0123456789U 1234")), bytes(0)));
                case 'C', 'W', '!', '-', 'r' -> next();
                case 'S' -> read(2);
                default -> {
                    // FS & . and others without parameters
                }
            }
        }

        /** FS ( E 3C..40: top and bottom logo and the extended logo settings. */
        private void logoSetting(byte[] d) {
            if (d.length < 2) {
                return;
            }
            switch (d[0] & 0xFF) {
                case 0x3C -> state.set(d.length > 2 && d[2] == 0x31 ? "logo.bottom" : "logo.top", "");
                case 0x3D -> {
                    if (d.length < 3) {
                        return;
                    }
                    String answer;
                    if (d[2] == 0x32) {
                        answer = get("logo.extra", "0\u001F0\u001F0\u001F0\u001F0");
                    } else {
                        boolean top = d[2] == 0x30;
                        String kept = get(top ? "logo.top" : "logo.bottom", "");
                        answer = kept.isEmpty() ? (top ? "0\u001F0\u001F0\u001F0" : "0\u001F0\u001F0") : kept;
                    }
                    reply(concat(bytes(0x37, 0x48, d[2], 0x1F), ascii(answer), bytes(0)));
                }
                case 0x3E -> {
                    if (d.length >= 6) {
                        state.set("logo.top", (d[2] & 0xFF) + "\u001F" + (d[3] & 0xFF) + "\u001F" + ((d[4] & 0xFF) - 0x30) + "\u001F" + (d[5] & 0xFF));
                        note("set top logo " + (d[2] & 0xFF) + " " + (d[3] & 0xFF));
                    }
                }
                case 0x3F -> {
                    if (d.length >= 5) {
                        state.set("logo.bottom", (d[2] & 0xFF) + "\u001F" + (d[3] & 0xFF) + "\u001F" + ((d[4] & 0xFF) - 0x30));
                        note("set bottom logo " + (d[2] & 0xFF) + " " + (d[3] & 0xFF));
                    }
                }
                case 0x40 -> {
                    String[] values = get("logo.extra", "0\u001F0\u001F0\u001F0\u001F0").split("\u001F");
                    for (int i = 2; i + 1 < d.length; i += 2) {
                        int item = (d[i] & 0xFF) - 0x30;
                        if (item >= 0 && item < values.length && d[i + 1] != 0x32) {
                            values[item] = d[i + 1] == 0x31 ? "1" : "0";
                        }
                    }
                    state.set("logo.extra", String.join("\u001F", values));
                    note("set logo extra settings");
                }
                default -> {
                }
            }
        }

        /** FS ( P 49 00 a m json: a request for the attached fiscal storage (TSE), answered as hex text of its JSON. */
        private void relayStorage(byte[] d) throws IOException {
            if (d.length < 4 || (d[0] & 0xFF) != 0x49) {
                return;
            }
            String answer = tse.answer(new String(d, 4, d.length - 4, StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : answer.getBytes(StandardCharsets.UTF_8)) {
                hex.append(String.format("%02X", b));
            }
            note("tse request");
            reply(concat(bytes(0x3F, 0x74, 0x40, 0x30), ascii(hex.toString()), bytes(0)));
            acknowledged();
        }

        // ---- US: customer display ---------------------------------------------------------------------------------

        private void us() throws IOException {
            int c = next();
            switch (c) {
                case '(' -> {
                    int type = next();
                    display((char) type, read(length(2)));
                }
                case '8' -> {
                    int type = next();
                    byte[] d = read(length(4));
                    display((char) type, java.util.Arrays.copyOfRange(d, Math.min(1, d.length), d.length));
                }
                case '@' -> state.log("[display] self test");
                default -> next();
            }
        }

        /**
         * A graphic display command US ( type or US 8 L (its leading 30 dropped): fn then arguments. Images (L 4A kc1 kc2
         * data) are kept as display.image.kc1kc2 = size, deleted by L 42 kc1 kc2; the other commands keep their
         * arguments in hex as display.type.fn.
         */
        private void display(char type, byte[] d) {
            if (d.length == 0) {
                return;
            }
            String fn = String.format("%02X", d[0]);
            StringBuilder args = new StringBuilder();
            for (int i = 1; i < d.length && i <= 16; i++) {
                args.append(String.format("%02X", d[i]));
            }
            if (type == 'L' && (fn.equals("4A") || fn.equals("42")) && d.length >= 3) {
                String image = new String(d, 1, 2, StandardCharsets.ISO_8859_1);
                state.set("display.image." + image, fn.equals("4A") ? String.valueOf(d.length - 3) : "");
                note("set display image " + image + (fn.equals("4A") ? " " + (d.length - 3) + " bytes" : " deleted"));
            } else {
                state.set("display." + type + "." + fn, args.toString());
                note("set display " + type + " " + fn + " " + args);
            }
        }
    }
}
