/*
 * Builds key paths for the USB settings under the interface section and converts the power-save,
 * class, USB-PD mode and tethering options between text and integer codes. Each nested getKey
 * appends its name to JSONKeyInterfaceUSB.getKey(), which is the full interface key plus the
 * separator plus "USB". getKeyBase gives the same tail starting from "Interface", without the
 * setting root.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyInterfaceUSB
{

    /** USB 設定情報（Interface > USB > ...）に対するアクセスを提供します。
     *
     */
    public static String getKeyBase()
    {
        return JSONKeyInterface.getKeyBase() + JSONKey.getSeparator() + "USB";
    }
    /**
     * Builds the string in two steps, and the result equals JSONKeyInterface.getKey() + S + "USB",
     * the same tail as getKeyBase.
     */
    public static String getKey()
    {
        String result;
        result = JSONKeyInterface.getKey() + JSONKey.getSeparator();
        result += "USB";
        return result;
    }

    /**
     * Holds only a key; no conversion is defined for this entry.
     */
    public static class SerialNo
    {

        public static String getKey()
        {
            String result;
            result = JSONKeyInterfaceUSB.getKey() + JSONKey.getSeparator();
            result += "SerialNo";
            return result;
        }

    }


    public static class PowerSave
    {

        public static String getKey()
        {
            String result;
            result = JSONKeyInterfaceUSB.getKey() + JSONKey.getSeparator();
            result += "PowerSave";
            return result;
        }

        /**
         * The mapping is the reverse of the interface flags: "Invalid" is 1 and "Valid" is 0.
         * Unknown text also returns 0, so it reads back as "Valid", which is also the default.
         */
        public static int convert( String value )
        {
            if( value.equals("Invalid") ) {
                return 1;
            }

            if( value.equals("Valid") ) {
                return 0;
            }

            return 0;
        }
        public static String convert( int value )
        {
            if( 1 == value ) {
                return "Invalid";
            }

            if( 0 == value ) {
                return "Valid";
            }

            return "";
        }

        /**
         * Returns a literal instead of going through convert, so it has to be kept in step with
         * the table by hand.
         */
        static String getDefault() { return "Valid"; }

    }

    public static class Class
    {

        public static String getKeyBase()
        {
            return JSONKeyInterfaceUSB.getKeyBase() + JSONKey.getSeparator() + "Class";
        }
        public static String getKey()
        {
            String result;
            result = JSONKeyInterfaceUSB.getKey() + JSONKey.getSeparator();
            result += "Class";
            return result;
        }

        /**
         * Unknown text returns 0x00, which matches neither 0x30 nor 0x31 and so converts back to
         * an empty string.
         */
        public static int convert( String value )
        {
            if( value.equals("Vender") ) {
                return 0x30;
            } else
                if( value.equals("Printer") ) {
                    return 0x31;
                }

            return 0x00;
        }
        public static String convert( int value )
        {
            if( 0x30 == value ) {
                return "Vender";
            } else
                if( 0x31 == value ) {
                    return "Printer";
                }

            return "";
        }

        /**
         * Returns a literal default, not one derived from convert.
         */
        static String getDefault() { return "Vender"; }

    }

    public static class USBPDMode
    {

        public static String getKeyBase()
        {
            return JSONKeyInterfaceUSB.getKeyBase() + JSONKey.getSeparator() + "USB-PDMode";
        }
        public static String getKey()
        {
            String result;
            result = JSONKeyInterfaceUSB.getKey() + JSONKey.getSeparator();
            result += "USB-PDMode";
            return result;
        }

        /**
         * result starts at 0, so text matching none of the three names yields 0, the same code as
         * "Normal". value must not be null.
         */
        public static int convert( String value )
        {
            int result = 0;
            if( value.equals("Normal") ) {
                result = 0x00;
            } else
                if( value.equals("SourceFixed") ) {
                    result = 0x01;
                } else
                    if( value.equals("SinkFixed") ) {
                        result = 0x02;
                    }

            return result;
        }

        /**
         * Uses a single exit: result stays "" for any code outside 0 to 2.
         */
        public static String convert( int value )
        {
            String result = "";
            if( 0x00 == value ) {
                result = "Normal";
            } else
                if( 0x01 == value ) {
                    result = "SourceFixed";
                } else
                    if( 0x02 == value ) {
                        result = "SinkFixed";
                    }

            return result;
        }

        static String getDefault() { return "Normal"; }

    }

    public static class NetworkTethering
    {

        public static String getKeyBase()
        {
            return JSONKeyInterfaceUSB.getKeyBase() + JSONKey.getSeparator() + "NetworkTethering";
        }
        public static String getKey()
        {
            String result;

            result = JSONKeyInterfaceUSB.getKey() + JSONKey.getSeparator();
            result += "NetworkTethering";
            return result;
        }

        /**
         * Unlike the other USB options, unknown text returns -1 and unknown codes return null, so
         * callers have to check for both.
         */
        public static int convert( String value )
        {
            if( value.equals("Disable") ) {
                return 0x00;
            } else
                if( value.equals("iOS") ) {
                    return 0x01;
                } else
                    if( value.equals("Android") ) {
                        return 0x02;
                    } else
                        if( value.equals("Windows") ) {
                            return 0x03;
                        }

            return -1;
        }

        public static String convert( int value )
        {
            if( 0x00 == value ) {
                return "Disable";
            } else
                if( 0x01 == value ) {
                    return "iOS";
                } else
                    if( 0x02 == value ) {
                        return "Android";
                    } else
                        if( 0x03 == value ) {
                            return "Windows";
                        }

            return null;
        }

    }
}
