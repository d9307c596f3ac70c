/*
 * Builds the relative web API path and query string for the two lookups, which differ only in the
 * cti value. create appends each parameter from FwUpdateInfo in a fixed order. Each helper returns
 * an empty string for a null input, so that parameter is dropped. Region and language are each
 * reduced to two choices.
 */
package com.epson.tmutility.firmwareupdate.server;

import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;

class EDCWebAPIController
{
    private static final String LANGUAGE_JA 		= "ja";
    private static final String REGION_JA 			= "JP";
    private static final String LANGUAGE_EN 		= "en";
    private static final String REGION_EN 			= "US";
    private static final String CTI_FIRMWARE 		= "12000";
    private static final String CTI_CHANGE_HISTORY 	= "12001";

    static String createFirmwareVersionInfoList(FwUpdateInfo aFwUpdateInfo)
    {
        // For printer name X, region DE and locale fr, the path ends
        // "&device_id=X&region=US&language=en&cti=12000&os=ARD".
        String url = create(aFwUpdateInfo, CTI_FIRMWARE);
        return url;
    }

    static String createChangeHistory(FwUpdateInfo aFwUpdateInfo)
    {
        String url = create(aFwUpdateInfo, CTI_CHANGE_HISTORY);
        return url;
    }

    private static String create(FwUpdateInfo aFwUpdateInfo, String aCti)
    {
        // Null info yields an empty path, which the repository then appends to its server URL.
        if (aFwUpdateInfo == null) return "";

        // Version
        String url = "/api/v1/software/";
        // Every parameter starts with "&", for example
        // "/api/v1/software/?&device_id=X&region=JP&language=ja&cti=12000&os=ARD". A null value
        // omits its parameter.
        url += "?";

        // Device Id
        url += getDeviceId(aFwUpdateInfo.printerName());

        // Region
        url += getRegion(aFwUpdateInfo.region());

        // Language
        url += getLanguage(aFwUpdateInfo.locale());

        // CTI
        url += getCti(aCti);

        // OS
        url += getOs();

        // getTesting returns an empty string, so this adds nothing.
        url += getTesting();

        return url;
    }

    private static String getDeviceId(String aDeviceId)
    {
        // The device id is appended as given, without URL encoding.
        if (aDeviceId == null) return "";
        // &device_id=
        String deviceId = "&device_id=" + aDeviceId;
        return deviceId;
    }

    private static String getRegion(String aRegion)
    {
        if (aRegion == null) return "";
        // &region=JP
        String regionDescription = "&region=";
        // Only an exact "JP" keeps JP; any other value, such as "jp" or "DE", becomes US.
        String regionValue = (aRegion.compareTo(REGION_JA) == 0) ? REGION_JA : REGION_EN;
        regionDescription += regionValue;
        return regionDescription;
    }

    private static String getLanguage(String aLocale)
    {
        if (aLocale == null) return "";
        // &language=ja
        String languageDescription = "&language=";
        // Likewise, only an exact "ja" keeps ja; "ja_JP" or "fr" becomes en.
        String languageValue = (aLocale.compareTo(LANGUAGE_JA) == 0) ? LANGUAGE_JA : LANGUAGE_EN;
        languageDescription += languageValue;
        return languageDescription;
    }

    private static String getCti(String aVersion)
    {
        if (aVersion == null) return "";
        // &cti=12000
        String cti = "&cti=" + aVersion;
        return cti;
    }

    private static String getOs()
    {
        // &os=ARD
        String os = "&os=ARD";
        return os;
    }

    private static String getTesting()
    {
        String testing = "";
        return testing;
    }

}
