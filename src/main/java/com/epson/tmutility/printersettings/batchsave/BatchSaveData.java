/*
 * Holds one batch-save entry: an arbitrary data object, an engine name and an integer type code
 * that starts as TYPE_DIRECT.
 */
package com.epson.tmutility.printerSettings.batchsave;

public class BatchSaveData {

    public static final int TYPE_DIRECT = 0;
    public static final int TYPE_UPDATE = 1;

    /**
     * Typed as Object, so callers must cast it back to whatever class they stored.
     */
    private Object mDataClass = null;

    private String mEngineName = null;

    private int mType = TYPE_DIRECT;

    public Object getDataClass() {
        return mDataClass;
    }

    public void setDataClass(Object dataClass) {
        this.mDataClass = dataClass;
    }

    public String getEngineName() {
        return mEngineName;
    }

    public void setEngineName(String engineName) {
        this.mEngineName = engineName;
    }

    public int getType() {
        return mType;
    }

    /**
     * No range check, so any int is stored, not only the two constants.
     */
    public void setType(int type) {
        this.mType = type;
    }
}
