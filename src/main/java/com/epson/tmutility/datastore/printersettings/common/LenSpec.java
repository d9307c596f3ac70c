/*
 * Holds a minimum and a maximum length parsed from comma-separated text, with -1 meaning not set;
 * copy and clone duplicate both bounds.
 */
package com.epson.tmutility.datastore.printersettings.common;

import com.epson.tmutility.printersettings.common.TMiUtil;

import java.util.ArrayList;

public class LenSpec {

    private int min = -1;
    private int max = -1;

    public void set(String strLenSpec) {

        // Reset first so a failed parse never keeps bounds from a previous call.
        min = -1;
        max = -1;

        try {

            ArrayList<String> list = TMiUtil.convertCommaSeparatedStringToArrayList(strLenSpec);

            // If min parses but the second entry is missing or not a number, min keeps its value
            // and max stays -1.
            min = Integer.parseInt(list.get(0));
            max = Integer.parseInt(list.get(1));

        } catch (Exception e) {

            //解析失敗時は解析済みの値のみ保持
        }

    }

    public int min() {
        return min;
    }

    public int max() {
        return max;
    }

    public void copy(LenSpec lenSpec) {
        min = lenSpec.min();
        max = lenSpec.max();
    }

    @Override
    public LenSpec clone() {

        LenSpec lenSpec = new LenSpec();

        lenSpec.copy(this);

        return lenSpec;

    }

}
