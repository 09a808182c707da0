/*
 * Holds a country code and a replaceable list of ServiceInfo entries, extending Rsp.
 */
package com.samsung.android.app.spage.api.tvplus.provisioning

import androidx.annotation.Keep
import com.samsung.android.app.spage.datasource.api.tvplus.Rsp

@Keep
data class ServiceDomainResponse(
    val countryCode: String,
    var serviceInfoList: List<ServiceInfo>
) : Rsp()
