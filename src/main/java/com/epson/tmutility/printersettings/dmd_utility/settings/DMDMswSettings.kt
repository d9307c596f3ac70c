/*
 * Tracks memory switch values by id in a list where -1 marks an unset value, and sends the set
 * ones in one SetMemorySwitch call. setMSWSetting adds or updates entries and raises a save flag
 * when it adds one. isSaveSettings lowers that flag once no entry holds a value, and
 * saveUserSettings lowers it after sending. The image methods do no work here: sizes are 0,
 * terminate is empty, and delete, register and saveCustomizeSettings return 101.
 */
package com.epson.tmutility.printerSettings.dmd_utility.settings

import com.epson.tmutility.engines.dmd.IDMDEngine
import java.io.Serializable

/**
 * DMDMsw設定
 */
class DMDMswSettings : IDMDSettings, Serializable {
    /**
     * Holds at most one entry per id, because setMSWSetting updates a matching id instead of
     * adding another; entries are never removed.
     */
    private val mMSWList = ArrayList<DMDMsw>()
    /**
     * Raised only when a new id is added; updating an existing id leaves it unchanged.
     */
    private var mIsSaveSettings = false

    /**
     * 設定変更が行われているかを返す
     * @return Boolean
     */
    override fun isChangeSettings(): Boolean {
            // True as soon as any entry holds a value other than -1; an empty list gives false.
            for (msw in mMSWList) {
                if (-1 != msw.value) {
                    return true
                }
            }
            return false
        }

    /**
     * 設定保存が可能かを返す
     * @return Boolean
     */
    override fun isSaveSettings(): Boolean {
            // Calling this function clears the flag when no switch holds a value, so it
            // has a side effect.
            if (mIsSaveSettings) {
                // 設定や画像が追加されている場合は、保存可能状態になるが、
                // 削除などで保存不要状態になっている場合は、保存可能状態を解除する
                if (!isChangeSettings()) {
                    mIsSaveSettings = false
                }
            }
            return mIsSaveSettings
        }

    /**
     * 画像の合計容量を返す
     * @return Int
     */
    override fun getTotalImageSize(): Int = 0

    /**
     * 初期値を保存する
     * @return Boolean
     */
    override fun isSaveUserSettings(): Boolean {
        // Uses the same test as isChangeSettings.
        for (msw in mMSWList) {
            if (-1 != msw.value) {
                return true
            }
        }
        return false
    }

    /**
     * 設定変更を元に戻すか初期値にする
     * @param engine IDMDEngine
     * @return Int
     */
    override fun saveCustomizeSettings(engine: IDMDEngine): Int {
        return 101
    }

    /**
     * 設定変更を保存・維持する
     * @param engine IDMDEngine
     * @return Int
     */
    override fun saveUserSettings(engine: IDMDEngine): Int {
        // Stays 101 when no entry holds a value, in which case the engine is not called.
        var ret = 101
        // 初期化
        val mswList = ArrayList<IDMDEngine.MSW>()

        // 変更されている設定のみを対象とする
        for (msw in mMSWList) {
            val mswData = IDMDEngine.MSW()

            val bData = byteArrayOf(
                    0x00,
                    0x00,
                    0x00,
                    0x00,
                    0x00,
                    0x00,
                    0x00,
                    0x00
            )
            var id = msw.id
            val value = msw.value

            // 未設定の場合は、送信対象としない
            if (-1 == value) {
                // Skipped entries produce no MSW, so only set values are sent.
                continue
            }

            // Ids 55 and 58 are both sent under id 5, with the value in a different position; if
            // both are set, two separate MSW entries for id 5 are sent.
            when (id) {
                55
                -> {
                    bData[0] = 0x32
                    bData[1] = 0x32
                    bData[2] = 0x32
                    bData[3] = 0x32
                    // Adding 0x30 gives the ASCII digit for values 0 to 9, so value 1 becomes
                    // 0x31; larger values give non-digit bytes.
                    bData[4] = (value + 0x30).toByte()
                    bData[5] = 0x32
                    bData[6] = 0x32
                    bData[7] = 0x32
                    id = 5
                }
                58
                -> {
                    bData[0] = 0x32
                    bData[1] = 0x32
                    bData[2] = 0x32
                    bData[3] = 0x32
                    bData[4] = 0x32
                    bData[5] = 0x32
                    bData[6] = 0x32
                    bData[7] = (value + 0x30).toByte()
                    id = 5
                }
                else -> {
                    // Writes bit i of value to position i as 0x30 or 0x31. For example, value 5
                    // (binary 101) gives 0x31, 0x30, 0x31 and then five 0x30; only the low 8 bits
                    // are used.
                    var index = 0
                    while (index <= 7) {
                        bData[index] = ((value shr index and 0x01) + 0x30).toByte()
                        index++
                    }
                }
            }
            mswData.set(id, bData)

            mswList.add(mswData)
        }

        if (mswList.size != 0) {
            // All collected entries go to the engine in a single call.
            val mswArray = Array(mswList.size) { mswList[it] }
            // プリンタに設定データを送信
            ret = engine.SetMemorySwitch(mswArray)
        }

        // 保存不要状態
        mIsSaveSettings = false

        // Returns the engine code, or 101 if nothing was sent; the save flag is cleared in both
        // cases, including when the engine reports an error.
        return ret
    }

    /**
     * 設定値を返す(設定値がない場合は-1を返す)
     * @param id Int
     * @return Int
     */
    fun getMSWSetting(id: Int): Int {
        // Returns the first match, so -1 comes back both for an unknown id and for one stored as
        // unset.
        for (msw in mMSWList) {
            if (msw.id == id) {
                return msw.value
            }
        }
        return -1
    }

    /**
     * メモリスイッチの設定
     * @param id Int
     * @param value Int
     * @return void
     */
    fun setMSWSetting(id: Int, value: Int) {
        var isAdd = true

        for (msw in mMSWList) {
            if (msw.id == id) {
                isAdd = false
                msw.value = value
                break
            }
        }

        // A new id stored with -1 still raises the flag; isSaveSettings lowers it again unless
        // another entry holds a value.
        if (isAdd) {
            val data = DMDMsw()
            data.id = id
            data.value = value
            mMSWList.add(data)

            // 設定を変更しているものとみなして、保存可能状態にする
            mIsSaveSettings = true
        }
    }

    override fun deleteNVImage(engine: IDMDEngine): Int {
        return 101
    }

    /**
     * 最終登録画像の容量を返す
     * @return Int
     */
    override fun getLastImageSize(): Int {
        return 0
    }

    /**
     * 不要リソースの解放
     * @return void
     */
    override fun terminate() {
    }

    /**
     * メモリスイッチ設定データ
     */
    class DMDMsw : Serializable {
        var id = 0
        /**
         * -1 marks the switch as unset, so saveUserSettings skips it and isChangeSettings ignores
         * it.
         */
        var value = -1
    }

    override fun registrationNVImage(engine: IDMDEngine): Int {
        return 101
    }
}
