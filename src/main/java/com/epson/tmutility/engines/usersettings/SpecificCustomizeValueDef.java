/*
 * Three byte ids that the engines here don't reference; SpecificCustomizeValueEngine takes such
 * ids as plain byte arguments.
 */
package com.epson.tmutility.engines.usersettings;

public class SpecificCustomizeValueDef {

    public static final byte AUTO_CUTTER_ERROR        = 0x02;
    public static final byte BARCODE_SCANNER = 0x06;
    public static final byte MultipleLanguage = 0x01;

}
