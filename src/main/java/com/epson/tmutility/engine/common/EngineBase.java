/*
 * Gives subclasses a plain write to the shared EpsonIoController and a helper that turns collected
 * response bytes into an array.
 */
package com.epson.tmutility.engine.common;

import com.epson.tmutility.library.communication.EpsonIoController;

import java.util.ArrayList;

public class EngineBase {

    protected EpsonIoController mEpsonIoController = EpsonIoController.getInstance();

    protected final static int SEND_TIMEOUT = 10000;

    protected EngineBase() {
    }

    protected int send(byte[] cmd, int timeout) {
        if (cmd == null) {
            return EngineDef.ERROR_PARAM;
        }
        int sendTimeout = timeout;
        // Only -1 selects the 10000 ms default; any other value, including 0, is passed through
        // unchanged.
        if (-1 == sendTimeout) {
            sendTimeout = SEND_TIMEOUT;
        }

        // No clearBuffer call comes before this write, unlike CommandBase.send.
        if (mEpsonIoController.write(cmd, sendTimeout) == 0) {
            return EngineDef.SUCCESS;
        }
        return EngineDef.ERROR_COMMUNICATION;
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
}
