/*
 * Pairs a service name with its domain; @Keep keeps the class through code shrinking.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.provisioning

import androidx.annotation.Keep

@Keep
data class ServiceInfo(val serviceName: String, val serviceDomain: String)
