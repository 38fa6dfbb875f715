/*
 * OS name, version and kernel version; toString labels them Os(...) instead of OsInfo(...).
 */
package com.payu.crashlogger.request

data class OsInfo(
    val name: String,
    val version: String,
    val kernel_version: String
) {
    override fun toString(): String {
        return "Os(name=$name, version=$version, kernel_version=$kernel_version)"
    }
}
