/*
 * Full-screen root layout of the overlay window. Its background color has an alpha controlled
 * separately from its children and starting fully transparent. Touches pass first to an optional
 * delegator and become a cancel when the delegator consumes them. The back listener runs only on
 * an UP that follows a DOWN seen here. A started flag is tracked, and a configuration held while
 * stopped is discarded on start.
 */
package com.samsung.android.app.spage.news.ui.overlay.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.samsung.android.app.spage.ColorRes;
import com.samsung.android.app.spage.common.util.debug.LogUtils;

public final class PageOverlayRootLayout extends RelativeLayout {

    /**
     * The view's own background drawable, so changing its alpha fades only the background, not the
     * children.
     */
    public Drawable backgroundDrawable;
    public PageOverlayTouchListener touchDelegator;
    public Configuration pendingConfiguration;
    public boolean uiStarted;

    public Runnable backKeyListener;
    public boolean keyDown;

    public PageOverlayRootLayout(Context context) {
        super(context);
        initialize(context);
    }

    public void initialize(Context context) {
        LogUtils.debug("PageOverlayRootLayout", "initialize", context);
        applyBackground();
    }

    public final void applyBackground() {
        Resources resources = getResources();
        int color = resources.getColor(
                ColorRes.main_bg_color, getContext().getTheme());
        setBackgroundColor(color);
        backgroundDrawable = getBackground();
        // Every call resets the alpha to 0, including the call made on a configuration change, so
        // callers must set it again.
        backgroundDrawable.setAlpha(0);
    }

    public void onUiConfigurationChanged(Configuration configuration) {
        if (uiStarted) {
            LogUtils.error("PageOverlayRootLayout", "onUiConfigurationChanged during swipe in...................");
        } else {
            LogUtils.info("PageOverlayRootLayout", "onUiConfigurationChanged pending");
            pendingConfiguration = configuration;
        }
        // Runs in both branches so the color is re-resolved from the theme after any configuration
        // change.
        applyBackground();
    }

    public void onUiStarted() {
        if (pendingConfiguration != null) {
            LogUtils.info("PageOverlayRootLayout", "onPendedUiConfigurationChanged");
            // The held configuration is dropped here without being applied.
            pendingConfiguration = null;
        }
        LogUtils.info("PageOverlayRootLayout", "onUiStarted");
        uiStarted = true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            int action = event.getAction();
            if (action == KeyEvent.ACTION_DOWN) {
                // Recorded so that an UP whose DOWN went elsewhere is not treated as a back press.
                keyDown = true;
            } else if (action == KeyEvent.ACTION_UP) {
                if (keyDown && backKeyListener != null) {
                    backKeyListener.run();
                    keyDown = false;
                    // The pair is consumed and the flag is reset, so super never sees this UP.
                    return true;
                } else {
                    LogUtils.error("PageOverlayRootLayout", "BACK KEY UP, KEY is not downed.", keyDown);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchDelegator != null && touchDelegator.onTouch(ev)) {
            // A touch the delegator consumes is still dispatched, but as ACTION_CANCEL, so
            // children abandon their current gesture.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void onUiStopped() {
        LogUtils.info("PageOverlayRootLayout", "onUiStopped");
        uiStarted = false;
    }

    /**
     * Restores the root's own scale and alpha; the background drawable's alpha is untouched.
     */
    public void resetTransform() {
        this.setScaleX(1f);
        this.setScaleY(1f);
        this.setAlpha(1f);
    }

    public void terminate() {
        LogUtils.debug("PageOverlayRootLayout", "terminate");
    }

    public void setBackKeyListener(Runnable backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    public void setBackgroundAlpha(int alpha) {
        LogUtils.debug("PageOverlayRootLayout", "setBackgroundAlpha", alpha);
        // Relies on applyBackground having set backgroundDrawable; the constructor guarantees
        // this.
        backgroundDrawable.setAlpha(alpha);
    }

    public void setPageOverlayTouchDelegator(PageOverlayTouchListener delegator) {
        touchDelegator = delegator;
    }
}
