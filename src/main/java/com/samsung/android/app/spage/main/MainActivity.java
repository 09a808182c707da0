/*
 * Hosts the main page: on creation and on each new intent it first checks whether it may run at
 * all (WebView present, not in desktop mode, setup done) and finishes itself if not. Otherwise it
 * builds a full-screen RelativeLayout around the OverlayController's view and forwards lifecycle,
 * configuration, result and intent callbacks to that controller. Touch and pointer-scroll events
 * pass through a status-bar guard, then a swipe detector whose state fields persist across the
 * event stream, then the OobeController. A forward horizontal swipe, when swipe-close is enabled
 * and the launch came from the service, hides the keyboard and finishes with a slide animation.
 */
package com.samsung.android.app.spage.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.DisplayCutout;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.core.analytics.Analytics;
import com.samsung.android.app.spage.core.config.AppInfo;
import com.samsung.android.app.spage.core.config.FeatureFlags;
import com.samsung.android.app.spage.core.monitor.ActivityMonitor;
import com.samsung.android.app.spage.core.util.ConfigurationHelper;
import com.samsung.android.app.spage.core.util.DexUtils;
import com.samsung.android.app.spage.core.util.KeyboardUtils;
import com.samsung.android.app.spage.core.util.OobeState;
import com.samsung.android.app.spage.core.util.PreferenceStore;
import com.samsung.android.app.spage.core.util.ViewUtils;
import com.samsung.android.app.spage.core.util.WindowColorHelper;
import com.samsung.android.app.spage.core.util.concurrent.ThreadUtils;
import com.samsung.android.app.spage.core.util.lifecycle.ActivityStateTracker;
import com.samsung.android.app.spage.common.internal.ActivityResultRouter;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.debug.BundleFormatter;
import com.samsung.android.app.spage.debug.LaunchTracker;
import com.samsung.android.app.spage.main.helper.OobeController;
import com.samsung.android.app.spage.main.helper.ServiceUtils;
import com.samsung.android.app.spage.main.oobe.OobeLauncher;
import com.samsung.android.app.spage.main.widget.BaseWidgetActivity;
import com.samsung.android.app.spage.service.SpageService;
import com.samsung.android.app.spage.service.overlay.OverlayController;
import com.samsung.android.sdk.virtualscreen.SVirtualScreenManager;

/**
 * Keeps per-gesture state in instance fields because each MotionEvent arrives separately. The
 * launch-source flags are static, so the latest intent read by any instance decides them.
 */
public final class MainActivity extends BaseWidgetActivity {
    private static final String TAG = "MainActivity";
    /**
     * Unit for computeCurrentVelocity, so the tracker reports pixels per second.
     */
    private static final int UNIT_MILLIS = 1000;
    /**
     * Ratio limit for deltaY/deltaX in handleTouchOnMainActivity. For example, deltaX 100 and
     * deltaY 60 give 0.6, which is above the limit, so the gesture is treated as vertical; deltaY
     * 40 gives 0.4 and the horizontal checks run.
     */
    private static final float TOLERANCE_FACTOR = 0.5340708f;

    /**
     * Guard flags so each receiver is registered once in onCreate and unregistered in onDestroy
     * only if it was registered.
     */
    private boolean keyReceiverRegistered = false;
    private boolean themeReceiverRegistered = false;
    private SVirtualScreenManager virtualScreenManager;
    private VelocityTracker velocityTracker;
    /**
     * Status bar height, used as top padding when the window reports no display cutout.
     */
    private int topInset;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; they are reset to 0 on ACTION_UP.
     */
    private float downX;
    private float downY;
    /**
     * Gesture classification flags: set during ACTION_DOWN and ACTION_MOVE, and cleared on
     * ACTION_UP.
     */
    private boolean horizontalScroll;
    private boolean nudgeScroll;
    /**
     * Set whenever finishIfNeeded ends the activity; onDestroy combines it with a null overlay to
     * skip teardown of objects never created.
     */
    private boolean finishing;
    /**
     * True from onEnterAnimationComplete until onStop; closeMainActivity refuses to finish while
     * it is false.
     */
    private boolean enterAnimationDone;
    private OobeController gestureHandler;
    private OverlayController overlay;
    private int touchSlop;
    private boolean verticalScroll;
    /**
     * Height of the top strip whose touches are swallowed. indicatorShown marks a gesture that
     * began there, so its MOVE events keep being swallowed.
     */
    private int indicatorHeight;
    private boolean indicatorShown = false;
    // fromService: Activity was started from the service.
    private static boolean fromService;
    // fromBixbyAgent: Activity is created by Bixby app.
    private static boolean fromBixbyAgent;

    /**
     * The overlay's view; it receives the cutout or rotation padding.
     */
    private View rootView;
    /**
     * Reverses which horizontal direction counts as a forward swipe and which slide animations are
     * used.
     */
    private boolean rtlLayout;

    /**
     * Missing extras read as false. The targets are static, so the values carry over to later
     * instances until the next intent is read.
     */
    private void readIntentExtras(Intent intent) {
        fromService = intent.getBooleanExtra("fromService", false);
        fromBixbyAgent = intent.getBooleanExtra("from_bixby_agent", false);
    }

    private boolean shouldConsumeBack() {
        return ActivityResultRouter.getInstance().consumeBackPressed(this);
    }


    /**
     * Runs its checks in order: WebView, then desktop mode, then setup. It stops at the first one
     * that applies. On true, finish() has already been called and callers must return at once,
     * because the overlay and the other views may not exist.
     */
    private boolean finishIfNeeded() {
        if (!ConfigurationHelper.isWebViewAvailable(this)) {
            AppLog.warn(TAG, "finishIfNeeded WebView is not available, finish");
            // The brand flag picks which of two message resources is shown.
            int failedWebView = AppInfo.galaxyBrand ? R.string.tpop_to_use_galaxy_daily_enable_android_system_webview :
                    R.string.tpop_to_use_samsung_daily_enable_android_system_webview;
            Toast.makeText(this, failedWebView, Toast.LENGTH_SHORT).show();
            finishing = true;
            finish();
            return true;
        }

        if (DexUtils.isDexMode()) {
            int failedDex = R.string.cant_use_samsung_daily_in_dex;
            // Both branches show a long toast formatted with the app name; only the message
            // resource differs.
            if (DexUtils.isStandaloneDex(this)) {
                failedDex = R.string.samsung_daily_cant_run_in_dex;
                Toast.makeText(this, getString(failedDex, getString(AppInfo.getAppNameResId())),
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getString(failedDex, getString(AppInfo.getAppNameResId())),
                        Toast.LENGTH_LONG).show();
            }

            finishing = true;
            finish();
            return true;
        }

        if (OobeState.isOobeRequired()) {
            // The setup flow is launched before this activity finishes, so the user lands there
            // instead of on an empty page.
            OobeLauncher.start(this);
            finishing = true;
            finish();
            AppLog.debug(TAG, "finishIfNeeded true");
            return true;
        }
        AppLog.debug(TAG, "finishIfNeeded false");

        return false;
    }

    private static boolean isFromService() {
        return fromService;
    }

    /**
     * Recomputes rtlLayout and applies a slide-in only for service launches. For RTL the page
     * slides in from the right, otherwise from the left, while the previous window fades.
     */
    private void applySlideAnimation() {
        rtlLayout = (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
        if (MainActivity.isFromService()) {
            AppLog.debug(TAG, "slide right?", rtlLayout);
            overridePendingTransition(rtlLayout ? R.anim.slide_in_right : R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }

    /**
     * If the soft keyboard is shown and a view has focus, it asks the IME to hide and closes 200
     * ms after the IME's result callback. If the hide request returns false, or no keyboard or
     * focus exists, it closes immediately. closeMainActivity may still decline.
     */
    final void prepareClose() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        AppLog.debug(TAG, "prepareCloseMainActivity", KeyboardUtils.isKeyboardShown());
        if (imm != null && KeyboardUtils.isKeyboardShown() && (getCurrentFocus() != null)) {
            boolean retVal = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0, new ResultReceiver(getCurrentFocus().getHandler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // The callback arrives on the focused view's handler; the close is posted to
                    // the UI handler with a delay.
                    getUiHandler().postDelayed(() -> closeMainActivity(), 200L);
                }
            });
            if (!retVal) {
                AppLog.debug(TAG, "prepareCloseMainActivity keyboard is shown, but hideSoftInputFromWindow function return false");
                closeMainActivity();
            }
        } else {
            closeMainActivity();
        }
    }

    private void updateLayoutDirection() {
        rtlLayout = (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * The status-bar guard runs first, then the swipe detector, then the OobeController. Whenever
     * the detector or the controller claims an event, children get a cancel instead.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            AppLog.info(TAG, "dispatchTouchEvent : DOWN(0)/UP(1)", action);
        }
        // Ignoring event for statusBar
        if (event.getY() < indicatorHeight && action == MotionEvent.ACTION_DOWN) {
            indicatorShown = true;
            AppLog.info(TAG, "dispatchTouchEvent : IgnoreHeightForIndicator", action);
            return true;
        }
        // The first non-MOVE event after a swallowed DOWN clears the flag and falls through to
        // normal handling; MOVE events stay swallowed.
        if (indicatorShown && action != MotionEvent.ACTION_MOVE) {
            indicatorShown = false;
        } else if (indicatorShown) {
            AppLog.info(TAG, "dispatchTouchEvent : mIsIndicatorShow", action);
            return true;
        }

        boolean handled = handleTouchOnMainActivity(event);

        if (!handled) {
            // A nudge-area gesture or a service launch bypasses the OobeController entirely.
            if (nudgeScroll || isFromService()) {
                return super.dispatchTouchEvent(event);
            }
            if (gestureHandler == null || !gestureHandler.handleTouchEvent(event)) {
                return super.dispatchTouchEvent(event);
            }
        }
        AppLog.info(TAG, "dispatchTouchEvent : give cancel event to registered children",
                handled, isFromService(), action);
        // The event is rewritten to ACTION_CANCEL so children abandon any gesture in progress, and
        // the event is reported as consumed.
        event.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(event);
        return true;
    }


    @Override
    public void finish() {
        super.finish();
        AppLog.debug(TAG, "finish");
        // The slide-out mirrors the slide-in from applySlideAnimation and also depends on the
        // service-launch flag.
        if (isFromService()) {
            overridePendingTransition(0, (rtlLayout ? R.anim.slide_out_right : R.anim.slide_out_left));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug(TAG, "onActivityResult ", requestCode, resultCode, data);

        overlay.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        AppLog.info(TAG, "onBackPressed()");
        if (shouldConsumeBack()) {
            AppLog.debug(TAG, "Consuming back Event. Not closing activity");
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.debug(TAG, "onConfigurationChanged");
        if (gestureHandler != null) {
            gestureHandler.onConfigurationChanged(this);
        }
        if (overlay != null) {
            overlay.onConfigurationChanged(newConfig);
        }

        // System bar colors follow the night mode of the new configuration.
        WindowColorHelper.applySystemBarColors(getWindow(), ConfigurationHelper.isNightMode(newConfig));
    }

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window picks it up.
        setTheme(R.style.MainActivityTheme);
        super.onCreate(savedInstanceState);
        AppLog.debug(TAG, "onCreate");

        // A missing intent is replaced by an empty one, so readIntentExtras leaves both launch
        // flags false.
        Intent intent = getIntent() != null ? getIntent() : new Intent();
        if (finishIfNeeded()) {
            return;
        }
        if (FeatureFlags.monitorEnabled) {
            ActivityMonitor.attach(this);
        }
        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(getResources().getColor(R.color.main_bg_color, getTheme()));

        setContentView(layout);

        // The overlay must exist before the lifecycle callbacks below, which call into it
        // unconditionally.
        overlay = new OverlayController(this);
        rootView = overlay.getView();
        layout.addView(overlay.getView());

        overlay.onCreate();

        topInset = WindowColorHelper.getStatusBarHeight(getResources());
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        if (!themeReceiverRegistered) {
            registerReceiver(themeReceiver, new IntentFilter("com.samsung.android.theme.themecenter.THEME_APPLY_START"));
            themeReceiverRegistered = true;
        }
        if (!keyReceiverRegistered) {
            // The key-resume receiver uses LocalBroadcastManager, so it hears only in-process
            // broadcasts; the theme receiver is registered with the system.
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.samsung.android.app.spage.ACTION_INPUT_BKEY_RESUME");
            localBroadcastManager.registerReceiver(keyReceiver, filter);
            keyReceiverRegistered = true;
        }

        // Extras are read before applySlideAnimation, which depends on the service-launch flag.
        readIntentExtras(intent);

        applyCutoutPadding(layout);

        updateLayoutDirection();
        applySlideAnimation();

        LaunchTracker.markCreate();
        Analytics.logEvent("icon-onCreate");

        indicatorHeight = getResources().getDimensionPixelSize(R.dimen.ignore_height_for_indicator);

        // Until this point gestureHandler is null and touch dispatch falls back to super.
        gestureHandler = new OobeController(this);

        WindowColorHelper.applySystemBarColors(getWindow(), ConfigurationHelper.isNightMode(getResources().getConfiguration()));
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onDestroy() {

        // The teardown is skipped only when onCreate bailed out before creating the overlay. A
        // finish from onNewIntent leaves the overlay set, so teardown still runs.
        if (finishing && overlay == null) {
            AppLog.info(TAG, "onDestroy() : skipped");
        } else {
            semConvertToTranslucent(
                    completed -> AppLog.debug(TAG, "onTranslucentConversionCompleted  " + completed));

            if (gestureHandler != null) {
                gestureHandler.release();
            }

            if (virtualScreenManager != null) {
                virtualScreenManager = null;
            }

            if (velocityTracker != null) {
                velocityTracker.recycle();
            }

            overlay.onDestroy();
        }

        // Receivers are unregistered even when the teardown above was skipped; the flags prevent a
        // second unregister.
        if (themeReceiverRegistered) {
            unregisterReceiver(themeReceiver);
            themeReceiverRegistered = false;
        }

        if (keyReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(keyReceiver);
            keyReceiverRegistered = false;
        }

        super.onDestroy();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        AppLog.debug(TAG, "onEnterAnimationComplete");
        enterAnimationDone = true;
        semConvertFromTranslucent(false);
    }

    /**
     * Only pointer-class scroll events are examined; all others go straight to super. It reuses
     * the indicator flag and the claim-then-cancel pattern from dispatchTouchEvent.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        boolean isPointer = (event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0;
        if (isPointer && event.getAction() == MotionEvent.ACTION_SCROLL) {
            // Ignoring event for statusBar
            if (event.getY() < indicatorHeight && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                indicatorShown = true;
                return true;
            }
            if (indicatorShown && event.getActionMasked() != MotionEvent.ACTION_MOVE) {
                indicatorShown = false;
            } else if (indicatorShown) {
                return true;
            }

            if (handleTouchOnMainActivity(event)) {
                event.setAction(MotionEvent.ACTION_CANCEL);
                super.onGenericMotionEvent(event);
                return true;
            } else if (!isFromService() && gestureHandler != null && gestureHandler.handleTouchEvent(event)) {
                event.setAction(MotionEvent.ACTION_CANCEL);
                super.onGenericMotionEvent(event);
                return true;
            }
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        AppLog.debug(TAG, "onNewIntent", intent);

        // The run checks repeat for every new intent, since state such as desktop mode may have
        // changed.
        if (finishIfNeeded()) {
            return;
        }

        updateLayoutDirection();
        overlay.onNewIntent(intent);

        // Logging, extra parsing and analytics run off the UI thread. The animation and Bixby
        // handling are then posted back to the UI thread, because they touch the window and the
        // overlay.
        ThreadUtils.runInBackground(() -> {
            AppLog.debug(TAG, intent.toString(), BundleFormatter.format(intent.getExtras()));
            readIntentExtras(intent);
            Analytics.logEvent("icon-onNewIntent");
            AppLog.info(TAG, "isCreateFromService-onNewIntent", isFromService());
            getUiHandler().post(() -> {

                applySlideAnimation();

                String action = intent.getStringExtra("action");
                AppLog.info(TAG, "onNewIntent: action", action);

                // The action is matched case-insensitively. Both extras are removed before
                // scrolling, so later reads of this intent find no action.
                if ("viv.bixbyHomeApp.ShowCardList".equalsIgnoreCase(action)) {
                    String param = intent.getStringExtra("param");
                    intent.removeExtra("action");
                    intent.removeExtra("param");
                    scrollByDirection(param);
                }
            });
        });
    }

    @Override
    protected void onPause() {
        AppLog.info(TAG, "onPause()", isFromService());
        // The overlay pauses and the system bar colors are restored before super.onPause.
        overlay.onPause();
        WindowColorHelper.restoreSystemBarColors(getWindow());
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        AppLog.debug(TAG, "onPostResume");
        LaunchTracker.markPostResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLog.debug(TAG, "onRestart");
        ActivityResultRouter.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.debug(TAG, "onResume");
        LaunchTracker.markResume();
        overlay.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.debug(TAG, "onStart");
        overlay.onStart();

        ActivityMonitor.refresh();
    }

    @Override
    protected void onStop() {
        AppLog.debug(TAG, "onStop");
        overlay.onStop();
        // Cleared so that a later close requires a fresh enter animation.
        enterAnimationDone = false;
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        overlay.onWindowFocusChanged(hasFocus);
        LaunchTracker.markWindowFocus(hasFocus);
        // On gaining focus while not finishing, the visit time is stored in epoch milliseconds and
        // SpageService is stopped if it is running, both on a background thread.
        if (hasFocus && !this.isFinishing()) {
            ThreadUtils.runInBackground(() -> {
                PreferenceStore.putLong("pref.app.last_user_visit_time", System.currentTimeMillis());

                if (ServiceUtils.isServiceRunning(MainActivity.this, SpageService.class)) {
                    stopService(new Intent(MainActivity.this, SpageService.class));
                }
            });
        }
    }

    private boolean scrollByDirection(String direction) {
        AppLog.debug(TAG, "scrollByDirection: direction", direction);
        // Returns false when the overlay is absent; otherwise it returns the overlay's own result.
        return overlay != null && overlay.scrollByDirection(direction);
    }

    /**
     * Both receivers are created with this activity, which must outlive their registration.
     */
    private final BroadcastReceiver keyReceiver = new KeyResumeReceiver(this);

    private final BroadcastReceiver themeReceiver = new ThemeApplyReceiver(this);

    private void closeMainActivity() {
        // Finishes only while this activity class is in the foreground and its enter animation has
        // finished. Otherwise the request is dropped and not retried.
        if (ActivityStateTracker.isForeground(MainActivity.class) && enterAnimationDone) {
            finish();
            AppLog.debug(TAG, "closeMainActivity");
            return;
        }
        AppLog.debug(TAG, "blocking!!!!!! don't complete animation");
    }

    private void applyCutoutPadding(View view) {
        // On API 28 and above, the window may draw into short-edge cutouts. Each inset pass then
        // pads rootView by the cutout's safe insets, or falls back to rotation padding when there
        // is no cutout. Below API 28 nothing is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(attributes);

                view.setOnApplyWindowInsetsListener((v, insets) -> {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout != null) {
                        AppLog.debug(TAG, "cutout changed");
                        rootView.setPadding(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                                cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
                    } else {
                        AppLog.debug(TAG, "cutout is null");
                        int rotation = window.getWindowManager().getDefaultDisplay().getRotation();
                        this.applyPaddingForRotation(rotation);
                    }

                    return insets;
                });
            }
        }
    }

    private void applyPaddingForRotation(int rotation) {
        // Tablets get only the status-bar top padding; other devices delegate to ViewUtils using
        // the display rotation.
        if (ConfigurationHelper.isTablet()) {
            AppLog.debug(TAG, "is Tablet");
            rootView.setPadding(0, topInset, 0, 0);
        } else {
            ViewUtils.applyRotationPadding(rootView, rotation, topInset);
        }
    }

    // Returns true when the event belongs to the horizontal swipe that closes this page.
    private boolean handleTouchOnMainActivity(MotionEvent event) {
        // Only when swipe-close is enabled and the launch came from the service can this method
        // claim MOVE and UP events or close the page.
        boolean tablet = AppInfo.swipeCloseEnabled && isFromService();
        int action = event.getActionMasked();
        boolean swipeForward;

        float x = event.getRawX();
        float y = event.getRawY();
        // Computed against the previous downX before any reset. In LTR, down at 500 and current x
        // 420 is forward; in RTL the comparison flips. On ACTION_DOWN itself, downX still holds
        // the old value.
        swipeForward = (rtlLayout ? (downX < x) : (x < downX));

        // The tracker is obtained lazily and fed every event, including ones the method ignores.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                AppLog.debug(TAG, " ACTION_DOWN");
                downX = x;
                downY = y;
                // Marks a nudge-area gesture; nudgeScroll is not reset on DOWN and stays set until
                // ACTION_UP.
                if (overlay.isNudgeArea((int) downX, (int) downY)) {
                    AppLog.debug(TAG, "DOWN : Nudge scroll");
                    nudgeScroll = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Once the gesture is vertical, every MOVE returns false until ACTION_UP clears
                // the flag.
                if (verticalScroll) {
                    return false;
                }

                if (nudgeScroll) {
                    return true;
                }

                float deltaX = Math.abs(downX - x);
                float deltaY = Math.abs(downY - y);

                if (horizontalScroll) {
                    AppLog.debug(TAG, "handleTouchEventOnMainActivity : mIsHorizontalScroll", tablet);

                    // After the gesture is committed as horizontal, MOVEs are claimed only under
                    // the swipe-close conditions and outside the nudge area.
                    if (tablet && !nudgeScroll) {
                        return true;
                    }
                    return false;
                }

                if (deltaY / deltaX > TOLERANCE_FACTOR) {
                    // A steep move smaller than touchSlop stays unclassified, so a later, flatter
                    // move can still become horizontal.
                    if (deltaY > touchSlop) {
                        verticalScroll = true;
                        nudgeScroll = false;
                    }
                    return false;
                }

                // Horizontal mode needs at least touchSlop of travel in the forward direction;
                // backward travel leaves the gesture unclassified.
                if (deltaX >= touchSlop && swipeForward) {
                    horizontalScroll = true;
                    return tablet && !nudgeScroll;
                }

                break;

            case MotionEvent.ACTION_UP:
                AppLog.debug(TAG, " ACTION_UP");
                // Vertical state and the down point reset on every release, whatever the gesture
                // was.
                verticalScroll = false;
                downX = 0.f;
                downY = 0.f;

                // A forward release under the swipe-close conditions starts prepareClose, unless
                // the gesture began in the nudge area, in which case it is released without
                // closing.
                if (horizontalScroll && swipeForward) {
                    horizontalScroll = false;
                    if (tablet) {
                        if (nudgeScroll) {
                            nudgeScroll = false;
                            return false;
                        }

                        velocityTracker.computeCurrentVelocity(UNIT_MILLIS);

                        AppLog.debug(TAG, "handleTouchEventOnMainActivity : finish -1 page if action is swipe");
                        prepareClose();
                        return true;
                    }

                    nudgeScroll = false;

                    return false;
                }

                // The last move was backward after a forward commit: state clears and, under the
                // swipe-close conditions, the release is claimed without closing.
                if (horizontalScroll) {
                    AppLog.debug(TAG, "handleTouchEventOnMainActivity : mIsHorizontalScroll", action);

                    horizontalScroll = false;
                    nudgeScroll = false;
                    if (tablet) {
                        return true;
                    }
                }
                nudgeScroll = false;
                break;

            default:
                break;
        }

        return false;
    }

}
