/*
 * Pairs each int array of attribute ids with int constants that name positions in that array, so a
 * value looked up through an array is read at Group_attr. Within each array the ids ascend and the
 * index constants follow the same order. For example, CustomRecyclerView_itemDecoration = 5 reads
 * CustomRecyclerView[5], which is 2130969275. Adding or removing an id shifts every later position
 * in that group, so its index constants must be renumbered together.
 */
package com.samsung.android.app.spage;

/* Styleable attribute arrays and the index of each attribute within its array. */
public abstract class AttrStyleableIds {
    /**
     * Its last seven ids equal the Roundable array in the same order, so each shared index here is
     * the Roundable one plus 3: CustomConstraintLayout_radius is 5 and Roundable_radius is 2, both
     * for 2130969690.
     */
    public static int[] CustomConstraintLayout = {2130968802, 2130968914, 2130968981, 2130969598, 2130969599, 2130969690, 2130969707, 2130969708, 2130969709, 2130969777};
    public static int CustomConstraintLayout_clickableId = 0;
    public static int CustomConstraintLayout_contentsIds = 1;
    public static int CustomConstraintLayout_customSystemInsets = 2;
    public static int CustomConstraintLayout_outlineColor = 3;
    public static int CustomConstraintLayout_outlineWidth = 4;
    public static int CustomConstraintLayout_radius = 5;
    public static int CustomConstraintLayout_roundBackground = 6;
    public static int CustomConstraintLayout_roundCorner = 7;
    public static int CustomConstraintLayout_roundInner = 8;
    public static int CustomConstraintLayout_shape = 9;
    public static int[] CustomRatioImageView = {2130968693, 2130969695};
    public static int CustomRatioImageView_baseDimen = 0;
    public static int CustomRatioImageView_ratioWidthHeight = 1;
    public static int[] CustomRecyclerView = {2130969127, 2130969134, 2130969135, 2130969196, 2130969222, 2130969275};
    public static int CustomRecyclerView_fastScroll = 0;
    public static int CustomRecyclerView_fillBottom = 1;
    public static int CustomRecyclerView_fillBottomColor = 2;
    public static int CustomRecyclerView_goToTop = 3;
    public static int CustomRecyclerView_horizontalScroll = 4;
    public static int CustomRecyclerView_itemDecoration = 5;
    public static int[] CustomScaleTextView = {2130968650};
    public static int CustomScaleTextView_autoMaxLineByMaxHeight = 0;
    /**
     * CustomSeslSeekBar repeats these two ids with two more in between, so seekEnabled is 1 here
     * but 3 there; the two sets of index constants are not interchangeable.
     */
    public static int[] CustomSeekBar = {2130968979, 2130969731};
    public static int CustomSeekBar_customProgressDrawable = 0;
    public static int CustomSeekBar_seekEnabled = 1;
    public static int[] CustomSeslSeekBar = {2130968979, 2130968982, 2130968983, 2130969731};
    public static int CustomSeslSeekBar_customProgressDrawable = 0;
    public static int CustomSeslSeekBar_customThumb = 1;
    public static int CustomSeslSeekBar_customThumbOffset = 2;
    public static int CustomSeslSeekBar_seekEnabled = 3;
    public static int[] EllipsizeTextView = {2130969061, 2130969062};
    public static int EllipsizeTextView_ellipsize_index = 0;
    public static int EllipsizeTextView_ellipsize_text = 1;
    /**
     * Empty array with no index constants, so no attribute is read through it.
     */
    public static int[] EllipsizedByScaleTextView = new int[0];
    public static int[] EllipsizedTextView = {2130969058, 2130969059};
    public static int EllipsizedTextView_ellipsis = 0;
    public static int EllipsizedTextView_ellipsisColor = 1;
    /**
     * Its ids 2130969060, 2130969063 and 2130969064 surround those of EllipsizeTextView
     * (2130969061, 2130969062), yet the arrays are separate and each indexes from 0.
     */
    public static int[] ExpandableTextView = {2130969060, 2130969063, 2130969064};
    public static int ExpandableTextView_ellipsizeMaxLines = 0;
    public static int ExpandableTextView_ellipsizedText = 1;
    public static int ExpandableTextView_ellipsizedTextStyle = 2;
    /**
     * Index 0 is the max level and 1 the min, following the ascending ids 2130969489 and
     * 2130969518 rather than a min-then-max order.
     */
    public static int[] FontSize = {2130969489, 2130969518};
    public static int FontSize_maxFontLevel = 0;
    public static int FontSize_minFontLevel = 1;
    public static int[] FontUnderline = {2130970062};
    public static int FontUnderline_underline = 0;
    public static int[] NestedCoordinatorLayout = {2130969236};
    public static int NestedCoordinatorLayout_ignoreUnconsumedY = 0;
    public static int[] PercentSizeView = {2130969203, 2130970087};
    public static int PercentSizeView_heightPercent = 0;
    public static int PercentSizeView_widthPercent = 1;
    /**
     * translateIds sits at index 2 because its id 2130970057 is the largest of the three.
     */
    public static int[] RecyclerViewItemLayout = {2130969139, 2130969140, 2130970057};
    public static int RecyclerViewItemLayout_fitHeight = 0;
    public static int RecyclerViewItemLayout_fitSpreadId = 1;
    public static int RecyclerViewItemLayout_translateIds = 2;
    public static int[] Roundable = {2130969598, 2130969599, 2130969690, 2130969707, 2130969708, 2130969709, 2130969777};
    public static int Roundable_outlineColor = 0;
    public static int Roundable_outlineWidth = 1;
    public static int Roundable_radius = 2;
    public static int Roundable_roundBackground = 3;
    public static int Roundable_roundCorner = 4;
    public static int Roundable_roundInner = 5;
    public static int Roundable_shape = 6;
    public static int[] StickyNestedScrollView = {2130969223, 2130969856, 2130969857};
    public static int StickyNestedScrollView_hoverBottomPaddingView = 0;
    public static int StickyNestedScrollView_stuckShadowDrawable = 1;
    public static int StickyNestedScrollView_stuckShadowHeight = 2;
    public static int[] TabAppBarLayout = {2130968975};
    public static int TabAppBarLayout_customHeight = 0;
}
