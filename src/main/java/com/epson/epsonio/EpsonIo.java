/*
 * Wraps a native I/O library behind one device handle per instance. An open overload obtains the
 * handle; write, read and the Bluetooth encryption calls use it; close or finalization releases
 * it. mHandle equal to M_CLOSE_HANDLE means closed, so open throws ERR_ILLEGAL while a handle is
 * held, and the other handle-based calls throw ERR_ILLEGAL when none is held. Native calls report
 * IoStatus codes, and non-success codes are thrown as EpsonIoException. Java exceptions raised
 * across a native call become an EpsonIoException with status ERR_FAILURE.
 */
package com.epson.epsonio;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import javax.net.ssl.HttpsURLConnection;

public class EpsonIo
{
    /**
     * Zero marks the closed state, and mHandle is compared against it before each use of the
     * handle.
     */
    private   static final long     M_CLOSE_HANDLE               = 0L;
    private               long      mHandle                      = M_CLOSE_HANDLE;

    /**
     * epos2 is tried first and epsonio second. If both fail, the epos2 error is rethrown and class
     * initialization fails. A NoClassDefFoundError from the first attempt is swallowed.
     */
    static
    {
        try
        {
            System.loadLibrary("epos2");
        }
        catch (final UnsatisfiedLinkError e1)
        {
            try
            {
                System.loadLibrary("epsonio");
            }
            catch (final UnsatisfiedLinkError e2)
            {
                throw e1;
            }
        }
        catch (final NoClassDefFoundError e)
        {
        }
    }

    /**
     * Releases a handle that was never closed. The finally block runs the release even if the
     * superclass finalizer throws, and the closeDevice status is ignored here.
     */
    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            super.finalize();
        }
        finally
        {
            if (M_CLOSE_HANDLE != mHandle)
            {
                closeDevice(mHandle);
                mHandle = M_CLOSE_HANDLE;
            }
        }
    }

    /**
     * Passes null as the Context to the full overload.
     */
    public void open(final int deviceType, final String deviceName, final String deviceMacAddress) throws EpsonIoException
    {
        open(deviceType,deviceName,deviceMacAddress,null);
    }

    public void open(final int deviceType, final String deviceName, final String deviceMacAddressOrIpAddress, final Context context) throws EpsonIoException
    {
        // The one-element array lets the native call hand back the new handle. It is copied to
        // mHandle only after SUCCESS, so a failed open leaves the instance closed and open can be
        // retried.
        final long[] handle = new long[1];
        int ret;

        // A second open without close is rejected rather than replacing the held handle.
        if (M_CLOSE_HANDLE != mHandle)
        {
            throw new EpsonIoException(IoStatus.ERR_ILLEGAL);
        }

        // Device type 259 is refused before any native call when SupportUsb.isSupport() reports
        // false.
        if (   (259 == deviceType)
            && (   (false == SupportUsb.isSupport()) )
           )
        {
            throw new EpsonIoException(IoStatus.ERR_ILLEGAL);
        }
        // When Build.PRODUCT equals one of these four names, eposSetAVDInfo runs before the device
        // is opened.
        if ((TextUtils.equals(Build.PRODUCT, "sdk"))
                || (TextUtils.equals(Build.PRODUCT, "google_sdk"))
                || (TextUtils.equals(Build.PRODUCT, "sdk_phone_armv7"))
                || (TextUtils.equals(Build.PRODUCT, "sdk_google_phone_armv7")))
        {
            eposSetAVDInfo();
        }

        try
        {
            // 15000 is passed as the native timeout argument.
            ret = openDevice(
                        handle,
                        deviceType,
                        deviceName,
                        deviceMacAddressOrIpAddress,
                        context,
                        15000);
        }
        catch (final Exception e)
        {
            final EpsonIoException ioe = new EpsonIoException(null, e);
            ioe.setStatus(IoStatus.ERR_FAILURE);
            throw ioe;
        }

        if (ret != IoStatus.SUCCESS)
        {
            throw new EpsonIoException(ret);
        }

        mHandle = handle[0];
    }

    /**
     * Follows the same rules as the other open: ERR_ILLEGAL while a handle is held, a 15000
     * timeout argument, and mHandle set only on SUCCESS.
     */
    public void open(
        final String URIString,
        final String trustStoreName,
        final String trustStorePassphrase,
        final boolean useSSL) throws EpsonIoException {

      final long[] handle = new long[1];
      int ret;

      if (M_CLOSE_HANDLE != mHandle) {
        throw new EpsonIoException(IoStatus.ERR_ILLEGAL);
      }

      try {
        ret = openDeviceHttps(handle, URIString, 15000, trustStoreName, trustStorePassphrase, useSSL);

      } catch (final Exception e) {
        final EpsonIoException ioe = new EpsonIoException(null, e);
        ioe.setStatus(IoStatus.ERR_FAILURE);
        throw ioe;
      }

      if (ret != IoStatus.SUCCESS) {
        throw new EpsonIoException(ret);
      }

      mHandle = handle[0];
    }

    public void close() throws EpsonIoException
    {
        int ret;

        // If closeDevice reports a non-SUCCESS status, the exception is thrown before mHandle is
        // cleared, so the instance still counts as open.
        if (M_CLOSE_HANDLE == mHandle)
        {
            throw new EpsonIoException(IoStatus.ERR_ILLEGAL);
        }

        try
        {
            ret = closeDevice(mHandle);
        }
        catch (final Exception e)
        {
            final EpsonIoException ioe = new EpsonIoException(null, e);
            ioe.setStatus(IoStatus.ERR_FAILURE);
            throw ioe;
        }

        if (ret != IoStatus.SUCCESS)
        {
            throw new EpsonIoException(ret);
        }

        mHandle = M_CLOSE_HANDLE;
    }

    public int write(final byte[] byteArray, final int offset, final int length, final int timeout) throws EpsonIoException
    {
        // Starts at 0, so the method returns 0 if writeData leaves it unchanged.
        final int[] writeByteSize = new int[]{0};
        int         ret;

        if (M_CLOSE_HANDLE == mHandle)
        {
            throw new EpsonIoException(IoStatus.ERR_ILLEGAL);
        }

        if (null == byteArray)
        {
            throw new EpsonIoException(IoStatus.ERR_PARAM);
        }

        if (0 > offset)
        {
            throw new EpsonIoException(IoStatus.ERR_PARAM);
        }

        if (0 > length)
        {
            throw new EpsonIoException(IoStatus.ERR_PARAM);
        }

        // For a 10-byte array, offset 4 with length 6 passes (4 + 6 = 10), but length 7 fails
        // because 11 exceeds 10.
        if (byteArray.length < offset + length)
        {
            throw new EpsonIoException(IoStatus.ERR_PARAM);
        }

        try
        {
            ret = writeData(
                    mHandle,
                    byteArray,
                    offset,
                    length,
                    timeout,
                    writeByteSize);
        }
        catch (final Exception e)
        {
            final EpsonIoException ioe = new EpsonIoException(null, e);
            ioe.setStatus(IoStatus.ERR_FAILURE);
            throw ioe;
        }

        // ERR_TIMEOUT returns normally with the count writeData reported. Callers compare the
        // result with length to detect a partial write.
        if (   (ret != IoStatus.SUCCESS)
            && (ret != IoStatus.ERR_TIMEOUT))
        {
            throw new EpsonIoException(ret);
        }

        return writeByteSize[0];
    }

    /**
     * Mirrors write: the same handle and slice checks apply, and a timeout returns the reported
     * count instead of throwing.
     */
    public int read(final byte[] byteArray, final int offset, final int length, final int timeout) throws EpsonIoException
    {
        final int[] readByteSize = new int[]{0};
        int         ret;

        if (M_CLOSE_HANDLE == mHandle)
        {
            throw new EpsonIoException(IoStatus.ERR_ILLEGAL);
        }

        if (null == byteArray)
        {
            throw new EpsonIoException(IoStatus.ERR_PARAM);
        }

        if (0 > offset)
        {
            throw new EpsonIoException(IoStatus.ERR_PARAM);
        }

        if (0 > length)
        {
            throw new EpsonIoException(IoStatus.ERR_PARAM);
        }

        if (byteArray.length < offset + length)
        {
            throw new EpsonIoException(IoStatus.ERR_PARAM);
        }

        try
        {
            ret = readData(
                    mHandle,
                    byteArray,
                    offset,
                    length,
                    timeout,
                    readByteSize);
        }
        catch (final Exception e)
        {
            final EpsonIoException ioe = new EpsonIoException(null, e);
            ioe.setStatus(IoStatus.ERR_FAILURE);
            throw ioe;
        }

        if (   (ret != IoStatus.SUCCESS)
            && (ret != IoStatus.ERR_TIMEOUT))
        {
            throw new EpsonIoException(ret);
        }

        return readByteSize[0];
    }

    /**
     * As with write and read, ERR_TIMEOUT returns normally, so a caller sees no error when
     * starting encryption times out.
     */
    public void startBtEncryption(final long timeout)  throws EpsonIoException
    {
        if (M_CLOSE_HANDLE == mHandle)
        {
            throw new EpsonIoException(IoStatus.ERR_ILLEGAL);
        }

        int ret;

        try
        {
            ret = nativeEpos2StartBtEncryption(
                    mHandle,
                    timeout);
        }
        catch (final Exception e)
        {
            final EpsonIoException ioe = new EpsonIoException(null, e);
            ioe.setStatus(IoStatus.ERR_FAILURE);
            throw ioe;
        }

        if (   (ret != IoStatus.SUCCESS)
            && (ret != IoStatus.ERR_TIMEOUT))
        {
            throw new EpsonIoException(ret);
        }
    }

    public boolean getBtEncryptionState() throws EpsonIoException
    {
        if (M_CLOSE_HANDLE == mHandle)
        {
            throw new EpsonIoException(IoStatus.ERR_ILLEGAL);
        }

        int ret;
        final int[] error = new int[1];
        boolean result;

        try
        {
            ret = nativeEpos2GetBtEncryptionState(
                    mHandle,
                    error);
        }
        catch (final Exception e)
        {
            final EpsonIoException ioe = new EpsonIoException(null, e);
            ioe.setStatus(IoStatus.ERR_FAILURE);
            throw ioe;
        }

        if (   (ret != IoStatus.SUCCESS)
            && (ret != IoStatus.ERR_TIMEOUT))
        {
            throw new EpsonIoException(ret);
        }

        // Any non-zero error[0] yields true. A timeout status also reaches this line, and then
        // error[0] is 0 if the native call left it untouched.
        result = (error[0] != 0);

        return result;
    }

    /**
     * Needs no open handle. A null connection returns null; otherwise each call creates a fresh
     * EpsonHttpsIo and returns its result.
     */
    public HttpResponse requestHttp(HttpsURLConnection urlConn, int responseTimeout, Boolean httpLog) {
        if(urlConn == null) return null;
        EpsonHttpsIo httpsIo = new EpsonHttpsIo();
        return httpsIo.requestHttp(urlConn, responseTimeout, httpLog);
    }

    /**
     * Each int-returning native method below answers with an IoStatus code. Those with an array
     * parameter pass their other result back in its first element.
     */
    private  native void eposSetAVDInfo();
    private  native int openDevice(final long[] outHandle, final int deviceType, final String deviceName, final String deviceMacAddressOrIpAddress, final Context context, final long timeout);
    private  native int openDeviceHttps(final long[] outHandle, final String URIString, final long timeout, final String trustStoreName, final String trustStorePassphrase, final boolean useSSL);
    private  native int closeDevice(final long targetHandle);
    private  native int writeData(final long targetHandle, final byte[] byteArray, final int offset, final int length, final int timeout, final int[] writeByteSize);
    private  native int readData(final long targetHandle, final byte[] byteArray, final int offset, final int length, final int timeout, final int[] readByteSize);
    private native int  nativeEpos2StartBtEncryption(final long handle, final long timeout);
    private native int  nativeEpos2GetBtEncryptionState(final long handle, final int[] error);
}
