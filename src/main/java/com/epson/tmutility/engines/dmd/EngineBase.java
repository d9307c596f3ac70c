package com.epson.tmutility.engines.dmd;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;

import java.util.ArrayList;

public class EngineBase {
    protected EpsonIo mEpsonIo = null;
    protected static final int SEND_TIMEOUT = 5000;
    protected int mDeviceType = 0;

    protected EngineBase() {
    }

    protected EngineBase(EpsonIo epsonIo, int deviceType){
        mEpsonIo = epsonIo;
        mDeviceType = deviceType;
   }

    /**
     * It performs writing from the buffer to the receiving device of the specified length.
     *
     * @param data Sending data.
     * @param timeout Timeout time.
     * @return Error code. <br>
     *                   0 : Success. <br>
     *                   1 : Sending device is not set, or sending data is null. <br>
     *                   5 : Discontinuance of a communication device or a communication error. <br>
     */
    protected int send(byte[] data, int timeout) {
        int ret = 1;

        if (mEpsonIo == null) {
            // Sending device is not set.
            return ret;
        }

        if (data == null) {
            // data Failure of argument.
            return 1;
        }

        try {
            if(-1 == timeout){
                timeout = SEND_TIMEOUT;
            }
            mEpsonIo.write(data, 0, data.length, timeout);

            ret = 0;
        } catch (EpsonIoException e) {
            ret = 5;
        }
        return ret;
    }


    /**
     * Change ArrayList to byte[].
     * @param alData Data.
     * @return Array.
     */
    protected  byte[] arrayToList(ArrayList<Byte> alData) {
        if(alData ==null || alData.size() <=0 )return null;

        byte[] bte =  new byte[alData.size()];
        for (int i =0; i < alData.size(); i++){
            bte[i]=alData.get(i);
        }
        return bte;
    }


}
