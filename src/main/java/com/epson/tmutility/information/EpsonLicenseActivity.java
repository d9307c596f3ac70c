/*
 * Shows a license page by loading a bundled HTML file into the layout's WebView once, when the
 * activity is created.
 */
package com.epson.tmutility.information;

import android.os.Bundle;
import android.webkit.WebView;

import com.epson.tmutility.R;
import com.epson.tmutility.base.BaseActivity;

/**
 * <p>ライセンス画面　アクティビティクラス
 *
 *
 */
public class EpsonLicenseActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_license_html);

        WebView webView=(WebView)findViewById(R.id.lisence_epson_html);
        webView.loadUrl("file:///android_res/raw/seiko_epson_license.htm");

    }

}
