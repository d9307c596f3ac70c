/*
 * Base activity that removes the window title bar during onCreate. It then centers the platform
 * title view if one is still found under the decor view.
 */
package com.epson.tmutility.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * カスタムタイトルの全てのActivityの基底クラスです。
 *
 * @see Activity
 */
public abstract class  CustomTitleBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init(){
		ViewGroup vg = (ViewGroup)getWindow().getDecorView();
		if( vg == null)	return;
		// Activityのタイトル要素はFrameLayoutの子である
		vg = (ViewGroup)vg.getChildAt(0);
		if( vg == null)	return;
		// FrameLayoutの中にはLinearLayoutが存在する
		TextView titleTextView = (TextView)vg.findViewById(android.R.id.title);
		if (titleTextView != null) {
			titleTextView.setGravity(Gravity.CENTER);
		}
	}

}
