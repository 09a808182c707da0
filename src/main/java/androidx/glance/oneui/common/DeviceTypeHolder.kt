package androidx.glance.oneui.common

import android.content.Context

/**
 * Non-fold results are reused on later calls, even when a different context is passed.
 */
class DeviceTypeHolder(private val type: FormFactor) {
    companion object {
        private var instance: DeviceTypeHolder? = null
        fun getDeviceType(context: Context): FormFactor {
            // Fold types are detected again on every call; other types are cached
            if (instance == null || instance!!.type == FormFactor.FoldSub || instance!!.type == FormFactor.FoldMain) {
                instance = DeviceTypeHolder(DisplayUtils.getDeviceType(context))
            }
            return instance!!.type
        }
    }
}
