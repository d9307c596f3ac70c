package com.epson.epsonio;

public class EpsonIoInternalCaller
{
    /**
     * Flow control value: disable
     */
    public static final int FLOW_CONTROL_VALUE_DISABLE = 0;

    /**
     * Flow control value: enable
     */
    public static final int FLOW_CONTROL_VALUE_ENABLE = 1;

    /**
     * Set flow control
     * @param epsonIoInstance EpsonIo instance
     * @param value 0:disable flow control(enable flow control if value:1)
     * @throws EpsonIoException
     */
    public static void setFlowControl(final EpsonIo epsonIoInstance, final int value) throws EpsonIoException
    {
        // Any nonzero native result becomes an EpsonIoException carrying that code. This method
        // does not check whether the instance is open.
        int ret = nativeSetFlowControl(epsonIoInstance, value);

        if (0 != ret)
        {
            throw new EpsonIoException(ret);
        }
    }

    private static native int nativeSetFlowControl(final EpsonIo epsonIoInstance, final int value);
}
