/*
 * Integer codes for how a printer response is received or what it reports, used as the type of
 * ResponseData, which starts at XON_XOFF. NO_RESPONSE is negative and ERROR stands apart at 100,
 * so neither collides with the consecutive codes 0 to 9.
 */
package com.epson.tmutility.library.communication;

public class ResponseType {

    public static final int NO_RESPONSE  = -1;  // No response
    public static final int XON_XOFF     = 0;// XON_XOFF method
    public static final int DLE_EOT      = 1;// DLE_EOT method
    public static final int ASB          = 2; // RS232C AUTO STATUS BACK(ASB)
    public static final int BLOCK        = 3; // Block communication
    public static final int NORMAL       = 4; // Fixed length by response code
    public static final int BAT_STATUS   = 5;// Check the remaining amount of the battery
    public static final int INK_STATUS   = 6;// Check information of ink cartridge
    public static final int EXT_ASB_STATUS = 7;  // RS232C external Auto Status Back
    public static final int OTHER_STATUS = 8;// Status not listed above
    public static final int BINARY       = 9;// Binary file
    public static final int ERROR        = 100;
}
