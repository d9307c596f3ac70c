/*
 * Converts between device QR text and device fields: type, MAC address, name, serial number, SSID
 * and passphrase. Text containing WIFI: is read as semicolon-separated S: and P: records. Other
 * text is read as newline-terminated tagged records (WF:, BT:, EW:, DN:, WD:, PW:). The byte
 * overload decodes UTF-8 and stores a timeout; when that timeout is not negative, an EW: record
 * asks the native library for the MAC of that serial number. setParseQR selects a stricter result
 * check, and createQR builds the newline form from given fields.
 */
package com.epson.easyselect;

public class QrCodeController {
    private static final int DEVICE_TYPE_UNKNOWN = -1;
    private static final String MAC_ADR_FORMAT_TYPE_1 = "xx:xx:xx:xx:xx:xx";
    private static final String MAC_ADR_FORMAT_TYPE_2 = "xx-xx-xx-xx-xx-xx";
    private static final String MAC_ADR_FORMAT_TYPE_3 = "xxxxxxxxxxxx";
    private static final String MAC_ADR_RE_TYPE_1 = "^[0-9a-fA-F][0-9a-fA-F]:[0-9a-fA-F][0-9a-fA-F]:[0-9a-fA-F][0-9a-fA-F]:[0-9a-fA-F][0-9a-fA-F]:[0-9a-fA-F][0-9a-fA-F]:[0-9a-fA-F][0-9a-fA-F]$";
    private static final String MAC_ADR_RE_TYPE_2 = "^[0-9a-fA-F][0-9a-fA-F]-[0-9a-fA-F][0-9a-fA-F]-[0-9a-fA-F][0-9a-fA-F]-[0-9a-fA-F][0-9a-fA-F]-[0-9a-fA-F][0-9a-fA-F]-[0-9a-fA-F][0-9a-fA-F]$";
    private static final String MAC_ADR_RE_TYPE_3 = "^[0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F]$";
    private static final String MAC_ADR_SEPARETER_TYPE_1 = ":";
    private static final String MAC_ADR_SEPARETER_TYPE_2 = "-";
    private static final String MAC_ADR_SEPARETER_TYPE_3 = "";
    private static final String RECORD_SEPARETER = "\n";
    private static final String RECORD_SEPARETER_SEMICOLON = ";";
    private static final String TAG_DEVICE_NAME = "DN:";
    private static final String TAG_DEVICE_SERIAL_NUM = "EW:";
    private static final String TAG_DEVICE_SIMPLE_AP_PASS = "P:";
    private static final String TAG_DEVICE_SIMPLE_AP_PASS_UK = "PW:";
    private static final String TAG_DEVICE_SIMPLE_AP_SSID = "S:";
    private static final String TAG_DEVICE_WIFI_SSID = "WD:";
    private static final String TAG_TYPE_BLUETOOTH = "BT:";
    private static final String TAG_TYPE_WIFI = "WF:";
    private static final String TAG_TYPE_WIFI_STD_QR = "WIFI:";
    /**
     * Holds a DeviceType code, or -1 until a record sets the type.
     */
    private int mDeviceType = DEVICE_TYPE_UNKNOWN;
    private String mMacAddress = null;
    private String mDeviceName = null;
    private String mSerialNumber = null;
    private String mSSID = null;
    private String mPassphrase = null;
    /**
     * Negative means no native MAC lookup. Only the byte parse sets it, and the string parse keeps
     * the last value.
     */
    private int mTimeOut = -1;
    /**
     * When true, parseQR requires a type, a MAC and a device name, and fills a missing serial
     * number or SSID with empty strings.
     */
    private boolean mParseQR = false;

    /**
     * Native lookup of a MAC by serial number into a six-byte buffer; a true result is treated as
     * success.
     */
    private static native boolean enpcGetMacAddress(int timeOut, byte[] macAddress, String serialNumber);

    static {
        // Loads the library behind enpcGetMacAddress when the class is initialised.
        System.loadLibrary("eposeasyselect");
    }

    protected boolean parse(String qrCode) {
        if (qrCode == null) {
            return false;
        }
        this.mDeviceType = DEVICE_TYPE_UNKNOWN;
        this.mMacAddress = null;
        this.mDeviceName = null;
        this.mSerialNumber = null;
        this.mSSID = null;
        this.mPassphrase = null;
        // The tag may appear anywhere in the text to choose this path.
        if (qrCode.indexOf("WIFI:", 0) != -1) {
            return parseWiFiStandardQR(qrCode);
        }
        return parseQR(qrCode);
    }

    private boolean parseWiFiStandardQR(String qrCode) {
        if (qrCode == null) {
            return false;
        }
        this.mDeviceType = DeviceType.WIFI;
        int startIndex = TAG_TYPE_WIFI_STD_QR.length();
        // Records are read from index 5, the tag's length, counted from the start of the text.
        String buf = qrCode.substring(startIndex);
        int findIndex = buf.indexOf(";", 0);
        int recordStartIndex = 0;
        // Only text ended by ';' forms a record, and other tags are skipped. The method succeeds
        // as soon as both SSID and passphrase are set; e.g. WIFI:S:net;P:pw;; returns true after
        // the P: record. A last record that lacks a ';' is never read.
        while (-1 != findIndex) {
            String record = new String(buf.substring(recordStartIndex, findIndex));
            if (record.startsWith(TAG_DEVICE_SIMPLE_AP_SSID)) {
                setSSID(record.substring(TAG_DEVICE_SIMPLE_AP_SSID.length()));
            } else if (record.startsWith(TAG_DEVICE_SIMPLE_AP_PASS)) {
                setPassphrase(record.substring(TAG_DEVICE_SIMPLE_AP_PASS.length()));
            }
            if (getSSID() == null || getPassphrase() == null) {
                recordStartIndex = findIndex + 1;
                findIndex = buf.indexOf(";", recordStartIndex);
            } else {
                return true;
            }
        }
        return false;
    }

    private boolean parseQR(String qrCode) {
        boolean ret = true;
        // Each record must end with a newline, so any text after the last newline is ignored.
        int findIndex = qrCode.indexOf("\n", 0);
        int startIndex = 0;
        while (true) {
            if (-1 == findIndex) {
                break;
            }
            String record = new String(qrCode.substring(startIndex, findIndex));
            if (record.startsWith(TAG_TYPE_WIFI)) {
                // WF: only takes effect while no MAC is set, so a BT: record or serial-number
                // lookup earlier in the text wins. BT: always overwrites the MAC.
                if (this.mMacAddress == null || this.mMacAddress.isEmpty()) {
                    this.mDeviceType = DeviceType.WIFI;
                    if (!setMacAddress(record.substring(TAG_TYPE_WIFI.length()))) {
                        // An invalid MAC ends reading; the final check below alone decides the
                        // result.
                        break;
                    }
                }
            } else if (record.startsWith(TAG_TYPE_BLUETOOTH)) {
                this.mDeviceType = DeviceType.BLUETOOTH;
                if (!setMacAddress(record.substring(TAG_TYPE_BLUETOOTH.length()))) {
                    break;
                }
            } else if (record.startsWith(TAG_DEVICE_SERIAL_NUM)) {
                setSerialNumber(record.substring(TAG_DEVICE_SERIAL_NUM.length()));
                // A serial number alone implies a Wi-Fi device.
                if (this.mDeviceType == DEVICE_TYPE_UNKNOWN) {
                    this.mDeviceType = DeviceType.WIFI;
                }
                // Without a timeout, the MAC is set to empty in lenient mode and left as is in
                // strict mode. With a timeout, the native lookup runs, and a failed lookup leaves
                // the MAC empty.
                if (this.mTimeOut < 0) {
                    if (!this.mParseQR) {
                        this.mMacAddress = "";
                    }
                } else {
                    String macAddress = getEnpcMacAddress(record.substring(TAG_DEVICE_SERIAL_NUM.length()));
                    if (macAddress == null) {
                        this.mMacAddress = "";
                    } else {
                        if (!setMacAddress(macAddress)) {
                            break;
                        }
                    }
                }
            } else if (record.startsWith(TAG_DEVICE_NAME)) {
                setDeviceName(record.substring(TAG_DEVICE_NAME.length()));
            } else if (record.startsWith(TAG_DEVICE_WIFI_SSID)) {
                setSSID(record.substring("WD:".length()));
            } else {
                if (record.startsWith("PW:")) {
                    setPassphrase(record.substring("PW:".length()));
                }
            }
            startIndex = findIndex + 1;
            findIndex = qrCode.indexOf("\n", startIndex);
        }
        // In lenient mode a known type is enough for true, even if a record ended the loop early,
        // and an unknown type clears every field. In strict mode the type, MAC and name must all
        // be set; otherwise everything is cleared and false is returned.
        if (this.mParseQR || DEVICE_TYPE_UNKNOWN == this.mDeviceType) {
            if (!this.mParseQR || DEVICE_TYPE_UNKNOWN == this.mDeviceType || this.mMacAddress == null || this.mDeviceName == null) {
                this.mDeviceType = DEVICE_TYPE_UNKNOWN;
                this.mMacAddress = null;
                this.mDeviceName = null;
                this.mSerialNumber = null;
                this.mSSID = null;
                this.mPassphrase = null;
                ret = false;
            } else {
                if (this.mSerialNumber == null) {
                    this.mSerialNumber = "";
                }
                if (this.mSSID == null) {
                    this.mSSID = "";
                }
            }
        }
        return ret;
    }

    /**
     * Fields are reset before the null check, so null input also clears earlier results. The
     * timeout is stored for parse(String) to use.
     */
    protected boolean parse(byte[] qrCode, int timeOut) {
        this.mDeviceType = DEVICE_TYPE_UNKNOWN;
        this.mMacAddress = null;
        this.mDeviceName = null;
        this.mSerialNumber = null;
        this.mSSID = null;
        this.mPassphrase = null;
        this.mTimeOut = timeOut;
        if (qrCode == null) {
            return false;
        }
        String text;
        try {
            text = new String(qrCode, 0, qrCode.length, "UTF-8");
        } catch (Exception e) {
            return false;
        }
        return parse(text);
    }

    /**
     * Builds newline-terminated records in a fixed order: the MAC record, DN:, then EW: and WD:
     * when given. E.g. name P1, type WIFI, MAC 00:11:22:33:44:55 and no serial or SSID give
     * WF:001122334455 and DN:P1, each followed by a newline. Returns null for an empty name or
     * MAC, an unknown type or a malformed MAC. The passphrase is never written.
     */
    protected String createQR(String deviceName, int deviceType, String macAddress, String serialNumber, String ssid) {
        if (deviceName == null || macAddress == null || deviceName.equals("") || macAddress.equals("")) {
            return null;
        }
        if (deviceType == DeviceType.WIFI || DeviceType.BLUETOOTH == deviceType) {
            if (!checkMacAddressFormat(macAddress)) {
                return null;
            }
            String macAddressText = createMacAddressText(deviceType, macAddress);
            if (macAddressText == null) {
                return null;
            }
            String qr = "" + macAddressText;
            String deviceNameText = createDeviceNameText(deviceName);
            if (deviceNameText == null) {
                return null;
            }
            qr = qr + deviceNameText;
            if (serialNumber != null) {
                String serialNumText = createSerialNumText(serialNumber);
                if (serialNumText == null) {
                    return null;
                }
                qr = qr + serialNumText;
            }
            if (ssid != null) {
                String ssidText = createSSIDText(ssid);
                if (ssidText == null) {
                    return null;
                }
                qr = qr + ssidText;
            }
            return qr;
        }
        return null;
    }

    protected int getDeviceType() {
        return this.mDeviceType;
    }

    protected String getMacAddress() {
        return this.mMacAddress;
    }

    protected String getDeviceName() {
        return this.mDeviceName;
    }

    protected String getSerialNumber() {
        return this.mSerialNumber;
    }

    protected String getSSID() {
        return this.mSSID;
    }

    protected String getPassphrase() {
        return this.mPassphrase;
    }

    protected void setParseQR(boolean enabled) {
        this.mParseQR = enabled;
    }

    /**
     * Accepts exactly twelve hex digits and stores them with a colon after each pair, keeping
     * their case. j runs 2, 5, 8, 11, 14 as each insert lengthens the text, so AABBCCDDEEFF
     * becomes AA:BB:CC:DD:EE:FF.
     */
    private boolean setMacAddress(String macAddress) {
        if (12 != macAddress.length()) {
            return false;
        }
        if (macAddress.matches("^[0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F]$")) {
            StringBuilder builder = new StringBuilder();
            builder.append(macAddress);
            builder.delete(builder.length() - 1, builder.length() - 1);
            if (12 != macAddress.length()) {
                return false;
            }
            int j = 2;
            while (true) {
                if (j >= builder.length()) {
                    this.mMacAddress = new String(builder.toString());
                    return true;
                }
                builder.insert(j, ":");
                j = j + 3;
            }
        } else {
            return false;
        }
    }

    private void setDeviceName(String deviceName) {
        this.mDeviceName = new String(deviceName);
    }

    private void setSerialNumber(String serialNumber) {
        this.mSerialNumber = new String(serialNumber);
    }

    private void setSSID(String ssid) {
        this.mSSID = new String(ssid);
    }

    private void setPassphrase(String passphrase) {
        this.mPassphrase = new String(passphrase);
    }

    /**
     * Accepts twelve bare hex digits, or six pairs joined all by ':' or all by '-'; mixed
     * separators fail.
     */
    private boolean checkMacAddressFormat(String macAddress) {
        if (17 != macAddress.length() && 17 != macAddress.length() && 12 != macAddress.length()) {
            return false;
        }
        if (macAddress.matches("^[0-9a-fA-F][0-9a-fA-F]:[0-9a-fA-F][0-9a-fA-F]:[0-9a-fA-F][0-9a-fA-F]:[0-9a-fA-F][0-9a-fA-F]:[0-9a-fA-F][0-9a-fA-F]:[0-9a-fA-F][0-9a-fA-F]$") || macAddress.matches("^[0-9a-fA-F][0-9a-fA-F]-[0-9a-fA-F][0-9a-fA-F]-[0-9a-fA-F][0-9a-fA-F]-[0-9a-fA-F][0-9a-fA-F]-[0-9a-fA-F][0-9a-fA-F]-[0-9a-fA-F][0-9a-fA-F]$")) {
            return true;
        }
        return macAddress.matches("^[0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F][0-9a-fA-F]$");
    }

    private String createDeviceNameText(String deviceName) {
        String record = new String();
        if (deviceName == null) {
            return null;
        }
        return record + TAG_DEVICE_NAME + deviceName + "\n";
    }

    private String createMacAddressText(int deviceType, String macAddress) {
        String record = new String();
        if (macAddress == null) {
            return null;
        }
        if (deviceType == DeviceType.WIFI) {
            record = record + TAG_TYPE_WIFI;
        } else if (DeviceType.BLUETOOTH == deviceType) {
            record = record + TAG_TYPE_BLUETOOTH;
        } else {
            return null;
        }
        // Both separator kinds are stripped, so the record carries twelve bare digits, the form
        // that setMacAddress reads back.
        return record + macAddress.replaceAll(":", "").replaceAll(MAC_ADR_SEPARETER_TYPE_2, "") + "\n";
    }

    private String createSerialNumText(String serialNumber) {
        String record = new String();
        if (serialNumber == null) {
            return null;
        }
        return record + TAG_DEVICE_SERIAL_NUM + serialNumber + "\n";
    }

    private String createSSIDText(String ssid) {
        String record = new String();
        if (ssid == null) {
            return null;
        }
        return record + "WD:" + ssid + "\n";
    }

    /**
     * Passes the stored timeout and a six-byte buffer to the native call, then writes the bytes as
     * twelve uppercase hex digits; e.g. a first byte of 0x0A becomes 0A. Returns null when the
     * call reports failure.
     */
    private String getEnpcMacAddress(String serialNumber) {
        String macAddress = null;
        byte[] macBit = new byte[6];
        if (enpcGetMacAddress(this.mTimeOut, macBit, serialNumber)) {
            StringBuffer  sb = new StringBuffer();
            for (byte b : macBit) {
                sb.append(String.format("%02X", Byte.valueOf(b)));
            }
            macAddress = sb.toString();
        }
        return macAddress;
    }
}
