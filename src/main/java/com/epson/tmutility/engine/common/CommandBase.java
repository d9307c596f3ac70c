package com.epson.tmutility.engine.common;

import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.library.communication.EpsonIoController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Base for printer commands. Subclasses decide how a raw response becomes a value through
 * parseValue and parseValueHandshake.
 */
public abstract class CommandBase {

    private static final int BUFFER_CLEAR_TIMEOUT = 100;    //ms

    private static final int THREAD_SLEEP_TIME = 500;

    protected static final int RECEIVE_TIMEOUT = 10000;
    protected static final int SEND_RESPONSE_TIMEOUT = 5000;
    protected static final int SEND_TIMEOUT = 10000;

    private static final byte[] CMD_BUFFER_CLEAR = {0x10, 0x14, 0x08, 0x01, 0x03, 0x14, 0X01, 0X06, 0X02, 0X08};
    //Response to the buffer clear command
    private static final byte[] RESPONSE_BUFFER_CLEAR = {0x37, 0x25, 0x00};

    protected EpsonIoController mEpsonIoController = EpsonIoController.getInstance();

    protected CommandBase() {
    }

    /**
     * A send failure, a read failure or an unparsable reply all read as unsupported.
     */
    protected boolean isSupportCommand(byte[] cmd, byte valueIdentifier) {
        byte[] rcvData = getSupportCommand(cmd, valueIdentifier);
        if (rcvData != null) {
            return true;
        }
        return false;
    }

    /**
     * The command is followed by GS I 1 so the printer always sends a reply. The result is null
     * when the send fails, the read fails or parseValue finds nothing.
     */
    protected byte[] getSupportCommand(byte[] cmd, byte valueIdentifier) {
        final byte GET_INFO = 73;
        final byte SUB_CHECK = 1;
        byte[] rtnValue = null;

        //Append GS I 1 after the command
        byte[] checkCmd = {CommandDef.GS, GET_INFO, SUB_CHECK};
        // For example, a 5-byte cmd gives an 8-byte buffer with the check bytes at indexes 5 to 7.
        // A null cmd throws here, before send can reject it.
        byte[] sndCmd = new byte[cmd.length + 3];
        System.arraycopy(cmd, 0, sndCmd, 0, cmd.length);
        System.arraycopy(checkCmd, 0, sndCmd, cmd.length, 3);

        int sndRet = send(sndCmd, SEND_TIMEOUT);
        if (sndRet != EngineDef.SUCCESS) {
            return rtnValue;
        }

        int[] retCode = new int[1];
        // Fixed 1500 ms wait, separate from the class timeouts.
        byte[] rcvData = receive(1500, retCode);
        if (retCode[0] == EngineDef.SUCCESS) {
            rtnValue = parseValue(rcvData, valueIdentifier);
            //Discard the remaining response
            receive(BUFFER_CLEAR_TIMEOUT, null);
        }
        return rtnValue;
    }


    /**
     * When given, retCode receives the send error, SUCCESS, or ERROR_RECEIVE_DATA for both a
     * failed read and an unparsable reply.
     */
    protected byte[] getValue(byte[] cmd, byte valueIdentifier, int timeout, int[] retCode) {
        byte[] rtnValue = null;

        int sndRet = send(cmd, SEND_TIMEOUT);
        if (sndRet != EngineDef.SUCCESS) {
            if (retCode != null) {
                retCode[0] = sndRet;
            }
            return rtnValue;
        }

        //Receive and parse the response
        int[] receiveRetCode = new int[1];
        byte[] rcvData = receive(timeout, receiveRetCode);
        if (receiveRetCode[0] == EngineDef.SUCCESS) {
            rtnValue = parseValue(rcvData, valueIdentifier);
            // A null parse falls through to ERROR_RECEIVE_DATA even though the read succeeded.
            if (rtnValue != null) {
                if (retCode != null) {
                    retCode[0] = EngineDef.SUCCESS;
                }
                return rtnValue;
            }
        }
        if (retCode != null) {
            retCode[0] = EngineDef.ERROR_RECEIVE_DATA;
        }
        return rtnValue;
    }

    /**
     * Reports nothing. It returns the same way on a matching reply, a read error or the end of the
     * wait.
     */
    public void bufferClear() {
        int sndRet = send(CMD_BUFFER_CLEAR, SEND_TIMEOUT);
        if (sndRet != EngineDef.SUCCESS) {
            return;
        }

        //Wait up to 15 seconds for the buffer clear response
        long jumpTime = 15000;
        long startTime = System.currentTimeMillis();
        long spentTime = 0;
        int[] retCode = new int[1];

        spentTime = jumpTime - (System.currentTimeMillis() - startTime);
        // Each read can block up to SEND_RESPONSE_TIMEOUT (5000 ms), so the total wait can pass 15
        // s.
        while (0 <= spentTime) {
            byte[] rcvData = mEpsonIoController.read(retCode, SEND_RESPONSE_TIMEOUT);
            if (retCode[0] != 0) {
                return;
            }
            if (null != rcvData) {
                // Only a reply exactly equal to the three expected bytes ends the wait; longer
                // data keeps the loop going.
                if (rcvData.length >= RESPONSE_BUFFER_CLEAR.length) {
                    if (Arrays.equals(rcvData, RESPONSE_BUFFER_CLEAR)) {
                        return;
                    }
                }
            }
            threadSleep(THREAD_SLEEP_TIME);
            spentTime = jumpTime - (System.currentTimeMillis() - startTime);
        }

    }

    /**
     * dataTerminate is a one-byte out slot that parseValueHandshake fills with the block's end
     * flag.
     */
    protected byte[] getValueHandshake(byte[] cmd, byte valueIdentifier, int timeout, int[] retCode) {
        ArrayList<Byte> recDataList = new ArrayList<>();
        byte[] rtnValue = null;
        byte[] dataTerminate = new byte[1];

        // On a send failure this returns null and stores the send error in retCode.
        int sndRet = send(cmd, SEND_TIMEOUT);
        if (sndRet != EngineDef.SUCCESS) {
            if (retCode != null) {
                retCode[0] = sndRet;
            }
            return rtnValue;
        }

        //Receive blocks, acknowledging each one, until the end marker arrives
        int tmpRet;
        int[] receiveRetCode;
        byte[] rcvData;
        // There is no overall time limit. The loop ends only on a read error, a null parse or
        // DATA_END.
        while (true) {
            receiveRetCode = new int[1];
            rcvData = receive(timeout, receiveRetCode);
            tmpRet = receiveRetCode[0];
            if (tmpRet != EngineDef.SUCCESS) {
                break;
            }
            rcvData = parseValueHandshake(rcvData, valueIdentifier, dataTerminate);
            if (rcvData == null) {
                tmpRet = EngineDef.ERROR_RECEIVE_DATA;
                break;
            }

            for (byte b : rcvData) {
                recDataList.add(b);
            }
            // Every block is acknowledged before the end flag is checked, including the last one.
            // The ACK send result is ignored.
            send(new byte[]{CommandDef.ACK}, SEND_TIMEOUT);

            if (CommandDef.DATA_END == dataTerminate[0]) {
                break;
            }
        }

        if (tmpRet == EngineDef.SUCCESS) {
            rtnValue = arrayToList(recDataList);
        } else {
            // CAN is sent on any failure, and all blocks gathered so far are dropped.
            send(new byte[]{CommandDef.CAN}, SEND_TIMEOUT);
        }

        if (retCode != null) {
            retCode[0] = tmpRet;
        }
        return rtnValue;
    }

    /**
     * Must return one block's payload, or null on bad data, and store the end flag in
     * dataTerminate[0].
     */
    abstract protected byte[] parseValueHandshake(byte[] rcvData, byte valueIdentifier, byte[] dataTerminate);

    /**
     * Must return the value for valueIdentifier, or null when it is absent or malformed.
     */
    abstract protected byte[] parseValue(byte[] rcvData, byte valueIdentifier);

    /**
     * Clears the input buffer and sends the command.
     *
     * @param cmd     command to send
     * @param timeout send timeout (ms), -1 for the default
     * @return 0 on success, otherwise an error code
     */
    protected int send(byte[] cmd, int timeout) {
        if (cmd == null) {
            return EngineDef.ERROR_PARAM;
        }
        int sendTimeout = timeout;
        if (-1 == sendTimeout) {
            sendTimeout = SEND_TIMEOUT;
        }
        // Stale input is dropped first so the next read sees only the reply to this command.
        mEpsonIoController.clearBuffer();
        if (mEpsonIoController.write(cmd, sendTimeout) != 0) {
            return EngineDef.ERROR_COMMUNICATION;
        }
        return EngineDef.SUCCESS;
    }

    /**
     * Sends the command and adds the response to receiveList.
     *
     * @param cmd         command to send
     * @param receiveList list the response is added to
     * @param timeout     timeout (ms), -1 for the default
     * @return 0 on success, otherwise an error code
     */
    protected int sendRecive(byte[] cmd, ArrayList<Byte> receiveList, int timeout) {
        if (null == cmd) {
            return EngineDef.ERROR_PARAM;
        }
        int sendTimeout = timeout;
        if (-1 == sendTimeout) {
            sendTimeout = SEND_RESPONSE_TIMEOUT;
        }
        int rcvRet = send(cmd, sendTimeout);
        if (EngineDef.SUCCESS != rcvRet) {
            return rcvRet;
        }
        // The original timeout is passed on. A -1 therefore means a 5000 ms send but a 10000 ms
        // RECEIVE_TIMEOUT read.
        return receive(receiveList, timeout);
    }

    /**
     * Reads the response and adds it to receiveList.
     *
     * @param receiveList list the response is added to
     * @param timeout     timeout (ms), -1 for the default
     * @return 0 on success, otherwise an error code
     */
    protected int receive(ArrayList<Byte> receiveList, int timeout) {
        if (receiveList == null) {
            return EngineDef.ERROR_PARAM;
        }
        long lTimeout;
        if (-1 == timeout) {
            lTimeout = RECEIVE_TIMEOUT;
        } else {
            lTimeout = (long) timeout;
        }
        int ret = EngineDef.SUCCESS;
        int[] epsonioReturnCode = new int[1];
        byte[] receiveData = mEpsonIoController.read(epsonioReturnCode, (int) lTimeout);

        if (0 == epsonioReturnCode[0]) {
            // After a read result of 0, the returned data is iterated without a null check.
            for (byte data : receiveData) {
                receiveList.add(data);
            }
        } else {
            ret = EngineDef.ERROR_COMMUNICATION;
        }
        return ret;
    }

    /**
     * Reads the response as a byte array.
     *
     * @param timeout timeout (ms)
     * @param retCode receives the result code when not null
     * @return received data, or null on failure
     */
    protected byte[] receive(int timeout, int[] retCode) {
        // Also returns null on a successful read that returned no bytes, because arrayToList gives
        // null for an empty list.
        byte[] result = null;
        ArrayList<Byte> receiveList = new ArrayList<>();
        int rtnValue = receive(receiveList, timeout);

        if (retCode != null) {
            retCode[0] = rtnValue;
        }
        if (rtnValue == EngineDef.SUCCESS) {
            result = arrayToList(receiveList);
        }
        return result;
    }

    /**
     * Searches for a value in the array.
     *
     * @param sourceArray    array to search
     * @param sourceStartPos index to start from
     * @param value          value to find
     * @return index of the first match, or -1 if not found
     */
    protected int findValue(byte[] sourceArray, int sourceStartPos, byte value) {
        // sourceArray must not be null. A start index at or past the end returns -1.
        int i = sourceStartPos;
        for (; i < sourceArray.length; i++) {
            if (value == sourceArray[i]) {
                return i;
            }
        }
        return -1;
    }

    protected int findSeparator(byte[] sourceArray, int sourceStartPos) {
        return findValue(sourceArray, sourceStartPos, CommandDef.Separeter);
    }

    protected int findTerminator(byte[] sourceArray, int sourceStartPos) {
        return findValue(sourceArray, sourceStartPos, CommandDef.Terminate);
    }

    protected byte[] arrayToList(ArrayList<Byte> responseArray) {
        byte[] rtnValue = null;
        if (null != responseArray) {
            if (0 < responseArray.size()) {
                rtnValue = new byte[responseArray.size()];
                for (int i = 0; i < responseArray.size(); i++) {
                    rtnValue[i] = (byte) responseArray.get(i);
                }
            }
        }
        return rtnValue;
    }

    /**
     * Converts a byte array to a string.
     *
     * @param arrayValue byte array to convert
     * @return converted string
     */
    protected static String byteToString(byte[] arrayValue, int valueLength) {
        if (arrayValue == null) {
            return "";
        }
        // valueLength must fit inside the array, or the String constructor throws
        // IndexOutOfBoundsException.
        return new String(arrayValue, 0, valueLength, StandardCharsets.UTF_8);
    }

    /**
     * Converts a byte array to an integer.
     *
     * @param arrayValue byte array to convert
     * @return converted value, or 0 if it is not a number
     */
    protected static int byteToInt(byte[] arrayValue, int valueLength) {
        if (arrayValue == null) {
            return 0;
        }

        int result = 0;
        try {
            // For example, "123" gives 123. "12a", " 5", empty text or a value beyond int range
            // all give 0, so a result of 0 is ambiguous.
            String stValue = new String(arrayValue, 0, valueLength, StandardCharsets.UTF_8);
            result = Integer.parseInt(stValue);
        } catch (NumberFormatException e) {
            result = 0;
        }
        return result;
    }

    protected void threadSleep(int interval) {
        ThreadUtil.toWaite(interval);
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    protected byte[] getCommand(byte command, byte[] subParameter) {
        return null;
    }

    /**
     * Sends GS I 1 and waits for the printer to reply.
     *
     * @param replyResponseWait maximum wait time (ms)
     * @return 0 when a reply arrives, the send error code, or ERROR_TIME_OUT
     */
    public int printerStateReplyResponse(int replyResponseWait) {

        byte[] sendCmd = new byte[]{CommandDef.GS, 73, 1};
        int result = send(sendCmd, SEND_TIMEOUT);
        if (EngineDef.SUCCESS != result) {
            return result;
        }

        long startTime = System.currentTimeMillis();
        // endTime is a wait length in ms, not a clock value.
        long endTime = replyResponseWait;
        long spentTime = 0;

        spentTime = endTime - (System.currentTimeMillis() - startTime);
        // Any non-empty reply counts as success and its content is not checked. Each receive can
        // block up to RECEIVE_TIMEOUT, so the wait can run past replyResponseWait.
        while (0 <= spentTime) {
            int[] getStatus = new int[1];
            byte[] response = receive(RECEIVE_TIMEOUT, getStatus);
            if (null != response) {
                if (0 < response.length) {
                    return EngineDef.SUCCESS;
                }
            }
            threadSleep(THREAD_SLEEP_TIME);
            spentTime = endTime - (System.currentTimeMillis() - startTime);
        }
        return EngineDef.ERROR_TIME_OUT;
    }
}
