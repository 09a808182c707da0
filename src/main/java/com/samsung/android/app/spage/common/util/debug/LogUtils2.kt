package com.samsung.android.app.spage.common.util.debug

internal object LogUtils2 {
    val DEBUG = false

    /**
     * @return DEBUG 스위치 값
     */
    fun isDebug(): Boolean = DEBUG

    /**
     * Uses two spaces per level, so level 0 returns the string unchanged. A negative level makes
     * repeat throw.
     */
    @JvmStatic
    fun String.indent(level: Int): String {
        val indentStr = "  ".repeat(level)

        return indentStr + this
    }
}
