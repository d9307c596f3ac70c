// Stand-in for the native device I/O library (epos2/epsonio) behind EpsonIo: a TCP socket to the stand-in printer.
package com.epson.epsonio;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Every device (TCP 257, Bluetooth 258, USB 259, and the HTTPS form) is opened as one TCP connection
 * to the printer's raw command channel, and read and write move the bytes unchanged. The printer's
 * address is the device name ("192.168.0.5", "TCP:192.168.0.5", "https://192.168.0.5/...", a
 * Bluetooth or USB address); any address but a loopback one is replaced by standin.printer.host, the
 * port is standin.printer.port. Handles are numbers from 1 up, 0 stays EpsonIo's "closed".
 */
@Implements(value = EpsonIo.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowEpsonIo {

    /** One open device: its socket, and whether startBtEncryption has switched it over. */
    private static final class Device {
        final Socket socket;
        volatile boolean encrypted;

        Device(Socket socket) {
            this.socket = socket;
        }
    }

    private static final Map<Long, Device> DEVICES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    /** The host that a printer address reaches here: loopback addresses as named, all others standin.printer.host. */
    public static String printerHost(String address) {
        String host = address == null ? "" : address.trim();
        if (host.contains("://")) {
            try {
                host = String.valueOf(URI.create(host).getHost());
            } catch (IllegalArgumentException e) {
                host = "";
            }
        } else if (host.matches("(?i)(TCP|TCPS|BT|USB):.*")) {
            host = host.substring(host.indexOf(':') + 1);
        }
        if (host.equalsIgnoreCase("localhost") || host.startsWith("127.") || host.equals("::1") || host.equals("[::1]")) {
            return host;
        }
        return System.getProperty("standin.printer.host", "127.0.0.1");
    }

    @Implementation
    protected void eposSetAVDInfo() {
        // Only the emulator needs this set-up; a socket needs none.
    }

    @Implementation
    protected int openDevice(long[] outHandle, int deviceType, String deviceName, String deviceMacAddressOrIpAddress, Context context, long timeout) {
        if (outHandle == null || outHandle.length == 0 || deviceName == null || deviceType < 257 || deviceType > 259) {
            return IoStatus.ERR_PARAM;
        }
        return connect(outHandle, deviceName, timeout);
    }

    @Implementation
    protected int openDeviceHttps(long[] outHandle, String uriString, long timeout, String trustStoreName, String trustStorePassphrase, boolean useSSL) {
        if (outHandle == null || outHandle.length == 0 || uriString == null) {
            return IoStatus.ERR_PARAM;
        }
        // The stand-in printer has one plain command channel, which the HTTPS form reaches as well.
        return connect(outHandle, uriString, timeout);
    }

    private static int connect(long[] outHandle, String address, long timeout) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(printerHost(address), Integer.getInteger("standin.printer.port", 9100)),
                    (int) Math.max(1, Math.min(timeout, Integer.MAX_VALUE)));
            socket.setTcpNoDelay(true);
        } catch (SocketTimeoutException e) {
            closeQuietly(socket);
            return IoStatus.ERR_TIMEOUT;
        } catch (IOException | IllegalArgumentException e) {
            closeQuietly(socket);
            return IoStatus.ERR_CONNECT;
        }
        long handle = NEXT_HANDLE.getAndIncrement();
        DEVICES.put(handle, new Device(socket));
        outHandle[0] = handle;
        return IoStatus.SUCCESS;
    }

    @Implementation
    protected int closeDevice(long targetHandle) {
        Device device = DEVICES.remove(targetHandle);
        if (device == null) {
            return IoStatus.ERR_ILLEGAL;
        }
        closeQuietly(device.socket);
        return IoStatus.SUCCESS;
    }

    @Implementation
    protected int writeData(long targetHandle, byte[] byteArray, int offset, int length, int timeout, int[] writeByteSize) {
        Device device = DEVICES.get(targetHandle);
        if (device == null) {
            return IoStatus.ERR_ILLEGAL;
        }
        try {
            device.socket.getOutputStream().write(byteArray, offset, length);
            device.socket.getOutputStream().flush();
        } catch (IOException e) {
            return IoStatus.ERR_FAILURE;
        }
        writeByteSize[0] = length;
        return IoStatus.SUCCESS;
    }

    /** Returns what arrives within timeout ms (at least 1): SUCCESS with the count, or ERR_TIMEOUT with 0. */
    @Implementation
    protected int readData(long targetHandle, byte[] byteArray, int offset, int length, int timeout, int[] readByteSize) {
        Device device = DEVICES.get(targetHandle);
        if (device == null) {
            return IoStatus.ERR_ILLEGAL;
        }
        readByteSize[0] = 0;
        if (length == 0) {
            return IoStatus.SUCCESS;
        }
        try {
            device.socket.setSoTimeout(Math.max(1, timeout));
            int count = device.socket.getInputStream().read(byteArray, offset, length);
            if (count < 0) {
                return IoStatus.ERR_FAILURE;
            }
            readByteSize[0] = count;
            return IoStatus.SUCCESS;
        } catch (SocketTimeoutException e) {
            return IoStatus.ERR_TIMEOUT;
        } catch (IOException e) {
            return IoStatus.ERR_FAILURE;
        }
    }

    /** The app calls this once the printer has agreed to switch (RealTimeCommandEngine.modeChange). */
    @Implementation
    protected int nativeEpos2StartBtEncryption(long handle, long timeout) {
        Device device = DEVICES.get(handle);
        if (device == null) {
            return IoStatus.ERR_ILLEGAL;
        }
        // This stub only sets a flag and ignores the timeout, so the bytes sent and read on the
        // socket stay unchanged afterwards; the native library instead switches the Bluetooth link
        // itself over to encryption.
        device.encrypted = true;
        return IoStatus.SUCCESS;
    }

    @Implementation
    protected int nativeEpos2GetBtEncryptionState(long handle, int[] error) {
        Device device = DEVICES.get(handle);
        if (device == null) {
            return IoStatus.ERR_ILLEGAL;
        }
        error[0] = device.encrypted ? 1 : 0;
        return IoStatus.SUCCESS;
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already gone
        }
    }
}
