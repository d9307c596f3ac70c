/*
 * Holds the NV logo memory figures and the used key codes for one printer model, named at
 * construction, and fills them either from the printer or from the model configuration. setEnable
 * copies the logo-store flag from PrinterDependentInfoData and, when it is set, enables the memory
 * and key code items and builds the edit options; getLogoSettingData does nothing unless that flag
 * is on. When the configuration marks the recommended NV graphic command as supported, or gives no
 * answer, it asks the printer for total memory, free memory and active key codes through
 * LogoSettingEngine. Otherwise it uses the configured memory size with no key codes. Each memory
 * and count item keeps a current value and a user-selected value, and the int setters write both.
 */
package com.epson.tmutility.util;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.NvlogofuncKeycode;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;

public class LogoSettingData extends ItemEntity {

    public static final int KEYCODE_MAX_COUNT = 9025;		//保存可能最大キーコード数
    /**
     * Fallback size in bytes, 256 * 1024 = 262144, used by setDefault and as the starting value
     * before a printer query.
     */
    public static final int NV_GRAPHIC_MEM_SIZE = 256 * 1024;
    /**
     * Multiplier for the configured memory default, so a configured value of 256 becomes 256 *
     * 1024 = 262144.
     */
    public static final int NV_GRAPHIC_MEM_SIZE_KB = 1024;

    /**
     * Selectors passed to getDefaultValue and getSupportValue to choose a configuration key.
     */
    private static final int PARAM_DEF_NV_GRAPHIC_MEMORY = 0;
    private static final int PARAM_SUPPORT_RECOMMEND_CMD_NV_GRAPHIC = 1;

    /**
     * Filled by setEnableLogoEditInfo; its monochrome and multitone parts stay null unless the
     * printer offers that mode.
     */
    EditSettingInfo mEditSettingInfo;
    /**
     * Starts true, so the printer is queried when the configuration gives no support value;
     * getLogoSettingData overwrites it when a value exists.
     */
    private boolean mEnableGSLCommand;
    /**
     * Only changed through setStroedLogoNum.
     */
    private int mStoredLogoNum;
    /**
     * Key used to look up this model's PrinterConfiguration.
     */
    private String mPrinterName;

    SettinItem mlNVFreeMemory;			/*NV内グラフィックフリーのメモリ領域サイズ*/
    SettinItem mlNVTotalMemory;			/*全体の領域サイズ*/
    /**
     * Written only by setDefault and its setters; getLogoSettingData leaves it unchanged.
     */
    SettinItem mlNVBitimageTotalMemory;
    /**
     * Count of key codes read from the printer, or 0 when the printer is not queried.
     */
    SettinItem mUsedKeyCodeCount;
    /**
     * Replaced after each successful printer read; the field initializer and the constructor both
     * create an empty list.
     */
    ArrayList<NvgParam> mUsedKeyCode = new ArrayList<>();

    public LogoSettingData(String printerName) {
        mEditSettingInfo = new EditSettingInfo();
        mlNVFreeMemory = new SettinItem();
        mlNVTotalMemory = new SettinItem();
        mlNVBitimageTotalMemory= new SettinItem();
        mUsedKeyCodeCount = new SettinItem();
        mUsedKeyCode = new ArrayList<>();
        mEnableGSLCommand = true;
        mStoredLogoNum = 0;
        mPrinterName = printerName;
    }

    public SettinItem getMlNVFreeMemory() {
        return mlNVFreeMemory;
    }

    public void setMlNVFreeMemory(SettinItem mlNVFreeMemory) {
        this.mlNVFreeMemory = mlNVFreeMemory;
    }

    public SettinItem getMlNVTotalMemory() {
        return mlNVTotalMemory;
    }

    public void setMlNVTotalMemory(SettinItem mlNVTotalMemory) {
        this.mlNVTotalMemory = mlNVTotalMemory;
    }

    public SettinItem getMlNVBitimageTotalMemory() {
        return mlNVBitimageTotalMemory;
    }

    public void setMlNVBitimageTotalMemory(SettinItem mlNVBitimageTotalMemory) {
        this.mlNVBitimageTotalMemory = mlNVBitimageTotalMemory;
    }

    public SettinItem getmUsedKeyCodeCount() {
        return mUsedKeyCodeCount;
    }

    public void setmUsedKeyCodeCount(SettinItem mUsedKeyCodeCount) {
        this.mUsedKeyCodeCount = mUsedKeyCodeCount;
    }

    public ArrayList<NvgParam> getmUsedKeyCode() {
        return mUsedKeyCode;
    }

    public void setmUsedKeyCode(ArrayList<NvgParam> mUsedKeyCode) {
        this.mUsedKeyCode = mUsedKeyCode;
    }

    /**
     * Writing both the current and the user-selected value makes the two agree after a load; the
     * three setters below do the same.
     */
    public void setlNVFreeMemory( int nValue )
    {
        mlNVFreeMemory.setCurrentPrintrerInfo( nValue );
        mlNVFreeMemory.setUserSelectedPrinterInfo( nValue );
    }

    public void setlNVTotalMemory(int nValue)
    {
        mlNVTotalMemory.setCurrentPrintrerInfo( nValue );
        mlNVTotalMemory.setUserSelectedPrinterInfo( nValue );
    }

    public void setlNVBitimageTotalMemory(int nValue)
    {
        mlNVBitimageTotalMemory.setCurrentPrintrerInfo( nValue );
        mlNVBitimageTotalMemory.setUserSelectedPrinterInfo( nValue );
    }

    public void setUsedKeyCodeCount(int nValue)
    {
        mUsedKeyCodeCount.setCurrentPrintrerInfo( nValue );
        mUsedKeyCodeCount.setUserSelectedPrinterInfo( nValue );
    }

    public EditSettingInfo getEditSettingInfo() {
        return mEditSettingInfo;
    }

    public boolean getEnableGSLCommand() {
        return mEnableGSLCommand;
    }

    public int getStoredLogoNum() {
        return mStoredLogoNum;
    }

    public void setStroedLogoNum(int num) {
        mStoredLogoNum = num;
    }

    /**
     * Resets the three memory items to 262144 bytes and the key code count to 0 in both values,
     * while the key code list and the enable flags stay as they are.
     */
    public void setDefault() {
        mlNVFreeMemory.setCurrentPrintrerInfo( NV_GRAPHIC_MEM_SIZE );
        mlNVTotalMemory.setCurrentPrintrerInfo( NV_GRAPHIC_MEM_SIZE );
        mlNVBitimageTotalMemory.setCurrentPrintrerInfo( NV_GRAPHIC_MEM_SIZE );
        mUsedKeyCodeCount.setCurrentPrintrerInfo( 0 );

        mlNVFreeMemory.setUserSelectedPrinterInfo( NV_GRAPHIC_MEM_SIZE );
        mlNVTotalMemory.setUserSelectedPrinterInfo( NV_GRAPHIC_MEM_SIZE );
        mlNVBitimageTotalMemory.setUserSelectedPrinterInfo( NV_GRAPHIC_MEM_SIZE );
        mUsedKeyCodeCount.setUserSelectedPrinterInfo( 0 );
    }

    public void setEnable(PrinterDependentInfoData printerDependentInfoData) {
        // A null argument leaves every enable flag as it was.
        if (printerDependentInfoData != null) {
            super.setEnable(printerDependentInfoData.isMenuLogoStore());
            // When the logo-store flag is off, the sub-items are not switched off here and keep
            // their previous enable state.
            if (super.isEnable()) {
                mlNVFreeMemory.setEnable( true );
                mlNVTotalMemory.setEnable( true );
                mlNVBitimageTotalMemory.setEnable( true );
                mUsedKeyCodeCount.setEnable( true );
                setEnableLogoEditInfo(printerDependentInfoData);
            }
        }
    }

    public int getLogoSettingData(EpsonIo port, int nflag) {
        int error = 0;

        // Returns 0 without touching any value when logo storing is not enabled.
        if (super.isEnable()) {
            // A configured nonzero value selects the printer query path and zero selects the
            // configuration path; with no configured value the previous flag is kept.
            int[] comSupport = getSupportValue(PARAM_SUPPORT_RECOMMEND_CMD_NV_GRAPHIC);
            if (comSupport != null) {
                mEnableGSLCommand = comSupport[0]!=0;
            }
            if (mEnableGSLCommand) {
                LogoSettingEngine logoSettingEngine = new LogoSettingEngine();
                ArrayList<NvlogofuncKeycode> keyCodes = new ArrayList<>();

                // Both arrays start at 262144, so each holds a value before its query fills it.
                long[] lMemSize = {NV_GRAPHIC_MEM_SIZE};
                long[] lFreeMemSize = {NV_GRAPHIC_MEM_SIZE};

                // The three queries run in order, each only after the previous one returned 0; on
                // the first failure its code is returned and no stored value or key code changes.
                error = logoSettingEngine.getGraphicMemory(4,  port, lMemSize);
                if (error == 0) {
                    error = logoSettingEngine.getFreeGraphicMemory(5, port, lFreeMemSize);
                    if (error == 0) {
                        error = logoSettingEngine.getActiveKeyCodes(1, keyCodes, port);
                        if (error == 0) {
                            // The list is cleared only after all three queries succeed, so a
                            // failed read keeps the earlier key codes.
                            mUsedKeyCode.clear();

                            for ( int i = 0;  i < keyCodes.size();  ++i )
                            {
                                // Copies just the two key code bytes of each entry into a new
                                // NvgParam, so mUsedKeyCode holds its own objects, not the entries
                                // of keyCodes.
                                NvlogofuncKeycode copykeyCodes = keyCodes.get( i );
                                NvgParam nvg_param = new NvgParam();
                                nvg_param.setByKC1( copykeyCodes.getByKC1());
                                nvg_param.setByKC2( copykeyCodes.getByKC2());
                                mUsedKeyCode.add( nvg_param );
                            }

                            // The long results are narrowed to int for the SettinItem setters.
                            setlNVFreeMemory( (int) lFreeMemSize[0] );
                            setlNVTotalMemory( (int) lMemSize[0] );
                            setUsedKeyCodeCount( keyCodes.size() );
                        }
                    }
                }
            } else {
                // No printer I/O on this path: free memory equals total memory and the count is 0,
                // while mUsedKeyCode keeps its earlier contents.
                long[] lMemSize = {NV_GRAPHIC_MEM_SIZE};
                long[] lFreeMemSize = {NV_GRAPHIC_MEM_SIZE};
                int[] defaultValue = getDefaultValue(PARAM_DEF_NV_GRAPHIC_MEMORY);
                if (defaultValue != null) {
                    // A configured value of 256 gives 256 * 1024 = 262144 bytes; with no
                    // configured value both stay at the 262144 default.
                    lMemSize[0] = defaultValue[0] * NV_GRAPHIC_MEM_SIZE_KB;
                    lFreeMemSize[0] = defaultValue[0] * NV_GRAPHIC_MEM_SIZE_KB;
                }
                setlNVFreeMemory( (int) lFreeMemSize[0] );
                setlNVTotalMemory( (int) lMemSize[0] );
                setUsedKeyCodeCount(0);
            }
        }

        return error;
    }

    private void setEnableLogoEditInfo(PrinterDependentInfoData printerDependentInfoData) {
        // Each option block is created only when the printer supports that mode, so an unsupported
        // mode leaves its field as it was, null after construction.
        mEditSettingInfo.resize = printerDependentInfoData.isLogoResize();
        if (printerDependentInfoData.isLogoMonochrome()) {
            mEditSettingInfo.monochrome = new EditSettingInfo.EditInfo();
            mEditSettingInfo.monochrome.halftone.none = printerDependentInfoData.isLogoMonochromeNone();
            mEditSettingInfo.monochrome.halftone.dithering = printerDependentInfoData.isLogoMonochromeDithering();
            mEditSettingInfo.monochrome.halftone.errorDiffusion = printerDependentInfoData.isLogoMonochromeErrordiffusion();
            mEditSettingInfo.monochrome.brightness = printerDependentInfoData.isLogoBrightnessMonochrome();
            mEditSettingInfo.monochrome.density = printerDependentInfoData.isLogoDensityMonochrome();
        }
        if (printerDependentInfoData.isLogoMultitone()) {
            mEditSettingInfo.multitone = new EditSettingInfo.EditInfo();
            mEditSettingInfo.multitone.halftone.none = printerDependentInfoData.isLogoMultitoneNone();
            mEditSettingInfo.multitone.halftone.dithering = printerDependentInfoData.isLogoMultitoneDithering();
            mEditSettingInfo.multitone.halftone.errorDiffusion = printerDependentInfoData.isLogoMultitoneErrordiffusion();
            mEditSettingInfo.multitone.brightness = printerDependentInfoData.isLogoBrightnessMultitone();
            mEditSettingInfo.multitone.density = printerDependentInfoData.isLogoDensityMultitone();
        }
    }

    private int[] getDefaultValue(int type) {
        // Returns null when the manager or this model's configuration is missing, when the type
        // has no key, or when the configured string is empty; a non-numeric string makes
        // Integer.parseInt throw NumberFormatException.
        int[] ret = null;
        String key = "";
        int[] result = null;

        PrinterConfigurationManager printerConfigManager = PrinterConfigurationManager.getInstance();
        if ( printerConfigManager != null ) {
            PrinterConfiguration printerConfig = printerConfigManager.getPrinterConfiguration(mPrinterName);
            if ( printerConfig != null ) {
                switch ( type ) {
                    case PARAM_DEF_NV_GRAPHIC_MEMORY:
                        key = "nv_graphic_memory";
                        break;
                    default:
                        break;
                }
                // An unknown type leaves the key empty and skips the lookup.
                if ( !key.isEmpty() ) {
                    String value = printerConfig.getPrinterDefault(key);
                    if ( !value.isEmpty() ) {
                        result = new int[1];
                        result[0] = Integer.parseInt(value);
                    }
                    ret = result;
                }
            }
        }

        return ret;
    }

    private int[] getSupportValue(int type) {
        // Same lookup as getDefaultValue but reads the support table through getSupportValue, with
        // the same null and parse rules.
        int[] ret = null;
        String key = "";
        int[] result = null;

        PrinterConfigurationManager printerConfigManager = PrinterConfigurationManager.getInstance();
        if ( printerConfigManager != null ) {
            PrinterConfiguration printerConfig = printerConfigManager.getPrinterConfiguration(mPrinterName);
            if ( printerConfig != null ) {
                switch ( type ) {
                    case PARAM_SUPPORT_RECOMMEND_CMD_NV_GRAPHIC:
                        key = "recommend_cmd_nv_graphic";
                        break;
                    default:
                        break;
                }
                if ( !key.isEmpty() ) {
                    String value = printerConfig.getSupportValue(key);
                    if ( !value.isEmpty() ) {
                        result = new int[1];
                        result[0] = Integer.parseInt(value);
                    }
                    ret = result;
                }
            }
        }

        return ret;
    }

    /**
     * Describes which logo edit options the printer offers; a null monochrome or multitone field
     * means that mode is not offered.
     */
    public static class EditSettingInfo {

        public boolean resize;
        public EditInfo monochrome;
        public EditInfo multitone;

        public EditSettingInfo() {
            resize = false;
            monochrome = null;
            multitone = null;
        }

        /**
         * Option flags for one colour mode, all false until setEnableLogoEditInfo copies them from
         * the printer data.
         */
        public static class EditInfo {

            public HalftoneInfo halftone;
            public boolean brightness;
            public boolean density;

            public EditInfo() {
                halftone = new HalftoneInfo();
                brightness = false;
                density = false;
            }

            /**
             * Which halftone methods the mode allows, all false by default.
             */
            public static class HalftoneInfo {
                public boolean none;
                public boolean dithering;
                public boolean errorDiffusion;

                public HalftoneInfo() {
                    none = false;
                    dithering = false;
                    errorDiffusion = false;
                }
            }
        }
    }
}
