/*
 * Displays either the trademark text or the open-source license text, read line by line from a
 * bundled asset file into one TextView. The choice comes from the integer LICENSEID extra that
 * InformationActivity sets.
 */
package com.epson.tmutility.information;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * <p>ライセンス画面　アクティビティクラス
 *
 *
 */
public class LicenseActivity extends BaseActivity{
    /**
     * Overwritten in onCreate; a missing extra reads as 0, which equals OPEN_SOURCE_LICENSE.
     */
    private int mLicenseID = InformationActivity.OPEN_SOURCE_LICENSE;
    private static final String TRADE_MARK_FILE = "TradeMark.txt";
    private static final String OPEN_SOURCE_LICENSE_FILE = "OpenSourceLicense.txt";

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // インテントの取得
        mLicenseID = getIntent().getIntExtra("LICENSEID", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        // 指定されたライセンスファイルを表示
        if (InformationActivity.TRADE_MARK == mLicenseID) {
            // タイトルを変更
            setTitle(R.string.LICENCE_Trademark);
        }
        licenseAssets();
    }

    /**
     * <pre>
     * Assetsフォルダにあるテキストファイルを読み込みます。
     * </pre>
     */
    private void licenseAssets() {
        // Only TRADE_MARK selects the trademark file; any other ID, including an unknown one,
        // shows the open-source text.
        final String licenseFile = InformationActivity.TRADE_MARK == mLicenseID ? TRADE_MARK_FILE : OPEN_SOURCE_LICENSE_FILE;
        final AssetManager assetManager = getResources().getAssets();
        BufferedReader bufferedReader = null;
        StringBuilder builder = new StringBuilder();
        try {
            InputStream inputStream = assetManager.open(licenseFile);
            // Bytes are decoded with the device's default charset.
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()));
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                // readLine drops each terminator, so a line ending in \r\n comes back ending in
                // \n, and non-empty text always ends with a newline.
                builder.append(str + "\n");
            }
        } catch (IOException e) {
            // 失敗した場合は読み込めた分だけ表示する
        } finally {
            try {
                if (null != bufferedReader) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                // 無視
            }
        }
        final TextView licenseTextView = (TextView) findViewById(R.id.license_textView);
        // Runs even after an IOException, so the view shows whatever lines were read, or nothing
        // if the file failed to open.
        licenseTextView.setText(builder.toString());
    }
}
