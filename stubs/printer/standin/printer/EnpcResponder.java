// Stand-in printer (a device, not rebuilt): answers the network-configuration (ENPC) requests over UDP from its state.
package standin.printer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The printer's side of the protocol that the app's ENPC stand-in speaks (see ShadowENPCUtil for
 * the wire format). What it reports comes from PrinterState: model, mac and ip, and the keys
 * enpc.interface/hw/sw/wifi, ip.enable/auto/mask/gateway/support, wifi.ssid/mode/security/auth/
 * defaultKey/support/authAuto, ps.support/status/enableSupport/enable, enpc.counter. Settings need
 * the printer locked (LOCK type 240) with the token WIFIAUTH gave, its MAC address; LOCK with any
 * other type unlocks. SETIP and SETWIFI keep what they set in the state.
 */
public final class EnpcResponder {
    /**
     * Serves ENPC datagrams on a daemon thread until close. Each UTF-8 request is parsed, answered
     * from PrinterState and sent back to its sender. A bad header gets no reply, and neither does
     * a FINDMAC or FINDSERIAL meant for another printer. LOCK, SETIP and SETWIFI need a token
     * whose hex digits equal the MAC's, and SETIP and SETWIFI also need an earlier LOCK of type
     * 240.
     */
    private static final String NONE8 = "0000000000000000";
    private final PrinterState state;
    private final DatagramSocket socket;

    public EnpcResponder(PrinterState state, int port) {
        this.state = state;
        try {
            socket = new DatagramSocket(port);
        } catch (SocketException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void start() {
        Thread thread = new Thread(this::serve, "enpc-responder");
        thread.setDaemon(true);
        thread.start();
    }

    public void close() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[65507];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                Map<String, String> request = parse(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                Map<String, String> answer = request == null ? null : answer(request);
                if (answer != null) {
                    byte[] data = format(answer).getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
                }
            } catch (IOException | RuntimeException e) {
                // closed, or one malformed or lost datagram: the app asks again
            }
        }
    }

    private static Map<String, String> parse(String text) {
        String[] lines = text.split("\n");
        if (!"ENPC/1".equals(lines[0])) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int eq = lines[i].indexOf('=');
            if (eq > 0) {
                fields.put(lines[i].substring(0, eq), URLDecoder.decode(lines[i].substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String format(Map<String, String> fields) {
        StringBuilder text = new StringBuilder("ENPC/1");
        fields.forEach((key, value) -> text.append('\n').append(key).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8)));
        return text.toString();
    }

    private static String hexDigits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
    }

    /** The answer to one request, or null to stay silent (FINDMAC or FINDSERIAL for another printer). */
    private Map<String, String> answer(Map<String, String> request) {
        String op = String.valueOf(request.get("op"));
        String mac = state.get("mac", "");
        state.log("ENPC " + op);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("seq", String.valueOf(request.get("seq")));
        answer.put("status", "OK");
        switch (op) {
            case "NETINFO":
                answer.put("name", state.get("model", ""));
                answer.put("interface", state.get("enpc.interface", "Ethernet"));
                answer.put("mac", mac);
                answer.put("hw", state.get("enpc.hw", "256"));
                answer.put("sw", state.get("enpc.sw", "256"));
                answer.put("wifi", state.get("enpc.wifi", "0"));
                break;
            case "IPINFO":
                answer.put("enable", state.get("ip.enable", "1"));
                answer.put("mac", mac);
                answer.put("auto", state.get("ip.auto", "32768"));
                answer.put("ip", state.get("ip", "127.0.0.1"));
                answer.put("mask", state.get("ip.mask", "255.255.255.0"));
                answer.put("gateway", state.get("ip.gateway", "0.0.0.0"));
                answer.put("support", state.get("ip.support", "32788"));
                break;
            case "WIFIINFO":
                answer.put("ssid", state.get("wifi.ssid", ""));
                answer.put("mode", state.get("wifi.mode", "0"));
                answer.put("mac", mac);
                answer.put("security", state.get("wifi.security", "0"));
                answer.put("auth", state.get("wifi.auth", "0"));
                answer.put("defaultKey", state.get("wifi.defaultKey", "0"));
                break;
            case "WIFIAUTH":
                answer.put("counter", state.get("enpc.counter", "0"));
                answer.put("mac", mac);
                answer.put("support", state.get("wifi.support", "48"));
                answer.put("authAuto", state.get("wifi.authAuto", "0"));
                answer.put("auth", state.get("wifi.auth", "0"));
                answer.put("security", state.get("wifi.security", "0"));
                break;
            case "PSSERVICE":
                answer.put("support", state.get("ps.support", NONE8));
                answer.put("psStatus", state.get("ps.status", NONE8));
                answer.put("enableSupport", state.get("ps.enableSupport", NONE8));
                answer.put("enable", state.get("ps.enable", NONE8));
                break;
            case "FINDMAC":
                // MACs are compared by hex digits only, upper-cased, so AA:BB matches aabb, and a
                // printer with no MAC never answers.
                if (hexDigits(mac).isEmpty() || !hexDigits(mac).equals(hexDigits(request.get("mac")))) {
                    return null;
                }
                answer.put("ip", state.get("ip", "127.0.0.1"));
                break;
            case "FINDSERIAL":
                if (!state.get("serial", "").equals(request.get("serial"))) {
                    return null;
                }
                answer.put("mac", mac);
                break;
            case "LOCK":
            case "SETIP":
            case "SETWIFI":
                if (!hexDigits(mac).equals(hexDigits(request.get("token")))
                        || (!op.equals("LOCK") && !"1".equals(state.get("enpc.locked", "0")))) {
                    answer.put("status", "DENIED");
                    break;
                }
                change(op, request);
                // Each accepted change raises the counter and keeps 15 bits, so 32767 wraps to 0.
                int counter = (Integer.parseInt(state.get("enpc.counter", "0")) + 1) & 0x7FFF;
                state.set("enpc.counter", String.valueOf(counter));
                answer.put("counter", String.valueOf(counter));
                break;
            default:
                answer.put("status", "UNSUPPORTED");
                break;
        }
        return answer;
    }

    private void change(String op, Map<String, String> request) {
        if (op.equals("LOCK")) {
            state.set("enpc.locked", "240".equals(request.get("type")) ? "1" : "0");
        } else if (op.equals("SETIP")) {
            boolean dhcp = "1".equals(request.get("dhcp"));
            state.set("ip.auto", dhcp ? "4" : "32768");
            if (!dhcp) {
                state.set("ip", request.get("ip"));
                state.set("ip.mask", request.get("mask"));
                state.set("ip.gateway", request.get("gateway"));
            }
        } else {
            for (String key : new String[]{"ssid", "mode", "keyLength", "auth", "timer", "defaultKey", "encryption", "wifiKey"}) {
                state.set("wifi." + key, String.valueOf(request.get(key)));
            }
        }
        state.log("ENPC " + op + " kept");
    }
}
