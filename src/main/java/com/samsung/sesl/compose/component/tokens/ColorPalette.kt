package com.samsung.sesl.compose.component.tokens

import androidx.compose.ui.graphics.Color

/**
 * Field names do not follow declaration order, and several entries share a value, so equal colors
 * cannot be told apart by comparison. Each field is set once when the class initializes.
 */
object ColorPalette {

    val palette23 = Color(0xFF5A5A5D)
    val palette31 = Color(0xFFE9E9EC)
    val palette33 = Color(0xFFDEDEE1)
    val palette47 = Color(0xFFA3A3A7)
    /**
     * palette37 and palette17 both use 4278255874L.
     */
    val palette37 = Color(0xFF010102)
    val palette48 = Color(0xFF99999E)
    val palette21 = Color(0xFF3A3A3D)
    val palette25 = Color(0xFF77777A)
    val palette27 = Color(0xFFFCFCFF)
    val palette44 = Color(0xFFEAEAEB)
    val palette41 = Color(0xFF848487)
    val palette43 = Color(0xFFFAFAFF)
    val palette39 = Color(0xFF4D4D52)
    val palette01 = Color(0xFF387AFF)
    /**
     * palette02 and palette04 both use 4281823198L.
     */
    val palette02 = Color(0xFF376FDE)
    /**
     * palette03 and palette05 pass the same argument, 4283928575L, but editing one does not change
     * the other.
     */
    val palette03 = Color(0xFF578FFF)
    val palette05 = Color(0xFF578FFF)
    val palette06 = Color(0xFFFAFAFA)
    /**
     * palette07 (4280624421L) and palette38 (4280624424L) differ by only 3. They are separate
     * entries despite looking alike.
     */
    val palette07 = Color(0xFF252525)
    /**
     * palette08 and palette10 share 4292427318L, and palette11 and palette13 share 4279347295L.
     */
    val palette08 = Color(0xFFD93E36)
    val palette09 = Color(0xFFFC6C65)
    val palette10 = Color(0xFFD93E36)
    val palette11 = Color(0xFF11A85F)
    val palette12 = Color(0xFF58DB9C)
    val palette13 = Color(0xFF11A85F)
    val palette45 = Color(0xFFCCCCCE)
    val palette15 = Color(0xFFFC864C)
    val palette34 = Color(0xFFC9C9CC)
    val palette17 = Color(0xFF010102)
    val palette19 = Color(0xFF17171A)
    val palette29 = Color(0xFFF1F1F3)
    val palette35 = Color(0xFFA6A6A9)
    val palette42 = Color(0xFF929295)
    /**
     * palette36 and palette26 share 4287466896L.
     */
    val palette36 = Color(0xFF8D8D90)
    val palette24 = Color(0xFF69696C)
    val palette30 = Color(0xFFEEEEF0)
    val palette18 = Color(0xFF101013)
    val palette46 = Color(0xFFB7B7BB)
    val palette32 = Color(0xFFE4E4E7)
    val palette38 = Color(0xFF252528)
    val palette20 = Color(0xFF2D2D30)
    val palette26 = Color(0xFF8D8D90)
    val palette40 = Color(0xFF636368)
    val palette28 = Color(0xFFF6F6F8)
    /**
     * palette16 and palette14 share 4293286679L.
     */
    val palette16 = Color(0xFFE65B17)
    val palette04 = Color(0xFF376FDE)
    val palette22 = Color(0xFF47474A)
    val palette14 = Color(0xFFE65B17)

    // The roles SeslColorSchemeDefaults reads, taken from the palette above.
    val primary = palette01
    val mainTextLight = palette37
    val subTextLight = palette40
    val pointTextLight = palette01
    val mainTextDark = palette43
    val subTextDark = palette42
    val pointTextDark = palette05
}
