// Stand-in for the SDK's device I/O: one TCP connection to the (stand-in) printer named by a connection target.
package com.epson.epos2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public final class PrinterLink implements Closeable {
    private final Socket socket;
    private final InputStream in;
    private final OutputStream out;

    private PrinterLink(Socket socket) throws IOException {
        this.socket = socket;
        this.in = socket.getInputStream();
        this.out = socket.getOutputStream();
    }

    /** A loopback address is kept; any other address (IP, MAC, BD address, USB name) is the printer at standin.printer.host. */
    public static String host(String address) {
        if (address.startsWith("127.") || "localhost".equalsIgnoreCase(address) || "::1".equals(address)) {
            return address;
        }
        return System.getProperty("standin.printer.host", "127.0.0.1");
    }

    public static int port() {
        return Integer.getInteger("standin.printer.port", 9100);
    }

    /**
     * Opens a target written as "TCP:host[:port]", "TCPS:host", "BT:address" or "USB:name"; a "[...]" suffix is
     * dropped. Bluetooth and USB targets reach the same stand-in host and port.
     */
    public static PrinterLink open(String target, int timeout) throws IOException {
        if (target == null || target.indexOf(':') < 0) {
            throw new IOException("bad target " + target);
        }
        String type = target.substring(0, target.indexOf(':'));
        if (!type.equals("TCP") && !type.equals("TCPS") && !type.equals("BT") && !type.equals("USB")) {
            throw new IOException("bad target " + target);
        }
        String address = target.substring(type.length() + 1);
        if (address.indexOf('[') >= 0) {
            address = address.substring(0, address.indexOf('['));
        }
        int port = port();
        int colon = address.lastIndexOf(':');
        if (colon > 0 && address.indexOf(':') == colon && address.substring(colon + 1).matches("\\d+")) {
            port = Integer.parseInt(address.substring(colon + 1));
            address = address.substring(0, colon);
        }
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host(address), port), Math.max(timeout, 1000));
        return new PrinterLink(socket);
    }

    public synchronized void write(byte[] data) throws IOException {
        out.write(data);
        out.flush();
    }

    /** One byte, or -1 when nothing arrives within timeout ms. */
    public int read(int timeout) throws IOException {
        socket.setSoTimeout(Math.max(timeout, 1));
        try {
            int b = in.read();
            if (b < 0) {
                throw new IOException("closed by the printer");
            }
            return b;
        } catch (SocketTimeoutException e) {
            return -1;
        }
    }

    /** Reads one reply block that ends with NUL, or null on timeout. */
    public byte[] readBlock(int timeout) throws IOException {
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        int b;
        while ((b = read(timeout)) > 0) {
            block.write(b);
        }
        return b == 0 ? block.toByteArray() : null;
    }

    /** Reads and drops whatever is already waiting. */
    public void drain() throws IOException {
        while (read(1) >= 0) {
            // discard
        }
    }

    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
