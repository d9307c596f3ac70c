/*
 * Combines five display settings groups behind their shared interface and passes each query and
 * engine call to them in a fixed order. Each boolean flag is true when any group reports true, and
 * the total image size is the groups' sum. Delete, registration and both saves merge the groups'
 * result codes the same way, stopping at the first code that is neither 0 nor 101. After
 * registration, the code waits for a time scaled by the size of the last image registered.
 */
package com.epson.tmutility.printersettings.dmdutility.settings

import com.epson.tmutility.common.utility.ThreadUtil
import com.epson.tmutility.engine.customerdisplay.IDMDEngine
import java.io.Serializable

class DMDSettings : IDMDSettings, Serializable {

    val layoutSettings = LayoutSettings()
    val slideShowSettings = SlideShowSettings()
    val bgFrameSettings = BGFrameSettings()
    val regImgSettings = DMDRegImgSettings()
    val dmdMswSettings = DMDMswSettings()

    /**
     * Declared after the five group fields because Kotlin initializes properties in declaration
     * order; if it were placed earlier, the array would hold nulls. Its order is the order of
     * every engine call.
     */
    private val mSettingsList =  arrayOf(
            layoutSettings as IDMDSettings,
            slideShowSettings as IDMDSettings,
            bgFrameSettings as IDMDSettings,
            regImgSettings as IDMDSettings,
            dmdMswSettings as IDMDSettings,
    )

    override val isChangeSettings: Boolean
        get() = mSettingsList.any { it.isChangeSettings }

    override val isSaveSettings: Boolean
        get() = mSettingsList.any {it.isSaveSettings}

    override val isSaveUserSettings: Boolean
        get() = mSettingsList.any {it.isSaveUserSettings}

    override val lastImageSize: Int
        get() = 0

    override val totalImageSize: Int
        get() = mSettingsList.sumBy { it.totalImageSize }

    override fun deleteNVImage(engine: IDMDEngine): Int {

        // The result stays 101 only if every group returns 101, and becomes 0 once any group
        // returns 0. Example: returns of 101, 0 and 7 give 7 and skip the last two groups, even
        // though the second group's change was already applied.
        var result = 101
        for (settings in mSettingsList) {
            val ret = settings.deleteNVImage(engine)
            if (ret != 0 && 101 != ret) {
                result = ret
                break
            } else if (ret == 0) {
                result = 0
            }
        }

        return result
    }

    override fun registrationNVImage(engine: IDMDEngine): Int {

        var result = 101
        // Taken from the last group, in list order, that returned 0.
        var lastImageSize = 0
        for (settings in mSettingsList) {
            val ret = settings.registrationNVImage(engine)
            if (ret != 0 && 101 != ret) {
                result = ret
                break
            } else if (ret == 0) {

                lastImageSize = settings.lastImageSize
                result = 0
            }
        }

        if (lastImageSize != 0) {
            // The integer division runs before toLong, so sizes count in whole 200 KB blocks.
            // 512000 bytes gives 2 blocks and 3000 ms, while anything under 204800 gives 0 and
            // falls to the 1500 ms floor below.
            var timeOut = 1500 * (lastImageSize / (200 * 1024)).toLong() // 1500 ms per 200 KB
            if (0 >= timeOut) {
                timeOut = 1500
            }
            ThreadUtil.toWaite(timeOut)
        }

        return result
    }

    override fun saveCustomizeSettings(engine: IDMDEngine): Int {

        var result = 101
        for (settings in mSettingsList) {
            val ret = settings.saveCustomizeSettings(engine)
            if (ret != 0 && 101 != ret) {
                result = ret
                break
            } else if (ret == 0) {
                result = 0
            }
        }

        return result
    }

    override fun saveUserSettings(engine: IDMDEngine): Int {

        var result = 101
        for (settings in mSettingsList) {
            val ret = settings.saveUserSettings(engine)
            if (ret != 0 && 101 != ret) {
                result = ret
                break
            } else if (ret == 0) {
                result = 0
            }
        }

        return result
    }

    override fun terminate() {
        for (settings in mSettingsList) {
            settings.terminate()
        }
    }
}
