/*
 * Reads a Serializable from a Bundle using the type-checked overload on API 33 and later.
 */
package com.epson.tmutility.common.utility

import android.os.Build
import android.os.Bundle

import java.io.Serializable

/**
 * Get serializable object from bundle.
 */
fun <T: Serializable> Bundle.getSerializable2(key: String, m_class: Class<T>): T? = if (Build.VERSION.SDK_INT >= 33) {
    this.getSerializable(key, m_class)
} else {
    // Before API 33, the untyped lookup is used and the result is cast to T.
    getSerializable(key) as? T
}
