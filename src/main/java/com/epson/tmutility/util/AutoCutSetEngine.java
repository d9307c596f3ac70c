/*
 * Reads and writes a printer's logo settings over an EpsonIo port. Every public method asks
 * TMCommandCreator for a buffer size for the given type, returns 3 when that size is zero, builds
 * a command into a buffer of that size and writes it with a one-second timeout. The two getters
 * then collect the reply through the inherited receiveResponse, copy it into a byte array and pass
 * it to the creator, which fills the caller's settings object. The setters only send and read
 * nothing back. A non-zero code from a command builder is returned unchanged, and any exception
 * during I/O becomes 1.
 */
package com.epson.tmutility.util;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.LogoExtraSetting;
import com.epson.tmutility.LogoSetting;
import com.epson.tmutility.TMCommandCreator;

import java.util.ArrayList;

public class AutoCutSetEngine extends BaseEngine {

    //
    //  Region: Constant Number
    //
    static final int RESPONSE_MAXBYTE = 128;
    /**
     * Timeout passed to every port.write call; the trailing comment makes it milliseconds.
     */
    static final int SEND_RESPONSE_TIMEOUT = 1000;  //  1sec

    /**
     * With nType = 5 and a GetBufferSize of 0, the method returns 3 without creating a command or
     * touching the port.
     */
    public int GetLogoPrintSettings(int nType, final LogoSetting logoSetting, final EpsonIo port) {
        int nResult = 1;

        TMCommandCreator commandCreator = new TMCommandCreator();
        // Get Communication size
        long lSize = commandCreator.GetBufferSize(nType);

        if (lSize == 0L) {
            // Not supported
            nResult = 3;
        } else {
            // Create the transmission command.
            byte[] byCmd = new byte[(int)lSize];
            // The one-element array carries the length into GetCommand; the write sends
            // lBufferSize[0] bytes, so the length left there by the builder decides how much of
            // byCmd goes out.
            long[] lBufferSize = {lSize};
            nResult = commandCreator.GetCommand(nType, byCmd, lBufferSize);
            if (nResult != 0) {
                // Skipping the write here keeps a partly built or empty buffer from reaching the
                // printer.
                return nResult;
            }

            // Transmission Receive Command.
            ArrayList<Byte> reply = new ArrayList<>();
            try {
                port.write(byCmd, 0, (int)lBufferSize[0], SEND_RESPONSE_TIMEOUT);

                // The reply is read only after the write succeeds, so an exception from either
                // step ends up in the same catch.
                receiveResponse(port, reply, 0L);

            } catch (Exception e) {
                // A failure in either write or receive returns 1 before parsing, and logoSetting
                // is not passed to the analyzer.
                nResult = 1;
                return nResult;
            }

            // Unboxes the collected Byte list into a plain array, because the analyzer takes a
            // byte[] and a length.
            byte[] resByData = new byte[reply.size()];
            for (int i = 0; i < resByData.length; i++) {
                resByData[i] = reply.get(i);
            }

            // Interpret response data.
            nResult = commandCreator.AnalyzeLogoPrintSettingReply(resByData, resByData.length, nType, logoSetting);
        }
        return nResult;
    }

    /**
     * Follows the same send-then-read path as GetLogoPrintSettings, but the reply analyzer
     * receives no nType and fills a LogoExtraSetting.
     */
    public int GetTopLogoExtraSettings(int nType, final LogoExtraSetting logoExtraSetting, final EpsonIo port) {
        int nResult = 1;

        TMCommandCreator commandCreator = new TMCommandCreator();
        // Get Communication size
        long lSize = commandCreator.GetBufferSize(nType);

        if (lSize == 0L) {
            // Not supported
            nResult = 3;
        } else {
            // Create the transmission command.
            byte[] byCmd = new byte[(int)lSize];
            long[] lBufferSize = {lSize};
            nResult = commandCreator.GetCommand(nType, byCmd, lBufferSize);
            if (nResult != 0) {
                return nResult;
            }

            // Transmission Receive Command.
            ArrayList<Byte> reply = new ArrayList<>();
            try {
                port.write(byCmd, 0, (int)lBufferSize[0], SEND_RESPONSE_TIMEOUT);

                receiveResponse(port, reply, 0L);

            } catch (Exception e) {
                nResult = 1;
                return nResult;
            }

            byte[] resByData = new byte[reply.size()];
            for (int i = 0; i < resByData.length; i++) {
                resByData[i] = reply.get(i);
            }

            // Interpret response data.
            nResult = commandCreator.AnalyzeLogoExtraSettingReply(resByData, resByData.length, logoExtraSetting);
        }
        return nResult;
    }

    public int SetLogoPrintSettings(int nType, final LogoSetting logoSetting, final EpsonIo port) {
        int nResult = 1;

        TMCommandCreator commandCreator = new TMCommandCreator();
        // Get Communication size
        long lSize = commandCreator.GetBufferSize(nType);
        if (lSize == 0L) {
            // Not supported
            nResult = 3;
        } else {
            // Create the transmission command.
            byte[] byCmd = new byte[(int)lSize];
            long[] lBufferSize = {lSize};
            // The command bytes come from logoSetting, so the caller's values are what get written
            // to the printer.
            nResult = commandCreator.GetSetLogoPrintCommand(nType, byCmd, lBufferSize, logoSetting);
            if (nResult != 0) {
                return nResult;
            }

            // Transmission command.
            try {
                port.write(byCmd, 0, (int)lBufferSize[0], SEND_RESPONSE_TIMEOUT);
            } catch (Exception e) {
                // Without a reply, the result only shows that the write did not throw, not that
                // the printer applied the settings.
                nResult = 1;
            }
        }
        return nResult;
    }

    public int SetTopLogoExtraSettings(int nType, final LogoExtraSetting logoExtraSetting, final EpsonIo port) {
        int nResult = 1;

        TMCommandCreator commandCreator = new TMCommandCreator();
        // Get Communication size
        long lSize = commandCreator.GetBufferSize(nType);
        if (lSize == 0L) {
            // Not supported
            nResult = 3;
        } else {
            // Create the transmission command.
            byte[] byCmd = new byte[(int)lSize];
            long[] lBufferSize = {lSize};
            // Here nType only sets the buffer size; the command content comes from
            // logoExtraSetting alone.
            nResult = commandCreator.GetSetLogoExtraSettingCommand(byCmd, lBufferSize, logoExtraSetting);
            if (nResult != 0) {
                return nResult;
            }

            // Transmission command.
            try {
                port.write(byCmd, 0, (int)lBufferSize[0], SEND_RESPONSE_TIMEOUT);
            } catch (Exception e) {
                nResult = 1;
            }
        }
        return nResult;
    }

    public int SetClearLogoSetting(int nType, final EpsonIo port) {
        int nResult = 1;

        TMCommandCreator commandCreator = new TMCommandCreator();
        // Get Communication size
        long lSize = commandCreator.GetBufferSize(nType);
        if (lSize == 0L) {
            // Not supported
            nResult = 3;
        } else {
            // Create the transmission command.
            byte[] byCmd = new byte[(int)lSize];
            long[] lBufferSize = {lSize};
            // The same GetCommand call the getters use builds this command, so nType alone decides
            // what is sent; no reply is read.
            nResult = commandCreator.GetCommand(nType, byCmd, lBufferSize);
            if (nResult != 0) {
                return nResult;
            }

            // Transmission command.
            try {
                port.write(byCmd, 0, (int)lBufferSize[0], SEND_RESPONSE_TIMEOUT);
            } catch (Exception e) {
                nResult = 1;
            }
        }
        return nResult;
    }
}
