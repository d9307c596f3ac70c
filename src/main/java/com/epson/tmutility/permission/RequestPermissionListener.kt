/*
 * Callbacks for permission outcomes; every default body is empty, so implementers override only
 * what they need.
 */
package com.epson.tmutility.permission

interface RequestPermissionListener {

    fun didAllowPermission(permission: String) { }

    fun didDenyPermission(permission: String) { }

    fun didRejectPermission(permission: String) { }
}
