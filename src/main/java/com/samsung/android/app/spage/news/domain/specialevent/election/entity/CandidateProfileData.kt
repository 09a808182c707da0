/*
 * Represents one election candidate profile that is read from JSON and shown as an item in a
 * section. The JSON key "candidateId" fills profileId, and profileId is also the default itemId.
 * The section metadata is fixed to the candidate-profile type, and the other item fields are empty
 * strings. writeToParcel and ParcelCreator pass the fields across processes, so both must list
 * them in the same order.
 */
package com.samsung.android.app.spage.news.domain.specialevent.election.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionType

/**
 * Keeps the class and its field names from being removed or renamed by code shrinking, because
 * JSON deserialization matches fields by reflection.
 */
@Keep
data class CandidateProfileData(
    @SerializedName("candidateId")
    val profileId: String,
    val name: String,
    val fullName: String,
    val profileImageUrl: String,
    val disclaimer: String?,
    val disclaimerLink: String?,
    val textColorCode: String?,
    val bgColorCode: String?,
    val party: String,
    val profile: String,
    val age: String?,
    val homeState: String?,
    val positionsHeld: List<String>?,
    val lastModifiedTime: String,
    override val sectionId: String,
    override val sectionName: String,
    override var slotPosition: Int = -1,
    override val itemId: String = profileId,
    override val itemPosition: Int,
    override val urecaIds: UrecaIds = UrecaIds(),
) : SectionItem2(), Parcelable {

    override val sectionType: SectionType = SectionType.CandidateProfile

    override val slotTitle: String = sectionName

    /**
     * Property initializers run in declaration order, so sectionType must stay above this line;
     * otherwise key() would be called on an uninitialized value.
     */
    override val slotType: String = sectionType.key()

    override val itemProgramId: String = ""

    override val itemProgramTitle: String = ""

    override val itemTitle: String = ""

    override val itemType: String = ""

    override val itemPublisher: String = ""

    override val categoryId: String = ""

    /**
     * Falls back when one name is missing: fullName "" with name "Lee" gives "Lee"; if both are
     * empty, the result is empty.
     */
    val displayFullName: String get() = if (fullName.isNullOrEmpty()) name else fullName
    val displayName: String get() = if (name.isNullOrEmpty()) fullName else name

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in constructor order so the creator can read them back by position; nullable
     * strings and positionsHeld may be null here.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(profileId)
        dest.writeString(name)
        dest.writeString(fullName)
        dest.writeString(profileImageUrl)
        dest.writeString(disclaimer)
        dest.writeString(disclaimerLink)
        dest.writeString(textColorCode)
        dest.writeString(bgColorCode)
        dest.writeString(party)
        dest.writeString(profile)
        dest.writeString(age)
        dest.writeString(homeState)
        dest.writeStringList(positionsHeld)
        dest.writeString(lastModifiedTime)
        dest.writeString(sectionId)
        dest.writeString(sectionName)
        dest.writeInt(slotPosition)
        dest.writeString(itemId ?: profileId)
        dest.writeInt(itemPosition)
    }

    class ParcelCreator : Parcelable.Creator<CandidateProfileData> {
        /**
         * Arguments are positional, so reordering the constructor or the writes breaks the
         * mapping; each !! throws if a required string comes back null.
         */
        override fun createFromParcel(parcel: Parcel): CandidateProfileData {
            // urecaIds is not written to the parcel, so the default is used here.
            return CandidateProfileData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        /**
         * Returns an array of the requested size, with every slot null.
         */
        override fun newArray(size: Int): Array<CandidateProfileData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which the Android Parcelable framework looks up by
         * that exact name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CandidateProfileData> = ParcelCreator()
    }
}
