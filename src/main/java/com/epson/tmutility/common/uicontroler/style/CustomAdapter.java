package com.epson.tmutility.common.uicontroler.style;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner に ArrayAdapter インスタンスを設定する際に使用するクラス。
 * このクラスが提供するメソッドで、カスタムスタイルを適用した ArrayAdapter インスタンスを
 * 生成することができる。
 */
public class CustomAdapter {
    private final Context mContext;
    private final int mTextViewResourceId;

    /**
     * コンストラクタ
     * 
     * @param c コンテキストを設定
     * @param tvResId TextView の Resource ID を設定
     */
    public CustomAdapter(Context c, int tvResId) {
        this.mContext = c;
        this.mTextViewResourceId = tvResId;
    }

    /**
     * カスタムスタイルが設定された ArrayAdapter インスタンスを生成する (String 型)
     * 
     * @return アプリケーション開発標準スタイルが適用された ArrayAdapter&lt;String&gt;
     */
    public ArrayAdapter<String> createCustomAdapter() {
        try {
            // The layout id from the constructor is used for the closed Spinner row. The open
            // dropdown rows always use the platform simple_spinner_dropdown_item layout.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, mTextViewResourceId);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            return adapter;
        } catch (Exception ex) {
        }
        // Any exception while building the adapter returns null, so callers must check the result
        // before giving it to a Spinner.
        return null;
    }

    /**
     * カスタムスタイルが設定された ArrayAdapter インスタンスを生成する (String 型)
     * 
     * @param strings ArrayAdapter に格納する文字列配列
     * @return アプリケーション開発標準スタイルが適用された ArrayAdapter&lt;String&gt;
     */
    public ArrayAdapter<String> createCustomAdapter(String[] strings) {
        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, mTextViewResourceId, strings);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            return adapter;
        } catch (Exception ex) {
        }
        // Same null-on-exception rule as the no-argument version.
        return null;
    }

}
