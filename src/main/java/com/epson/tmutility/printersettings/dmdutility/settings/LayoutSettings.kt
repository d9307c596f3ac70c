/*
 * Holds the window layout number and the text and background colors for the display, and writes
 * them through the engine when they are flagged as changed. Setting either change flag to true
 * raises a pending-save flag. That flag clears after a save that returns 0, or on the next read of
 * isSaveSettings once both change flags are false.
 */
package com.epson.tmutility.printersettings.dmdutility.settings

import com.epson.tmutility.engine.customerdisplay.IDMDEngine
import java.io.Serializable

class LayoutSettings : IDMDSettings, Serializable {

    var layoutMode = 0
    var layoutNo = 1
    var isChangeLayout = false
        set(change) {
            field = change
            if (change) {
                mIsSaveSettings = true
            }
        }

    var isChangeColor = false
        set(change) {
            field = change
            if (change) {
                mIsSaveSettings = true
            }
        }

    private val mTextColor = intArrayOf(255, 255, 255)
    private val mBgColor = intArrayOf(0, 0, 0)

    private var mIsSaveSettings = false

    override val isChangeSettings: Boolean
        get() = isChangeLayout || isChangeColor

    /**
     * A color set through setTextColor or setBGColor while both change flags are false is not
     * reported: this read clears the flag and returns false.
     */
    override val isSaveSettings: Boolean
        get() {

            if (mIsSaveSettings) {
                if (!isChangeSettings) {
                    mIsSaveSettings = false
                }
            }

            return mIsSaveSettings
        }

    override val isSaveUserSettings: Boolean
        get() = false

    override val totalImageSize: Int
        get() = 0

    override val lastImageSize: Int
        get() = 0

    override fun deleteNVImage(engine: IDMDEngine): Int {
        return 101
    }

    override fun registrationNVImage(engine: IDMDEngine): Int {
        return 101
    }

    override fun saveCustomizeSettings(engine: IDMDEngine): Int {

        var result = 101

        // A single-pass loop, so each break skips the remaining engine calls. With neither flag
        // set, the result stays 101 and the pending flag is kept.
        do {
            if (isChangeLayout) {
                result = engine.SetWindowLayout(layoutNo.toByte())
                if (result != 0) {
                    break
                }
            } else {
                result = 101
            }

            if (isChangeColor) {
                val color = IDMDEngine.COLOR()

                // toByte keeps the low 8 bits, so 255 is sent as the byte -1, which has the same
                // bit pattern.
                color.r = mTextColor[0].toByte()
                color.g = mTextColor[1].toByte()
                color.b = mTextColor[2].toByte()
                result = engine.SetCharacterColor(color)
                if (result != 0) {
                    break
                }
                color.r = mBgColor[0].toByte()
                color.g = mBgColor[1].toByte()
                color.b = mBgColor[2].toByte()
                result = engine.SetLineColor(0.toByte(), color)
                if (result != 0) {
                    break
                }
            }
        } while (false)

        if (result == 0) {
            mIsSaveSettings = false
        }

        return result
    }

    override fun saveUserSettings(engine: IDMDEngine): Int {
        return 0
    }

    override fun terminate() {
    }

    /**
     * Copies each channel into index 0 of its own array, so each array needs at least one element.
     */
    fun getTextColor(r: IntArray, g: IntArray, b: IntArray) {
        r[0] = mTextColor[0]
        g[0] = mTextColor[1]
        b[0] = mTextColor[2]
    }

    fun getBGColor(r: IntArray, g: IntArray, b: IntArray) {
        r[0] = mBgColor[0]
        g[0] = mBgColor[1]
        b[0] = mBgColor[2]
    }

    fun setTextColor(r: Int, g: Int, b: Int) {
        mTextColor[0] = r
        mTextColor[1] = g
        mTextColor[2] = b
        mIsSaveSettings = true
    }

    fun setBGColor(r: Int, g: Int, b: Int) {
        mBgColor[0] = r
        mBgColor[1] = g
        mBgColor[2] = b
        mIsSaveSettings = true
    }
}
