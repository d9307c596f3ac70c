/*
 * Holds a printer's buzzer settings as eight SettinItem entries, each with a value read from the
 * printer and a user-selected value, and reads them over an EpsonIo port through
 * CustomValueSettingEngine. The enable flags decide what gets read. setEnableData is the method
 * here that sets those flags, from PrinterDependentInfoData, and it also builds the choice list
 * for the buzzer on/off entry. getBuzzerSettingData then reads only the enabled entries and writes
 * every result into both values of each entry.
 */
package com.epson.tmutility.util;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;

public class BuzzerSettingData extends ItemEntity{
	/**
	 * Values for the buzzer on/off entry, which setEnableData offers as list choices: 0 for
	 * disabled, 1 for the optional buzzer and 2 for the internal buzzer.
	 */
	public static final int TMUTL_OPTION_BUZZER_DISABLE = 0x0000;
	public static final int TMUTL_OPTION_BUZZER_ENABLE = 0x0001;
	public static final int TMUTL_INTERNAL_BUZZER_ENABLE = 0x0002;
	
	/**
	 * Ring counts for the error buzzer entry; 0xFFFF is its default both in setDefault and in
	 * getBuzzerSettingData when that entry is not read.
	 */
	public static final int TMUTL_ERROR_BUZZER_RING_CNT_NONE = 0x0000;
	public static final int TMUTL_ERROR_BUZZER_RING_CNT_ONCE = 0x0001;
	public static final int TMUTL_ERROR_BUZZER_RING_CNT_PURSUE = 0xFFFF;
	
	/**
	 * Ring counts for the auto-cut and command entries.
	 */
	public static final int TMUTL_BUZZER_RING_CNT_NONE = 0x0000;
	public static final int TMUTL_BUZZER_RING_CNT_ONCE = 0x0001;
	
	/**
	 * Ring patterns; setDefault gives pattern A to the auto-cut and first command entries and
	 * pattern B to the second command entry.
	 */
	public static final int TMUTL_BUZZER_RING_PATTERN_A = 0x0001;
	public static final int TMUTL_BUZZER_RING_PATTERN_B = 0x0002;
	public static final int TMUTL_BUZZER_RING_PATTERN_C = 0x0003;
	public static final int TMUTL_BUZZER_RING_PATTERN_D = 0x0004;
	public static final int TMUTL_BUZZER_RING_PATTERN_E = 0x0005;
	public static final int TMUTL_BUZZER_RING_PATTERN_ERR = 0x0006;
	public static final int TMUTL_BUZZER_RING_PATTERN_NO_PAPER = 0x0007;
	
	
	/**
	 * Each entry is created in the constructor and can be swapped by the SettinItem setters below,
	 * so the methods here act on whichever object is stored at call time.
	 */
	SettinItem usOptionBuzzerOnOffValue;
	SettinItem usErrorRingCountValue;
	SettinItem usAutoCutRingPatternValue;
	SettinItem usAutoCutRingCountValue;
	SettinItem usAssignationPulsCommandOnePatternValue;
	SettinItem usAssignationPulsCommandOneCountValue;
	SettinItem usAssignationPulsCommandTwoPatternValue;
	SettinItem usAssignationPulsCommandTwoCountValue;
	
	/**
	 * All eight entries must exist before setDefault runs, because it dereferences every one of
	 * them; enable flags are not touched here.
	 */
	public BuzzerSettingData()
	{
		usOptionBuzzerOnOffValue = new SettinItem();
		usErrorRingCountValue = new SettinItem();
		usAutoCutRingPatternValue = new SettinItem();
		usAutoCutRingCountValue = new SettinItem();
		usAssignationPulsCommandOnePatternValue = new SettinItem();
		usAssignationPulsCommandOneCountValue = new SettinItem();
		usAssignationPulsCommandTwoPatternValue = new SettinItem();
		usAssignationPulsCommandTwoCountValue = new SettinItem();
		setDefault();
	}
	
	/**
	 * Writes the same default into the printer value and the user-selected value of each entry, so
	 * the two match afterwards; enable flags and list items are left as they were.
	 */
	public void setDefault()
	{			
		usOptionBuzzerOnOffValue.setCurrentPrintrerInfo(TMUTL_OPTION_BUZZER_DISABLE);
		usErrorRingCountValue.setCurrentPrintrerInfo(TMUTL_ERROR_BUZZER_RING_CNT_PURSUE);
		usAutoCutRingPatternValue.setCurrentPrintrerInfo(TMUTL_BUZZER_RING_PATTERN_A);
		usAutoCutRingCountValue.setCurrentPrintrerInfo(TMUTL_BUZZER_RING_CNT_ONCE);
		usAssignationPulsCommandOnePatternValue.setCurrentPrintrerInfo(TMUTL_BUZZER_RING_PATTERN_A);
		usAssignationPulsCommandOneCountValue.setCurrentPrintrerInfo(TMUTL_BUZZER_RING_CNT_ONCE);
		usAssignationPulsCommandTwoPatternValue.setCurrentPrintrerInfo(TMUTL_BUZZER_RING_PATTERN_B);
		usAssignationPulsCommandTwoCountValue.setCurrentPrintrerInfo(TMUTL_BUZZER_RING_CNT_ONCE);
		
		usOptionBuzzerOnOffValue.setUserSelectedPrinterInfo(TMUTL_OPTION_BUZZER_DISABLE);
		usErrorRingCountValue.setUserSelectedPrinterInfo(TMUTL_ERROR_BUZZER_RING_CNT_PURSUE);
		usAutoCutRingPatternValue.setUserSelectedPrinterInfo(TMUTL_BUZZER_RING_PATTERN_A);
		usAutoCutRingCountValue.setUserSelectedPrinterInfo(TMUTL_BUZZER_RING_CNT_ONCE);
		usAssignationPulsCommandOnePatternValue.setUserSelectedPrinterInfo(TMUTL_BUZZER_RING_PATTERN_A);
		usAssignationPulsCommandOneCountValue.setUserSelectedPrinterInfo(TMUTL_BUZZER_RING_CNT_ONCE);
		usAssignationPulsCommandTwoPatternValue.setUserSelectedPrinterInfo(TMUTL_BUZZER_RING_PATTERN_B);
		usAssignationPulsCommandTwoCountValue.setUserSelectedPrinterInfo(TMUTL_BUZZER_RING_CNT_ONCE);
	}
	
	/**
	 * Sets both the printer value and the user-selected value to nValue with no range check. The
	 * seven setters that follow do the same for their own entry, so each call discards any earlier
	 * user selection for it.
	 */
	public void setOptionBuzzerOnOffValue(int nValue)
	{
		usOptionBuzzerOnOffValue.setCurrentPrintrerInfo(nValue);
		usOptionBuzzerOnOffValue.setUserSelectedPrinterInfo(nValue);
	}
	
	public void setErrorRingCountValue(int nValue)
	{
		usErrorRingCountValue.setCurrentPrintrerInfo(nValue);
		usErrorRingCountValue.setUserSelectedPrinterInfo(nValue);
	}
	
	public void setAutoCutRingPatternValue(int nValue)
	{
		usAutoCutRingPatternValue.setCurrentPrintrerInfo(nValue);
		usAutoCutRingPatternValue.setUserSelectedPrinterInfo(nValue);
	}
	
	public void setAutoCutRingCountValue(int nValue)
	{
		usAutoCutRingCountValue.setCurrentPrintrerInfo(nValue);
		usAutoCutRingCountValue.setUserSelectedPrinterInfo(nValue);
	}
	
	public void setAssignationPulsCommandOnePatternValue(int nValue)
	{
		usAssignationPulsCommandOnePatternValue.setCurrentPrintrerInfo(nValue);
		usAssignationPulsCommandOnePatternValue.setUserSelectedPrinterInfo(nValue);
	}
	
	public void setAssignationPulsCommandOneCountValue(int nValue)
	{
		usAssignationPulsCommandOneCountValue.setCurrentPrintrerInfo(nValue);
		usAssignationPulsCommandOneCountValue.setUserSelectedPrinterInfo(nValue);
	}
	
	public void setAssignationPulsCommandTwoPatternValue(int nValue)
	{
		usAssignationPulsCommandTwoPatternValue.setCurrentPrintrerInfo(nValue);
		usAssignationPulsCommandTwoPatternValue.setUserSelectedPrinterInfo(nValue);
	}
	
	public void setAssignationPulsCommandTwoCountValue(int nValue)
	{
		usAssignationPulsCommandTwoCountValue.setCurrentPrintrerInfo(nValue);
		usAssignationPulsCommandTwoCountValue.setUserSelectedPrinterInfo(nValue);
	}
	
	public SettinItem getUsOptionBuzzerOnOffValue() {
		return usOptionBuzzerOnOffValue;
	}

	/**
	 * Stores the given object itself rather than copying into the existing one, so the caller and
	 * this class share it, and its enable flag and list items replace the old ones.
	 */
	public void setUsOptionBuzzerOnOffValue(SettinItem usOptionBuzzerOnOffValue) {
		this.usOptionBuzzerOnOffValue = usOptionBuzzerOnOffValue;
	}

	public SettinItem getUsErrorRingCountValue() {
		return usErrorRingCountValue;
	}

	public void setUsErrorRingCountValue(SettinItem usErrorRingCountValue) {
		this.usErrorRingCountValue = usErrorRingCountValue;
	}

	public SettinItem getUsAutoCutRingPatternValue() {
		return usAutoCutRingPatternValue;
	}

	public void setUsAutoCutRingPatternValue(SettinItem usAutoCutRingPatternValue) {
		this.usAutoCutRingPatternValue = usAutoCutRingPatternValue;
	}

	public SettinItem getUsAutoCutRingCountValue() {
		return usAutoCutRingCountValue;
	}

	public void setUsAutoCutRingCountValue(SettinItem usAutoCutRingCountValue) {
		this.usAutoCutRingCountValue = usAutoCutRingCountValue;
	}

	public SettinItem getUsAssignationPulsCommandOnePatternValue() {
		return usAssignationPulsCommandOnePatternValue;
	}

	public void setUsAssignationPulsCommandOnePatternValue(
			SettinItem usAssignationPulsCommandOnePatternValue) {
		this.usAssignationPulsCommandOnePatternValue = usAssignationPulsCommandOnePatternValue;
	}

	public SettinItem getUsAssignationPulsCommandOneCountValue() {
		return usAssignationPulsCommandOneCountValue;
	}

	public void setUsAssignationPulsCommandOneCountValue(
			SettinItem usAssignationPulsCommandOneCountValue) {
		this.usAssignationPulsCommandOneCountValue = usAssignationPulsCommandOneCountValue;
	}

	public SettinItem getUsAssignationPulsCommandTwoPatternValue() {
		return usAssignationPulsCommandTwoPatternValue;
	}

	public void setUsAssignationPulsCommandTwoPatternValue(
			SettinItem usAssignationPulsCommandTwoPatternValue) {
		this.usAssignationPulsCommandTwoPatternValue = usAssignationPulsCommandTwoPatternValue;
	}

	public SettinItem getUsAssignationPulsCommandTwoCountValue() {
		return usAssignationPulsCommandTwoCountValue;
	}

	public void setUsAssignationPulsCommandTwoCountValue(
			SettinItem usAssignationPulsCommandTwoCountValue) {
		this.usAssignationPulsCommandTwoCountValue = usAssignationPulsCommandTwoCountValue;
	}

	
	/**
	 * Reads each enabled entry in field order and returns 0 or the first nonzero engine result. On
	 * an error it returns before any entry is updated, so the object keeps its earlier values; if
	 * the group is disabled nothing is sent and 0 is returned.
	 */
	public int getBuzzerSettingData(EpsonIo port)
	{
		int nResult = 0;
		if( super.isEnable() )
		{
			CustomValueSettingEngine customValueSettingEngine = new CustomValueSettingEngine();
			// One-element arrays serve as out parameters for GetCustomValueSetting. Each is
			// preloaded so that an entry that is not enabled, and so not read, still gets a known
			// value when all eight are stored below; the on/off entry starts at 0,
			// TMUTL_OPTION_BUZZER_DISABLE.
			int[] nCVValueOptionBuzzerOnOffValue = new int[1];
			int[] nCVValueErrorRingCountValue = {TMUTL_ERROR_BUZZER_RING_CNT_PURSUE};
			// Preloaded with 0xFFFF, so a skipped auto-cut pattern entry ends up holding 0xFFFF,
			// not setDefault's pattern A.
			int[] nCVValueAutoCutRingPatternValue = {0xFFFF};
			int[] nCVValueAutoCutRingCountValue = {TMUTL_BUZZER_RING_CNT_ONCE};
			int[] nCVValueAssignationPulsCommandOnePatternValue = {TMUTL_BUZZER_RING_PATTERN_A};
			int[] nCVValueAssignationPulsCommandOneCountValue = {TMUTL_BUZZER_RING_CNT_ONCE};
			int[] nCVValueAssignationPulsCommandTwoPatternValue = {TMUTL_BUZZER_RING_PATTERN_B};
			int[] nCVValueAssignationPulsCommandTwoCountValue = {TMUTL_BUZZER_RING_CNT_ONCE};
			
			// The command type and custom value number step up together by one per entry, from 190
			// with 119 here to 197 with 126 for the last entry; keep each pair matched to its
			// field.
			if( usOptionBuzzerOnOffValue.isEnable() )
			{
				nResult = customValueSettingEngine.GetCustomValueSetting(190, 
						(byte)119, 
						port, 
						nCVValueOptionBuzzerOnOffValue);
				// Stops at the first failure, so later entries are not read and none of the values
				// read so far are stored.
				if( (nResult) != 0 )
				{
					return nResult;
				}
			}
			
			if( usErrorRingCountValue.isEnable() )
			{
				nResult = customValueSettingEngine.GetCustomValueSetting(191,
						(byte)120,
						port,
						nCVValueErrorRingCountValue);
				if( (nResult) != 0 )
				{
					return nResult;
				}
			}
			
			if( usAutoCutRingPatternValue.isEnable() )
			{
				nResult = customValueSettingEngine.GetCustomValueSetting(192,
						(byte)121,
						port,
						nCVValueAutoCutRingPatternValue);
				if( (nResult) != 0 )
				{
					return nResult;
				}
			}
			
			if( usAutoCutRingCountValue.isEnable() )
			{
				nResult = customValueSettingEngine.GetCustomValueSetting(193,
						(byte)122,
						port,
						nCVValueAutoCutRingCountValue);
				if( (nResult) != 0 )
				{
					return nResult;
				}
			}
			
			if( usAssignationPulsCommandOnePatternValue.isEnable() )
			{
				nResult = customValueSettingEngine.GetCustomValueSetting(194,
						(byte)123,
						port,
						nCVValueAssignationPulsCommandOnePatternValue);
				if( (nResult) != 0 )
				{
					return nResult;
				}
			}
			
			if( usAssignationPulsCommandOneCountValue.isEnable() )
			{
				nResult = customValueSettingEngine.GetCustomValueSetting(195,
						(byte)124,
						port,
						nCVValueAssignationPulsCommandOneCountValue);
				if( (nResult) != 0 )
				{
					return nResult;
				}
			}
			
			if( usAssignationPulsCommandTwoPatternValue.isEnable() )
			{
				nResult = customValueSettingEngine.GetCustomValueSetting(196,
						(byte)125,
						port,
						nCVValueAssignationPulsCommandTwoPatternValue);
				if( (nResult) != 0 )
				{
					return nResult;
				}
			}
			
			if( usAssignationPulsCommandTwoCountValue.isEnable() )
			{
				nResult = customValueSettingEngine.GetCustomValueSetting(197,
						(byte)126,
						port,
						nCVValueAssignationPulsCommandTwoCountValue);
				if( (nResult) != 0 )
				{
					return nResult;
				}
			}
			
			// Stores all eight values, read or preloaded, into both copies of each entry; this
			// runs only after every enabled read has succeeded.
			setOptionBuzzerOnOffValue(nCVValueOptionBuzzerOnOffValue[0]);
			setErrorRingCountValue(nCVValueErrorRingCountValue[0]);
			setAutoCutRingPatternValue(nCVValueAutoCutRingPatternValue[0]);
			setAutoCutRingCountValue(nCVValueAutoCutRingCountValue[0]);
			setAssignationPulsCommandOnePatternValue(nCVValueAssignationPulsCommandOnePatternValue[0]);
			setAssignationPulsCommandOneCountValue(nCVValueAssignationPulsCommandOneCountValue[0]);
			setAssignationPulsCommandTwoPatternValue(nCVValueAssignationPulsCommandTwoPatternValue[0]);
			setAssignationPulsCommandTwoCountValue(nCVValueAssignationPulsCommandTwoCountValue[0]);

		}	
		// 0 here means either that every enabled read succeeded or that no read was made.
		return nResult;
	}


	/**
	 * A null argument changes nothing. When the buzzer menu flag is false, only the group flag is
	 * cleared and the entries keep their old enable flags and lists.
	 */
	public void setEnableData(PrinterDependentInfoData printerDependentInfoData)
	{
		if(null != printerDependentInfoData)
		{
			super.setEnable(printerDependentInfoData.isMenuBuzzer());
			if(super.isEnable())
			{	
				// The on/off entry's enable flag comes from isBuzzerModeDisable, not from the menu
				// flag; when that flag is false, no list is built and the old list stays.
				usOptionBuzzerOnOffValue.setEnable(printerDependentInfoData.isBuzzerModeDisable());
				if( usOptionBuzzerOnOffValue.isEnable() )
				{
					ArrayList<ListItem> OptionBuzzerOnOffValue = new ArrayList<ListItem>();
					
					// Inside this branch isBuzzerModeDisable is already true, so the disable
					// choice is always first, followed by the optional and internal choices when
					// their flags are set; each item's enable flag equals the flag that added it.
					if( printerDependentInfoData.isBuzzerModeDisable() )
					{
						ListItem BuzzerModeDisable = new ListItem();
						BuzzerModeDisable.setEnable( printerDependentInfoData.isBuzzerModeDisable() );
						BuzzerModeDisable.setPrinterSettingValue(TMUTL_OPTION_BUZZER_DISABLE);
						OptionBuzzerOnOffValue.add( BuzzerModeDisable );
					}
					
					if( printerDependentInfoData.isBuzzerModeOptionalBuzzer() )
					{
						ListItem BuzzerModeOptionalBuzzer = new ListItem();
						BuzzerModeOptionalBuzzer.setEnable( printerDependentInfoData.isBuzzerModeOptionalBuzzer() );
						BuzzerModeOptionalBuzzer.setPrinterSettingValue(TMUTL_OPTION_BUZZER_ENABLE);
						OptionBuzzerOnOffValue.add( BuzzerModeOptionalBuzzer );
					}
		
					if( printerDependentInfoData.isBuzzerModeInternalBuzzer() )
					{
						ListItem BuzzerModeInternalBuzzer = new ListItem();
						BuzzerModeInternalBuzzer.setEnable( printerDependentInfoData.isBuzzerModeInternalBuzzer() );
						BuzzerModeInternalBuzzer.setPrinterSettingValue(TMUTL_INTERNAL_BUZZER_ENABLE);
						OptionBuzzerOnOffValue.add( BuzzerModeInternalBuzzer );
					}
		
					// Replaces any earlier list with the one just built.
					usOptionBuzzerOnOffValue.setListItemList( OptionBuzzerOnOffValue );
				}	
				
				// The other seven entries are enabled whenever the buzzer menu is, with no
				// per-printer flag, so getBuzzerSettingData reads all of them.
				usErrorRingCountValue.setEnable( true );
				usAutoCutRingPatternValue.setEnable( true );
				usAutoCutRingCountValue.setEnable( true );
				usAssignationPulsCommandOnePatternValue.setEnable( true );
				usAssignationPulsCommandOneCountValue.setEnable( true );
				usAssignationPulsCommandTwoPatternValue.setEnable( true );
				usAssignationPulsCommandTwoCountValue.setEnable( true );
				
			}
			
		}
	}
	
}
