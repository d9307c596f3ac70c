/*
 * Models the printer-control page of memory-switch settings as eighteen SettinItem entries, each
 * with an enable flag, a current value and a user-selected value, all held as spinner positions 0
 * or 1. setEnableData, then setEnableDataSpecial, decide which items are on.
 * getPrinterControllSettingData reads memory switches 1, 2, 5, 6 and 8 over an EpsonIo port
 * through MemorySwitchEngine. changeSettingData compares the two values,
 * getPrinterControllSettingDataCommand appends writes for user values to a byte list, and
 * getPrinterControllSettingDataString maps an id and a position to a resource string. Reads and
 * writes skip disabled items, so enablement must come first.
 */
package com.epson.tmutility.util;

import android.content.Context;
import android.content.res.Resources;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.MSWSettings;
import com.epson.tmutility.R;
import com.epson.tmutility.engines.printerid.MemorySwitchPrinterIDEngine;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Inherits the section-wide enable flag from ItemEntity through isEnable and setEnable. When that
 * flag is false, the read and write methods return 0 at once without using the port or the byte
 * list. Callers cannot tell that result apart from a successful call.
 */
public class PrinterControllSettingData extends ItemEntity {

	/**
	 * The first four items use memory switch 1 bits 1 to 4, in declaration order.
	 * fChineseCharaCode uses switch 2 bit 2, and the next four items use switch 5 bits 0 to 3.
	 * Reading and writing use the same mapping, so moving an item to another bit means changing
	 * both getPrinterControllSettingData and getPrinterControllSettingDataCommand.
	 */
	SettinItem fBuffCapacity 		= null;
	SettinItem fBusyCondition 		= null;
	SettinItem fDataProcError 		= null;
	SettinItem fAutoLineFeed 		= null;
	SettinItem fChineseCharaCode 	= null;
	SettinItem fSetUsbPowerSave 	= null;
	SettinItem fSetBusyStatus 		= null;
	SettinItem fPaperendSensor 		= null;
	SettinItem fSetErrorSignal 		= null;
	
	/**
	 * Uses memory switch 6 bit 0; it is the only item read from or written to switch 6.
	 */
	SettinItem fNearendSensor 		= null;
	/**
	 * The eight items from here to fSelectSpecificStatetPaperPosition map to memory switch 8 bits
	 * 0 to 7 in declaration order. Switch 8 is passed to setMemorySwitch if any one of them is
	 * enabled; bits of disabled items keep whatever a new MSWSettings holds.
	 */
	SettinItem fSetNotification         = null;
	SettinItem fSetBuzzerBattery        = null;
	SettinItem fPaperEndStatus          = null;
	SettinItem fSetBuzzerPaperEnd       = null;
	SettinItem fSetBuzzerError          = null;
	SettinItem fOutputErrorSignal       = null;
	SettinItem fSpecificStatetPaperPosition = null;
	SettinItem fSelectSpecificStatetPaperPosition = null;
	
	/**
	 * Per-bit byte values exchanged through MSWSettings. Writing only ever uses OFF and ON.
	 * Reading maps OFF to position 0 and every other value, NA included, to position 1.
	 */
	public static final byte MEMORY_SWITCH_BIT_NA    = (byte)0x32;
	public static final byte MEMORY_SWITCH_BIT_OFF   = (byte)0x30;
	public static final byte MEMORY_SWITCH_BIT_ON    = (byte)0x31;

	/**
	 * Switch numbers given to the MSWSettings constructor and, before each write, to
	 * setBySwitchNo. Switches 3, 4 and 7 have no constant and are neither read nor written by this
	 * class.
	 */
	public static final byte MEMORY_SWITCH_1   = (byte)0x01;
	public static final byte MEMORY_SWITCH_2   = (byte)0x02;
	public static final byte MEMORY_SWITCH_5   = (byte)0x05;
	public static final byte MEMORY_SWITCH_6   = (byte)0x06;
	public static final byte MEMORY_SWITCH_8   = (byte)0x08;
	
	/**
	 * Values for the nflag argument of getPrinterControllSettingData. FLAG_SET_CURRENT_USER (1)
	 * stores read positions in both the current and the user value, which discards pending edits.
	 * Any other number, FLAG_SET_CURRENT (2) included, refreshes only the current value.
	 */
	public static final int FLAG_SET_CURRENT       = 2;
	public static final int FLAG_SET_CURRENT_USER  = 1;
	
	byte[] byMSW1;
	byte[] byMSW2;
	byte[] byMSW3;
	byte[] byMSW4;
	byte[] byMSW5;
	byte[] byMSW6;
	byte[] byMSW7;
	byte[] byMSW8;
	
	/**
	 * Creates every SettinItem before calling setDefault, which dereferences all eighteen items
	 * and the eight buffers; calling setDefault earlier would throw a NullPointerException. Enable
	 * flags are not set here; they keep SettinItem's own default until setEnableData runs.
	 */
	public PrinterControllSettingData() {
		fBuffCapacity 			= new SettinItem();
		fBusyCondition 			= new SettinItem();
		fDataProcError 			= new SettinItem();
		fAutoLineFeed 			= new SettinItem();
		fChineseCharaCode 		= new SettinItem();
		fSetUsbPowerSave 		= new SettinItem();
		fSetBusyStatus 			= new SettinItem();
		fPaperendSensor 		= new SettinItem();
		fSetErrorSignal 		= new SettinItem();
		fNearendSensor 			= new SettinItem();
		fSetNotification        = new SettinItem();
		fSetBuzzerBattery       = new SettinItem();
		fPaperEndStatus         = new SettinItem();
		fSetBuzzerPaperEnd      = new SettinItem();
		fSetBuzzerError         = new SettinItem();
		fOutputErrorSignal      = new SettinItem();
		fSpecificStatetPaperPosition = new SettinItem();
		fSelectSpecificStatetPaperPosition = new SettinItem();

		byMSW1 = new byte[8];
		byMSW2 = new byte[8];
		byMSW3 = new byte[8];
		byMSW4 = new byte[8];
		byMSW5 = new byte[8];
		byMSW6 = new byte[8];
		byMSW7 = new byte[8];
		byMSW8 = new byte[8];

		setDefault();
	}

	/**
	 * Sets both values of each item to position 0 and zeroes the buffers, so changeSettingData
	 * returns false right after. Enable flags are not touched, so a reset keeps the set of items
	 * that later reads and writes handle.
	 */
	public void setDefault() {
		fBuffCapacity.setCurrentPrintrerInfo(0);
		fBusyCondition.setCurrentPrintrerInfo(0);
		fDataProcError.setCurrentPrintrerInfo(0);
		fAutoLineFeed.setCurrentPrintrerInfo(0);
		fChineseCharaCode.setCurrentPrintrerInfo(0);
		fSetUsbPowerSave.setCurrentPrintrerInfo(0);
		fSetBusyStatus.setCurrentPrintrerInfo(0);
		fPaperendSensor.setCurrentPrintrerInfo(0);
		fSetErrorSignal.setCurrentPrintrerInfo(0);
		fNearendSensor.setCurrentPrintrerInfo(0);
		fSetNotification.setCurrentPrintrerInfo(0);
		fSetBuzzerBattery.setCurrentPrintrerInfo(0);
		fPaperEndStatus.setCurrentPrintrerInfo(0);
		fSetBuzzerPaperEnd.setCurrentPrintrerInfo(0);
		fSetBuzzerError.setCurrentPrintrerInfo(0);
		fOutputErrorSignal.setCurrentPrintrerInfo(0);
		fSpecificStatetPaperPosition.setCurrentPrintrerInfo(0);
		fSelectSpecificStatetPaperPosition.setCurrentPrintrerInfo(0);

		fBuffCapacity.setUserSelectedPrinterInfo(0);
		fBusyCondition.setUserSelectedPrinterInfo(0);
		fDataProcError.setUserSelectedPrinterInfo(0);
		fAutoLineFeed.setUserSelectedPrinterInfo(0);
		fChineseCharaCode.setUserSelectedPrinterInfo(0);
		fSetUsbPowerSave.setUserSelectedPrinterInfo(0);
		fSetBusyStatus.setUserSelectedPrinterInfo(0);
		fPaperendSensor.setUserSelectedPrinterInfo(0);
		fSetErrorSignal.setUserSelectedPrinterInfo(0);
		fNearendSensor.setUserSelectedPrinterInfo(0);
		fSetNotification.setUserSelectedPrinterInfo(0);
		fSetBuzzerBattery.setUserSelectedPrinterInfo(0);
		fPaperEndStatus.setUserSelectedPrinterInfo(0);
		fSetBuzzerPaperEnd.setUserSelectedPrinterInfo(0);
		fSetBuzzerError.setUserSelectedPrinterInfo(0);
		fOutputErrorSignal.setUserSelectedPrinterInfo(0);
		fSpecificStatetPaperPosition.setUserSelectedPrinterInfo(0);
		fSelectSpecificStatetPaperPosition.setUserSelectedPrinterInfo(0);

		// The buffers are filled in place rather than reallocated, so the same array objects stay
		// in use.
		Arrays.fill(byMSW1, (byte) 0);
		Arrays.fill(byMSW2, (byte) 0);
		Arrays.fill(byMSW3, (byte) 0);
		Arrays.fill(byMSW4, (byte) 0);
		Arrays.fill(byMSW5, (byte) 0);
		Arrays.fill(byMSW6, (byte) 0);
		Arrays.fill(byMSW7, (byte) 0);
		Arrays.fill(byMSW8, (byte) 0);

	}

	/**
	 * Writes the same position to current and user-selected, so this item counts as unchanged in
	 * changeSettingData. The seventeen setters below follow the same pattern for their own items.
	 * They are used after a read with FLAG_SET_CURRENT_USER and by changeUserSelectedPrinterInfo.
	 */
	public void setBuffCapacity(int nValue) {
		fBuffCapacity.setCurrentPrintrerInfo(nValue);
		fBuffCapacity.setUserSelectedPrinterInfo(nValue);
	}

	public void setBusyCondition(int nValue) {
		fBusyCondition.setCurrentPrintrerInfo(nValue);
		fBusyCondition.setUserSelectedPrinterInfo(nValue);
	}

	public void setDataProcError(int nValue) {
		fDataProcError.setCurrentPrintrerInfo(nValue);
		fDataProcError.setUserSelectedPrinterInfo(nValue);
	}

	public void setAutoLineFeed(int nValue) {
		fAutoLineFeed.setCurrentPrintrerInfo(nValue);
		fAutoLineFeed.setUserSelectedPrinterInfo(nValue);
	}

	public void setChineseCharaCode(int nValue) {
		fChineseCharaCode.setCurrentPrintrerInfo(nValue);
		fChineseCharaCode.setUserSelectedPrinterInfo(nValue);
	}

	public void setSetUsbPowerSave(int nValue) {
		fSetUsbPowerSave.setCurrentPrintrerInfo(nValue);
		fSetUsbPowerSave.setUserSelectedPrinterInfo(nValue);
	}

	public void setSetBusyStatus(int nValue) {
		fSetBusyStatus.setCurrentPrintrerInfo(nValue);
		fSetBusyStatus.setUserSelectedPrinterInfo(nValue);
	}

	public void setPaperendSensor(int nValue) {
		fPaperendSensor.setCurrentPrintrerInfo(nValue);
		fPaperendSensor.setUserSelectedPrinterInfo(nValue);
	}

	public void setSetErrorSignal(int nValue) {
		fSetErrorSignal.setCurrentPrintrerInfo(nValue);
		fSetErrorSignal.setUserSelectedPrinterInfo(nValue);
	}

	public void setNearendSensor(int nValue) {
		fNearendSensor.setCurrentPrintrerInfo(nValue);
		fNearendSensor.setUserSelectedPrinterInfo(nValue);
	}

	public void setSetNotification(int nValue) {
		fSetNotification.setCurrentPrintrerInfo(nValue);
		fSetNotification.setUserSelectedPrinterInfo(nValue);
	}
	
	public void setSetBuzzerBattery(int nValue) {
		fSetBuzzerBattery.setCurrentPrintrerInfo(nValue);
		fSetBuzzerBattery.setUserSelectedPrinterInfo(nValue);
	}
	
	public void setPaperEndStatus(int nValue) {
		fPaperEndStatus.setCurrentPrintrerInfo(nValue);
		fPaperEndStatus.setUserSelectedPrinterInfo(nValue);
	}

	public void setSetBuzzerPaperEnd(int nValue) {
		fSetBuzzerPaperEnd.setCurrentPrintrerInfo(nValue);
		fSetBuzzerPaperEnd.setUserSelectedPrinterInfo(nValue);
	}

	public void setSetBuzzerError(int nValue) {
		fSetBuzzerError.setCurrentPrintrerInfo(nValue);
		fSetBuzzerError.setUserSelectedPrinterInfo(nValue);
	}
	
	public void setOutputErrorSignal(int nValue) {
		fOutputErrorSignal.setCurrentPrintrerInfo(nValue);
		fOutputErrorSignal.setUserSelectedPrinterInfo(nValue);
	}

	public void setSpecificStatetPaperPosition(int nValue) {
		fSpecificStatetPaperPosition.setCurrentPrintrerInfo(nValue);
		fSpecificStatetPaperPosition.setUserSelectedPrinterInfo(nValue);
	}

	public void setSelectSpecificStatetPaperPosition(int nValue) {
		fSelectSpecificStatetPaperPosition.setCurrentPrintrerInfo(nValue);
		fSelectSpecificStatetPaperPosition.setUserSelectedPrinterInfo(nValue);
	}
	
	/**
	 * @return the fBuffCapacity
	 */
	public SettinItem getfBuffCapacity() {
		// Returns the field itself rather than a copy, so enable or value changes made through the
		// result are seen by every method here.
		return fBuffCapacity;
	}

	/**
	 * @param fBuffCapacity the fBuffCapacity to set
	 */
	public void setfBuffCapacity(SettinItem fBuffCapacity) {
		// Replaces the whole item object, including its enable flag and both values, and every
		// method below then uses the new object. Passing null makes the next setDefault, read,
		// write or compare throw a NullPointerException. The other setf setters behave the same
		// for their items.
		this.fBuffCapacity = fBuffCapacity;
	}

	/**
	 * @return the fBusyCondition
	 */
	public SettinItem getfBusyCondition() {
		return fBusyCondition;
	}

	/**
	 * @param fBusyCondition the fBusyCondition to set
	 */
	public void setfBusyCondition(SettinItem fBusyCondition) {
		this.fBusyCondition = fBusyCondition;
	}

	/**
	 * @return the fDataProcError
	 */
	public SettinItem getfDataProcError() {
		return fDataProcError;
	}

	/**
	 * @param fDataProcError the fDataProcError to set
	 */
	public void setfDataProcError(SettinItem fDataProcError) {
		this.fDataProcError = fDataProcError;
	}

	/**
	 * @return the fAutoLineFeed
	 */
	public SettinItem getfAutoLineFeed() {
		return fAutoLineFeed;
	}

	/**
	 * @param fAutoLineFeed the fAutoLineFeed to set
	 */
	public void setfAutoLineFeed(SettinItem fAutoLineFeed) {
		this.fAutoLineFeed = fAutoLineFeed;
	}

	/**
	 * @return the fChineseCharaCode
	 */
	public SettinItem getfChineseCharaCode() {
		return fChineseCharaCode;
	}

	/**
	 * @param fChineseCharaCode the fChineseCharaCode to set
	 */
	public void setfChineseCharaCode(SettinItem fChineseCharaCode) {
		this.fChineseCharaCode = fChineseCharaCode;
	}

	/**
	 * @return the fSetUsbPowerSave
	 */
	public SettinItem getfSetUsbPowerSave() {
		return fSetUsbPowerSave;
	}

	/**
	 * @param fSetUsbPowerSave the fSetUsbPowerSave to set
	 */
	public void setfSetUsbPowerSave(SettinItem fSetUsbPowerSave) {
		this.fSetUsbPowerSave = fSetUsbPowerSave;
	}

	/**
	 * @return the fSetBusyStatus
	 */
	public SettinItem getfSetBusyStatus() {
		return fSetBusyStatus;
	}

	/**
	 * @param fSetBusyStatus the fSetBusyStatus to set
	 */
	public void setfSetBusyStatus(SettinItem fSetBusyStatus) {
		this.fSetBusyStatus = fSetBusyStatus;
	}

	/**
	 * @return the fPaperendSensor
	 */
	public SettinItem getfPaperendSensor() {
		return fPaperendSensor;
	}

	/**
	 * @param fPaperendSensor the fPaperendSensor to set
	 */
	public void setfPaperendSensor(SettinItem fPaperendSensor) {
		this.fPaperendSensor = fPaperendSensor;
	}

	/**
	 * @return the fSetErrorSignal
	 */
	public SettinItem getfSetErrorSignal() {
		return fSetErrorSignal;
	}

	/**
	 * @param fSetErrorSignal the fSetErrorSignal to set
	 */
	public void setfSetErrorSignal(SettinItem fSetErrorSignal) {
		this.fSetErrorSignal = fSetErrorSignal;
	}

	/**
	 * @return the fNearendSensor
	 */
	public SettinItem getfNearendSensor() {
		return fNearendSensor;
	}

	/**
	 * @param fNearendSensor the fNearendSensor to set
	 */
	public void setfNearendSensor(SettinItem fNearendSensor) {
		this.fNearendSensor = fNearendSensor;
	}

	/**
	 * @return the fSetNotification
	 */
	public SettinItem getfSetNotification() {
		return fSetNotification;
	}

	/**
	 * @param fSetNotification the fSetNotification to set
	 */
	public void setfSetNotification(SettinItem fSetNotification) {
		this.fSetNotification = fSetNotification;
	}

	/**
	 * @return the fSetBuzzerBattery
	 */
	public SettinItem getfSetBuzzerBattery() {
		return fSetBuzzerBattery;
	}

	/**
	 * @param fSetBuzzerBattery the fSetBuzzerBattery to set
	 */
	public void setfSetBuzzerBattery(SettinItem fSetBuzzerBattery) {
		this.fSetBuzzerBattery = fSetBuzzerBattery;
	}

	/**
	 * @return the fSetBuzzerPaperEnd
	 */
	public SettinItem getfSetBuzzerPaperEnd() {
		return fSetBuzzerPaperEnd;
	}

	/**
	 * @param fSetBuzzerPaperEnd the fSetBuzzerPaperEnd to set
	 */
	public void setfSetBuzzerPaperEnd(SettinItem fSetBuzzerPaperEnd) {
		this.fSetBuzzerPaperEnd = fSetBuzzerPaperEnd;
	}

	/**
	 * @return the fSetBuzzerError
	 */
	public SettinItem getfSetBuzzerError() {
		return fSetBuzzerError;
	}

	/**
	 * @param fSetBuzzerError the fSetBuzzerError to set
	 */
	public void setfSetBuzzerError(SettinItem fSetBuzzerError) {
		this.fSetBuzzerError = fSetBuzzerError;
	}

	/**
	 * @return the fSpecificStatetPaperPosition
	 */
	public SettinItem getfSpecificStatetPaperPosition() {
		return fSpecificStatetPaperPosition;
	}

	/**
	 * @param fSpecificStatetPaperPosition the fSpecificStatetPaperPosition to set
	 */
	public void setfSpecificStatetPaperPosition(SettinItem fSpecificStatetPaperPosition) {
		this.fSpecificStatetPaperPosition = fSpecificStatetPaperPosition;
	}

	/**
	 * @return the fOutputErrorSignal
	 */
	public SettinItem getfOutputErrorSignal() {
		return fOutputErrorSignal;
	}

	/**
	 * @param fOutputErrorSignal the fOutputErrorSignal to set
	 */
	public void setfOutputErrorSignal(SettinItem fOutputErrorSignal) {
		this.fOutputErrorSignal = fOutputErrorSignal;
	}

	/**
	 * @return the fSelectSpecificStatetPaperPosition
	 */
	public SettinItem getfSelectSpecificStatetPaperPosition() {
		return fSelectSpecificStatetPaperPosition;
	}

	/**
	 * @param fSelectSpecificStatetPaperPosition the fSelectSpecificStatetPaperPosition to set
	 */
	public void setfSelectSpecificStatetPaperPosition(SettinItem fSelectSpecificStatetPaperPosition) {
		this.fSelectSpecificStatetPaperPosition = fSelectSpecificStatetPaperPosition;
	}

	/**
	 * @return the fPaperEndStatus
	 */
	public SettinItem getfPaperEndStatus() {
		return fPaperEndStatus;
	}

	/**
	 * @param fPaperEndStatus the fPaperEndStatus to set
	 */
	public void setfPaperEndStatus(SettinItem fPaperEndStatus) {
		this.fPaperEndStatus = fPaperEndStatus;
	}

	/**
	 * Reads the needed memory switches and stores each item's bit as a spinner position. Returns 0
	 * on success or when the section is disabled, otherwise the first nonzero code from
	 * getMemorySwitch. On that early return no item is updated, because conversion happens only
	 * after all reads. A switch is read only if one of its items is enabled, yet all eighteen
	 * items are converted afterwards. Items on an unread switch therefore get whatever their fresh
	 * MSWSettings yields.
	 */
	public int getPrinterControllSettingData(EpsonIo port, int nflag, String printerName, int deviceType){
		int iRet = 0;
		MemorySwitchPrinterIDEngine msEng = null;
		boolean mspidSupport;
		byte[] mspidCommand;
		
		
		// Section disabled: nothing is sent to the port and no item changes.
		if(super.isEnable() == false) return iRet;
		
		MemorySwitchEngine    msEngine  = null;
		MSWSettings msw1Settings = null;
		MSWSettings msw2Settings = null;
		MSWSettings msw5Settings = null;
		MSWSettings msw6Settings = null;
		MSWSettings msw8Settings = null;
		
		// A new engine and new MSWSettings objects on every call, so no switch data carries over
		// from an earlier read.
		msEngine      = new MemorySwitchEngine();
		msw1Settings  = new MSWSettings(MEMORY_SWITCH_1);
		msw2Settings  = new MSWSettings(MEMORY_SWITCH_2);
		msw5Settings  = new MSWSettings(MEMORY_SWITCH_5);
		msw6Settings  = new MSWSettings(MEMORY_SWITCH_6);
		msw8Settings  = new MSWSettings(MEMORY_SWITCH_8);
		
		// Any one enabled switch-1 item is enough to read the whole switch. Every read in this
		// method passes 220 as the first argument, and a nonzero result ends the method right away
		// with that code.
		if(fBuffCapacity.isEnable() || fBusyCondition.isEnable() || fDataProcError.isEnable() || fAutoLineFeed.isEnable()){
			iRet = msEngine.getMemorySwitch(220, msw1Settings, port);
			if(iRet != 0) return iRet;
		}

		// Switch 2 is read for its single item only; just bit 2 of it is used below.
		if(fChineseCharaCode.isEnable()){
			iRet = msEngine.getMemorySwitch(220, msw2Settings, port);
			if(iRet != 0) return iRet;
		}

		if(fSetUsbPowerSave.isEnable() || fSetBusyStatus.isEnable() || fPaperendSensor.isEnable() || fSetErrorSignal.isEnable()){
			iRet = msEngine.getMemorySwitch(220, msw5Settings, port);
			if(iRet != 0) return iRet;
		}

		if(fNearendSensor.isEnable()){
			iRet = msEngine.getMemorySwitch(220, msw6Settings, port);
			if(iRet != 0) return iRet;
		}
		
		// On the TM-U220 the printer reports whether the battery sound and paper end status switches exist
		if( printerName.equals(PRINTER_NAME_U220) ){	
			msEng = new MemorySwitchPrinterIDEngine(port, deviceType);
			// Each probe command is built from one byte and checked through the same port and
			// device type. The boolean answer becomes the item's enable flag directly.
			mspidCommand = msEng.createCommand((byte) 115);
			mspidSupport = msEng.isMemorySwitchCommandSupported(mspidCommand);
			fSetBuzzerBattery.setEnable(mspidSupport);
			mspidCommand = msEng.createCommand((byte) 114);
			mspidSupport = msEng.isMemorySwitchCommandSupported(mspidCommand);
			fPaperEndStatus.setEnable(mspidSupport);
		}
		
		// Evaluated after the probe above, so it sees the probed flags of the two switch-8 items.
		if(fSetNotification.isEnable() || fSetBuzzerBattery.isEnable() || fPaperEndStatus.isEnable() || fSetBuzzerPaperEnd.isEnable() || fSetBuzzerError.isEnable() || fOutputErrorSignal.isEnable() || fSpecificStatetPaperPosition.isEnable() || fSelectSpecificStatetPaperPosition.isEnable()){
			iRet = msEngine.getMemorySwitch(220, msw8Settings, port);
			if(iRet != 0) return iRet;
		}
		
		// Only an exact 1 takes this branch. The set helpers write each position into both values,
		// wiping user edits for all eighteen items.
		if(nflag == FLAG_SET_CURRENT_USER){		
			this.setBuffCapacity(convertSpinnerPosition(msw1Settings.getByBit1()));
			this.setBusyCondition(convertSpinnerPosition(msw1Settings.getByBit2()));
			this.setDataProcError(convertSpinnerPosition(msw1Settings.getByBit3()));
			this.setAutoLineFeed(convertSpinnerPosition(msw1Settings.getByBit4()));
			
			this.setChineseCharaCode(convertSpinnerPosition(msw2Settings.getByBit2()));
			
			this.setSetUsbPowerSave(convertSpinnerPosition(msw5Settings.getByBit0()));
			this.setSetBusyStatus(convertSpinnerPosition(msw5Settings.getByBit1()));
			this.setPaperendSensor(convertSpinnerPosition(msw5Settings.getByBit2()));
			this.setSetErrorSignal(convertSpinnerPosition(msw5Settings.getByBit3()));

			this.setNearendSensor(convertSpinnerPosition(msw6Settings.getByBit0()));
			
			this.setSetNotification(convertSpinnerPosition(msw8Settings.getByBit0()));
			this.setSetBuzzerBattery(convertSpinnerPosition(msw8Settings.getByBit1()));
			this.setPaperEndStatus(convertSpinnerPosition(msw8Settings.getByBit2()));
			this.setSetBuzzerPaperEnd(convertSpinnerPosition(msw8Settings.getByBit3()));
			this.setSetBuzzerError(convertSpinnerPosition(msw8Settings.getByBit4()));
			this.setOutputErrorSignal(convertSpinnerPosition(msw8Settings.getByBit5()));
			this.setSpecificStatetPaperPosition(convertSpinnerPosition(msw8Settings.getByBit6()));
			this.setSelectSpecificStatetPaperPosition(convertSpinnerPosition(msw8Settings.getByBit7()));
		}
		else{
			fBuffCapacity.setCurrentPrintrerInfo(convertSpinnerPosition(msw1Settings.getByBit1()));
			fBusyCondition.setCurrentPrintrerInfo(convertSpinnerPosition(msw1Settings.getByBit2()));
			fDataProcError.setCurrentPrintrerInfo(convertSpinnerPosition(msw1Settings.getByBit3()));
			fAutoLineFeed.setCurrentPrintrerInfo(convertSpinnerPosition(msw1Settings.getByBit4()));
			
			fChineseCharaCode.setCurrentPrintrerInfo(convertSpinnerPosition(msw2Settings.getByBit2()));
			
			fSetUsbPowerSave.setCurrentPrintrerInfo(convertSpinnerPosition(msw5Settings.getByBit0()));
			fSetBusyStatus.setCurrentPrintrerInfo(convertSpinnerPosition(msw5Settings.getByBit1()));
			fPaperendSensor.setCurrentPrintrerInfo(convertSpinnerPosition(msw5Settings.getByBit2()));
			fSetErrorSignal.setCurrentPrintrerInfo(convertSpinnerPosition(msw5Settings.getByBit3()));

			fNearendSensor.setCurrentPrintrerInfo(convertSpinnerPosition(msw6Settings.getByBit0()));
			
			fSetNotification.setCurrentPrintrerInfo(convertSpinnerPosition(msw8Settings.getByBit0()));
			fSetBuzzerBattery.setCurrentPrintrerInfo(convertSpinnerPosition(msw8Settings.getByBit1()));
			fPaperEndStatus.setCurrentPrintrerInfo(convertSpinnerPosition(msw8Settings.getByBit2()));
			fSetBuzzerPaperEnd.setCurrentPrintrerInfo(convertSpinnerPosition(msw8Settings.getByBit3()));
			fSetBuzzerError.setCurrentPrintrerInfo(convertSpinnerPosition(msw8Settings.getByBit4()));
			fOutputErrorSignal.setCurrentPrintrerInfo(convertSpinnerPosition(msw8Settings.getByBit5()));
			fSpecificStatetPaperPosition.setCurrentPrintrerInfo(convertSpinnerPosition(msw8Settings.getByBit6()));
			fSelectSpecificStatetPaperPosition.setCurrentPrintrerInfo(convertSpinnerPosition(msw8Settings.getByBit7()));
		}

		
		// Reaching this line means every read that ran returned 0, or none ran, so iRet is 0.
		return iRet;
	}
	
	// A switch bit that is off maps to spinner position 0, anything else to 1
	private int convertSpinnerPosition(byte byMswBit){
		int nRet = 1;
		
		if(byMswBit == MEMORY_SWITCH_BIT_OFF){
			nRet = 0;
		}
		
		return nRet;
	}

	/**
	 * Turns off fOutputErrorSignal when the device id equals DEVICEID_P60_RECEIPT and does nothing
	 * for any other id. setEnableData can switch that item back on, so this must run after it.
	 */
	public void setEnableDataSpecial(int iDeviceID){
		
		if( iDeviceID == DEVICEID_P60_RECEIPT ){
			fOutputErrorSignal.setEnable(false);
		}
		
	}
	
	
	/**
	 * Sets the section flag from isPrintingControlMemorySwitch, then enables each item whose
	 * switch-level and bit-level flags are both true. The inner calls only ever pass true, so an
	 * item already enabled stays enabled even when new data says otherwise; only the section flag
	 * can return to false. A null argument returns before anything changes.
	 */
	public void setEnableData(PrinterDependentInfoData cPrinterDependentInfoData){
		
		if( cPrinterDependentInfoData == null ) return;
		
		//-------------- Printer Control Setting --------------
		super.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch());
		
		// With the section off, item flags are left as they were, and the read and write methods
		// ignore them anyway.
		if( super.isEnable() == false ) return;
		
		// Flag names count bits from 1, while the MSWSettings getters count from 0. For example,
		// isPrintingControlMemorySwitch1_2 gates fBuffCapacity, which is read with getByBit1.
		// Likewise 8_8 gates the item read with getByBit7.
		if(cPrinterDependentInfoData.isPrintingControlMemorySwitch1()){
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch1_2()){
				fBuffCapacity.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch1_2());
			}
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch1_3()){
				fBusyCondition.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch1_3());
			}
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch1_4()){
				fDataProcError.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch1_4());
			}
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch1_5()){
				fAutoLineFeed.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch1_5());
			}
		}
		
		//Chinese Character Code
		if(cPrinterDependentInfoData.isPrintingControlMemorySwitch2()){
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch2_3()){
				fChineseCharaCode.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch2_3());
			}
		}
		
		if(cPrinterDependentInfoData.isPrintingControlMemorySwitch5()){
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch5_1()){
				fSetUsbPowerSave.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch5_1());
			}
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch5_2()){
				fSetBusyStatus.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch5_2());
			}
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch5_3()){
				fPaperendSensor.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch5_3());
			}
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch5_4()){
				fSetErrorSignal.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch5_4());
			}
		}
		
		//Paper Near-End Sensor
		if(cPrinterDependentInfoData.isPrintingControlMemorySwitch6()){
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch6_1()){
				fNearendSensor.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch6_1());
			}		
		}
		
		if(cPrinterDependentInfoData.isPrintingControlMemorySwitch8()){
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch8_1()){
				fSetNotification.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch8_1());
			}
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch8_2()){
				fSetBuzzerBattery.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch8_2());
			}
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch8_3()){
				fPaperEndStatus.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch8_3());
			}
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch8_4()){
				fSetBuzzerPaperEnd.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch8_4());
			}
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch8_5()){
				fSetBuzzerError.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch8_5());
			}
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch8_6()){
				fOutputErrorSignal.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch8_6());
			}
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch8_7()){
				fSpecificStatetPaperPosition.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch8_7());
			}
			if(cPrinterDependentInfoData.isPrintingControlMemorySwitch8_8()){
				fSelectSpecificStatetPaperPosition.setEnable(cPrinterDependentInfoData.isPrintingControlMemorySwitch8_8());
			}
		}	
		
	}
	/**
	 * Calls setMemorySwitch once for each switch that has an enabled item, in the order 1, 2, 5,
	 * 6, 8, with al as the output list. A user value of 0 becomes the OFF byte and any other value
	 * the ON byte. Returns 0 when done or when the section is disabled, otherwise the first
	 * nonzero code. Nothing this method causes to be added to al is removed on failure.
	 */
	public int getPrinterControllSettingDataCommand(ArrayList<Byte> al){
		int iRet = 0;
		
		if(super.isEnable() == false) return iRet;
		
		MemorySwitchEngine    msEngine  = null;
		MSWSettings msw1Settings = null;
		MSWSettings msw2Settings = null;
		MSWSettings msw5Settings = null;
		MSWSettings msw6Settings = null;
		MSWSettings msw8Settings = null;
		
		msEngine      = new MemorySwitchEngine();
		msw1Settings  = new MSWSettings(MEMORY_SWITCH_1);
		msw2Settings  = new MSWSettings(MEMORY_SWITCH_2);
		msw5Settings  = new MSWSettings(MEMORY_SWITCH_5);
		msw6Settings  = new MSWSettings(MEMORY_SWITCH_6);
		msw8Settings  = new MSWSettings(MEMORY_SWITCH_8);

		// Each flag records whether any item of that switch was enabled, so a switch with only
		// disabled items is never passed to setMemorySwitch.
		boolean bMSW1 = false;
		boolean bMSW2 = false;
		boolean bMSW5 = false;
		boolean bMSW6 = false;
		boolean bMSW8 = false;
		
		// Example: a user position of 1 for buffer capacity sets bit 1 of switch 1 to ON; position
		// 0 would set OFF. Only the user-selected value is used, never the current one.
		if(fBuffCapacity.isEnable()){
			if(fBuffCapacity.getUserSelectedPrinterInfo() == 0){
				msw1Settings.setByBit1(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw1Settings.setByBit1(MEMORY_SWITCH_BIT_ON);
			}
			bMSW1 = true;
		}

		if(fBusyCondition.isEnable()){
			if(fBusyCondition.getUserSelectedPrinterInfo() == 0){
				msw1Settings.setByBit2(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw1Settings.setByBit2(MEMORY_SWITCH_BIT_ON);
			}
			bMSW1 = true;
		}
		
		if(fDataProcError.isEnable()){
			if(fDataProcError.getUserSelectedPrinterInfo() == 0){
				msw1Settings.setByBit3(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw1Settings.setByBit3(MEMORY_SWITCH_BIT_ON);
			}
			bMSW1 = true;
		}
		
		if(fAutoLineFeed.isEnable()){
			if(fAutoLineFeed.getUserSelectedPrinterInfo() == 0){
				msw1Settings.setByBit4(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw1Settings.setByBit4(MEMORY_SWITCH_BIT_ON);
			}
			bMSW1 = true;
		}
		
		// The switch number is set again just before the write. Every write in this method passes
		// 221 as the first argument and stops at the first nonzero result.
		if(bMSW1 == true){
			msw1Settings.setBySwitchNo(MEMORY_SWITCH_1);
			iRet = msEngine.setMemorySwitch(221, msw1Settings, al);
			if(iRet != 0) return iRet;
		}

		if(fChineseCharaCode.isEnable()){
			if(fChineseCharaCode.getUserSelectedPrinterInfo() == 0){
				msw2Settings.setByBit2(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw2Settings.setByBit2(MEMORY_SWITCH_BIT_ON);
			}
			bMSW2 = true;
		}

		if(bMSW2 == true){
			msw2Settings.setBySwitchNo(MEMORY_SWITCH_2);
			iRet = msEngine.setMemorySwitch(221, msw2Settings, al);
			if(iRet != 0) return iRet;
		}

		// Switch 5 bits 0 to 3 follow the same rule: 0 becomes OFF, anything else ON.
		if(fSetUsbPowerSave.isEnable()){
			if(fSetUsbPowerSave.getUserSelectedPrinterInfo() == 0){
				msw5Settings.setByBit0(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw5Settings.setByBit0(MEMORY_SWITCH_BIT_ON);
			}
			bMSW5 = true;
		}
		
		if(fSetBusyStatus.isEnable()){
			if(fSetBusyStatus.getUserSelectedPrinterInfo() == 0){
				msw5Settings.setByBit1(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw5Settings.setByBit1(MEMORY_SWITCH_BIT_ON);
			}
			bMSW5 = true;
		}
		
		if(fPaperendSensor.isEnable()){
			if(fPaperendSensor.getUserSelectedPrinterInfo() == 0){
				msw5Settings.setByBit2(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw5Settings.setByBit2(MEMORY_SWITCH_BIT_ON);
			}
			bMSW5 = true;
		}
		
		if(fSetErrorSignal.isEnable()){
			if(fSetErrorSignal.getUserSelectedPrinterInfo() == 0){
				msw5Settings.setByBit3(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw5Settings.setByBit3(MEMORY_SWITCH_BIT_ON);
			}
			bMSW5 = true;
		}

		if(bMSW5 == true){
			msw5Settings.setBySwitchNo(MEMORY_SWITCH_5);
			iRet = msEngine.setMemorySwitch(221, msw5Settings, al);
			if(iRet != 0) return iRet;
		}

		
		
		if(fNearendSensor.isEnable()){
			if(fNearendSensor.getUserSelectedPrinterInfo() == 0){
				msw6Settings.setByBit0(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw6Settings.setByBit0(MEMORY_SWITCH_BIT_ON);
			}
			bMSW6 = true;
		}

		if(bMSW6 == true){
			msw6Settings.setBySwitchNo(MEMORY_SWITCH_6);
			iRet = msEngine.setMemorySwitch(221, msw6Settings, al);
			if(iRet != 0) return iRet;
		}

		
		
		// Switch 8 bits 0 to 7, one per item in declaration order; each enabled item marks the
		// switch for writing.
		if(fSetNotification.isEnable()){
			if(fSetNotification.getUserSelectedPrinterInfo() == 0){
				msw8Settings.setByBit0(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw8Settings.setByBit0(MEMORY_SWITCH_BIT_ON);
			}
			bMSW8 = true;
		}

		// For the probed printer, this item's enable flag comes from the last read's probe.
		// Whether this bit is written therefore depends on that read having run first.
		if(fSetBuzzerBattery.isEnable()){
			if(fSetBuzzerBattery.getUserSelectedPrinterInfo() == 0){
				msw8Settings.setByBit1(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw8Settings.setByBit1(MEMORY_SWITCH_BIT_ON);
			}
			bMSW8 = true;
		}		
		
		if(fPaperEndStatus.isEnable()){
			if(fPaperEndStatus.getUserSelectedPrinterInfo() == 0){
				msw8Settings.setByBit2(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw8Settings.setByBit2(MEMORY_SWITCH_BIT_ON);
			}
			bMSW8 = true;
		}
		
		if(fSetBuzzerPaperEnd.isEnable()){
			if(fSetBuzzerPaperEnd.getUserSelectedPrinterInfo() == 0){
				msw8Settings.setByBit3(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw8Settings.setByBit3(MEMORY_SWITCH_BIT_ON);
			}
			bMSW8 = true;
		}

		if(fSetBuzzerError.isEnable()){
			if(fSetBuzzerError.getUserSelectedPrinterInfo() == 0){
				msw8Settings.setByBit4(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw8Settings.setByBit4(MEMORY_SWITCH_BIT_ON);
			}
			bMSW8 = true;
		}
		
		if(fOutputErrorSignal.isEnable()){
			if(fOutputErrorSignal.getUserSelectedPrinterInfo() == 0){
				msw8Settings.setByBit5(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw8Settings.setByBit5(MEMORY_SWITCH_BIT_ON);
			}
			bMSW8 = true;
		}

		if(fSpecificStatetPaperPosition.isEnable()){
			if(fSpecificStatetPaperPosition.getUserSelectedPrinterInfo() == 0){
				msw8Settings.setByBit6(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw8Settings.setByBit6(MEMORY_SWITCH_BIT_ON);
			}
			bMSW8 = true;
		}		

		if(fSelectSpecificStatetPaperPosition.isEnable()){
			if(fSelectSpecificStatetPaperPosition.getUserSelectedPrinterInfo() == 0){
				msw8Settings.setByBit7(MEMORY_SWITCH_BIT_OFF);
			}else{
				msw8Settings.setByBit7(MEMORY_SWITCH_BIT_ON);
			}
			bMSW8 = true;
		}


		
		// The last switch; its setMemorySwitch result is returned as is rather than checked here.
		if(bMSW8 == true){
			msw6Settings.setBySwitchNo(MEMORY_SWITCH_8);
			iRet = msEngine.setMemorySwitch(221, msw8Settings, al);
		}
		return iRet;
	}

	/**
	 * Returns true if any enabled item has a user-selected value that differs from its current
	 * value; disabled items never count. All eighteen checks run even after a difference is found.
	 * Example: an enabled item with current 1 and user 0 makes the result true, while the same
	 * values on a disabled item do not.
	 */
	public boolean changeSettingData(){
		boolean isChange = false;

		if(fBuffCapacity.isEnable() && fBuffCapacity.getCurrentPrintrerInfo() != fBuffCapacity.getUserSelectedPrinterInfo()){
			isChange = true;
		}
		
		if(fBusyCondition.isEnable() && fBusyCondition.getCurrentPrintrerInfo() != fBusyCondition.getUserSelectedPrinterInfo()){
			isChange = true;
		}
		
		if(fDataProcError.isEnable() && fDataProcError.getCurrentPrintrerInfo() != fDataProcError.getUserSelectedPrinterInfo()){
			isChange = true;
		}
		
		if(fAutoLineFeed.isEnable() && fAutoLineFeed.getCurrentPrintrerInfo() != fAutoLineFeed.getUserSelectedPrinterInfo()){
			isChange = true;
		}
		
		if(fChineseCharaCode.isEnable() && fChineseCharaCode.getCurrentPrintrerInfo() != fChineseCharaCode.getUserSelectedPrinterInfo()){
			isChange = true;
		}
		
		if(fSetUsbPowerSave.isEnable() && fSetUsbPowerSave.getCurrentPrintrerInfo() != fSetUsbPowerSave.getUserSelectedPrinterInfo()){
			isChange = true;
		}
		
		if(fSetBusyStatus.isEnable() && fSetBusyStatus.getCurrentPrintrerInfo() != fSetBusyStatus.getUserSelectedPrinterInfo()){
			isChange = true;
		}
		
		if(fPaperendSensor.isEnable() && fPaperendSensor.getCurrentPrintrerInfo() != fPaperendSensor.getUserSelectedPrinterInfo()){
			isChange = true;
		}
		
		if(fSetErrorSignal.isEnable() && fSetErrorSignal.getCurrentPrintrerInfo() != fSetErrorSignal.getUserSelectedPrinterInfo()){
			isChange = true;
		}
		
		if(fNearendSensor.isEnable() && fNearendSensor.getCurrentPrintrerInfo() != fNearendSensor.getUserSelectedPrinterInfo()){
			isChange = true;
		}		
		
		if(fSetNotification.isEnable() && fSetNotification.getCurrentPrintrerInfo() != fSetNotification.getUserSelectedPrinterInfo()){
			isChange = true;
		}

		if(fSetBuzzerBattery.isEnable() && fSetBuzzerBattery.getCurrentPrintrerInfo() != fSetBuzzerBattery.getUserSelectedPrinterInfo()){
			isChange = true;
		}
		
		if(fPaperEndStatus.isEnable() && fPaperEndStatus.getCurrentPrintrerInfo() != fPaperEndStatus.getUserSelectedPrinterInfo()){
			isChange = true;
		}
		
		if(fSetBuzzerPaperEnd.isEnable() && fSetBuzzerPaperEnd.getCurrentPrintrerInfo() != fSetBuzzerPaperEnd.getUserSelectedPrinterInfo()){
			isChange = true;
		}

		if(fSetBuzzerError.isEnable() && fSetBuzzerError.getCurrentPrintrerInfo() != fSetBuzzerError.getUserSelectedPrinterInfo()){
			isChange = true;
		}
		
		if(fOutputErrorSignal.isEnable() && fOutputErrorSignal.getCurrentPrintrerInfo() != fOutputErrorSignal.getUserSelectedPrinterInfo()){
			isChange = true;
		}

		if(fSpecificStatetPaperPosition.isEnable() && fSpecificStatetPaperPosition.getCurrentPrintrerInfo() != fSpecificStatetPaperPosition.getUserSelectedPrinterInfo()){
			isChange = true;
		}
		
		if(fSelectSpecificStatetPaperPosition.isEnable() && fSelectSpecificStatetPaperPosition.getCurrentPrintrerInfo() != fSelectSpecificStatetPaperPosition.getUserSelectedPrinterInfo()){
			isChange = true;
		}
		
		return isChange;
	}
	
	/**
	 * Copies each current value into the user-selected value through the set helpers, for all
	 * eighteen items whether enabled or not. This drops unsaved edits, so changeSettingData
	 * returns false afterwards.
	 */
	public void changeUserSelectedPrinterInfo(){
		setBuffCapacity(fBuffCapacity.getCurrentPrintrerInfo());
		setBusyCondition(fBusyCondition.getCurrentPrintrerInfo());
		setDataProcError(fDataProcError.getCurrentPrintrerInfo());
		setAutoLineFeed(fAutoLineFeed.getCurrentPrintrerInfo());
		setChineseCharaCode(fChineseCharaCode.getCurrentPrintrerInfo());
		setSetUsbPowerSave(fSetUsbPowerSave.getCurrentPrintrerInfo());
		setSetBusyStatus(fSetBusyStatus.getCurrentPrintrerInfo());
		setPaperendSensor(fPaperendSensor.getCurrentPrintrerInfo());
		setSetErrorSignal(fSetErrorSignal.getCurrentPrintrerInfo());
		setNearendSensor(fNearendSensor.getCurrentPrintrerInfo());
		setSetNotification(fSetNotification.getCurrentPrintrerInfo());
		setSetBuzzerBattery(fSetBuzzerBattery.getCurrentPrintrerInfo());
		setPaperEndStatus(fPaperEndStatus.getCurrentPrintrerInfo());
		setSetBuzzerPaperEnd(fSetBuzzerPaperEnd.getCurrentPrintrerInfo());
		setSetBuzzerError(fSetBuzzerError.getCurrentPrintrerInfo());
		setOutputErrorSignal(fOutputErrorSignal.getCurrentPrintrerInfo());
		setSpecificStatetPaperPosition(fSpecificStatetPaperPosition.getCurrentPrintrerInfo());
		setSelectSpecificStatetPaperPosition(fSelectSpecificStatetPaperPosition.getCurrentPrintrerInfo());
	}
	
	/**
	 * Ids accepted by getPrinterControllSettingDataString, numbered 1 to 24; any other number
	 * yields an empty string. Some ids select lists with a shared name prefix but different
	 * wordings. For example, 12 and 13 select the two lists named MS8_2.
	 */
	public static final int STRING_RECEIVE_BUFFER_CAPACITY              = 1;
	public static final int STRING_BUSY_CONDITION          	            = 2;
	public static final int STRING_DATA_PROC_ERROR          			= 3;
	public static final int STRING_AUTO_LINE_FEED          		   		= 4;
	public static final int STRING_CHINESE_CHAR_CODE            		= 5;

	public static final int STRING_POWER_SAVING_USB          			= 6;
	public static final int STRING_CANCEL_RECEIVE_BUFFER_BUSY			= 7;
	public static final int STRING_PAPER_SENSORS          				= 8;
	public static final int STRING_ERROR_SIGNAL_SETTING 	        	= 9;
	public static final int STRING_PAPER_NEAR_END_SENSOR				= 10;
	
	public static final int STRING_AUTO_STATUS_NOTIFICATION				= 11;
	public static final int STRING_LOW_BATTERY_WARNING_SOUNDS			= 12;
	public static final int STRING_CHINESE_CARACTER_PRINTING	 		= 13;
	public static final int STRING_WARNING_SOUNDS_FOR_HOST_DISCONNECTED = 14;
	public static final int STRING_STATUS_NO_PAPER_IS_DETECTED			= 15;
	
	public static final int STRING_SET_BUZZER_PAPER_END					= 16;
	public static final int STRING_ERROR_OCCURRENCE_WARNING_SOUNDS		= 17;
	public static final int STRING_COVER_OPEN_STATUS					= 18;
	public static final int STRING_ERROR_SIGNAL_OUTPUT					= 19;
	public static final int STRING_PAPER_POSITION_AFTER_SPECIFIC_STATUS = 20;
	
	public static final int STRING_PAPER_POSITION_AFTER_SPECIFIC_STATUS_MSW8_7	= 21;
	public static final int STRING_POWER_CANCEL_RECEIVE_BUFFER_BUSY		= 22;
	public static final int STRING_PAPER_SELECT_POSITION_AFTER_SPECIFIC_STATUS = 23;
	public static final int STRING_COVER_OPEN_DURING_PRINTING           	= 24;
	
	
	/**
	 * Compared with equals, so only this exact, case-sensitive name triggers the support probes in
	 * getPrinterControllSettingData.
	 */
	public static final String PRINTER_NAME_U220 = "TM-U220"; 
	/**
	 * Device ids in the form passed to setEnableDataSpecial; only DEVICEID_P60_RECEIPT changes
	 * anything there.
	 */
	public static final int DEVICEID_P60_RECEIPT = 0x0000004A;
	public static final int DEVICEID_P60_PEELER	 = 0x00000069;
	public static final int DEVICEID_P60II_PEELER = 0x00000091;
	
	/**
	 * Each list holds two string resource ids indexed by spinner position: index 0 for a bit read
	 * as OFF, index 1 for anything else. The order differs between lists. For example,
	 * MS5_1_POWER_SAVING_USB_LIST puts the enabled wording at index 0, so the text shown for OFF
	 * depends on the list.
	 */
	private static final int[] MS1_2_RECEIVE_BUFFER_CAPACITY_LIST = new int[]{
		R.string.PC_Receive_Buffer_Capacity_4K_Byte, 
		R.string.PC_Receive_Buffer_Capacity_45_Byte
	};

	private static final int[] MS1_3_HANDSHAKING_LIST = new int[]{
		R.string.PC_Handshaking_Offline_Or_Receive_Buffer_Full, 
		R.string.PC_Handshaking_Receive_Buffer_Full
	};

	private static final int[] MS1_4_RECEPTION_ERROR_LIST = new int[]{
		R.string.PC_Data_Reception_Error_Print,  
		R.string.PC_Data_Reception_Error_Ignored  
	};

	private static final int[] MS1_5_AUTO_LINE_FEED_LIST = new int[]{
		R.string.PC_Auto_Line_Feed_Disabled, 
		R.string.PC_Auto_Line_Feed_Enabled
	};

	private static final int[] MS2_3_CHINESE_CHAR_CODE_LIST = new int[]{
		R.string.PC_Power_Simplified_Chinese_Characters_GB18030,  
		R.string.PC_Power_Simplified_Chinese_Characters_GB2312  
	};

	private static final int[] MS5_1_POWER_SAVING_USB_LIST = new int[]{
		R.string.PC_Power_Saving_USB_Enabled,  
		R.string.PC_Power_Saving_USB_Disabled  
	};

	private static final int[] MS5_2_CANCEL_RECEIVE_BUFFER_BUSY_LIST = new int[]{
		R.string.DS_Cancel_Busy_256_Bytes,  
		R.string.DS_Cancel_Busy_138_Bytes  
	};

	private static final int[] MS5_3_PAPER_SENSORS_LIST = new int[]{
		R.string.PC_Paper_Sensors_Enabled,  
		R.string.PC_Paper_Sensors_Disabled  
	};

	private static final int[] MS5_4_ERROR_SIGNAL_SETTING_LIST = new int[]{
		R.string.PC_Error_Signal_Setting_Enabled,
		R.string.PC_Error_Signal_Setting_Disabled  
	};

	private static final int[] MS6_1_PAPER_NEAR_END_SENSOR_LIST = new int[]{
		R.string.PC_Paper_Near_End_Sensor_Disabled,  
		R.string.PC_Paper_Near_End_Sensor_Enabled  
	};
	
	private static final int[] MS8_1_AUTO_STATUS_NOTIFICATION_LIST = new int[]{
		R.string.PC_Auto_Status_Notification_Disabled,
		R.string.PC_Auto_Status_Notification_Enabled
	};
	
	private static final int[] MS8_2_LOW_BATTERY_WARNING_SOUNDS_LIST = new int[]{
		R.string.PC_Low_Battery_Warning_Sounds_Disabled,
		R.string.PC_Low_Battery_Warning_Sounds_Enabled
	};
	
	private static final int[] MS8_2_CHINESE_CHARACTER_PRINTTING_LIST = new int[]{
		R.string.PC_ChineseCharacterPrinting_Disable,
		R.string.PC_ChineseCharacterPrinting_Enable
	};
	
	private static final int[] MS8_3_WARNING_SOUNDS_FOR_HOST_DISCONNECTED_LIST = new int[]{
		R.string.PC_Warning_Sound_For_Host_Disconnected_Disabled,
		R.string.PC_Warning_Sound_For_Host_Disconnected_Enabled
	};
	
	private static final int[] MS8_3_STATUS_NO_PAPER_IS_DETECTED_LIST = new int[]{
		R.string.PC_StatusWhenNoPaperIsDetected_Disable,
		R.string.PC_StatusWhenNoPaperIsDetected_Enable
	};
	
	private static final int[] MS8_4_SET_BUZZER_PAPER_END_LIST = new int[]{
		R.string.PC_Roll_Paper_End_Warning_Sounds_Disabled,
		R.string.PC_Roll_Paper_End_Warning_Sounds_Enabled
	};
	
	private static final int[] MS8_5_ERROR_OCCURRENCE_WARNING_SOUNDS_LIST = new int[]{
		R.string.PC_Error_Occurrence_Warning_Sounds_Disabled,
		R.string.PC_Error_Occurrence_Warning_Sounds_Enabled
	};

	/**
	 * Unlike the enabled/disabled pairs, these two entries name two different states; position 0
	 * picks the first.
	 */
	private static final int[] MS8_5_COVER_OPEN_STATUS_LIST = new int[]{
		R.string.PC_Cover_Open_Status_Out_Of_Paper,
		R.string.PC_Cover_Open_Status_Cover_Open
	};
	
	private static final int[] MS8_6_ERROR_SIGNAL_OUTPUT_LIST = new int[]{
		R.string.PC_Error_Signal_Output_Enabled,
		R.string.PC_Error_Signal_Output_Disabled
	};

	private static final int[] MS8_6_PAPER_POSITION_AFTER_SPECIFIC_STATUS_LIST = new int[]{
		R.string.PC_Paper_Position_After_Specific_Status_Not_Print_Starting_Pos,
		R.string.PC_Paper_Position_After_Specific_Status_Print_Starting_Pos
	};
	
	private static final int[] MS8_7_PAPER_POSITION_AFTER_SPECIFIC_STATUS_LIST = new int[]{
		R.string.PC_Paper_Position_After_Specific_Status_Disabled,
		R.string.PC_Paper_Position_After_Specific_Status_MSW8
	};
	
	/**
	 * Reached through id STRING_POWER_CANCEL_RECEIVE_BUFFER_BUSY, not through the other MS8_7
	 * list.
	 */
	private static final int[] MS8_7_POWER_CANCEL_RECEIVE_BUFFER_BUSY_LIST = new int[]{
		R.string.PC_Power_Cancel_Receive_Buffer_Busy_256_Byte,
		R.string.PC_Power_Cancel_Receive_Buffer_Busy_138_Byte
	};

	private static final int[] MS8_8_PAPER_SELECT_POSITION_AFTER_SPECIFIC_STATUS_LIST = new int[]{
		R.string.PC_Paper_Select_Position_After_Specific_Status_FeedPos,
		R.string.PC_Paper_Select_Position_After_Specific_Status_CutPos
	};

	private static final int[] MS8_8_COVER_OPEN_DURING_PRINTING_LIST = new int[]{
		R.string.PC_Cover_Open_During_Printing_Auto_Recoverable_Erro,
		R.string.PC_Cover_Open_During_Printing_Recoverable_Error
	};
	
	/**
	 * Dispatches on nID to one of the helpers below, each indexing a two-entry list with nValue.
	 * nValue must be 0 or 1; anything else throws ArrayIndexOutOfBoundsException. An nID missing
	 * from the switch returns the empty string without touching context.
	 */
	public String getPrinterControllSettingDataString(int nID, int nValue, Context context){
		String strRet = "";

		switch(nID){
		case STRING_RECEIVE_BUFFER_CAPACITY:
			strRet = getReceiveBufferCapacityString(nValue, context);
			break;
		case STRING_BUSY_CONDITION:
			strRet = getHandShakingString(nValue, context);
			break;
		case STRING_DATA_PROC_ERROR:
			strRet = getDataReceptionErrorString(nValue, context);
			break;
		case STRING_AUTO_LINE_FEED:
			strRet = getAutoLineFeedString(nValue, context);
			break;
		
		case STRING_CHINESE_CHAR_CODE:
			strRet = getChineseCharaCodeString(nValue, context);
			break;
			
		case STRING_POWER_SAVING_USB:
			strRet = getPowerSavingUsbString(nValue, context);
			break;
		case STRING_CANCEL_RECEIVE_BUFFER_BUSY:
			strRet = getCancelReceiveBufferBusyString(nValue, context);
			break;
		case STRING_PAPER_SENSORS:
			strRet = getPaperSensorsString(nValue, context);
			break;
		case STRING_ERROR_SIGNAL_SETTING:
			strRet = getErrorSignalSettingString(nValue, context);
			break;
		case STRING_PAPER_NEAR_END_SENSOR:
			strRet = getPaperNearendSensorString(nValue, context);
			break;
		case STRING_AUTO_STATUS_NOTIFICATION:
			strRet = getAutoStatusNotificationString(nValue, context);
			break;
		case STRING_LOW_BATTERY_WARNING_SOUNDS:
			strRet = getLowBatteryWarningSoundsString(nValue, context);
			break;
		case STRING_CHINESE_CARACTER_PRINTING:
			strRet = getChineseCharacterPrintingString(nValue, context);
			break;
		case STRING_WARNING_SOUNDS_FOR_HOST_DISCONNECTED:
			strRet = getWarningSoundsForHostDisconnectedString(nValue, context);
			break;
		case STRING_STATUS_NO_PAPER_IS_DETECTED:
			strRet = getStatusNoPaperDetectedString(nValue, context);
			break;
		case STRING_SET_BUZZER_PAPER_END:
			strRet = getSetBuzzerPaperEndString(nValue, context);
			break;
		case STRING_ERROR_OCCURRENCE_WARNING_SOUNDS:
			strRet = getErrorOccurrenceWarningSoundsString(nValue, context);
			break;
		case STRING_COVER_OPEN_STATUS:
			strRet = getCoverOpenStatusString(nValue, context);
			break;
		case STRING_ERROR_SIGNAL_OUTPUT:
			strRet = getErrorSignalOutputString(nValue, context);
			break;
		case STRING_PAPER_POSITION_AFTER_SPECIFIC_STATUS:
			strRet = getPaperPositionAfterSpecificStatusString(nValue, context);
			break;
		case STRING_PAPER_POSITION_AFTER_SPECIFIC_STATUS_MSW8_7:
			strRet = getPaperPositionAfterSpecificStatusMSW8_7String(nValue, context);
			break;
			
		case STRING_POWER_CANCEL_RECEIVE_BUFFER_BUSY:
			strRet = getPowerCancelReceiveBufferBusyString(nValue, context);
			break;
		case STRING_PAPER_SELECT_POSITION_AFTER_SPECIFIC_STATUS:
			strRet = getPCPaperSelectPositionAfterSpecificStatusString(nValue, context);
			break;
		case STRING_COVER_OPEN_DURING_PRINTING:
			strRet = getCoverOpenDuringPrintingString(nValue, context);
			break;
		
			
		}

		return strRet;
	}
	/**
	 * Looks the resource up through context, so context must not be null. When the index is valid,
	 * the initial empty string is always replaced. Every helper below has this shape with its own
	 * list.
	 */
	private String getReceiveBufferCapacityString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		// Example: nValue 1 picks the second entry, the one shown for any bit other than OFF.
		strRet = res.getString(MS1_2_RECEIVE_BUFFER_CAPACITY_LIST[nValue]);
		return strRet;
	}

	private String getHandShakingString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS1_3_HANDSHAKING_LIST[nValue]);
		return strRet;
	}
	
	private String getDataReceptionErrorString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS1_4_RECEPTION_ERROR_LIST[nValue]);
		return strRet;
	}
	
	private String getAutoLineFeedString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS1_5_AUTO_LINE_FEED_LIST[nValue]);
		return strRet;
	}
	
	private String getChineseCharaCodeString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS2_3_CHINESE_CHAR_CODE_LIST[nValue]);
		return strRet;
	}
	
	private String getPowerSavingUsbString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS5_1_POWER_SAVING_USB_LIST[nValue]);
		return strRet;
	}

	private String getCancelReceiveBufferBusyString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS5_2_CANCEL_RECEIVE_BUFFER_BUSY_LIST[nValue]);
		return strRet;
	}

	private String getPaperSensorsString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS5_3_PAPER_SENSORS_LIST[nValue]);
		return strRet;
	}
	
	private String getErrorSignalSettingString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS5_4_ERROR_SIGNAL_SETTING_LIST[nValue]);
		return strRet;
	}

	private String getPaperNearendSensorString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS6_1_PAPER_NEAR_END_SENSOR_LIST[nValue]);
		return strRet;
	}
	
	private String getAutoStatusNotificationString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS8_1_AUTO_STATUS_NOTIFICATION_LIST[nValue]);
		return strRet;
	}
	
	private String getLowBatteryWarningSoundsString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS8_2_LOW_BATTERY_WARNING_SOUNDS_LIST[nValue]);
		return strRet;
	}
	
	/**
	 * Uses the Chinese-character-printing list, which shares the MS8_2 name prefix with the
	 * low-battery list above.
	 */
	private String getChineseCharacterPrintingString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS8_2_CHINESE_CHARACTER_PRINTTING_LIST[nValue]);
		return strRet;
	}
	
	private String getWarningSoundsForHostDisconnectedString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS8_3_WARNING_SOUNDS_FOR_HOST_DISCONNECTED_LIST[nValue]);
		return strRet;
	}
	
	private String getStatusNoPaperDetectedString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS8_3_STATUS_NO_PAPER_IS_DETECTED_LIST[nValue]);
		return strRet;
	}
	
	private String getSetBuzzerPaperEndString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS8_4_SET_BUZZER_PAPER_END_LIST[nValue]);
		return strRet;
	}
	
	private String getErrorOccurrenceWarningSoundsString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS8_5_ERROR_OCCURRENCE_WARNING_SOUNDS_LIST[nValue]);
		return strRet;
	}	
	
	/**
	 * Maps the position to one of the two cover-open wordings in MS8_5_COVER_OPEN_STATUS_LIST,
	 * with the same 0-or-1 bound as the other helpers.
	 */
	private String getCoverOpenStatusString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS8_5_COVER_OPEN_STATUS_LIST[nValue]);
		return strRet;
	}	
	
	private String getErrorSignalOutputString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS8_6_ERROR_SIGNAL_OUTPUT_LIST[nValue]);
		return strRet;
	}	
	
	private String getPaperPositionAfterSpecificStatusString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS8_6_PAPER_POSITION_AFTER_SPECIFIC_STATUS_LIST[nValue]);
		return strRet;
	}	

	/**
	 * Reached only through id STRING_PAPER_POSITION_AFTER_SPECIFIC_STATUS_MSW8_7.
	 */
	private String getPaperPositionAfterSpecificStatusMSW8_7String(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS8_7_PAPER_POSITION_AFTER_SPECIFIC_STATUS_LIST[nValue]);
		return strRet;
	}
	
	private String getPowerCancelReceiveBufferBusyString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS8_7_POWER_CANCEL_RECEIVE_BUFFER_BUSY_LIST[nValue]);
		return strRet;
	}
	
	private String getPCPaperSelectPositionAfterSpecificStatusString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS8_8_PAPER_SELECT_POSITION_AFTER_SPECIFIC_STATUS_LIST[nValue]);
		return strRet;
	}
	
	/**
	 * Last helper, for id STRING_COVER_OPEN_DURING_PRINTING; position 0 gives the first of its two
	 * wordings.
	 */
	private String getCoverOpenDuringPrintingString(int nValue, Context context){
		String strRet = "";
		Resources res = context.getResources();
		
		strRet = res.getString(MS8_8_COVER_OPEN_DURING_PRINTING_LIST[nValue]);
		return strRet;
	}
}
