/*
 * Builds key paths for network device information settings. Where a class defines both, getKeyBase
 * gives the path starting at the NwDevInfo segment, and getKey gives the full path beginning with
 * JSONKeySetting.getKey(). In that case getKey equals JSONKeySetting.getKey(), a separator and
 * getKeyBase(), because JSONKeyNwDevInfo.getKey is built the same way. Only AdminName,
 * OldPassword, NewPassword, DeviceName and Location offer getKeyBase; the other nested classes,
 * including every _LenSpec one, offer only getKey. No class here converts values or keeps state.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyNwDevInfo {
    /**
     * Relative root: only the NwDevInfo segment, with no setting prefix or separator.
     */
    public static String getKeyBase()
    {
        String ret = "NwDevInfo";
        return ret;
    }

    /**
     * Full root that every getKey in this file extends.
     */
    public static String getKey()
    {
        String ret = JSONKeySetting.getKey();
        ret += JSONKey.getSeparator();
        ret += getKeyBase();
        return ret;
    }

    public static class AdminName {
        /**
         * Yields NwDevInfo, a separator and AdminName: the same path as getKey() without the
         * JSONKeySetting.getKey() prefix and its separator.
         */
        public static String getKeyBase()
        {
            String ret = JSONKeyNwDevInfo.getKeyBase();
            ret += JSONKey.getSeparator();
            ret += "AdminName";
            return ret;
        }

        /**
         * Appends the segment to the outer getKey() rather than to getKeyBase(), so the literal
         * must match the one in getKeyBase() for the two forms to agree.
         */
        public static String getKey()
        {
            String ret = JSONKeyNwDevInfo.getKey();
            ret += JSONKey.getSeparator();
            ret += "AdminName";
            return ret;
        }
    }

    /**
     * A sibling of AdminName, not nested under it: the path ends with NwDevInfo, a separator and
     * AdminName_LenSpec.
     */
    public static class AdminName_LenSpec {
        public static String getKey()
        {
            String ret = JSONKeyNwDevInfo.getKey();
            ret += JSONKey.getSeparator();
            ret += "AdminName_LenSpec";
            return ret;
        }
    }

    public static class OldPassword {
        public static String getKeyBase()
        {
            String ret = JSONKeyNwDevInfo.getKeyBase();
            ret += JSONKey.getSeparator();
            ret += "OldPassword";
            return ret;
        }

        public static String getKey()
        {
            String ret = JSONKeyNwDevInfo.getKey();
            ret += JSONKey.getSeparator();
            ret += "OldPassword";
            return ret;
        }
    }

    public static class NewPassword {
        public static String getKeyBase()
        {
            String ret = JSONKeyNwDevInfo.getKeyBase();
            ret += JSONKey.getSeparator();
            ret += "NewPassword";
            return ret;
        }

        public static String getKey()
        {
            String ret = JSONKeyNwDevInfo.getKey();
            ret += JSONKey.getSeparator();
            ret += "NewPassword";
            return ret;
        }
    }

    /**
     * One length-spec key sits beside both OldPassword and NewPassword, and only its full getKey
     * form is defined.
     */
    public static class Password_LenSpec {
        public static String getKey()
        {
            String ret = JSONKeyNwDevInfo.getKey();
            ret += JSONKey.getSeparator();
            ret += "Password_LenSpec";
            return ret;
        }
    }

    public static class DeviceName {
        public static String getKeyBase()
        {
            String ret = JSONKeyNwDevInfo.getKeyBase();
            ret += JSONKey.getSeparator();
            ret += "DeviceName";
            return ret;
        }

        public static String getKey()
        {
            String ret = JSONKeyNwDevInfo.getKey();
            ret += JSONKey.getSeparator();
            ret += "DeviceName";
            return ret;
        }
    }

    public static class DeviceName_LenSpec {
        public static String getKey()
        {
            String ret = JSONKeyNwDevInfo.getKey();
            ret += JSONKey.getSeparator();
            ret += "DeviceName_LenSpec";
            return ret;
        }
    }

    /**
     * Only a full path is available, and the key is a direct child of NwDevInfo, not of
     * DeviceName.
     */
    public static class DeviceNameReflect {
        public static String getKey()
        {
            String ret = JSONKeyNwDevInfo.getKey();
            ret += JSONKey.getSeparator();
            ret += "DeviceNameReflect";
            return ret;
        }
    }

    public static class Location {
        public static String getKeyBase()
        {
            String ret = JSONKeyNwDevInfo.getKeyBase();
            ret += JSONKey.getSeparator();
            ret += "Location";
            return ret;
        }

        public static String getKey()
        {
            String ret = JSONKeyNwDevInfo.getKey();
            ret += JSONKey.getSeparator();
            ret += "Location";
            return ret;
        }
    }

    public static class Location_LenSpec {
        public static String getKey()
        {
            String ret = JSONKeyNwDevInfo.getKey();
            ret += JSONKey.getSeparator();
            ret += "Location_LenSpec";
            return ret;
        }
    }

    /**
     * Full path only, ending in SoftVersion directly under NwDevInfo.
     */
    public static class SoftVersion {
        public static String getKey()
        {
            String ret = JSONKeyNwDevInfo.getKey();
            ret += JSONKey.getSeparator();
            ret += "SoftVersion";
            return ret;
        }
    }

    public static class PasswordAuth {
        public static String getKey()
        {
            String ret = JSONKeyNwDevInfo.getKey();
            ret += JSONKey.getSeparator();
            ret += "PasswordAuth";
            return ret;
        }
    }

    public static class AdminId {
        public static String getKey()
        {
            String ret = JSONKeyNwDevInfo.getKey();
            ret += JSONKey.getSeparator();
            ret += "AdminId";
            return ret;
        }
    }

    /**
     * A separate sibling key from DeviceName and, like the other getKey-only classes, has no
     * relative form.
     */
    public static class LongDeviceName {
        public static String getKey()
        {
            String ret = JSONKeyNwDevInfo.getKey();
            ret += JSONKey.getSeparator();
            ret += "LongDeviceName";
            return ret;
        }
    }

}
