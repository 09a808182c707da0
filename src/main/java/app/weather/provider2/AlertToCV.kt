/*
 * Stores a list of alerts under one weather key as a single applyBatch of inserts on the alert
 * path, using the same column names that AlertCursorReader reads back.
 */
package app.weather.provider2

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentValues
import android.util.Log
import model.Alert
import app.weather.provider.ContentUriBuilder

class AlertToCV(private val contentUri: ContentUriBuilder, private val cr: ContentResolver) {

    /**
     * Null entries are skipped, and an empty or all-null list still calls applyBatch with no
     * operations; every row is stamped with the key argument.
     */
    fun insertAlerts(key: String, alerts: MutableList<Alert?>) {
        try {
            val contentProviderOperations = ArrayList<ContentProviderOperation>()
            val uriBuilder = contentUri.buildSettingsUri().appendPath("alert")
            val uri = uriBuilder.build()
            for (alert in alerts) {
                alert?.let {
                    val values = toContentValues(it, key)
                    contentProviderOperations.add(ContentProviderOperation
                            .newInsert(uri)
                            .withValues(values)
                            .build())
                }
            }

            // applyBatch takes the authority on its own; if the built URI has none, nothing is
            // written.
            uri.authority?.let {
                cr.applyBatch(it, contentProviderOperations)
            }
        } catch (e: Throwable) {
            // Any failure, including one from applyBatch, is only logged, so the caller cannot
            // tell whether rows were written.
            Log.e("AlertToCV", e.localizedMessage)
        }
    }

    companion object {

        private fun toContentValues(alert: Alert, key: String): ContentValues {
            val values = ContentValues()
            values.put("COL_WEATHER_KEY", key)
            values.put("COL_ALERT_DETAIL_KEY", alert.detailKey)
            values.put("COL_ALERT_DESCRIPTION", alert.description)
            values.put("COL_ALERT_SEVERITY_CODE", alert.severityCode)
            values.put("COL_ALERT_EXPIRE_TIME", alert.expireTime)
            values.put("COL_ALERT_ISSUE_TIME", alert.issueTime)
            values.put("COL_ALERT_ISSUE_TIMEZONE", alert.issueTimezone)
            values.put("COL_ALERT_LINK_URL", alert.linkUrl)
            return values
        }
    }
}
