/*
 * Fetches printer type bytes with a command built by the caller and tests capability bits in them.
 * getPrinterTypeInfo parses the reply as a 0x3D header, then the echoed PRINTER_INFO code, then
 * the payload bytes. The is-methods take that result and return false when it is null. The MICR
 * and endorsement bits are read from the first byte, and the validation bit from the second.
 */
package com.epson.tmutility.engine.printerid;

import java.util.ArrayList;
import java.util.Arrays;

public class PrinterTypeInfoEngine extends ComPrinterIDEngine {

    public byte[] getPrinterTypeInfo( byte[] sendCmd ) {
        int ret = 0;
        int timeout = 5000;

        ArrayList<Byte> replayCmd = new ArrayList<Byte>();

        ret = this.sendRecive( sendCmd, replayCmd, timeout );
        if( ret != 0 ) return null;

        byte[] buff = arrayToList( replayCmd );
        if( buff == null ) return null;

        return parseValue( buff, PrinterTypeInfoDef.PRINTER_INFO );
    }

    public boolean isSupportMICR( byte[] typeData ) {
        if(typeData == null){ return false; }
        return ((typeData[0] & PrinterTypeInfoDef.TYPE_INFO_MICR_BIT) == PrinterTypeInfoDef.TYPE_INFO_MICR_BIT) ? true : false;
    }
    public boolean isSupportEndorsement( byte[] typeData ) {
        if(typeData == null){ return false; }
        return ((typeData[0] & PrinterTypeInfoDef.TYPE_INFO_ENDORSEMENT_BIT) == PrinterTypeInfoDef.TYPE_INFO_ENDORSEMENT_BIT) ? true : false;
    }
    public boolean isSupportValidation( byte[] typeData ) {
        // A one-byte result has no second byte, so validation is reported as unsupported.
        if((typeData == null) || (typeData.length == 1)){ return false; }
        return ((typeData[1] & PrinterTypeInfoDef.TYPE_INFO_VALIDATION_BIT) == PrinterTypeInfoDef.TYPE_INFO_VALIDATION_BIT) ? true : false;
    }

    @Override
    protected byte[] parseValue( byte[] replayCmd, byte nCmd ) {

        int headerIdx = -1;
        int lastIdx = -1;

        if( null == replayCmd ) return null;

        headerIdx = findCommandHeader( replayCmd );
        if( -1 == headerIdx ) return null;

        if( replayCmd.length <= ++headerIdx ) return null;

        if( nCmd != replayCmd[headerIdx] ) return null;

        if( replayCmd.length <= ++headerIdx ) return null;

        lastIdx = super.findTerminator( replayCmd, headerIdx );
        if( -1 == lastIdx ) return null;

        // Unlike in PrinterIDEngine, the end bound leaves out the terminator, so a reply
        // {0x3D,0x21,a,b,t} yields {a,b}.
        return Arrays.copyOfRange( replayCmd, headerIdx, lastIdx );
    }

    private int findCommandHeader( byte[] replayCmd ) {
        return super.findValue( replayCmd, 0, (byte)0x3D );
    }


}
