/*
 * Shows a screen that appends each scanned barcode as a new line in a scrolling text view.
 * onCreate registers a listener with the application's shared BarcodeScannerDataStore, and each
 * callback is posted to the UI thread before it touches views. Clear empties the text. OK
 * disconnects the scanner, which also clears the listener, and then closes the screen. Back
 * presses are swallowed, so the screen can only be left through OK.
 */
package com.epson.tmutility.operationcheck.barcodescanner

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.epson.tmutility.R
import com.epson.tmutility.TMUtilityApplication
import com.epson.tmutility.common.uicontroler.BaseActivity
import com.epson.tmutility.common.uicontroler.CustomProgressDialog

class BarcodeScannerTestActivity : BaseActivity() {
    private var mProgressDialog: CustomProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_barcode_scanner_test)
        val labelView = findViewById<TextView>(R.id.barcode_scanner_label)
        // Joins the two label strings with a newline to make a two-line caption.
        val testStr = String.format(
            "%s\n%s",
            getString(R.string.BCSNT_Lbl_Test_Barcode_Scanner_1),
            getString(R.string.BCSNT_Lbl_Test_Barcode_Scanner_2)
        )
        labelView.setText(testStr)

        // Only registers the listener; this screen makes no connect call. If connectScanner runs
        // after this point, it clears the listener set here.
        onBarcodeScanEvent()

        val clearButton = findViewById<Button>(R.id.barcode_scanner_clear_btn)
        clearButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val textView: TextView
                textView = findViewById<TextView>(R.id.barcode_scanner_text)
                textView.setText("")
            }
        })

        val okButton = findViewById<Button>(R.id.barcode_scanner_ok_btn)
        okButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val context = applicationContext as TMUtilityApplication
                // The result is ignored. The screen closes even if disconnect fails, and the data
                // store drops its scanner and listener in both cases.
                context.barcodeScannerDataStore.disconnectScanner()
                finish()
            }
        })

        // Back navigation is disabled on this screen
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                // The empty body consumes the back press, because the callback is enabled.
                override fun handleOnBackPressed() {
                }
            })
    }

    private fun onBarcodeScanEvent() {
        val context = applicationContext as TMUtilityApplication
        context.barcodeScannerDataStore.setListener(object :
            BarcodeScannerDataStore.BarcodeScanEventListener {
            override fun scanEvent(input: String) {
                // Views may only be changed on the main thread, so the update is posted there.
                runOnUiThread(object : Runnable {
                    override fun run() {
                        val textView: TextView
                        val scrollView: ScrollView
                        textView = findViewById<TextView>(R.id.barcode_scanner_text)
                        // Appends rather than replaces, so "A\n" followed by a scan of "B" gives
                        // "A\nB\n".
                        textView.setText(textView.getText().toString() + input + "\n")
                        scrollView = findViewById<ScrollView>(R.id.barcode_scanner_text_scroll)
                        // Scrolls to the text view's bottom edge so the newest line stays visible.
                        scrollView.smoothScrollTo(0, textView.getBottom())
                    }
                })
            }
        })
    }
}
