/*
 * Declares the model-info lookup that fills one-slot output arrays.
 */
package com.epson.tmutility.printersettings.dmdutility.common

interface IDMDModelInfo {
    fun getString(key: String, value: Array<String>, opt: Array<String>?): Boolean
}
