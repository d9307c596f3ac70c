/*
 * Screen that edits the barcode scanner's HID keyboard layout using the BarcodeScannerSettingData
 * taken from the application's PrinterSettingStore. onCreate fills a spinner from the setting's
 * list items, and choosing an item writes its printer value into userSelectedPrinterInfo. When
 * batch save is supported, the footer is hidden and leaving the screen only flags the store as
 * changed. Otherwise the save button and a back-press confirmation send the value through
 * SetPrinterBarcodeScannerAsyncTask. If the current value matches no list item, the spinner shows
 * only Custom and is disabled, and saving is turned off.
 */
package com.epson.tmutility.printersettings.barcodescanner

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner

import com.epson.tmutility.R
import com.epson.tmutility.TMUtilityApplication
import com.epson.tmutility.datastore.printersettings.barcodescanner.BarcodeScannerSettingData
import com.epson.tmutility.datastore.printersettings.common.ListItem
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore
import com.epson.tmutility.datastore.printersettings.common.SettingItem
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity
import com.epson.tmutility.common.uicontroler.MessageBox

/**
 * Barcode Scanner settings screen class
 */
class BarcodeScannerSettingActivity : BasePrinterSettingActivity() {
    private lateinit var mPrinterSettingStore: PrinterSettingStore   // Printer setting data
    /**
     * This default instance keeps the property non-null until onCreate replaces it with the
     * store's data.
     */
    private var mBarcodeScanner = BarcodeScannerSettingData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On a restart the method returns before any setup, so the layout, the listeners and
        // mPrinterSettingStore are left unset.
        if (isRestartScreen)
            return

        setContentView(R.layout.activity_barcode_scanner)

        // get printer setup data
        mPrinterSettingStore = (application as TMUtilityApplication).printerSettingStore
        mBarcodeScanner = mPrinterSettingStore.barcodeScannerSettingData

        // HID SETTING
        initHidSettingMenu()

        // In batch mode the footer holding the save button is hidden; changes are reported through
        // the store's changed flag in onBackPressed instead.
        if (isBatchSaveSupport) {
            // Batch save support
            findViewById<LinearLayout>(R.id.barcode_scanner_fotter_layout).apply {
                visibility = View.GONE
            }
        } else {
            // Batch save not support
            findViewById<Button>(R.id.barcode_scanner_button_save).apply {
                setOnClickListener { saveToPrinter() }
            }
        }
    }

    override fun onBackPressed() {
        if (isBatchSaveSupport) {
            // Batch save support
            if (mBarcodeScanner.isChanged()) {
                // The flag is only ever set to true here, never cleared, so changes flagged
                // earlier stay flagged.
                mPrinterSettingStore.setChangedFlg(true)
            }
            super.onBackPressed()
        } else {
            // Batch save not support
            if (mBarcodeScanner.isChanged()) {
                // With unsaved edits, back asks for confirmation instead of leaving; saving or
                // discarding happens in showDialog.
                showDialog()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * initialize HID Keyboard Layout menu
     */
    private fun initHidSettingMenu() {
        val spinner: Spinner = findViewById(R.id.barcode_scanner_spn_hid)

        mBarcodeScanner.mKeyboardLayout.let {
            createSpinnerMenu(it, spinner)

            // Add listener only enable
            if (spinner.isEnabled) {
                spinner.onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {
                            override fun onNothingSelected(arg0: AdapterView<*>?) {}
                            override fun onItemSelected(
                                    parent: AdapterView<*>?, view: View?,
                                    position: Int, id: Long
                            ) {
                                // Adapter positions equal list indexes because createSpinnerMenu
                                // adds exactly one label per list item, in order.
                                val item: ListItem = it.listItemList.get(position)
                                it.userSelectedPrinterInfo = item.printerSettingValue
                            }
                        }
            }
        }
    }

    /**
     * Specifying the item selection value of the spinner menu.
     */
    private fun createSpinnerMenu(settingItem: SettingItem, spinner: Spinner) {
        val list = settingItem.listItemList
        // The value -1 means no match. If several items share the user's value, the last one found
        // is selected.
        var selectedIndex = -1
        val adapter = ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item)

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        (0..list.size - 1).forEach {
            // Labels come from BarcodeScannerResId, so item values outside 0 to 6 and 1000 also
            // read as Custom.
            adapter.add(getString(BarcodeScannerResId.getValueToStringId(list.get(it).printerSettingValue)))
            if (list[it].printerSettingValue == settingItem.userSelectedPrinterInfo) {
                selectedIndex = it
            }
        }

        // When not selected some item
        if (selectedIndex < 0) {
            // Set the [Custom] text.
            adapter.clear()
            adapter.add(getString(R.string.BCSN_Item_HIDKeyboardLayout_Custom))
            spinner.adapter = adapter
            spinner.isEnabled = false // Disable.

            // No Save Button
            disableSaveButton()
        } else {
            spinner.adapter = adapter
            spinner.setSelection(selectedIndex)
        }
    }

    private fun disableSaveButton() {
        findViewById<Button>(R.id.barcode_scanner_button_save).apply {
            isEnabled = false
        }
    }

    /**
     * Async Task that saves to Printer.
     */
    private fun saveToPrinter() {
        // The task uses mBarcodeScanner as edited on this screen, and the activity stays open
        // after the save starts.
        SetPrinterBarcodeScannerAsyncTask(this, mBarcodeScanner).execute()
    }

    /**
     * Confirmation dialog
     */
    private fun showDialog() {
        object : MessageBox(this) {
            override fun onButtonClick(dialog: DialogInterface, which: Int) {
                when (which) {
                    // BUTTON_POSITIVE saves without closing. BUTTON_NEUTRAL throws the edits away
                    // with resetCurrent and closes the screen. Any other button only closes the
                    // dialog, leaving the edits in place.
                    DialogInterface.BUTTON_POSITIVE -> saveToPrinter()
                    DialogInterface.BUTTON_NEUTRAL -> {
                        mBarcodeScanner.resetCurrent()
                        this@BarcodeScannerSettingActivity.finish()
                    }
                }
            }
        }.apply {
            intMessageBox(null,
                    getString(R.string.CM_Message_Confirm_Set_Settings_To_Printer),
                    getString(R.string.CM_Yes),
                    getString(R.string.CM_Cancel),
                    getString(R.string.CM_No))
            show()
        }
    }
}
