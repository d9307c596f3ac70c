// Stand-in part of the printer SDK: the request/reply exchanges Printer and HybridPrinter make with the printer.
package com.epson.epos2.printer;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.PrinterLink;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

class PrinterChannel {
    /** FS ( C fn 48: select UTF-8, the encoding EscPosBuilder writes text in. */
    static final byte[] SELECT_UTF8 = {0x1C, 0x28, 0x43, 0x02, 0x00, 0x30, 0x02};
    private PrinterLink link;

    /**
     * PARAM_DEFAULT gives the caller's default, and 0 passes through. PrinterLink then raises
     * reads below 1 ms and connects below 1000 ms.
     */
    static int timeout(int timeout, int defaultTimeout) throws Epos2Exception {
        if (timeout == Printer.PARAM_DEFAULT) {
            return defaultTimeout;
        }
        if (timeout < 0) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        return timeout;
    }

    synchronized void connect(String target, int timeout) throws Epos2Exception {
        if (link != null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        if (target == null || target.isEmpty()) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        try {
            link = PrinterLink.open(target, timeout(timeout, 15000));
        } catch (IOException e) {
            throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
        }
    }

    synchronized void disconnect() throws Epos2Exception {
        if (link == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        link.close();
        link = null;
    }

    synchronized boolean isOpen() {
        return link != null;
    }

    private PrinterLink open() throws Epos2Exception {
        if (link == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        return link;
    }

    synchronized void send(byte[] data) throws Epos2Exception {
        try {
            open().write(data);
        } catch (IOException e) {
            throw new Epos2Exception(Epos2Exception.ERR_DISCONNECT);
        }
    }

    /** DLE EOT 1..4 (printer, offline cause, error cause, paper sensor), or null when the printer does not answer. */
    synchronized byte[] status(int timeout) throws Epos2Exception {
        PrinterLink l = open();
        byte[] status = new byte[4];
        try {
            // Waiting bytes are dropped first so each one-byte reply lines up with its own DLE EOT
            // n.
            l.drain();
            for (int n = 1; n <= 4; n++) {
                l.write(new byte[]{0x10, 0x04, (byte) n});
                int b = l.read(timeout);
                if (b < 0) {
                    return null;
                }
                status[n - 1] = (byte) b;
            }
            return status;
        } catch (IOException e) {
            throw new Epos2Exception(Epos2Exception.ERR_DISCONNECT);
        }
    }

    /** The printer's settings JSON (GS ( I fn 49), read block by block with ACK. */
    synchronized String readJson(int timeout) throws Epos2Exception {
        PrinterLink l = open();
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        try {
            l.drain();
            l.write(new byte[]{0x1D, 0x28, 0x49, 0x02, 0x00, 0x31, 0x00});
            while (true) {
                byte[] block = l.readBlock(timeout);
                if (block == null) {
                    throw new Epos2Exception(Epos2Exception.ERR_TIMEOUT);
                }
                // Each block is acknowledged with 0x06; a third byte of 0x40 marks the last one
                // and ends the read.
                if (block.length < 3 || block[0] != 0x37 || block[1] != 0x7E) {
                    throw new Epos2Exception(Epos2Exception.ERR_FAILURE);
                }
                json.write(block, 3, block.length - 3);
                l.write(new byte[]{0x06});
                if (block[2] == 0x40) {
                    return json.toString(StandardCharsets.UTF_8.name());
                }
            }
        } catch (IOException e) {
            throw new Epos2Exception(Epos2Exception.ERR_DISCONNECT);
        }
    }

    /** GS 8 I fn 50: writes settings JSON; true when the printer answers success ('0'). */
    synchronized boolean writeJson(String json, int timeout) throws Epos2Exception {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(0x32);
        data.write(0x00);
        data.write(body, 0, body.length);
        return request(command(data.toByteArray()), timeout);
    }

    /** GS 8 I fn 51: stores a block of data under drv/name on the printer; n 1 appends to what is there. */
    synchronized boolean writeBlock(String drv, String name, byte[] block, boolean append, int timeout) throws Epos2Exception {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(0x33);
        data.write(0x00);
        data.write(append ? 1 : 0);
        byte[] d = drv.getBytes(StandardCharsets.US_ASCII);
        data.write(d, 0, d.length);
        data.write(0);
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        data.write(n, 0, n.length);
        data.write(0);
        // Lengths go out as four little-endian bytes, as in command(): 300 becomes 2C 01 00 00.
        for (int i = 0; i < 4; i++) {
            data.write(block.length >> (8 * i));
        }
        data.write(block, 0, block.length);
        return request(command(data.toByteArray()), timeout);
    }

    private static byte[] command(byte[] data) {
        ByteArrayOutputStream command = new ByteArrayOutputStream();
        command.write(0x1D);
        command.write(0x38);
        command.write(0x49);
        for (int i = 0; i < 4; i++) {
            command.write(data.length >> (8 * i));
        }
        command.write(data, 0, data.length);
        return command.toByteArray();
    }

    private boolean request(byte[] command, int timeout) throws Epos2Exception {
        PrinterLink l = open();
        try {
            l.drain();
            l.write(command);
            byte[] reply = l.readBlock(timeout);
            if (reply == null) {
                throw new Epos2Exception(Epos2Exception.ERR_TIMEOUT);
            }
            // A reply starting 0x3F 0x20 0x30 means success and any other reply gives false, while
            // no reply at all throws ERR_TIMEOUT.
            return reply.length >= 3 && reply[0] == 0x3F && reply[1] == 0x20 && reply[2] == 0x30;
        } catch (IOException e) {
            throw new Epos2Exception(Epos2Exception.ERR_DISCONNECT);
        }
    }

    /** Sends a request whose reply is a "_"-headed block (e.g. GS I, FS b) and returns its text, or null. */
    synchronized String query(byte[] command, int timeout) throws Epos2Exception {
        PrinterLink l = open();
        try {
            l.drain();
            l.write(command);
            byte[] reply = l.readBlock(timeout);
            if (reply == null || reply.length < 1 || reply[0] != 0x5F) {
                return null;
            }
            return new String(reply, 1, reply.length - 1, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new Epos2Exception(Epos2Exception.ERR_DISCONNECT);
        }
    }
}
