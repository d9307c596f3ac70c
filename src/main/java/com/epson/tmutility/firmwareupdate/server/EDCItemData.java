/*
 * Holds one parsed download entry as five strings; the fields are private with getters only, so an
 * instance does not change after construction.
 */
package com.epson.tmutility.firmwareupdate.server;

public class EDCItemData
{
    private String		downloadKeyName 	= "";
    private String		optionalParameter 	= "";
    private String		version 			= "";
    private String		url 				= "";
    private String		fileSize 			= "";

    /**
     * Gives every field an empty string, the same as the initializers.
     */
    EDCItemData()
    {
        downloadKeyName 	= "";
        optionalParameter 	= "";
        version 			= "";
        url 				= "";
        fileSize 			= "";
    }

    /**
     * A null argument leaves that field at its empty-string default, so no getter returns null;
     * for example, a null aUrl gives getUrl() "".
     */
    EDCItemData(String aDownloadKeyName, String aOptionalParameter, String aVersion, String aUrl, String aFileSize)
    {
        if (aDownloadKeyName != null) 		downloadKeyName = aDownloadKeyName;
        if (aOptionalParameter != null) 	optionalParameter = aOptionalParameter;
        if (aVersion != null) 				version 		= aVersion;
        if (aUrl != null) 					url 			= aUrl;
        if (aFileSize != null) 				fileSize 		= aFileSize;
    }

    public String getDownloadKeyName()
    {
        return downloadKeyName;
    }

    public String getOptionalParameter()
    {
        return optionalParameter;
    }

    public String getVersion()
    {
        return version;
    }

    public String getUrl()
    {
        return url;
    }

    public String getFileSize()
    {
        return fileSize;
    }
}
