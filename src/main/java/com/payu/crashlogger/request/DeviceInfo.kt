/*
 * Device model, manufacturer and brand; toString labels them Device(...) instead of
 * DeviceInfo(...).
 */
package com.payu.crashlogger.request

data class DeviceInfo(
    val model: String,
    val manufacturer: String,
    val brand: String
) {
    override fun toString(): String {
        return "Device(model=$model, manufacturer=$manufacturer, brand=$brand)"
    }
}
