/*
 * Full-screen activity that shows an InterstitialLightVideoAdImpl looked up in KeyValueStore by
 * the "placementId" intent extra, finishing at once if none is stored. Rewarded ads get a listener
 * under which closing before the video completes opens an exit dialog. Other ads close on a close
 * request at any time, but back only works once the skip time has elapsed. Playback callbacks
 * update the shared flags videoStarted, videoCompleted and skipTimeElapsed, which also gate
 * onBackPressed. onDestroy reports the close, removes and destroys the ad, and releases the view.
 */
package com.samsung.android.mas.internal.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.samsung.android.mas.R;
import com.samsung.android.mas.databinding.InterstitialAdBinding;
import com.samsung.android.mas.internal.adformats.InterstitialLightVideoAdImpl;
import com.samsung.android.mas.internal.utils.KeyValueStore;
import com.samsung.android.mas.web.javascript.WebAdLifecycleListener;

public class InterstitialAdActivity extends Activity {

    private InterstitialLightVideoAdImpl ad = null;

    private WebAdLifecycleListener lifecycleListener;

    private AlertDialog exitDialog;

    private boolean videoCompleted;

    private boolean skipTimeElapsed;

    private boolean videoStarted;

    private String placementId;

    protected InterstitialAdBinding binding;

    /**
     * XOR is applied only when the bit is set, so it always clears it: 0b110 with flag 0b010 gives
     * 0b100, while 0b100 stays unchanged.
     */
    private int clearFlag(int systemVisibility, int flag) {
        if ((systemVisibility & flag) != 0) {
            return systemVisibility ^ flag;
        }
        return systemVisibility;
    }

    /**
     * Adds sticky immersive and fullscreen flags to the current ones and writes them only when
     * something changes.
     */
    private void setImmersiveFlags() {
        View decorView = getWindow().getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        int newFlags = systemUiVisibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (systemUiVisibility != newFlags) {
            decorView.setSystemUiVisibility(newFlags);
        }
    }

    private void clearNavigationFlags() {
        View decorView = getWindow().getDecorView();
        int newFlags = decorView.getSystemUiVisibility();
        newFlags = clearFlag(newFlags, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        newFlags = clearFlag(newFlags, View.SYSTEM_UI_FLAG_FULLSCREEN);
        newFlags = clearFlag(newFlags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (decorView.getSystemUiVisibility() != newFlags) {
            decorView.setSystemUiVisibility(newFlags);
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Uses the current width, whereas isSmallScreen uses the smallest width, so a device at 360dp
     * smallest and 780dp landscape width counts as both large and small.
     */
    private boolean isLargeScreen() {
        return getResources().getConfiguration().screenWidthDp >= 412;
    }

    private boolean isSmallScreen() {
        return getResources().getConfiguration().smallestScreenWidthDp < 412;
    }

    /**
     * True only on a small-screen device in landscape whose pixel height is at or below the
     * interstitialAd_fullScreen_height_standard dimension.
     */
    private boolean isShortLandscape() {
        if (!isSmallScreen() || !isLandscape()) {
            return false;
        }

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int shortThreshold = resources.getDimensionPixelSize(R.dimen.interstitialAd_fullScreen_height_standard);
        int deviceWidth = metrics.widthPixels;
        int deviceHeight = metrics.heightPixels;

        return deviceWidth > deviceHeight && deviceHeight <= shortThreshold;
    }

    /**
     * The user exit path: it hides the end card before finishing.
     */
    private void finishAd() {
        binding.interstitialLightVideoView.hideEndCard();
        finish();
    }

    //set system ui for full screen on short size device
    private void updateSystemUi() {
        if (isShortLandscape()) {
            setImmersiveFlags();
        } else {
            clearNavigationFlags();
        }
    }

    private void showExitDialog() {
        exitDialog.show();
    }

    public VideoEventListener createVideoListener() {
        // Requires ad to be non-null; onCreate calls it only after the lookup succeeds.
        return ad.isRewarded() ? new NoSkipVideoListener() : new SkippableVideoListener();
    }

    private void notifyAdClosed() {
        if (lifecycleListener != null) {
            lifecycleListener.onAdClosed();
        }
    }

    @Override
    public void onBackPressed() {
        // A rewarded ad shows the exit dialog until the video completes; other ads ignore back
        // until skip time has elapsed, and either case then finishes through finishAd.
        if (ad.isRewarded()) {
            if (!videoCompleted) {
                showExitDialog();
                return;
            }
        } else if (!skipTimeElapsed) {
            return;
        }
        finishAd();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation or size changes can switch short-landscape on or off, so the system UI flags
        // and video layout are recomputed.
        updateSystemUi();
        binding.interstitialLightVideoView.updateLayoutForOrientation(isLargeScreen());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = InterstitialAdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootLayout());
        placementId = getIntent().getStringExtra("placementId");

        FrameLayout.LayoutParams fullscreenLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullscreenLayout.gravity = Gravity.CENTER_VERTICAL;

        KeyValueStore store = KeyValueStore.getInstance();
        ad = ((InterstitialLightVideoAdImpl) store.get(placementId));

        if (ad != null) {
            binding.interstitialLightVideoView.setVideoAd(ad);
            binding.interstitialLightVideoView.setViewEventListener(createVideoListener());
            // The MRAID view's event calls finish directly, without finishAd's end card hide.
            binding.interstitialLightVideoView.setMraidViewEventListener(this::finish);
            lifecycleListener = ad.getAdLifecycleListener();
        } else {
            finish();
        }

        // The dialog is created even when there is no ad, because onDestroy queries it
        // unconditionally.
        exitDialog = CloseDialogs.createCloseDialog(this, this::finishAd);
    }

    @Override
    public void onDestroy() {
        // The close is reported before the ad is removed from the store and destroyed.
        notifyAdClosed();
        if (ad != null) {
            KeyValueStore store = KeyValueStore.getInstance();
            store.remove(placementId);
            ad.destroy();
        }

        if (exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        binding.interstitialLightVideoView.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Zero animations suppress the transition as the activity pauses.
        overridePendingTransition(0, 0);
        binding.interstitialLightVideoView.pauseMraid();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.interstitialLightVideoView.resumeMraid();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Flags are re-applied each time the window regains focus.
        if (hasFocus) {
            updateSystemUi();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Shared playback callbacks that read and set the activity's flags; subclasses add the close
     * and skip behaviour.
     */
    public abstract class VideoEventListener implements InterstitialLightVideoAdView.ViewEventListener {

        @Override
        public void onPlaybackStateChanged() {
            ad.notifyEndCardShown();
        }

        @Override
        public void onPlaybackStarted() {
            // The started event is forwarded at most once, and only when a lifecycle listener
            // exists.
            if (lifecycleListener != null && !videoStarted) {
                videoStarted = true;
                lifecycleListener.onAdStarted();
            }
        }

        @Override
        public void onPlaybackFinished() {
            // videoCompleted is set even without a lifecycle listener, since it also gates back
            // and close.
            if (!videoCompleted) {
                videoCompleted = true;
                if (lifecycleListener != null) {
                    lifecycleListener.onAdCompleted();
                }
            }
        }

        @Override
        public void onPlayError() {
            if (lifecycleListener != null) {
                lifecycleListener.onAdPlaybackError();
            }

            // A playback error finishes directly, without hiding the end card.
            finish();
        }
    }

    public class NoSkipVideoListener extends VideoEventListener {

        @Override
        public void onCloseRequested() {
            // Closing a rewarded ad before completion asks for confirmation through the exit
            // dialog.
            if (videoCompleted) {
                finishAd();
            } else {
                showExitDialog();
            }
        }

        @Override
        public void onSkipAvailable() {
        }
    }

    public class SkippableVideoListener extends VideoEventListener {

        @Override
        public void onCloseRequested() {
            // A close before completion is reported to the ad as a skip.
            if (!videoCompleted) {
                ad.notifyAdSkipped();
            }
            finishAd();
        }

        @Override
        public void onSkipAvailable() {
            // The skip-time event is forwarded on every call, while the flag that unlocks back is
            // set once.
            if (lifecycleListener != null) {
                lifecycleListener.onAdSkipTimeElapsed();
            }
            if (!skipTimeElapsed) {
                skipTimeElapsed = true;
            }
        }
    }
}
