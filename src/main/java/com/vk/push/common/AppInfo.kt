/*
 * Value pair of an application package name and a public key string.
 */
package com.vk.push.common

data class AppInfo(val packageName: String, val pubKey: String)
