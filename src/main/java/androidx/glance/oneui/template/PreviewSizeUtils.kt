/*
 * Estimates the dp size of an app widget preview from its options bundle and the current screen.
 * estimatePreviewSize reads the widget's column and row span, falling back to the
 * composition-local grid default, and for device types other than Phone returns the first size
 * listed in the app widget options. On the Phone path it measures the screen minus navigation bar
 * insets in dp, picks a CellSizeRatios entry by home grid and orientation, and scales the screen
 * into a cell and icon size that it combines with the span. The remaining helpers read span and
 * grid keys from a bundle or test spans and grids against fixed shapes.
 */
package androidx.glance.oneui.template

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.SizeF
import android.view.WindowInsets
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.appwidget.LocalAppWidgetOptions
import androidx.glance.LocalGlanceId
import androidx.glance.oneui.common.DeviceTypeHolder
import androidx.glance.oneui.common.FormFactor
import androidx.glance.oneui.common.SpanDefaults
import androidx.glance.oneui.common.DisplayUtils
import kotlin.math.roundToInt

private const val TAG = "SettingPreviewUtils"
/**
 * Each entry gives one cell's width and height as fractions of the screen's dp width and height,
 * separately for portrait and landscape, plus a resource id whose float value scales the screen
 * into an icon size. For example, cellWidthPort .308 on a 412 dp wide screen makes a 126.9 dp
 * cell.
 */
private val phoneCompact = CellSizeRatios(
    iconRatio = DimenResIds.preview_icon_ratio_phone,
    cellWidthPort = .308f,
    cellHeightPort = .180f,
    cellWidthLand = .1797f,
    cellHeightLand = .3f
)
private val phoneLabeled = CellSizeRatios(
    iconRatio = DimenResIds.preview_icon_ratio_phone,
    cellWidthPort = .231f,
    cellHeightPort = .128f,
    cellWidthLand = .1213f,
    cellHeightLand = .225f
)
/**
 * copy keeps every other field of phoneLabeled, including its iconRatio, so this entry differs
 * only in portrait cell height and landscape cell width; the other copy-based entries below work
 * the same way.
 */
private val phoneUnlabeled = phoneLabeled.copy(
    cellHeightPort = .1242f,
    cellWidthLand = .1156f
)
private val phone5x6 = CellSizeRatios(
    iconRatio = DimenResIds.preview_icon_ratio_phone_5x6,
    cellWidthPort = .1848f,
    cellHeightPort = .1205f,
    cellWidthLand = .3f,
    cellHeightLand = .3f,
)
private val phoneSquare = CellSizeRatios(
    iconRatio = DimenResIds.preview_icon_ratio_phone,
    cellWidthPort = .3f,
    cellHeightPort = .3f,
    cellWidthLand = .0978f,
    cellHeightLand = .225f,
)
private val phoneWide = CellSizeRatios(
    iconRatio = DimenResIds.preview_icon_ratio_phone,
    cellWidthPort = .3f,
    cellHeightPort = .3f,
    cellWidthLand = .1146f,
    cellHeightLand = phoneCompact.cellHeightLand,
)
private val flipLabeled = CellSizeRatios(
    iconRatio = DimenResIds.preview_icon_ratio_phone,
    cellWidthPort = .231f,
    cellHeightPort = .128f,
    cellWidthLand = .118f,
    cellHeightLand = .225f
)
private val flip5x6 = CellSizeRatios(
    iconRatio = DimenResIds.preview_icon_ratio_phone_5x6,
    cellWidthPort = .1848f,
    cellHeightPort = flipLabeled.cellHeightPort,
    cellWidthLand = .3f,
    cellHeightLand = .3f,
)
private val flipSquare = CellSizeRatios(
    iconRatio = DimenResIds.preview_icon_ratio_phone,
    cellWidthPort = .3f,
    cellHeightPort = .3f,
    cellWidthLand = .0977f,
    cellHeightLand = flipLabeled.cellHeightLand,
)
private val foldMain = CellSizeRatios(
    iconRatio = DimenResIds.preview_icon_ratio_fold_main,
    cellWidthPort = .142f,
    cellHeightPort = .1266f,
    cellWidthLand = .134f,
    cellHeightLand = .1275f
)
private val foldMain8x6 = foldMain.copy(
    iconRatio = DimenResIds.preview_icon_ratio_fold_main_8x6,
    cellWidthPort = .1115f,
    cellWidthLand = .1f
)
private val foldMain10x6 = foldMain.copy(
    iconRatio = DimenResIds.preview_icon_ratio_fold_main_10x6,
    cellWidthPort = .089f,
    cellWidthLand = .08f
)
private val foldMain4x4 = CellSizeRatios(
    iconRatio = DimenResIds.preview_icon_ratio_fold_main_4X4,
    cellWidthPort = .202f,
    cellHeightPort = .1827f,
    cellWidthLand = .202f,
    cellHeightLand = .1827f
)
private val foldMain4x4Alt = foldMain4x4.copy(
    cellWidthPort = .1486f,
    cellWidthLand = .1336f
)
private val foldSubLabeled = CellSizeRatios(
    iconRatio = DimenResIds.preview_icon_ratio_fold_sub,
    cellWidthPort = .231f,
    cellHeightPort = .118f,
    cellWidthLand = .1208f,
    cellHeightLand = .225f
)
private val foldSubUnlabeled = foldSubLabeled.copy(
    cellHeightPort = .114f
)
private val foldSub5x6 = CellSizeRatios(
    iconRatio = DimenResIds.preview_icon_ratio_fold_sub_5x6,
    cellWidthPort = .1848f,
    cellHeightPort = foldSubUnlabeled.cellHeightPort,
    cellWidthLand = .3f,
    cellHeightLand = .3f
)
private val foldSubWide = CellSizeRatios(
    iconRatio = DimenResIds.preview_icon_ratio_fold_sub,
    cellWidthPort = .3f,
    cellHeightPort = .3f,
    cellWidthLand = .096f,
    cellHeightLand = foldSubLabeled.cellHeightLand
)
private val tablet6x8 = CellSizeRatios(
    iconRatio = DimenResIds.preview_icon_ratio_tablet_6x8,
    cellWidthPort = .135f,
    cellHeightPort = .0936f,
    cellWidthLand = .0937f,
    cellHeightLand = .124f
)
private val tablet6x10 = tablet6x8.copy(
    iconRatio = DimenResIds.preview_icon_ratio_tablet_6x10,
    cellHeightPort = .0749f,
    cellWidthLand = .0832f
)

/**
 * Must run inside a composition because it reads LocalContext, LocalGlanceId, LocalGridDefault and
 * LocalState; the receiver bundle is the widget's options and supplies the span and home grid
 * keys.
 */
@SuppressLint("RestrictedApi")
@Composable
fun Bundle.estimatePreviewSize(): DpSize {
    // Column span goes to x and row span to y; a key missing from the bundle reads as 0.
    var widgetSpan = Point(getColumnSpan(this), getRowSpan(this))
    // Get device type
    val context = LocalContext.current
    val deviceType = DeviceTypeHolder.getDeviceType(context)
    Log.d(TAG, LocalGlanceId.current.toString() + "-widget span=" + widgetSpan + " from options")
    // A zero on either axis counts as an unknown span, so both axes are replaced by the grid
    // default rather than keeping the one known value.
    if (widgetSpan.x == 0 || widgetSpan.y == 0) {
        LocalGridDefault.current.let {
            widgetSpan = it.toPoint(context)
        }
    }

    // Every device type other than Phone returns here with the first size reported in the widget
    // options, which is 0x0 when none is listed.
    if (deviceType != FormFactor.Phone) {
        return getAppWidgetSizeFromOptions()
            .also { Log.i(TAG, "App widget size : $it") }
    }

    // Get screen size without navigation bar area
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val windowMetrics = windowManager.currentWindowMetrics
    // Insets are taken ignoring visibility, so the navigation bar area is subtracted whether or
    // not the bar is currently shown.
    val navInsets = windowMetrics
        .windowInsets
        .getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars())
    val screenSize = Point()
    windowManager.defaultDisplay.getRealSize(screenSize)
    Log.d(TAG, "screenSize=$screenSize, insets=$navInsets")
    // The real display size includes the navigation bar, so both edges of each axis are removed; a
    // 63 px bottom bar turns 1080x2400 into 1080x2337.
    screenSize.x -= navInsets.left + navInsets.right
    screenSize.y -= navInsets.top + navInsets.bottom

    // Convert px to dp
    val density = windowMetrics.density
    // Dividing by density converts pixels to dp, rounded to whole dp; 1080 px at density 2.625
    // gives 411.4, so 411 dp.
    val screenWidthDp = (screenSize.x / density).roundToInt()
    val screenHeightDp = (screenSize.y / density).roundToInt()
    Log.d(TAG, "screenSize(-inset)=$screenSize, density=$density, SW=$screenWidthDp, SH=$screenHeightDp")

    // Get resources
    val res = context.resources
    val config = res.configuration
    val tmplState = LocalState.current
    val allLabelOff = !tmplState.iconLabelOn
    Log.d(TAG, "deviceType=$deviceType allLabelOff=$allLabelOff")
    // estimate actual component size
    var cellRatios = phoneLabeled
    val isPortrait = DisplayUtils.isPortrait(config)
    // Without an hsHomeGrid entry the grid is 4x6 in portrait or 6x4 in landscape, which matches
    // none of the special phone shapes below and so keeps the labeled or unlabeled ratios.
    val gridSize = getGridSize(isPortrait)
    when (deviceType) {
        // The icon label setting picks the base entry, then exact grid shapes override it: 3x4
        // portrait or 4x3 landscape use phoneCompact, 5x6 portrait phone5x6, 6x3 landscape
        // phoneWide and 8x4 landscape phoneSquare; any other grid keeps the base.
        FormFactor.Phone -> {
            cellRatios = if (tmplState.iconLabelOn) phoneLabeled else phoneUnlabeled
            when (isPortrait) {
                true -> {
                    if (gridSize.y == 4) {
                        // 3x4
                        if (gridSize.x == 3) cellRatios = phoneCompact
                    } else if (gridSize.y == 6) {
                        // 5x6
                        if (gridSize.x == 5) cellRatios = phone5x6
                    }
                }

                false -> {
                    if (gridSize.y == 3) {
                        // 4x3, 6x3
                        if (gridSize.x == 4) cellRatios = phoneCompact
                        else if (gridSize.x == 6) cellRatios = phoneWide
                    } else if (gridSize.y == 4) {
                        if (gridSize.x == 8) cellRatios = phoneSquare
                    }
                }
            }
        }

        FormFactor.Flip -> {
            cellRatios = flipLabeled
            when (isPortrait) {
                true -> {
                    if (gridSize.y == 4) {
                        // 3x4
                        if (gridSize.x == 3) cellRatios = phoneCompact
                    } else if (gridSize.y == 6) {
                        // 5x6
                        if (gridSize.x == 5) cellRatios = flip5x6
                    }
                }

                false -> {
                    if (gridSize.y == 3) {
                        // 4x3, 6x3
                        if (gridSize.x == 4) cellRatios = phoneCompact
                        else if (gridSize.x == 6) cellRatios = phoneWide
                    } else if (gridSize.y == 4) {
                        if (gridSize.x == 8) cellRatios = flipSquare
                    }
                }
            }
        }

        FormFactor.FoldMain -> {
            cellRatios = when (gridSize.y) {
                4 -> {
                    // 3x4, 4x4
                    if (gridSize.x == 3) foldMain4x4Alt
                    else if (gridSize.x == 4) foldMain4x4
                    else foldMain
                }

                6 -> {
                    // 4x6, 5x6
                    if (gridSize.x == 4) foldMain8x6
                    else if (gridSize.x == 5) foldMain10x6
                    else foldMain
                }

                else -> foldMain
            }
        }

        FormFactor.FoldSub -> {
            cellRatios = if (tmplState.iconLabelOn) foldSubLabeled else foldSubUnlabeled
            when (isPortrait) {
                true -> { // Portrait
                    if (gridSize.y == 4) {
                        // 3x4
                        if (gridSize.x == 3) cellRatios = phoneCompact
                    } else if (gridSize.y == 6) {
                        // 5x6
                        if (gridSize.x == 5) cellRatios = foldSub5x6
                    }
                }

                false-> {
                    if (gridSize.y == 3) {
                        // 4x3, 6x3
                        if (gridSize.x == 4) cellRatios = phoneCompact
                        else if (gridSize.x == 6) cellRatios = phoneWide
                    } else if (gridSize.y == 4) {
                        // 8x4
                        if (gridSize.x == 8) cellRatios = phoneSquare
                    }
                }
            }
        }

        FormFactor.Tablet -> {
            // 6x10 grid, otherwise 6x8
            cellRatios = if (isTabletGrid(gridSize, isPortrait)) tablet6x10 else tablet6x8
        }
    }

    // estimate cell size based on device size
    val iconRatio = res.getFloat(cellRatios.iconRatio)
    // The icon ratio comes from a resource through getFloat, while the cell ratios are constants
    // from the table above.
    val cellWidth: Float
    val cellHeight: Float
    val iconSize: Float
    // Portrait takes cell width and icon size from screen width, landscape takes the icon size
    // from screen height, so the icon follows the shorter screen side in either orientation.
    if (isPortrait) {
        cellWidth = screenWidthDp * cellRatios.cellWidthPort
        cellHeight = screenHeightDp * cellRatios.cellHeightPort
        iconSize = screenWidthDp * iconRatio
        Log.d(TAG, "iconRatio=$iconRatio cellWidthPortRatio=${cellRatios.cellWidthPort} cellHeightPortRatio=${cellRatios.cellHeightPort}")
    } else {
        cellWidth = screenWidthDp * cellRatios.cellWidthLand
        cellHeight = screenHeightDp * cellRatios.cellHeightLand
        iconSize = screenHeightDp * iconRatio
        Log.d(TAG, "iconRatio=$iconRatio cellWidthLandRatio=${cellRatios.cellWidthLand} cellHeightLandRatio=${cellRatios.cellHeightLand}")
    }

    // Is Labeled?
    var previewSize = LocalGridDefault.current.let { gridDefault ->
        if (gridDefault != SpanDefaults.Default
                && !tmplState.allowsWidgetLabel()) {
            // Without label
            if (deviceType == FormFactor.FoldMain) {
                // Fold main screen
                val hPaddingRatio = if (isPortrait) .180f else .249f
                val vPaddingRatio = if (isPortrait) .124f else .119f
                val hPadding = cellWidth * hPaddingRatio
                val vPadding = cellHeight * vPaddingRatio
                DpSize(
                    (cellWidth * widgetSpan.x - hPadding * 2).dp,
                    (cellHeight * widgetSpan.y - vPadding * 2).dp
                )
            } else {
                // Other devices
                val iconBgSize = if (isPortrait) cellWidth * .808f else cellHeight * .750f
                // This branch runs on devices other than FoldMain when the grid default is not
                // SpanDefaults.Default and icon labels are on with widget labels off. A one-cell
                // axis takes the icon background size; longer axes lose padding at both ends, so
                // portrait 2x2 with a 95.17 x 117.12 dp cell gives 190.34 - 22.46 = 167.9 by
                // 234.24 - 22.46 = 211.8 dp.
                val iconPadding = if (isPortrait) cellWidth * .118f else cellHeight * .184f
                val textHeight = if (isPortrait) cellWidth * .118f else cellHeight * .100f
                DpSize(
                    if (widgetSpan.x == 1) iconBgSize.dp else (cellWidth * widgetSpan.x - iconPadding * 2).dp,
                    if (widgetSpan.y == 1) iconBgSize.dp else (cellHeight * widgetSpan.y - textHeight * 2).dp
                )
            }
        } else {
            // Reached when the grid default is SpanDefaults.Default or widget labels are allowed;
            // a 1x1 span is then exactly one icon square.
            if (widgetSpan.x == 1 && widgetSpan.y == 1) {
                // Single icon size
                // iconSize is icon/frame width
                DpSize(iconSize.dp, iconSize.dp)
            } else {
                // With label
                val correctionRatio =
                    if (isPortrait && deviceType == FormFactor.Phone && isGridMatch(gridSize, true)
                        || !isPortrait && deviceType == FormFactor.FoldMain && isSixBySix(gridSize)) {
                        .86f
                    } else 1f

                // The first column is one icon wide and each further column adds a full cell; the
                // icon part shrinks to 86% for a portrait phone on a 4x6 grid. With an 80 dp icon
                // and 95.17 dp cells, a 3-wide span gives 80 * .86 + 2 * 95.17 = 259.1 dp. Height
                // adds a cell per extra row without the correction.
                DpSize(
                    (iconSize * correctionRatio + cellWidth * (widgetSpan.x - 1)).dp,
                    if (widgetSpan.y == 1) iconSize.dp else (iconSize + cellHeight * (widgetSpan.y - 1)).dp
                )
            }
        }
    }

    Log.d(TAG, "previewSize=$previewSize, ${previewSize.width.value * density}.px x ${previewSize.height.value * density}.px, ${previewSize.width.value / screenWidthDp}% x h=${previewSize.height.value / screenHeightDp}%")
    return previewSize
}

/**
 * Reads the composition-local widget options rather than a passed bundle; the SizeF values are
 * taken as dp, and a missing or empty list yields 0x0.
 */
@Composable
fun getAppWidgetSizeFromOptions(): DpSize {
    val options = LocalAppWidgetOptions.current
    val sizes = options.getParcelableArrayList<SizeF>(AppWidgetManager.OPTION_APPWIDGET_SIZES)
    return sizes?.firstOrNull()?.let { size -> DpSize(size.width.dp, size.height.dp) } ?: DpSize(0.dp, 0.dp)
}

/**
 * The hsHomeGrid Point is read only on API 33 and later, where the typed getParcelable overload
 * exists; older versions and a missing key both fall back to 4x6 in portrait or 6x4 in landscape.
 */
fun Bundle.getGridSize(isPortrait: Boolean): Point {
    val defHomeGridSize = if (isPortrait) Point(4, 6) else Point(6, 4)
    val gridSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable("hsHomeGrid", Point::class.java)
    } else null
    Log.d(TAG, "grid(${gridSize?.x}, ${gridSize?.y}) from options")
    return gridSize ?: defHomeGridSize
}

/**
 * Returns 0 when the bundle lacks the key, which estimatePreviewSize treats as an unknown span.
 */
private fun getRowSpan(options: Bundle): Int {
    return options.getInt("semAppWidgetRowSpan", 0)
}

private fun getColumnSpan(options: Bundle): Int {
    return options.getInt("semAppWidgetColumnSpan", 0)
}

// 4x6 portrait or 6x4 landscape grid
private fun isGridMatch(point: Point, isPortrait: Boolean): Boolean {
    return if (isPortrait) point.x == 4 && point.y == 6
    else point.x == 6 && point.y == 4
}

// 5x6 portrait grid
fun Point.isFiveBySix(isPortrait: Boolean): Boolean {
    return isPortrait && x == 5 && y == 6
}

// 6x6
private fun isSixBySix(point: Point): Boolean {
    return point.x == 6 && point.y == 6
}

/**
 * True for 6x10 in portrait or the transposed 10x6 in landscape; any other pairing, such as 6x10
 * in landscape, is false.
 */
private fun isTabletGrid(point: Point, isPortrait: Boolean): Boolean {
    return if (isPortrait) point.x == 6 && point.y == 10
    else point.x == 10 && point.y == 6
}

// 6x3 landscape grid
fun Point.isFoldSubGrid(isPortrait: Boolean): Boolean {
    return !isPortrait && x == 6 && y == 3
}

/**
 * Compares both span keys directly, so a bundle missing either key is never 2x2.
 */
fun Bundle.isTwoByTwo(): Boolean {
    // 2x2 widget span
    if (getColumnSpan(this) == 2 && getRowSpan(this) == 2) {
       return true
    }
    return false
}

/**
 * The widget's span in cells, as the options give it (0 where they don't).
 */
fun widgetSize(options: Bundle, isLandscape: Boolean): Point =
    Point(getColumnSpan(options), getRowSpan(options))

/**
 * Whether the span takes the whole width of the default grid of the orientation (4x6 in portrait,
 * 6x4 in landscape).
 */
fun isFullWidth(span: Point, isLandscape: Boolean): Boolean =
    span.x >= if (isLandscape) 6 else 4

/**
 * Counts rows against the default grid height, 4 in landscape and 6 in portrait; taller spans also
 * count.
 */
fun isFullHeight(span: Point, isLandscape: Boolean): Boolean =
    span.y >= if (isLandscape) 4 else 6

/**
 * A preview is composed with no app widget options at all.
 */
fun isPreview(options: Bundle): Boolean = options.isEmpty
