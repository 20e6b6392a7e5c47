package com.solvivo.paymentlinks.models

/**
 * Model for device info
 * @property deviceId device id value
 * @property deviceModel Name of device model
 * @property deviceManufacturer Name of manufacturer
 * @property platform Platform name
 * @property platformVersion Platform version
 * @property screenInfoModel screen info
 */
data class DeviceInfoModel(
    var deviceId: String,
    val deviceModel: String,
    val deviceManufacturer: String,
    val platform: String,
    val platformVersion: String,
    val screenInfoModel: ScreenInfoModel,
)
