// Stand-in for the native flow-control switch of the device I/O library behind EpsonIoInternalCaller.
package com.epson.epsonio;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * The stand-in's devices are TCP connections, whose flow control is TCP's own: forced sending on or
 * off leaves every byte flowing, so either value succeeds.
 */
@Implements(value = EpsonIoInternalCaller.class, isInAndroidSdk = false)
@DoNotInstrument
public class ShadowEpsonIoInternalCaller {

    @Implementation
    protected static int nativeSetFlowControl(EpsonIo epsonIoInstance, int value) {
        if (epsonIoInstance == null || (value != EpsonIoInternalCaller.FLOW_CONTROL_VALUE_DISABLE
                && value != EpsonIoInternalCaller.FLOW_CONTROL_VALUE_ENABLE)) {
            return IoStatus.ERR_PARAM;
        }
        return IoStatus.SUCCESS;
    }
}
