/*
 * Sets the contract that each display settings group and their aggregate follow: change and save
 * flags, image sizes, and engine operations that return an integer code, where 0 marks success.
 */
package com.epson.tmutility.printersettings.dmdutility.settings

import com.epson.tmutility.engine.customerdisplay.IDMDEngine

interface IDMDSettings {

    val lastImageSize: Int
    val totalImageSize: Int

    val isChangeSettings: Boolean
    val isSaveSettings: Boolean
    val isSaveUserSettings: Boolean
    fun deleteNVImage(engine: IDMDEngine): Int
    fun registrationNVImage(engine: IDMDEngine): Int
    fun saveCustomizeSettings(engine: IDMDEngine): Int
    fun saveUserSettings(engine: IDMDEngine): Int
    fun terminate()
}
