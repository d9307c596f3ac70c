/*
 * Sends single query commands built by TMCommandCreator to a printer over an EpsonIo port, and
 * turns each reply into a string, a device ID, DIP switch words or a maintenance counter; it can
 * also send a counter reset. Each public method follows one pattern: GetBufferSize sizes the
 * command, GetCommand fills it, the port write uses a one second timeout, receiveResponse from
 * BaseEngine gathers the reply into a list, and a TMCommandCreator analyzer decodes it into the
 * caller's array or buffer. Results come back through one-element arrays or a StringBuffer. The
 * int return is 0 on success, 1 when writing or receiving throws, and 3 when the item has no
 * command size. GetDeviceID may chain into GetDeviceID36 for a second query.
 */
package com.epson.tmutility.util;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.TMCommandCreator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * プリンタから情報を取得する
 *
 */
public class LoadPrinterInfomationData extends BaseEngine {
    static final int    DEVICEID_P60II = 1;             //型番が端末機種(P60II)の場合
    /**
     * Size of the single read buffer in GetDeviceID, where a reply is accepted only when that read
     * returns exactly one byte.
     */
    static final int    RESPONSE_MAXBYTE = 128;
    static final byte   RESPONSE_TERMINAL = 0x00;
    /**
     * Timeout passed to every port write here and to the read in GetDeviceID.
     */
    static final int    SEND_RESPONSE_TIMEOUT = 1000;       // 1秒


    /**
     * 文字列情報を取得する
     *
     * param  Io        port
     * param  StringBuffer  文字列
     * return 0:正常	1:プリンタ応答なし	3:その他のエラー
     */
    public int GetPrinterInfoStringValue( int saveItem, EpsonIo port, StringBuffer receiveString )
    {
        // Holds whichever of GetCommand or the reply analysis ran last, and that value is
        // returned.
        int                             error = 0;

        TMCommandCreator                createCommand = new TMCommandCreator();

        ArrayList<Byte>         receiveBufferData = new ArrayList<>();

        long                    buff;
        byte[]                  byCmd;
        long[]                  lSize = new long[1];

        // A size of 0 means TMCommandCreator has no command for this item, which ends in error 3
        // without touching the port.
        buff = createCommand.GetBufferSize( saveItem );
        if ( buff != 0 ) {
            byCmd  = new byte[(int)buff];
            lSize[0] = buff;

            // For items outside the switch below, this GetCommand result is the value returned and
            // receiveString is left unchanged.
            error = createCommand.GetCommand( saveItem, byCmd, lSize );

            try {

                port.write( byCmd, 0, (int)lSize[0], SEND_RESPONSE_TIMEOUT );
                receiveResponse( port, receiveBufferData, 0 );

            } catch (Exception e) {
                // Any exception from writing or receiving maps to 1, and nothing is appended to
                // receiveString.
                return 1;
            }

            // Copies the received list into a byte array for the analyzer; an empty reply gives a
            // zero-length array.
            byte[]  byReply = new byte[receiveBufferData.size()];
            for (int i=0; i < byReply.length; i++) {
                byReply[i] = (byte)receiveBufferData.get(i);
            }

            // 応答から情報を取得する
            byte[]  byOutBuff = new byte[byReply.length];
            int[]   nOutLen = new int[1];
            // Only the listed item codes are decoded as string replies.
            switch ( saveItem ) {
                case 120:
                case 122:
                case 123:
                case 124:
                case 127:
                    // 文字情報情報を取得
                    error = createCommand.AnalyzeStringInformationReply( byReply, byReply.length, byOutBuff, nOutLen );
                    // A zero output length appends nothing and keeps the analyzer's 0 as the
                    // result.
                    if ( error == 0 && nOutLen[0] > 0 ) {
                        try {
                            // Takes nOutLen[0] - 1 bytes, leaving out the last output byte, so an
                            // output length of 5 gives a 4-character string; every Java platform
                            // must support US-ASCII, so the catch below is not expected to run.
                            String	result = new String(byOutBuff,0, nOutLen[0] - 1,"US-ASCII");
                            // Appends to whatever the caller's buffer already holds.
                            receiveString.append(result);
                        } catch (UnsupportedEncodingException exception) {
                        }
                    }
                    break;
            }

        }
        else {
            error = 3;		// 未対応の情報
        }

        return error;

    }
    /**
     * Get Device ID.
     *
     * @param nParam          Maselected value index
     * @param io              I/O
     * @param deviceID        Device ID
     * @return 0:正常	1:プリンタ応答なし	3:その他のエラー
     */
    public int GetDeviceID( int nParam, EpsonIo io, int[] deviceID )
    {
        int             error = 0;
        TMCommandCreator createCommand = new TMCommandCreator();

        long    buff = createCommand.GetBufferSize( nParam );
        if ( buff != 0 ) {
            byte[] byCmd = new byte[(int) buff];
            long[] lSize = {buff};

            error = createCommand.GetCommand( nParam, byCmd, lSize );
            // When GetCommand fails, nothing is sent, deviceID is left untouched and the
            // GetCommand error is returned.
            if ( error == 0 ) {

                // メッセージからコマンドを作成して送信する
                byte[]  receiveBuffer = new byte[RESPONSE_MAXBYTE];
                int     receiveCurrent = 0;

                try {
                    io.write( byCmd, 0, (int)lSize[0], SEND_RESPONSE_TIMEOUT );
                    // One direct read takes the place of receiveResponse, so the reply is only
                    // what arrives in this single call, up to 128 bytes, and the returned count
                    // decides the branch below.
                    receiveCurrent = io.read( receiveBuffer, receiveCurrent, receiveBuffer.length-receiveCurrent, SEND_RESPONSE_TIMEOUT );
                } catch (Exception e) {
                    return 1;
                }

                // ポーリングパケット 応答確認
                if ( receiveCurrent == 1 ) {

                    // The byte is sign-extended into the int, so a reply byte above 0x7F gives a
                    // negative ID.
                    deviceID[0] = receiveBuffer[0];

                    // P60IIの場合は型番を別コマンドで取得する
                    if(deviceID[0] == DEVICEID_P60II) {
                        long[] lDeviceID36 = new long[1];
                        // The second query, item 132, replaces the ID only when it succeeds; on
                        // failure deviceID keeps 1 and that query's error is returned.
                        error = GetDeviceID36(132, io, lDeviceID36);
                        if(error==0){
                            deviceID[0] = (int)lDeviceID36[0];
                        }
                    }

                }
                else {		// 無応答
                    // Any reply length other than one, including no bytes, yields ID 0 with return
                    // code 0, so callers must check the ID as well as the return value.
                    deviceID[0] = 0;
                }

            }

        }
        else {
            error = 3;		// 未対応の情報
        }

        return error;
    }

    /**
     * 型番の値を取得する
     *
     * param nParam	          GetCommand() に必要な引数
     * param  io              I/O
     * param  lDeviceID36     型番
     * return 0:正常	1:プリンタ応答なし	3:その他のエラー
     */
    private int GetDeviceID36( int nParam, EpsonIo io, long[] lDeviceID36 )
    {
        // Private helper for GetDeviceID; AnalyzeDeviceID36Reply decodes the ID into the long
        // element, which the caller narrows to int.
        int                             error = 0;
        TMCommandCreator                createCommand = new TMCommandCreator();
        ArrayList<Byte>         receiveBufferData = new ArrayList<>();

        long                    buff = createCommand.GetBufferSize( nParam );
        if ( buff != 0 ) {
            byte[]                  byCmd;
            long[]                  lSize = new long[1];

            byCmd  = new byte[(int)buff];
            lSize[0] = buff;

            error = createCommand.GetCommand( nParam, byCmd, lSize );
            // A GetCommand error skips the port entirely and is returned as it is, as in the
            // methods below.
            if ( error == 0 ){

                try {
                    io.write( byCmd, 0, (int)lSize[0], SEND_RESPONSE_TIMEOUT );
                    receiveResponse( io, receiveBufferData, 0 );
                } catch (Exception e) {
                    return 1;
                }

                byte[]  byReply = new byte[receiveBufferData.size()];
                for (int i=0; i < byReply.length; i++) {
                    byReply[i] = (byte)receiveBufferData.get(i);
                }

                error = createCommand.AnalyzeDeviceID36Reply( byReply, byReply.length, lDeviceID36 );
            }
        }
        else {
            error = 3;		// 未対応の情報
        }

        return error;

    }

    /**
     * Get DIP switch settings.
     *
     * @param nParam	Maselected value index
     * @param io        I/O
     * param  sDipSw1   DIPスイッチ設定1-8
     * param  sDipSw2   DIPスイッチ設定9-16
     * @return 0:正常	1:プリンタ応答なし	3:その他のエラー
     */
    public int GetDipSwitchSettings( int nParam, EpsonIo io, short []sDipSw1, short [] sDipSw2 )
    {
        // Both halves come from one reply: AnalyzeDipswitchSettingReply fills sDipSw1 and sDipSw2,
        // and its result becomes the return code.
        int                     error = 0;
        TMCommandCreator        createCommand = new TMCommandCreator();
        ArrayList<Byte>         receiveBufferData = new ArrayList<>();

        long    buff = createCommand.GetBufferSize( nParam );
        if ( buff != 0 ) {
            byte[]  byCmd  = new byte[(int)buff];
            long[]  lSize = new long[1];
            lSize[0] = buff;

            error = createCommand.GetCommand( nParam, byCmd, lSize );
            if (error ==  0) {

                try {
                    io.write( byCmd, 0, (int)lSize[0], SEND_RESPONSE_TIMEOUT );
                    receiveResponse( io, receiveBufferData, 0 );
                } catch (Exception e) {
                    return 1;
                }

                byte[] byReply = new byte[receiveBufferData.size()];
                for (int i=0; i < byReply.length; i++) {
                    byReply[i] = (byte)receiveBufferData.get(i);
                }

                error = createCommand.AnalyzeDipswitchSettingReply( byReply, byReply.length, sDipSw1, sDipSw2 );

            }

        }
        else {
            error = 3;
        }

        return error;

    }


    /**
     * Get maintenance counter value.
     *
     * param  nParam    Maselected value index
     * param  io        I/O
     * param  lCount    Maintenance counter value
     * @return 0:正常	1:プリンタ応答なし	3:その他のエラー
     */
    public int GetMaintenanceCounterValue( int nParam, EpsonIo io, long[] lCount )
    {
        // AnalyzeMaintenanceCounterReply puts the counter decoded from the reply in lCount[0], and
        // its result is returned.
        int                             error = 0;
        TMCommandCreator                createCommand = new TMCommandCreator();
        ArrayList<Byte>         receiveBufferData = new ArrayList<>();

        long    buff = createCommand.GetBufferSize( nParam );
        if ( buff != 0 ) {
            byte[]  byCmd  = new byte[(int)buff];
            long[]  lSize = new long[1];
            lSize[0] = buff;

            error = createCommand.GetCommand( nParam, byCmd, lSize );
            if ( error == 0 ) {

                try {
                    io.write( byCmd, 0, (int)lSize[0], SEND_RESPONSE_TIMEOUT );
                    receiveResponse( io, receiveBufferData, 0 );
                } catch (Exception e) {
                    return 1;
                }

                byte[]  byReply = new byte[receiveBufferData.size()];
                for (int i=0; i < byReply.length; i++) {
                    byReply[i] = (byte)receiveBufferData.get(i);
                }
                error = createCommand.AnalyzeMaintenanceCounterReply( byReply, byReply.length, lCount );
            }
        }
        else {
            error = 3;
        }

        return error;

    }

    /**
     * Reset maintenance counter.
     *
     * param nParam     Maselected value index
     * param  io        I/O
     * @return 0:正常	1:プリンタ応答なし	3:その他のエラー
     */
    public int ResetMaintenanceCounter( int nParam, EpsonIo io )
    {
        // Only writes the command and reads no reply, so 0 means the write finished, not that the
        // printer confirmed the reset.
        int                     error = 0;
        TMCommandCreator        createCommand = new TMCommandCreator();

        long    buff = createCommand.GetBufferSize( nParam );
        if ( buff != 0 ){

            byte[]  byCmd  = new byte[(int)buff];
            long[]  lSize = new long[1];
            lSize[0] = buff;

            error = createCommand.GetCommand( nParam, byCmd, lSize );
            if ( error == 0 ) {

                try {
                    io.write( byCmd, 0, (int)lSize[0], SEND_RESPONSE_TIMEOUT );
                } catch (Exception e) {
                    return 1;
                }

            }
        }
        else {
            error = 3;
        }

        return error;

    }

}
