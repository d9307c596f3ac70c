/*
 * Each method returns a new array built only from its arguments, and no state is kept between
 * calls.
 */
package com.epson.tmutility.common.utility;

/**
 * Raw ESC/POS commands that the print jobs add to the printer's command buffer.
 */
public class PrintUtil {

    /**
     * GS v 0: a raster image of white dots only, which feeds the paper by its height without
     * printing anything.
     * @param width  image width in dots, rounded up to whole bytes
     * @param height image height in dots
     */
    public static byte[] getBlankImage(int width, int height) {
        int widthBytes = (width + 7) / 8;
        // Example: width 50 and height 300 give 7 bytes per row (50 rounded up to 56 dots) and an
        // array of 8 + 7 * 300 = 2108 bytes.
        byte[] command = new byte[8 + widthBytes * height];
        command[0] = 0x1D;
        command[1] = 0x76;
        command[2] = 0x30;
        command[3] = 0x00;
        // Both sizes are written low byte first, so height 300 becomes the bytes 44, 1.
        command[4] = (byte) (widthBytes & 0xFF);
        command[5] = (byte) ((widthBytes >> 8) & 0xFF);
        command[6] = (byte) (height & 0xFF);
        command[7] = (byte) ((height >> 8) & 0xFF);
        // The image data stays 0, so no dot is printed.
        return command;
    }

    /**
     * GS V A n: feeds the paper to the cutting position plus n dots, then cuts it fully.
     */
    public static byte[] getCutCommand(byte feed) {
        return getCutCommand(feed, 0);
    }

    /**
     * GS V m n: feeds the paper to the cutting position plus n dots, then cuts it.
     * @param feed    extra feed n in dots
     * @param cutType 0: full cut (m = 'A'), 1: partial cut (m = 'B')
     */
    public static byte[] getCutCommand(byte feed, int cutType) {
        // Any cutType other than 1 gives a full cut. For example, getCutCommand((byte) 3) returns
        // 1D 56 41 03.
        byte function = (cutType == 1) ? (byte) 0x42 : (byte) 0x41;
        return new byte[]{0x1D, 0x56, function, feed};
    }
}
