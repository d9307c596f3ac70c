/*
 * Applies the auto-cut and logo options held in an AutoCutSettingData to the printer, as a
 * UtilityAsyncTask. onPreExecute copies the SettingItems out of the data object into fields.
 * sendSpecificCommand, checkPrinterSettingData and getLogoExtraSetting read those fields
 * afterwards. In logo mode with at least one logo whose two key codes are both nonzero,
 * sendSpecificCommand writes the top logo, bottom logo and extra options through AutoCutSetEngine.
 * Otherwise it clears both logos and sends the auto cut bytes built by the data object, between
 * ModeIn and ModeOut. onPostExecute then calls the optional Listener.
 */
package com.epson.tmutility.printersettings.autopapercut;

import android.content.Context;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.printersettings.autopapercut.AutoCutSettingData;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.engine.usersettings.AutoCutSetEngine;
import com.epson.tmutility.engine.usersettings.CustomValueSettingEngine;
import com.epson.tmutility.library.tmutilitylib.LogoExtraSetting;
import com.epson.tmutility.library.tmutilitylib.LogoSetting;
import com.epson.tmutility.printersettings.common.UtilityAsyncTask;

import java.util.ArrayList;

class AutoCutAsyncTask extends UtilityAsyncTask {

    /**
     * Passed unchanged from the constructor into each LogoExtraSetting built for the extra logo
     * options.
     */
    private int                     mMaskBit;
    /**
     * Optional; onPostExecute skips the callback while this is null.
     */
    private Listener                mListener               = null;
    private AutoCutSettingData      mSettingData;
    /**
     * This and the SettingItem fields below stay null until onPreExecute fills them, so every
     * method reading them depends on that having run first.
     */
    private SettingItem             mCloseToAutoCut;
    private SettingItem             mTopLogoKcOne;
    private SettingItem             mTopLogoKcTwo;
    private SettingItem             mTopLogoPosition;
    private SettingItem             mBottomLogoKcOne;
    private SettingItem             mBottomLogoKcTwo;
    private SettingItem             mBottomLogoPosition;
    private SettingItem             mLogoDeleteLines;
    private SettingItem             mCoverClose;
    private SettingItem             mPowerOn;
    private SettingItem             mFeedToCut;

    /**
     * Only the data object and mask are stored here; the individual setting items are fetched
     * later, in onPreExecute.
     */
    AutoCutAsyncTask(Context context, AutoCutSettingData SettingData, int lMask) {
        super(context);
        mSettingData = SettingData;
        mMaskBit = lMask;
        super.setTaskFailedMessage(R.string.CM_Failed_To_Change_Settings);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Built fresh on each call from the user-selected cover close, power on and feed to cut
     * values, plus mMaskBit.
     */
    private LogoExtraSetting getLogoExtraSetting() {

        LogoExtraSetting logoExtra = new LogoExtraSetting();

        logoExtra.setmCoverClose(mCoverClose.getUserSelectedPrinterInfo());
        logoExtra.setmPowerOn(mPowerOn.getUserSelectedPrinterInfo());
        logoExtra.setmFeedToCut(mFeedToCut.getUserSelectedPrinterInfo());
        logoExtra.setMlMask(mMaskBit);

        return logoExtra;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mCloseToAutoCut = mSettingData.getUsCloseToAutoCut();
        mTopLogoKcOne = mSettingData.getByTopLogoKcOne();
        mTopLogoKcTwo = mSettingData.getByTopLogoKcTwo();
        mTopLogoPosition = mSettingData.getnTopLogoPosition();
        mBottomLogoKcOne = mSettingData.getByBottomLogoKcOne();
        mBottomLogoKcTwo = mSettingData.getByBottomLogoKcTwo();
        mBottomLogoPosition = mSettingData.getnBottomLogoPosition();
        mCoverClose = mSettingData.getbCoverClose();
        mPowerOn = mSettingData.getbPowerOn();
        // The delete-lines value comes from the top logo's item and is applied only to the top
        // logo in sendSpecificCommand.
        mLogoDeleteLines = mSettingData.getByTopLogoDeleteLines();
        mFeedToCut = mSettingData.getbFeedToCut();
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        mCloseToAutoCut.setCurrentPrinterInfo(mCloseToAutoCut.getCurrentPrinterInfo());
        // The listener runs after the base class's own post-execute handling.
        if (null != mListener) {
            mListener.onPostExecuteListener();
        }
    }

    /*
     * Sends the logo settings (2 = logo mode) and, unless logo mode is kept,
     * the auto cut setting command.
     */
    @Override
    protected int sendSpecificCommand() {
        int nRet = 0;

        int topLogoKC1 = mTopLogoKcOne.getUserSelectedPrinterInfo();
        int topLogoKC2  = mTopLogoKcTwo.getUserSelectedPrinterInfo();
        int bottomLogoKC1 = mBottomLogoKcOne.getUserSelectedPrinterInfo();
        int bottomLogoKC2 = mBottomLogoKcTwo.getUserSelectedPrinterInfo();

        ArrayList<Byte> data = new ArrayList<Byte>();

        CustomValueSettingEngine customValueSettingEngine = new CustomValueSettingEngine();
        AutoCutSetEngine autoCutSetEngine = new AutoCutSetEngine();

        // Kept as a local because it may drop from 2 to 1 below, and the final send decision reads
        // this local rather than the item.
        int iCloseToCut = mCloseToAutoCut.getUserSelectedPrinterInfo();

        if (iCloseToCut == 2) {
            // A logo is sent only when both key codes are nonzero; a pair such as (32, 0) clears
            // the top logo instead. Any nonzero engine status ends the sequence and becomes the
            // task result.
            if (hasLogoSettings(topLogoKC1, topLogoKC2)) {
               LogoSetting logo = new LogoSetting();
               logo.setByKC1((byte) mTopLogoKcOne.getUserSelectedPrinterInfo());
               logo.setByKC2((byte) mTopLogoKcTwo.getUserSelectedPrinterInfo());
               logo.setnPosition(mTopLogoPosition.getUserSelectedPrinterInfo());
               logo.setByDeleteLines((byte) mLogoDeleteLines.getUserSelectedPrinterInfo());
               nRet = autoCutSetEngine.SetLogoPrintSettings(103, logo);
               if (nRet != 0) {
                   return nRet;
               }
            }
            else {
                nRet = autoCutSetEngine.SetClearLogoSetting(106);
                if (nRet != 0) {
                    return nRet;
                }
            }
            // Unlike the top logo, the bottom logo carries no delete-lines value.
            if (hasLogoSettings(bottomLogoKC1, bottomLogoKC2)) {
                LogoSetting logo = new LogoSetting();
                logo.setByKC1((byte) mBottomLogoKcOne.getUserSelectedPrinterInfo());
                logo.setByKC2((byte) mBottomLogoKcTwo.getUserSelectedPrinterInfo());
                logo.setnPosition(mBottomLogoPosition.getUserSelectedPrinterInfo());
                nRet = autoCutSetEngine.SetLogoPrintSettings(104, logo);
                if (nRet != 0) {
                    return nRet;
                }
            }
            else {
                nRet = autoCutSetEngine.SetClearLogoSetting(107);
                if (nRet != 0) {
                    return nRet;
                }
            }
            // The extra options are sent once if either logo is complete.
            if (hasLogoSettings(topLogoKC1, topLogoKC2) || hasLogoSettings(bottomLogoKC1, bottomLogoKC2)) {
                nRet = autoCutSetEngine.SetTopLogoExtraSettings(105, getLogoExtraSetting());
                if (nRet != 0) {
                    return nRet;
                }
            }
            else {
                // When logo mode is chosen but neither logo is complete, the mode falls back to 1
                // and is written back into the item. For example, pairs (32, 0) and (0, 0) clear
                // both logos and then reach the auto cut block with closeToCut true.
                iCloseToCut = 1;
                mCloseToAutoCut.setUserSelectedPrinterInfo(iCloseToCut);
            }
        }
        else {
            // Outside logo mode, both logo slots are cleared, top first, before the auto cut
            // command is sent.
            nRet = autoCutSetEngine.SetClearLogoSetting(106);
            if (nRet != 0) {
                return nRet;
            }
            nRet = autoCutSetEngine.SetClearLogoSetting(107);
            if (nRet != 0) {
                return nRet;
            }
        }

        // Entered whenever logo mode is not in effect, including after the fallback above. In logo
        // mode with a logo, the logo calls alone make up the result.
        if ((notHasLogoSettings(topLogoKC1, topLogoKC2) && notHasLogoSettings(bottomLogoKC1, bottomLogoKC2))
                || iCloseToCut != 2) {
            boolean closeToCut = true;
            if (iCloseToCut == 2) {
                closeToCut = false;
            }
            // Fills data with the command bytes; a nonzero status returns before anything is sent.
            nRet = mSettingData.getAutoCutSettingDataCommand(data, closeToCut);
            if (nRet != 0) {
                return nRet;
            }

            super.initializePrinter();

            // ModeIn comes before the send and ModeOut after it. When every earlier step succeeds,
            // ModeOut's status is the task result.
            nRet = customValueSettingEngine.ModeIn(40);
            if (nRet != 0) {
                return nRet;
            }

            // Unboxes the ArrayList<Byte> into the byte[] that sendCommand takes.
            int size = data.size();
            byte[] sendBuf = new byte[size];
            for (int i = 0; i < size; i++) {
                sendBuf[i] = data.get(i);
            }

            nRet = sendCommand(sendBuf, 1000, false);
            if (nRet != 0) {
                return nRet;
            }
            nRet = customValueSettingEngine.ModeOut(41);
        }

        return nRet;
    }

    @Override
    protected int getPrinterSettings() {
        int nRet = 0;
        // The data object's status is returned unchanged.
        nRet = mSettingData.getSettingsData(null, 2);
        return nRet;
    }

    @Override
    protected boolean checkPrinterSettingData() {
        // Each branch stops at the first check that returns true, so the result is true if any
        // check in the chosen branch reports true.
        boolean bRet = false;

        int topLogoKC1 = mTopLogoKcOne.getUserSelectedPrinterInfo();
        int topLogoKC2  = mTopLogoKcTwo.getUserSelectedPrinterInfo();
        int bottomLogoKC1 = mBottomLogoKcOne.getUserSelectedPrinterInfo();
        int bottomLogoKC2 = mBottomLogoKcTwo.getUserSelectedPrinterInfo();

        boolean hasTopLogo = hasLogoSettings(topLogoKC1, topLogoKC2);
        boolean hasBottomLogo = hasLogoSettings(bottomLogoKC1, bottomLogoKC2);

        // The logo checks apply only in logo mode with at least one complete logo; each logo is
        // checked with its own completeness flag.
        if ((mCloseToAutoCut.getUserSelectedPrinterInfo() == 2) &&
                (hasTopLogo | hasBottomLogo)) {
            if (mSettingData.checkSettingTopLogo(hasTopLogo)) {
                bRet = true;
            }
            else if (mSettingData.checkSettingBottomLogo(hasBottomLogo)) {
                bRet = true;
            }
            else if (mSettingData.changeSettinglogoExtra()) {
                bRet = true;
            }
        }
        else {
            // Otherwise the close-to-auto-cut item is checked, and both logos are checked as
            // absent (false).
            if (mSettingData.changeSettingCloseToAutoCut()) {
                bRet = true;
            }
            else if(mSettingData.checkSettingTopLogo(false)) {
                bRet = true;
            }
            else if(mSettingData.checkSettingBottomLogo(false)) {
                bRet = true;
            }
        }
        return bRet;
    }

    private boolean notHasLogoSettings(int kc1, int kc2) {
        return !hasLogoSettings(kc1, kc2);
    }

    private boolean hasLogoSettings(int kc1, int kc2) {
        // Both key codes must be nonzero: (32, 32) counts as a logo, while (32, 0) and (0, 0) do
        // not.
        return (kc1 != 0 && kc2 != 0);
    }

    public interface Listener {
        void onPostExecuteListener();
    }

}
