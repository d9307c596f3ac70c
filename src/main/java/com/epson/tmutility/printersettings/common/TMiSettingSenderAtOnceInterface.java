/*
 * Contract implemented by PrintDataFilterMaskEngine; the command methods take a caller-supplied
 * list of bytes and, like the printer information method, return an int.
 */
package com.epson.tmutility.printersettings.common;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

public interface TMiSettingSenderAtOnceInterface {

    boolean isSameUserSelectedSettings();
    JSONObject createJSONSettingData();
    void updateJSONSettingData(JSONObject jsonSettingData);
    int getCurrentPrinterInfomation(Context context);
    int getCustomerDisplaySettingCommand(ArrayList <Byte> commandBuffer);
    int getSettingCommand(ArrayList <Byte> commandBuffer);

}
