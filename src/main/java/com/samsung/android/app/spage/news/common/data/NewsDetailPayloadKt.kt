/*
 * Copies a NewsDetailPayload into a cursor row, URI query parameters or intent extras. Each writer
 * walks payloadKeys in order and reads values through getValue. An invalid payload is logged but
 * still written in full, so callers get no failure signal.
 */
package com.samsung.android.app.spage.news.common.data

import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.util.Log
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkKey
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2

/**
 * Values are added by column name, one per key in payloadKeys order, and null optional fields are
 * added as null rather than skipped.
 */
fun MatrixCursor.RowBuilder.addToRow(payload: NewsDetailPayload) {
    if (!payload.isValid()) {
        Log.e("NewsDetailPayload", "payload is not valid $payload")
    }
    payloadKeys.forEach { add(it, payload.getValue(it)) }
}

fun Uri.Builder.appendToUri(payload: NewsDetailPayload): Uri.Builder {
    if (!payload.isValid()) {
        Log.e("NewsDetailPayload", "payload is not valid $payload")
    }
    // Null values are skipped, so the query holds only present fields, while empty strings are
    // still appended as empty parameters.
    payloadKeys.forEach { key -> payload.getValue(key)?.let { appendQueryParameter(key, it) } }
    return this
}

fun Intent.putInIntent(payload: NewsDetailPayload) {
    if (!payload.isValid()) {
        Log.e("NewsDetailPayload", "payload is not valid $payload")
    }
    // Unlike appendToUri, null values are put as extras too, so every key exists in the intent
    // even when its value is null.
    payloadKeys.forEach { putExtra(it, payload.getValue(it)) }
}

/**
 * This is the fixed key order shared by all three writers. It lists exactly the fourteen keys
 * getValue handles, so no lookup falls into its unknown-key branch.
 */
val payloadKeys = arrayOf(
    DeepLinkKey.NewsUrl.key,
    DeepLinkKey.NewsId.key,
    DeepLinkKey.PublisherId.key,
    DeepLinkKey.PublisherName.key,
    DeepLinkKey.PublisherLogo.key,
    DeepLinkKey.ThemeColor.key,
    DeepLinkParam2.Referrer.key,
    DeepLinkKey.NewsTitle.key,
    DeepLinkKey.RssUrl.key,
    DeepLinkKey.NewsImage.key,
    DeepLinkKey.PublishedTime.key,
    DeepLinkKey.Edition.key,
    DeepLinkKey.SectionType.key,
    DeepLinkKey.CategoryId.key
)
