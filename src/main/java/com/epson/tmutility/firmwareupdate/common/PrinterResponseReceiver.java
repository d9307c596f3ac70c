/*
 * Reads one printer reply through EpsonIoWrapper and classifies it by its first byte. receive
 * makes one read of up to 1024 bytes and passes that buffer to statusTypeOf to decide whether to
 * read more. Block replies are read until a trailing NUL, acknowledged, and returned without the
 * NUL. ASB replies are read until four bytes arrive, and other replies are returned as read.
 */
package com.epson.tmutility.firmwareupdate.common;

import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.library.epossdk.EpsonIoWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PrinterResponseReceiver {

    /**
     * Milliseconds per read and write, used by the one-argument receive.
     */
    public static final int TIMEOUT_DEDAULT = 10000;

    private static final byte[] COMMAND_ACK = { 0x06  };

    /**
     * Response Status Type
     */
    public enum StatusType {
        /** xon/xoff */
        XON_XOFF,
        /** dleeot */
        DLEEOT,
        /** asb(automatical status back) */
        ASB,
        /** block */
        BLOCK,
        /** normal */
        NORMAL,
        /** error */
        ERROR
    }

    /**
     * PrinterResponseReceiver
     */
    private PrinterResponseReceiver(){
        // Do nothing.
    }

    /**
     * @param response byte array from printer.
     * @return determine which response type.
     */

    public static StatusType statusTypeOf(byte[] response){

        if ( response == null || response.length == 0 || response[0] == (byte)0xFF ){
            return StatusType.ERROR;
        }
        else if ( response[0] == 0x11 || response[0] == 0x13 ){
            // Tested before the masks because 0x11 and 0x13 would otherwise match the BLOCK mask.
            return StatusType.XON_XOFF;
        }
        else if ( (response[0] & 0x93) == 0x12 ){
            // Mask 0x93 keeps bits 7, 4, 1 and 0; DLEEOT needs bits 4 and 1 set, e.g. 0x16 & 0x93
            // == 0x12.
            return StatusType.DLEEOT;
        }
        else if ( (response[0] & 0x93) == 0x10 ){
            // ASB needs bit 4 set with bits 7, 1 and 0 clear, e.g. 0x14.
            return StatusType.ASB;
        }
        else if ( (response[0] & 0x91) == 0x11 ){
            // BLOCK needs bits 4 and 0 set and bit 7 clear, e.g. 0x37 & 0x91 == 0x11; anything
            // else is NORMAL.
            return StatusType.BLOCK;
        }else {
            return StatusType.NORMAL;
        }
    }

    /**
     * receive data from printer
     * @param ioWrapper Communication object
     * @return byte array from printer
     * @throws EpsonIoException Communication error.
     */
    public static byte[] receive(EpsonIoWrapper ioWrapper) throws EpsonIoException {
        return receive(ioWrapper, TIMEOUT_DEDAULT);
    }

    /**
     * receive data from printer
     * @param ioWrapper Communication object
     * @param timeoutMillis timeout millisecond
     * @return byte array from printer
     * @throws EpsonIoException Communication error.
     */

    public static byte[] receive(EpsonIoWrapper ioWrapper, int timeoutMillis) throws EpsonIoException {

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] readBuff = new byte[1024];

        int readSize = ioWrapper.read(readBuff, 0, readBuff.length, timeoutMillis);

        if ( readSize == 0 ){
            return new byte[0];
        }

        os.write(readBuff, 0 , readSize);

        // Only the first byte of this first chunk decides the type.
        switch (statusTypeOf(readBuff)){
            case BLOCK:

                // Block data ends with NUL.
                while ( readBuff[readSize - 1] != 0x00 ){
                    readSize = ioWrapper.read(readBuff, 0, readBuff.length, timeoutMillis);

                    if ( readSize == 0 ){
                        os.reset();
                        break;
                    }

                    os.write(readBuff, 0 , readSize);
                }

                // The ACK is sent even after a discard; a short write returns an empty array.
                if ( ioWrapper.write(COMMAND_ACK, 0, COMMAND_ACK.length, timeoutMillis) != COMMAND_ACK.length ){
                    return new byte[0];
                }

                if ( os.size() != 0 ){
                    byte[] tmpbuff = os.toByteArray();
                    os.reset();

                    // Drops the trailing NUL: chunks "AB" then "C\0" give "ABC".
                    os.write(tmpbuff, 0, tmpbuff.length - 1);
                }


                break;
            case ASB:
                // A zero-byte read before four bytes arrive empties the result.
                while ( os.size() < 4 ){
                    readSize = ioWrapper.read(readBuff, 0, readBuff.length, timeoutMillis);

                    if ( readSize == 0 ){
                        os.reset();
                        break;
                    }

                    os.write(readBuff, 0 , readSize);
                }

                break;
            default:
                break;
        }

        byte[] retBuff = os.toByteArray();

        try {
            os.close();
        } catch (IOException e) {
            // Do nothing
        }

        return retBuff;
    }
}
