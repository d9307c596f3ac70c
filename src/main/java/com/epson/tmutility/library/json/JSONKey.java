/*
 * Shared vocabulary for reading the settings JSON: paired 0/1 int flags, the string values those
 * settings take, a few field names, and the separator that the other key classes use to join name
 * segments into slash-delimited paths such as "FormatInfo/Encrypted". FormatName and Rev give bare
 * top-level names with no separator.
 */
package com.epson.tmutility.library.json;

public class JSONKey {
    /**
     * Every pair maps its first choice to 0 and the other to 1, so INVALID, DISABLE, NO, OFF,
     * WARNING and AUTO are all 0, and an int alone does not say which pair it came from.
     */
    public final static int INVALID	= 0;
    public final static int VALID		= 1;

    public final static int DISABLE	= 0;
    public final static int ENABLE		= 1;

    public final static int NO			= 0;
    public final static int YES		= 1;

    public final static int OFF		= 0;
    public final static int ON			= 1;

    public final static int WARNING	= 0;
    public final static int OFFLINE	= 1;

    public final static int AUTO		= 0;
    public final static int MANUAL		= 1;


    /**
     * Bare field names with no parent path; unlike the getKey classes, nothing here prefixes them.
     */
    public final static String KEY_ACTIVE                 = "Active";
    public final static String KEY_ERROR_HANDLING         = "ErrorHandling";
    public final static String KEY_PASSWORD               = "Password";
    public final static String KEY_USE_PROXY              = "UseProxy";
    public final static String KEY_URL                    = "Url";
    public final static String KEY_USE_URL_ENCODE         = "UseUrlEncode";
    public final static String KEY_ID                     = "ID";
    public final static String KEY_USE_SERVER_AUTHENTICATION = "UseServerAuthentication";

    /**
     * Casing differs between pairs ("Enable" but "YES" and "ON"); JsonUtil compares with equals or
     * compareTo, which are case-sensitive, so "enable" does not match VAL_ENABLE.
     */
    public final static String VAL_DISABLE       = "Disable";
    public final static String VAL_ENABLE        = "Enable";

    public final static String VAL_NO            = "NO";
    public final static String VAL_YES           = "YES";

    public final static String VAL_OFF           = "OFF";
    public final static String VAL_ON            = "ON";

    public final static String VAL_AUTO            = "Auto";
    public final static String VAL_MANUAL          = "Manual";

    public final static String VAL_INVALID       = "Invalid";
    public final static String VAL_VALID         = "Valid";

    public final static String VAL_OFFLINE       = "Offline";
    public final static String VAL_WARNING       = "Warning";

    /**
     * Every nested getKey in this package joins parent and child with this string, e.g.
     * "PrinterSpec" + "/" + "Product".
     */
    public static String getSeparator() {
        return "/";
    }

    /**
     * getKey here is package-private, so only classes in this package can read the "FormatName"
     * name.
     */
    public static class FormatName {
        static String getKey() {
            return "FormatName";
        }

    }

    public static class Rev {
        static String getKey() {
            return "Rev";
        }

    }

}
