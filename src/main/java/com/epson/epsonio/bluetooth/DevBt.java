/*
 * Runs one Bluetooth device search at a time, using static state shared by all callers. start
 * validates its arguments and caches a BluetoothAdapter. In callback mode 1 it also seeds the list
 * with bonded classic or dual-mode devices. It then registers a receiver and starts discovery. The
 * receiver adds new devices of a matching class and restarts discovery each time a pass finishes,
 * so the search runs until stop. getResult copies the list, optionally keeping only names
 * Finder.isEpson accepts. stop unregisters the receiver, cancels discovery and drops the adapter.
 */
package com.epson.epsonio.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.epson.epsonio.DeviceInfo;
import com.epson.epsonio.EpsonIoException;
import com.epson.epsonio.Finder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

public class DevBt
{
    /**
     * Cleared by each start and filled by start and the receiver. getResult reads it, and both the
     * receiver and getResult lock on it.
     */
    private                static ArrayList<DeviceInfo>  mDeviceInfoList                             = new ArrayList<DeviceInfo>();
    private                static BluetoothAdapter       mAdapter                                    = null;
    private                static BroadcastReceiver      mReceiver                                   = null;
    private                static Context                mContext                                    = null;
    /**
     * Set by a successful start and cleared by stop. start refuses to run while it is set;
     * getResult and stop refuse while it is not.
     */
    private                static boolean                mIsFinding                                  = false;
    private                static final int              MBT_DEV_SUB_CLASS_PRINTER                   = 0x00000080;
    private                static final int              MBT_DEV_SUB_CLASS_PRINTER_MASK              = 0x00000080;
    public                 static final int              FALSE                                       = 0;
    public                 static final int              TRUE                                        = 1;
    /**
     * Monitor through which stop waits for the main-looper handler to finish unregistering the
     * receiver.
     */
    private                static Integer                unregisterReceiverSynchronizer              = 0;
    protected              static Class<?>               mClassOutputLog                             = null;
    protected              static Method                 mOutputLogInfoMethod                        = null;
    /**
     * A NoClassDefFoundError during logging setup is ignored so the class still loads.
     */
    static
    {
        try {
            initializeOuputLogFunctions();
        } catch (final NoClassDefFoundError e) {}
    }
    /**
     * If the reflective lookup fails, the stack trace is printed and mOutputLogInfoMethod stays
     * null.
     */
    protected static void initializeOuputLogFunctions()
    {
        try
        {
            mClassOutputLog      = Class.forName("com.epson.epos2.OutputLog");
            mOutputLogInfoMethod = mClassOutputLog.getDeclaredMethod(
                "outputLogInfo",
                    new Class[]{long.class, Object[].class});
            mOutputLogInfoMethod.setAccessible(true);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Passes 0 as the first argument. Any failure is swallowed, including the NullPointerException
     * when the lookup failed, so logging never changes a result.
     */
    protected static void outputLogInfo(final Object... logObjects)
    {
        try {
            mOutputLogInfoMethod.invoke(mClassOutputLog, 0L, logObjects);
        }
        catch (final Exception ignore) {}
    }

    /**
     * On the main looper, message 0 unregisters the receiver and then notifies the thread waiting
     * in stop, inside the monitor stop waits on.
     */
    private static final Handler unregisterReceiverCallbackHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg)
        {
            switch (msg.what)
            {
            case 0:
                synchronized (unregisterReceiverSynchronizer)
                {
                    DevBt.mContext.unregisterReceiver(mReceiver);
                    unregisterReceiverSynchronizer.notify();
                }
                break;
            default:
                break;
            }
        }
    };

    public  static final int start(
        final Context context,
        final int     deviceType,
        final String  option,
        final int     callbackMode)
    {
        // A second start while a search runs returns 6, the value IoStatus names ERR_ILLEGAL, and
        // leaves the running search untouched.
        if (true == mIsFinding)
        {
            outputLogInfo();

            return (6);
        }

        // Only device type 258 is accepted, option must be null, callbackMode must be 0 or 1, and
        // context must be non-null. Otherwise start returns 1, the value of ERR_PARAM.
        if (258 == deviceType) {
            // NOP
        } else {
            outputLogInfo();

            return (1);
        }

        if (null != option) {
            outputLogInfo();

            return (1);
        }

        if (   (callbackMode == 1)
            || (callbackMode == 0))
        {
            // NOP
        }
        else
        {
            outputLogInfo();

            return (1);
        }

        if (null == context)
        {
            outputLogInfo();

            return (1);
        }

        // Results from an earlier search are discarded before the new one begins.
        synchronized (mDeviceInfoList)
        {
            mDeviceInfoList.clear();
        }
        mContext = context;
        // The adapter is cached and fetched only when null, which is why the failure paths below
        // reset it.
        if (null == mAdapter)
        {
            AdapterHandler adapterHandler = new AdapterHandler();
            // Off the AdapterHandler's looper thread, the adapter comes from
            // adapterHandler.getAdapter, and its EpsonIoException status is returned as is. On
            // that thread, BluetoothManager is queried directly, and 255 is returned if it is
            // unavailable.
            if (adapterHandler.getLooper().getThread().getId() != Thread.currentThread().getId())
            {
                try {
                    mAdapter = adapterHandler.getAdapter(mContext);
                }
                catch (final EpsonIoException e1) {
                    outputLogInfo(e1);

                    return e1.getStatus();
                }
            }
            else {
                BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                if (bm == null) {
                    outputLogInfo();

                    return (255);
                }
                mAdapter = bm.getAdapter();
            }
        }

        if (null == mAdapter) {
            outputLogInfo();

            return (255);
        }

        try {
            // A disabled adapter, or an exception while checking, returns 6 and forgets the
            // adapter so the next start fetches it again.
            if (false == mAdapter.isEnabled()) {
                outputLogInfo("Bluetooth Setting OFF");
                mAdapter = null;

                return (6);
            }
        }
        catch (final Exception e)
        {
            outputLogInfo(e);
            mAdapter = null;

            return (6);
        }

        // Paired devices are listed up front only in callback mode 1
        if (1 != callbackMode)
        {
            // NOP
        }
        else
        {
            Set<BluetoothDevice> deviceList;

            try {
                // A failure here aborts start with 6 before any receiver is registered.
                deviceList = mAdapter.getBondedDevices();
            }
            catch (final Exception e1) {
                outputLogInfo(e1);
                mAdapter = null;

                return (6);
            }

            if (   (null != deviceList)
                && (0 < deviceList.size()) )
            {
                for (final BluetoothDevice dev :  deviceList)
                {
                    try {
                        int type = dev.getType();

                        // Bonded devices are kept by type alone, not device class, and a null name
                        // is stored as an empty string. An exception on one device is logged and
                        // the loop continues with the next.
                        if (   (BluetoothDevice.DEVICE_TYPE_CLASSIC == type)
                            || (BluetoothDevice.DEVICE_TYPE_DUAL    == type))
                        {
                            // NOP
                        }
                        else
                        {
                            continue;
                        }

                        String devName = dev.getName();

                        if (null == devName)
                        {
                            devName = "";
                        }

                        DeviceInfo deviceInfo = new DeviceInfo(
                                258,
                                devName,
                                dev.getAddress(),
                                "",
                                "");

                        mDeviceInfoList.add(deviceInfo);
                    } // try
                    catch (final Exception e1)
                    {
                        outputLogInfo(e1);
                    }
                }
            }
        }

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                BluetoothDevice  device;
                BluetoothClass   bluetoothClass;
                int              majorDeviceClass;
                boolean          added;
                String           devName;

                String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    if (   (device == null) )
                    {
                        return;
                    }

                    try
                    {
                        bluetoothClass = device.getBluetoothClass();
                    }
                    catch (final Exception e)
                    {
                        outputLogInfo(e);

                        return;
                    }

                    if (   (bluetoothClass == null) )
                    {
                        return;
                    }

                    majorDeviceClass = bluetoothClass.getMajorDeviceClass();
                    // A device is kept if its major class is uncategorized, or if it is imaging
                    // with bit 0x80 set in its device class. For example, 0x0680 & 0x80 = 0x80, so
                    // it is kept, while 0x0620 & 0x80 = 0, so it is dropped.
                    if (   (BluetoothClass.Device.Major.UNCATEGORIZED == majorDeviceClass)
                        || (   (BluetoothClass.Device.Major.IMAGING == majorDeviceClass)
                            && (   (MBT_DEV_SUB_CLASS_PRINTER ==
                                    (bluetoothClass.getDeviceClass() & MBT_DEV_SUB_CLASS_PRINTER_MASK))) ) )
                    {
                        // NOP
                    }
                    else
                    {
                        return;
                    }

                    // Each stored entry's getDeviceName() is compared with the found address,
                    // ignoring case, so repeated discovery passes do not add a device twice.
                    synchronized (mDeviceInfoList) {
                        added = false;
                        for (final DeviceInfo dev : mDeviceInfoList) {
                            if (dev.getDeviceName().equalsIgnoreCase(device.getAddress())) {
                                added = true;
                                break;
                            }
                        }

                        if (false == added) {
                            try
                            {
                                devName = device.getName();

                                if (null == devName)
                                {
                                    devName = "";
                                }
                            }
                            catch (final Exception e)
                            {
                                outputLogInfo(e);

                                return;
                            }

                            DeviceInfo deviceInfo = new DeviceInfo(
                                    258,
                                    devName,
                                    device.getAddress(),
                                    "",
                                    "");

                            mDeviceInfoList.add(deviceInfo);
                        } // if (false == added)
                    } // synchronized (mDeviceInfoList)
                } // if (BluetoothDevice.ACTION_FOUND.equals(action))
                else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
                {
                    // Restarting discovery at the end of each pass keeps the search going until
                    // stop. A failed restart is only logged.
                    try {
                        mAdapter.startDiscovery();
                    }
                    catch (final Exception e)
                    {
                        outputLogInfo(e);
                    }
                }
            } // onReceive(final Context context, final Intent intent)
        }; // BroadcastReceiver()

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(mReceiver, filter);

        try {
            // In callback mode 1, a false result still marks the search running and returns 0, so
            // bonded entries stay available and the receiver stays registered. In mode 0 the
            // receiver is removed, the adapter dropped and 6 returned.
            if (false == mAdapter.startDiscovery())
            {
                outputLogInfo("Permission DENIED. or GPS Setting OFF.");

                if (1 == callbackMode) {
                    mIsFinding = true;

                    return (0);
                }
                else {
                    mContext.unregisterReceiver(mReceiver);
                    mReceiver = null;
                    mAdapter  = null;

                    return (6);
                }
            }
        }
        catch (final Exception e) {
            // An exception while starting discovery undoes the registration in either mode and
            // returns 6.
            outputLogInfo(e);
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
            mAdapter  = null;

            return (6);
        }

        mIsFinding = true;

        return (0);
    } // public static final int start(Context context, int deviceType, String option, int callbackMode)

    public  static final DeviceInfo[] getResult(final int status[], final int filterOption)
    {
        DeviceInfo[] deviceInfoArray = null;

        // status needs at least one element to carry the result. Otherwise null is returned and no
        // status is written.
        if (   (null == status)
            || (0 == status.length) )
        {
            outputLogInfo();

            return deviceInfoArray;
        }
        status[0] = 255;

        if (false == mIsFinding)
        {
            status[0] = 6;

            outputLogInfo();

            return deviceInfoArray;
        }

        try
        {
            synchronized (mDeviceInfoList)
            {
                // An empty list leaves the result null while status[0] still becomes 0, so
                // "nothing found" comes back as null, not an empty array.
                if (mDeviceInfoList.size() > 0) {
                    ArrayList<DeviceInfo> deviceInfoListSelectLimited = new ArrayList<DeviceInfo>();

                    for (int i = 0; i < mDeviceInfoList.size(); i++) {
                        DeviceInfo deviceInfo      = mDeviceInfoList.get(i);

                        // Filter options -2 and 1 keep only Epson devices
                        if (   (   (-2 == filterOption)
                                || (1 == filterOption) )
                            && (Finder.isEpson(deviceInfo.getPrinterName()) == false) )
                        {
                            continue;
                        }

                        // Each kept entry is copied into a new DeviceInfo, so the returned array
                        // holds no object from the internal list.
                        DeviceInfo deviceInfo2 = new DeviceInfo(deviceInfo.getDeviceType(), deviceInfo.getPrinterName(), deviceInfo.getDeviceName(), "", "");
                        deviceInfoListSelectLimited.add(deviceInfo2);
                    }
                    deviceInfoArray = (DeviceInfo[]) deviceInfoListSelectLimited.toArray(new DeviceInfo[deviceInfoListSelectLimited.size()]);
                }
            }

            status[0] = 0;
        } // try
        catch (final Exception e)
        {
            outputLogInfo(e);

            // The array is assigned only at the end of the copy, so this path returns null with
            // status 5.
            status[0] = 5;
        }

        return  (deviceInfoArray);
    } // public  static final DeviceInfo[] getResult(int status[], int filterOption)

    public  static final int stop()
    {
        // Stopping without a running search returns 6.
        if (false == mIsFinding)
        {
            outputLogInfo();

            return (6);
        }

        int       errorStatus = 255;

        // The do/while(false) lets a cancelDiscovery failure break out before errorStatus becomes
        // 0, leaving 255. The receiver and adapter fields are still cleared after the loop.
        do
        {
            // Cleared first, so getResult and a new start treat the search as over even if a later
            // step fails.
            mIsFinding = false;

            if (null != mReceiver)
            {
                Handler unregisterCallbackHandler = unregisterReceiverCallbackHandler;
                if (unregisterCallbackHandler.getLooper().getThread().getId() != Thread.currentThread().getId())
                {
                    // Unregister on the main looper thread and wait until it is done
                    synchronized (unregisterReceiverSynchronizer)
                    {
                        // The message is sent while this thread holds the monitor the handler also
                        // needs, so its notify cannot run before wait releases it. An interrupted
                        // wait is logged and stop carries on.
                        unregisterCallbackHandler.sendMessage(unregisterCallbackHandler.obtainMessage(0));

                        try
                        {
                            unregisterReceiverSynchronizer.wait();
                        }
                        catch (final Exception e)
                        {
                            outputLogInfo(e);
                        }
                    }
                }
                else
                {
                    // Already on the main looper thread, so the receiver is unregistered directly
                    // instead of waiting for a message this same thread would have to handle.
                    mContext.unregisterReceiver(mReceiver);
                }
            }

            try
            {
                if (   (null != mAdapter)
                    && (true == mAdapter.isDiscovering()) )
                {
                    mAdapter.cancelDiscovery();
                }
            }
            catch (final Exception e)
            {
                outputLogInfo(e);

                break;
            }

            errorStatus = 0;

        } while (false);

        // Reset on every path past the first check, so the next start builds a new receiver and
        // fetches the adapter again.
        mReceiver = null;
        mAdapter  = null;

        return  (errorStatus);
    } // public  static final int stop()
}
