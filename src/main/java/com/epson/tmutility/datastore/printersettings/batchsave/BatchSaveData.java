package com.epson.tmutility.datastore.printersettings.batchsave;

/**
 * batchSaveData
 */
public class BatchSaveData {

    /** Direct　*/
    public static final int TYPE_DIRECT = 0;
    /** update　*/
    public static final int TYPE_UPDATE = 1;

    /** データクラス Object */
    private Object mDataClass = null;
    /** エンジン名 */
    private String mEngineName = null;
    /** 種類 */
    private int mType = BatchSaveData.TYPE_DIRECT;

    /**
     * 取得数据类
     * @return 数据类
     */
    public Object getDataClass() { return mDataClass; }

    /**
     * 设置数据类
     * @param object 数据类
     */
    public void setDataClass(Object object) { mDataClass = object; }

    /**
     * 取得引擎实名
     * @return 引擎实名
     */
    public String getEngineName() { return mEngineName; }

    /**
     * 设置引擎实名
     * @param value 引擎实名
     */
    public void setEngineName(String value) { mEngineName = value; }

    /**
     *取得种类
     * @return 种类
     */
    public int getType() { return mType; }

    /**
     *设置种类
     * @param value 种类
     */
    public void setType(int value) { mType = value; }
}
