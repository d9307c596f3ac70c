/*
 * Base activity that freezes the screen orientation found at creation and centers the window
 * title. onCreate maps the display rotation and current landscape flag to an ActivityInfo
 * constant. It stores that constant in mOrientation, which onStart requests and
 * onConfigurationChanged writes into each new configuration. init then centers the title view if
 * the window has one.
 */
package com.epson.tmutility.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 全てのActivityの基底クラスです。
 * @see Activity
 */
public abstract class  BaseActivity extends Activity {
	/** 画面の向きの情報を保存します。*/
	private int mOrientation;

	/**
	 * この{@link Activity}が呼び出された時に呼び出されます。
	 * @param savedInstanceState
	 *            この {@link Activity}によって前回凍結された状態を含んでいる{@link Bundle}です。
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager wm = ((WindowManager)getSystemService(Context.WINDOW_SERVICE));
		Display display = wm.getDefaultDisplay();
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Rotations 0 and 90 map to plain portrait or landscape, and 180 and 270 to the reverse
		// forms. The landscape flag picks between them.
		switch (display.getRotation()) {
		case Surface.ROTATION_0:
			// 縦または横の向き
			mOrientation = landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;

		case Surface.ROTATION_90:
			// 横または縦の向き
			mOrientation = landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;

		// For example, a display at 180 degrees with a landscape configuration yields
		// SCREEN_ORIENTATION_REVERSE_LANDSCAPE.
		case Surface.ROTATION_180:
			// リバース縦またはリバース横の向き
			mOrientation = landscape ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			break;

		case Surface.ROTATION_270:
			// リバース横またはリバース縦の向き
			mOrientation = landscape ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			break;
		}

		init();
	}

	/**
	 * この{@link Activity}が呼び出された時に呼び出されます。
	 */
	@Override
	protected void onStart() {
		// Requested on every start, so the activity returns to the orientation recorded in
		// onCreate.
		setRequestedOrientation(mOrientation);

		super.onStart();
	}

	/**
	 * Activityの画面方向が変化するたびに呼び出されます。
	 * @param newConfig
	 *            新しい{@link Configuration}
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Replaces the reported orientation with the stored value before the base class handles
		// the change.
		newConfig.orientation = mOrientation;

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The decor view's first child is searched for the platform title view. Either may be missing,
	 * and then nothing changes.
	 */
	private void init(){
		ViewGroup vg = (ViewGroup)getWindow().getDecorView();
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
