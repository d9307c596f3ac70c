/*
 * Builds string ArrayAdapters for spinner-style lists from the context and item layout given at
 * construction, and gives each one the platform's spinner dropdown layout; either factory method
 * returns null instead of throwing when construction fails.
 */
package com.epson.tmutility.unifiedutility.util;

import android.content.Context;
import android.widget.ArrayAdapter;

//
// カスタムアダプタ
//
public class CustomAdapter {
	// コンテキスト
	private final Context mContext;
	// テキストビューリソースID
	private final int mTextViewResourceId;
	
	//
	// コンストラクタ
	//
	public CustomAdapter(Context context,int textViewResourceId) {
		mContext = context;
		mTextViewResourceId = textViewResourceId;
	}
	
	//
	// アダプタの生成
	//
	public ArrayAdapter<String> createCustomAdapter() {
		ArrayAdapter<String> adapter = null;
		
		try {
			// アダプタを生成
			adapter = new ArrayAdapter<String>(mContext, mTextViewResourceId);
			// アダプタにドロップダウンのスタイルを設定
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		catch (Exception e) {	
			// Any exception from building or styling the adapter yields null, so callers must
			// check the result before using it.
			adapter = null;
		}
		
		return adapter;
	}
	
	/**
	 * Works like the no-argument form but starts the adapter with the given strings.
	 */
	public ArrayAdapter<String> createCustomAdapter(String[] _array) {
		ArrayAdapter<String> adapter = null;
		
		try {
			// アダプタを生成
			adapter = new ArrayAdapter<String>(mContext, mTextViewResourceId, _array);
			// アダプタにドロップダウンのスタイルを設定
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		catch (Exception e) {	
			adapter = null;
		}
		
		return adapter;
	}
}
