/*
 * Displays the first icon of an app icon ad over a blurred, dimmed copy of that icon. setAppIconAd
 * binds the icon view, installs a click listener that records a click on the icon, and calls
 * setIconBitmap. setIconBitmap crops the icon's centre and blurs it, with a RenderEffect on API 31
 * and up or with a BlurBgTask on a shared executor below that. The crop is cached in a field so
 * clearBackground can recycle it on a temporary detach.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.AppIcon;
import com.samsung.android.mas.ads.NativeAppIconAd;
import com.samsung.android.mas.databinding.SingleAppIconAdBinding;
import com.samsung.android.mas.internal.utils.BlurBgTask;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ThreadPoolHolder;

public class SingleAppIconAdView extends FrameLayout {

    /**
     * Last cropped icon; clearBackground recycles it on API 31 and up.
     */
    private Bitmap cachedBitmap;
    private final SingleAppIconAdBinding binding;

    public SingleAppIconAdView(Context context) {
        this(context, null);
    }

    public SingleAppIconAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleAppIconAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        binding = SingleAppIconAdBinding.inflate(inflater, this, true);

        GradientDrawable drawable = new GradientDrawable();
        // A rounded, clipped background gives the icon view its corners.
        drawable.setCornerRadius(getResources().getDimension(R.dimen.mas_single_app_icon_ad_icon_corner_radius));

        binding.appIconAdView.setBackground(drawable);
        binding.appIconAdView.setClipToOutline(true);
    }

    public void setAppIconAd(NativeAppIconAd appIconAd) {
        // Only the first icon is shown, so the array must hold at least one.
        AppIcon appIcon = appIconAd.getAppIcons()[0];
        binding.appIconAdView.getImageView().setImageBitmap(appIcon.getImage());
        binding.appIconAdView.setAppIconAd(appIconAd, appIcon);
        setIconBitmap(appIcon.getImage());

        // Replaces any earlier listener, so only the latest ad's icon records clicks.
        setOnClickListener(v -> {
            appIcon.setClickEvent(true);
        });
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        // Null or recycled bitmaps are logged and skipped, leaving the current background in
        // place.
        if (iconBitmap == null) {
            Logger.logError("SingleAppIconAdView", "image bitmap is null");
            return;
        }
        if (iconBitmap.isRecycled()) {
            Logger.logError("SingleAppIconAdView", "image bitmap is recycled");
            return;
        }

        // Keeps the central 80%: a 100x100 icon yields the 80x80 region starting at (10, 10),
        // trimming 10% from each edge.
        Bitmap croppedIcon =
                Bitmap.createBitmap(
                        iconBitmap,
                        (int) (iconBitmap.getWidth() * 0.1),
                        (int) (iconBitmap.getHeight() * 0.1),
                        (int) (iconBitmap.getWidth() * 0.8),
                        (int) (iconBitmap.getHeight() * 0.8)
                );
        cachedBitmap = croppedIcon;
        // RenderEffect exists only from API 31 (S); older devices blur on a worker thread through
        // BlurBgTask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            applyBlurredBackground(croppedIcon);
        } else {
            applyBlurBelowApi31(croppedIcon);
        }
    }

    public void applyBlurredBackground(Bitmap iconBitmap) {
        binding.blurBackground.setImageBitmap(iconBitmap);
        // Blur radius 25 on both axes, with a dim colour from resources applied as a colour filter
        // over the image.
        binding.blurBackground.setRenderEffect(RenderEffect.createBlurEffect(25f, 25f, Shader.TileMode.REPEAT));
        binding.blurBackground.setColorFilter(
                getResources().getColor(R.color.mas_single_app_icon_ad_view_bg_dim, null)
        );
    }

    public void applyBlurBelowApi31(Bitmap iconBitmap) {
        // Blurs on the shared thread pool with the same radius of 25, passing the context and the
        // crop to the task.
        new BlurBgTask(binding.blurBackground, 25).executeOnExecutor(
                ThreadPoolHolder.getInstance().getExecutor(),
                getContext(),
                iconBitmap
        );
    }

    /**
     * A temporary detach clears the background and, from API 31, recycles the cropped bitmap.
     * Older devices leave it to the running BlurBgTask. The blur is not rebuilt on reattach unless
     * setIconBitmap runs again.
     */
    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        clearBackground();
    }

    private void clearBackground() {
        // Removes the image first so the view no longer draws the bitmap before it is recycled.
        binding.blurBackground.setImageBitmap(null);
        if (cachedBitmap != null && !cachedBitmap.isRecycled()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            cachedBitmap.recycle();
        }
    }

    public void onWindowFocusTrueForced(boolean hasFocus) {
        // Forwards to the inner icon view.
        binding.appIconAdView.onWindowFocusTrueForced(hasFocus);
    }
}
