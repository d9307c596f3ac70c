// Stand-in for the native zlib library (utilZip-lib) behind ZlibUtil: java.util.zip inflates.
package com.epson.tmutility.library.ziplib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates zlib data. With a null destData only the inflated length is stored in retSize[0]; otherwise
 * up to destSize bytes are inflated into destData and their count stored. Corrupt data gives false.
 */
@Implements(value = ZlibUtil.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowZlibUtil {

    @Implementation
    protected boolean decompress(byte[] srcData, long srcSize, byte[] destData, long destSize, long[] retSize) {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(srcData, 0, (int) Math.min(srcSize, srcData.length));
            if (destData != null) {
                retSize[0] = inflater.inflate(destData, 0, (int) Math.min(destSize, destData.length));
                return true;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            while (!inflater.finished()) {
                int count = inflater.inflate(chunk);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(chunk, 0, count);
            }
            retSize[0] = out.size();
            return true;
        } catch (DataFormatException e) {
            retSize[0] = 0;
            return false;
        } finally {
            inflater.end();
        }
    }
}
