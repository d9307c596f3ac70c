/*
 * Keeps the barcode scanner keyboard layout setting in one SettingItem and moves it between the
 * printer, stored JSON data and the outgoing JSON payload. setEnableData must run first, because
 * both getPrinterSetting overloads return 0 without reading anything while the item is disabled.
 * The printer path reads function code 6 through SpecificCustomizeValueEngine, and the JSON path
 * reads the "Setting/KeyboardLayoutCfg/Keyboardlayout_Select" value. Either path can turn isEnable
 * off, and the JSON path also records mSupportJson. The two private convert overloads map the JSON
 * layout strings to the integer constants and back.
 */
package com.epson.tmutility.data

import android.content.Context

import com.epson.epsonio.EpsonIo
import com.epson.tmutility.commons.TMUtilityApplication
import com.epson.tmutility.engines.usersettings.SpecificCustomizeValueEngine
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface
import com.epson.tmutility.printerdependent.PrinterDependentInfoData

import org.json.JSONObject

class BarcodeScannerSettingData: ItemEntity(), TMiSettingSenderAtOnceInterface {

    companion object {
        /**
         * Flag values for getPrinterSetting: RESET_CURRENT_ONLY updates only the current printer
         * value, and any other flag calls reset on the item.
         */
        const val RESET_ALL = 1
        const val RESET_CURRENT_ONLY = 2

        const val KEYBOARD_LAYOUT_EN_US = 0
        const val KEYBOARD_LAYOUT_JA = 1
        const val KEYBOARD_LAYOUT_DE = 2
        const val KEYBOARD_LAYOUT_FR = 3
        const val KEYBOARD_LAYOUT_IT = 4
        const val KEYBOARD_LAYOUT_ES = 5
        const val KEYBOARD_LAYOUT_EN_UK = 6
        /**
         * The custom layout has a separate value, 1000, and is never added to the selectable list
         * built in setEnableData.
         */
        const val KEYBOARD_LAYOUT_CUSTOM = 1000
    }

    private val kJsonKeyNode = "Setting/KeyboardLayoutCfg"
    private val kJsonKeyKeyboardLayout = "Keyboardlayout_Select"
    private val kJsonKeyboardLayoutUS = "US"
    private val kJsonKeyboardLayoutJP = "JP"
    private val kJsonKeyboardLayoutDE = "DE"
    private val kJsonKeyboardLayoutFR = "FR"
    private val kJsonKeyboardLayoutIT = "IT"
    private val kJsonKeyboardLayoutES = "ES"
    private val kJsonKeyboardLayoutGB = "GB"
    private val kJsonKeyboardLayoutCustom = "USERDEFINED"

    /**
     * Holds the keyboard layout as an integer constant; the string form is only used when reading
     * or writing JSON.
     */
    val mKeyboardLayout = SettingItem()


    override fun getCurrentPrinterInfomation(context: Context?): Int {
        var result: Int
        // With no context there is nothing to read from, so 1 is returned and the item is left
        // untouched.
        if (context == null) {
            result = 1
            return result
        }

        val tmUtilityApplication = context.applicationContext as TMUtilityApplication
        val printDependentJsonData = tmUtilityApplication.printerSettingStore!!.jsonData
        // Reads from the JSON held by the application's printer setting store, so that store must
        // already be filled; RESET_ALL resets the item rather than only updating its current
        // value.
        result = getPrinterSetting(printDependentJsonData, RESET_ALL)

        return result
    }

    /**
     * Set to true only when the JSON overload finds a value, and cleared at the start of each
     * printer read.
     */
    var mSupportJson: Boolean = false


    override fun createJSONSettingData(): JSONObject? {
        val settings = JSONObject()
        val keyboardLayoutSettings = JSONObject()

        // Sends the user's selection as a string. For example, KEYBOARD_LAYOUT_DE (2) is written
        // as "DE".
        keyboardLayoutSettings.put(kJsonKeyKeyboardLayout, convert(mKeyboardLayout.getUserSelectedPrinterInfo()))
        settings.put("KeyboardLayoutCfg", keyboardLayoutSettings)
        return settings
    }

    override fun getSettingCommand(commandArray: ArrayList<Byte>?): Int {
        return 0
    }

    override fun getCustomerDisplaySettingCommand(createCommandData: ArrayList<Byte>?): Int {
        return 0
    }

    fun setDefault() {

    }

    override fun updateJSONSettingData(settingJSONData: JSONObject?) {

    }

    override fun isSameUserSelectedSettings(): Boolean {
        return false
    }

    fun setEnableData(printerDependentInfoData: PrinterDependentInfoData) {
        // Enabling follows the printer's isMenuBarcodeScanner flag; when it is off, the list is
        // not rebuilt.
        setEnable(printerDependentInfoData.isMenuBarcodeScanner)
        if (!isEnable) {
            return
        }
        val keyboardLayoutList = ArrayList<ListItem>()
        // Offers the seven fixed layouts, 0 to 6, each enabled.
        listOf(
                KEYBOARD_LAYOUT_EN_US, KEYBOARD_LAYOUT_JA,
                KEYBOARD_LAYOUT_DE,KEYBOARD_LAYOUT_FR,
                KEYBOARD_LAYOUT_IT,KEYBOARD_LAYOUT_ES,
                KEYBOARD_LAYOUT_EN_UK
        ).forEach {
            val listItem = ListItem()
            listItem.isEnable = true
            listItem.printerSettingValue = it
            keyboardLayoutList.add(listItem)
        }
        mKeyboardLayout.setListItemList(keyboardLayoutList)
    }

    fun getPrinterSetting(port: EpsonIo, flag: Int): Int {
        if (!isEnable) {
            return 0
        }
        var result = 0
        mSupportJson = false
        // Checks the printer for support of function code 6 before reading. If it is not
        // supported, the setting is disabled for later calls as well.
        val engine = SpecificCustomizeValueEngine(port, 0, null)
        // function code 6: barcode scanner keyboard layout
        this.isEnable = engine.isCommandSupportPrinter(6.toByte())
        if (!isEnable) {
            return 0
        }
        val keyboardLayout = IntArray(1)
        result = engine.getValue(6.toByte(), keyboardLayout)


        // A failed read returns its nonzero code before the item is touched, so the earlier values
        // are kept.
        if (result != 0) {
            return result
        }
        if (flag == RESET_CURRENT_ONLY) {
            mKeyboardLayout.setCurrentPrinterInfo(keyboardLayout[0])
        } else {
            mKeyboardLayout.reset(keyboardLayout[0])        }
        return result
    }

    fun getPrinterSetting(jsonData: JSONData, flag: Int): Int {
        if (!isEnable) {
            return 0
        }
        // Starts at 4 and stays 4 only when the key is missing or empty, which also disables the
        // setting.
        var result = 4

        val value = jsonData.getJSONValue(kJsonKeyNode+"/"+kJsonKeyKeyboardLayout)
        // For example, "DE" converts to 2 and is stored. Any value present, even an unknown one,
        // enables the setting and marks JSON support.
        if ("" != value) {
            if (flag == RESET_CURRENT_ONLY) {
                mKeyboardLayout.setCurrentPrinterInfo(convert(value))
            } else {
                mKeyboardLayout.reset(convert(value))
            }
            isEnable = true
            mSupportJson = true
            result = 0
        } else {
            isEnable = false
            mSupportJson = false
        }
        return result
    }

    //check changed
    fun isChanged(): Boolean {
        return mKeyboardLayout.isChanged
    }

    fun resetCurrent() {
        mKeyboardLayout.resetCurrent()
    }

    /**
     * Any string not listed, such as "XX", falls through to KEYBOARD_LAYOUT_CUSTOM (1000), the
     * same as "USERDEFINED".
     */
    private fun convert(string: String): Int {
        var result = KEYBOARD_LAYOUT_CUSTOM
        if (string == kJsonKeyboardLayoutUS) {
            result = KEYBOARD_LAYOUT_EN_US
        } else if (string == kJsonKeyboardLayoutJP) {
            result = KEYBOARD_LAYOUT_JA
        } else if (string == kJsonKeyboardLayoutDE) {
            result = KEYBOARD_LAYOUT_DE
        } else if (string == kJsonKeyboardLayoutFR) {
            result = KEYBOARD_LAYOUT_FR
        } else if (string == kJsonKeyboardLayoutIT) {
            result = KEYBOARD_LAYOUT_IT
        } else if (string == kJsonKeyboardLayoutES) {
            result = KEYBOARD_LAYOUT_ES
        } else if (string == kJsonKeyboardLayoutGB) {
            result = KEYBOARD_LAYOUT_EN_UK
        } else if (string == kJsonKeyboardLayoutCustom) {
            result = KEYBOARD_LAYOUT_CUSTOM
        }

        return result
    }



    /**
     * Any unknown number, such as 42, becomes "USERDEFINED". The known values round-trip: 6 gives
     * "GB", which converts back to 6.
     */
    private fun convert(type: Int): String {
        var result: String = kJsonKeyboardLayoutCustom

        if (KEYBOARD_LAYOUT_EN_US == type) {
            result = kJsonKeyboardLayoutUS
        } else if (KEYBOARD_LAYOUT_JA == type) {
            result = kJsonKeyboardLayoutJP
        } else if (KEYBOARD_LAYOUT_DE == type) {
            result = kJsonKeyboardLayoutDE
        } else if (KEYBOARD_LAYOUT_FR == type) {
            result = kJsonKeyboardLayoutFR
        } else if (KEYBOARD_LAYOUT_IT == type) {
            result = kJsonKeyboardLayoutIT
        } else if (KEYBOARD_LAYOUT_ES == type) {
            result = kJsonKeyboardLayoutES
        } else if (KEYBOARD_LAYOUT_EN_UK == type) {
            result = kJsonKeyboardLayoutGB
        } else if (KEYBOARD_LAYOUT_CUSTOM == type) {
            result = kJsonKeyboardLayoutCustom
        } else {
            result = kJsonKeyboardLayoutCustom
        }
        return result
    }
}
