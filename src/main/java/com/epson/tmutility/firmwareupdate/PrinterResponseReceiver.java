/*
 * Reads one printer response byte by byte and uses the first byte to decide how many more bytes
 * belong to it. XON/XOFF, DLE EOT and normal responses are one byte and ASB is four. A block is
 * read up to a NUL byte, which is answered with ACK. Any short read or short write returns an
 * empty array.
 */
package com.epson.tmutility.firmwareupdate;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PrinterResponseReceiver {
    public enum StatusType {
        XON_XOFF, DLEEOT, ASB, BLOCK, NORMAL, ERROR
    }

    private static final byte[] COMMAND_ACK = { 0x06, };

    public static final int TIMEOUT_DEDAULT = 10000;

    private PrinterResponseReceiver() { }

    public static StatusType statusTypeOf(byte[] response) {
        // -1 is the byte 0xFF.
        if( (response == null) || (response.length == 0) || (response[0] == -1)) {
            return StatusType.ERROR;
        }
        // Tested first because 0x11 and 0x13 would otherwise match the BLOCK mask, since 0x11 &
        // 0x91 == 0x11.
        if( (response[0] == 0x11) || (response[0] == 0x13)) {
            return StatusType.XON_XOFF;
        }
        // Examples: 0x14 & 0x93 = 0x10 gives ASB, and 0x12 gives DLEEOT. A byte with bit 7 set
        // stays negative after sign extension, so it never matches these masks and falls through
        // to NORMAL.
        if((response[0] & (byte)0x93) == 0x12) {
            return StatusType.DLEEOT;
        }
        if(((response[0] & (byte)0x93) == 0x10)) {
            return StatusType.ASB;
        }
        if(((response[0] & (byte)0x91) == 0x11)) {
            return StatusType.BLOCK;
        }
        return StatusType.NORMAL;
    }

    public static byte[] receive(EpsonIo epsonIo)
            throws EpsonIoException {
        return receive(epsonIo, TIMEOUT_DEDAULT);
    }

    public static byte[] receive(EpsonIo epsonIo, int timeout)
            throws EpsonIoException {
        byte[] tempBuffer = new byte[1];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            int readLen;
            readLen = epsonIo.read(tempBuffer, 0, 1, timeout);
            if(readLen != 1) {
                return new byte[0];
            }
            byteArrayOutputStream.write(tempBuffer);
            switch(statusTypeOf(tempBuffer)) {
                case XON_XOFF:
                    // no action
                    break;
                case DLEEOT:
                    // no action
                    break;
                case ASB:
                    // Three more bytes after the first, four in all.
                    for(int i=1;i<4;i++) {
                        readLen = epsonIo.read(tempBuffer, 0, 1, timeout);
                        if(readLen != 1) {
                            return new byte[0];
                        }
                        byteArrayOutputStream.write(tempBuffer);
                    }
                    break;
                case BLOCK:
                    do {
                        readLen = epsonIo.read(tempBuffer, 0, 1, timeout);
                        if(readLen != 1) {
                            return new byte[0];
                        }
                        // The NUL ends the block and is not stored. The ACK is sent back, and a
                        // short ACK write discards the whole response; readLen is reused here for
                        // the write count.
                        if(tempBuffer[0] == 0x0) {
                            readLen = epsonIo.write(COMMAND_ACK, 0, COMMAND_ACK.length,
                                    timeout);
                            if(readLen != COMMAND_ACK.length) {
                                return new byte[0];
                            }
                            break;
                        }
                        byteArrayOutputStream.write(tempBuffer);
                    } while(true);
                    break;
                case NORMAL:
                    // no action
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }

        // Holds the first byte plus any bytes read after it; for a block the closing NUL is left
        // out.
        byte[] result = byteArrayOutputStream.toByteArray();

        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
