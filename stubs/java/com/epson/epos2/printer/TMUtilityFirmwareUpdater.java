// Stand-in for the printer SDK's comparison of a firmware image header with the printer's firmware information.
package com.epson.epos2.printer;

import android.util.Pair;

import com.epson.tmutility.firmwareupdate.common.RcxHeaderAnalyzer;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TMUtilityFirmwareUpdater {
    /**
     * 0 when the image fits the printer and some area needs writing, 50 when every area is already current,
     * 41 when the model differs, 43 for an unusable header or printer information.
     */
    static int checkFirmwareInfo(RcxHeaderAnalyzer rha, JSONObject printerInfo, String firmwareVersion, boolean[] rebootRequired) {
        int valid = FirmwareUpdater.isValidRcxHeaderWithRcxInfo(rha);
        if (valid != 0) {
            return valid;
        }
        String model = printerInfo == null ? null : printerInfo.optJSONObject("UpdateInfo") == null ? null
                : printerInfo.optJSONObject("UpdateInfo").optJSONObject("E") == null ? null
                : printerInfo.optJSONObject("UpdateInfo").optJSONObject("E").optString("8", null);
        if (model == null) {
            return 43;
        }
        if (!model.equals(rha.get("E", "8"))) {
            return 41;
        }
        boolean update = false;
        for (Pair<Integer, FirmwareUpdater.UpdateRequiredType> area : enumUpdateAreas(rha, printerInfo)) {
            update |= area.second == FirmwareUpdater.UpdateRequiredType.UPDATE_REQUIRED;
        }
        if (rebootRequired != null && rebootRequired.length > 0) {
            rebootRequired[0] = update;
        }
        return update ? 0 : 50;
    }

    /** One entry per area E.6.n of the image: matched with the printer's area of the same id (6.m.1) and compared by version (.2). */
    static List<Pair<Integer, FirmwareUpdater.UpdateRequiredType>> enumUpdateAreas(RcxHeaderAnalyzer rha, JSONObject printerInfo) {
        List<Pair<Integer, FirmwareUpdater.UpdateRequiredType>> areas = new ArrayList<>();
        JSONObject units = printerInfo == null || printerInfo.optJSONObject("UpdateInfo") == null ? null
                : printerInfo.optJSONObject("UpdateInfo").optJSONObject("E");
        if (units == null) {
            return areas;
        }
        for (int area : rha.getChildrenKeys("E", "6")) {
            String id = rha.get("E", new int[]{6, area, 1});
            FirmwareUpdater.UpdateRequiredType type = FirmwareUpdater.UpdateRequiredType.AREA_NOT_MATCHED;
            for (Iterator<String> keys = units.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (key.matches("6\\.\\d+\\.1") && id.equals(units.optString(key))) {
                    String version = units.optString(key.substring(0, key.length() - 1) + "2");
                    type = version.equals(rha.get("E", new int[]{6, area, 2}))
                            ? FirmwareUpdater.UpdateRequiredType.UPDATE_NOT_REQUIRED
                            : FirmwareUpdater.UpdateRequiredType.UPDATE_REQUIRED;
                    break;
                }
            }
            areas.add(new Pair<>(area, type));
        }
        return areas;
    }
}
