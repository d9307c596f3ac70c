// Stand-in for the native logo converter (tmutility-lib/tmlogoimage) behind TMLogoImage.
package com.epson.tmutility.library.tmutilitylib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Turns the BGR24 rows that TMLogoImage hands over into logo data, one bit a dot, 1 = black, the
 * leftmost or topmost dot in the high bit. A dot is black when its luminance is below half. The sizes
 * are those of TMLogoImage.getRequiredLogoDataSize:
 * 1 MONO_TMT: raster rows of (width+7)/8 bytes, as GS ( L / GS 8 L take them;
 * 2 MONO_TMU: columns, as FS q takes them: for each of the (width+7)/8*8 dot columns, (height+7)/8
 *   bytes from the top;
 * 3 GRAY4BIT: four raster planes of a 4-bit darkness (0 white .. 15 black), its most significant bit
 *   first.
 */
@Implements(value = TMLogoImage.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowTMLogoImage {
    private static final int SUCCESS = 0;
    private static final int ERR_PARAM = 1;

    @Implementation
    protected int tmlogoGetLogoData(byte[] imageBuf, int width, int height, int logo_mode,
                                    byte[] logoDataBuf, int logoDataBufByte, int[] logoDataByte) {
        if (imageBuf == null || logoDataBuf == null || logoDataByte == null || width < 1 || height < 1
                || imageBuf.length < width * 3 * height) {
            return ERR_PARAM;
        }
        int rowBytes = (width + 7) / 8;
        int size;
        if (logo_mode == 1) {
            size = rowBytes * height;
        } else if (logo_mode == 2) {
            size = rowBytes * ((height + 7) / 8) * 8;
        } else if (logo_mode == 3) {
            size = rowBytes * 4 * height;
        } else {
            return ERR_PARAM;
        }
        if (logoDataBufByte < size || logoDataBuf.length < size) {
            return ERR_PARAM;
        }
        java.util.Arrays.fill(logoDataBuf, 0, size, (byte) 0);
        int columnBytes = (height + 7) / 8;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = (y * width + x) * 3;
                int luminance = (114 * (imageBuf[p] & 0xFF) + 587 * (imageBuf[p + 1] & 0xFF) + 299 * (imageBuf[p + 2] & 0xFF)) / 1000;
                if (logo_mode == 1 && luminance < 128) {
                    logoDataBuf[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                } else if (logo_mode == 2 && luminance < 128) {
                    logoDataBuf[x * columnBytes + y / 8] |= (byte) (0x80 >> (y % 8));
                } else if (logo_mode == 3) {
                    int darkness = ((255 - luminance) * 15 + 127) / 255;
                    for (int plane = 0; plane < 4; plane++) {
                        if ((darkness & (8 >> plane)) != 0) {
                            logoDataBuf[(plane * height + y) * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                        }
                    }
                }
            }
        }
        logoDataByte[0] = size;
        return SUCCESS;
    }
}
