/*
 * Holds the barcode scanner keyboard-layout setting and moves it between the printer and the UI.
 * The current value comes either from a command engine that queries setting 6, or from the JSON
 * node Setting/KeyboardLayoutCfg/Keyboardlayout_Select. In both cases it is stored in
 * mKeyboardLayout as one of the integer constants below. setEnableData must run first, because
 * both getPrinterSetting overloads return 0 without reading while the entity is disabled. Changes
 * go back only as JSON from createJSONSettingData; the command-building overrides add no bytes.
 */
package com.epson.tmutility.datastore.printersettings.barcodescanner

import android.content.Context

import com.epson.tmutility.TMUtilityApplication
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData
import com.epson.tmutility.datastore.printersettings.common.ItemEntity
import com.epson.tmutility.datastore.printersettings.common.JSONData
import com.epson.tmutility.datastore.printersettings.common.ListItem
import com.epson.tmutility.datastore.printersettings.common.SettingItem
import com.epson.tmutility.engine.usersettings.SpecificCustomizeValueEngine
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface

import org.json.JSONObject

class BarcodeScannerSettingData : ItemEntity(), TMiSettingSenderAtOnceInterface {
    companion object {
        /**
         * Values 0 to 6 are the seven list items that setEnableData builds; CUSTOM (1000) is not
         * in that list and only arises from conversion.
         */
        const val KEYBOARD_LAYOUT_EN_US = 0
        const val KEYBOARD_LAYOUT_JA = 1
        const val KEYBOARD_LAYOUT_DE = 2
        const val KEYBOARD_LAYOUT_FR = 3
        const val KEYBOARD_LAYOUT_IT = 4
        const val KEYBOARD_LAYOUT_ES = 5
        const val KEYBOARD_LAYOUT_EN_UK = 6
        const val KEYBOARD_LAYOUT_CUSTOM = 1000

        /**
         * Only RESET_CURRENT_ONLY is tested in getPrinterSetting, so any other value, not just
         * RESET_ALL, resets the whole item.
         */
        const val RESET_ALL = 1
        const val RESET_CURRENT_ONLY = 2
    }

    /**
     * True only after a JSON read finds a layout value; the command path and a missing JSON value
     * both leave it false.
     */
    var mSupportJson = false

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

    val mKeyboardLayout = SettingItem()

    override fun getCurrentPrinterInfomation(context: Context?): Int {
        // A null context yields result 1 without touching any setting. Otherwise the store's
        // jsonData is forced non-null and read with RESET_ALL.
        val preferenceManager = if (context != null) {
            val store =
                (context.applicationContext as TMUtilityApplication).printerSettingStore
            store.jsonData
        } else {
            return 1
        }
        return getPrinterSetting(
            preferenceManager!!,
            RESET_ALL
        )
    }
    fun setEnableData(printerDependentInfoData: PrinterDependentInfoData) {
        super.setEnable(printerDependentInfoData.isMenuBarcodeScanner())
        if (!super.isEnable()) return
        // The enabled list items carry the values 0 to 6 in the order of the layout constants,
        // from EN_US through EN_UK.
        val valueList = arrayListOf(0, 1, 2, 3, 4, 5, 6)
        val items: ArrayList<ListItem> = ArrayList()
        valueList.forEach { value ->
            val listItem = ListItem()
            listItem.setEnable(true)
            listItem.setPrinterSettingValue(value)
            items.add(listItem)
        }
        mKeyboardLayout.setListItemList(items)
        mKeyboardLayout.setEnable(true)
    }

    // ★ Command対応機種用
    // ★プリンタ情報を取得 : resetType 2=Current only, otherwise Reset all
    fun getPrinterSetting(resetType: Int): Int {
        // A disabled entity reports 0, the same code as a successful read, and leaves
        // mKeyboardLayout unchanged.
        if (!isEnable()) return 0

        mSupportJson = false

        val customizeEngine = SpecificCustomizeValueEngine()
        // 6 = keyboard layout setting
        val isEnable = customizeEngine.isCommandSupportPrinter(
                6.toByte()
        )
        // The support check can turn the entity off here, and the method then returns 0 without
        // calling getValue.
        super.setEnable(isEnable)
        if (!super.isEnable()) return 0

        // The engine fills this one-element array as an out-parameter with the current layout
        // number.
        val settingValue = IntArray(1)
        val getValueResult = customizeEngine.getValue(6.toByte(), settingValue)
        // A nonzero engine result is passed straight back to the caller and leaves mKeyboardLayout
        // untouched.
        if (getValueResult != 0) {
            return getValueResult
        }

        if (resetType == RESET_CURRENT_ONLY) {
            mKeyboardLayout.setCurrentPrinterInfo(settingValue[0])
        } else {
            mKeyboardLayout.reset(settingValue[0])
        }
        return getValueResult
    }

    // ★ JSON対応機種用
    fun getPrinterSetting(settingJSONData: JSONData, resetType: Int): Int {
        if (!isEnable()) return 0
        var errorCode = 0
        settingJSONData.let {
            val keyboardLayout = it.getJSONValue(kJsonKeyNode + "/" + kJsonKeyKeyboardLayout)
            // An empty string counts as "not present": the entity is disabled, JSON support is
            // cleared and 4 is returned.
            if (keyboardLayout != "") {
                if (resetType == RESET_CURRENT_ONLY) {
                    // For example, "GB" converts to 6 (KEYBOARD_LAYOUT_EN_UK) and becomes the
                    // current printer value while the user's selection is kept apart by
                    // setCurrentPrinterInfo.
                    mKeyboardLayout.setCurrentPrinterInfo(convert(keyboardLayout!!))
                } else {
                    mKeyboardLayout.reset(convert(keyboardLayout!!))
                }
                super.setEnable(true)
                mSupportJson = true
            } else {
                super.setEnable(false)
                mSupportJson = false
                errorCode = 4
            }
        }
        return errorCode
    }

    fun setDefault() {
    }

    fun isChanged(): Boolean {
        return mKeyboardLayout.isChanged()
    }

    override fun isSameUserSelectedSettings(): Boolean = false
    override fun updateJSONSettingData(settingJSONData: JSONObject) {
    }

    override fun createJSONSettingData(): JSONObject? {
        // For a user selection of 1, this produces
        // {"KeyboardLayoutCfg":{"Keyboardlayout_Select":"JP"}}; a disabled item contributes null.
        if (mKeyboardLayout.isEnable()) {
            val itemSettings = JSONObject()
            val setting = JSONObject()
            setting.put(kJsonKeyKeyboardLayout, convert(mKeyboardLayout.getUserSelectedPrinterInfo()))
            itemSettings.put("KeyboardLayoutCfg", setting)
            return itemSettings
        }
        return null
    }

    /**
     * Returns 0 without appending anything, since this setting is sent only as JSON.
     */
    override fun getCustomerDisplaySettingCommand(createCommandData: ArrayList<Byte>): Int {
        return 0
    }

    /**
     * Returns 0 and leaves commandArray unchanged.
     */
    override fun getSettingCommand(commandArray: ArrayList<Byte>): Int {
        return 0
    }

    // ★ ユーザーが選択した内容だけリセット
    fun resetCurrent() {
        mKeyboardLayout.resetCurrent()
    }

    /**
     * Any unrecognized string falls back to KEYBOARD_LAYOUT_CUSTOM, so "XX" gives 1000, the same
     * result as "USERDEFINED".
     */
    private fun convert(type: String): Int {
        if (type == kJsonKeyboardLayoutUS) {
            return KEYBOARD_LAYOUT_EN_US
        } else if (type == kJsonKeyboardLayoutJP) {
            return KEYBOARD_LAYOUT_JA
        } else if (type == kJsonKeyboardLayoutDE) {
            return KEYBOARD_LAYOUT_DE
        } else if (type == kJsonKeyboardLayoutFR) {
            return KEYBOARD_LAYOUT_FR
        } else if (type == kJsonKeyboardLayoutIT) {
            return KEYBOARD_LAYOUT_IT
        } else if (type == kJsonKeyboardLayoutES) {
            return KEYBOARD_LAYOUT_ES
        } else if (type == kJsonKeyboardLayoutGB) {
            return KEYBOARD_LAYOUT_EN_UK
        } else if (type == kJsonKeyboardLayoutCustom) {
            return KEYBOARD_LAYOUT_CUSTOM
        }
        return KEYBOARD_LAYOUT_CUSTOM
    }

    /**
     * Integers outside 0 to 6 and 1000, for example 7, also map to "USERDEFINED", so a round trip
     * of an unknown value ends as the custom layout.
     */
    private fun convert(type: Int): String {
        if (type == KEYBOARD_LAYOUT_EN_US) {
            return kJsonKeyboardLayoutUS
        } else if (KEYBOARD_LAYOUT_JA == type) {
            return kJsonKeyboardLayoutJP
        } else if (KEYBOARD_LAYOUT_DE == type) {
            return kJsonKeyboardLayoutDE
        } else if (KEYBOARD_LAYOUT_FR == type) {
            return kJsonKeyboardLayoutFR
        } else if (KEYBOARD_LAYOUT_IT == type) {
            return kJsonKeyboardLayoutIT
        } else if (KEYBOARD_LAYOUT_ES == type) {
            return kJsonKeyboardLayoutES
        } else if (KEYBOARD_LAYOUT_EN_UK == type) {
            return kJsonKeyboardLayoutGB
        } else if (KEYBOARD_LAYOUT_CUSTOM == type) {
            return kJsonKeyboardLayoutCustom
        }
        return kJsonKeyboardLayoutCustom
    }
}
