/*
 * Plain holder of device and app details, where isDeviceRegistered starts true and
 * isDeviceDetailUpdated starts false.
 */
package com.telmelia.android.models

class DeviceInfo {
    var authKey: String = ""
    var appVersion: Int = 0
    var deviceSDkVersion: Int = 0
    var deviceVersion: String = ""
    var isDeviceRegistered = true
    var isDeviceDetailUpdated: Boolean = false
}
