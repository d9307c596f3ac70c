/*
 * Maps liner-free label settings between a JSONData store and a SettingsDataLinerFreeLabel object
 * in both directions. JsonToSettingsData reads each key with getJSONValue2 and copies most fields
 * only when the key is present. SettingsDataToJson writes each field back under its base key with
 * setJSONValue and skips any field still at -1. Both methods use the key definitions and convert
 * helpers of the JSONKey classes, and the write direction also applies rules that tie fields
 * together: paper width decides which width-related field is written, and two fields are written
 * only when another field allows it.
 */
package com.epson.tmutility.datastore.printersettings.linerfreelabel;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;
import com.epson.tmutility.library.json.setting.JSONKeyARP;
import com.epson.tmutility.library.json.setting.JSONKeyBlackMark;
import com.epson.tmutility.library.json.setting.JSONKeyLinerFreeLabel;
import com.epson.tmutility.library.json.setting.JSONKeyPower;
import com.epson.tmutility.library.json.setting.JSONKeyPrint;

public class JsonConverterLinerFreeLabel {
    /**
     * Fields whose keys are absent keep their current values, so a partly filled JSON object
     * updates only the matching fields; paper width is the exception and always receives a value.
     */
    public void JsonToSettingsData(JSONData jsonData, SettingsDataLinerFreeLabel settingsData) {
        String value;

        // Paper width falls back to 80 both when the key is missing and when the text does not
        // parse, e.g. "58" gives 58 but "abc" or a missing key gives 80.
        value = jsonData.getJSONValue2(JSONKeyPrinterSpec.Spec.PaperWidth.getKey());
        if (value != null) {
            try {
                settingsData.paperWidth(Integer.parseInt(value));
            } catch (Exception e) {
                settingsData.paperWidth(80);
            }
        }
        else {
            settingsData.paperWidth(80);
        }

        value = jsonData.getJSONValue2(JSONKeyPrint.ColumnEmulation.getKey());
        if (value != null){
            settingsData.columns(JSONKeyPrint.ColumnEmulation.convert(value));
        }

        value = jsonData.getJSONValue2(JSONKeyPrint.PaperWidthWithGuide.getKey());
        if (value != null){
            settingsData.spacerPaperWidth(JSONKeyPrint.PaperWidthWithGuide.convert(value));
        }

        value = jsonData.getJSONValue2(JSONKeyPrint.WaitPaperRemoval.getKey());
        if (value != null){
            settingsData.waitingPaperRemoval(JSONKeyPrint.WaitPaperRemoval.convert(value));
        }

        value = jsonData.getJSONValue2(JSONKeyARP.BackFeedTopMarginReduction.getKey());
        if (value != null){
            settingsData.bfTopMargin(JSONKeyARP.BackFeedTopMarginReduction.convert(value));
        }

        value = jsonData.getJSONValue2(JSONKeyPower.PowerOnMethod.getKey());
        if (value != null){
            settingsData.powerOnMethod(JSONKeyPower.PowerOnMethod.convert(value));
        }

        value = jsonData.getJSONValue2(JSONKeyLinerFreeLabel.PowerOnPeelOffLabel.getKey());
        if (value != null){
            settingsData.paperInitialize(JSONKeyLinerFreeLabel.PowerOnPeelOffLabel.convert(value));
        }

        // This key and the other two plain integer keys below have no fallback, so non-numeric
        // text throws NumberFormatException out of the method and leaves the fields after it
        // unread.
        value = jsonData.getJSONValue2(JSONKeyLinerFreeLabel.FeedInterval.getKey());
        if (value != null) {
            settingsData.regularPaperFeedTime(Integer.parseInt(value));
        }

        value = jsonData.getJSONValue2(JSONKeyLinerFreeLabel.PreFeedDot.getKey());
        if (value != null) {
            settingsData.preFeedBeforePrint(Integer.parseInt(value));
        }

        value = jsonData.getJSONValue2(JSONKeyBlackMark.LayoutBasis.getKey());
        if (value != null){
            settingsData.BMControl(JSONKeyBlackMark.LayoutBasis.convert(value));
        }

        value = jsonData.getJSONValue2(JSONKeyBlackMark.TopToTop.getKey());
        if (value != null) {
            settingsData.bmDistance(Integer.parseInt(value));
        }
    }

    /**
     * A value of -1 marks a field with no setting, and such a field adds no key to the JSON
     * object.
     */
    public void SettingsDataToJson(SettingsDataLinerFreeLabel settingsData, JSONData jsonData) {

        // Only one of the two width-related fields is written: the column emulation at paper width
        // 80, or the paper width with guide at any other width. For example, width 58 writes
        // PaperWidthWithGuide even when columns also holds a value.
        if (80 == settingsData.paperWidth()) {
            if (-1 != settingsData.columns()) {
                jsonData.setJSONValue(JSONKeyPrint.ColumnEmulation.getKeyBase(), JSONKeyPrint.ColumnEmulation.convert(settingsData.columns()));
            }
        }
        else {
            if (-1 != settingsData.spacerPaperWidth()) {
                jsonData.setJSONValue(JSONKeyPrint.PaperWidthWithGuide.getKeyBase(), JSONKeyPrint.PaperWidthWithGuide.convert(settingsData.spacerPaperWidth()));
            }
        }

        if (-1 != settingsData.waitingPaperRemoval()) {
            jsonData.setJSONValue(JSONKeyPrint.WaitPaperRemoval.getKeyBase(), JSONKeyPrint.WaitPaperRemoval.convert(settingsData.waitingPaperRemoval()));
        }
        // The back-feed top margin reduction is written only when waiting for paper removal equals
        // WaitPaperRemoval.kEnable, so with waiting disabled the margin is left out of the JSON.
        if (JSONKeyPrint.WaitPaperRemoval.kEnable == settingsData.waitingPaperRemoval() && -1 != settingsData.bfTopMargin()) {
            jsonData.setJSONValue(JSONKeyARP.BackFeedTopMarginReduction.getKeyBase(), JSONKeyARP.BackFeedTopMarginReduction.convert(settingsData.bfTopMargin()));
        }
        if (-1 != settingsData.powerOnMethod()) {
            jsonData.setJSONValue(JSONKeyPower.PowerOnMethod.getKeyBase(), JSONKeyPower.PowerOnMethod.convert(settingsData.powerOnMethod()));
        }
        if (-1 != settingsData.paperInitialize()) {
            jsonData.setJSONValue(JSONKeyLinerFreeLabel.PowerOnPeelOffLabel.getKeyBase(), JSONKeyLinerFreeLabel.PowerOnPeelOffLabel.convert(settingsData.paperInitialize()));
        }
        if (-1 != settingsData.regularPaperFeedTime()) {
            jsonData.setJSONValue(JSONKeyLinerFreeLabel.FeedInterval.getKeyBase(), Integer.toString(settingsData.regularPaperFeedTime()));
        }
        if (-1 != settingsData.preFeedBeforePrint()) {
            jsonData.setJSONValue(JSONKeyLinerFreeLabel.PreFeedDot.getKeyBase(), Integer.toString(settingsData.preFeedBeforePrint()));
        }
        if (-1 != settingsData.BMControl()) {
            jsonData.setJSONValue(JSONKeyBlackMark.LayoutBasis.getKeyBase(), JSONKeyBlackMark.LayoutBasis.convert(settingsData.BMControl()));
        }
        // The top-to-top distance is written only when BMControl is 1 and the distance is not -1.
        if (1 == settingsData.BMControl() && -1 != settingsData.bmDistance()) {
            jsonData.setJSONValue(JSONKeyBlackMark.TopToTop.getKeyBase(), Integer.toString(settingsData.bmDistance()));
        }
    }

}
