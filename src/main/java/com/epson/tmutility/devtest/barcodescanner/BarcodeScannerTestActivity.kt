/*
 * Screen for testing the barcode scanner. It subscribes to the application-wide
 * BarcodeScannerDataStore and appends every scanned string as a new line in a scrolling text view.
 * The Clear button empties that text. OK disconnects the scanner through the store and closes the
 * screen, and with the back key disabled that is the only way out.
 */
package com.epson.tmutility.devtest.barcodescanner

import android.os.Bundle
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import com.epson.tmutility.R
import com.epson.tmutility.base.BaseActivity
import com.epson.tmutility.commons.TMUtilityApplication
import com.epson.tmutility.util.CustomProgressDialog

class BarcodeScannerTestActivity : BaseActivity() {
    private var mProgressDialog: CustomProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_scanner_test)

        val barcodeScannerTestLabel = findViewById<TextView>(R.id.barcode_scanner_label)
        val barcodeScannerTestLabelStr: String = String.format("%s\n%s",
                getString(R.string.BCSNT_Lbl_Test_Barcode_Scanner_1),
                getString(R.string.BCSNT_Lbl_Test_Barcode_Scanner_2))

        barcodeScannerTestLabel.text = barcodeScannerTestLabelStr


        // Registering here replaces any earlier listener on the shared store.
        onBarcodeScanEvent()

        findViewById<Button>(R.id.barcode_scanner_clear_btn).setOnClickListener {
            val barcodeScannerText = findViewById<TextView>(R.id.barcode_scanner_text)
            barcodeScannerText.text = ""
        }

        findViewById<Button>(R.id.barcode_scanner_ok_btn).setOnClickListener {
            val ta = this.applicationContext as TMUtilityApplication
            // Disconnecting also clears the store's listener, so this activity stops receiving
            // scans before it finishes.
            ta.barcodeScannerDataStore.disconnectScanner()
            this.finish()
        }
    }

    // Back key is ignored on this screen
    override fun onBackPressed() {
    }

    private fun onBarcodeScanEvent() {
        val ta = this.applicationContext as TMUtilityApplication
        val mBarcodeScannerDataStore = ta.barcodeScannerDataStore
        mBarcodeScannerDataStore.setListener(object : BarcodeScannerDataStore.BarcodeScanEventListener {
            override fun scanEvent(input: String) {
                // The update is posted with runOnUiThread so the views are touched on the main
                // thread, whatever thread delivered the scan.
                runOnUiThread {
                    val barcodeScannerText = findViewById<TextView>(R.id.barcode_scanner_text)
                    barcodeScannerText.text = barcodeScannerText.text.toString() + input + "\n"
                    val barcodeScannerScroll = findViewById<ScrollView>(R.id.barcode_scanner_text_scroll)
                    // Scrolls to the text view's bottom so the newest line stays visible.
                    barcodeScannerScroll.smoothScrollTo(0, barcodeScannerText.bottom)

                }
            }
        })
    }

}
