/*
 * Combines five settings groups behind the same IDMDSettings interface and passes each call to
 * them in the fixed order of mSettingsList. Boolean queries return true as soon as any group
 * reports true, and getTotalImageSize adds up the groups. The printer-writing methods share one
 * result rule: 101 means no group did anything, 0 means at least one group succeeded and none
 * failed, and any other code stops the loop and is returned. After image registration it sleeps
 * for a time based on the image size of the last group that registered successfully.
 */
package com.epson.tmutility.printerSettings.dmd_utility.settings

import com.epson.tmutility.engines.dmd.IDMDEngine

import java.io.Serializable

class DMDSettings : IDMDSettings, Serializable {

    val layoutSettings = LayoutSettings()
    val slideShowSettings = SlideShowSettings()
    val bgFrameSettings = BGFrameSettings()
    val regImgSettings = DMDRegImgSettings()
    val dmdMswSettings = DMDMswSettings()

    /**
     * The order here is the order in which every method visits the groups, so an error code from
     * an earlier group stops later groups from being written.
     */
    private val mSettingsList = arrayOf<IDMDSettings>(layoutSettings, slideShowSettings, bgFrameSettings, regImgSettings, dmdMswSettings)


    ///////////////////////////////////////////////////////////
    // public
    ///////////////////////////////////////////////////////////
    override fun isChangeSettings(): Boolean {
        var result = false

        for (settings in mSettingsList) {
            if (settings.isChangeSettings()) {
                result = true
                break
            }
        }
        return result
    }

    override fun isSaveSettings(): Boolean {
        var result = false

        // The loop stops at the first true, so later groups' isSaveSettings is not called on that
        // pass, even though in LayoutSettings and SlideShowSettings that call can clear a stale
        // flag.
        for (settings in mSettingsList) {
            if (settings.isSaveSettings()) {
                result = true
                break
            }
        }
        return result
    }

    override fun getTotalImageSize(): Int {
        var result = 0

        for (settings in mSettingsList) {
            result += settings.getTotalImageSize()
        }
        return result
    }

    override fun getLastImageSize(): Int {
        return 0
    }

    override fun deleteNVImage(engine: IDMDEngine): Int {
        // 101: nothing was processed, 0: success
        var result = 101

        for (settings in mSettingsList) {
            val err = settings.deleteNVImage(engine)
            // A 101 from a group is skipped over. A 0 turns the overall result to success, and
            // later groups never turn it back to 101.
            if ((0 == err || 101 == err)) {
                if (0 == err) {
                    result = err
                }
                continue
            }
            result = err
            break
        }
        return result
    }

    override fun registrationNVImage(engine: IDMDEngine): Int {
        var sleepTime = 0
        var result = 101
        for (settings in mSettingsList) {
            val err = settings.registrationNVImage(engine)
            if ((0 == err || 101 == err)) {
                if (0 == err) {
                    // Only the size from the last group that returned 0 is kept, and the wait
                    // below still runs when a later group then returns an error.
                    sleepTime = settings.getLastImageSize()
                    result = err
                }
                continue
            }
            result = err
            break
        }

        // wait depending on the size of the last registered image
        if (0 != sleepTime) {
            // This is integer division: a size of 100000 gives 0 and a 1500 ms wait, while a size
            // of 500000 gives 2 and a 3000 ms wait.
            sleepTime /= 204800
            if (0 >= sleepTime) {
                sleepTime = 1500
            }
            else {
                sleepTime *= 1500
            }
            Thread.sleep(sleepTime.toLong())
        }
        return result
    }

    override fun saveCustomizeSettings(engine: IDMDEngine): Int {
        var result = 101

        for (settings in mSettingsList) {
            val err = settings.saveCustomizeSettings(engine)
            if ((0 == err || 101 == err)) {
                if (0 == err) {
                    result = err
                }
                continue
            }
            result = err
            break
        }
        return result
    }

    override fun isSaveUserSettings(): Boolean {
        var result = false

        for (settings in mSettingsList) {
            if (settings.isSaveUserSettings()) {
                result = true
                break
            }
        }
        return result
    }

    override fun saveUserSettings(engine: IDMDEngine): Int {
        var result = 101

        for (settings in mSettingsList) {
            val err = settings.saveUserSettings(engine)
            if ((0 == err || 101 == err)) {
                if (0 == err) {
                    result = err
                }
                continue
            }
            result = err
            break
        }
        return result
    }

    override fun terminate() {
        for (settings in mSettingsList) {
            settings.terminate()
        }
    }
}
