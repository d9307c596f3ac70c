/*
 * Callbacks reporting a permission request's outcome; each defaults to doing nothing.
 */
package com.epson.tmutility.common.permission

interface RequestPermissionListener {
    fun didAllowPermission(permission: String) {}
    fun didDenyPermission(permission: String) {}
    fun didRejectPermission(permission: String) {}
}
