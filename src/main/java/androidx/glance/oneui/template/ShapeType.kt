package androidx.glance.oneui.template

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes

/**
 * The outline of a widget's background: each shape but None is drawn by its background drawable
 * and has its own radius at each corner.
 */
enum class ShapeType(
    @DrawableRes val background: Int,
    @DimenRes val topLeftRadius: Int,
    @DimenRes val topRightRadius: Int,
    @DimenRes val bottomRightRadius: Int,
    @DimenRes val bottomLeftRadius: Int,
) {
    None(0, 0, 0, 0, 0),
    LeftLeaf(
        DrawableResIds.sesl_shape_background_left_leaf,
        DimenResIds.sesl_glance_shape_left_leaf_corner_radius_top_left,
        DimenResIds.sesl_glance_shape_left_leaf_corner_radius_top_right,
        DimenResIds.sesl_glance_shape_left_leaf_corner_radius_bottom_right,
        DimenResIds.sesl_glance_shape_left_leaf_corner_radius_bottom_left,
    ),
    RightLeaf(
        DrawableResIds.sesl_shape_background_right_leaf,
        DimenResIds.sesl_glance_shape_right_leaf_corner_radius_top_left,
        DimenResIds.sesl_glance_shape_right_leaf_corner_radius_top_right,
        DimenResIds.sesl_glance_shape_right_leaf_corner_radius_bottom_right,
        DimenResIds.sesl_glance_shape_right_leaf_corner_radius_bottom_left,
    ),
    LeftSpeechBalloon(
        DrawableResIds.sesl_shape_background_left_speech_balloon,
        DimenResIds.sesl_glance_shape_left_speech_balloon_corner_radius_top_left,
        DimenResIds.sesl_glance_shape_left_speech_balloon_corner_radius_top_right,
        DimenResIds.sesl_glance_shape_left_speech_balloon_corner_radius_bottom_right,
        DimenResIds.sesl_glance_shape_left_speech_balloon_corner_radius_bottom_left,
    ),
    RightSpeechBalloon(
        DrawableResIds.sesl_shape_background_right_speech_balloon,
        DimenResIds.sesl_glance_shape_right_speech_balloon_corner_radius_top_left,
        DimenResIds.sesl_glance_shape_right_speech_balloon_corner_radius_top_right,
        DimenResIds.sesl_glance_shape_right_speech_balloon_corner_radius_bottom_right,
        DimenResIds.sesl_glance_shape_right_speech_balloon_corner_radius_bottom_left,
    ),
}
