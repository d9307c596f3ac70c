// Stand-in for the printer SDK's Discovery: asks each address that standin.printer.discovery lists (default
// 127.0.0.1) for a printer, over the printer port (model name, GS I 0x43) and the ENPC port (MAC address).
// Nothing is broadcast; the addresses are asked again every few seconds until stop().
package com.epson.epos2.discovery;

import android.content.Context;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.PrinterLink;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class Discovery {
    private static final int PORT_ALL = 0;
    private static final int PORT_TCP = 1;
    private static final int PORT_BLUETOOTH = 2;
    private static final int PORT_USB = 3;
    private static Thread sThread;

    public static synchronized void start(Context context, FilterOption filter, DiscoveryListener listener) throws Epos2Exception {
        if (filter == null || listener == null || filter.portType < PORT_ALL || filter.portType > PORT_USB) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        if (sThread != null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        final int portType = filter.portType;
        // Device types other than 0 and 1 find nothing in this stub, whereas the SDK searches for
        // that kind of device (displays, scanners and so on).
        final boolean printers = filter.deviceType == 0 || filter.deviceType == 1;
        Thread thread = new Thread(() -> {
            while (isCurrent()) {
                for (String address : System.getProperty("standin.printer.discovery", "127.0.0.1").split(",")) {
                    if (printers && isCurrent()) {
                        ask(address.trim(), portType, listener);
                    }
                }
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "discovery");
        sThread = thread;
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized void stop() throws Epos2Exception {
        if (sThread == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        sThread.interrupt();
        sThread = null;
    }

    private static synchronized boolean isCurrent() {
        return sThread == Thread.currentThread();
    }

    private static void ask(String address, int portType, DiscoveryListener listener) {
        String model;
        try (PrinterLink link = PrinterLink.open("TCP:" + address, 1000)) {
            link.write(new byte[]{0x1D, 0x49, 0x43});
            byte[] reply = link.readBlock(1000);
            if (reply == null || reply.length < 2 || reply[0] != 0x5F) {
                return;
            }
            model = new String(reply, 1, reply.length - 1, StandardCharsets.US_ASCII);
        } catch (IOException e) {
            return;
        }
        String mac = isCurrent() ? macAddress(address) : null;
        if (mac == null || !isCurrent()) {
            return;
        }
        if (portType == PORT_ALL || portType == PORT_TCP) {
            listener.onDiscovery(new DeviceInfo("TCP:" + address, model, address, mac, ""));
        }
        // The Bluetooth and USB entries are made up from the printer that answered over TCP, so
        // one networked printer shows up under every port type; the SDK reports only devices it
        // actually finds over Bluetooth or USB.
        if (portType == PORT_ALL || portType == PORT_BLUETOOTH) {
            listener.onDiscovery(new DeviceInfo("BT:" + mac, model, "", "", mac));
        }
        if (portType == PORT_ALL || portType == PORT_USB) {
            listener.onDiscovery(new DeviceInfo("USB:" + address, model, "", "", ""));
        }
    }

    /** The printer's MAC address from its ENPC NETINFO answer, or null when it does not answer. */
    private static String macAddress(String address) {
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] request = "ENPC/1\nop=NETINFO\nseq=1".getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(request, request.length,
                    new InetSocketAddress(PrinterLink.host(address), Integer.getInteger("standin.printer.enpcPort", 3289))));
            socket.setSoTimeout(1500);
            byte[] buffer = new byte[2048];
            DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
            socket.receive(answer);
            for (String line : new String(buffer, 0, answer.getLength(), StandardCharsets.UTF_8).split("\n")) {
                if (line.startsWith("mac=")) {
                    return java.net.URLDecoder.decode(line.substring(4), StandardCharsets.UTF_8.name());
                }
            }
            return null;
        } catch (SocketTimeoutException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }
}
