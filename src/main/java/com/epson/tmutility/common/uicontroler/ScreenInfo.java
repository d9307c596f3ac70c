package com.epson.tmutility.common.uicontroler;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Screen information passed to another activity by Intent.
 * <p>
 * KEY:         ScreenInfo.CLASS_NAME
 * Object:      object of ScreenInfo class
 **/
public class ScreenInfo implements Serializable {

    /**
     * Key of the Intent extra that carries this object.
     */
    public static final String CLASS_NAME = "screen_info";

    /**
     * Fields must stay serializable for the object to travel in an Intent.
     */
    private Class<?> mReturnScreen = null;
    private ArrayList<Option> mOption = null;

    public Class<?> getReturnScreen() {
        return mReturnScreen;
    }

    public void setReturnScreen(Class<?> returnScreen) {
        mReturnScreen = returnScreen;
    }

    /**
     * Add previous screen information.
     *
     * @param key   the key
     * @param value Value
     */
    public void setOption(String key, int value) {

        Option option = new Option();
        option.key = key;
        option.value = value;

        if (null == mOption) {
            mOption = new ArrayList<>();
        }

        // Entries are appended in call order and never merged, so a repeated key gives two
        // entries.
        mOption.add(option);
    }

    /**
     * Get the number of previous screen information
     *
     * @return Number of entries
     */
    public int getOptionCount() {

        // Before any setOption the list is null and the count is 0.
        int result = 0;

        if (null != mOption) {
            result = mOption.size();
        }

        return result;
    }

    /**
     * Get the previous screen information
     *
     * @param index  index of the entry
     * @param key    receives the key
     * @param result receives the value
     * @return true if the entry exists, otherwise false
     */
    public boolean getOption(int index, String[] key, int[] result) {
        if (null == mOption) {
            return false;
        }

        // Outside 0 to count - 1, or with no entries, this returns false and leaves key and result
        // untouched.
        if (0 > index || mOption.size() <= index) {
            return false;
        }

        Option option = mOption.get(index);

        // key and result are output arrays and need at least one element each.
        key[0] = option.key;
        result[0] = option.value;

        return true;
    }

    /**
     * Serializable because the list is serialized along with ScreenInfo.
     */
    private static class Option implements Serializable {
        String key = null;
        int value = 0;
    }
}
