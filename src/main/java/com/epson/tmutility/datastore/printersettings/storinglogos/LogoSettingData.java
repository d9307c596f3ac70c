/*
 * Keeps, per printer name, a printer's logo state: NV graphic total and free memory, the count and
 * list of used key codes, and which logo edit options the model offers. Each SettingItem holds a
 * current and a user-selected value, and the setters here always write the same number to both.
 * setEnable has to run first, because getLogoSettingData does nothing and returns 0 while the
 * entity is disabled. getLogoSettingData either asks the printer through LogoSettingEngine or,
 * when the printer configuration turns that off, derives memory sizes from the configured default.
 */
package com.epson.tmutility.datastore.printersettings.storinglogos;

import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.datastore.printersettings.common.ItemEntity;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.engine.storinglogos.LogoSettingEngine;
import com.epson.tmutility.library.tmutilitylib.NvlogofuncKeycode;
import com.epson.tmutility.library.tmutilitylib.TMCommandCreator;

import java.util.ArrayList;

public class LogoSettingData extends ItemEntity {

    /**
     * 1024 * 256 = 262144; the starting memory value before a read and the value setDefault
     * writes.
     */
    public static final int NV_GRAPHIC_MEM_SIZE_KB = 1024;
    public static final int NV_GRAPHIC_MEM_SIZE = (NV_GRAPHIC_MEM_SIZE_KB * 256);

    //Define
    private static final int PARAM_DEF_NV_GRAPHIC_MEMORY = 0;
    /**
     * Selectors for getDefaultValue and getSupportValue, each mapped there to one printer
     * configuration key.
     */
    private static final int PARAM_SUPPORT_RECOMMEND_CMD_NV_GRAPHIC = 1;

    //Member
    private final String mPrinterName;

    // Memory
    SettingItem mlNVFreeMemory = new SettingItem();
    SettingItem mlNVTotalMemory = new SettingItem();
    /**
     * Written only by setDefault and enabled by setEnable; getLogoSettingData leaves it unchanged.
     */
    SettingItem mlNVBitimageTotalMemory = new SettingItem();

    // Keycode
    SettingItem mUsedKeyCodeCount = new SettingItem();
    /**
     * Rebuilt on each successful printer read; entries carry only the two key code bytes.
     */
    ArrayList<NvgParam> mUsedKeyCode = new ArrayList<>();

    // Edit Feature
    EditSettingInfo mEditSettingInfo = new EditSettingInfo();

    // Priority
    private boolean mEnableGSLCommand = true;

    /**
     * The name is the lookup key for PrinterConfigurationManager in getDefaultValue and
     * getSupportValue.
     */
    public LogoSettingData(String printerName) {
        mPrinterName = printerName;
    }

    // ----------------------------------------------------------------
    // getter

    public SettingItem getMlNVFreeMemory() {
        return mlNVFreeMemory;
    }

    public SettingItem getMlNVTotalMemory() {
        return mlNVTotalMemory;
    }

    public ArrayList<NvgParam> getmUsedKeyCode() {
        return mUsedKeyCode;
    }

    // ----------------------------------------------------------------
    // setter

    public void setlNVFreeMemory(int value) {
        mlNVFreeMemory.setCurrentPrinterInfo(value);
        mlNVFreeMemory.setUserSelectedPrinterInfo(value);
    }

    public void setlNVTotalMemory(int value) {
        mlNVTotalMemory.setCurrentPrinterInfo(value);
        mlNVTotalMemory.setUserSelectedPrinterInfo(value);
    }

    public void setUsedKeyCodeCount(int value) {
        mUsedKeyCodeCount.setCurrentPrinterInfo(value);
        mUsedKeyCodeCount.setUserSelectedPrinterInfo(value);
    }

    public EditSettingInfo getEditSettingInfo() {
        return mEditSettingInfo;
    }

    public boolean getEnableGSLCommand() {
        return mEnableGSLCommand;
    }
    // ----------------------------------------------------------------
    // public method

    public void setDefault() {
        // current
        mlNVFreeMemory.setCurrentPrinterInfo(NV_GRAPHIC_MEM_SIZE);
        mlNVTotalMemory.setCurrentPrinterInfo(NV_GRAPHIC_MEM_SIZE);
        mlNVBitimageTotalMemory.setCurrentPrinterInfo(NV_GRAPHIC_MEM_SIZE);
        mUsedKeyCodeCount.setCurrentPrinterInfo(0);

        // user Selected
        mlNVFreeMemory.setUserSelectedPrinterInfo(NV_GRAPHIC_MEM_SIZE);
        mlNVTotalMemory.setUserSelectedPrinterInfo(NV_GRAPHIC_MEM_SIZE);
        mlNVBitimageTotalMemory.setUserSelectedPrinterInfo(NV_GRAPHIC_MEM_SIZE);
        mUsedKeyCodeCount.setUserSelectedPrinterInfo(0);
    }

    /**
     * A null argument leaves every flag as it was; otherwise the entity's own enable comes from
     * isMenuLogoStore, and only when that is true are the four memory and key code items enabled
     * and the edit options loaded.
     */
    public void setEnable(PrinterDependentInfoData data) {
        if (data == null) {
            return;
        }

        // enable----
        super.setEnable(data.isMenuLogoStore());
        if (super.isEnable() == false) {
            return;
        }

        mlNVFreeMemory.setEnable(true);
        mlNVTotalMemory.setEnable(true);
        mlNVBitimageTotalMemory.setEnable(true);
        mUsedKeyCodeCount.setEnable(true);

        // editinfo ----
        setEnableLogoEditInfo(data);
    }

    /**
     * Reads the logo memory and key code state from the printer.
     * @return 0 on success, otherwise the engine's error code
     */
    public int getLogoSettingData(int kind) {
        // Disabled entities report success without touching any stored value.
        if (super.isEnable() == false) {
            return 0;
        }

        int ret;

        // check support gsl command
        int[] ref = getSupportValue(PARAM_SUPPORT_RECOMMEND_CMD_NV_GRAPHIC);
        // Without a recommend_cmd_nv_graphic value, mEnableGSLCommand keeps its previous value,
        // true on a new object; any nonzero number turns the printer query on.
        if (ref != null) {
            mEnableGSLCommand = (ref[0] != 0);
        }
        ret = 0;

        if (mEnableGSLCommand) {
            LogoSettingEngine engine = new LogoSettingEngine();
            ArrayList<NvlogofuncKeycode> usedKeyCode = new ArrayList<>();

            // One-element arrays act as out-parameters for the engine; they start at
            // NV_GRAPHIC_MEM_SIZE so a slot the engine leaves unchanged still holds that size.
            long[] memoryBuf = new long[1];
            memoryBuf[0] = NV_GRAPHIC_MEM_SIZE;
            long[] memoryFree = new long[1];
            memoryFree[0] = NV_GRAPHIC_MEM_SIZE;

            // Single-pass block: any nonzero engine result is returned at once, so a failure
            // leaves the memory values, the count and the key code list as they were before the
            // call.
            do {
                ret = engine.getGraphicMemory(TMCommandCreator.GET_GRAPHICMEMORY, memoryBuf);
                if (ret != 0) {
                    return ret;
                }
                ret = engine.getFreeGraphicMemory(TMCommandCreator.GET_FREE_GRAPHICMEMORY, memoryFree);
                if (ret != 0) {
                    return ret;
                }
                ret = engine.getActiveKeyCodes(TMCommandCreator.GET_ACTIVEKEYCODE, usedKeyCode);
                if (ret != 0) {
                    return ret;
                }

                // UsedKeyCode
                mUsedKeyCode.clear();
                for (int i = 0; i < usedKeyCode.size(); i++) {
                    NvlogofuncKeycode src = usedKeyCode.get(i);
                    NvgParam p = new NvgParam();
                    p.setByKC1(src.getByKC1());
                    p.setByKC2(src.getByKC2());
                    mUsedKeyCode.add(p);
                }
            } while (false);


            // Current Information
            setlNVFreeMemory((int) memoryFree[0]);
            setlNVTotalMemory((int) memoryBuf[0]);
            setUsedKeyCodeCount(usedKeyCode.size());
        } else {
            long[] memoryBuf = new long[1];
            memoryBuf[0] = NV_GRAPHIC_MEM_SIZE;
            long[] memoryFree = new long[1];
            memoryFree[0] = NV_GRAPHIC_MEM_SIZE;

            // Fallback path: there is no printer query, the used key code count becomes 0 and
            // mUsedKeyCode is left as it is.
            ref = getDefaultValue(PARAM_DEF_NV_GRAPHIC_MEMORY);
            if (ref != null) {
                // The default is in KB, and the long cast before multiplying keeps the product out
                // of int overflow: 256 gives 256 * 1024 = 262144. Without a default both stay at
                // 262144.
                memoryBuf[0] = (ref[0] * (long) NV_GRAPHIC_MEM_SIZE_KB);
                memoryFree[0] = (ref[0] * (long) NV_GRAPHIC_MEM_SIZE_KB);
            }

            setlNVFreeMemory((int)memoryFree[0]);
            setlNVTotalMemory((int)memoryBuf[0]);
            setUsedKeyCodeCount(0);
        }
        // Reaching this line means success on either path, so ret is 0.
        return ret;
    }

    /**
     * Each EditInfo is created only when the model supports that color mode, so monochrome or
     * multitone stays null otherwise and readers must check for null; a later call for an
     * unsupported mode does not reset an earlier object.
     */
    private void setEnableLogoEditInfo(PrinterDependentInfoData data) {
        mEditSettingInfo.resize = data.isLogoResize();
        if (data.isLogoMonochrome()) {
            mEditSettingInfo.monochrome = new EditSettingInfo.EditInfo();
            mEditSettingInfo.monochrome.halftone.none = data.isLogoMonochromeNone();
            mEditSettingInfo.monochrome.halftone.dithering = data.isLogoMonochromeDithering();
            mEditSettingInfo.monochrome.halftone.errorDiffusion = data.isLogoMonochromeErrordiffusion();
            mEditSettingInfo.monochrome.brightness = data.isLogoBrightnessMonochrome();
            mEditSettingInfo.monochrome.density = data.isLogoDensityMonochrome();
        }
        if (data.isLogoMultitone()) {
            mEditSettingInfo.multitone = new EditSettingInfo.EditInfo();
            mEditSettingInfo.multitone.halftone.none = data.isLogoMultitoneNone();
            mEditSettingInfo.multitone.halftone.dithering = data.isLogoMultitoneDithering();
            mEditSettingInfo.multitone.halftone.errorDiffusion = data.isLogoMultitoneErrordiffusion();
            mEditSettingInfo.multitone.brightness = data.isLogoBrightnessMultitone();
            mEditSettingInfo.multitone.density = data.isLogoDensityMultitone();
        }
    }

    /**
     * Returns a one-element array with the configured default for defType, or null if the manager,
     * the printer's configuration or the key is missing or the value is empty; a non-numeric value
     * makes Integer.parseInt throw NumberFormatException.
     */
    private int[] getDefaultValue(int defType) {
        int[] ret = null;

        PrinterConfigurationManager configManager = PrinterConfigurationManager.getInstance();
        if (configManager == null) {
            return null;
        }

        PrinterConfiguration printerConfiguration =
                configManager.getPrinterConfiguration(mPrinterName);
        if (printerConfiguration == null) {
            return null;
        }

        String key = "";
        switch (defType) {
            case PARAM_DEF_NV_GRAPHIC_MEMORY:
                key = "nv_graphic_memory";
                break;
            default:
                break;
        }
        // Any defType other than PARAM_DEF_NV_GRAPHIC_MEMORY leaves the key empty.
        if (key.isEmpty()) {
            return null;
        }

        String defValString = printerConfiguration.getPrinterDefault(key);
        if (!defValString.isEmpty()) {
            int[] value = new int[1];
            value[0] = Integer.parseInt(defValString);
            ret = value;
        }

        return ret;
    }

    /**
     * Same lookup as getDefaultValue but against the configuration's support values, with only
     * PARAM_SUPPORT_RECOMMEND_CMD_NV_GRAPHIC mapped to a key.
     */
    private int[] getSupportValue(int valueType) {
        int[] ret = null;

        PrinterConfigurationManager configManager = PrinterConfigurationManager.getInstance();
        if (configManager == null) {
            return null;
        }

        PrinterConfiguration printerConfiguration =
                configManager.getPrinterConfiguration(mPrinterName);
        if (printerConfiguration == null) {
            return null;
        }

        String key = "";
        switch (valueType) {
            case PARAM_SUPPORT_RECOMMEND_CMD_NV_GRAPHIC:
                key = "recommend_cmd_nv_graphic";
                break;
            default:
                break;
        }
        if (key.isEmpty()) {
            return null;
        }

        String defValString = printerConfiguration.getSupportValue(key);
        if (!defValString.isEmpty()) {
            int[] value = new int[1];
            value[0] = Integer.parseInt(defValString);
            ret = value;
        }

        return ret;
    }


    /**
     * Logo edit options offered by the model, filled by setEnableLogoEditInfo; monochrome and
     * multitone stay null unless the printer data reported that mode.
     */
    public static class EditSettingInfo {
        public boolean resize = false;
        public EditInfo monochrome = null;
        public EditInfo multitone = null;

        public static class EditInfo {
            public HalftoneInfo halftone = new HalftoneInfo();
            public boolean brightness = false;
            public boolean density = false;

            public static class HalftoneInfo {
                public boolean none = false;
                public boolean dithering = false;
                public boolean errorDiffusion = false;
            }
        }
    }

}
