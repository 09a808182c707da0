/*
 * Builds the expanded and collapsed layouts of a collapsing toolbar as ConstraintSets parsed from
 * JSON5 text, with measured numbers spliced into that text. Both methods read the current view,
 * the configuration and the toolbar dimension theme through the Composer, so they must run inside
 * composition, and each wraps its work in a replace group with optional tracing. The two sets name
 * the same elements: three guidelines, a background, several title variants, a subtitle, a center
 * image and its gradation, a button row, a back button and content. They differ in where the
 * moving guideline sits, in title scale and width, and in which elements are visible.
 */
package com.samsung.android.app.spage.news.ui.toolbar.compose;

import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.res.PrimitiveResources_androidKt;
import androidx.constraintlayout.compose.ConstraintLayoutKt;
import androidx.constraintlayout.compose.ConstraintSet;

import com.samsung.android.app.spage.DimenResourceIds;
import com.samsung.android.app.spage.news.ui.toolbar.theme.CustomCollapsingToolbarThemeKtKt;
import com.samsung.android.app.spage.news.ui.toolbar.util.StatusBarColors;

/**
 * Stateless; callers use INSTANCE, and every result depends only on the arguments and on
 * composition locals read through the Composer.
 */
public final class CustomCollapsingToolbarConstraints {
    /**
     * Expanded layout: the moving bottom guideline sits near the toolbar's maximum height, titles
     * stay at full scale above it, and the subtitle, center image and gradation are visible.
     */
    public final ConstraintSet expandedConstraintSet(Composer $composer, int $changed) {
        // This group start and the endReplaceGroup before the return must stay paired. An early
        // return added between them would leave the group open.
        $composer.startReplaceGroup(-2045560460);
        // Tracing calls run only while a composition trace is active, and each start is matched by
        // traceEventEnd just before the group ends.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2045560460, $changed, -1, "com.samsung.android.app.spage.news.ui.toolbar.compose.CustomCollapsingToolbarConstraints.expandedConstraintSet (CustomCollapsingToolbarConstraints.kt:55)");
        }
        // The view read from LocalView is used only for the status-bar inset check below.
        View view = $composer.consume(AndroidCompositionLocals_androidKt.getLocalView());
        StatusBarColors statusBarColors = StatusBarColors.INSTANCE;
        int statusBarOffset;
        // With a status-bar inset, the vertical positions are used as themed. Without one, 24 is
        // taken off each, so a fixed top of 80 becomes 56.
        if (statusBarColors.hasStatusBarInset(view)) {
            statusBarOffset = 0;
        } else {
            statusBarOffset = 24;
        }
        // The fixed top and bottom guidelines come from the theme's top guideline start and
        // minimum height, each shifted by the inset offset.
        int fixedTop = CustomCollapsingToolbarThemeKtKt.getCustomCollapsingToolbarDimens($composer, 0).getHeightDimens().getFixedTopGuideLineBegin() - statusBarOffset;
        int fixedBottom = CustomCollapsingToolbarThemeKtKt.getCustomCollapsingToolbarDimens($composer, 0).getHeightDimens().getMinHeight() - statusBarOffset;
        // The moving guideline is capped at screen height plus 24. With a maximum of 300 and
        // screenHeightDp 250, min(300, 274) is 274, which becomes 250 without an inset. The same
        // value sets the background height, so the background and the guideline always match.
        int movingBottom = Math.min(CustomCollapsingToolbarThemeKtKt.getCustomCollapsingToolbarDimens($composer, 0).getHeightDimens().getMaxHeight(), $composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration()).screenHeightDp + 24) - statusBarOffset;
        // Both button margins are 4 less than themed. The collapsed set takes the same 4 off the
        // button row only when it writes the row's entry.
        int backButtonStart = CustomCollapsingToolbarThemeKtKt.getCustomCollapsingToolbarDimens($composer, 0).getMarginDimens().getBackButtonStartMargin() - 4;
        int buttonRowEnd = CustomCollapsingToolbarThemeKtKt.getCustomCollapsingToolbarDimens($composer, 0).getMarginDimens().getMoreButtonEndMargin() - 4;
        // Title start and end margins are used unchanged on both sides of every title variant in
        // this set.
        int titleStart = CustomCollapsingToolbarThemeKtKt.getCustomCollapsingToolbarDimens($composer, 0).getMarginDimens().getTitleStartMargin();
        int titleEnd = CustomCollapsingToolbarThemeKtKt.getCustomCollapsingToolbarDimens($composer, 0).getMarginDimens().getTitleEndMargin();
        Object mainTitleWidth = CustomCollapsingToolbarThemeKtKt.getCustomCollapsingToolbarDimens($composer, 0).getMarginDimens().getTitleWidth();
        // A null title width falls back to the quoted text "spread". A non-null value is spliced
        // in through its toString, so whatever text it produces goes into the JSON5 as is, and
        // this fallback therefore carries its own quotes.
        if (mainTitleWidth == null) {
            mainTitleWidth = "\"spread\"";
        }
        // Titles, subtitle and image hang from the moving guideline: one-line titles sit 20 above
        // it, the image title 25, the subtitle 24, the main title 6 above the subtitle, and the
        // gradation runs from 24 above the main title down to the guideline. The button row and
        // back button sit between the two fixed guidelines, and content fills the space from the
        // moving guideline to the parent's bottom.
        ConstraintSet rVarA = ConstraintLayoutKt.ConstraintSet(" {\n            fixed_top_guideline: {\n                width: \"spread\",\n                start: ['parent', 'start'],\n                end: ['parent', 'end'],\n                top: ['parent', 'top', "
                + fixedTop
                + "],\n            },\n            fixed_bottom_guideline: {\n                width: \"spread\",\n                start: ['parent', 'start'],\n                end: ['parent', 'end'],\n                top: ['parent', 'top', "
                + fixedBottom
                + "],\n            },\n            moving_bottom_guideline: {\n                width: \"spread\",\n                start: ['parent', 'start'],\n                end: ['parent', 'end'],\n                top: ['parent', 'top', "
                + movingBottom
                + "],\n            },\n            background: {\n                width: 'spread',\n                height: "
                + movingBottom
                + "\n                start: ['parent', 'start'],\n                end: ['parent', 'end'],\n                top: ['parent', 'top'],\n            },\n            one_line_title: {\n                width: \"spread\",\n                start: ['parent', 'start', "
                + titleStart + "],\n                end: ['parent', 'end', " + titleEnd
                + "],\n                bottom: ['moving_bottom_guideline', 'top', 20],\n                scaleX: 1.0,\n                scaleY: 1.0,\n                pivotX: 0.0,\n                pivotY: 0.5,\n            },\n            one_line_title_in_followable_page: {\n                width: \"spread\",\n                start: ['parent', 'start', "
                + titleStart + "],\n                end: ['parent', 'end', " + titleEnd
                + "],\n                bottom: ['moving_bottom_guideline', 'top', 20],\n                scaleX: 1.0,\n                scaleY: 1.0,\n                pivotX: 0.0,\n                pivotY: 0.5,\n            },\n            one_line_centered_title: {\n                width: \"wrap\",\n                start: ['parent', 'start', "
                + titleStart + "],\n                end: ['parent', 'end', " + titleEnd
                + "],\n                bottom: ['moving_bottom_guideline', 'top', 20],\n                scaleX: 1.0,\n                scaleY: 1.0,\n                pivotX: 0.0,\n                pivotY: 0.5,\n            },\n            two_line_title: {\n                width: \"spread\",\n                height: 60,\n                start: ['parent', 'start', "
                + titleStart + "],\n                end: ['parent', 'end', " + titleEnd
                + "],\n                bottom: ['moving_bottom_guideline', 'top'],\n                scaleX: 1.0,\n                scaleY: 1.0,\n                pivotX: 0.0,\n                pivotY: 0.5,\n            },\n            image_title: {\n                width: \"spread\",\n                start: ['parent', 'start', "
                + titleStart + "],\n                end: ['parent', 'end', " + titleEnd
                + "],\n                bottom: ['moving_bottom_guideline', 'top', 25],\n            },\n            main_title: {\n                width: "
                + mainTitleWidth + ",\n                height: \"wrap\",\n                start: ['parent', 'start', " + titleStart
                + "],\n                end: ['parent', 'end', " + titleEnd
                + "],\n                bottom: ['subtitle', 'top', 6],\n                scaleX: 1.0,\n                scaleY: 1.0,\n                pivotX: 0.0,\n                pivotY: 0.5,\n                visibility: 'visible',\n            },\n            subtitle: {\n                width: "
                + mainTitleWidth + ",\n                start: ['parent', 'start', " + titleStart
                + "],\n                end: ['parent', 'end', " + titleEnd
                + "],\n                bottom: ['moving_bottom_guideline', 'top', 24],\n                visibility: 'visible',\n            },\n            center_image: {\n                bottom: ['moving_bottom_guideline', 'top'],\n                start: ['parent', 'start'],\n                end: ['parent', 'end'],\n                visibility: 'visible',\n            },\n            center_image_gradation: {\n                height: \"spread\",\n                top: ['main_title', 'top', -24],\n                bottom: ['moving_bottom_guideline', 'top'],\n                start: ['parent', 'start'],\n                end: ['parent', 'end'],\n                visibility: 'visible',\n            },\n            button_row: {\n                end: ['parent', 'end', "
                + buttonRowEnd
                + "],\n                top: ['fixed_top_guideline', 'top'],\n                bottom: ['fixed_bottom_guideline', 'top'],\n            },\n            back_button: {\n                start: ['parent', 'start', "
                + backButtonStart
                + "],\n                top: ['fixed_top_guideline', 'top'],\n                bottom: ['fixed_bottom_guideline', 'top'],\n            },\n            content: {\n                start: ['parent', 'start'],\n                end: ['parent', 'end'],\n                top: ['moving_bottom_guideline', 'top'],\n                bottom: ['parent', 'bottom'],\n                height: \"preferWrap\"\n            }\n        } ");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return rVarA;
    }

    /**
     * Collapsed layout: the moving guideline and background shrink to the minimum height, and
     * titles move between the fixed guidelines, scaled by scale around a pivot at their left edge
     * and vertical center. The subtitle, center image and gradation become invisible. width must
     * be in the same units as the theme margins. scale divides several values, so at 0 those
     * entries become Infinity or NaN in the text.
     */
    public final ConstraintSet collapsedConstraintSet(float scale, int width, Composer $composer, int $changed) {
        $composer.startReplaceGroup(-385500227);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-385500227, $changed, -1, "com.samsung.android.app.spage.news.ui.toolbar.compose.CustomCollapsingToolbarConstraints.collapsedConstraintSet (CustomCollapsingToolbarConstraints.kt:212)");
        }
        View view = $composer.consume(AndroidCompositionLocals_androidKt.getLocalView());
        StatusBarColors statusBarColors = StatusBarColors.INSTANCE;
        int statusBarOffset;
        // Uses the same inset test as the expanded set, so both sets place the fixed guidelines
        // alike.
        if (statusBarColors.hasStatusBarInset(view)) {
            statusBarOffset = 0;
        } else {
            statusBarOffset = 24;
        }
        int fixedTop = CustomCollapsingToolbarThemeKtKt.getCustomCollapsingToolbarDimens($composer, 0).getHeightDimens().getFixedTopGuideLineBegin() - statusBarOffset;
        // fixedBottom is written for the fixed bottom guideline, the moving guideline and the
        // background height, so all three coincide when collapsed.
        int fixedBottom = CustomCollapsingToolbarThemeKtKt.getCustomCollapsingToolbarDimens($composer, 0).getHeightDimens().getMinHeight() - statusBarOffset;
        int backButtonStart = CustomCollapsingToolbarThemeKtKt.getCustomCollapsingToolbarDimens($composer, 0).getMarginDimens().getBackButtonStartMargin() - 4;
        // Kept whole here because the title width below subtracts it in full. Only the button row
        // entry in the text takes 4 off, which matches the expanded margin.
        int buttonRowEnd = CustomCollapsingToolbarThemeKtKt.getCustomCollapsingToolbarDimens($composer, 0).getMarginDimens().getMoreButtonEndMargin();
        // Collapsed titles start 36 past the themed collapsed start margin.
        int titleStart = CustomCollapsingToolbarThemeKtKt.getCustomCollapsingToolbarDimens($composer, 0).getMarginDimens().getCollapsedTitleStartMargin() + 36;
        // This is the space left for a title after its start offset and after the button row
        // margin plus 32. For example, width 360, collapsed start margin 20 and end margin 16 give
        // 360 - 56 - 48 = 256. Nothing clamps the result, so a narrow width can make it negative.
        int titleWidth = width - titleStart - (buttonRowEnd + 32);
        // Titles are scaled down, so their unscaled width is divided by the scale
        float scaledTitleWidth = titleWidth / scale;
        // Widths are divided by scale so that, after scaleX, they still span titleWidth: at scale
        // 0.8, 256 becomes 320.0, which is drawn as 256. The followable-page title first subtracts
        // the follow button's minimum width, cast to int, before dividing; with 72 that gives (256
        // - 72) / 0.8 = 230.0. The two-line title height follows the same rule, giving 28 / 0.8 =
        // 35.0. The image title instead spreads at full scale from titleStart to 4 before the
        // button row.
        ConstraintSet rVarA = ConstraintLayoutKt.ConstraintSet(" {\n            fixed_top_guideline: {\n                width: \"spread\",\n                start: ['parent', 'start'],\n                end: ['parent', 'end'],\n                top: ['parent', 'top', "
                + fixedTop
                + "],\n            },\n            fixed_bottom_guideline: {\n                width: \"spread\",\n                start: ['parent', 'start'],\n                end: ['parent', 'end'],\n                top: ['parent', 'top', "
                + fixedBottom
                + "],\n            },\n            moving_bottom_guideline: {\n                width: \"spread\",\n                start: ['parent', 'start'],\n                end: ['parent', 'end'],\n                top: ['parent', 'top', "
                + fixedBottom
                + "],\n            },\n            background: {\n                width: 'spread',\n                height: "
                + fixedBottom
                + "\n                start: ['parent', 'start'],\n                end: ['parent', 'end'],\n                top: ['parent', 'top'],\n            },\n            one_line_title: {\n                width: "
                + scaledTitleWidth + ",\n                start: ['parent', 'start', " + titleStart
                + "],\n                top: ['fixed_top_guideline', 'top'],\n                bottom: ['fixed_bottom_guideline', 'top'],\n                scaleX: "
                + scale + ",\n                scaleY: " + scale
                + ",\n                pivotX: 0.0,\n                pivotY: 0.5,\n            },\n            one_line_title_in_followable_page: {\n                width: "
                + (titleWidth - (int) PrimitiveResources_androidKt.dimensionResource(DimenResourceIds.follow_button_min_width,
                $composer, 0)) / scale + ",\n                start: ['parent', 'start', " + titleStart
                + "],\n                top: ['fixed_top_guideline', 'top'],\n                bottom: ['fixed_bottom_guideline', 'top'],\n                scaleX: "
                + scale + ",\n                scaleY: " + scale
                + ",\n                pivotX: 0.0,\n                pivotY: 0.5,\n            },\n            one_line_centered_title: {\n                width: "
                + scaledTitleWidth + ",\n                start: ['parent', 'start', " + titleStart
                + "],\n                top: ['fixed_top_guideline', 'top'],\n                bottom: ['fixed_bottom_guideline', 'top'],\n                scaleX: "
                + scale + ",\n                scaleY: " + scale
                + ",\n                pivotX: 0.0,\n                pivotY: 0.5,\n            },\n            two_line_title: {\n                width: "
                + scaledTitleWidth + ",\n                height: " + 28 / scale + ",\n                start: ['parent', 'start', " + titleStart
                + "],\n                top: ['fixed_top_guideline', 'top'],\n                bottom: ['fixed_bottom_guideline', 'top'],\n                scaleX: "
                + scale + ",\n                scaleY: " + scale
                + ",\n                pivotX: 0.0,\n                pivotY: 0.5,\n            },\n            image_title: {\n                width: \"spread\",\n                start: ['parent', 'start', "
                + titleStart
                + "],\n                end: ['button_row', 'start', 4],\n                top: ['fixed_top_guideline', 'top'],\n                bottom: ['fixed_bottom_guideline', 'top'],\n            },\n            main_title: {\n                width: "
                + scaledTitleWidth + ",\n                start: ['parent', 'start', " + titleStart
                + "],\n                top: ['fixed_top_guideline', 'top'],\n                bottom: ['fixed_bottom_guideline', 'top'],\n                scaleX: "
                + scale + ",\n                scaleY: " + scale
                + ",\n                pivotX: 0.0,\n                pivotY: 0.5,\n                visibility: 'visible',\n            },\n            subtitle: {\n                width: \"spread\",\n                start: ['parent', 'start', "
                + titleStart
                + "],\n                top: ['fixed_top_guideline', 'top'],\n                bottom: ['fixed_bottom_guideline', 'top'],\n                visibility: 'invisible',\n            },\n            center_image: {\n                bottom: ['moving_bottom_guideline', 'top'],\n                start: ['parent', 'start'],\n                end: ['parent', 'end'],\n                visibility: 'invisible',\n            },\n            center_image_gradation: {\n                bottom: ['moving_bottom_guideline', 'top'],\n                start: ['parent', 'start'],\n                end: ['parent', 'end'],\n                visibility: 'invisible',\n            },\n            button_row: {\n                end: ['parent', 'end', "
                + (buttonRowEnd - 4)
                + "],\n                top: ['fixed_top_guideline', 'top'],\n                bottom: ['fixed_bottom_guideline', 'top'],\n            },\n            back_button: {\n                start: ['parent', 'start', "
                + backButtonStart
                + "],\n                top: ['fixed_top_guideline', 'top'],\n                bottom: ['fixed_bottom_guideline', 'top'],\n            },\n            content: {\n                start: ['parent', 'start'],\n                end: ['parent', 'end'],\n                top: ['moving_bottom_guideline', 'top'],\n                bottom: ['parent', 'bottom'],\n                height: \"preferWrap\"\n            }\n        } ");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Ends the group only after the set is built, so every theme and dimensionResource read
        // above falls inside it.
        $composer.endReplaceGroup();
        return rVarA;
    }

    /**
     * This single shared instance is the class's only field, so sharing it across calls and
     * compositions carries no state between them.
     */
    public static final CustomCollapsingToolbarConstraints INSTANCE = new CustomCollapsingToolbarConstraints();
}
