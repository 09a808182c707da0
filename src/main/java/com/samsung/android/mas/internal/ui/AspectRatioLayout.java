package com.samsung.android.mas.internal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layout container supporting a configurable width:height ratio. The children
 * of this layout will be resized (keeping the aspect ratio) to fit within the
 * available space within its container.
 */
public class AspectRatioLayout extends FrameLayout {
    /**
     * Both parts default to 0, which turns the ratio off until setAspectRatio is given positive
     * values.
     */
    private float aspectWidth;
    private float aspectHeight;

    public AspectRatioLayout(Context context) {
        this(context, null);
    }

    public AspectRatioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param width  width part of the aspect ratio
     * @param height height part of the aspect ratio
     */
    public void setAspectRatio(float width, float height) {
        this.aspectWidth = width;
        this.aspectHeight = height;
        // trigger the onMeasure() by calling requestLayout()
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure normally first, so the early return below still leaves a valid measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (aspectWidth <= 0 || aspectHeight <= 0) {
            return;
        }

        int wPixels = MeasureSpec.getSize(widthMeasureSpec);
        int hPixels = MeasureSpec.getSize(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        // Compute a scale to match the target aspect ratio. The scale will
        // be used to resize the child within the given available space.
        //
        // Boundary conditions (constrained by the layout's parent's MeasureSpec restraints)
        // 1. Both sides are restrained. Resize the child based on how the aspect ratio compares to
        //    the aspect ratio of the available space, obtained from above.
        // 2. Tall portrait. Width is restrained while Height is unconstrained.
        // 3. Wide landscape. Height is restrained while Width is unconstrained.
        // 4. Unconstrained. The layout is unconstrained in both dimensions. Disable aspect ratio
        //    related resizing.
        float scale = 1;

        if (wMode == MeasureSpec.UNSPECIFIED && hMode == MeasureSpec.UNSPECIFIED) {
            // With scale 1 the box is measured at the ratio numbers themselves in pixels, e.g. 16
            // by 9 for 16:9.
            scale = 1;
        } else if (wMode == MeasureSpec.UNSPECIFIED) {
            // Width unbounded, so height sets the scale. Example: 16:9 at height 450 gives scale
            // 50 and width 800.
            scale = (float) hPixels / aspectHeight;
        } else if (hMode != MeasureSpec.UNSPECIFIED) {
            // Both bounded: the smaller scale keeps the box inside both. Example: 16:9 in 1000x450
            // gives min(62.5, 50) = 50, so 800x450.
            scale = Math.min((float) wPixels / aspectWidth,
                    (float) hPixels / aspectHeight);
        } else {
            // Height unbounded, so width sets the scale. Example: 16:9 at width 800 gives scale 50
            // and height 450.
            scale = (float) wPixels / aspectWidth;
        }

        // transform the available space based on the computed scale
        wPixels = (int) (aspectWidth * scale);
        // The int cast truncates, so a side can come out up to one pixel short of the exact ratio.
        hPixels = (int) (aspectHeight * scale);

        // resize the child based on the computed scale (while keeping its aspect ratio) while
        // obeying the constraints set by this layout's parent
        super.onMeasure(MeasureSpec.makeMeasureSpec(wPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(hPixels, MeasureSpec.EXACTLY));
    }
}
