package iux.color.system.color_extractor

import iux.color.system.color_extractor.ColorExtractor.Swatch
import iux.color.system.color_extractor.ThemeDetector.UiColorType
import org.junit.Assert.assertEquals
import org.junit.Test

class ThemeDetectorTest {
    @Test
    fun greyTopColourFallsBackToAChromaticSwatchOrAPresetTheme() {
        val chromatic = ThemeDetector.detectTheme(IntArray(0), arrayOf(Swatch(0xff808080.toInt(), 0.7f, true), Swatch(0xff2040c0.toInt(), 0.2f, false)))
        assertEquals(-1, chromatic.themeIndex)
        assertEquals(0xff2040c0.toInt(), chromatic.seedColor)

        val brightGreys = ThemeDetector.detectTheme(IntArray(0), arrayOf(Swatch(0xffe6e6e6.toInt(), 0.6f, true), Swatch(0xff333333.toInt(), 0.3f, true)))
        assertEquals(0, brightGreys.themeIndex)
        assertEquals(UiColorType.UI_COLOR_TYPE_DARK, brightGreys.colorType)

        val darkGreys = ThemeDetector.detectTheme(IntArray(0), arrayOf(Swatch(0xff333333.toInt(), 0.6f, true), Swatch(0xff1a1a1a.toInt(), 0.3f, true)))
        assertEquals(1, darkGreys.themeIndex)
        assertEquals(UiColorType.UI_COLOR_TYPE_LIGHT, darkGreys.colorType)
    }
}
