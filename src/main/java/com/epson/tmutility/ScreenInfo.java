/*
 * Serializable record of the screen class to return to, plus an ordered list of key and integer
 * options that are read back by index.
 */
package com.epson.tmutility;

import java.io.Serializable;
import java.util.ArrayList;

public class ScreenInfo implements Serializable{

    public static final String CLASS_NAME = "screen_info";
    private Class<?>  mReturnScreen = null;
    private ArrayList<Option> mOption = null;

    public Class<?> getReturnScreen() {
        return mReturnScreen;
    }

    public void setReturnScreen(Class<?> returnScreen) {
        this.mReturnScreen = returnScreen;
    }

    /**
     * Creates the list on first use and appends to it; a repeated key is added again rather than
     * replacing the earlier entry.
     */
    public void setOption(final String key, final int value){

        Option option = new Option();
        option.key = key;
        option.value = value;
        if(mOption == null){
            mOption = new ArrayList<Option>();
        }
        mOption.add(option);
    }
    public int getOptionCount(){
        int count = 0;
        if(mOption != null){
            count = mOption.size();
        } else {
            count = 0;
        }
        return count;
    }
    /**
     * Writes into element 0 of the caller's arrays, which must have length at least one; an id
     * outside 0..count−1, or having no options, returns false and leaves the arrays unchanged.
     */
    public boolean getOption(int id, String[] key, int[] value){
        boolean ret = false;
        if(mOption != null){
            if(id >= 0 && mOption.size() > id) {
                Option option = mOption.get(id);
                key[0] = option.key;
                value[0] = option.value;
                ret = true;
            }
        }
        return ret;
    }

    private static class Option implements Serializable{
        String key = null;
        int value = 0;
    }
}
