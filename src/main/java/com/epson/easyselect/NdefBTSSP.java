/*
 * Parses a Bluetooth out-of-band pairing NDEF record into a device address and a list of EIR
 * records, then answers lookups on that list. parse checks the id byte, the MIME type and a
 * minimum size, and reads the OOB length. It then calls getBluetoothDeviceAddress and
 * getOobOptionData in that order, because the EIR records start right after the six address bytes.
 * The getters are only meaningful after a successful parse. The EIR list is static, so every
 * instance shares the records from the last parse on any instance.
 */
package com.epson.easyselect;

import java.util.ArrayList;
import java.util.Arrays;

public class NdefBTSSP {
    private static final int BLUETOOTH_DEVICE_ADDRESS_SIZE = 6;
    private static final int EIR_LENGTH_SIZE = 1;
    private static final int EIR_TYPE_SIZE = 1;
    private static final int MINIMUM_BLUETOOTH_OOB_DATA_SIZE = 8;
    private static final int OOB_DATA_LENGTH_SIZE = 2;
    private static final byte PAYLOAD_ID = 48;
    private static ArrayList<EIR> mEIRList = new ArrayList<>();
    /**
     * Built by appending in getBluetoothDeviceAddress, so parse must empty it first.
     */
    private String mBluetoothDeviceAddress = new String();
    private int mOobDataLength = 0;

    protected boolean parse(byte[] payloadId, byte[] type, byte[] payload) {
        // Both results are reset before any check, so a rejected payload leaves no address or
        // records from an earlier parse.
        this.mBluetoothDeviceAddress = "";
        mEIRList.clear();
        if (payloadId == null || type == null || payload == null || 1 != payloadId.length) {
            return false;
        }
        if (PAYLOAD_ID != payloadId[0]) {
            return false;
        }
        try {
            // The type bytes are decoded as UTF-8 and compared as text, ignoring case.
            if (new String(type, 0, type.length, "UTF-8").compareToIgnoreCase("application/vnd.bluetooth.ep.oob") != 0) {
                return false;
            }
            if (MINIMUM_BLUETOOTH_OOB_DATA_SIZE > payload.length) {
                return false;
            }
            // The first two payload bytes hold the OOB data length, low byte first; e.g. 0x20 then
            // 0x00 gives 32. Only its sign is checked; it is not compared with the payload size.
            this.mOobDataLength = ((payload[1] & 255) << 8) + (payload[0] & 255);
            if (this.mOobDataLength <= 0) {
                return false;
            }
            // The address bytes start at offset 2, right after the length bytes, and the EIR
            // records follow them.
            int addressLength = getBluetoothDeviceAddress(payload, OOB_DATA_LENGTH_SIZE);
            if (addressLength < 0) {
                return false;
            }
            if (getOobOptionData(payload, OOB_DATA_LENGTH_SIZE + addressLength) < 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected String getDeviceAddress() {
        return this.mBluetoothDeviceAddress;
    }

    protected String getDeviceName() {
        // Returns "" when that record is absent.
        byte[] name = getEIRData(EIR.EIR_TYPE_COMPLETE_LOCAL_NAME);
        if (name == null) {
            return "";
        }
        try {
            return new String(name, 0, name.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the data of the first record with the given type, or null if there is none. The
     * stored type is a byte widened to int, so only values 0 to 127 can match.
     */
    protected byte[] getEIRData(int type) {
        byte[] data = null;
        for (int i = 0; i < mEIRList.size(); i++) {
            EIR eir = mEIRList.get(i);
            if (eir.type == type) {
                return eir.data;
            }
        }
        return data;
    }

    /**
     * One EIR record. lenght is the raw length byte, which counts the type byte plus the data.
     */
    private class EIR {
        public static final int EIR_TYPE_COD = 13;
        public static final int EIR_TYPE_COMPLETE_128BIT_UUID_LIST = 7;
        public static final int EIR_TYPE_COMPLETE_16BIT_UUID_LIST = 3;
        public static final int EIR_TYPE_COMPLETE_32BIT_UUID_LIST = 5;
        public static final int EIR_TYPE_COMPLETE_LOCAL_NAME = 9;
        public static final int EIR_TYPE_MORE_128BIT_UUID_LIST = 6;
        public static final int EIR_TYPE_MORE_16BIT_UUID_LIST = 2;
        public static final int EIR_TYPE_MORE_32BIT_UUID_LIST = 4;
        public static final int EIR_TYPE_SHORT_LOCAL_NAME = 8;
        public static final int EIR_TYPE_SIMPLE_PAIRING_HASH = 14;
        public static final int EIR_TYPE_SIMPLE_PAIRING_RANDOMIZER = 15;
        byte[] data;
        int lenght;
        byte type;

        private EIR() {
            this.lenght = 0;
            this.type = 0;
            this.data = null;
        }
    }

    /**
     * Reads six bytes stored lowest first and writes them highest first as colon-separated
     * uppercase hex; e.g. bytes 01 02 03 04 05 06 give 06:05:04:03:02:01. Returns 6, the bytes
     * consumed, or 0 when fewer than six remain.
     */
    private int getBluetoothDeviceAddress(byte[] data, int offset) {
        if (data == null) {
            return 0;
        }
        if (BLUETOOTH_DEVICE_ADDRESS_SIZE > data.length - offset) {
            return 0;
        }
        int lastByteOffset = offset + 5;
        for (int i = 0; i < BLUETOOTH_DEVICE_ADDRESS_SIZE; i++) {
            this.mBluetoothDeviceAddress += String.format("%02X", Byte.valueOf(data[lastByteOffset - i]));
            if (5 != i) {
                this.mBluetoothDeviceAddress += ":";
            }
        }
        return BLUETOOTH_DEVICE_ADDRESS_SIZE;
    }

    /**
     * Reads EIR records back to back until the payload ends and returns the total bytes consumed.
     * On a zero-length or overrunning record it stops and returns 0, keeping the records already
     * added.
     */
    private int getOobOptionData(byte[] data, int offset) {
        if (data == null) {
            return 0;
        }
        int totalLength = 0;
        while (offset < data.length) {
            EIR[] eir = {new EIR()};
            int eirLength = getEIR(data, offset, eir);
            if (eirLength == 0) {
                return 0;
            }
            totalLength += eirLength;
            offset += eirLength;
            mEIRList.add(eir[0]);
        }
        return totalLength;
    }

    private int getEIR(byte[] data, int offset, EIR[] eir) {
        if (data == null) {
            return 0;
        }
        if (eir == null) {
            return 0;
        }
        if (data.length <= offset) {
            return 0;
        }
        // The length byte covers the type byte and the data, so a record with length N takes N+1
        // bytes. E.g. 05 09 followed by four bytes yields type 9, four data bytes and a return of
        // 6.
        eir[0].lenght = data[offset] & 255;
        int typeOffset = offset + EIR_LENGTH_SIZE;
        if (eir[0].lenght == 0) {
            return 0;
        }
        // The record must fit inside the payload; otherwise 0 is returned and reading stops.
        if (data.length >= eir[0].lenght + typeOffset) {
            eir[0].type = data[typeOffset];
            eir[0].data = new byte[eir[0].lenght - EIR_TYPE_SIZE];
            eir[0].data = Arrays.copyOfRange(data, typeOffset + EIR_TYPE_SIZE, eir[0].data.length + typeOffset + EIR_TYPE_SIZE);
            return eir[0].lenght + EIR_LENGTH_SIZE;
        }
        return 0;
    }
}
