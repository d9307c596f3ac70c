/*
 * Shows the bundled license text by loading a raw HTML resource into a WebView when the screen is
 * created.
 */
package com.epson.tmutility.mainmenu.information;

import android.os.Bundle;
import android.webkit.WebView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.BaseActivity;

public class EpsonLicenseActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_html);

        WebView epsonLicence = (WebView) findViewById(R.id.lisence_epson_html);
        // The android_res URL reads the file straight from res/raw, so the page works without
        // network access.
        epsonLicence.loadUrl("file:///android_res/raw/seiko_epson_license.htm");
    }
}
