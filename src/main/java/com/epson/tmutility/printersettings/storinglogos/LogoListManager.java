/*
 * Holds the shared state of the logo storing screens in one process-wide singleton: two lists of
 * logos and the settings for assigning keycodes automatically. updateStoredLogoList rebuilds the
 * stored list from printer parameters, and the add and remove methods edit the unregistered list.
 * getUniqueKeycode searches both lists for a keycode pair that no logo uses, and
 * updateUnRegisterdLogoList moves every logo into the unregistered list. The instance lives until
 * clearInstance, so its state carries across screens, and saveKeycodeSettings writes the auto
 * setting and both start keycodes to preferences.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.storinglogos.LogoListItemData;
import com.epson.tmutility.datastore.printersettings.storinglogos.NvgParam;

import java.util.ArrayList;

public class LogoListManager {

    /**
     * These bound the keycode search in getUniqueKeycode, and both bytes wrap within 0x20 to 0x7E
     * inclusive.
     */
    private static final int KEYCODE_MIN = 0x20;
    private static final int KEYCODE_MAX = 0x7E;
    private static final int KC1_INIT_VALUE = 0x20;
    private static final int KC2_INIT_VALUE = 0x20;

    /**
     * getInstance creates this lazily on its first call, and clearInstance drops it so the next
     * call builds empty lists.
     */
    private static LogoListManager mInstance = null;

    /**
     * These are logos read from the printer; updateStoredLogoList rebuilds the list wholesale and
     * updateUnRegisterdLogoList empties it.
     */
    private ArrayList<LogoListItemData> mStoredogoList = new ArrayList<>();
    private ArrayList<LogoListItemData> mUnRegisterdLogoList = new ArrayList<>();
    private boolean mEnabledAutoSettings = false;
    /**
     * This is where getUniqueKeycode starts its search; the value is kept as an int and cut to a
     * byte there.
     */
    private int mStartKc1 = KC1_INIT_VALUE;
    private int mStartKc2 = KC2_INIT_VALUE;

    public static LogoListManager getInstance() {
        if (mInstance == null) {
            mInstance = new LogoListManager();
        }
        return mInstance;
    }

    public static void clearInstance() {
        mInstance = null;
    }

    /**
     * Only the three keycode settings are persisted; neither logo list is saved.
     */
    public void saveKeycodeSettings(Context context) {
        LogoStoringPrefAccesser.setEnableAutoSettings(
                context, mEnabledAutoSettings);
        LogoStoringPrefAccesser.setStartKc1(context, mStartKc1);
        LogoStoringPrefAccesser.setStartKc2(context, mStartKc2);
    }
    public void setEnabledAutoSettings(boolean isEnabled) {
        mEnabledAutoSettings = isEnabled;
    }
    public boolean isEnableAutoSettings() {
        return mEnabledAutoSettings;
    }
    public void setStartKc1(int kc1) {
        mStartKc1 = kc1;
    }
    public int getStartKc1() {
        return mStartKc1;
    }
    public void setStartKc2(int kc2) {
        mStartKc2 = kc2;
    }
    public int getStartKc2() {
        return mStartKc2;
    }

    /**
     * The list is cleared first, so entries from an earlier call never linger. Each param becomes
     * a stored item, and it is flagged as the top or bottom logo when its pair equals the given
     * pair. A pair that matches both gets both flags.
     */
    public void updateStoredLogoList(ArrayList<NvgParam> storedLogoList, byte topKc1, byte topKc2, byte bottomKc1, byte bottomKc2) {
        mStoredogoList.clear();
        for (int i = 0; i < storedLogoList.size(); i++) {
            NvgParam nvgParam = storedLogoList.get(i);
            LogoListItemData logoListItemData = new LogoListItemData();

            logoListItemData.setStored(true);
            logoListItemData.setKc1(nvgParam.getByKC1());
            logoListItemData.setKc2(nvgParam.getByKC2());
            logoListItemData.setListItemStr(LogoStoringUtil.keycodeToLogoStr(nvgParam.getByKC1(), nvgParam.getByKC2()));

            if ((topKc1 == nvgParam.getByKC1()) && (topKc2 == nvgParam.getByKC2())) {
                logoListItemData.setUsedTopLog(true);
            }
            if ((bottomKc1 == nvgParam.getByKC1()) && (bottomKc2 == nvgParam.getByKC2())) {
                logoListItemData.setUsedBottomLog(true);
            }
            mStoredogoList.add(logoListItemData);
        }
    }

    /**
     * This returns the live list and not a copy, so edits by callers change the manager's state.
     */
    public ArrayList<LogoListItemData> getStoredLogoList() {
        return mStoredogoList;
    }

    public ArrayList<LogoListItemData> getUnRegisterdLogoList() {
        return mUnRegisterdLogoList;
    }

    public void clearUnRegisterdLogo() {
        mUnRegisterdLogoList.clear();
    }

    public void addUnRegisterdLogo(LogoListItemData data) {
        mUnRegisterdLogoList.add(data);
    }

    public void removeUnRegisterdLogo(LogoListItemData data) {
        mUnRegisterdLogoList.remove(data);
    }

    /**
     * Items flagged stored are skipped. For example, sizes 100 (stored) and 50 (not stored) give
     * 50 here, while getAllLogoMemorySize gives 150.
     */
    public long getUnRegisterdLogoMemorySize() {
        long total = 0;

        for (LogoListItemData data : mUnRegisterdLogoList) {
            if (!data.isStored()) {
                total += data.getFileSize();
            }
        }
        return total;
    }

    public long getAllLogoMemorySize() {
        long total = 0;

        for (LogoListItemData data : mUnRegisterdLogoList) {
            total += data.getFileSize();
        }
        return total;
    }

    public int getUnRegisterdLogoListIndex(LogoListItemData data) {

        return mUnRegisterdLogoList.indexOf(data);
    }

    public boolean existsUnRegisterdLogo() {
        return (mUnRegisterdLogoList.size() > 0);
    }

    /**
     * Returns true as soon as either list holds an item with both keycodes equal.
     */
    public boolean findAll(byte kc1, byte kc2) {
        for (LogoListItemData data : mStoredogoList) {
            if ((data.getKc1() == kc1) && (data.getKc2() == kc2)) {
                return true;
            }
        }
        for (LogoListItemData data : mUnRegisterdLogoList) {
            if ((data.getKc1() == kc1) && (data.getKc2() == kc2)) {
                return true;
            }
        }
        return false;
    }

    public NvgParam getUniqueKeycode() {

        NvgParam nvgParam = new NvgParam();
        byte kc1;
        byte kc2;
        // Combining the lists lets one scan cover stored and unregistered logos alike.
        ArrayList<LogoListItemData> allList = new ArrayList<>();
        allList.addAll(mStoredogoList);
        allList.addAll(mUnRegisterdLogoList);

        // Step from the start keycode until a pair not used by any logo is found,
        // wrapping within the printable keycode range.
        kc1 = ((Integer)mStartKc1).byteValue();
        kc2 = ((Integer)mStartKc2).byteValue();
        while (true) {

            // On a match the candidate is bumped and the scan starts again from the first item,
            // because an earlier item may hold the new pair. The loop ends only after a full pass
            // finds no match.
            boolean isFind = true;
            for (int i = 0; i < allList.size(); i++) {
                if ((allList.get(i).getKc1() == kc1) && (allList.get(i).getKc2() == kc2)) {
                    isFind = false;
                    kc2++;
                    // 0x7F is still a positive byte, so the greater-than test works on signed
                    // bytes. For example, if 0x20,0x7E is taken the next candidate is 0x21,0x20,
                    // and a kc1 past 0x7E wraps back to 0x20.
                    if (kc2 > KEYCODE_MAX) {
                        kc2 = KEYCODE_MIN;
                        kc1++;
                        if (kc1 > KEYCODE_MAX) {
                            kc1 = KEYCODE_MIN;
                        }
                    }
                    break;
                }
            }
            if (isFind) {
                break;
            }
        }

        nvgParam.setByKC1(kc1);
        nvgParam.setByKC2(kc2);

        return nvgParam;
    }

    /**
     * Every logo, stored ones first, ends up in the unregistered list with the given stored flag,
     * leaving the stored list empty. For example, 2 stored items and 1 unregistered item become 3
     * unregistered items.
     */
    public void updateUnRegisterdLogoList(boolean isStored) {
        ArrayList<LogoListItemData> allList = new ArrayList<>();

        allList.addAll(mStoredogoList);
        allList.addAll(mUnRegisterdLogoList);

        mStoredogoList.clear();
        mUnRegisterdLogoList.clear();

        for (LogoListItemData data : allList) {
            data.setStored(isStored);
        }
        mUnRegisterdLogoList.addAll(allList);
    }

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private LogoListManager() {

    }

}
