/*
 * Queries printer identification values by building a three-byte request from a one-byte code,
 * exchanging it through the inherited sendRecive, and choosing a reply parser by that code.
 * Replies come in three shapes: a single status byte, a reply that starts with 0x3D followed by
 * the echoed code, or a reply that starts with 0x5F or 0x31. The last two shapes are cut at the
 * inherited terminator search. getBootId makes up to two exchanges and reads the second reply
 * either as a one-byte value or as a decimal string. Subclasses reuse createCommand and the
 * inherited value and terminator searches for their own reply formats.
 */
package com.epson.tmutility.engine.printerid;

import com.epson.tmutility.engine.common.CommandBase;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ComPrinterIDEngine extends CommandBase {
    protected ComPrinterIDEngine(){
		super();
	}
	/**
	 * Returns null when the exchange reports a nonzero code or when the reply does not match the
	 * shape expected for nCmd. Otherwise it returns the parsed bytes.
	 */
	public byte[] getPrinterInfo(byte nCmd, int timoutSecond){
		int ret = -1;
		
		ArrayList<Byte> replayCmd = new ArrayList<Byte>();
		
		byte[] sendCmd = createCommand(nCmd);
		
		ret = this.sendRecive(sendCmd, replayCmd, timoutSecond);
		
		if (ret != 0) return null;
		
		return parsePrinterInfo(nCmd, replayCmd);
	}

    /**
     * The result goes into bootId[0], and the return value says whether it was set. If the first
     * payload starts with 1, a second exchange follows and its payload is read as decimal text, so
     * a payload of "12" yields 12. Any other first byte is stored as it is. A failed second
     * exchange or a number that cannot be parsed returns false.
     */
    public boolean getBootId(int[] bootId){
        boolean success = false;
        int ret = -1;
        byte[] sendCmd;
        byte readCmd;

        ArrayList<Byte> replayCmd = new ArrayList<Byte>();

        if (null == bootId) {
            return false;
        }

        sendCmd = new byte[] {};
        ret = this.sendRecive(sendCmd, replayCmd, -1);
        if(ret == 0) {
            byte[] data = parseMemoryChangeModeResponse(replayCmd);
            if (null != data) {
                byte b0 = data[0];

                if (1 == b0) {
                    sendCmd = new byte[] {};
                    replayCmd.clear();

                    ret = this.sendRecive(sendCmd, replayCmd, -1);
                    if (ret == 0) {
                        data = parseMemoryChangeModeResponse(replayCmd);
                        if (null == data) {
                            return success;
                        }

                        String idStr = new String(data, 0, data.length, StandardCharsets.UTF_8);

                        try {
                            bootId[0] = Integer.parseInt(idStr);
                        }
                        catch (Exception ex) {
                            return success;
                        }
                    }
                    else {
                        return success;
                    }
                }
                else {
                    bootId[0] = b0;
                }

                success = true;
            }
        }

        return success;
    }

	/**
	 * The code follows the two fixed bytes 0x1D and 0x49, so for nModelId the result is {0x1D,
	 * 0x49, 0x01}.
	 */
	public byte[] createCommand( byte code ){
		ArrayList<Byte> ret = new ArrayList<Byte>();
		
		ret.add(new Byte( (byte)0x1D ) );
		ret.add(new Byte( (byte)0x49 ) );
		ret.add(new Byte( code ) );

		return arrayToList(ret);
	}
	
	protected byte[] parsePrinterInfo(byte nCmd, ArrayList<Byte> replayCmd){
		byte[] result = null;
		
		// A code not listed here falls to the default and yields null, so every new code needs its
		// own case.
		switch ( nCmd ) {
		case PrinterIDDef.nModelId:
		case PrinterIDDef.nTypeId:
			result = parseOneByteStatus(replayCmd);
			break;
		case PrinterIDDef.nModelId36:
		case PrinterIDDef.nExternalInfo:
		case PrinterIDDef.nDPI:
			result = parsePrinterInfoA( nCmd, replayCmd );
			break;
		case PrinterIDDef.nFWVersion:
		case PrinterIDDef.nMakerName:
		case PrinterIDDef.nModelName:
		case PrinterIDDef.nSerialNumber:
		case PrinterIDDef.nMultiFont:
		case PrinterIDDef.nDipSw:
		case PrinterIDDef.nDipSw_H:
			result = parsePrinterInfoB(replayCmd);
			break;
		default:
			result = null;
		}
		return result;
	}

	/**
	 * Accepts exactly one byte and rejects it when bit 0x80 or bit 0x10 is set. The byte is
	 * returned as a one-element array.
	 */
	protected byte[] parseOneByteStatus(ArrayList<Byte> replayCmd ) {
		byte[] result = null;
		
		if( 1 != replayCmd.size()) return null;
		
		byte buff = replayCmd.get(0);
		
		if( (buff & (byte)0x90) != 0) return null;
		
		result = new byte[1];
		result[0] = buff;
		
		return result;
	}

	protected byte[] parsePrinterInfoA(byte nCmd, ArrayList<Byte> replayCmd) {
		int offset = 0;
		
		// 番兵チェック
		if( ((byte)0x3D) != replayCmd.get(offset)) return null;
		
		// コマンド
		offset += 1;
		if( nCmd != replayCmd.get(offset)) return null; // コマンドタイプ
		
		return parseResponseDataValue( replayCmd, 2 );
	}

	protected byte[] parsePrinterInfoB(ArrayList<Byte> replayCmd) {
		if( ((byte)0x5F) != replayCmd.get(0) && ((byte)0x31) != replayCmd.get(0)) return null; // 番兵チェック

		return parseResponseDataValue( replayCmd, 1 );
	}

	/**
	 * Copies the bytes from offset up to, but not including, the first terminator that
	 * findTerminator finds. For {0x5F,'A','B',t} with offset 1 and the terminator at index 3, the
	 * result is {'A','B'}. Returns null when no terminator is found.
	 */
	byte[] parseResponseDataValue( ArrayList<Byte> infoData, int offset ) {
		byte[] buff = arrayToList( infoData );
		
		// 終端の検索
		int pos = findTerminator( buff, offset );
		if( -1 == pos ) return null;
		
		byte[] ret = new byte[ pos - offset ];

		int count = 0;
		while( offset < pos ) {
			ret[count] = buff[offset];

			offset++;
			count++;
		}
		
		return ret;
	}

    /**
     * A reply needs at least three bytes. Everything between the first and last byte is returned,
     * so a five-byte reply gives three payload bytes.
     */
    private byte[] parseMemoryChangeModeResponse(ArrayList<Byte> data) {
        final int INDEX_OFFSET_1 = 1;
        byte[] ret = null;

        if ((3 > data.size())
                || ((0x31 != data.get(0)) && ((int)data.get(data.size() - 1) != 0x00))) {
            return ret;
        }

        // 先頭と末尾を除いたデータ
        ret = new byte[data.size() - 2];
        for (int i = INDEX_OFFSET_1; i < data.size() - 1; i++) {
            ret[i - INDEX_OFFSET_1] = data.get(i);
        }

        return ret;
    }

    /**
     * Both overrides return the data unchanged, because this class parses replies in the methods
     * above.
     */
    @Override
    protected byte[] parseValue(byte[] data, byte mode) {
        return data;
    }
    @Override
    protected byte[] parseValueHandshake(byte[] data, byte mode,
            byte[] handshakeSend) {
        return data;
    }
}
