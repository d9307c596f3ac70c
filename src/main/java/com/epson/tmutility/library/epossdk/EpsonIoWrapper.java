/*
 * Wraps a device I/O channel so callers open, write, read and close through one object that logs
 * each call and hex-dumps the bytes transferred. Each I/O call goes to the command emulation when
 * one is present and otherwise to the EpsonIo instance. HTTPS open, flow control and Bluetooth
 * encryption go only to EpsonIo. The constructors create the EpsonIo.
 */
package com.epson.tmutility.library.epossdk;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.epsonio.EpsonIoInternalCaller;
import com.epson.epsonio.IoStatus;
import com.epson.tmutility.common.emulation.command.CommandEmulation;

import timber.log.Timber;

public class EpsonIoWrapper {
    private EpsonIo mEpsonIo = null;
    private CommandEmulation mEmulation = null;

    public EpsonIoWrapper() {
        Timber.tag("EpsonIoWrapper").d("product");
        createInstance("");
    }

    public EpsonIoWrapper(String product) {
        Timber.tag("EpsonIoWrapper").d("product");
        createInstance(product);
    }

    public void open(int port, String target, String option, Context context) throws EpsonIoException {
        Timber.tag("EpsonIoWrapper").d("open(%s)", target);
        if (mEmulation != null) {
            mEmulation.open(port, target, option, context);
        } else if (mEpsonIo != null) {
            mEpsonIo.open(port, target, option, context);
        }
    }

    /**
     * Uses only EpsonIo even when an emulation is set, passing ca, cd and the server-certificate
     * flag straight through.
     */
    public void open(String target, String ca, String cd, boolean isVerifyServerCert) throws EpsonIoException {
        Timber.tag("EpsonIoWrapper").d("openHttps(%s)", target);
        if (mEpsonIo != null) {
            mEpsonIo.open(target, ca, cd, isVerifyServerCert);
        }
    }
    /**
     * Closes only the delegate that the I/O calls are using and nulls that reference; when the
     * emulation is the one closed, the EpsonIo instance stays in place and becomes the target of
     * later calls.
     */
    public void close() throws EpsonIoException {
        Timber.tag("EpsonIoWrapper").d("close");
        if (mEmulation != null) {
            mEmulation.close();
            mEmulation = null;
        } else if (mEpsonIo != null) {
            mEpsonIo.close();
            mEpsonIo = null;
        }
    }

    /**
     * Logs the size and a hex dump starting at data[0]: a write of 22 bytes or more shows 22 bytes
     * followed by "...", while 21 bytes or fewer are all shown without it. Returns -1 when neither
     * delegate is present.
     */
    public int write(final byte[] data, final int offset, final int size, final int timeout) throws EpsonIoException {

        StringBuilder outputSb = new StringBuilder();
        for (int ix = 0; ix < size; ix++) {
            outputSb.append(String.format("%02X ", data[ix]));
            if (ix > 20) {
                outputSb.append("...");
                break;
            }
        }
        Timber.tag("EpsonIoWrapper").d("write(%d):%s", size, outputSb.toString());

        if (mEmulation != null) {
            return mEmulation.write(data, offset, size, timeout);
        } else if (mEpsonIo != null) {
            return mEpsonIo.write(data, offset, size, timeout);
        } else {
            return -1;
        }
    }

    /**
     * Returns the delegate's count, or -1 when there is no delegate; the dump loop runs only up to
     * numRead, so -1 or a null buffer logs an empty dump.
     */
    public int read(byte[] buffer, int offset, int size, int timeout) throws EpsonIoException {
        int numRead = -1;
        if (mEmulation != null) {
            numRead = mEmulation.read(buffer, offset, size, timeout);
            if (numRead == 0) {
                // Behave like EpsonIo, which throws when no data could be read.
                throw new EpsonIoException(IoStatus.ERR_TIMEOUT);
            }
        } else if (mEpsonIo != null) {
            numRead = mEpsonIo.read(buffer, offset, size, timeout);
        }

        StringBuilder outputSb = new StringBuilder();
        if (buffer != null) {
            for (int ix = 0; ix < numRead; ix++) {
                outputSb.append(String.format("%02X ", buffer[ix]));
                if (ix > 20) {
                    outputSb.append("...");
                    break;
                }
            }
        }
        Timber.tag("EpsonIoWrapper").d("read(%d):%s", numRead, outputSb.toString());
        return numRead;
    }

    public void setFlowControl(int value) throws EpsonIoException {
        Timber.tag("EpsonIoWrapper").d("setFlowControl=%d", value);
        if (mEpsonIo != null) {
            EpsonIoInternalCaller.setFlowControl(mEpsonIo, value);
        }
    }

    public void startBtEncryption(long timeout) throws EpsonIoException {
        Timber.tag("EpsonIoWrapper").d("startBtEncryption");
        if (mEpsonIo != null) {
            mEpsonIo.startBtEncryption(timeout);
        }
    }

    /**
     * Reports false instead of throwing when no EpsonIo is present.
     */
    public boolean getBtEncryptionState() throws EpsonIoException {
        Timber.tag("EpsonIoWrapper").d("getBtEncryptionState");
        if (mEpsonIo != null) {
            return mEpsonIo.getBtEncryptionState();
        }
        return false;
    }

    private void createInstance(String product) {
        mEpsonIo = new EpsonIo();
    }
}
