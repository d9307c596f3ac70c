package com.epson.tmutility.printerSettings.intelligent;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Interface for settings that are sent to the printer at once.
 */
public interface TMiSettingSenderAtOnceInterface {

	/**
	 * Updates JSON data.
	 * @param jsonSettingData Setting data to be reflected.
	 */
	public void updateJSONSettingData(JSONObject jsonSettingData);

	/**
	 * Creates JSON data.
	 * @return Setting data created from this information.
	 */
	public JSONObject createJSONSettingData();

	/**
	 * Gets the current printer information.
	 */
	public int getCurrentPrinterInfomation(Context context);

	/**
	 * Gets the setting command.
	 * @param command Reference variable. Command is set.
	 */
	public int getSettingCommand(ArrayList<Byte> command);

	/**
	 * This uses the same out-parameter pattern as getSettingCommand, with the command added to the
	 * given list.
	 */
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> command);


	/**
	 * Checks whether the user-selected settings are the same.
	 */
	public boolean isSameUserSelectedSettings();

}
