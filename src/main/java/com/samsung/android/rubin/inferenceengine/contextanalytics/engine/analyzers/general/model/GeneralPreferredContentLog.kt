/*
 * Stores a label with its feature strings and a timestamp as a log entry that can be written to
 * and rebuilt from an Android Parcel; writeToParcel and the nested Creator, exposed as CREATOR,
 * must agree on field order.
 */
package com.samsung.android.rubin.inferenceengine.contextanalytics.engine.analyzers.general.model

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.rubin.inferenceengine.contextanalytics.models.logger.TimestampedLogBase

data class GeneralPreferredContentLog(
    val label: String,
    val featureList: List<String>,
    private val timestamp: Long
) : TimestampedLogBase(timestamp), Parcelable {

    /**
     * Starts with an empty, mutable ArrayList as the feature list.
     */
    constructor(label: String, time: Long) : this(label, ArrayList(), time)

    /**
     * Writes label, featureList and timestamp in this order; createFromParcel reads them back in
     * the same order, or the fields shift.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(label)
            writeStringList(featureList)
            writeLong(timestamp)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<GeneralPreferredContentLog> {
        override fun createFromParcel(parcel: Parcel): GeneralPreferredContentLog {
            // The cast throws if the parcel holds a null string here.
            val label = parcel.readString() as String
            @Suppress("UNCHECKED_CAST")
            val featureList = parcel.createStringArrayList() as List<String>
            val timestamp = parcel.readLong()

            return GeneralPreferredContentLog(
                label = label,
                featureList = featureList,
                timestamp = timestamp
            )
        }

        override fun newArray(size: Int): Array<GeneralPreferredContentLog?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeneralPreferredContentLog> = Creator()
    }
}
