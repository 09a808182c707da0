/*
 * Holds six mutable strings with no defaults, so every one must be supplied at construction.
 */
package com.samsung.android.app.spage.api.webserver.model

import androidx.annotation.Keep

@Keep
data class NoticeSeverItem(var id:String, var title:String, var status:String, var createdDate:String, var updatedDate:String, var releasedDate:String)
