/*
 * Builds a system font family named "sec" once, when the object is first used.
 * createFontFamilyImpl invokes GenericFontFamily's constructor that takes two strings and casts
 * the result to SystemFontFamily.
 */
package com.samsung.android.app.spage.news.ui.compose.theme

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.text.font.SystemFontFamily

object SecFontFamilyFactory {
    val secFontFamily: FontFamily = createFontFamilyImpl("sec", "sec")

    // The font family is created through reflection
    fun createFontFamilyImpl(name: String, fontName: String): SystemFontFamily {
        return GenericFontFamily::class.java.getConstructor(String::class.java, String::class.java)
            .newInstance(name, fontName) as SystemFontFamily
    }
}
