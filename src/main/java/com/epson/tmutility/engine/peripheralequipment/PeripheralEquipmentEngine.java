/*
 * Builds raw printer commands and exchanges them through the CommandBase transport. modeChange
 * sends a real-time mode-change command, retrying until it goes through, and checks the fixed
 * reply. relayStorage frames a text request with createCommandFS_P and sends it, then reads the
 * reply in blocks. Each block is checked and unpacked by parseReceiveData and acknowledged with
 * ACK, and on error the exchange is cancelled with CAN. mFunction carries the expected reply
 * format from relayStorage into parseReceiveData, which may switch it.
 */
package com.epson.tmutility.engine.peripheralequipment;

import com.epson.tmutility.engine.common.CommandBase;

import java.util.ArrayList;
import java.util.Arrays;

public class PeripheralEquipmentEngine extends CommandBase {

    /**
     * Success is only this exact four-byte reply, compared with Arrays.equals.
     */
    private final static byte[] RESPONSE_REALTIME_MODE_CHANGE_SUCCESS = {0x37, 0x5C, 0x30, 0x00};

    /**
     * Public values for the mode byte of modeChange.
     */
    public final static byte MODE_NORMAL = 1;
    public final static byte MODE_GET_PRINTER_INFO = 3;

    private final static byte CMD_A_BIN = 0x00;
    private final static byte CMD_A_HEX = 0x01;
    private final static byte CMD_M = 0x00;

    private final static byte CED_N_STORAGE_0 = 0x00;

    private final static byte A_REALTIME_MODE_CHANGE_BUFFER_CLEAR = 0x01;

    private final static byte FN_REALTIME_MODE_CHANGE = 0x06;
    private final static byte FN_RELAY_STORAGE     = 0x49;
    private final static byte FN_RELAY_STORAGE_BIN = (byte)0xad;

    /**
     * Set by relayStorage before sending. parseReceiveData reads it and may change it to
     * FN_RELAY_STORAGE.
     */
    private byte mFunction = 0x00;

    /**
     * Values are in milliseconds: a 60-second overall budget, with each mode-change attempt given
     * 8 seconds.
     */
    private final static int RETRY_TIMEOUT = 1000 * 60;
    private final static int RETRY_TIMEOUT_MODE_CHANGE = 1000 * 8;

    public int modeChange(byte Mode){
        int RetStatus = 0;
        byte[] SendCommand = getModeChangeCommand(Mode);
        ArrayList<Byte> ReceiveBuffer = new ArrayList<Byte>();
        long Start = System.currentTimeMillis();
        // Retries until sendRecive returns 0. Once 60 seconds have passed since the start, the
        // next failed attempt returns 10.
        while(0 != sendRecive(SendCommand, ReceiveBuffer, RETRY_TIMEOUT_MODE_CHANGE)) {
            if( RETRY_TIMEOUT - (System.currentTimeMillis() - Start) < 0 ) {
                RetStatus = 10;
                return RetStatus;
            }
        }
        byte[] responseBuffer = arrayToList(ReceiveBuffer);
        if (responseBuffer == null) {
            RetStatus = 11;
        }

        // Returns 5 when the reply differs from the expected bytes and 0 when it matches.
        if (!Arrays.equals(RESPONSE_REALTIME_MODE_CHANGE_SUCCESS, responseBuffer)) {
            RetStatus = 5;
        }

        return RetStatus;
    }

    /**
     * Handshake and value parsing hooks are not used here and return null.
     */
    @Override
    protected byte[] parseValueHandshake(byte[] data, byte retCode, byte[] receiveStatus) {
        return null;
    }

    @Override
    protected byte[] parseValue(byte[] data, byte status) {
        return null;
    }

    @Override
    protected byte[] getValueHandshake(byte[] data, byte Status, int B_Setting, int[] Code) {
        return null;
    }


    /**
     * On success resultBuff[0] receives the reply text and 0 is returned. A null resultBuff or a
     * framing failure returns 1. Any other value is the error code from send or receive.
     */
    public int relayStorage(String pubBuff, boolean isProgramming, String[] resultBuff) {

        int[] outCode = new int[1];

        if(resultBuff == null){
            return 1;
        }

        ArrayList<Byte> orderWork = new ArrayList<Byte>();

        // The second byte chooses the reply form: 0x00 requests a binary reply, 0x01 a hex-text
        // reply.
        orderWork.add(CMD_A_BIN     ); // A
        if (isProgramming) {
            orderWork.add(CMD_M     ); // m
            mFunction = FN_RELAY_STORAGE_BIN;
        }
        else {
            orderWork.add(CMD_A_HEX ); // a
            mFunction = FN_RELAY_STORAGE;
        }

        // The string is encoded with the platform default charset.
        byte[] szData = pubBuff.getBytes();
        for(byte c : szData){
            orderWork.add(c);
        }

        // The frame always carries FN_RELAY_STORAGE. mFunction alone records which reply form is
        // expected.
        byte[] sendCommand = createCommandFS_P(FN_RELAY_STORAGE, orderWork);
        if (sendCommand == null) {
            return 1;
        }

        outCode[0] = send(sendCommand, -1);
        if (outCode[0] != 0) {
            return outCode[0];
        }

        byte[] receiveBuffer = receive(outCode, 10000);

        if( 0 == outCode[0] ) {
            // A hex reply is converted to bytes before being turned into text. For example "4142"
            // becomes {0x41, 0x42}. receiveBuffer is non-null here because receive returns data
            // whenever the code is 0.
            if(FN_RELAY_STORAGE == mFunction) {
                byte[] binData = convertHexStrToBin(byteToString(receiveBuffer, receiveBuffer.length));
                resultBuff[0] = byteToString(binData, binData.length);
            }
            else{
                resultBuff[0] = byteToString(receiveBuffer, receiveBuffer.length);
            }
        }
        return outCode[0];
    }

    private byte[] receive(int[] Errcode, int B_Setting) {

        ArrayList<Byte> responseBuffer = new ArrayList<Byte>();
        int Command;

        ArrayList<Byte> tmpBuff = new ArrayList<Byte>();
        // Loops over blocks: it reads one, parses it, appends its payload and ACKs it. It stops
        // after a last block (parse result 0) or at the first nonzero code.
        while (true) {
            tmpBuff.clear();
            Command = receive(tmpBuff, B_Setting);
            if(0 != Command) {
                break;
            }

            ArrayList<Byte> work = new ArrayList<Byte>();
            int parseResult = parseReceiveData(tmpBuff, work);
            // 100 means more blocks follow and 0 marks the last block. Any other value is an
            // error.
            if((0 != parseResult) && (100 != parseResult)){
                Command = parseResult;
                break;
            }

             responseBuffer.addAll(work);

            byte[] sendBuffer = {0x06};           	 // ACK
            Command = send(sendBuffer, -1);
            if(0 != Command){
                break;
            }
            // 100 means more blocks follow
            if(parseResult == 0)
            {
                break;
            }
        }
        byte[] retdata = null;

        if( Command != 0 ){
            // CAN is sent on any error, its own send result is ignored, and null is returned with
            // the error code.
            byte[] sendBuffer = {0x18};          // CAN
            send(sendBuffer, -1);
        }
        else {
            retdata = arrayToList(responseBuffer);
        }

        Errcode[0] = Command;
        return retdata;
    }


    /**
     * Expected block layout: a header byte, an ID byte, then a flag byte where 0x41 means more
     * blocks follow. An unchecked byte comes next, then (for binary only) a two-byte size, then
     * the payload. The method returns 11 on a bad header or ID, otherwise 100 or 0.
     */
    private int parseReceiveData(ArrayList<Byte> tmpBuff, ArrayList<Byte> responseBuffer) {

        int Offset = 0;

        int Command = 0;

        byte B_function = getResponseHeader(mFunction);

        // If a binary reply was expected but the block carries the hex header, mFunction switches
        // to hex. The rest of this parse and relayStorage then treat the reply as hex text.
        if( tmpBuff.get(Offset) != B_function ) {
            if(mFunction == FN_RELAY_STORAGE_BIN){
                B_function = getResponseHeader(FN_RELAY_STORAGE);
            }
            if(tmpBuff.get(Offset) != B_function) {
                Command = -1;
            }
            else
            {
                mFunction = FN_RELAY_STORAGE;
                Command = 0;
            }
        }
        else
        {
            Command = 0;
        }

        if(Command == -1)
        {
            Command = 11;
            return Command;
        }

        Offset++;
        B_function = getResponseId(mFunction);

        if( tmpBuff.get(Offset) != B_function )
        {
            Command = 11;
            return Command;
        }

        Offset++;
        if( 0x41 == (tmpBuff.get(Offset)) ) {
            Command = 100;
        }
        // Skips the flag byte and the byte after it.
        Offset+=2;

        int     Size;

        if(FN_RELAY_STORAGE_BIN == mFunction)
        {
            // The size is little-endian: 0x10, 0x01 gives 0x0110 = 272. The copy below still takes
            // every remaining byte.
            Size  = tmpBuff.get(Offset++) & 0xff;
            Size |= ((tmpBuff.get(Offset++) & 0xff) << 8);

            if(Size < 0)
            {
                return 11;
            }

            for( ; Offset < tmpBuff.size() ; Offset++)
            {
                responseBuffer.add(tmpBuff.get(Offset));
            }
        }
        else
        {
            // Hex text ends at the first zero byte.
            for( ; Offset < tmpBuff.size() ; Offset++)
            {
                if( tmpBuff.get(Offset) == 0 ) break;
                responseBuffer.add(tmpBuff.get(Offset));
            }
        }

        return Command;
    }

    /**
     * Frame layout: 1C 28 50, a two-byte little-endian length, the function byte, 00, then the
     * data. The length counts the function byte, the 00 and the data; 5 data bytes give length 7,
     * written as 07 00.
     */
    private byte[] createCommandFS_P(byte mfnInfo, ArrayList<Byte> commandList){

        int Offset;
        byte[] retBuff;
        ArrayList<Byte> retList = new ArrayList<Byte>();

        retList.add((byte)0x1c);
        retList.add((byte)0x28);
        retList.add((byte)0x50);

        retList.add((byte)0x00);
        retList.add((byte)0x00);

        retList.add(mfnInfo);

        retList.add((byte)0x00);

        retList.addAll(commandList);

        Offset  = 3;

        int     Size    = 2+ commandList.size();

        retList.set(Offset + 0, (byte)(Size & 0xff));
        Size  = ((Size & 0xff00) >> 8);
        retList.set(Offset + 1, (byte)(Size & 0xff));

        retBuff = arrayToList(retList);
        return retBuff;
    }

    private byte[] getModeChangeCommand(byte mode){

        final byte[] tailBuff = { 0x01, 0x03, 0x14, (byte) 0x01, 0x06, 0x02, 0x08 };

        ArrayList<Byte> retList = new ArrayList<Byte>();

        // Frame layout: DLE DC4, the mode-change function, the buffer-clear option, the mode byte,
        // then tailBuff.
        retList.add((byte)0x10); // DLE
        retList.add((byte)0x14); // DC4
        retList.add(FN_REALTIME_MODE_CHANGE);
        retList.add(A_REALTIME_MODE_CHANGE_BUFFER_CLEAR);
        retList.add(mode);
        for(int i = 0; i < tailBuff.length; i++){
            retList.add(tailBuff[i]);
        }

        byte[] retBuff = arrayToList(retList);
        return retBuff;

    }

    /**
     * Maps a function to the header byte its reply must start with: 'S' for binary, '?' for hex,
     * otherwise 0.
     */
    private  byte getResponseHeader(byte mfnInfo)
    {
        byte Code;

        switch(mfnInfo)
        {
            case FN_RELAY_STORAGE_BIN:
                Code = 'S';
                break;
            case FN_RELAY_STORAGE:
                Code = '?';
                break;
            default:
                Code = 0;
                break;
        }

        return Code;
    }

    /**
     * Maps a function to the second byte its reply must carry: '\'' for binary, 't' for hex,
     * otherwise 0.
     */
    private byte getResponseId(byte mfnInfo)
    {
        byte Code;

        switch(mfnInfo)
        {
            case FN_RELAY_STORAGE_BIN:
                Code = '\'';
                break;
            case FN_RELAY_STORAGE:
                Code = 't';
                break;
            default:
                Code = 0;
                break;
        }

        return Code;

    }

    private byte[] convertHexStrToBin(String hexStr){

        ArrayList<Byte> workBuff = new ArrayList<Byte>();
        // Expects an even-length string of hex digits, two per byte. For example "0AFF" gives
        // {0x0A, (byte)0xFF}.
        for( int i = 0; i < hexStr.length(); i = i + 2){
            String buff = hexStr.substring(i, i + 2);
            workBuff.add((byte)Integer.parseInt(buff, 16));
        }
        final byte[] retBuff = arrayToList(workBuff);
        return retBuff;
    }

}
