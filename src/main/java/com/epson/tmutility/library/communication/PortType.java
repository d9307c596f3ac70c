/*
 * Integer port kinds stored in PortInfo and converted to SDK device types by EpsonIoController;
 * TCPS selects the authenticated open path.
 */
package com.epson.tmutility.library.communication;

public class PortType {

    public static final int    ANY             = -1; // Unspecified (Search all the interfaces)
    public static final int    TCP             = 0;// TCP/IP port no auth code
    public static final int    BLUETOOTH       = 1;// Bluetooth port
    public static final int    USB             = 2;// USB port
    public static final int    TCPS            = 3;// TCP/IP port with auth code
}
