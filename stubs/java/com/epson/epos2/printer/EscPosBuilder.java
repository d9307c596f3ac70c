// Stand-in part of the printer SDK: turns the add* calls of Printer and HybridPrinter into ESC/POS command bytes.
package com.epson.epos2.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.epson.epos2.Epos2Exception;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

class EscPosBuilder {
    private static final int ESC = 0x1B;
    private static final int GS = 0x1D;
    /** Error correction levels as the app passes them: PDF417 0..8, QR L M Q H 9..12, 13 the symbol's default. */
    private static final int LEVEL_QR_L = 9;
    private static final int LEVEL_QR_M = 10;
    private static final int LEVEL_QR_H = 12;
    private static final int LEVEL_DEFAULT = 13;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    byte[] toByteArray() {
        return buffer.toByteArray();
    }

    void clear() {
        buffer.reset();
    }

    private void put(int... bytes) {
        for (int b : bytes) {
            buffer.write(b);
        }
    }

    private void put(byte[] bytes) {
        buffer.write(bytes, 0, bytes.length);
    }

    /**
     * PARAM_DEFAULT becomes the default before the range check. So feedLine(PARAM_DEFAULT) sends
     * ESC d 1, and feedLine(300) throws ERR_PARAM.
     */
    private static int value(int value, int defaultValue, int min, int max) throws Epos2Exception {
        int v = value == Printer.PARAM_DEFAULT ? defaultValue : value;
        if (v < min || v > max) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        return v;
    }

    /** Text goes out as UTF-8; sendData selects that encoding first (FS ( C). */
    void text(String data) throws Epos2Exception {
        if (data == null) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        put(data.getBytes(StandardCharsets.UTF_8));
    }

    void align(int align) throws Epos2Exception {
        put(ESC, 'a', value(align, 0, 0, 2));
    }

    void feedLine(int lines) throws Epos2Exception {
        put(ESC, 'd', value(lines, 1, 0, 255));
    }

    void feedUnit(int units) throws Epos2Exception {
        put(ESC, 'J', value(units, 30, 0, 255));
    }

    void lineSpace(int space) throws Epos2Exception {
        put(ESC, '3', value(space, 30, 0, 255));
    }

    /** 0 cuts where the paper stands; any other type feeds to the cutter first. */
    void cut(int type) throws Epos2Exception {
        if (value(type, 1, 0, 255) == 0) {
            put(GS, 'V', 49);
        } else {
            put(GS, 'V', 66, 0);
        }
    }

    /** Drawer 0 is connector pin 2, drawer 1 pin 5; time is the pulse length in 100 ms steps (1..5). */
    void pulse(int drawer, int time) throws Epos2Exception {
        // ESC p counts in 2 ms units, so time 1 gives t1 50 (100 ms on) and t2 100 (200 ms off).
        int t = value(time, 1, 1, 5) * 50;
        put(ESC, 'p', value(drawer, 0, 0, 1), t, t * 2);
    }

    void font(int font) throws Epos2Exception {
        put(ESC, 'M', value(font, 0, 0, 4));
    }

    void size(int width, int height) throws Epos2Exception {
        // Width 2, height 3 packs to (1 << 4) | 2 = 0x12.
        put(GS, '!', (value(width, 1, 1, 8) - 1) << 4 | (value(height, 1, 1, 8) - 1));
    }

    /** reverse, underline, bold and color as 0/1 each. */
    void style(int reverse, int underline, int bold, int color) throws Epos2Exception {
        put(GS, 'B', value(reverse, 0, 0, 1));
        put(ESC, '-', value(underline, 0, 0, 1));
        put(ESC, 'E', value(bold, 0, 0, 1));
        put(ESC, 'r', value(color, 1, 1, 4) - 1);
    }

    void logo(int key1, int key2) throws Epos2Exception {
        put(GS, '(', 'L', 6, 0, 48, 69, value(key1, 32, 32, 126), value(key2, 32, 32, 126), 1, 1);
    }

    /** Barcode types 0..15 as the app numbers them: UPC-A, UPC-E, EAN13, JAN13, EAN8, JAN8, CODE39, ITF, CODABAR, CODE93, CODE128, GS1-128, GS1 DataBar (4 kinds). */
    void barcode(String data, int type, int hri, int font, int width, int height) throws Epos2Exception {
        final int[] kind = {65, 66, 67, 67, 68, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78};
        if (data == null || type < 0 || type >= kind.length) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        byte[] bytes = data.getBytes(StandardCharsets.US_ASCII);
        if (bytes.length > 255) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        put(GS, 'H', value(hri, 0, 0, 3));
        put(GS, 'f', value(font, 0, 0, 4));
        put(GS, 'w', value(width, 3, 2, 6));
        put(GS, 'h', value(height, 162, 1, 255));
        put(GS, 'k', kind[type], bytes.length);
        put(bytes);
    }

    /** Symbol types as the app numbers them: 0/1 PDF417, 2/3 QR model 1/2, 4..8 MaxiCode modes 2..6, others GS1 DataBar. */
    void symbol(String data, int type, int level, int width, int height, int size) throws Epos2Exception {
        if (data == null || type < 0) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        int cn;
        if (type <= 1) {
            cn = 48;
            symbolFunction(cn, 65, value(width, 0, 0, 30));
            symbolFunction(cn, 66, value(height, 0, 0, 90));
            symbolFunction(cn, 67, value(width, 3, 2, 8));
            symbolFunction(cn, 68, value(height, 3, 2, 8));
            symbolFunction(cn, 69, 48, level == Printer.PARAM_DEFAULT || level == LEVEL_DEFAULT ? 1 : level);
            symbolFunction(cn, 70, type);
        } else if (type <= 3) {
            cn = 49;
            symbolFunction(cn, 65, type == 2 ? 49 : 50, 0);
            symbolFunction(cn, 67, value(width, 3, 1, 16));
            // Level 9 gives 48 and 12 gives 51; 13 or PARAM_DEFAULT picks 10, sent as 49.
            symbolFunction(cn, 69, value(level == LEVEL_DEFAULT ? Printer.PARAM_DEFAULT : level, LEVEL_QR_M, LEVEL_QR_L, LEVEL_QR_H) - LEVEL_QR_L + 48);
        } else if (type <= 8) {
            cn = 50;
            symbolFunction(cn, 65, type - 2 + 48);
        } else {
            cn = 51;
            symbolFunction(cn, 67, value(width, 2, 2, 8));
        }
        // The length also counts cn, fn and m: 300 data bytes give 303, sent as 0x2F then 1.
        int length = bytes.length + 3;
        put(GS, '(', 'k', length & 0xFF, length >> 8, cn, 80, 48);
        put(bytes);
        symbolFunction(cn, 81, 48);
    }

    private void symbolFunction(int cn, int fn, int... parameters) {
        int length = parameters.length + 2;
        put(GS, '(', 'k', length, 0, cn, fn);
        put(parameters);
    }

    /** The area x,y,width,height of the bitmap as a 1-bit raster image (GS v 0); darker than the brightness-scaled middle prints. */
    void image(Bitmap bitmap, int x, int y, int width, int height, double brightness) throws Epos2Exception {
        if (bitmap == null || x < 0 || y < 0 || width <= 0 || height <= 0
                || x + width > bitmap.getWidth() || y + height > bitmap.getHeight()) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        double gamma = brightness == Printer.PARAM_DEFAULT ? 1.0 : brightness;
        if (gamma < 0.1 || gamma > 10.0) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        // Rows are padded to whole bytes: width 10 takes 2 bytes, with the last 6 bits left blank.
        int rowBytes = (width + 7) / 8;
        put(GS, 'v', '0', 0, rowBytes & 0xFF, rowBytes >> 8, height & 0xFF, height >> 8);
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < rowBytes; column++) {
                int dots = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int px = column * 8 + bit;
                    if (px < width) {
                        int color = bitmap.getPixel(x + px, y + row);
                        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color)
                                + 0.114 * Color.blue(color)) / 255.0;
                        double alpha = Color.alpha(color) / 255.0;
                        luminance = 1.0 - alpha * (1.0 - luminance);
                        // Transparency is blended toward white first. With gamma 1, a pixel prints
                        // below luminance 0.5; a larger gamma raises the value, so fewer dots
                        // print.
                        if (Math.pow(luminance, 1.0 / gamma) < 0.5) {
                            dots |= 0x80 >> bit;
                        }
                    }
                }
                put(dots);
            }
        }
    }

    void command(byte[] data) throws Epos2Exception {
        if (data == null) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        put(data);
    }

    void pageBegin() {
        put(ESC, 'L');
    }

    /** FF prints the page and returns to standard mode. */
    void pageEnd() {
        put(0x0C);
    }

    void pageArea(int x, int y, int width, int height) throws Epos2Exception {
        if (x < 0 || y < 0 || width <= 0 || height <= 0) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        put(ESC, 'W', x & 0xFF, x >> 8, y & 0xFF, y >> 8, width & 0xFF, width >> 8, height & 0xFF, height >> 8);
    }

    void pageDirection(int direction) throws Epos2Exception {
        put(ESC, 'T', value(direction, 0, 0, 3));
    }

    void pagePosition(int x, int y) throws Epos2Exception {
        if (x < 0 || y < 0) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        put(ESC, '$', x & 0xFF, x >> 8);
        put(GS, '$', y & 0xFF, y >> 8);
    }
}
