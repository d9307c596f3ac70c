/*
 * Base activity that removes the window title and then centres the text of any view with the
 * platform title id found under the decor view's first child. requestWindowFeature runs before
 * super.onCreate because the platform requires feature requests before content is set. Each lookup
 * is null-checked, so a missing view leaves the layout unchanged.
 */
package com.epson.tmutility;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public abstract class CustomTitleBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		final int VIEWGROUP_INDEX = 0;

		ViewGroup topView = (ViewGroup)getWindow().getDecorView();
		if (topView != null) {
			ViewGroup titleView = (ViewGroup)topView.getChildAt(VIEWGROUP_INDEX);
			if (titleView != null) {
				TextView titleText = (TextView)titleView.findViewById(android.R.id.title);
				if (titleText != null) {
					// TextView のタイトルテキストをセンタリングして表示する
					titleText.setGravity(Gravity.CENTER);
				}
			}
		}
	}
}
