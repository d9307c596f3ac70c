/*
 * Sends raw command bytes through the shared EpsonIoController singleton and reads its replies
 * into a list the caller owns. The controller's zero or nonzero status is turned into EngineDef
 * codes. A caller sends with send, collects bytes with receiveResponse, then turns the list into
 * an array with arrayToList.
 */
package com.epson.tmutility.engine.common;

import com.epson.tmutility.library.communication.EpsonIoController;

import java.util.ArrayList;

public class BaseEngine {

    public final static int SEND_RESPONSE_TIMEOUT = 10000;

    /**
     * A null command returns ERROR_PARAM before the controller is touched. Any nonzero write
     * status becomes ERROR_UNKNOWN, whereas EngineBase.send reports ERROR_COMMUNICATION.
     */
    public int send(byte[] command, int timeout) {
        if (null == command) {
            return EngineDef.ERROR_PARAM;
        }
        EpsonIoController epsonIoController = EpsonIoController.getInstance();
        if (epsonIoController.write(command, timeout) == 0) {
            return EngineDef.SUCCESS;
        }
        return EngineDef.ERROR_UNKNOWN;
    }

    public int receiveResponse(ArrayList<Byte> responseArray) {
        return receiveResponse(responseArray, SEND_RESPONSE_TIMEOUT);
    }

    public int receiveResponse(ArrayList<Byte> responseArray, long timeout) {
        EpsonIoController epsonIoController = EpsonIoController.getInstance();
        int ret = EngineDef.SUCCESS;
        int[] epsonioReturnCode = new int[1];
        byte[] receiveData = epsonIoController.read(epsonioReturnCode, (int) timeout);

        // Bytes are appended, so earlier contents of responseArray stay; on a failed read the list
        // is left unchanged.
        if (0 == epsonioReturnCode[0]) {
            for (byte data : receiveData) {
                responseArray.add(data);
            }
        } else {
            ret = EngineDef.ERROR_COMMUNICATION;
        }
        return ret;
    }

    /**
     * Returns null for both a null and an empty list, so an empty receive looks the same as no
     * list.
     */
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

}
