/*
 * Activity that only shows the activity_utility_buzzer layout, with the title centering from
 * BaseActivity.
 */
package com.epson.tmutility.unifiedutility;

import android.os.Bundle;

import com.epson.tmutility.R;

public class BuzzerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utility_buzzer);
    }
}
