/*
 * Builds the path-style key strings for the interface section of the settings document and
 * translates each interface setting between its text form and its integer code. The outer class
 * supplies the section key. Each nested class appends its own name through JSONKey.getSeparator():
 * getKeyBase gives a path rooted at "Interface", and getKey gives the full path that also begins
 * with JSONKeySetting.getKey(). Paired convert overloads map text to code and code back to text,
 * and several classes have a package-level getDefault that picks its default by calling
 * convert(int). No state is kept and every method is static, so calls can come in any order.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyInterface
{
    /**
     * Gives the section name alone, with no parent prefix, so nested classes can build relative
     * paths from it.
     */
    public static String getKeyBase()
    {
        return "Interface";
    }
    /**
     * Gives the full path: the setting root from JSONKeySetting, the separator, then "Interface".
     * With root R and separator S the result is R + S + "Interface".
     */
    public static String getKey()
    {
        return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
    }

    //==============================================================================
    // 公開クラス
    //==============================================================================

    public static class MainInterfaceSelect
    {
        /**
         * Gives the relative path "Interface" + S + "MainInterfaceSelect". It is built from the
         * outer getKeyBase, so renaming the section carries down here. getKey below builds the
         * same tail from the full root.
         */
        public static String getKeyBase()
        {
            return JSONKeyInterface.getKeyBase() + JSONKey.getSeparator() + "MainInterfaceSelect";
        }
        public static String getKey()
        {
            return JSONKeyInterface.getKey() + JSONKey.getSeparator() + "MainInterfaceSelect";
        }

        /**
         * Tries exact, case-sensitive equals comparisons from top to bottom, and value must not be
         * null because value.equals would throw NullPointerException. Several codes share a low
         * byte and differ only in the next byte: "UIB" is 0x001, "Serial" is 0x101 and "Com" is
         * 0x201. Cutting the code down to one byte would make them collide.
         */
        static public int convert( String value )
        {

            if( value.equals("AutoInterface") ) {
                return 0x00000000;
            } else

                if( value.equals("UIB") ) {
                    return 0x00000001;
                } else
                if( value.equals("Serial") ) {
                    return 0x00000101;
                } else
                    if( value.equals("Com") ) {
                        return 0x00000201;
                    } else
                        if( value.equals("USB") ) {
                            return 0x00000002;
                        } else
                            if( value.equals("USB-A Device Charging") ) {
                                return 0x00000103;
                            } else
                                if( value.equals("Bluetooth") ) {
                                    return 0x00000004;
                                } else
                                    if( value.equals("Ether/WiFi") ) {
                                        return 0x00000006;
                                    } else
                                        if( value.equals("WiFi") ) {
                                            return 0x00000106;
                                        } else
                                            if( value.equals("USB-PD") ) {
                                                return 0x00000008;
                                            } else
                                                if( value.equals("NoMainInterface") ) {
                                                    return 0x00000020;
                                                }

            // Any text not in the table reaches this line, so -1 marks an unknown selection; none
            // of the listed codes is negative.
            return -1;
        }
        /**
         * Reverses the lookup above. The int is widened to long for each comparison, which does
         * not change which branch matches. For example, 0x106 (262) returns "WiFi" while 0x006
         * returns "Ether/WiFi".
         */
        static public String convert( int value)
        {
            if( value == 0x00000000L ) {
                return "AutoInterface";
            } else
                if( 0x00000001L == value ) {
                    return "UIB";
                } else
                    if( 0x00000101L == value ) {
                        return "Serial";
                    } else
                        if( 0x00000201L == value ) {
                            return "Com";
                        } else
                            if( 0x00000002L == value ) {
                                return "USB";
                            } else
                                if( 0x00000103L == value ) {
                                    return "USB-A Device Charging";
                                } else
                                    if( 0x00000004L == value ) {
                                        return "Bluetooth";
                                    } else
                                        if( 0x00000006L == value ) {
                                            return "Ether/WiFi";
                                        } else
                                            if( 0x00000106L == value ) {
                                                return "WiFi";
                                            } else
                                                if( 0x00000008L == value ) {
                                                    return "USB-PD";
                                                } else
                                                    if( 0x00000020L == value ) {
                                                        return "NoMainInterface";
                                                    }

            // Codes outside the table give null, not a string, so callers have to check the result
            // before using it.
            return null;
        }
    }

    /**
     * Text values of the form "<n>sec" map to the number n itself.
     */
    public static class InterfaceSwitchWaitTime
    {

        public static String getKeyBase()
        {
            return JSONKeyInterface.getKeyBase() + JSONKey.getSeparator() + "InterfaceSwitchWaitTime";
        }
        public static String getKey()
        {
            return JSONKeyInterface.getKey() + JSONKey.getSeparator() + "InterfaceSwitchWaitTime";
        }

        /**
         * Accepts only 1 to 10 and 60. "60sec" returns 0x3C, which is 60 in decimal, so every code
         * equals the seconds in its text. Any other text, such as "11sec" or "1 sec", falls
         * through to -1. value must not be null.
         */
        public static int convert(String value )
        {
            if( value.equals("1sec") ) {
                return 1;
            } else
                if( value.equals("2sec") ) {
                    return 2;
                } else
                    if( value.equals("3sec") ) {
                        return 3;
                    } else
                        if( value.equals("4sec") ) {
                            return 4;
                        } else
                            if( value.equals("5sec") ) {
                                return 5;
                            } else
                                if( value.equals("6sec") ) {
                                    return 6;
                                } else
                                    if( value.equals("7sec") ) {
                                        return 7;
                                    } else
                                        if( value.equals("8sec") ) {
                                            return 8;
                                        } else
                                            if( value.equals("9sec") ) {
                                                return 9;
                                            } else
                                                if( value.equals("10sec") ) {
                                                    return 10;
                                                } else
                                                    if( value.equals("60sec") ) {
                                                        return 0x0000003C;
                                                    }

            return -1;
        }
        /**
         * Reverses the lookup. 0x3C, which equals 60, gives "60sec", and any value not in the
         * table, including 11 to 59, returns null.
         */
        public static String convert( int value)
        {
            if( 1 == value ) {
                return "1sec";
            } else
                if( 2 == value ) {
                    return "2sec";
                } else
                    if( 3 == value ) {
                        return "3sec";
                    } else
                        if( 4 == value ) {
                            return "4sec";
                        } else
                            if( 5 == value ) {
                                return "5sec";
                            } else
                                if( 6 == value ) {
                                    return "6sec";
                                } else
                                    if( 7 == value ) {
                                        return "7sec";
                                    } else
                                        if( 8 == value ) {
                                            return "8sec";
                                        } else
                                            if( 9 == value ) {
                                                return "9sec";
                                            } else
                                                if( 10 == value ) {
                                                    return "10sec";
                                                } else
                                                    if( 0x0000003C == value ) {
                                                        return "60sec";
                                                    }

            return null;
        }
    }

    /**
     * Uses its own code table, separate from MainInterfaceSelect, so the same text can map to a
     * different code. "UIB" is 0x00 here but 0x01 there, and "USB-A Device Charging" is 0x03 here
     * but 0x103 there.
     */
    public static class InterfaceSelect
    {
        public static String getKeyBase()
        {
            return JSONKeyInterface.getKeyBase() + JSONKey.getSeparator() + "InterfaceSelect";
        }
        public static String getKey()
        {
            return JSONKeyInterface.getKey() + JSONKey.getSeparator() + "InterfaceSelect";
        }

        /**
         * Uses exact-match comparisons tried in order; value must not be null.
         */
        public static int convert( String value )
        {
            if( value.equals("UIB") ) {
                return 0x00000000;
            } else
                if( value.equals("BuildInUSB") ) {
                    return 0x00000001;
                } else
                    if( value.equals("EtherOrWiFi") ) {
                        return 0x00000002;
                    } else
                        if( value.equals("USB-A Device Charging") ) {
                            return 0x00000003;
                        } else
                            if( value.equals("Com") ) {
                                return 0x00000005;
                            } else
                                if( value.equals("USB-PD") ) {
                                    return 0x00000008;
                                } else
                                    if( value.equals("AutoSelect") ) {
                                        return 0x00000020;
                                    } else
                                        if( value.equals("AllInterface") ) {
                                            return 0x00000041;
                                        } else
                                            if( value.equals("AllInterface except BT") ) {
                                                return 0x0000007F;
                                            } else
                                                if( value.equals("UART") ) {
                                                    // As a Java int, 0xFFFFFFFF equals -1. That is the
                                                    // same value returned below for text that matches
                                                    // nothing, so a -1 result alone does not tell "UART"
                                                    // apart from unknown text.
                                                    return 0xFFFFFFFF;
                                                } else
                                                    if( value.equals("Bluetooth") ) {
                                                        return 0x00000300;
                                                    }

            return -1;
        }
        /**
         * Reverses the lookup. Because 0xFFFFFFFF is -1, convert(-1) returns "UART", and unlisted
         * codes such as 4 return null.
         */
        public static String convert( int value )
        {

            if( 0x00000000 == value ) {
                return "UIB";
            } else
                if( 0x00000001 == value ) {
                    return "BuildInUSB";
                } else
                    if( 0x00000002 == value ) {
                        return "EtherOrWiFi";
                    } else
                        if( 0x00000003 == value ) {
                            return "USB-A Device Charging";
                        } else
                            if( 0x00000005 == value ) {
                                return "Com";
                            } else
                                if( 0x00000008 == value ) {
                                    return "USB-PD";
                                } else
                                    if( 0x00000020 == value ) {
                                        return "AutoSelect";
                                    } else
                                        if( 0x00000041 == value ) {
                                            return "AllInterface";
                                        } else
                                            if( 0x0000007F == value ) {
                                                return "AllInterface except BT";
                                            } else
                                                if( 0xFFFFFFFF == value ) {
                                                    return "UART";
                                                } else
                                                    if( 0x00000300 == value ) {
                                                        return "Bluetooth";
                                                    }

            return null;
        }
    }

    /**
     * Two-state flag stored as 0 or 1, with the text "Invalid" or "Valid".
     */
    public static class ErrorSignal
    {
        public static String getKey()
        {
            return JSONKeyInterface.getKey() + JSONKey.getSeparator() + "ErrorSignal";
        }

        /**
         * Unrecognised text returns 0, the same code as "Invalid", so the result cannot flag bad
         * input. value must not be null.
         */
        public static int convert( String value )
        {
            if( value.equals("Invalid") ) {
                return  0;
            }

            if( value.equals("Valid") )   {
                return 1;
            }

            return 0;
        }
        /**
         * Any code other than 0 or 1 gives an empty string, not null.
         */
        public static String convert( int value )
        {
            if( value == 0 ) {
                return "Invalid";
            }

            if( 1 == value ) {
                return "Valid";
            }

            return "";
        }

        /**
         * The default comes from convert(1), so it is "Valid". Changing the table above changes
         * the default with it.
         */
        static String getDefault() { return convert(1) ; }
    }

    /**
     * Uses the same 0/1 "Invalid"/"Valid" mapping as ErrorSignal, but its int-to-text convert is
     * package-private.
     */
    public static class PaperEndSignal
    {
        public static String getKey()
        {
            return JSONKeyInterface.getKey() + JSONKey.getSeparator() + "PaperEndSignal";
        }

        static public int convert( String value )
        {
            if( value.equals("Invalid") ) {
                return 0;
            }

            if( value.equals("Valid") ) {
                return 1;
            }

            // Unknown text falls back to 0, the same code as "Invalid".
            return  0;
        }
        static String convert( int value )
        {
            if( value == 0 ) {
                return "Invalid";
            }

            if( 1 == value ) {
                return "Valid";
            }

            return "";
        }
        /**
         * Calls convert(1), so the default text is "Valid".
         */
        static String getDefault() { return convert(1) ; }
    }

    /**
     * Maps "256byte" to 0 and "138byte" to 1, so the codes are positions in the list, not the byte
     * counts.
     */
    public static class BusyCancelCondition
    {
        public static String getKey()
        {
            return JSONKeyInterface.getKey() + JSONKey.getSeparator() + "BusyCancelCondition";
        }
        static public int convert( String value )
        {
            if( value.equals("256byte") ) {
                return 0;
            }

            if( value.equals("138byte") ) {
                return 1;
            }

            // Unknown text yields 0, which reads back as "256byte", the same text getDefault
            // returns.
            return  0;
        }
        static String convert( int value )
        {
            if( value == 0 ) {
                return "256byte";
            }

            if( 1 == value ) {
                return "138byte";
            }

            return "";
        }

        /**
         * Calls convert(0), so the default is "256byte".
         */
        static String getDefault() { return convert(0) ; }
    }

    /**
     * Two-valued setting: unknown text and the default both resolve to code 0, which is
     * "BufferFull+Offline".
     */
    public static class BusyCondition
    {
        public static String getKey()
        {
            return JSONKeyInterface.getKey() + JSONKey.getSeparator() + "BusyCondition";
        }
        static public int convert( String value )
        {
            if( value.equals("BufferFull+Offline") ) {
                return 0;
            }

            if( value.equals("BufferFull") ) {
                return 1;
            }

            return 0;
        }
        public static String convert( int value )
        {
            if( value == 0 ) {
                return "BufferFull+Offline";
            }

            if( 1 == value ) {
                return "BufferFull";
            }

            return "";
        }

        static String getDefault() { return convert(0) ; }
    }

    /**
     * Three choices coded 0, 1 and 2 in the order "4K", "45byte", "128K"; the code is a position
     * in the list, not a size.
     */
    public static class ReceiveBufferSize
    {
        public static String getKey()
        {
            return JSONKeyInterface.getKey() + JSONKey.getSeparator() + "ReceiveBufferSize";
        }

        public static int convert( String value )
        {
            if( value.equals("4K") ) {
                return 0;
            }

            if( value.equals("45byte") ) {
                return 1;
            }

            if( value.equals("128K") ) {
                return 2;
            }

            // Unknown text returns 0 and so reads back as "4K", which is also the default.
            return 0;
        }
        public static String convert( int value )
        {
            if( value == 0 ) {
                return "4K";
            }

            if( 1 == value ) {
                return "45byte";
            }

            if( 2 == value ) {
                return "128K";
            }

            return "";
        }

        static String getDefault() { return convert(0) ; }
    }

    /**
     * Holds only a key. The on/off value is handled by the nested Active class, whose key is the
     * full Interface path + S + "USB2LAN" + S + "Active".
     */
    public static class USB2LAN
    {
        public static String getKey()
        {
            return JSONKeyInterface.getKey() + JSONKey.getSeparator() + "USB2LAN";
        }
        public static class Active
        {
            public static String getKey()
            {
                return USB2LAN.getKey() + JSONKey.getSeparator() + "Active";
            }

        /**
         * These convert methods and getDefault belong to Active, not to USB2LAN. "OFF" is 0, "ON"
         * is 1, and any other text is 0.
         */
        static public int convert( String value )
        {
            if( value.equals("OFF") ) {
                return 0;
            }

            if( value.equals("ON") ) {
                return 1;
            }

            return 0;
        }
        /**
         * Codes other than 0 and 1 give an empty string.
         */
        static public String convert( int value )
        {
            if( value == 0 ) {
                return "OFF";
            }

            if( 1 == value ) {
                return "ON";
            }

            return "";
        }

        /**
         * Calls convert(0), so the default is "OFF".
         */
        static String getDefault() {
            return convert(0);
        }
    }
    }

    /**
     * Uses the same "Invalid" 0 / "Valid" 1 mapping as ErrorSignal, but with a different default.
     */
    public static class StartupDisplay
    {
        public static String getKey()
        {
            return JSONKeyInterface.getKey() + JSONKey.getSeparator() + "StartupDisplay";
        }

        static public int convert( String value )
        {
            if( value.equals("Invalid") ) {
                return 0;
            }

            if( value.equals("Valid") ) {
                return 1;
            }

            return  0;
        }
        static public String convert( int value )
        {
            if( value == 0 ) {
                return "Invalid";
            }

            if( 1 == value ) {
                return "Valid";
            }

            return "";
        }

        /**
         * Calls convert(0), so the default is "Invalid", unlike ErrorSignal and PaperEndSignal,
         * whose default is "Valid".
         */
        static String getDefault() { return convert(0) ; }
    }
}
