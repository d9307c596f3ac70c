// Stand-in for the native pairing library (eposeasyselect) behind QrCodeController: an ENPC question by serial number.
package com.epson.easyselect;

import com.epson.tmutility.library.enpclib.ShadowENPCUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Map;

/**
 * Asks the network (the stand-in's network has one printer, at standin.printer.host) for the printer
 * with this serial number, over the ENPC wire format of ShadowENPCUtil (op FINDSERIAL), and writes its
 * 6-byte MAC address into macAddress. The answer is awaited timeOut ms, at least 1 s.
 */
@Implements(value = QrCodeController.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowQrCodeController {

    @Implementation
    protected static boolean enpcGetMacAddress(int timeOut, byte[] macAddress, String serialNumber) {
        if (macAddress == null || macAddress.length < 6 || serialNumber == null) {
            return false;
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            Map<String, String> answer = ShadowENPCUtil.exchange(socket, null, Math.max(timeOut, 1000), "FINDSERIAL", "serial", serialNumber);
            String digits = answer == null ? "" : String.valueOf(answer.get("mac")).replaceAll("[^0-9A-Fa-f]", "");
            if (digits.length() != 12) {
                return false;
            }
            for (int i = 0; i < 6; i++) {
                macAddress[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
            }
            return true;
        } catch (SocketException e) {
            return false;
        }
    }
}
