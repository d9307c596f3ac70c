// Stand-in for the native network-configuration library (utilENPC-lib) behind ENPCUtil: a UDP request/response protocol.
package com.epson.tmutility.library.enpclib;

import com.epson.epsonio.ShadowEpsonIo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each call sends one datagram to the printer named (its address; any but a loopback one is replaced
 * by standin.printer.host) on port standin.printer.enpcPort (3289), and waits 1.5 s for the answer
 * with the same seq. Both are UTF-8 text: the line "ENPC/1", then key=value lines, values URL-encoded.
 * A request has op and seq; an answer has seq and status (OK, DENIED, UNSUPPORTED) and the fields:
 *   NETINFO                       -> name interface mac hw sw wifi(0/1)
 *   IPINFO                        -> enable mac auto ip mask gateway support
 *   WIFIINFO                      -> ssid mode mac security auth defaultKey
 *   WIFIAUTH                      -> counter mac support authAuto auth security
 *   PSSERVICE                     -> support psStatus enableSupport enable (8 bytes each, hex)
 *   LOCK type password counter token                                           -> counter
 *   SETIP counter token dhcp(0/1) ip mask gateway                              -> counter
 *   SETWIFI counter token ssid mode keyLength auth timer defaultKey encryption(0/1) wifiKey -> counter
 *   FINDMAC mac                   -> ip (only the printer with that MAC answers)
 *   FINDSERIAL serial             -> mac (only the printer with that serial number answers)
 * MAC addresses are given as "00:26:AB:00:00:01", token (the 6 bytes WIFIAUTH gave) as 12 hex digits,
 * IPv4 addresses dotted, numbers in decimal. The printer side is standin.printer.EnpcResponder.
 */
@Implements(value = ENPCUtil.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowENPCUtil {
    private static final int WAIT_MS = 1500;
    private static final Map<Integer, DatagramSocket> SOCKETS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_SOCKET = new AtomicInteger(1);
    private static final AtomicInteger NEXT_SEQ = new AtomicInteger(1);

    @Implementation
    protected int openSocket() {
        try {
            int handle = NEXT_SOCKET.getAndIncrement();
            SOCKETS.put(handle, new DatagramSocket());
            return handle;
        } catch (SocketException e) {
            return -1;
        }
    }

    @Implementation
    protected void closeSocket(int sock) {
        DatagramSocket socket = SOCKETS.remove(sock);
        if (socket != null) {
            socket.close();
        }
    }

    /** Sends op with its fields (name, value, ...) and returns the answer's fields when its status is OK, else null. */
    public static Map<String, String> exchange(DatagramSocket socket, String printerName, int waitMs, String op, String... fields) {
        String seq = String.valueOf(NEXT_SEQ.getAndIncrement());
        StringBuilder text = new StringBuilder("ENPC/1\nop=").append(op).append("\nseq=").append(seq);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            text.append('\n').append(fields[i]).append('=').append(URLEncoder.encode(String.valueOf(fields[i + 1]), StandardCharsets.UTF_8));
        }
        byte[] data = text.toString().getBytes(StandardCharsets.UTF_8);
        synchronized (socket) {
            try {
                socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ShadowEpsonIo.printerHost(printerName)),
                        Integer.getInteger("standin.printer.enpcPort", 3289)));
                long deadline = System.currentTimeMillis() + waitMs;
                byte[] buffer = new byte[65507];
                while (deadline > System.currentTimeMillis()) {
                    socket.setSoTimeout((int) Math.max(1, deadline - System.currentTimeMillis()));
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    Map<String, String> answer = parse(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                    if (answer != null && seq.equals(answer.get("seq"))) {
                        return "OK".equals(answer.get("status")) ? answer : null;
                    }
                }
            } catch (IOException e) {
                // no answer in time, or no route to the printer
            }
        }
        return null;
    }

    private static Map<String, String> parse(String text) {
        String[] lines = text.split("\n");
        if (!"ENPC/1".equals(lines[0])) {
            return null;
        }
        Map<String, String> fields = new HashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int eq = lines[i].indexOf('=');
            if (eq > 0) {
                fields.put(lines[i].substring(0, eq), URLDecoder.decode(lines[i].substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static Map<String, String> request(int sock, String printerName, String op, String... fields) {
        DatagramSocket socket = SOCKETS.get(sock);
        return socket == null ? null : exchange(socket, printerName, WAIT_MS, op, fields);
    }

    /** Bytes from hex digits, whatever separates them ("00:26:AB:00:00:01", "0026ab000001"). */
    private static byte[] hex(String text) {
        String digits = text.replaceAll("[^0-9A-Fa-f]", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }

    private static byte[] ipv4(String dotted) {
        String[] parts = dotted.split("\\.");
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i]);
        }
        return bytes;
    }

    private static int number(Map<String, String> answer, String key) {
        return Integer.parseInt(answer.get(key));
    }

    /** Keeps the printer's new counter in the caller's array, for its next call in the session. */
    private static boolean keepCounter(Map<String, String> answer, short[] counter) {
        if (answer == null) {
            return false;
        }
        if (counter != null && counter.length > 0) {
            counter[0] = (short) number(answer, "counter");
        }
        return true;
    }

    @Implementation
    protected static boolean getNetworkInformation(int sock, String lpPrinterName, EnpcNetworkInformation info) {
        Map<String, String> answer = request(sock, lpPrinterName, "NETINFO");
        if (answer == null || info == null) {
            return false;
        }
        try {
            info.setPrinterName(answer.get("name"));
            info.setInterfaceName(answer.get("interface"));
            info.setMacAddress(hex(answer.get("mac")));
            info.setHardwareVersion((short) number(answer, "hw"));
            info.setSoftwareVersion((short) number(answer, "sw"));
            info.setIsWiFi("1".equals(answer.get("wifi")));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Implementation
    protected static boolean getIpAddressInformation(int sock, String lpPrinterName, EnpcIPAddressInformation info) {
        Map<String, String> answer = request(sock, lpPrinterName, "IPINFO");
        if (answer == null || info == null) {
            return false;
        }
        try {
            info.enableIp((byte) number(answer, "enable"));
            info.macAddress(hex(answer.get("mac")));
            info.autoIp((short) number(answer, "auto"));
            info.ipAddress(ipv4(answer.get("ip")));
            info.subnetMask(ipv4(answer.get("mask")));
            info.gateway(ipv4(answer.get("gateway")));
            info.supportIp((short) number(answer, "support"));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Implementation
    protected static boolean getWiFiInformation(int sock, String lpPrinterName, EnpcWiFiInformation wInfo) {
        Map<String, String> answer = request(sock, lpPrinterName, "WIFIINFO");
        if (answer == null || wInfo == null) {
            return false;
        }
        try {
            wInfo.ssid(answer.get("ssid"));
            wInfo.mode((byte) number(answer, "mode"));
            wInfo.macAddress(hex(answer.get("mac")));
            wInfo.securityMode(number(answer, "security"));
            wInfo.authenticationAlgorithm((byte) number(answer, "auth"));
            wInfo.defaultWEPKey((byte) number(answer, "defaultKey"));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Fills the session counter (inAppName[0]) and the printer's MAC address (inPasswd), the token of the later calls. */
    @Implementation
    protected static boolean getWiFiAuthentication(int sock, String mPrinterName, short[] inAppName, byte[] inPasswd, WifiAuthentication wifiAuth) {
        Map<String, String> answer = request(sock, mPrinterName, "WIFIAUTH");
        if (answer == null || wifiAuth == null || inPasswd == null) {
            return false;
        }
        try {
            keepCounter(answer, inAppName);
            byte[] mac = hex(answer.get("mac"));
            System.arraycopy(mac, 0, inPasswd, 0, Math.min(mac.length, inPasswd.length));
            wifiAuth.setSupportSecurity((short) number(answer, "support"));
            wifiAuth.setSupportAuthAuto((byte) number(answer, "authAuto"));
            wifiAuth.setAuthAlgorythm((byte) number(answer, "auth"));
            wifiAuth.setSecurityMode((byte) number(answer, "security"));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String counter(short[] inAppName) {
        return String.valueOf(inAppName == null || inAppName.length == 0 ? 0 : inAppName[0]);
    }

    private static String token(byte[] inAppPasswd) {
        return inAppPasswd == null ? "" : hex(inAppPasswd);
    }

    @Implementation
    protected static boolean lockUnlockPrinter(int sock, String lpPrinterName, short[] inAppName, byte[] inAppPasswd, short lockType, String lpServerPasswd) {
        try {
            return keepCounter(request(sock, lpPrinterName, "LOCK", "type", String.valueOf(lockType & 0xFFFF),
                    "password", String.valueOf(lpServerPasswd), "counter", counter(inAppName), "token", token(inAppPasswd)), inAppName);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Implementation
    protected static boolean setIPInfo(int sock, String lpPrinterName, short[] inAppName, byte[] inAppPasswd, boolean isPermitChangeIpconfig, String ipAddress, String subnetMask, String gateway) {
        try {
            return keepCounter(request(sock, lpPrinterName, "SETIP", "counter", counter(inAppName), "token", token(inAppPasswd),
                    "dhcp", isPermitChangeIpconfig ? "1" : "0", "ip", String.valueOf(ipAddress), "mask", String.valueOf(subnetMask),
                    "gateway", String.valueOf(gateway)), inAppName);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Implementation
    protected static boolean setWiFiSettings(int sock, String lpPrinterName, short[] inAppName, byte[] inAppPasswd, String strSSID, byte mode, byte keysLength, byte authentication, short timer, byte defaultKeyNum, boolean encryptionEnabled, String strKey) {
        try {
            return keepCounter(request(sock, lpPrinterName, "SETWIFI", "counter", counter(inAppName), "token", token(inAppPasswd),
                    "ssid", String.valueOf(strSSID), "mode", String.valueOf(mode), "keyLength", String.valueOf(keysLength),
                    "auth", String.valueOf(authentication), "timer", String.valueOf(timer), "defaultKey", String.valueOf(defaultKeyNum),
                    "encryption", encryptionEnabled ? "1" : "0", "wifiKey", String.valueOf(strKey)), inAppName);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Implementation
    protected static boolean getPrintServerServiceSettings(int sock, String lpPrinterName, EnpcPrintServerServiceSettings settings) {
        Map<String, String> answer = request(sock, lpPrinterName, "PSSERVICE");
        if (answer == null || settings == null) {
            return false;
        }
        try {
            settings.PSServiceSupport(hex(answer.get("support")));
            settings.PSServiceStatus(hex(answer.get("psStatus")));
            settings.PSServiceEnableSupport(hex(answer.get("enableSupport")));
            settings.PSServiceEnable(hex(answer.get("enable")));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Asks for the printer with this MAC address (the stand-in's network has one printer, at
     * standin.printer.host) and writes its IPv4 address into inNicAddr as ASCII, zero-padded. The
     * answer is awaited msec, at least 1 s, which a datagram's round trip needs.
     */
    @Implementation
    protected static boolean getIpAddressFromMacAddress(String wstrMacAddress, byte[] inNicAddr, int msec) {
        if (wstrMacAddress == null || inNicAddr == null) {
            return false;
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            Map<String, String> answer = exchange(socket, null, Math.max(msec, 1000), "FINDMAC", "mac", wstrMacAddress);
            byte[] ip = answer == null ? null : String.valueOf(answer.get("ip")).getBytes(StandardCharsets.US_ASCII);
            if (ip == null || ip.length > inNicAddr.length) {
                return false;
            }
            java.util.Arrays.fill(inNicAddr, (byte) 0);
            System.arraycopy(ip, 0, inNicAddr, 0, ip.length);
            return true;
        } catch (SocketException e) {
            return false;
        }
    }
}
