/*
 * Carries DMD state between screens as a Serializable intent extra: port type and address, model
 * info, and a DMDSettings instance created with the manager. Setters fill in the state, and
 * getPortInfo copies the port values out.
 */
package com.epson.tmutility.printerSettings.dmd_utility.common

import com.epson.tmutility.printerSettings.dmd_utility.settings.DMDSettings
import java.io.Serializable

class DMDManager : IDMDManager, Serializable {

    private var mDeviceType = 0
    private var mPortAddress: String = ""
    private var mDMDModelInfo: IDMDModelInfo? = null
    private val mDMDSettings = DMDSettings()

    override fun getDMDModelInfo():IDMDModelInfo? {
        return mDMDModelInfo
    }

    override fun getDMDSettings():DMDSettings {
        return mDMDSettings
    }

    fun setDMDModelInfo(modelInfo: IDMDModelInfo?){
        mDMDModelInfo = modelInfo
    }


    override fun getPortInfo(deviceType: IntArray, portAddress: Array<String>) {

        // Callers pass one-element arrays, and only index 0 is written.
        deviceType[0] = mDeviceType
        portAddress[0] = mPortAddress

    }

    fun setPortInfo(deviceType: Int, portAddress: String){
        mDeviceType = deviceType
        mPortAddress = portAddress
    }
}
