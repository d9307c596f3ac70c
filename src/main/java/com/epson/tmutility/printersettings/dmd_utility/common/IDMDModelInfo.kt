/*
 * Declares one lookup that takes a key, a value array and options and returns a Boolean.
 */
package com.epson.tmutility.printerSettings.dmd_utility.common

/**
 * IDMDModelInfo
 */
interface IDMDModelInfo {
    fun getString(key : String?,
                  value:Array<String?>?,
                  opt:Array<String>?): Boolean
}
