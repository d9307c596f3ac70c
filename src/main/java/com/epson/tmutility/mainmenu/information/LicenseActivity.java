/*
 * Shows one of two bundled text assets, selected by the "LICENSEID" intent extra. onCreate reads
 * the extra before base setup and sets the trademark title when needed. It then calls
 * licenseAssets, which reads the chosen asset line by line into a single TextView.
 */
package com.epson.tmutility.mainmenu.information;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class LicenseActivity extends BaseActivity {

    private static final String OPEN_SOURCE_LICENSE_FILE = "OpenSourceLicense.txt";
    private static final String TRADE_MARK_FILE = "TradeMark.txt";
    private int mLicenseID = InformationActivity.OPEN_SOURCE_LICENSE;// By default the open source licenses are shown.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra falls back to OPEN_SOURCE_LICENSE. The id is read before super.onCreate,
        // so it is already set when setup runs.
        mLicenseID = intent.getIntExtra("LICENSEID", InformationActivity.OPEN_SOURCE_LICENSE);
        super.onCreate(savedInstanceState, R.layout.activity_license);
        // Only the trademark case changes the title; the open source case keeps whatever title the
        // base class sets.
        if (InformationActivity.TRADE_MARK == mLicenseID) {
            String appName = getString(R.string.LICENCE_Trademark);
            setActivityTitle(appName);
        }
        licenseAssets();
    }

    private void licenseAssets() {
        // Any id other than TRADE_MARK, including unknown values, selects the open source file.
        String filePath = (InformationActivity.TRADE_MARK == mLicenseID) ? TRADE_MARK_FILE : OPEN_SOURCE_LICENSE_FILE;
        AssetManager assetManager = getResources().getAssets();
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            InputStream input = assetManager.open(filePath);
            // Bytes are decoded with the device's default charset, not a fixed one.
            reader = new BufferedReader(new InputStreamReader(input, Charset.defaultCharset()));
            String str;
            // readLine strips line endings, so "\n" is appended after each line; CRLF input
            // becomes LF, and the text always ends with a newline.
            while ((str = reader.readLine()) != null) {
                builder.append(str);
                builder.append("\n");
            }
        } catch (IOException e) {
        } finally {
            // The reader is closed in finally; if open() throws, reader is still null and there is
            // nothing to close.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }
        // If reading failed, the view shows whatever lines were read before the error, which is
        // empty when the asset could not be opened.
        TextView text = findViewById(R.id.license_textView);
        text.setText(builder.toString());
    }
}
