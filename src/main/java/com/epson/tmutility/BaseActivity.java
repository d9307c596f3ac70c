/*
 * Base for the app's screens that, after the normal onCreate, centers the window's title text. The
 * lookup goes from the decor view to its first child and then to the view with the platform title
 * id. Each step is null-checked, so windows without a title view are left as they are.
 */
package com.epson.tmutility;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * アプリベースActivityクラス
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.init();
    }

    /**
     * 画面初期化.
     */
    private void init() {

        // The casts assume the decor view and its first child are ViewGroups; any other view type
        // would throw ClassCastException.
        ViewGroup rootGroup = (ViewGroup)this.getWindow().getDecorView();
        if (rootGroup != null) {
            rootGroup = (ViewGroup)rootGroup.getChildAt(0);

            if (rootGroup != null) {
                // タイトルを中央寄せ
                TextView titleText = (TextView)rootGroup.findViewById(android.R.id.title);
                if (titleText != null) {
                    titleText.setGravity(Gravity.CENTER);
                }
            }
        }
    }

}
