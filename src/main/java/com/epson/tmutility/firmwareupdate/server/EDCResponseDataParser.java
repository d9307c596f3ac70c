/*
 * Pulls download entries out of the server's JSON response. An object in the "items" array is kept
 * only if its download_key_name array contains the wanted key and its optional_parameter equals
 * the wanted value. Its first "files" entry then supplies the version, url and size.
 * getFirmwareInformation collects every matching EFX item. getChangeHistoryUrl picks one PDF item
 * and prefers an exact optional-parameter match over one with none.
 */
package com.epson.tmutility.firmwareupdate.server;

import com.epson.tmutility.common.JsonParser;

import java.util.ArrayList;

import org.json.JSONObject;

class EDCResponseDataParser
{
    private static final String DOWNLOAD_KEY_EFX  = "EFX";
    private static final String DOWNLOAD_KEY_PDF  = "PDF";

    private static final String KEY_ITEMS      	    	= "items";
    private static final String KEY_DOWNLOAD_KEY_NAME 	= "download_key_name";
    private static final String KEY_OPTIONAL_PARAMETER 	= "optional_parameter";

    private static final String KEY_FILES 				= "files";
    private static final String KEY_FILES_VERSION 		= "version";
    private static final String KEY_FILES_URL 			= "url";
    private static final String KEY_FILES_SIZE 			= "size";

    /**
     * Returns null when the response or its items array is absent, and an empty list when items
     * exist but none match; the firmware use case tells these two apart.
     */
    static ArrayList<EDCItemData> getFirmwareInformation(JSONObject responseData, String optionalParameter)
    {
        if (responseData == null) return null;

        ArrayList<EDCItemData> itemDataList = new ArrayList<>();

        ArrayList<JSONObject> itemsJsonList = new ArrayList<>();
        if (JsonParser.getJsonObjectArray(responseData, KEY_ITEMS, itemsJsonList) == false) return null;

        for (JSONObject itemJson : itemsJsonList)
        {
            EDCItemData item = getItemData(itemJson, DOWNLOAD_KEY_EFX, optionalParameter);
            if (item != null)
            {
                itemDataList.add(item);
            }
        }

        return itemDataList;
    }

    static EDCItemData getChangeHistoryUrl(JSONObject responseData, String optionalParameter)
    {
        if (responseData == null) return null;

        ArrayList<JSONObject> itemsJsonList = new ArrayList<>();
        if (JsonParser.getJsonObjectArray(responseData, KEY_ITEMS, itemsJsonList) == false) return null;

        EDCItemData item = null;
        EDCItemData itemAdditionalParameter = null;

        // The loop stops at the first item matching the requested optional parameter. Until then
        // it keeps, as a fallback, the first item whose optional_parameter is the string "null".
        // For example, with items [PDF/"null", PDF/"A"] and "A" requested, the first is kept as
        // the fallback and the second ends the loop and wins.
        for (JSONObject itemJson : itemsJsonList)
        {
            itemAdditionalParameter =
                    getItemData(itemJson, DOWNLOAD_KEY_PDF, optionalParameter);
            if (itemAdditionalParameter != null) break;

            if (item == null)
            {
                item = getItemData(itemJson, DOWNLOAD_KEY_PDF, "");
            }
        }

        if (itemAdditionalParameter != null) item = itemAdditionalParameter;
        if (item == null) return null;

        // Returns a fresh copy with the same five fields rather than the matched instance.
        item = new EDCItemData(
                item.getDownloadKeyName(),
                item.getOptionalParameter(),
                item.getVersion(),
                item.getUrl(),
                item.getFileSize());

        return item;
    }


    /**
     * Null when the item is null, fails either check, or lacks a complete first file entry.
     */
    private static EDCItemData getItemData(JSONObject itemsJson, String downloadKeyName, String optionalParameter)
    {
        if (itemsJson == null) return null;

        EDCItemData item = null;

        if (!checkDownloadKeyName(itemsJson, downloadKeyName)) return null;
        if (!checkOptionalParameter(itemsJson, optionalParameter)) return null;

        item = getItem(itemsJson, downloadKeyName, optionalParameter);

        return item;
    }

    private static boolean checkDownloadKeyName(JSONObject itemsJson, String downloadKeyName)
    {
        ArrayList<String> keyNameList = new ArrayList<>();

        // When getStringArray reports false, the item is rejected.
        if (JsonParser.getStringArray(itemsJson, KEY_DOWNLOAD_KEY_NAME, keyNameList) == false) return false;

        boolean isExists = false;

        for (String keyName : keyNameList)
        {
            // Exact, case-sensitive comparison.
            if (keyName.compareTo(downloadKeyName) == 0)
            {
                isExists = true;
                break;
            }
        }

        return isExists;
    }

    private static boolean checkOptionalParameter(JSONObject itemsJson, String optionalParameter)
    {
        boolean isSame = false;

        String[] optionalParam = new String[1];
        optionalParam[0] = "";

        // An empty or null wanted value is compared as the literal string "null", so such requests
        // match items whose optional_parameter reads "null".
        if (optionalParameter == null || optionalParameter.isEmpty()) optionalParameter = "null";

        if (JsonParser.getString(itemsJson, KEY_OPTIONAL_PARAMETER, optionalParam))
        {
            // A missing key, or a null string handed back, leaves isSame false.
            isSame = ((optionalParam[0] != null) && (optionalParam[0].compareTo(optionalParameter) == 0));
        }

        return isSame;
    }


    private static EDCItemData getItem(JSONObject itemsJson, String downloadKeyName, String optionalParameter)
    {
        EDCItemData item;

        ArrayList<JSONObject> fileJsonList = new ArrayList<>();

        if (!JsonParser.getJsonObjectArray(itemsJson, KEY_FILES, fileJsonList)) return null;
        if (fileJsonList.isEmpty()) return null;

        String[] version	= new String[1];	version[0] 		= "";
        String[] url 		= new String[1];	url[0] 			= "";
        String[] fileSize 	= new String[1];	fileSize[0] 	= "";

        // Only the first file entry is used.
        JSONObject fileJson = fileJsonList.get(0);

        if ((JsonParser.getString	(fileJson, KEY_FILES_VERSION,	version 	) == false) ||
                (JsonParser.getString	(fileJson, KEY_FILES_URL, 		url 		) == false) ||
                (JsonParser.getString	(fileJson, KEY_FILES_SIZE, 		fileSize 	) == false)
        )
        {
            return null;
        }

        // Stores an empty string for a null parameter; the "null" used for matching is never
        // stored.
        if (optionalParameter == null) optionalParameter = "";

        item = new EDCItemData(downloadKeyName, optionalParameter, version[0], url[0], fileSize[0]);

        return item;
    }

}
