package com.epson.tmutility.common.uicontroler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.epson.tmutility.R;

/**
 * The activity of the license agreement screen is inherited.
 * If you want to show the application usage conditions for other software modules,
 * create another activity that inherits this activity,
 * and set the HTML file you want to show and the screen of the button disposition.
 */
public class LicenseAgreementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_license_agreement);

        WebView webView = findViewById(R.id.lisence_epson_html);
        // The page is read from res/raw through the android_res scheme, so the file name must
        // match the raw resource.
        webView.loadUrl("file:///android_res/raw/seiko_epson_license.htm");

        //Set the layout of the Agree/Disagree button
        initAgreeButton(false);
    }

    /**
     * Set the Agree/Disagree button.
     * The setting contents are different depending on whether the button is displayed.
     * If you want to show a button,
     * set the event handler of the button and make it a visible state.
     * If you do not display buttons, hide them (remove them from layout).
     *
     * @param isVisible true: display, false: do not display
     */
    protected void initAgreeButton(boolean isVisible) {
        // onCreate passes false, so this screen only shows the text. With true, the buttons finish
        // the activity through onAgree or onDisagree.
        if (isVisible) {
            // Agree button
            Button btnAgree = findViewById(R.id.btn_agree);
            // Disagree button
            Button btnDisAgree = findViewById(R.id.btn_disagree);

            // Set the event handler
            btnAgree.setOnClickListener(view -> onAgree());
            btnDisAgree.setOnClickListener(view -> onDisagree());

            LinearLayout agreementLayout = findViewById(R.id.layout_agreement);
            agreementLayout.setVisibility(View.VISIBLE);
        } else {
            // If you do not display the Agree button, make the button area invisible.
            LinearLayout agreementLayout = findViewById(R.id.layout_agreement);
            // GONE rather than INVISIBLE, so the button area takes no layout space.
            agreementLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The agree button is pressed.
     * Finishes with RESULT_OK.
     */
    protected void onAgree() {
        Intent intent = new Intent();
        // The result Intent carries no extras; the caller tells the answers apart only by the
        // result code.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The disagree button is pressed.
     * Finishes with RESULT_CANCELED.
     */
    protected void onDisagree() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
