/*
 * Draws one row with the ad label text and an ad info icon for an ad SDK AdInfo. The label string
 * comes from the SDK's resources and uses the given text style and color, plus an optional dark
 * shadow. Both the label and the icon are hidden from accessibility services. In previews a tinted
 * local drawable stands in for the icon. Otherwise createAdInfoView builds the SDK view, picking
 * the shadowed or the tinted shadowless variant to match withShadow.
 */
package com.samsung.android.app.spage.news.ui.ad.compose

import android.content.Context
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.theme.fontFamily
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import com.samsung.android.mas.ads.AdInfo
import com.samsung.android.mas.ads.utils.ResourceUtils
import com.samsung.android.mas.ads.view.AdInfoView
import com.samsung.android.mas.ads.view.ShadowlessAdInfoView

@Composable
fun AdTextAndInfoIcon(
    nativeAdInfo: AdInfo,
    modifier: Modifier = Modifier,
    withShadow: Boolean = false,
    textStyle: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.fontFamily(),
        letterSpacing = 0.sp
    ),
    textColor: Color = getTemplateColors().textPrimary,
) {
    // The shadow is black at 75% alpha. Its blur radius takes the raw dp value, so the radius is 1
    // pixel and is not scaled by screen density.
    val shadow: Shadow? = if (withShadow) {
        Shadow(
            color = Color.Black.copy(alpha = 0.75f),
            blurRadius = 1.dp.value,
        )
    } else {
        null
    }
    // The row has a fixed height of 30dp, and the label and the 20dp icon are centred vertically
    // inside it.
    Row(
        modifier = modifier.height(30.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ScaleText(
            text = stringResource(ResourceUtils.getStringAdId()),
            modifier = Modifier.semantics { applyEmptyDescription() },
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.copy(
                color = textColor,
                shadow = shadow
            )
        )
        // Both icon branches share this modifier, so the preview image and the SDK view fill the
        // same 20dp box and are both hidden from accessibility.
        val infoModifier = Modifier.size(20.dp).semantics { applyHiddenSemantics() }
        // In inspection mode (preview) a static icon is drawn instead of the ad SDK view
        if (LocalInspectionMode.current) {
            Image(
                painter = painterResource(R.drawable.ic_info),
                contentDescription = null,
                modifier = (infoModifier).padding(1.dp),
                colorFilter = ColorFilter.tint(textColor)
            )
        } else {
            // The view is created again whenever withShadow, textColor or nativeAdInfo changes,
            // so it always matches the current ad and text.
            key(withShadow, textColor, nativeAdInfo) {
                // The factory runs once for each key, and there is no update block. New inputs
                // reach the view only because the surrounding key builds a new one.
                AndroidView(
                    factory = { context ->
                        createAdInfoView(withShadow, textColor, nativeAdInfo, context)
                    },
                    modifier = infoModifier
                )
            }
        }
    }
}

/**
 * invisibleToUser is an experimental Compose API, so this function needs the opt-in.
 */
@OptIn(ExperimentalComposeUiApi::class)
private fun SemanticsPropertyReceiver.applyHiddenSemantics() {
    invisibleToUser()
}

@OptIn(ExperimentalComposeUiApi::class)
private fun SemanticsPropertyReceiver.applyEmptyDescription() {
    contentDescription = ""
    invisibleToUser()
}

/**
 * Only the shadowless view gets a tint, and it uses the text color. AdInfoView keeps its own
 * coloring. Both variants then receive the ad type from nativeAdInfo and are excluded from
 * accessibility at the View level, which matches the hidden semantics on their Compose modifier.
 */
private fun createAdInfoView(
    withShadow: Boolean, textColor: Color, nativeAdInfo: AdInfo, context: Context
) = if (withShadow) {
    AdInfoView(context)
} else {
    ShadowlessAdInfoView(context).apply {
        setTint(textColor.toArgb())
    }
}.apply {
    setAdType(nativeAdInfo)
    setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
}
