package com.samsung.sesl.compose.component.tokens

/** Keys of the colours in [AlertDialogTokens]. */
enum class AlertDialogTokenKey : DesignTokens { TitleTextColor, MessageTextColor, ButtonTextColor }

/** Keys of the colours in [AppBarTokens]. */
enum class AppBarTokenKey : DesignTokens {
    TopAppBarBackgroundColor, TopAppBarTitleTextColor, TopAppBarSubTitleTextColor, TopAppBarMenuTextColor,
    TopExtendedAppBarSubTitleTextColor
}

/** Keys of the colours in [ListTokens]. */
enum class ListTokenKey : DesignTokens { ScrollbarThumbActivate, ScrollbarThumbInActivate }

/** Keys of the colours in [PopupTokens]. */
enum class PopupTokenKey : DesignTokens { BackgroundColor }

/** Keys of the colours in [SliderTokens]. */
enum class SliderTokenKey : DesignTokens {
    ThumbFillColor, ActivateThumbStrokeColor, InactiveThumbStrokeColor, ActivateTrackColor, InactivateTrackColor,
    OverlapActivateColor, OverlapInactiveColor, LevelTackColor, ActivateTickColor, InactiveTickColor
}

/** Keys of the colours in [SpinnerTokens]. */
enum class SpinnerTokenKey : DesignTokens { ItemTextColorNormal, IconColorDefault }

/** Keys of the colours in [SeslSwitchTokens]. */
enum class SwitchToken : DesignTokens { TrackOnColor, TrackOffColor, ThumbOnColor, ThumbOffColor }

/** Keys of the colours in [SeslTabTokens]. */
enum class TabToken : DesignTokens {
    TextColor, SelectedTextColor, SubtabTextColor, SubtabSelectedTextColor, SubtabTwoLineTextColor,
    SubtabTwoLineSelectedTextColor, SubtabTwoLineSubTextColor, SubtabTwoLineSubSelectedTextColor
}
