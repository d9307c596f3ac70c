/*
 * A serializable pair of strings, a value and an info text, which start null, are replaced
 * together by set and are read back by getVaue and getInfo.
 */
package com.epson.tmutility.common.modeldependent.printerconfiguration;

import java.io.Serializable;

public class ConfigurationData implements Serializable {
    private String mValue = null;
    private String mInfo = null;

    public void set(String value, String info)
    {
        mValue = value;
        mInfo = info;
    }
    public String getVaue()
    {
        return  mValue;
    }
    public String getInfo()
    {
        return mInfo;
    }
}
