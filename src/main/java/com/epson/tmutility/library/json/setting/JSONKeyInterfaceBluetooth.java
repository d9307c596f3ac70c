/*
 * Builds key paths for the Bluetooth settings under the interface section and converts sniff and
 * security levels between text and small integer codes. Unlike the sibling key classes, getKeyBase
 * here puts a separator on both sides of "Bluetooth". getKey is therefore the full interface key
 * followed directly by that string, and each nested getKey appends its bare name without adding
 * another separator.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyInterfaceBluetooth
{
    /** 詳細 Bluetooth 設定情報（Interface > Bluetooth）に対するアクセスを提供します。
     */
    public static String getKeyBase()
    {
        // The trailing separator is what lets nested classes append their names directly. With
        // separator S, getKey gives the interface key + S + "Bluetooth" + S, and SniffLevel.getKey
        // adds "SniffLevel" to that.
        return JSONKey.getSeparator() + "Bluetooth" + JSONKey.getSeparator();
    }

    public static String getKey()
    {
        return JSONKeyInterface.getKey() + getKeyBase();
    }


    public static class SniffLevel
    {
        /**
         * The level strings are public and not final, so reassigning one changes what both convert
         * overloads match and return.
         */
        public static String kLevel1 = "Level1";

        public static String getKeyBase()
        {
            return "SniffLevel";
        }
        public static String getKey()
        {
            return JSONKeyInterfaceBluetooth.getKey() + getKeyBase();
        }

        public static String kLevel2 = "Level2";

        public static int convert( String value )
        {
            if( value.equals(kLevel1) ) {
                return 0x00;
            } else
                if( value.equals(kLevel2) ) {
                    return 0x01;
                }

            // Unmatched text returns -1; value must not be null.
            return -1;
        }
        public static String convert( int value )
        {
            if( 0x00 == value ) {
                return kLevel1;
            } else
                if( 0x01 == value ) {
                        return kLevel2;
                }

            // Codes other than 0 and 1 give null.
            return null;
        }
        
    }

    /**
     * Holds only a key; no value conversion is defined for this entry.
     */
    public static class SecurityLevelSpec
    {
        public static String getKeyBase()
        {
            return "SecurityLevel_Spec";
        }
        public static String getKey()
        {
            return JSONKeyInterfaceBluetooth.getKey() + getKeyBase();
        }
    }

    public static class SecurityLevel
    {
        public static String getKeyBase()
        {
            return "SecurityLevel";
        }
        public static String getKey()
        {
            return JSONKeyInterfaceBluetooth.getKey() + getKeyBase();
        }

        public static String kLow = "Low";
        public static String kMiddle = "Middle";
        public static String kHigh = "High";
        public static String kLESC = "LESecureConnections";

        /**
         * Codes the four levels 0 to 3 in declaration order: Low, Middle, High,
         * LESecureConnections. Other text returns -1, and codes outside 0 to 3 return null.
         */
        public static int convert( String value )
        {
            if( value.equals(kLow) ) {
                return 0x00;
            } else
                if( value.equals(kMiddle) ) {
                    return 0x01;
                } else
                    if( value.equals(kHigh) ) {
                        return 0x02;
                    } else
                        if( value.equals(kLESC) ) {
                            return 0x03;
                        }

            return -1;
        }
        public static String convert( int value )
        {
            if( 0x00 == value ) {
                return kLow;
            } else
                if( 0x01 == value ) {
                    return kMiddle;
                } else
                    if( 0x02 == value ) {
                        return kHigh;
                    } else
                        if( 0x03 == value ) {
                            return kLESC;
                        }

            return null;
        }
    }

    /**
     * Has no getKeyBase. Its getKey appends "LowPowerLevel" straight onto the Bluetooth key, which
     * already ends with a separator.
     */
    public static class LowPowerLevel
    {
        public static String getKey()
        {
            return JSONKeyInterfaceBluetooth.getKey() + "LowPowerLevel";
        }
    }

    public static class DeviceName
    {
        public static String getKeyBase()
        {
            return "DeviceName";
        }
        public static String getKey()
        {
            return JSONKeyInterfaceBluetooth.getKey() + getKeyBase();
        }
    }

    public static class Passkey
    {
        public static String getKeyBase()
        {
            return "Passkey";
        }

        public static String getKey()
        {
            return JSONKeyInterfaceBluetooth.getKey() + getKeyBase();
        }
    }
}
