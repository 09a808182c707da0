/*
 * Closed set of consent regimes: none, GCF or TCF, the last two with an optional country code.
 * toString gives short forms such as "TCF(cc=null)".
 */
package com.samsung.android.app.spage.news.domain.adservice.entity

sealed class ConsentRegulation {
    object NoRegulation : ConsentRegulation()

    data class GcfRegulation(
        val cc: String?,
    ) : ConsentRegulation() {
        override fun toString(): String = "GCF(cc=$cc)"
    }

    data class TcfRegulation(
        val cc: String?,
    ) : ConsentRegulation() {
        override fun toString(): String = "TCF(cc=$cc)"
    }
}
