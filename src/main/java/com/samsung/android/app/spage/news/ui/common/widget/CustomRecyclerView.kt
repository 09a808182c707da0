/*
 * Saves a view's state into a Parcel and rebuilds it from one. The state is a checked flag,
 * per-position checked states, a map from long keys to counts, and an anchor id, always written in
 * one fixed order. The reading constructor and writeToParcel must stay in step: a field moved in
 * one and not the other shifts every value after it.
 */
package com.samsung.android.app.spage.news.ui.common.widget

import android.os.Parcel
import android.os.Parcelable
import android.util.LongSparseArray
import android.util.SparseBooleanArray
import androidx.customview.view.AbsSavedState

open class CustomRecyclerView {
    class SavedState : AbsSavedState {
        var checkedStates: SparseBooleanArray? = null
        /**
         * Written as a count followed by that many key/value pairs. It is restored as null when
         * the count is zero, so an empty map comes back as null.
         */
        var itemCounts: LongSparseArray<Int>? = null
        var checked = false
        var anchorId: Long = 0

        /**
         * Constructor used when reading from a parcel. Reads the state of the superclass.
         *
         * @param source parcel to read from
         * @param loader ClassLoader to use for reading
         */
        private constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
            // Fields are read in the exact order writeToParcel writes them: the flag byte, the
            // checked states, the pair count, the pairs, then the anchor id.
            checked = source.readByte().toInt() != 0
            checkedStates = source.readSparseBooleanArray()
            val N = source.readInt()
            if (N > 0) {
                itemCounts = LongSparseArray()
                for (i in 0 until N) {
                    itemCounts?.put(source.readLong(), source.readInt())
                }
            }
            anchorId = source.readLong()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeByte((if (checked) 1 else 0).toByte())
            dest.writeSparseBooleanArray(checkedStates)
            // A null map writes a count of 0 and no pairs. For example, the map {7→3} writes 1,
            // then 7L, then 3.
            val N = itemCounts?.size() ?: 0
            dest.writeInt(N)
            itemCounts?.let {
                for (i in 0 until N) {
                    dest.writeLong(it.keyAt(i))
                    dest.writeInt(it.valueAt(i))
                }
            }

            dest.writeLong(anchorId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    // This overload passes no loader; the other overload forwards the one it is
                    // given.
                    return SavedState(source, null)
                }

                override fun createFromParcel(source: Parcel, loader: ClassLoader?): SavedState {
                    return SavedState(source, loader)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
