// Stand-in for the printer SDK's EasySelect front: parses and builds pairing QR text with the project's own
// QrCodeController, and reads NFC tags (Bluetooth OOB records through NdefBTSSP, other records as QR text).
package com.epson.easyselect;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;

import java.util.ArrayList;

public class EasySelect {
    private final QrCodeController mQrCode = new QrCodeController();

    /** The pairing data in a scanned QR text, or null when the text is not pairing data. */
    public EasySelectInfo parseQR(String data) {
        mQrCode.setParseQR(true);
        if (!mQrCode.parse(data)) {
            return null;
        }
        return new EasySelectInfo(mQrCode.getDeviceType(), mQrCode.getDeviceName(), mQrCode.getMacAddress(),
                mQrCode.getSerialNumber(), mQrCode.getSSID() == null ? "" : mQrCode.getSSID(), mQrCode.getPassphrase());
    }

    public String createQR(String printerName, int deviceType, String macAddress, String serialNumber, String ssid) {
        return mQrCode.createQR(printerName, deviceType, macAddress, serialNumber, ssid);
    }

    /**
     * One entry per interface the tag names, or null when the tag cannot be read. A record that serialNumber lookup
     * needs waits up to timeout ms for the printer's MAC address.
     */
    public ArrayList<EasySelectInfo> parseNFC(Tag tag, int timeout) {
        Ndef ndef = tag == null ? null : Ndef.get(tag);
        if (ndef == null) {
            return null;
        }
        NdefMessage message;
        try {
            ndef.connect();
            message = ndef.getNdefMessage();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                ndef.close();
            } catch (Exception ignored) {
                // already closed
            }
        }
        if (message == null) {
            return null;
        }
        ArrayList<EasySelectInfo> list = new ArrayList<>();
        NdefBTSSP bluetooth = new NdefBTSSP();
        for (NdefRecord record : message.getRecords()) {
            if (bluetooth.parse(record.getId(), record.getType(), record.getPayload())) {
                list.add(new EasySelectInfo(DeviceType.BLUETOOTH, bluetooth.getDeviceName(),
                        bluetooth.getDeviceAddress(), "", "", null));
                continue;
            }
            mQrCode.setParseQR(false);
            if (mQrCode.parse(record.getPayload(), timeout) && mQrCode.getDeviceType() != DeviceType.UNKNOWN) {
                list.add(new EasySelectInfo(mQrCode.getDeviceType(), mQrCode.getDeviceName(), mQrCode.getMacAddress(),
                        mQrCode.getSerialNumber(), mQrCode.getSSID() == null ? "" : mQrCode.getSSID(),
                        mQrCode.getPassphrase()));
            }
        }
        return list;
    }
}
