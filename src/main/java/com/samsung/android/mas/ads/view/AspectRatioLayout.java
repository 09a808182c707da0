/*
 * Frame layout that, once given a width-to-height ratio, remeasures its children so the box keeps
 * that ratio by shrinking one side. Either setter stores the ratio and requests a layout, which
 * runs onMeasure again.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.samsung.android.mas.internal.utils.SdkLogger;

class AspectRatioLayout extends FrameLayout {

    /**
     * Target width divided by height; the default 0, or any negative value, leaves measuring
     * untouched.
     */
    private float aspectRatio;

    public AspectRatioLayout(Context context) {
        this(context, null);
    }

    public AspectRatioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (aspectRatio <= 0) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewRatio = (float) width / height;
        // Example with ratio 16/9 (1.78): a 1000x1000 measure gives 0.78, so height becomes
        // 1000/1.78 = 562; a 1000x400 measure gives about -0.29, so width becomes 400*1.78 = 711.
        // Within 1% no second pass runs.
        float aspectDeformation = aspectRatio / viewRatio - 1;

        if (Math.abs(aspectDeformation) <= 0.01f) {
            return;
        }
        if (aspectDeformation > 0) {
            height = (int) (width / aspectRatio);
        } else {
            width = (int) (height * aspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height,
                        MeasureSpec.EXACTLY));
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    /**
     * Sets the aspect ratio for this view.
     *
     * @param videoWidth  A float specifying video width
     * @param videoHeight A float specifying video height
     */
    public void setAspectRatio(float videoWidth, float videoHeight) {
        // Example: 1280x720 stores 1.78.
        this.aspectRatio = videoWidth / videoHeight;
        SdkLogger.log("AspectRatioLayout", "setAspectRatio : " + this.aspectRatio);
        requestLayout();

    }
}
