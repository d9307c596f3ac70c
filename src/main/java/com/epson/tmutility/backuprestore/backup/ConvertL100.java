/*
 * Applies two independent prunes to a backup for L100 printers. BackFeedTopMarginReduction is
 * deleted when WaitPaperRemoval is "Disable", and PaperWidthWithGuide is deleted when the printer
 * spec reports PaperWidth "80". The spec object is only read, and the edited backup is returned.
 */
package com.epson.tmutility.backuprestore.backup;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;
import com.epson.tmutility.library.json.setting.JSONKeyARP;
import com.epson.tmutility.library.json.setting.JSONKeyPrint;

import org.json.JSONObject;

/**
 * To edit backup json file.
 * L100 printers specific item.
 *
 */
public class ConvertL100 {

    /**
     * Package-private, unlike the public converters; a null value for either checked key skips
     * only that step.
     */
    static JSONObject convert(JSONObject jsonObj, JSONObject aJsonObjSpec) {
        JSONData jsonData = new JSONData();
        JSONData jsonDataSpec = new JSONData();
        jsonData.setJSONObj(jsonObj);
        jsonDataSpec.setJSONObj(aJsonObjSpec);

        // Delete "BackFeedTopMarginReduction" when "WaitPaperRemoval" is "Disable"
        String waitForPaperRemoval = jsonData.getJSONValue2(JSONKeyPrint.WaitPaperRemoval.getKey());

        if ( waitForPaperRemoval != null) {
            if ( waitForPaperRemoval.equals("Disable")) {
                // delete BackFeedTopMarginReduction
                jsonData.deleteKey(JSONKeyARP.BackFeedTopMarginReduction.getKey());
            }
        }

        // Delete "PaperWidthWithGuide" when "Spec/PaperWidth" is "80"
        String paperWidth = jsonDataSpec.getJSONValue2(JSONKeyPrinterSpec.Spec.PaperWidth.getKey());

        if ( paperWidth != null) {
            // Width is compared as the exact string "80", so a value such as "80.0" or "58" keeps
            // PaperWidthWithGuide.
            if ( paperWidth.equals("80")) {
                // delete PaperWidthWithGuide
                jsonData.deleteKey(JSONKeyPrint.PaperWidthWithGuide.getKey());
            }
        }

        return jsonData.getJSONObj();
    }
}
