/*
 * Base activity that fixes the screen orientation to the one in use when the activity is created,
 * and hides the support action bar. The two-argument onCreate also sets the layout and then runs
 * init, which fills the title label and hides the information button when the layout has them.
 * onStart reapplies the stored orientation each time the activity becomes visible.
 */
package com.epson.tmutility.common.uicontroler;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.epson.tmutility.R;

public abstract class BaseActivity extends AppCompatActivity {
    protected int mOrientation;

    /**
     * onCreateEvent runs before the layout is set, and init runs after it, so that findViewById
     * can find the title and button.
     */
    protected void onCreate(Bundle savedInstanceState, int layoutId) {
        super.onCreate(savedInstanceState);
        onCreateEvent(savedInstanceState);
        setContentView(layoutId);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateEvent(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // Reapplied on every start, so the activity stays locked to the orientation worked out at
        // creation.
        setRequestedOrientation(mOrientation);
        super.onStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The incoming orientation is replaced with the stored value before the superclass handles
        // the change.
        newConfig.orientation = mOrientation;
        super.onConfigurationChanged(newConfig);
    }

    protected void init() {
        // Both helpers do nothing when the layout lacks the title view or the information button.
        setActivityTitle((String) getTitle());
        showInformationButton(false);
    }

    protected void setActivityTitle(String title) {
        TextView mainTitle= (TextView) findViewById(R.id.home_title_main);
        if (mainTitle != null) {
            mainTitle.setText(title);
        }
    }

    protected void showInformationButton(boolean enable) {
        Button infButton = (Button) findViewById(R.id.information_button);
        if( infButton != null ){
            if (enable)
                infButton.setVisibility(View.VISIBLE);
            else
                infButton.setVisibility(View.GONE);
        }
    }


    private void onCreateEvent(Bundle savedInstanceState) {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Pairs the rotation with the current configuration. For example, rotation 90 in landscape
        // gives LANDSCAPE, rotation 270 in landscape gives REVERSE_LANDSCAPE, and rotation 180 in
        // portrait gives REVERSE_PORTRAIT.
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_90:	mOrientation = landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;		break;
            case Surface.ROTATION_180:
            case Surface.ROTATION_270:	mOrientation = landscape ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;break;
        }
        if (getSupportActionBar() != null) getSupportActionBar().hide();

    }


}
