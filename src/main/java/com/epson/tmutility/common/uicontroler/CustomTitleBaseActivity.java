/*
 * Activity base that hides the window title bar and the support action bar, then centers the
 * window title text if a title view can be found.
 */
package com.epson.tmutility.common.uicontroler;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public abstract class CustomTitleBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // タイトルバーとアクションバーを非表示にする
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        // The title feature is requested before the superclass onCreate, ahead of any content
        // being set.
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

        ViewGroup parentViewGroup = (ViewGroup) getWindow().getDecorView();
        // Looks only in the first child of the decor view. If that child or the title view is
        // absent, nothing is changed.
        ViewGroup childViewGroup = (ViewGroup) parentViewGroup.getChildAt(0);
        if (childViewGroup == null) {
            return;
        }
        // タイトル表示が中央に表示されるようにする
        TextView titleTextView = (TextView) childViewGroup.findViewById(android.R.id.title);
        if (titleTextView != null) {
            titleTextView.setGravity(Gravity.CENTER);
        }
    }
}
