/*
 * Holds a followed region's id, name and followed and recommended flags so that Android can pass
 * it through a Parcel. writeToParcel writes id, name and then the two flags as bytes. The Parcel
 * constructor reads them back in that same order, so the two must change together. CREATOR hands
 * each parcel to that constructor.
 */
package com.samsung.android.app.spage.news.ui.following.cover.viewmodel

import android.os.Parcel
import android.os.Parcelable
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionEntity

data class AlreadyFollowed(
    val id: String,
    val name: String,
    var isFollowed: Boolean = true,
    var isRecommended: Boolean = false,
) : Parcelable {

    /**
     * A null string comes back as an empty string, and any nonzero byte reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
    )

    /**
     * The defaults apply here, so isFollowed is true and isRecommended is false.
     */
    constructor(localRegionEntity: LocalRegionEntity) : this(
        localRegionEntity.id,
        localRegionEntity.name,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(name)
            writeByte(if (isFollowed) 1 else 0)
            writeByte(if (isRecommended) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AlreadyFollowed> {
            override fun createFromParcel(parcel: Parcel): AlreadyFollowed {
                return AlreadyFollowed(parcel)
            }

            override fun newArray(size: Int): Array<AlreadyFollowed?> {
                return arrayOfNulls(size)
            }
        }
    }
}
