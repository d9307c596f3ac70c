/*
 * Runs the logo memory queries against a printer over EpsonIo, using TMCommandCreator to size and
 * build each command and to decode each reply. getGraphicMemory and getFreeGraphicMemory send one
 * command, gather one reply with receiveResponse and write the decoded size into the caller's
 * one-element array. getActiveKeyCodes reads the key codes over several replies, answering ACK
 * while the analyzer reports more to come and CAN to end the exchange. The return is 0 on success,
 * 1 on any I/O exception or too many rounds, 3 when the command has no size, or otherwise the
 * value from GetCommand or the analyzer.
 */
package com.epson.tmutility.util;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.NvlogofuncKeycode;
import com.epson.tmutility.TMCommandCreator;

import java.util.ArrayList;

/**
 * LogoSettingEngine class
 *
 */
public class LogoSettingEngine extends BaseEngine{

    /**
     * Constant
     */
    public static final int LOOP_NUM = 300;

    public static final byte VAL_ACK = 0x06;	//ACK送信
    public static final byte VAL_CAN = 0x18;	//CAN送信

    public LogoSettingEngine() {}

    /**
     * Get the board graphical memory capacity.
     *
     * param  nParam            Command type
     * param  io                I/O
     * param  lMemSize          Memory capacity
     * return 0:Normal 1:Error 3:Unsupported command, otherwise the analysis result
     */
    public int getGraphicMemory( int nParam, EpsonIo io, long[] lMemSize )
    {
        // Only AnalyzeGraphicMemory writes lMemSize, so when GetCommand fails or the I/O throws,
        // the caller's value is left as it was.
        int                             error = 0;
        TMCommandCreator                createCommand = new TMCommandCreator();
        ArrayList<Byte>         receiveBufferData = new ArrayList<>();

        long                    buff = createCommand.GetBufferSize( nParam );
        if ( buff != 0 ) {
            byte[]  byCmd  = new byte[(int)buff];
            long[]  lSize = new long[1];
            lSize[0] = buff;

            error = createCommand.GetCommand( nParam, byCmd, lSize );
            if ( error == 0 ) {

                try {
                    // Write timeout of 1000 ms, the same as every write in this class.
                    io.write( byCmd, 0, (int)lSize[0], 1000 );
                    receiveResponse( io, receiveBufferData, 0 );
                } catch (Exception e) {
                    return 1;
                }
                byte[]  byReply = new byte[receiveBufferData.size()];
                for (int i = 0; i < byReply.length; i++) {
                    byReply[i] = (byte) receiveBufferData.get(i);
                }

                error = createCommand.AnalyzeGraphicMemory(byReply, byReply.length, lMemSize);

            }
        }
        else {
            error = 3;
        }

        return error;

    }

    /**
     * Get the available graphic memory.
     *
     * param  nParam        Command type
     * param  io            I/O
     * param  lFreeMemSize  Available graphic memory
     * return 0:Normal 1:Error 3:Unsupported command, otherwise the analysis result
     */
    public int getFreeGraphicMemory( int nParam, EpsonIo io, long[] lFreeMemSize )
    {
        // Same sequence as getGraphicMemory, with AnalyzeFreeGraphicMemory decoding the reply into
        // lFreeMemSize[0].
        int                             error = 0;
        TMCommandCreator                createCommand = new TMCommandCreator();
        ArrayList<Byte>         receiveBufferData = new ArrayList<>();

        long                    buff = createCommand.GetBufferSize( nParam );
        if ( buff != 0 ) {
            byte[]          byCmd;
            long[]          lSize = new long[1];

            byCmd = new byte[ (int)buff];
            lSize[0] = buff;

            error = createCommand.GetCommand( nParam, byCmd, lSize);
            if ( error == 0 ) {

                try {
                    io.write( byCmd, 0, (int)lSize[0], 1000 );
                    receiveResponse( io, receiveBufferData, 0 );
                }
                catch (Exception e)
                {
                    return 1;
                }
                byte[]  byReply = new byte[ receiveBufferData.size() ];
                for (int i = 0; i < byReply.length; i++) {
                    byReply[i] = (byte) receiveBufferData.get(i);
                }

                error = createCommand.AnalyzeFreeGraphicMemory( byReply, byReply.length, lFreeMemSize );
            }
        }
        else {
            error = 3;
        }

        return error;
    }

    /**
     * Get active keycodes.
     *
     * param  nParam            Command type
     * param  keyCodes          Keycode
     * param  io                I/O
     * return 0:Normal 1:Error 3:Unsupported command, otherwise the analysis result
     */
    public int getActiveKeyCodes( int nParam, ArrayList<NvlogofuncKeycode> keyCodes, EpsonIo io )
    {
        int         error = 0;
        TMCommandCreator createCommand = new TMCommandCreator();

        long buff = createCommand.GetBufferSize(nParam);

        if (buff != 0) {
            byte[] byCmd = new byte[(int)buff];
            long[] lSize = new long[1];
            lSize[0] = buff;

            error = createCommand.GetCommand(nParam, byCmd, lSize);

            if (error == 0) {
                try {
                    // The command is sent once; each later reply in the loop is answered with a
                    // single ACK or CAN byte.
                    io.write(byCmd, 0, (int)lSize[0], 1000);
                } catch (Exception e) {
                    return 1;
                }

                boolean[] bRepeat = new boolean[1];
                byte[] byResponse = new byte[1];
                int nCnt;

                // Receive key codes, answering ACK while the printer has more to send
                for (nCnt = 0; nCnt < LOOP_NUM; ++nCnt) {
                    // A fresh list each round means the analyzer sees only the bytes of this
                    // reply, while keyCodes is the same list in every round.
                    ArrayList<Byte> receiveBufferData = new ArrayList<>();

                    try {
                        receiveResponse(io, receiveBufferData, 0);
                    } catch (Exception e) {
                        return 1;
                    }

                    byte[] byReply = new byte[receiveBufferData.size()];
                    for (int i = 0; i < byReply.length; i++) {
                        byReply[i] = (byte) receiveBufferData.get(i);
                    }

                    // Cleared before each analysis, so a reply that does not set it ends the loop.
                    bRepeat[0] = false;

                    error = createCommand.AnalyzeActiveKeyCodes(byReply, byReply.length, keyCodes, bRepeat);

                    // An analysis error sends CAN and returns that error, or 1 if the CAN write
                    // itself throws.
                    if (error != 0) {
                        byResponse[0] = VAL_CAN;
                        try {
                            io.write(byResponse, 0, byResponse.length, 1000);
                        } catch (Exception e) {
                            return 1;
                        }
                        return error;
                    }

                    // Leaving here keeps nCnt below LOOP_NUM, which the check after the loop
                    // relies on.
                    if (!bRepeat[0]) {
                        break;
                    }

                    // ACK asks the printer for the next part.
                    byResponse[0] = VAL_ACK;
                    try {
                        io.write(byResponse, 0, byResponse.length, 1000);
                    } catch (Exception e) {
                        return 1;
                    }
                }

                // Reached only when all 300 rounds asked for more; the exchange is cancelled and 1
                // is returned.
                if (nCnt >= LOOP_NUM) {
                    byResponse[0] = VAL_CAN;
                    try {
                        io.write(byResponse, 0, byResponse.length, 1000);
                    } catch (Exception e) {
                        return 1;
                    }

                    return 1;
                }

                // CAN also closes a normal exchange; if this write throws, the analysis result is
                // still returned, so the gathered key codes count as success.
                byResponse[0] = VAL_CAN;
                try {
                    io.write(byResponse, 0, byResponse.length, 1000);
                } catch (Exception e) {
                    return error;
                }
            }
        } else {
            error = 3;
        }

        return error;
    }
}
