package com.epson.tmutility.printersettings.barcodescanner

import android.content.Context

import com.epson.tmutility.R
import com.epson.tmutility.datastore.printersettings.barcodescanner.BarcodeScannerSettingData
import com.epson.tmutility.engine.usersettings.ModeChangeEngine
import com.epson.tmutility.engine.usersettings.SpecificCustomizeValueEngine
import com.epson.tmutility.printersettings.common.UtilityAsyncTask

/**
 * Barcode Scanner Async task class
 * inherit UtilityAsyncTask class
 */
class SetPrinterBarcodeScannerAsyncTask(context: Context,
                         private val mSetting: BarcodeScannerSettingData
) : UtilityAsyncTask(context) {

    /**
     * This is set at construction, so every failure of the task reports this message.
     */
    init {
        // Error message when failed
        super.setTaskFailedMessage(R.string.CM_Failed_To_Change_Settings)
    }

    /**
     * Executing Barcode Scanner specific commands.
     *
     * @return Error code
     */
    override fun sendSpecificCommand(): Int {
        // Printer mode move
        val modeChangeEngine = ModeChangeEngine()

        // Status transition: In
        var code = modeChangeEngine.modeIn()
        // A nonzero code is an error. If entering the mode fails, the task returns at once without
        // calling modeOut.
        if (code != 0) {
            return code
        }

        // Processing for special commands
        val scv = SpecificCustomizeValueEngine()
        // createSetValueCommand appends the command bytes to this list, and the list is then sent
        // in one go.
        val onByteArray = arrayListOf<Byte>()

        // HID Keyboard Layout
        code = scv.createSetValueCommand(6.toByte(), mSetting.mKeyboardLayout.userSelectedPrinterInfo, onByteArray)
        if (code != 0) {
            // Status transition: Out
            modeChangeEngine.modeOut()
            return code
        }

        code = sendCommand(onByteArray.toByteArray())
        // The command has failed.
        if (code != 0) {
            // Status transition: Out
            modeChangeEngine.modeOut()  // Ignores the second failure handling.
            return code    // Returns error of the command failure
        }

        // Status transition: Out
        return modeChangeEngine.modeOut()
    }

    /**
     * Obtaining printer setting values
     *
     * @return Error code
     */
    override fun getPrinterSettings(): Int {
        return mSetting.getPrinterSetting(2)
    }

    /**
     * Change check (Factory method function)
     *
     * @return true:Changes  false:No changes
     */
    override fun checkPrinterSettingData(): Boolean {
        // The task relies on this flag as its check for whether the settings data has changed.
        return mSetting.isChanged()
    }
}
