/*
 * Holds the window layout number and the text and background RGB colours, and writes them to the
 * printer through IDMDEngine when their change flags are set. Setting either change flag to true,
 * or calling a colour setter, raises the pending-save flag. isSaveSettings drops that flag again
 * while neither change flag is set, and a successful saveCustomizeSettings clears it.
 */
package com.epson.tmutility.printerSettings.dmd_utility.settings

import com.epson.tmutility.engines.dmd.IDMDEngine

import java.io.Serializable

class LayoutSettings : IDMDSettings, Serializable {

    /**
     * Setting this to false leaves mIsSaveSettings as it was; only true raises it.
     */
    var isChangeLayout: Boolean = false
    set(value) {
        field = value
        if (value) {
            mIsSaveSettings = true
        }
    }

    var isChangeColor: Boolean = false
    set(value) {
        field = value
        if (value) {
            mIsSaveSettings = true
        }
    }


    private var mIsSaveSettings = false
    var layoutMode:Int = 0
    var layoutNo:Int = 1
    private val mTextColor = intArrayOf(255, 255, 255)
    private val mBgColor = intArrayOf(0, 0, 0)


    ///////////////////////////////////////////////////////////
    // public
    ///////////////////////////////////////////////////////////
    override fun isChangeSettings(): Boolean {
        var result = false
        if (isChangeLayout || isChangeColor) {
            result = true
        }
        return result
    }

    override fun isSaveSettings(): Boolean {
        // A colour set through setTextColor while isChangeColor is false is reported here as no
        // pending save, and the flag is cleared.
        if (mIsSaveSettings && !isChangeSettings()) {
            mIsSaveSettings = false
        }
        return mIsSaveSettings
    }

    override fun isSaveUserSettings(): Boolean {
        return false
    }

    override fun getTotalImageSize(): Int {
        return 0
    }

    override fun getLastImageSize(): Int {
        return 0
    }

    override fun deleteNVImage(engine: IDMDEngine): Int {
        return 101
    }

    override fun registrationNVImage(engine: IDMDEngine): Int {
        return 101
    }

    override fun saveCustomizeSettings(engine: IDMDEngine): Int {
        var result = 101

        // The do-while(false) works as a block that break can leave at the first engine error,
        // which skips the remaining calls.
        do{
            // レイアウト設定
            if (isChangeLayout) {
                result = engine.SetWindowLayout(layoutNo.toByte())
                if (result !=  0) {
                    break
                }
            }

            // カラーコード設定
            if (isChangeColor) {
                val tmTextColor = IDMDEngine.COLOR().apply{
                    // toByte keeps the low 8 bits, so 255 becomes -1 with the same bit pattern.
                    r = mTextColor[0].toByte()
                    g = mTextColor[1].toByte()
                    b = mTextColor[2].toByte()
                }
                result = engine.SetCharacterColor(tmTextColor)
                if (result !=  0) {
                    break
                }

                val tmLineColor = IDMDEngine.COLOR().apply{
                    r = mBgColor[0].toByte()
                    g = mBgColor[1].toByte()
                    b = mBgColor[2].toByte()
                }
                result = engine.SetLineColor(0, tmLineColor)
                if (result !=  0) {
                    break
                }

            }
        }
        while (false)

        // The change flags stay set after success and only the pending-save flag is cleared; a 101
        // result, from neither flag being set, leaves it unchanged.
        if (0 == result) {
            mIsSaveSettings = false
        }

        return result
    }

    override fun saveUserSettings(engine: IDMDEngine): Int {
        // Returns 0, which DMDSettings.saveUserSettings counts as success, so that aggregate
        // returns 0 even if no other group saved user data.
        return 0
    }

    /**
     * Writes the three components into index 0 of the caller's arrays, so each array needs at
     * least one element.
     */
    fun getTextColor(r:IntArray, g:IntArray, b:IntArray) {
        r[0] = mTextColor[0]
        g[0] = mTextColor[1]
        b[0] = mTextColor[2]
    }

    fun getBGColor(r:IntArray, g:IntArray, b:IntArray) {
        r[0] = mBgColor[0]
        g[0] = mBgColor[1]
        b[0] = mBgColor[2]
    }

    fun setTextColor(r:Int, g:Int, b:Int) {
        mTextColor[0] = r
        mTextColor[1] = g
        mTextColor[2] = b
        mIsSaveSettings = true
    }

    fun setBGColor(r:Int, g:Int, b:Int) {
        mBgColor[0] = r
        mBgColor[1] = g
        mBgColor[2] = b
        mIsSaveSettings = true
    }

    override fun terminate() {
    }
}
