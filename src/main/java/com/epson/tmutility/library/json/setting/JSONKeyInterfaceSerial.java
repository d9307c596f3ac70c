/*
 * Builds key paths for the serial-port settings under the interface section and converts each
 * serial option between its text form and its integer code. Each nested class appends its name to
 * JSONKeyInterfaceSerial's paths, which in turn extend JSONKeyInterface's, so a rename at any
 * level carries down. Every string-to-int convert here returns 0 on unrecognised text, and every
 * int-to-string convert returns an empty string for an unlisted code. None of them accepts a null
 * string, which would make equals throw.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyInterfaceSerial
{
    /** シリアル設定情報（Interface > Serial）に対するアクセスを提供します。
     *
     */
    public static String getKeyBase()
    {
        // Gives the relative path "Interface" + S + "Serial"; getKey below builds the same tail
        // from the full root.
        return JSONKeyInterface.getKeyBase() + JSONKey.getSeparator() + "Serial";
    }
    public static String getKey()
    {
        return JSONKeyInterface.getKey() + JSONKey.getSeparator() + "Serial";
    }

    //==============================================================================
    // 公開クラス
    //==============================================================================

    public static class BaudRate
    {
        public static String getKeyBase()
        {
            return JSONKeyInterfaceSerial.getKeyBase() + JSONKey.getSeparator() + "BaudRate";
        }
        public static String getKey()
        {
            return JSONKeyInterfaceSerial.getKey() + JSONKey.getSeparator() + "BaudRate";
        }

        /**
         * Each code is the baud rate itself written in hex: "9600" gives 0x2580 = 9600, and
         * "115200" gives 0x1C200 = 115200. Only the seven listed rates match, and anything else,
         * such as "14400", returns 0.
         */
        public static int convert(String value)
        {
            if( value.equals("2400") ) {
                return 0x00000960;
            } else
                if( value.equals("4800") ) {
                    return 0x000012C0;
                } else
                    if( value.equals("9600") ) {
                        return 0x00002580;
                    } else
                        if( value.equals("19200") ) {
                            return 0x00004B00;
                        } else
                            if( value.equals("38400") ) {
                                return 0x00009600;
                            } else
                                if( value.equals("57600") ) {
                                    return 0x0000E100;
                                } else
                                    if( value.equals("115200") ) {
                                        return 0x0001C200;
                                    }

            return 0;
        }
        /**
         * Reverses the lookup. 0 or any unlisted rate returns an empty string, so an unrecognised
         * rate cannot be turned back into its text.
         */
        public static String convert( int value )
        {
            if( 0x00000960 == value ) {
                return "2400";
            } else
                if( 0x000012C0 == value ) {
                    return "4800";
                } else
                    if( 0x00002580 == value ) {
                        return "9600";
                    } else
                        if( 0x00004B00 == value ) {
                            return "19200";
                        } else
                            if( 0x00009600 == value ) {
                                return "38400";
                            } else
                                if( 0x0000E100 == value ) {
                                    return "57600";
                                } else
                                    if( 0x0001C200 == value ) {
                                        return "115200";
                                    }

            return "";
        }
    }


    public static class Handshaking
    {
        public static String getKeyBase()
        {
            return JSONKeyInterfaceSerial.getKeyBase() + JSONKey.getSeparator() + "Handshaking";
        }
        public static String getKey()
        {
            return JSONKeyInterfaceSerial.getKey() + JSONKey.getSeparator() + "Handshaking";
        }
        /**
         * Both convert methods share these final text and code constants, so the two directions
         * stay in step.
         */
        static public final String kValDTR_DRS = "DTR/DSR";
        static public final String kValXON_XOFF = "XON/XOFF";

        static public final int kDTR_DSR = 0x30;               // DTR/DSR
        static public final int kXON_XOFF = 0x31;  	           // XON/XOFF

        public static int convert( String value )
        {
            if( value.equals(kValDTR_DRS) ) {
                return kDTR_DSR;
            } else
                if( value.equals(kValXON_XOFF) ) {
                    return kXON_XOFF;
                }

            // Unknown text returns 0, which is neither kDTR_DSR nor kXON_XOFF, so it converts back
            // to an empty string.
            return 0;
        }
        public static String convert( int value )
        {
            if( kDTR_DSR == value ) {
                return kValDTR_DRS;
            } else
                if( kXON_XOFF == value ) {
                    return kValXON_XOFF;
                }

            return "";
        }
    }

    public static class ParityCheck
    {
        public static String getKeyBase()
        {
            return JSONKeyInterfaceSerial.getKeyBase() + JSONKey.getSeparator() + "ParityCheck";
        }
        public static String getKey()
        {
            return JSONKeyInterfaceSerial.getKey() + JSONKey.getSeparator() + "ParityCheck";
        }

        /**
         * Unlike the Handshaking constants, these are not final, so reassigning one changes both
         * convert directions. kYes and SelectionOfParity.kOdd share 0x31, but each class compares
         * only against its own constants, so the two never meet in one lookup.
         */
        static public int kNo  = 0x30;             // No
        static public int kYes  = 0x31;            // Yes

        public static int convert( String value )
        {
            if( value.equals("No") ) {
                return kNo;
            } else
                if( value.equals("Yes") ) {
                    return kYes;
                }

            return 0;
        }
        public static String convert( int value )
        {
            if( kNo == value ) {
                return "No";
            } else
                if( kYes == value ) {
                    return "Yes";
                }

            return "";
        }

    }

    public static class WordLength
    {
        public static String getKeyBase()
        {
            return JSONKeyInterfaceSerial.getKeyBase() + JSONKey.getSeparator() + "WordLength";
        }
        public static String getKey()
        {
            return JSONKeyInterfaceSerial.getKey() + JSONKey.getSeparator() + "WordLength";
        }

        /**
         * The codes are 0x37 and 0x38, which are 55 and 56 in decimal. These fields are not final,
         * as in ParityCheck, so both convert methods follow any reassignment.
         */
        static public int k7bit   = 0x37;          // 7bits
        static public int k8bit   = 0x38;          // 8bits

        public static int convert( String value )
        {
            if( value.equals("7bits") ) {
                return k7bit;
            } else
                if( value.equals("8bits") ) {
                    return k8bit;
                }

            return 0;
        }
        public static String convert( int value )
        {
            if( k7bit == value ) {
                return "7bits";
            } else
                if( k8bit == value ) {
                    return "8bits";
                }

            return "";
        }
    }

    public static class SelectionOfParity
    {
        public static String getKeyBase()
        {
            return JSONKeyInterfaceSerial.getKeyBase() + JSONKey.getSeparator() + "SelectionOfParity";
        }
        public static String getKey()
        {
            return JSONKeyInterfaceSerial.getKey() + JSONKey.getSeparator() + "SelectionOfParity";
        }

        /**
         * kOdd starts at 0x31 and kEven is 0x32. 0x30 is not listed in this class, so
         * convert(0x30) returns an empty string.
         */
        static public int  kOdd = 0x31;            // Odd
        static public int  kEven = 0x32;           // Even

        public static int convert( String value )
        {
            if( value.equals("Odd") ) {
                return kOdd;
            } else
                if( value.equals("Even") ) {
                    return kEven;
                }

            return 0;
        }
        public static String convert( int value )
        {
            if( kOdd == value ) {
                return "Odd";
            } else
                if( kEven == value ) {
                    return "Even";
                }

            return "";
        }
    }
    public static class DateReceptionError
    {
        public static String getKeyBase()
        {
            return JSONKeyInterfaceSerial.getKeyBase() + JSONKey.getSeparator() + "DateReceptionError";
        }
        public static String getKey()
        {
            return JSONKeyInterfaceSerial.getKey() + JSONKey.getSeparator() + "DateReceptionError";
        }

        /**
         * The first text contains literal single quotes; \' is the same as a plain ' inside a Java
         * string. Unknown text returns 0, which is also the code for "Prints '?'", so unrecognised
         * input is read as that option.
         */
        public static int convert( String value )
        {
            if( value.equals("Prints \'?\'") ) {
                return 0x00;
            } else
                if( value.equals("Ignored") ) {
                    return 0x01;
                }

            return 0;
        }
        public static String convert( int value )
        {
            if( 0x00 == value ) {
                return "Prints \'?\'";
            } else
                if( 0x01 == value ) {
                    return "Ignored";
                }

            return "";
        }
    }
}
