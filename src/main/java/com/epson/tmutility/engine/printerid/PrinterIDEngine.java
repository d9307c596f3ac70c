/*
 * Reads printer capability flags. The auto-cut flag comes from the first raw reply byte of a
 * command built by the caller. The zip-print and resolution flags come from the inherited
 * getSupportCommand, using a request built here. parseValue expects a 0x3D header, then the echoed
 * command, then a payload up to and including the terminator. Each check tests a mask and treats
 * any failure as the feature being absent.
 */
package com.epson.tmutility.engine.printerid;

import java.util.ArrayList;
import java.util.Arrays;

public class PrinterIDEngine  extends ComPrinterIDEngine {
	
	public final static byte MaskTypeIdSupportAutoCut 			= 0x02;
	public final static byte MaskExternalInfoSupportZipPrint 	= 0x41;
	public final static byte MaskDpi203 						= 0x02;
	
	@Override
	protected byte[] parseValue(byte[] replayCmd, byte nCmd) {
		
		int headerIdx = -1;
		int lastIdx = -1;
		
		if( null == replayCmd ) return null;
		
		headerIdx = findCommandHeader( replayCmd );
		if( -1 == headerIdx ) return null;
		
		// Each pre-increment moves forward, first past the header and then past the echoed
		// command. Running off the end of the reply returns null.
		if( replayCmd.length <= ++headerIdx ) return null;
	
		if( nCmd != replayCmd[headerIdx] ) return null;
		
		if( replayCmd.length <= ++headerIdx ) return null;

		lastIdx = super.findTerminator( replayCmd, headerIdx );
		if( -1 == lastIdx ) return null;
		
		return Arrays.copyOfRange( replayCmd, headerIdx, lastIdx + 1 );   
	}

	protected int findCommandHeader( byte[] replayCmd ) {
		return super.findValue( replayCmd, 0, (byte)0x3D );
	}

	
	public byte[] getCommand( int feedPitchMillimellt, byte[] sendCmd ) { return null; }
	
	public boolean isAutoCutSupported( byte[] sendCmd ) {
		int ret = 0;
		int timeout = 5000;
		
		ArrayList<Byte> replayCmd = new ArrayList<Byte>();
		
		ret = this.sendRecive( sendCmd, replayCmd, timeout );
		if( ret != 0 ) return false;
		
		byte[] parseData = arrayToList( replayCmd );
		if( parseData == null ) return false;

		// The reply header is not parsed here, and the raw reply's first byte is tested for bit
		// 0x02.
		return ((parseData[ 0 ] & MaskTypeIdSupportAutoCut) == MaskTypeIdSupportAutoCut) ? true : false;
	}
	
	public boolean isZipPrintSupported() {
		byte[] parseData = super.getSupportCommand(createCommand(PrinterIDDef.nExternalInfo), PrinterIDDef.nExternalInfo);
		
		if( parseData == null ) return false;

		// The mask has two bits, so both 0x40 and 0x01 must be set: 0x41 passes, but 0x40 alone
		// does not.
		return ((parseData[0] & MaskExternalInfoSupportZipPrint) == MaskExternalInfoSupportZipPrint) ? true : false;
	}

	public int getDPI() {
		byte[] parseData = super.getSupportCommand( createCommand(PrinterIDDef.nDPI), PrinterIDDef.nDPI );
		
		// 180 is the fallback when the query returns nothing. The result is 203 only when bit 0x02
		// is set.
		if( parseData == null ) return 180;
		
		return ((parseData[0] & MaskDpi203) == MaskDpi203)? 203 : 180;
	}
	
	
	@Override
	protected byte[] parseValueHandshake(byte[] data, byte mode,
			byte[] handshakeSend) {
		return data;
	}
}
