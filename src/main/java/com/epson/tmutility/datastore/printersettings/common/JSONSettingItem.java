/*
 * Setting item whose value is JSON text. It keeps the text read from the printer and the text the
 * user chose, and isChanged compares these strings instead of the inherited int values. It also
 * holds a list of keys looked up by index.
 */
package com.epson.tmutility.datastore.printersettings.common;

import java.util.ArrayList;

public class JSONSettingItem extends SettingItem {
    /**
     * Both start empty, so a new item reports unchanged.
     */
    private String mCurrentJSONPrinterInfo = "";
    private String mUserSelectedJSONPrinterInfo = "";

    /** JSON形式のプリンタ情報を現在の状態を示す値*/
    public String getCurrentJSONPrinterInfo() {
        return mCurrentJSONPrinterInfo;
    }
    /** JSON形式のプリンタ情報を現在の状態を示す値*/
    public void setCurrentJSONPrinterInfo(String currentJSONPrinterInfo) {
        mCurrentJSONPrinterInfo = currentJSONPrinterInfo;
    }
    /** JSON形式のプリンタ情報*/
    public String getUserSelectedJSONPrinterInfo() {
        return mUserSelectedJSONPrinterInfo;
    }
    /** JSON形式のプリンタ情報*/
    public void setUserSelectedJSONPrinterInfo(String userSelectedJSONPrinterInfo) {
        mUserSelectedJSONPrinterInfo = userSelectedJSONPrinterInfo;
    }

    private String mJsonValue;

    /** キーリスト*/
    private ArrayList<String> mValueKeyList;

    /** キーリスト設定*/
    public void setValueKeyList( ArrayList<String> valueKeyList ){
        mValueKeyList = valueKeyList;
    }
    /** キーリスト取得*/
    public ArrayList<String> getValueKeyList( ){
        return mValueKeyList;
    }

    /** インデックスに対応するキーの取得*/
    public String getValueKey( int index ) {

        // An index at or past the end gives an empty string rather than an exception; the list
        // must have been set first.
        if(mValueKeyList.size() > index) {
            return mValueKeyList.get(index);
        } else {
            return "";
        }
    }

    /**
     * 値が変更されたか。
     * @return true:変化、false:変化なし
     */
    @Override
    public boolean isChanged() {
        // The comparison is exact and case-sensitive, unlike SettingItemStr.
        if (mCurrentJSONPrinterInfo.equals(mUserSelectedJSONPrinterInfo)) {
            return false;
        } else {
            return  true;
        }
    }

    /**
     * 値のクリア
     * @param newValue　新しい設定値
     */
    public void reset( String newValue ) {
        // 現在値の初期化
        mCurrentJSONPrinterInfo = newValue;
        // Both are set to the same value, so the item reads as unchanged afterwards.
        mUserSelectedJSONPrinterInfo = newValue;
    }

}
