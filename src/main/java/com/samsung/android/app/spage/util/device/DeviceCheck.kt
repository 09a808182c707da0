package com.samsung.android.app.spage.util.device

import com.samsung.android.app.spage.common.data.system.datasource.DefaultDeviceInfoSource

/**
 * Whether the device runs the vendor's One UI: the platform gives a One UI version (its
 * `ro.build.version.oneui` property, or the SEP version it falls back to), as
 * DefaultDeviceInfoSource reads it. The TV reminder's notification takes its icon by it.
 */
fun isSamsungOne(): Boolean = DefaultDeviceInfoSource().getOneUIVersion(true) > 0
