/*
 * Runs one printer discovery at a time and reports its results by polling. Discovery hands each
 * printer to addDevice, which turns it into the app's DeviceInfo and adds it to mDeviceList under
 * that list's lock. Meanwhile mReport, posted on the main looper, copies the list every mInterval
 * milliseconds and passes the copy to the listener. mFinding ties the two together:
 * startFindPrinter sets it once Discovery has started, and stopFindPrinter clears it and removes
 * the pending report before stopping discovery.
 */
package com.epson.tmutility.chooseprinter.findprinter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.FilterOption;
import com.epson.epsonio.DeviceInfo;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.library.communication.PortType;

import java.util.ArrayList;

/**
 * プリンタ検索
 * Searches printers of one port type. While the search runs, the registered listener gets the
 * list of all printers found so far every interval, on the main thread, also while the list is
 * still empty.
 */
public class FindPrinter {

	/** Default time between two reports (msec) */
	private static final int DEFAULT_INTERVAL = 500;
	/** Discovery.stop's status while the search is still being started or stopped */
	private static final int ERR_PROCESSING = 6;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<DeviceInfo> mDeviceList = new ArrayList<>();
	private int mPortType = PortType.TCP;
	private int mInterval = DEFAULT_INTERVAL;
	private FindPrinterListenerInterface mListener = null;
	private boolean mFinding = false;

	private final Runnable mReport = new Runnable() {
		@Override
		public void run() {
			// Guards against a run that had already left the queue when stop cleared the flag.
			if (!mFinding) {
				return;
			}
			DeviceInfo[] list;
			synchronized (mDeviceList) {
				// The listener gets its own copy, so later additions do not change an array it
				// holds.
				list = mDeviceList.toArray(new DeviceInfo[0]);
			}
			FindPrinterListenerInterface listener = mListener;
			if (listener != null) {
				listener.findPrinterListener(list);
			}
			// The delay is read on each run, so setInterval during a search applies from the next
			// report. With the default, reports come 500, 1000 and 1500 ms after start.
			mHandler.postDelayed(this, mInterval);
		}
	};

	public FindPrinter(Context context) {
		mContext = context;
	}

	/**
	 * @param portType port type of the printers to find (PortType: 0 TCP, 1 Bluetooth, 2 USB,
	 *                 3 TCP with auth code)
	 */
	public void setFilter(int portType) {
		mPortType = portType;
	}

	/**
	 * @param interval time between two reports (msec)
	 */
	public void setInterval(int interval) {
		mInterval = interval;
	}

	public void registFindPrinterListener(FindPrinterListenerInterface listener) {
		mListener = listener;
	}

	public void unregistFindPrinterListener() {
		mListener = null;
	}

	/**
	 * Starts the search with an empty list.
	 *
	 * @return false when the search cannot start now, for example while a previous one still ends
	 */
	public synchronized boolean startFindPrinter() {
		if (mFinding) {
			// A second start leaves the running search and its list as they are.
			return true;
		}
		synchronized (mDeviceList) {
			mDeviceList.clear();
		}
		FilterOption filterOption = new FilterOption();
		filterOption.setDeviceType(1);
		filterOption.setEpsonFilter(1);
		filterOption.setDeviceModel(1);
		// Maps PortType to Discovery's numbering. TCP, TCP with auth code and any other value all
		// take the default branch.
		switch (mPortType) {
			case PortType.BLUETOOTH:
				filterOption.setPortType(2);
				break;
			case PortType.USB:
				filterOption.setPortType(3);
				break;
			default:
				filterOption.setPortType(1);
				break;
		}
		try {
			Discovery.start(mContext, filterOption, this::addDevice);
		} catch (Epos2Exception e) {
			// mFinding stays false, so no report is scheduled.
			return false;
		}
		mFinding = true;
		mHandler.postDelayed(mReport, mInterval);
		return true;
	}

	/**
	 * Ends the search. No report follows.
	 */
	public synchronized void stopFindPrinter() {
		mFinding = false;
		mHandler.removeCallbacks(mReport);
		boolean needRetry = true;
		// Any status other than ERR_PROCESSING ends the loop, and stop returns without rethrowing.
		while (needRetry) {
			try {
				Discovery.stop();
				needRetry = false;
			} catch (Epos2Exception e) {
				// Retry while the search is still being processed.
				needRetry = (e.getErrorStatus() == ERR_PROCESSING);
			}
		}
	}

	/**
	 * Adds a found printer once, in the form that ChoosePrinterUtility gives the chosen printer:
	 * the model as printer name, and as device name the address that the app stores for it (MAC
	 * address, BD address or USB device name).
	 */
	private void addDevice(com.epson.epos2.discovery.DeviceInfo found) {
		int deviceType = EpsonIoController.portType2DevType(mPortType);
		String address;
		String ipAddress = "";
		String macAddress = "";
		switch (mPortType) {
			case PortType.BLUETOOTH:
				address = found.getBdAddress();
				break;
			case PortType.USB:
				String target = found.getTarget();
				// Keeps what follows the prefix: target USB:abc gives abc. A null target or one
				// without the prefix gives null, and the printer is skipped.
				address = (target != null && target.startsWith("USB:")) ? target.substring("USB:".length()) : null;
				break;
			default:
				address = found.getMacAddress();
				ipAddress = found.getIpAddress();
				macAddress = address;
				break;
		}
		if (address == null || address.isEmpty()) {
			return;
		}
		DeviceInfo deviceInfo = new DeviceInfo(deviceType, found.getDeviceName(), address, ipAddress, macAddress);
		synchronized (mDeviceList) {
			// The check and the add share one lock, so two reports of the same printer cannot both
			// be added.
			for (DeviceInfo info : mDeviceList) {
				if (info.getDeviceName().equals(deviceInfo.getDeviceName())) {
					return;
				}
			}
			mDeviceList.add(deviceInfo);
		}
	}
}
