/*
 * Base for plain activities that, once created, centers the window's built-in title text both
 * horizontally and vertically.
 */
package com.epson.tmutility.unifiedutility;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        // title text center gravity
        ViewGroup vg = (ViewGroup)getWindow().getDecorView();
        // Each lookup is null-checked, so a window without that view hierarchy or title view is
        // left unchanged.
        if (vg != null) {
            final ViewGroup v = (ViewGroup)vg.getChildAt(0);
            if (v != null) {
                final TextView textView = (TextView)v.findViewById(android.R.id.title);
                if (textView != null) {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                }
            }
        }
    }
}
