/*
 * Collects memory-switch edits as id and value pairs, where -1 means unset, and writes them to the
 * display in a single engine call. setMSWSetting adds or updates a pair and getMSWSetting reads
 * one back. saveUserSettings encodes each set pair as eight ASCII bytes and sends them all through
 * SetMemorySwitch. The dirty flag is raised only when a new id is added, and it is cleared by
 * saving or once no pair holds a value.
 */
package com.epson.tmutility.printersettings.dmdutility.settings

import com.epson.tmutility.engine.customerdisplay.IDMDEngine
import java.io.Serializable

class DMDMswSettings: IDMDSettings, Serializable {

    /**
     * Raised only when setMSWSetting adds a new id; updating an existing id leaves it as it was.
     */
    private var mIsSaveSettings = false

    /**
     * メモリスイッチクラス
     */
    class DMDMsw: Serializable {
        var id: Int = 0
        /**
         * -1 means not set; such entries are skipped when saving and do not count as a change.
         */
        var value: Int = -1
    }

    private val mMSWList = ArrayList<DMDMsw>()

    override val isChangeSettings: Boolean get() {
        mMSWList.forEach {
            if (-1 != it.value) { return true }
        }
        return false
    }

    override val isSaveSettings: Boolean get() {
        if (mIsSaveSettings) {
            // Drops the flag once every entry is back at -1, so resetting all switches leaves
            // nothing to save.
            if (!isChangeSettings) { mIsSaveSettings = false }
        }
        return mIsSaveSettings
    }

    override val isSaveUserSettings: Boolean get() {
        mMSWList.forEach {
            if (-1 != it.value) { return true }
        }
        return false
    }

    override val totalImageSize: Int get() {
        return 0
    }

    override fun registrationNVImage(engine: IDMDEngine): Int {
        return 101
    }

    override val lastImageSize: Int get() {
        return 0
    }

    override fun saveCustomizeSettings(engine: IDMDEngine): Int {
        return 101
    }

    override fun terminate() {
    }

    override fun saveUserSettings(engine: IDMDEngine): Int {
        var result = 101
        val mswList = ArrayList<IDMDEngine.MSW>()
        mMSWList.forEach {
            val msw = IDMDEngine.MSW()
            // Adding 0x30 turns a value of 0 or 1 into the ASCII digit '0' or '1'.
            val mswStatus = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0)
            val mswIndex: Int
            val id = it.id
            val value = it.value

            if (-1 != value) {
                when (id) {
                    // メモリスイッチ5の5バイト目のみ値を設定
                    55 -> {
                        // Ids 55 and 58 both write switch 5 and differ only in which byte carries
                        // value+0x30; every other byte is 0x32.
                        mswIndex = 5
                        mswStatus[0] = 0x32
                        mswStatus[1] = 0x32
                        mswStatus[2] = 0x32
                        mswStatus[3] = 0x32
                        mswStatus[4] = (value+0x30).toByte()
                        mswStatus[5] = 0x32
                        mswStatus[6] = 0x32
                        mswStatus[7] = 0x32
                    }
                    // メモリスイッチ5の8バイト目のみ値を設定
                    58 -> {
                        mswIndex = 5
                        mswStatus[0] = 0x32
                        mswStatus[1] = 0x32
                        mswStatus[2] = 0x32
                        mswStatus[3] = 0x32
                        mswStatus[4] = 0x32
                        mswStatus[5] = 0x32
                        mswStatus[6] = 0x32
                        mswStatus[7] = (value+0x30).toByte()
                    }
                    else -> {
                        // Memory Switch
                        mswIndex = id
                        // Any other id is used as the switch number, and its eight bytes are the
                        // bits of value from bit 0 upward. For example, value 5 (binary 101) gives
                        // '1','0','1','0','0','0','0','0'.
                        for (i in 0..7) {
                            mswStatus[i] = (((value shr i) and 1) + 0x30).toByte()
                        }
                    }
                }

                // A fresh MSW is built for each set entry, so every pair becomes its own element
                // of the array sent to the engine.
                msw.set(mswIndex, mswStatus)
                mswList.add(msw)
            }
        }

        // With no set entries, the engine is not called and 101 is returned.
        if(0 != mswList.size){
            result = engine.SetMemorySwitch(mswList.toTypedArray())
        }
        // Cleared whatever code the engine returned.
        mIsSaveSettings = false
        return result
    }

    override fun deleteNVImage(engine: IDMDEngine): Int {
        return 101
    }

    fun getMSWSetting(id: Int): Int {
        mMSWList.forEach {
            // -1 is returned both for an id never added and for one set to -1.
            if (it.id == id) { return it.value }
        }
        return -1
    }

    fun setMSWSetting(id: Int, value: Int) {
        mMSWList.forEach {
            // An existing id is updated in place and returns before the flag is touched, so each
            // id appears at most once in the list.
            if (it.id == id) {
                it.value = value
                return
            }
        }
        val item = DMDMsw()
        item.id = id
        item.value = value
        mMSWList.add(item)
        mIsSaveSettings = true
    }
}
