/*
 * Reads the flags for special device modes. Two are secure settings that count only when set to
 * exactly 1, and a missing one reads as 0. The other two are a product-code character test and a
 * sales-code test, and the repository ORs all four in isSpecialDevice.
 */
package com.samsung.android.app.spage.common.data.system.datasource

import android.content.Context
import android.os.SemSystemProperties
import android.provider.Settings

internal class DeviceModeChecker(private val context: Context) {
    fun hasSpecialProductCode(): Boolean {
        // True when the 11th character of ril.product_code is '8' or '9'.
        val productCode: String = SemSystemProperties.get("ril.product_code", "")
        return (productCode.length >= 11) && (productCode[10] == '8' || productCode[10] == '9')
    }

    fun isWwCsc(csc: String): Boolean {
        // Three codes match exactly, and any other code counts if it contains WW,
        // case-sensitively; for example XXWWYY is true.
        return when (csc) {
            "FOP",
            "LDU",
            "PAP"
                -> true

            else -> csc.contains("WW")
        }
    }

    fun isShopDemo(): Boolean {
        return Settings.Secure.getInt(
            context.contentResolver,
            "shopdemo",
            0
        ) == 1
    }

    fun isVerizonStoreDemo(): Boolean {
        return Settings.Secure.getInt(
            context.contentResolver,
            "verizonwireless_store_demo_mode",
            0
        ) == 1
    }
}
