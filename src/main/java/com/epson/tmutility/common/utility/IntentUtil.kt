/*
 * Reads a Serializable intent extra using the type-checked overload on API 33 and later.
 */
package com.epson.tmutility.common.utility

import android.content.Intent
import android.os.Build

import java.io.Serializable

/**
 * Get serializable object from intent.
 */
fun <T : Serializable> Intent.getSerializable(key: String, m_class: Class<T>): T? = if (Build.VERSION.SDK_INT >= 33) {
    this.getSerializableExtra(key, m_class)
} else {
    // Before API 33, the untyped extra lookup is used and the result is cast to T.
    getSerializableExtra(key) as? T
}
