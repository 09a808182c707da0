/*
 * Prefixes a message with two spaces per indent level, e.g. level 2 gives four leading spaces, and
 * exposes this through several aliases and top-level String extensions. Level 0 returns the
 * message unchanged, and a negative level makes repeat throw.
 */
package com.samsung.android.app.spage.common.util.debug

internal object LogUtils2 {
    val DEBUG = false

    /**
     * @return DEBUG 스위치 값
     */
    fun isDebug(): Boolean = DEBUG

    @JvmStatic
    fun indent(message: String, level: Int = 0): String {
        val indentStr = "  ".repeat(level)

        return indentStr + message
    }

    @JvmStatic
    fun format(message: String, level: Int): String = indent(message, level)

    @JvmStatic
    fun formatMessage(message: String, level: Int): String = indent(message, level)
}

fun String.indent(level: Int = 0): String = LogUtils2.indent(this, level)

fun String.toLogString(level: Int = 0): String = LogUtils2.indent(this, level)

@JvmName("indentMessage")
fun indent(message: String, level: Int): String = LogUtils2.indent(message, level)

/**
 * This delegates to LogUtils, not LogUtils2.
 */
fun String.separator(): String = LogUtils.separator(this)
