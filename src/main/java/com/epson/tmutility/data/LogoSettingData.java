/*
 * Holds one printer's NV logo memory figures, the key codes it has in use, and which logo editing
 * features apply to it. setEnable reads the feature flags from PrinterDependentInfoData and must
 * run before getLogoSettingData, which returns 0 at once while the item is disabled. When the
 * printer configuration does not set "recommend_cmd_nv_graphic" to zero, getLogoSettingData asks
 * the printer through LogoSettingEngine for total memory, free memory and active key codes.
 * Otherwise it derives both memory values from the configured "nv_graphic_memory" default. Each
 * counter is a SettingItem whose current and user-selected values are always written together.
 */
package com.epson.tmutility.data;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.NvlogofuncKeycode;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.engines.graphics.LogoSettingEngine;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;

public class LogoSettingData extends ItemEntity {
	/**
	 * 262144 = 256 × 1024 bytes; setDefault and both branches of getLogoSettingData start the
	 * memory counters from this value.
	 */
	public static final int NV_GRAPHIC_MEM_SIZE= 262144;
	public static final int NV_GRAPHIC_MEM_SIZE_KB= 1024;
	public static final int KEYCODE_MAX_COUNT		   = 9025;
	/**
	 * These are selector values for the switches in getDefaultValue and getSupportValue, and each
	 * method recognises only its own selector.
	 */
	private static final int PARAM_DEF_NV_GRAPHIC_MEMORY	 = 0;
	private static final int PARAM_SUPPORT_RECOMMEND_CMD_NV_GRAPHIC  = 1;
	
	/**
	 * monochrome and multitone stay null unless setEnableLogoEditInfo finds that the printer
	 * supports that mode, so callers must check for null first.
	 */
	public static class EditSettingInfo {
		public boolean resize = false;
		public static class EditInfo {
			public static class HalftoneInfo {
				public boolean none = false;
				public boolean dithering = false;
				public boolean errorDiffusion = false;
			}
			public HalftoneInfo halftone = new HalftoneInfo();
			public boolean brightness = false;
			public boolean density = false;
		}
		public EditInfo monochrome = null;
		public EditInfo multitone = null;
	}
	
	EditSettingInfo mEditSettingInfo = null;
	/**
	 * Starts true and is overwritten only when the configuration supplies a support value, so a
	 * missing value keeps the result of the last call.
	 */
	private boolean  mEnableGSLCommand = true;
	private int mStoredLogoNum = 0;
	private String mPrinterName = "";
	
	SettingItem  mlNVFreeMemory = new SettingItem();
	SettingItem  mlNVTotalMemory = new SettingItem();
	SettingItem  mlNVBitimageTotalMemory = new SettingItem();
	SettingItem  mUsedKeyCodeCount = new SettingItem();
	/**
	 * getLogoSettingData empties this list and refills it in place; the getter returns the live
	 * list, not a copy.
	 */
	ArrayList<NvgParam> mUsedKeyCode= new ArrayList<NvgParam>();

	public SettingItem getMlNVFreeMemory() {
		return mlNVFreeMemory;
	}

	public void setMlNVFreeMemory(SettingItem mlnvFreeMemory) {
		this.mlNVFreeMemory = mlnvFreeMemory;
	}

	public SettingItem getMlNVTotalMemory() {
		return mlNVTotalMemory;
	}

	public void setMlNVTotalMemory(SettingItem mlnvTotalMemory) {
		this.mlNVTotalMemory = mlnvTotalMemory;
	}

	public SettingItem getMlNVBitimageTotalMemory() {
		return mlNVBitimageTotalMemory;
	}

	public void setMlNVBitimageTotalMemory(SettingItem mlnvBitimageTotalMemory) {
		this.mlNVBitimageTotalMemory = mlnvBitimageTotalMemory;
	}

	public SettingItem getmUsedKeyCodeCount() {
		return mUsedKeyCodeCount;
	}

	public void setmUsedKeyCodeCount(SettingItem musedKeyCodeCount) {
		this.mUsedKeyCodeCount = musedKeyCodeCount;
	}
	
	public ArrayList<NvgParam> getmUsedKeyCode() {
		return mUsedKeyCode;
	}
	
	public void setmUsedKeyCode(ArrayList<NvgParam> nvgParam) {
		mUsedKeyCode = nvgParam;
	}


	/**
	 * Writes the same value to both the current and the user-selected side; the next three setters
	 * follow the same pattern.
	 */
	public void setlNVFreeMemory(int value)
	{
		mlNVFreeMemory.setCurrentPrinterInfo(value);
		mlNVFreeMemory.setUserSelectedPrinterInfo(value);
	}

	public void setlNVTotalMemory(int value)
	{
		mlNVTotalMemory.setCurrentPrinterInfo(value);
		mlNVTotalMemory.setUserSelectedPrinterInfo(value);
	}

	public void setlNVBitimageTotalMemory(int value)
	{
		mlNVBitimageTotalMemory.setCurrentPrinterInfo(value);
		mlNVBitimageTotalMemory.setUserSelectedPrinterInfo(value);
	}

	public void setUsedKeyCodeCount(int value)
	{
		mUsedKeyCodeCount.setCurrentPrinterInfo(value);
		mUsedKeyCodeCount.setUserSelectedPrinterInfo(value);
	}

	/** Constructor */
	public LogoSettingData(String printerName) {
		mEditSettingInfo = new EditSettingInfo();
		mEnableGSLCommand = true;
		mStoredLogoNum = 0;
		mPrinterName = printerName;
	}

	public EditSettingInfo getEditSettingInfo() {
		return mEditSettingInfo;
	}

	public boolean getEnableGSLCommand()
	{
		return mEnableGSLCommand;
	}

	public int getStoredLogoNum() {
		return mStoredLogoNum;
	}
	
	public void setStroedLogoNum(int logoNum) {
		mStoredLogoNum = logoNum;
	}

	/**
	 * Set default value.
	 * 
	 */
	public void setDefault() {
		mlNVFreeMemory.setCurrentPrinterInfo(NV_GRAPHIC_MEM_SIZE);
		mlNVTotalMemory.setCurrentPrinterInfo(NV_GRAPHIC_MEM_SIZE);
		mlNVBitimageTotalMemory.setCurrentPrinterInfo(NV_GRAPHIC_MEM_SIZE);
		mUsedKeyCodeCount.setCurrentPrinterInfo(0);

		mlNVFreeMemory.setUserSelectedPrinterInfo(NV_GRAPHIC_MEM_SIZE);
		mlNVTotalMemory.setUserSelectedPrinterInfo(NV_GRAPHIC_MEM_SIZE);
		mlNVBitimageTotalMemory.setUserSelectedPrinterInfo(NV_GRAPHIC_MEM_SIZE);
		mUsedKeyCodeCount.setUserSelectedPrinterInfo(0);
	}
	
	/**
	 * Set enable value.
	 * 
	 * @param printerInfoData		Printerdependent Info Data.
	 * 
	 */
	public void setEnable(PrinterDependentInfoData printerInfoData) {
		if(printerInfoData == null) {
			return;
		}
		super.setEnable(printerInfoData.isMenuLogoStore());
		
		if(false == super.isEnable()) {
			return ;
		}

		mlNVFreeMemory.setEnable(true);
		mlNVTotalMemory.setEnable(true);
		mlNVBitimageTotalMemory.setEnable(true);
		mUsedKeyCodeCount.setEnable(true);

		setEnableLogoEditInfo(printerInfoData);
	}
	
	/**
	 * Get the states of NV Logo.
	 * 
	 * @param epsonIo		EpsonIo object.
	 * 
	 * @return				0 on success, otherwise the error code of the failed command.
	 */    
	public int getLogoSettingData(EpsonIo epsonIo, int pages) {
		// Queries run in the order total memory, free memory, key codes, and the first nonzero
		// code is returned at once. Because of this order, a failure leaves every counter and
		// mUsedKeyCode exactly as they were.
		int retValue = 0;
		if(false == super.isEnable()) {
			return 0;
		}
		
		// An absent configuration or an empty value returns null here; a non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		int [] tmp = getSupportValue(PARAM_SUPPORT_RECOMMEND_CMD_NV_GRAPHIC);
		if(tmp != null) {
			mEnableGSLCommand = (tmp[0] != 0 )? true:false;
		}
		if(mEnableGSLCommand){		// Now GS ( L is supported.
			LogoSettingEngine engine = new LogoSettingEngine();
			ArrayList<NvlogofuncKeycode> activeKeyCodes = new ArrayList<NvlogofuncKeycode>(); 

			// The one-element arrays are passed to the engine so it can fill element 0; they are
			// preset to the full NV_GRAPHIC_MEM_SIZE.
			long mlNVFreeMemory[] = {NV_GRAPHIC_MEM_SIZE};
			long mlNVTotalMemory[] = {NV_GRAPHIC_MEM_SIZE};

			retValue = engine.getGraphicMemory(4, epsonIo, mlNVTotalMemory);
			if (0 != retValue) {
				return retValue;
			}

			retValue = engine.getFreeGraphicMemory(5, epsonIo, mlNVFreeMemory);
			if (0 != retValue) {
				return retValue;
			}

			retValue = engine.getActiveKeyCodes((byte)1 , activeKeyCodes, epsonIo);
			if (0 != retValue) {
				return retValue;
			}

			// The list is rebuilt only after all three queries have succeeded. Each entry copies
			// just the two key-code bytes, so its image path stays "".
			mUsedKeyCode.clear();
			for (int kCodes = 0; kCodes < activeKeyCodes.size(); kCodes++) {
				NvlogofuncKeycode logofuncKeycode = activeKeyCodes.get(kCodes);
				NvgParam nvgParam = new NvgParam();
				nvgParam.setByKC1(logofuncKeycode.getByKC1());
				nvgParam.setByKC2(logofuncKeycode.getByKC2());
				mUsedKeyCode.add(nvgParam);
			}

			// The engine's long results are narrowed to int here.
			setlNVFreeMemory((int)mlNVFreeMemory[0]);
			setlNVTotalMemory((int)mlNVTotalMemory[0]);
			setUsedKeyCodeCount(activeKeyCodes.size());
		} else {
			long mlNVTotalMemory[] = {NV_GRAPHIC_MEM_SIZE};
			long mlNVFreeMemory[] = {NV_GRAPHIC_MEM_SIZE};

			// use def nv graphic memory
			tmp = getDefaultValue(PARAM_DEF_NV_GRAPHIC_MEMORY);
			if(tmp != null) {
				mlNVTotalMemory[0] = (tmp[0]) * 1024;
				mlNVFreeMemory[0] = (tmp[0]) * 1024;
			}
			
			setlNVFreeMemory((int)mlNVTotalMemory[0]);
			setlNVTotalMemory((int)mlNVFreeMemory[0]);
			setUsedKeyCodeCount(0);
		}

		return retValue;
	}
	
	/**
	 * Set enable of the edit information.
	 * 
	 * @param printerInfoData			Printerdependent Info Data.
	 * 
	 */
	private void setEnableLogoEditInfo(PrinterDependentInfoData printerInfoData) {
		// An EditInfo is created only when the mode flag is true. A false flag leaves any earlier
		// object, or null, in place.
		mEditSettingInfo.resize = printerInfoData.isLogoResize();
		if (printerInfoData.isLogoMonochrome()) {
			mEditSettingInfo.monochrome = new LogoSettingData.EditSettingInfo.EditInfo();
			mEditSettingInfo.monochrome.halftone.none            = printerInfoData.isLogoMonochromeNone();
			mEditSettingInfo.monochrome.halftone.dithering       = printerInfoData.isLogoMonochromeDithering();
			mEditSettingInfo.monochrome.halftone.errorDiffusion  = printerInfoData.isLogoMonochromeErrordiffusion();
			mEditSettingInfo.monochrome.brightness                 = printerInfoData.isLogoBrightnessMonochrome();
			mEditSettingInfo.monochrome.density                  = printerInfoData.isLogoDensityMonochrome();
		}
		if (printerInfoData.isLogoMultitone()) {
			mEditSettingInfo.multitone = new LogoSettingData.EditSettingInfo.EditInfo();
			mEditSettingInfo.multitone.halftone.none            = printerInfoData.isLogoMultitoneNone();
			mEditSettingInfo.multitone.halftone.dithering       = printerInfoData.isLogoMultitoneDithering();
			mEditSettingInfo.multitone.halftone.errorDiffusion  = printerInfoData.isLogoMultitoneErrordiffusion();
			mEditSettingInfo.multitone.brightness                 = printerInfoData.isLogoBrightnessMultitone();
			mEditSettingInfo.multitone.density                  = printerInfoData.isLogoDensityMultitone();
		}
	}
	
	/** 
	 * Get NV Graphic Memory default value
	 * @param type - Type of parameter
	 * @return default value, or null if not available
	 * */
	private int[] getDefaultValue(int type) {
		// Returns null when the manager or the configuration is missing, when the type is unknown,
		// or when the stored string is empty. Otherwise it returns a one-element array holding the
		// parsed integer.
		PrinterConfiguration config;
		String strKey = "";
		
		//check null
		PrinterConfigurationManager manager = PrinterConfigurationManager.getInstance();
		if (manager == null) {
			return null;
		}
		config = manager.getPrinterConfiguration(mPrinterName);
		if (config == null) {
			return null;
		}
		
		//Get config key
		switch(type) {
        case PARAM_DEF_NV_GRAPHIC_MEMORY:
        	strKey = "nv_graphic_memory";
            break;
        default:
            break;
		}
		if (strKey.isEmpty()) {
			return null;
		}
		
		//get val from config
		String strVal = config.getPrinterDefault(strKey);
		int[] result = null;
		if(!strVal.isEmpty()) {
			result = new int[1];
			result[0] = Integer.parseInt(strVal);
		}
		
		return result;
	}
	
	/** 
	 * Get parameters from PrinterConfiguration.
	 * @param type - Type of parameter
	 * @return support value, or null if not available
	 * */
	private int[] getSupportValue(int type) {
		// Follows the same pattern as getDefaultValue but reads the configuration's support
		// values. Only PARAM_SUPPORT_RECOMMEND_CMD_NV_GRAPHIC maps to a key; any other type
		// returns null.
		PrinterConfiguration config;
		String strKey = "";
		
		//check null
		PrinterConfigurationManager manager = PrinterConfigurationManager.getInstance();
		if (manager == null) {
			return null;
		}
		config = manager.getPrinterConfiguration(mPrinterName);
		if (config == null) {
			return null;
		}
		
		//Get config key
		switch(type) {
        case PARAM_SUPPORT_RECOMMEND_CMD_NV_GRAPHIC:
        	strKey = "recommend_cmd_nv_graphic";
        	break;
        default:
            break;
		}
		if (strKey.isEmpty()) {
			return null;
		}
		
		//get val from config
		String strVal = config.getSupportValue(strKey);
		int[] result = null;
		if(!strVal.isEmpty()) {
			result = new int[1];
			result[0] = Integer.parseInt(strVal);
		}
		
		return result;
	}

}
