/*
 * Reads a JSON file named DiscoveryEmulation.json, located through EmulationFiler, and turns its
 * numbered entries into DeviceInfo objects. initialize parses the file into the shared JSONData
 * field and reports whether that worked. get then walks keys of the form "1/deviceType",
 * "2/deviceType" and so on in whatever object the last successful initialize stored.
 */
package com.epson.tmutility.common.emulation.discovery;

import android.content.Context;
import android.net.Uri;

import com.epson.epsonio.DeviceInfo;
import com.epson.tmutility.common.emulation.EmulationFiler;
import com.epson.tmutility.common.utility.FileUtility;
import com.epson.tmutility.datastore.printersettings.common.JSONData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class DiscoveryEmulation {
    private final JSONData mJsonData = new JSONData();

    /**
     * Returns false when no file is found, when the contents come back null, or when parsing
     * throws. In each of these cases mJsonData is not given a new object.
     */
    public boolean initialize(Context context) {
        File file = new EmulationFiler(context, "", -1).getFile("DiscoveryEmulation.json");
        if (file == null) {
            Timber.tag("initialize").d("File not found..");
            return false;
        }

        byte[] contents = FileUtility.getContents(Uri.fromFile(file), context);

        boolean isSuceess = false;
        if (contents != null) {
            try {
                ByteArrayOutputStream bas = new ByteArrayOutputStream();
                bas.write(contents);
                // The no-argument toString decodes the bytes with the platform default charset.
                String strBuf = bas.toString();

                // A malformed file throws here; the catch below swallows the exception, so the
                // method simply returns false.
                JSONObject jsonObj = new JSONObject(strBuf);
                mJsonData.setJSONObj(jsonObj);

                isSuceess = true;
            } catch (Exception ignored) {
            }

        }
        return isSuceess;
    }


    public List<DeviceInfo> get() {
        List<DeviceInfo> list = new ArrayList<>();
        // Entries are numbered from 1 with no upper bound, and the loop stops at the first index
        // whose deviceType or printerName lookup returns null. A gap in the numbering therefore
        // hides every later entry: with entries 1, 2 and 4 only two DeviceInfo objects are
        // returned.
        for (int idx = 1; ; idx++) {
            String format = String.format("%d/", idx);
            String key = format + "deviceType";
            String deviceTypeStr = this.mJsonData.getJSONValue2(key);
            if (deviceTypeStr == null) {
                break;
            }

            // Device type codes passed to DeviceInfo
            int deviceType;
            // Any other string, such as "Serial", still yields an entry, with type -1.
            switch (deviceTypeStr) {
                case "TCP":
                    deviceType = 257;
                    break;
                case "Bluetooth":
                    deviceType = 258;
                    break;
                case "USB":
                    deviceType = 259;
                    break;
                default:
                    deviceType = -1;
                    break;
            }
            key = format + "printerName";
            String target = this.mJsonData.getJSONValue2(key);
            // An entry that has a type but no printerName ends the scan and is not added.
            if (target == null) {
                break;
            }
            key = format + "deviceName";
            // deviceName, ipAddress and macAddress are not checked, so a missing one does not end
            // the scan.
            String deviceName = this.mJsonData.getJSONValue(key);

            key = format + "ipAddress";
            String ipAddress = this.mJsonData.getJSONValue(key);

            key = format + "macAddress";
            String macAddress = this.mJsonData.getJSONValue(key);

            DeviceInfo deviceInfo = new DeviceInfo(deviceType, target, deviceName, ipAddress, macAddress);
            list.add(deviceInfo);
        }
        return list;
    }
}
