/*
 * Models the serial interface settings page: baud rate, parity, data length and handshaking items.
 * setEnableData must run first, because it sets the entity's enable state and builds each item's
 * selectable list from the model-dependent data. Current values then come either from the engine
 * through getSettingData(int) or from stored JSON through getCurrentPrinterInfomation. isChange
 * compares current values against user-selected ones, and updateJSONSettingData writes the user
 * selections back as JSON. The DIP-switch flags narrow all of this to the baud rate alone.
 */
package com.epson.tmutility.datastore.printersettings.serialinterface;

import android.content.Context;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.DependentDataInterfaceSerial;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.datastore.printersettings.common.ItemEntity;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.JSONSettingItem;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.engine.usersettings.SerialInterfaceEngine;
import com.epson.tmutility.library.json.setting.JSONKeyInterfaceSerial;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONObject;

public class SerialSettingData extends ItemEntity implements TMiSettingSenderAtOnceInterface {

	/**
	 * The position in this table is the index passed to isEnableSerialBaudRate, and the entry is
	 * also the value stored in the list item, so reordering it changes which rates a model offers;
	 * for example, index 2 yields 9600.
	 */
	private static final int[] kBaudRateList = new int[] {
			2400, 4800, 9600, 19200, 38400, 57600, 115200
	};

	// None, odd, even
	private static final int[] kParityList = new int[] {
			48,
			49,
			50,
	};

	// 7 bits, 8 bits
	private static final int[] kDataLengthList = new int[] {
			55,
			56,
	};

	/**
	 * Decides, in getSettingData(int), whether values read from the engine go through reset on
	 * each item; any other flag value, including FLAG_SET_CURRENT, takes the setCurrentPrinterInfo
	 * path.
	 */
	public static final int FLAG_SET_CURRENT_USER = 1;
	public static final int FLAG_SET_CURRENT = 2;

	private final SettingItem mBaudRate = new SettingItem();
	private final SettingItem mParity = new SettingItem();
	private final SettingItem mDataLength = new SettingItem();
	private final JSONSettingItem mHandshaking = new JSONSettingItem();

	/**
	 * Consulted only by isChange: while DIP-switch mode is on, a true value here skips the
	 * baud-rate comparison, so isChange returns false.
	 */
	private boolean mDependDipSw = false;

	/**
	 * Copied from the dependent info at the end of setEnableData; when true, only the baud rate is
	 * read, applied and compared.
	 */
	private boolean mIsEnableDipSw = false;

	public SerialSettingData() {
		setDefault();
	}

	public void setDefault() {
	}

	public SettingItem getBaudRate() {
		return mBaudRate;
	}

	public SettingItem getParity() {
		return mParity;
	}

	public SettingItem getDataLength() {
		return mDataLength;
	}

	public JSONSettingItem getHandshaking() {
		return mHandshaking;
	}

	public boolean getDependDipSw() {
		return mDependDipSw;
	}

	public void setDependDipSw(boolean flag) {
		mDependDipSw = flag;
	}

	public boolean getEnableDipSw() {
		return mIsEnableDipSw;
	}

	/**
	 * A null argument or a disabled serial menu returns before any item list is touched, so the
	 * items keep their earlier state.
	 */
	public void setEnableData(PrinterDependentInfoData printerDependentInfoData) {
		if (null == printerDependentInfoData) {
			return;
		}

		super.setEnable(printerDependentInfoData.isMenuSerialInterface());
		if (!super.isEnable()) {
			return;
		}

		mBaudRate.setEnable(true);
		ArrayList<ListItem> baudRateItems = new ArrayList<ListItem>();
        // Each index is offered only if the model allows it; the label comes from
        // getStrIdBaudRate, which returns -1 for a value outside the table.
        for (int ii=0; ii <= (kBaudRateList.length - 1); ii++) {
			if (printerDependentInfoData.isEnableSerialBaudRate(ii)) {
				ListItem li = new ListItem();
				li.setEnable(true);
				li.setPrinterSettingValue(kBaudRateList[ii]);
				li.setLabelId(getStrIdBaudRate(li.getPrinterSettingValue()));
				baudRateItems.add(li);
			}
		}
		mBaudRate.setListItemList(baudRateItems);

		mParity.setEnable(true);
        ArrayList<ListItem> parityItems = new ArrayList<ListItem>();
		for(int ii=0; ii<=(kParityList.length-1); ii++) {
            if (printerDependentInfoData.isEnableSerialParity(ii)) {
            	ListItem li = new ListItem();
				li.setEnable(true);
				li.setPrinterSettingValue(kParityList[ii]);
				li.setLabelId(getStrIdParity(li.getPrinterSettingValue()));
				parityItems.add(li);
			}
		}
		mParity.setListItemList(parityItems);

		mDataLength.setEnable(true);
        ArrayList<ListItem> dataLengthItems = new ArrayList<ListItem>();
		for (int ii=0; ii<=(kDataLengthList.length-1); ii++) {
			if (printerDependentInfoData.isEnableSerialDataLength(ii)) {
				ListItem li = new ListItem();
				li.setEnable(true);
				li.setPrinterSettingValue(kDataLengthList[ii]);
				li.setLabelId(getStrIdDataLength(li.getPrinterSettingValue()));
				dataLengthItems.add(li);
			}
		}
		mDataLength.setListItemList(dataLengthItems);

		DependentDataInterfaceSerial interfaceSerial = printerDependentInfoData.getInterfaceSerial();
		DependentDataInterfaceSerial.Handshaking handshaking = interfaceSerial.handshaking();

		mHandshaking.setEnable(handshaking.isEnable());

		// The handshaking list is built only when the model enables handshaking, and its entries
		// carry a JSON value string instead of a numeric setting value.
		if (handshaking.isEnable()) {
			ArrayList<ListItem> handshakingItems = new ArrayList<ListItem>();
			ListItem li;
			if (handshaking.isEnableDTR_DSR()) {
				li = new ListItem();
				li.setEnable(true);
				li.setIdentifer("SerialHandshakingDTR_DSR");
				li.setJsonSettingValue("DTR/DSR");
				handshakingItems.add(li);
			}
			if (handshaking.isEnableXON_XOFF()) {
				li = new ListItem();
				li.setEnable(true);
				li.setIdentifer("SerialHandshakingXON_XOFF");
				li.setJsonSettingValue("XON/XOFF");
				handshakingItems.add(li);
			}
			mHandshaking.setListItemList(handshakingItems);
		}

		mIsEnableDipSw = printerDependentInfoData.isEnableSerialDependDipSW();
	}

	/**
	 * Reads values from a new SerialInterfaceEngine and returns the first non-zero engine result,
	 * or 0; a disabled entity returns 0 without reading anything.
	 */
	public int getSettingData(int flag) {

		int ret = 0;

		if (!super.isEnable()) {
			return ret;
		}

		int[] baudRate = new int[] {0};
		int parity = 0;
		int dataLength = 0;
		int handshaking = 0;

		// Engine item codes: 1 baud rate, 2 parity, 3 handshaking, 4 data length
		SerialInterfaceEngine engine = new SerialInterfaceEngine();
		// The baud rate is always read. The other items are read only outside DIP-switch mode,
		// only when enabled, and only while every earlier read returned 0, in the order parity,
		// data length, handshaking.
		ret = getPrinterValue(engine, (byte) 1, baudRate);

		if (ret == 0) {
			if (!mIsEnableDipSw) {
				if (mParity.isEnable()) {
					int[] work = new int[] {0};
					ret = getPrinterValue(engine, (byte) 2, work);
					parity = work[0];
				}
				if ((ret == 0) && (mDataLength.isEnable())) {
					int[] work = new int[] {0};
					ret = getPrinterValue(engine, (byte) 4, work);
					dataLength = work[0];
				}
				if ((ret == 0) && (mHandshaking.isEnable())) {
					int[] work = new int[] {0};
					ret = getPrinterValue(engine, (byte) 3, work);
					handshaking = work[0];
				}
			}

			// Nothing is stored unless every read succeeded, so a failed read leaves all items as
			// they were.
			if (ret == 0) {
				if (FLAG_SET_CURRENT_USER == flag) {

					mBaudRate.reset(baudRate[0]);

					if (!mIsEnableDipSw) {
						if (mParity.isEnable()) {
							mParity.reset(parity);
						}
						if (mDataLength.isEnable()) {
							mDataLength.reset(dataLength);
						}
						if (mHandshaking.isEnable()) {
							mHandshaking.reset(handshaking);
						}
					}
				} else {

					mBaudRate.setCurrentPrinterInfo(baudRate[0]);

					if (!mIsEnableDipSw) {
						if (mParity.isEnable()) {
							mParity.setCurrentPrinterInfo(parity);
						}
						if (mDataLength.isEnable()) {
							mDataLength.setCurrentPrinterInfo(dataLength);
						}
						if (mHandshaking.isEnable()) {
							mHandshaking.setCurrentPrinterInfo(handshaking);
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Loads current values from stored JSON and returns 0 whenever the entity is enabled. A
	 * missing key leaves its item unchanged, except for the baud rate, whose item is disabled
	 * instead.
	 */
	public int getSettingData(JSONData jsonData) {
		int ret = 0;

		if (!super.isEnable()) {
			return ret;
		}

		String value = jsonData.getJSONValue2(JSONKeyInterfaceSerial.BaudRate.getKey());
		if (null != value) {
			mBaudRate.reset(JSONKeyInterfaceSerial.BaudRate.convert(value));
		} else {
			mBaudRate.setEnable(false);
		}
		value = jsonData.getJSONValue2(JSONKeyInterfaceSerial.ParityCheck.getKey());
		if (null != value) {
			// With parity checking off, the ParityCheck kNo constant itself is stored as the
			// parity value; the parity selection key is read only when the check is kYes.
			int ParityCheck = JSONKeyInterfaceSerial.ParityCheck.convert(value);
			int parity = JSONKeyInterfaceSerial.ParityCheck.kNo;
			if (JSONKeyInterfaceSerial.ParityCheck.kYes == ParityCheck) {
				value = jsonData.getJSONValue2(JSONKeyInterfaceSerial.SelectionOfParity.getKey());
				parity = JSONKeyInterfaceSerial.SelectionOfParity.convert(value);
			}
			mParity.reset(parity);
		}
		value = jsonData.getJSONValue2(JSONKeyInterfaceSerial.WordLength.getKey());
		if (null != value) {
			mDataLength.reset(JSONKeyInterfaceSerial.WordLength.convert(value));
		}
		// Handshaking is read only if setEnableData enabled it for this model.
		if (mHandshaking.isEnable()) {
			value = jsonData.getJSONValue2(JSONKeyInterfaceSerial.Handshaking.getKey());
			if (null != value) {
				mHandshaking.reset(value);
			}
		}

		return ret;
	}

	/**
	 * Stops at the first differing item, checking baud rate, parity, data length and then
	 * handshaking. The baud rate is compared even when its item is disabled, while the other three
	 * count only when enabled.
	 */
	public boolean isChange() {

		boolean rc = false;

		// In DIP-switch mode only the baud rate can report a change, and it reports none when
		// mDependDipSw is true.
		if (mIsEnableDipSw) {
			if (!mDependDipSw) {
				rc = (mBaudRate.getCurrentPrinterInfo() != mBaudRate.getUserSelectedPrinterInfo());
			}
		} else {
			rc = (mBaudRate.getCurrentPrinterInfo() != mBaudRate.getUserSelectedPrinterInfo());

			if (!rc) {
				if (mParity.isEnable()) {
					rc = (mParity.getCurrentPrinterInfo() != mParity.getUserSelectedPrinterInfo());
				}
			}

			if (!rc) {
				if (mDataLength.isEnable()) {
					rc = (mDataLength.getCurrentPrinterInfo() != mDataLength.getUserSelectedPrinterInfo());
				}
			}

			if (!rc) {
				if (mHandshaking.isEnable()) {
					rc = mHandshaking.isChanged();
				}
			}
		}

		return rc;
	}

	/**
	 * Makes each current value the user selection, resetting all four items whether or not they
	 * are enabled.
	 */
	public void changeUserSelectedPrinterInfo() {
		mBaudRate.reset(mBaudRate.getCurrentPrinterInfo());
		mParity.reset(mParity.getCurrentPrinterInfo());
		mDataLength.reset(mDataLength.getCurrentPrinterInfo());
		mHandshaking.reset(mHandshaking.getCurrentPrinterInfo());
	}

	/**
	 * Fills data[0] through the engine and returns its result code; a null engine returns 1 and
	 * leaves data untouched.
	 */
	private int getPrinterValue(SerialInterfaceEngine engine, byte item, int[] data) {

		int ret = 1;

		if (engine != null) {
			ret = engine.get(item, data);
		}

		return ret;
	}

	/**
	 * Maps a setting value to its label resource by comparing it against the table; for example,
	 * 115200 matches kBaudRateList[6], and an unlisted value gives -1.
	 */
	private int getStrIdBaudRate(int value) {

		int ret = -1;

		if (kBaudRateList[0] == value) {
			ret = R.string.IF_Serial_Item_Baudrate_2400;
		} else if (kBaudRateList[1] == value) {
			ret = R.string.IF_Serial_Item_Baudrate_4800;
		} else if (kBaudRateList[2] == value) {
			ret = R.string.IF_Serial_Item_Baudrate_9600;
		} else if (kBaudRateList[3] == value) {
			ret = R.string.IF_Serial_Item_Baudrate_19200;
		} else if (kBaudRateList[4] == value) {
			ret = R.string.IF_Serial_Item_Baudrate_38400;
		} else if (kBaudRateList[5] == value) {
			ret = R.string.IF_Serial_Item_Baudrate_57600;
		} else if (kBaudRateList[6] == value) {
			ret = R.string.IF_Serial_Item_Baudrate_115200;
		}

		return ret;
	}

	/**
	 * Uses the same lookup as the baud rate, over kParityList; an unlisted value gives -1.
	 */
	private int getStrIdParity(int value) {

		int ret = -1;

		if (kParityList[0] == value) {
			ret = R.string.IF_Serial_Item_Parity_None;
		} else if (kParityList[1] == value) {
			ret = R.string.IF_Serial_Item_Parity_Odd;
		} else if (kParityList[2] == value) {
			ret = R.string.IF_Serial_Item_Parity_Even;
		}

		return ret;
	}

	/**
	 * Uses the same lookup over kDataLengthList; an unlisted value gives -1.
	 */
	private int getStrIdDataLength(int value) {

		int ret = -1;

		if (kDataLengthList[0] == value) {
			ret = R.string.IF_Serial_Item_DataBit_7;
		} else if (kDataLengthList[1] == value) {
			ret = R.string.IF_Serial_Item_DataBit_8;
		}

		return ret;
	}

	/**
	 * Returns 1 for a null context or when no JSON data is stored; otherwise it returns the result
	 * of getSettingData for that JSON. The application context must be a TMUtilityApplication, or
	 * the cast throws.
	 */
	@Override
	public int getCurrentPrinterInfomation(Context context) {
		int rc = 1;

		if (null == context) {
			return rc;
		}

		TMUtilityApplication tmUtilityApplication = (TMUtilityApplication)context.getApplicationContext();

		if (null != tmUtilityApplication) {
			JSONData jsonData = tmUtilityApplication.getPrinterSettingStore().getJsonData();
			if (null != jsonData) {
				rc = getSettingData(jsonData);
			}
		}

		return rc;
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> commands) {
		int ret = 0;

		return ret;
	}

	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> commands) {
		int ret = 0;

		return ret;
	}

	/**
	 * Writes the user-selected value of each enabled item through a JSONData set to the given
	 * object, under each setting's base key; a null object writes nothing.
	 */
	@Override
	public void updateJSONSettingData(JSONObject jsonObject) {
		if (null == jsonObject) {
			return;
		}

		String value;

		JSONData jsonData = new JSONData();
		jsonData.setJSONObj(jsonObject);

		if (mBaudRate.isEnable()) {
			value = JSONKeyInterfaceSerial.BaudRate.convert(mBaudRate.getUserSelectedPrinterInfo());
			jsonData.setJSONValue(JSONKeyInterfaceSerial.BaudRate.getKeyBase(), value);
		}

		// Parity 48 writes ParityCheck kNo and no selection key. Parity 49 writes kYes with kOdd,
		// and any other value, such as 50, writes kYes with kEven; the selection key is set before
		// the check key.
		if (mParity.isEnable()) {
			int parity = mParity.getUserSelectedPrinterInfo();

			int ParityCheck = JSONKeyInterfaceSerial.ParityCheck.kYes;
			if (48 == parity) {
				ParityCheck = JSONKeyInterfaceSerial.ParityCheck.kNo;
			}

			if (JSONKeyInterfaceSerial.ParityCheck.kYes == ParityCheck) {
				int SelectionOfParity = JSONKeyInterfaceSerial.SelectionOfParity.kEven;
				if (49 == parity) {
					SelectionOfParity = JSONKeyInterfaceSerial.SelectionOfParity.kOdd;
				}
				value = JSONKeyInterfaceSerial.SelectionOfParity.convert(SelectionOfParity);
				jsonData.setJSONValue(JSONKeyInterfaceSerial.SelectionOfParity.getKeyBase(), value);
			}

			value = JSONKeyInterfaceSerial.ParityCheck.convert(ParityCheck);
			jsonData.setJSONValue(JSONKeyInterfaceSerial.ParityCheck.getKeyBase(), value);
		}

		if (mDataLength.isEnable()) {
			value = JSONKeyInterfaceSerial.WordLength.convert(mDataLength.getUserSelectedPrinterInfo());
			jsonData.setJSONValue(JSONKeyInterfaceSerial.WordLength.getKeyBase(), value);
		}

		// Handshaking writes the JSON string held by the item instead of a converted number.
		if (mHandshaking.isEnable()) {
			value = mHandshaking.getUserSelectedJSONPrinterInfo();
			jsonData.setJSONValue(JSONKeyInterfaceSerial.Handshaking.getKeyBase(), value);
		}
	}

	@Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}

	@Override
	public JSONObject createJSONSettingData() {
		return null;
	}
}
