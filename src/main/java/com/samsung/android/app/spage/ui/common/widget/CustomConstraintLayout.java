/*
 * Extends ConstraintLayout with three styled attributes: the id name of a clickable view, a
 * comma-separated list of content view id names, and a fitToInsets flag. Names are stored as
 * strings and resolved to views on each getClickableView or getContentViews call through
 * ViewExt.findViewByName. With fitToInsets, the constructor adds four parent_fit guidelines at the
 * edges and installs an insets listener that shifts them by the system window insets, and
 * attaching to a window asks for insets again. onMeasure and onSizeChanged run lists of callbacks
 * after the superclass work, and a RoundCornerHelper loads its own attributes.
 */
package com.samsung.android.app.spage.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.AttrStyleableIds;
import com.samsung.android.app.spage.common.util.ext.ViewExt;
import com.samsung.android.app.spage.extension.widget.GuidelineUtils;
import com.samsung.android.app.spage.ui.common.widget.round.RoundCornerHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extended ConstraintLayout. If <code>fitToInsets</code> is set,
 * the four parent_fit guidelines are moved to follow the window insets
 * when the insets change.
 */
public class CustomConstraintLayout extends ConstraintLayout {
    /**
     * Resource id name, not a numeric id, of the clickable view; null when the attribute is
     * absent.
     */
    private String clickableViewId;
    /**
     * Each guideline lazy runs findViewById on first access and caches the result, null included,
     * so the first read must come after the guidelines exist; mode NONE means no locking, so use
     * these from one thread.
     */
    private final Lazy fitGuidelineBottom;
    private final Lazy fitGuidelineEnd;
    private final Lazy fitGuidelineStart;
    private final Lazy fitGuidelineTop;
    private boolean fitToInsets;
    private final RoundCornerHelper roundCornerHelper;
    /**
     * The id-name and action lists are also built on first use, without synchronization.
     */
    private final Lazy contentsIdNamesLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, ContentsIdNamesInitializer.INSTANCE);
    private final Lazy measureActionsLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, MeasureActionsInitializer.INSTANCE);
    private final Lazy sizeChangeActionsLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, SizeChangeActionsInitializer.INSTANCE);

    /**
     * Default-argument bridge: mask bit 2 replaces attributeSet with null and bit 4 replaces
     * defStyleAttr with 0; the two-argument constructor passes 4, keeping its attributes and using
     * style 0.
     */
    public CustomConstraintLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public CustomConstraintLayout(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        final class FitStartGuidelineLookup extends Lambda<Guideline> implements Function0<Guideline> {
            @Override
            public final Guideline invoke() {
                return (Guideline) CustomConstraintLayout.this.findViewById(R.id.parent_fit_start);
            }

            FitStartGuidelineLookup() {
                super(0);
            }
        }
        this.fitGuidelineStart = LazyKt.lazy(LazyThreadSafetyMode.NONE, new FitStartGuidelineLookup());
        final class FitTopGuidelineLookup extends Lambda<Guideline> implements Function0<Guideline> {
            @Override
            public final Guideline invoke() {
                return (Guideline) CustomConstraintLayout.this.findViewById(R.id.parent_fit_top);
            }

            FitTopGuidelineLookup() {
                super(0);
            }
        }
        this.fitGuidelineTop = LazyKt.lazy(LazyThreadSafetyMode.NONE, new FitTopGuidelineLookup());
        final class FitEndGuidelineLookup extends Lambda<Guideline> implements Function0<Guideline> {
            @Override
            public final Guideline invoke() {
                return (Guideline) CustomConstraintLayout.this.findViewById(R.id.parent_fit_end);
            }

            FitEndGuidelineLookup() {
                super(0);
            }
        }
        this.fitGuidelineEnd = LazyKt.lazy(LazyThreadSafetyMode.NONE, new FitEndGuidelineLookup());
        final class FitBottomGuidelineLookup extends Lambda<Guideline> implements Function0<Guideline> {
            @Override
            public final Guideline invoke() {
                return (Guideline) CustomConstraintLayout.this.findViewById(R.id.parent_fit_bottom);
            }

            FitBottomGuidelineLookup() {
                super(0);
            }
        }
        this.fitGuidelineBottom = LazyKt.lazy(LazyThreadSafetyMode.NONE, new FitBottomGuidelineLookup());
        this.roundCornerHelper = new RoundCornerHelper(this, false);
        // In the layout editor no attributes are read, so fitToInsets stays false and the
        // round-corner attributes are not loaded.
        if (isInEditMode()) {
            return;
        }
        TypedArray typedArrayObtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, AttrStyleableIds.CustomConstraintLayout, 0, 0);
        // Index 2: fit to insets flag, 0: clickable view id name, 1: comma separated content view id names.
        this.fitToInsets = typedArrayObtainStyledAttributes.getBoolean(2, false);
        this.clickableViewId = typedArrayObtainStyledAttributes.getString(0);
        // Split on commas with no trimming: "title,icon" gives two names, while "a, b" keeps the
        // leading space in " b".
        String string = typedArrayObtainStyledAttributes.getString(1);
        if (string != null) {
            parseContentsIds(getContentsIdNames(), string);
        }
        // Must come after the last read from the array.
        typedArrayObtainStyledAttributes.recycle();
        if (this.fitToInsets) {
            // Clones the current constraints, declares two vertical guidelines (start, end) and
            // two horizontal ones (top, bottom) at zero offset from the edges, and applies them to
            // this layout.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this);
            constraintSet.create(R.id.parent_fit_start, 1);
            constraintSet.setGuidelineBegin(R.id.parent_fit_start, 0);
            constraintSet.create(R.id.parent_fit_top, 0);
            constraintSet.setGuidelineBegin(R.id.parent_fit_top, 0);
            constraintSet.create(R.id.parent_fit_end, 1);
            constraintSet.setGuidelineEnd(R.id.parent_fit_end, 0);
            constraintSet.create(R.id.parent_fit_bottom, 0);
            constraintSet.setGuidelineEnd(R.id.parent_fit_bottom, 0);
            constraintSet.applyTo(this);
            // Returns the insets unconsumed, so children still receive them after the guidelines
            // move.
            setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    CustomConstraintLayout.dispatchInsets(CustomConstraintLayout.this, windowInsets);
                    return windowInsets;
                }
            });
        }
        this.roundCornerHelper.loadAttributes(attributeSet);
    }

    /**
     * Static bridge the insets listener calls; it returns the insets it was given.
     */
    public static final WindowInsets dispatchInsets(CustomConstraintLayout layout, WindowInsets windowInsets) {
        layout.applyWindowInsets(windowInsets);
        return windowInsets;
    }

    /**
     * Moves each present guideline to its inset, skips missing guidelines and unchanged offsets,
     * and requests layout only if at least one moved.
     */
    private final WindowInsets applyWindowInsets(WindowInsets windowInsets) {
        // Start and end insets depend on the layout direction.
        int systemWindowInsetLeft;
        // E.g. left 0 and right 48: LTR gives start 0 and end 48, RTL gives start 48 and end 0.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            systemWindowInsetLeft = windowInsets.getSystemWindowInsetLeft();
        } else {
            systemWindowInsetLeft = windowInsets.getSystemWindowInsetRight();
        }
        int systemWindowInsetRight = getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ? windowInsets.getSystemWindowInsetRight() : windowInsets.getSystemWindowInsetLeft();
        Guideline startGuideline = getFitGuidelineStart();
        Guideline topGuideline = getFitGuidelineTop();
        Guideline endGuideline = getFitGuidelineEnd();
        Guideline bottomGuideline = getFitGuidelineBottom();
        boolean result = true;
        boolean changed = false;
        if (startGuideline != null && GuidelineUtils.getBegin(startGuideline) != systemWindowInsetLeft) {
            startGuideline.setGuidelineBegin(systemWindowInsetLeft);
            changed = true;
        }
        if (topGuideline != null && GuidelineUtils.getBegin(topGuideline) != windowInsets.getSystemWindowInsetTop()) {
            topGuideline.setGuidelineBegin(windowInsets.getSystemWindowInsetTop());
            changed = true;
        }
        if (endGuideline != null && GuidelineUtils.getEnd(endGuideline) != systemWindowInsetRight) {
            endGuideline.setGuidelineEnd(systemWindowInsetRight);
            changed = true;
        }
        // This branch leaves changed true if the bottom moved and otherwise keeps the earlier
        // value, so changed ends true when any of the four guidelines moved.
        if (bottomGuideline != null) {
            if (GuidelineUtils.getEnd(bottomGuideline) != windowInsets.getSystemWindowInsetBottom()) {
                bottomGuideline.setGuidelineEnd(windowInsets.getSystemWindowInsetBottom());
            } else {
                result = changed;
            }
            changed = result;
        }
        if (changed) {
            requestLayout();
        }
        return windowInsets;
    }

    private final ArrayList<String> getContentsIdNames() {
        return (ArrayList) this.contentsIdNamesLazy.getValue();
    }

    private final Guideline getFitGuidelineBottom() {
        return (Guideline) this.fitGuidelineBottom.getValue();
    }

    private final Guideline getFitGuidelineEnd() {
        return (Guideline) this.fitGuidelineEnd.getValue();
    }

    private final Guideline getFitGuidelineStart() {
        return (Guideline) this.fitGuidelineStart.getValue();
    }

    private final Guideline getFitGuidelineTop() {
        return (Guideline) this.fitGuidelineTop.getValue();
    }

    /**
     * Callbacks take the width and height measure specs and run from onMeasure in list order.
     */
    private final ArrayList<Function2<Integer, Integer, Unit>> getMeasureActions() {
        return (ArrayList) this.measureActionsLazy.getValue();
    }

    private final ArrayList<Function4<Integer, Integer, Integer, Integer, Unit>> getSizeChangeActions() {
        return (ArrayList) this.sizeChangeActionsLazy.getValue();
    }

    /**
     * Appends to the list without clearing it; the empty piece in "a,,b" is kept as a name.
     */
    private final void parseContentsIds(ArrayList<String> arrayList, String idNames) {
        Iterator it = StringsKt.split(idNames, new String[]{","}, false, 0).iterator();
        while (it.hasNext()) {
            arrayList.add((String) it.next());
        }
    }

    /**
     * Resolves the stored name on each call; null when no name was set.
     */
    public final View getClickableView() {
        String viewId = this.clickableViewId;
        if (viewId != null) {
            return ViewExt.findViewByName(this, viewId);
        }
        return null;
    }

    /**
     * Builds a fresh list with one lookup per stored name, in attribute order; empty when no names
     * were set.
     */
    public final List<View> getContentViews() {
        ArrayList<View> arrayList = new ArrayList<>();
        Iterator<String> it = getContentsIdNames().iterator();
        while (it.hasNext()) {
            arrayList.add(ViewExt.findViewByName(this, it.next()));
        }
        return arrayList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for a fresh insets pass once attached, so the listener receives the insets of this
        // window.
        if (this.fitToInsets) {
            requestApplyInsets();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Actions run after super has measured and receive the incoming measure specs, not the
        // measured sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Iterator<Function2<Integer, Integer, Unit>> it = getMeasureActions().iterator();
        while (it.hasNext()) {
            it.next().invoke(Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec));
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Actions get the new and old sizes after super has handled the change.
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        Iterator<Function4<Integer, Integer, Integer, Integer, Unit>> it = getSizeChangeActions().iterator();
        while (it.hasNext()) {
            it.next().invoke(Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(oldWidth), Integer.valueOf(oldHeight));
        }
    }

    public CustomConstraintLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }
}
