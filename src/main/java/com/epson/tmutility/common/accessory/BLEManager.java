/*
 * Runs a Bluetooth LE scan for a fixed time and reports each device once per scan to a registered
 * BLEScanCallback. startScan checks LE support, permissions and that the adapter is on, then
 * fetches the scanner again. It builds a fresh ScanCallback, which clears the list of seen
 * devices, schedules stopScan after the timeout and starts scanning. Results pass through the
 * de-duplicating list before reaching the caller's callback. stopScan clears the scanning flag and
 * stops the platform scan with the same ScanCallback that started it.
 */
package com.epson.tmutility.common.accessory;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.epson.tmutility.common.permission.RuntimePermissionHandler;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BLEManager {
	/**
	 * Devices already reported in the current scan; emptied each time getScanCallback builds a new
	 * callback.
	 */
	private ArrayList<BluetoothDevice>	mDeviceList = new ArrayList<>();
	private boolean						mIsScanning = false;
	private BluetoothLeScanner			mBluetoothLeScanner;
	private final Context				mContext;
	private ScanCallback				mScanCallback;
	private BLEScanCallback				mCallback = null;
	private Handler						mStopHandler = null;
	/**
	 * Kept as one final instance so removeCallbacks can cancel exactly the Runnable posted by an
	 * earlier startScan.
	 */
	private final Runnable				mStopRunnable = this::stopScan;

	public interface BLEScanCallback {
		void onScanResult(ScanResult result);
	}

	public BLEManager(Context	context){
		super();
		mContext = context;
		initialize();
	}

	public void setCallback(BLEScanCallback	callback){
		mCallback = callback;
	}

	/**
	 * Bluetooth LE対応か確認
	 * @return true == 対応
	 */
	public boolean isSupport(){
		return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/**
	 * Bluetooth LE　アクセス権限
	 * @return true == OK
	 */
	public boolean confirmationAuthority(){
		return RuntimePermissionHandler.Companion.hasPermissions(mContext,
				RuntimePermissionHandler.Companion.getBluetoothLocationPermissions());
	}

	/**
	 * スキャン中か
	 * @return true == スキャン中
	 */
	public boolean isScanning(){
		return mIsScanning;
	}

	/**
	 * Bluetooth LE　スキャン開始
	 * @param filters			フィルタ
	 * @param settings			条件
	 * @param timeout			タイムアウト(ms)
	 * @return					結果
	 */
	public boolean startScan(List<ScanFilter> filters, ScanSettings settings, long timeout) {
		Timber.d("startScan");
		BluetoothController controller = new BluetoothController();
		// Returns false before changing any state, so no timeout is posted and mIsScanning stays
		// as it was.
		if(isSupport() == false || confirmationAuthority() == false || controller.isEnabled() == false) {
			return false;
		}
		// Fetched again because getBluetoothLeScanner returns null while Bluetooth is off, so the
		// scanner from the constructor may be null or stale.
		initialize();

		mScanCallback = getScanCallback();
		// Cancels an earlier scan's pending stop. Example: a 10000 ms scan at t=0 followed by
		// another at t=5000 would otherwise be stopped at t=10000 instead of t=15000.
		if (mStopHandler != null) {
			mStopHandler.removeCallbacks(mStopRunnable);
		}
		// new Handler() binds to the calling thread's Looper, so startScan must run on a Looper
		// thread, and the timed stopScan runs on that same thread.
		mStopHandler = new Handler();
		mStopHandler.postDelayed(mStopRunnable, timeout);
		mIsScanning = true;
		// Filters and settings take effect only when both are non-null; otherwise the scan runs
		// unfiltered with default settings.
		if (filters != null && settings != null) {
			mBluetoothLeScanner.startScan(filters, settings, mScanCallback);
		} else {
			mBluetoothLeScanner.startScan(mScanCallback);
		}
		return true;
	}

	/**
	 * Bluetooth LE　スキャン終了
	 */
	public void stopScan(){
		Timber.d("stopScan");
		if(mBluetoothLeScanner != null) {
			mIsScanning = false;
			BluetoothController controller = new BluetoothController();
			// When support, permission or the adapter is missing, only the flag is cleared and the
			// platform scan is not told to stop.
			if (isSupport() && confirmationAuthority() && controller.isEnabled()) {
				mBluetoothLeScanner.stopScan(mScanCallback);
			}
		}
	}

	private ScanCallback getScanCallback(){
		mDeviceList.clear();
		return new ScanCallback() {
			@Override
			public void onScanResult(int callbackType, final ScanResult result) {
				super.onScanResult(callbackType, result);
				if (result == null) {
					return;
				}
				BluetoothDevice device = result.getDevice();
				// BluetoothDevice equality compares addresses, so repeated advertisements from one
				// device reach mCallback only once per scan.
				if(isAddDevice(device) == false){
					saveDevice(device);
					String deviceName = device.getName();
					Timber.d("onScanResult() " + device.getAddress() + " " + (deviceName == null ? "null" : deviceName));
					if(mCallback != null){
						mCallback.onScanResult(result);
					}
				}
			}

			@Override
			public void onBatchScanResults(List<ScanResult> results) {
				super.onBatchScanResults(results);
			}

			@Override
			public void onScanFailed(int errorCode) {
				super.onScanFailed(errorCode);
			}
		};
	}

	private void initialize(){
		BluetoothManager mManager = (BluetoothManager)mContext.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter mAdapter = mManager.getAdapter();
		mBluetoothLeScanner = mAdapter.getBluetoothLeScanner();
	}

	private void saveDevice(BluetoothDevice device){
		if(mDeviceList == null){
			mDeviceList = new ArrayList<>();
		}
		mDeviceList.add(device);
	}

	private boolean isAddDevice(BluetoothDevice device){
		if(mDeviceList != null && mDeviceList.size() > 0){
			if(mDeviceList.contains(device)){
				return true;
			}
		}
		return false;
	}
}
