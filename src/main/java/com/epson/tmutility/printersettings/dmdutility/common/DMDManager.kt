/*
 * Holds the DMD model info and the DMDSettings shared by DMD screens, and is Serializable so it
 * can travel in Intent extras; the settings object is created once and never replaced, while the
 * model info may stay null.
 */
package com.epson.tmutility.printersettings.dmdutility.common

import com.epson.tmutility.printersettings.dmdutility.settings.DMDSettings
import java.io.Serializable

class DMDManager : IDMDManager, Serializable {
    private var mDMDModelInfo: IDMDModelInfo? = null
    private val mDMDSettings: DMDSettings = DMDSettings()

    override fun getDMDModelInfo(): IDMDModelInfo? {
        return mDMDModelInfo
    }

    override fun getDMDSettings(): DMDSettings {
        return mDMDSettings
    }

    fun setDMDModelInfo(modelInfo: IDMDModelInfo?) {
        mDMDModelInfo = modelInfo
    }
}
