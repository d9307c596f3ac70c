/*
 * Keeps one shared printer connection through EpsonIoWrapper and offers open, close, write, read
 * and flow-control calls that report EpsonIoControllerResult codes. getInstance returns a single
 * lazily created instance whose PortInfo holds the port type, device, model and HTTPS credentials
 * used by the context-only open methods, close and initPrinter. Every open goes through
 * openCommon, which drops any earlier connection, runs the SDK open on a separate thread, then
 * initializes the printer and empties the receive buffer. write, read and the flow-control calls
 * need a prior successful open; without one they report ERROR_NOT_OPEN or false.
 */
package com.epson.tmutility.library.communication;

import android.content.Context;

import com.epson.eposprint.EposException;
import com.epson.eposprint.Log;
import com.epson.epsonio.EpsonIoException;
import com.epson.epsonio.IoStatus;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.engine.HubBoxManager;
import com.epson.tmutility.engine.realtimecommand.RealTimeCommandEngine;
import com.epson.tmutility.library.epossdk.EpsonIoWrapper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class EpsonIoController {

    /**
     * Passed to Log.setLogSettings when openCommon is given a Context.
     */
    private   static final int     SDK_LOG_SIZE        = 5; // sdk log size

    /**
     * Created on the first getInstance call and then reused by every caller.
     */
    private static EpsonIoController mInstance = null;
    private final PortInfo           mPortInfo = new PortInfo();
    /**
     * Non-null only from openCommon until close, which sets it back to null; every I/O method
     * checks it first.
     */
    private EpsonIoWrapper mEpsonIo = null;

    public static EpsonIoController getInstance() {
        if (mInstance == null) {
            mInstance = new EpsonIoController();
        }
        return mInstance;
    }

    /**
     * Port information
     *
     * @return Communications port information
     */
    public PortInfo getPortInfo() {
        // Returns a copy, so callers that edit it do not change the settings used by open and
        // close; setPortInfo is the way to change them.
        return mPortInfo.clone();
    }

    /**
     * Port information setting
     *
     * @param portInfo Communications port information
     */
    public void setPortInfo(PortInfo portInfo) {
        // Copies the fields into the existing object, so the shared instance itself is never
        // replaced.
        mPortInfo.copy(portInfo);
    }

    /**
     * Open device
     *
     * @param portType   Port type
     * @param deviceName Device name
     * @param context    Context
     * @return Status: SUCCESS/ERROR_OPEN/ERROR_AUTHENTICATION_CODE/ERROR_CERTIFICATE_VERIFICATION
     */
    public int open(int portType, String deviceName, Context context) {
        Timber.tag("EpsonIoController").d("open(%s)", deviceName);
        // This lambda runs on a worker thread inside openCommon; TCPS uses the
        // name-and-credentials overload with no credentials, while every other type goes through
        // portType2DevType, so PortType.ANY reaches the SDK as device type -1.
        return openCommon(context, () -> {
            int ret = EpsonIoControllerResult.SUCCESS;
            try {
                if (PortType.TCPS == portType) {
                    mEpsonIo.open(deviceName, null, null, false);
                } else {
                    mEpsonIo.open(portType2DevType(portType), deviceName, null, context);
                }
            } catch (EpsonIoException e) {
                ret = convertErrorCode(e);
            }
            return ret;
        });
    }

    public int openHttps(String deviceName, String userName, String authenticationCode, boolean doVerification, Context context) {
        Timber.tag("EpsonIoController").d("openHttps(%s, %s)", deviceName, userName);
        // Authentication and certificate errors from this open pass through openCommon unchanged,
        // so the caller can tell them apart from a plain ERROR_OPEN.
        return openCommon(context, () -> {
            int ret = EpsonIoControllerResult.SUCCESS;
            try {
                mEpsonIo.open(deviceName, userName, authenticationCode, doVerification);
            } catch (EpsonIoException e) {
                ret = convertErrorCode(e);
            }
            return ret;
        });
    }

    /**
     * Open device
     *
     * @return Status: SUCCESS/ERROR_OPEN/ERROR_AUTHENTICATION_CODE/ERROR_CERTIFICATE_VERIFICATION
     */
    public int open(Context context) {
        // Uses the stored PortInfo, so setPortInfo has to be called beforehand.
        return open(mPortInfo.portType(), mPortInfo.deviceName(), context);
    }

    private int openHttps(Context context) {
        return openHttps(mPortInfo.deviceName(), mPortInfo.userName(), mPortInfo.authenticationCode(), mPortInfo.doVerification(), context);
    }

    public int openPortType(Context context) {
        Timber.tag("EpsonIoController").d("openPortType");
        // Only TCPS ports take the stored user name, authentication code and verification flag.
        if (PortType.TCPS == mPortInfo.portType()) {
            return openHttps(context);
        } else {
            return open(context);
        }
    }

    /**
     * Close device
     */
    public void close() {
        if (mEpsonIo != null) {
            try {
                // A hub box or hub box printer is switched back to communication path 1 before
                // closing; a close error is ignored and the wrapper is dropped either way.
                if (HubBoxManager.isHubBox(mPortInfo.modelName()) || HubBoxManager.isHubBoxPrinter(mPortInfo.modelName())) {
                    HubBoxManager.changeCommunicationPath((byte) 1);
                }
                mEpsonIo.close();
            } catch (EpsonIoException e) {
            }
            mEpsonIo = null;
        }
    }

    /**
     * Send the command.
     *
     * @param data Data
     * @param sTimeMs Send timeout (ms).
     * @return Status: SUCCESS/ERROR_NOT_OPEN/ERROR_COMMUNICATION or converted error code
     */
    public int write(byte[] data, int sTimeMs) {
        if (mEpsonIo == null) {
            return EpsonIoControllerResult.ERROR_NOT_OPEN;
        }
        // An empty array succeeds without touching the port.
        if (data.length == 0) {
            return EpsonIoControllerResult.SUCCESS;
        }

        // Leftover received data is drained before sending, so a following read sees only replies
        // to this data; TCPS ports skip the drain.
        if (PortType.TCPS != mPortInfo.portType()) {
            clearBuffer();
        }

        int sendSize = 0;

        try {

            // The SDK may accept only part of the data per call, so the loop resends from the
            // current offset; 3000 bytes accepted as 1024, 1024 and 952 finish after three calls
            // with two 100 ms pauses, and a call that accepts nothing ends with
            // ERROR_COMMUNICATION.
            while (true) {

                int size = mEpsonIo.write(data, sendSize, (data.length - sendSize), sTimeMs);
                if (size == 0) {
                    return EpsonIoControllerResult.ERROR_COMMUNICATION;
                }

                sendSize += size;
                if (sendSize >= data.length) {
                    break;
                }
                ThreadUtil.toWaite(100);
            }

        } catch (EpsonIoException e) {
            return convertErrorCode(e);
        }
        return EpsonIoControllerResult.SUCCESS;
    }

    /**
     * Receive responses
     *
     * @param responseStatus Output: result status (0: success, 3: not open, 5: communication error or time-out, otherwise converted error code)
     * @param timeout Waiting time for response code
     * @return response
     */
    public byte[] read(int[] responseStatus, int timeout) {
        if (mEpsonIo == null) {
            responseStatus[0] = EpsonIoControllerResult.ERROR_NOT_OPEN;
            return null;
        }
        byte[] response = null;

        // One 1 MiB buffer is reused for every read in the loop.
        final int sBufSize = 1 * 1024 * 1024;

        try {
            byte[] buffer = new byte[sBufSize];
            StoreResponse storeResponse = new StoreResponse();
            // For empty reads, timeout is both the wait per read and the total limit counted from
            // here: with 3000, empty reads repeat until 3 seconds have passed, then the method
            // reports ERROR_COMMUNICATION and returns null.
            long timeMs = System.currentTimeMillis();
            while (true) {

                int readSize = mEpsonIo.read(buffer, 0, sBufSize, timeout);

                if (readSize == 0) {
                    if (timeout > (System.currentTimeMillis() - timeMs)) {
                        continue;
                    }
                    responseStatus[0] = EpsonIoControllerResult.ERROR_COMMUNICATION;
                    return response;
                }

                // Each chunk is handed to StoreResponse; ERR_MORE_RECEIVE_DATA leads to another
                // read after 100 ms, and any other non-success status ends with
                // ERROR_COMMUNICATION.
                int status = storeResponse.store(buffer, readSize);

                if (status != StoreResponseResult.SUCCESS) {
                    if (status == StoreResponseResult.ERR_MORE_RECEIVE_DATA) {
                        // Wait and read again
                        ThreadUtil.toWaite(100);
                        continue;
                    }
                    responseStatus[0] = EpsonIoControllerResult.ERROR_COMMUNICATION;
                    return response;
                }

                // When popResponse returns null the loop keeps reading; the first non-null
                // response is returned with SUCCESS.
                response = storeResponse.popResponse();
                if (response != null) {
                    responseStatus[0] = EpsonIoControllerResult.SUCCESS;
                    return response;
                }
            }

        } catch (EpsonIoException e) {
            responseStatus[0] = convertErrorCode(e);
        }

        // Reached only through the exception path, with the status taken from convertErrorCode and
        // the response still null.
        return response;
    }

    /**
     * Move to forced sending status
     *
     * @return false: Failure / true: Success
     */
    public boolean enterForceSend() {

        if (mEpsonIo == null) {
            return false;
        }

        boolean success = false;
        try {
            // Any SDK error leaves the result false.
            mEpsonIo.setFlowControl(0);
            success = true;
        } catch (EpsonIoException e) {
        }
        return success;
    }

    /**
     * Close forced sending status
     *
     * @return false: Failure / true: Success
     */
    public boolean exitForceSend() {

        if (mEpsonIo == null) {
            return false;
        }

        boolean success = false;
        long startTimeMs = System.currentTimeMillis();
        long timer = 60 * 1000; // Wait for 1 minute
        // setFlowControl(1) is retried for up to 60 seconds as long as it fails with ERR_CONNECT;
        // any other error stops at once and returns false.
        while (System.currentTimeMillis() < startTimeMs + timer) {


            try {
                mEpsonIo.setFlowControl(1);
                success = true;
                break;
            } catch (EpsonIoException e) {
                if (e.getStatus() == IoStatus.ERR_CONNECT) {
                    continue;
                } else {
                    break;
                }
            }
        }
        return success;
    }

    /**
     * Discard the remainder response data.
     */
    public void clearBuffer() {

        if (mEpsonIo == null) {
            return;
        }

        try {

            final int sBufSize = 1024;
            byte[] buffer = new byte[sBufSize];

            while (true) {

                // Reads 1024-byte chunks with a 1 ms timeout and stops at the first read that
                // returns less than a full buffer; errors end the drain silently.
                int size = mEpsonIo.read(buffer, 0, sBufSize, 1);
                if (size == 0 || size < sBufSize) {
                    break;
                }
            }

        } catch (EpsonIoException e) {
        }

    }

    private int openCommon(Context context, Callable<Integer> callable) {
        int ret = EpsonIoControllerResult.SUCCESS;
        // Always starts from a closed state, so a second open replaces the first connection
        // instead of leaving it open.
        if (mEpsonIo != null) {
            close();
        }

        mEpsonIo = new EpsonIoWrapper();

        if (context != null) {
            try {
                Log.setLogSettings(context, 1, 1,
                        null, 0, SDK_LOG_SIZE, 0);
            } catch (EposException ignored) {
            }
        }
        try {
            // The open task runs on a new single-thread executor while this thread blocks in get;
            // an exception from either becomes ERROR_FAILER, which the branch below reports as
            // ERROR_OPEN.
            ret = Executors.newSingleThreadExecutor().submit(callable).get();
        } catch (Exception e) {
            ret = EpsonIoControllerResult.ERROR_FAILER;
        }

        // On every failure path the connection is closed, leaving mEpsonIo null; authentication
        // and certificate errors are kept, while any other error such as ERROR_TIME_OUT (4) is
        // reported as ERROR_OPEN (2).
        if (ret == EpsonIoControllerResult.SUCCESS) {
            if (initPrinter() == EpsonIoControllerResult.SUCCESS) {
                clearBuffer();
            } else {
                ret = EpsonIoControllerResult.ERROR_OPEN;
                close();
            }
        } else if ((ret == EpsonIoControllerResult.ERROR_AUTHENTICATION_CODE) || (ret == EpsonIoControllerResult.ERROR_CERTIFICATE_VERIFICATION)) {
            close();
        } else {
            ret = EpsonIoControllerResult.ERROR_OPEN;
            close();
        }
        return ret;
    }

    /**
     * Printer initialization
     *
     * @return Status: SUCCESS/ERROR_NOT_OPEN/ERROR_COMMUNICATION or converted error code
     */
    private int initPrinter() {

        if (mEpsonIo == null) {
            return EpsonIoControllerResult.ERROR_NOT_OPEN;
        }

        // Bluetooth: switch to the encrypted port
        if (PortType.BLUETOOTH == mPortInfo.portType()) {
            // encryptionPort ignores its own failures, so initialization continues even if the
            // switch does not take place.
            encryptionPort(1000); // Wait for 1 second
        }

        // A hub box is set to path 0 and a hub box printer to path 1; a non-zero reply aborts with
        // ERROR_COMMUNICATION, which openCommon turns into ERROR_OPEN.
        if (HubBoxManager.isHubBox(mPortInfo.modelName())) {
            if (HubBoxManager.changeCommunicationPath((byte) 0) != 0) {
                return EpsonIoControllerResult.ERROR_COMMUNICATION;
            }
        } else if (HubBoxManager.isHubBoxPrinter(mPortInfo.modelName())) {
            if (HubBoxManager.changeCommunicationPath((byte) 1) != 0) {
                return EpsonIoControllerResult.ERROR_COMMUNICATION;
            }
        }

        // Printer initialization
        byte[] Command = new byte[]{0x1b, 0x3d, 0x01};// ESC = 01(Format of ESC command)
        // The write result becomes the result of initialization, so a failed command fails the
        // whole open.
        return write(Command, 10000); // timeout: 10s
    }

    /**
     * Get exception status code and convert it into the error code (If SUCCESS(0) comes in, it returns SUCCESS(0).)
     *
     * @param e Exception status
     * @return 0 : success<br>
     * 4 : Time-out<br>
     * 5 : Communication<br>
     * 8 : Connect<br>
     * 9 : Illegal<br>
     * 10 : Authentication code<br>
     * 11 : Certificate verification
     */
    private int convertErrorCode(EpsonIoException e) {

        // Only the listed IoStatus values get their own codes, and every other status becomes
        // ERROR_COMMUNICATION.
        if (e.getStatus() == IoStatus.SUCCESS) {
            return EpsonIoControllerResult.SUCCESS;
        } else if (e.getStatus() == IoStatus.ERR_TIMEOUT) {
            return EpsonIoControllerResult.ERROR_TIME_OUT;
        } else if (e.getStatus() == IoStatus.ERR_CONNECT) {
            return EpsonIoControllerResult.ERROR_CONNECT;
        } else if (e.getStatus() == IoStatus.ERR_ILLEGAL) {
            return EpsonIoControllerResult.ERROR_ILLEGAL;
        } else if (IoStatus.ERR_INVALID_PASSWORD == e.getStatus()) {
            return EpsonIoControllerResult.ERROR_AUTHENTICATION_CODE;
        } else if (IoStatus.ERR_SSL_CERTIFICATION == e.getStatus()) {
            return EpsonIoControllerResult.ERROR_CERTIFICATE_VERIFICATION;
        }
        return EpsonIoControllerResult.ERROR_COMMUNICATION;
    }

    /**
     * Change to the encrypted port
     *
     * @param checkTime The conversion time limit[milliseconds]
     */
    private void encryptionPort(int checkTime) {

        if (mEpsonIo == null) {
            return;
        }

        try {

            RealTimeCommandEngine engine4BtEncrypt = new RealTimeCommandEngine();
            // Encryption starts only when modeChange returns 0, and both steps use checkTime as
            // their time limit.
            if (0 == engine4BtEncrypt.modeChange((byte) 8,
                    (byte) 1, checkTime)) {
                mEpsonIo.startBtEncryption(checkTime);
            }
        } catch (EpsonIoException e) {
            // nothing processing
        }
    }

    /**
     * Whether encryption port communications.
     *
     * @return false: not encrypt<br>
     * true: encryption
     */
    public boolean getIsBtEncryption() {

        if (mEpsonIo == null) {
            return false;
        }

        boolean isBtEncryption = false;
        try {
            // An SDK error is reported as not encrypted.
            isBtEncryption = mEpsonIo.getBtEncryptionState();
        } catch (EpsonIoException ignored) {
        }

        return isBtEncryption;
    }

    /**
     * Convert DeviceType to PortType
     *
     * @param devType Device type
     * @return Port type
     */
    public static int devType2PortType(int devType) {
        // Any device type other than the three shown gives -1.
        int portType = -1;
        switch (devType) {
            case 257: // TCP device type
                portType = PortType.TCP;
                break;

            case 258: // Bluetooth device type
                portType = PortType.BLUETOOTH;
                break;

            case 259: // USB device type
                portType = PortType.USB;
                break;

            default:
                break;
        }
        return portType;
    }

    /**
     * Convert PortType to DeviceType
     *
     * @param portType Port type
     * @return Device type
     */
    public static int portType2DevType(int portType) {
        // TCP and TCPS share one device type, so converting 257 back always yields TCP; ANY and
        // unknown values give -1.
        int devType = -1;
        switch (portType) {
            case PortType.TCP:
            case PortType.TCPS:
                devType = 257; // TCP device type
                break;

            case PortType.BLUETOOTH:
                devType = 258; // Bluetooth device type
                break;

            case PortType.USB:
                devType = 259; // USB device type
                break;

            default:
                break;
        }
        return devType;
    }

}
