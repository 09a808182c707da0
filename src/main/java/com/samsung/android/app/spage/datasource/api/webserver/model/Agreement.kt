/*
 * Records one agreement by its type and id, with its date kept as a string.
 */
package com.samsung.android.app.spage.datasource.api.webserver.model

import androidx.annotation.Keep

@Keep
data class Agreement(val type: String, val id: String, val date: String)
