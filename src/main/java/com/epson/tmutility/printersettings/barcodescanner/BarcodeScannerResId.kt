/*
 * Maps HID keyboard layout values read from the printer to string resource IDs for display. Values
 * 0 to 6 name fixed layouts, and 1000 means Custom.
 */
package com.epson.tmutility.printersettings.barcodescanner

import com.epson.tmutility.R

class BarcodeScannerResId {
    companion object {
        fun getValueToStringId(value: Int): Int {
            // id starts as Custom and the when has no else branch, so any other value, for example
            // 7 or -1, also shows the Custom label.
            var id = R.string.BCSN_Item_HIDKeyboardLayout_Custom

            when (value) {
                0 -> id = R.string.BCSN_Item_HIDKeyboardLayout_EN_US
                1 -> id = R.string.BCSN_Item_HIDKeyboardLayout_JA
                2 -> id = R.string.BCSN_Item_HIDKeyboardLayout_DE
                3 -> id = R.string.BCSN_Item_HIDKeyboardLayout_FR
                4 -> id = R.string.BCSN_Item_HIDKeyboardLayout_IT
                5 -> id = R.string.BCSN_Item_HIDKeyboardLayout_ES
                6 -> id = R.string.BCSN_Item_HIDKeyboardLayout_EN_UK
                1000 -> id = R.string.BCSN_Item_HIDKeyboardLayout_Custom
            }

            return id
        }
    }
}
