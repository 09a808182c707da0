/*
 * Preference whose row plays a Lottie animation picked by the animation view's tag and a device
 * flag, scaled down to fit the row width and the window's content height. onCreateView builds the
 * row once and starts loading the asset; the load callback stores the composition bounds and
 * orientation and queues scaleListener for the next layout. getView then returns that same row on
 * every call, resuming the animation and queuing a new scale pass when the orientation has
 * changed.
 */
package com.samsung.android.app.spage.main.settings.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.log.AppLog2;

class LottieViewControlPreference extends Preference {

    LottieAnimationView animationView;

    /**
     * Null until the composition loads; scaleListener skips scaling while it is null.
     */
    Rect compositionBounds;

    /**
     * Kept so getView returns the same row each time, keeping the animation view across list
     * rebinds.
     */
    View itemView;

    public LottieViewControlPreference(Context context) {
        super(context);
    }

    public LottieViewControlPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieViewControlPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LottieViewControlPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        AppLog2.debug("LottieViewControlPreference", "onCreateView");
        itemView = super.onCreateView(parent);
        animationView = (LottieAnimationView) itemView.findViewById(R.id.lottie_animation_view);
        // The tag set on the animation view in the layout, "lock", "cards" or "supportedApps",
        // names the animation to show.
        String curAnim = (String) animationView.getTag();
        boolean isWifiOnly = DeviceFeatures.useDefaultAnimations(getContext());
        AppLog2.debug("LottieViewControlPreference", "mLottieAnimationView", curAnim, isWifiOnly);

        String filePath = resolveAnimationFile(curAnim, isWifiOnly);
        initAnimation(filePath);
        return itemView;
    }

    private void initAnimation(String filePath) {
        AppLog2.debug("LottieViewControlPreference", "initLottieAnimationView");
        // Loading completes in the callback, while playAnimation below runs right away. On success
        // the orientation is recorded and a scale pass is queued for the next layout before the
        // composition is applied.
        LottieComposition.Factory.fromAssetFileName(getContext(), filePath, composition -> {
            if (composition == null) {
                AppLog2.warn("LottieViewControlPreference", "fail to loading animation. null composition loaded", filePath);
            } else {
                AppLog2.debug("LottieViewControlPreference", "setting composition to lottie animation view");
                compositionBounds = composition.getBounds();
                orientation = getContext().getResources().getConfiguration().orientation;
                itemView.getViewTreeObserver().addOnGlobalLayoutListener(scaleListener);
                animationView.setComposition(composition);
            }
        });
        animationView.playAnimation();
    }

    private String resolveAnimationFile(String anim, boolean isWifiOnly) {
        String filePath = "";
        // When the flag is true the first set of files is used, otherwise the "_for_wifi_only"
        // set; a tag matching no case returns an empty path.
        if (isWifiOnly) {
            switch (anim) {
                case "lock":
                    filePath = "bixbyhome_setting_use_on_lockscreen.json";
                    break;
                case "cards":
                    filePath = "bixbyhome_setting_cards.json";
                    break;
                case "supportedApps":
                    filePath = "bixbyhome_setting_apps_with_cards.json";
                    break;
            }
        } else {
            switch (anim) {
                case "lock":
                    filePath = "bixbyhome_voice_setting_use_on_lockscreen_for_wifi_only.json";
                    break;
                case "cards":
                    filePath = "bixbyhome_voice_setting_cards_for_wifi_only.json";
                    break;
                case "supportedApps":
                    filePath = "bixbyhome_voice_setting_apps_with_cards_for_wifi_only.json";
                    break;
            }
        }
        return filePath;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        AppLog2.debug("LottieViewControlPreference", "getView");

        View view;
        // Once the row exists it is reused as is; without it super.getView calls onCreateView to
        // build one.
        if (itemView != null) {
            animationView.resumeAnimation();

            int currentOrientation = getContext().getResources().getConfiguration().orientation;
            // A rotation changes the available size, so the scale is recomputed after the next
            // layout.
            if (orientation == currentOrientation) {
                view =itemView;
            } else {
                orientation = currentOrientation;
                itemView.getViewTreeObserver().addOnGlobalLayoutListener(scaleListener);
                view = itemView;
            }
        } else {
            view = super.getView(null, parent);
        }
        return view;
    }

    @Override
    protected void onBindView(View view) {
        AppLog2.debug("LottieViewControlPreference", "onBindView");
        super.onBindView(view);
    }

    final ViewTreeObserver.OnGlobalLayoutListener scaleListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Removed first so each registration triggers one scale pass.
            itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            AppLog2.debug("LottieViewControlPreference", "mLottieScaleListener. onGlobalLayout");

            if (compositionBounds != null) {
                applyScale();
            }
        }
    };

    /**
     * Stays ORIENTATION_UNDEFINED until a composition loads, so a getView call before that counts
     * as an orientation change.
     */
    int orientation = Configuration.ORIENTATION_UNDEFINED;

    private void applyScale() {
        int width = itemView.getWidth();
        View content = itemView.getRootView().findViewById(android.R.id.content);
        // Without a content view the window height is unknown, so the pass is retried after the
        // next layout.
        if (content == null) {
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(scaleListener);
            return;
        }
        int height = content.getHeight();
        String logTAG = "LottieViewControlPreference";
        int animWidth = compositionBounds.width();
        int animHeight = compositionBounds.height();
        AppLog2.debug(logTAG, "setLottieScale", animWidth, animHeight, width, height);
        // Only scales down, by the tighter of the two ratios so the aspect is kept: bounds
        // 1000x800 in a 500-wide row with 1600 content height give min(0.5, 2.0) = 0.5. An
        // animation that fits is shown at scale 1.
        if (animWidth > width || animHeight > height) {
            float scale = Math.min((float) width / (float) animWidth, (float) height / (float) animHeight);
            AppLog2.debug("LottieViewControlPreference", "setLottieScale. setScale", scale);
            animationView.setScaleX(scale);
            animationView.setScaleY(scale);
        } else {
            animationView.setScaleX(1f);
            animationView.setScaleY(1f);
        }
    }
}
