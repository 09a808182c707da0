/*
 * Runs the first-launch intro screen. It plays a staged fade, particle and sound animation, checks
 * for a validated network, and binds a provisioning service whose answers decide whether to hand
 * off to provisioning, just finish, or apply default settings and open the main screen. Both
 * onResume and window focus call startAttraction, which does a full start once per reset and
 * afterwards only re-checks the network and binding. Launches with the fromService extra run the
 * animation chain mEndActionRunnable, mStartCRunnable, StartDRunnable and allow swipe-to-close;
 * other launches count the animation as already ended. Provisioning waits until the new-member
 * reply, the animation end and window focus all hold.
 */
package com.samsung.android.app.spage.main.oobe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.SemActivityKt;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.SemConfigurationKt;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SemAudioKt;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.util.ViewUtils;
import com.samsung.android.app.spage.common.network.NetworkUtil;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.intent.IntentLauncher;
import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.common.util.executor.BackgroundExecutor;
import com.samsung.android.app.spage.common.util.lifecycle.ActivityLifecycle;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.BaseActivity;
import com.samsung.android.app.spage.main.Controller;
import com.samsung.android.app.spage.main.oobe.vi.BixbyParticleView;
import com.samsung.android.app.spage.main.popup.PopupChecker;
import com.samsung.android.app.spage.main.util.ConfigChecker;
import com.samsung.android.app.spage.main.util.ServiceChecker;
import com.samsung.android.app.spage.main.widget.PopupActivity;
import com.samsung.android.app.spage.news.main.MainActivity;
import com.samsung.android.app.spage.service.SpageService;
import com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionService;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;
import com.samsung.android.feature.SemFloatingFeature;

public final class OobeActivity extends BaseActivity {

    private static final String LOG_TAG = "OobeActivity";
    /**
     * A local broadcast with this action closes the screen through closeOobeActivity, with the
     * same slide-out that swipes use.
     */
    private static final String ACTION_INSTALLFINIHSEDRECEIVER = "com.samsung.android.app.spage.ACTION_INPUT_BKEY_RESUME";
    /**
     * Static, so every instance shares it; each launch intent sets it again in onCreate and
     * onNewIntent, and it picks the animated or the immediate path.
     */
    private static boolean sIsFromService = false;
    /**
     * One set is reused: each startIconAnimation adds its new animators with playTogether and
     * starts the set again, and initAttraction cancels it.
     */
    private final AnimatorSet mIconAnimatorSet = new AnimatorSet();
    private final BroadcastReceiver mLocalKeyToggleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLog2.debug(LOG_TAG, "mLocalKeyToggleReceiver", action);
            if (ACTION_INSTALLFINIHSEDRECEIVER.equals(action)) {
                AppLog2.debug(LOG_TAG, " ACTION_INPUT_BKEY_RESUME , closeMainActivity");
                closeOobeActivity();
            }
        }
    };
    /**
     * Holds the last window-focus value; it gates the sounds, startAttraction, the network dialog
     * and startProvision2.
     */
    boolean hasFocus;
    /**
     * Used only to log the milliseconds between steps; each step logs the gap and then resets it.
     */
    long lastTimestamp = System.currentTimeMillis();
    private AnimationDrawable textSequenceAnimation;
    /**
     * For non-service launches it is set true as soon as the attraction starts; for service
     * launches StartDRunnable sets it when the final fade-in ends.
     */
    boolean isAnimationEnd;
    /**
     * Set by ProvisionCallback when the pre-new-member status is 1.
     */
    boolean isNewMemberStatus;
    RelativeLayout attractionFullLayout;
    RelativeLayout attractionLayout;
    BixbyParticleView boilingParticleView;
    MediaPlayer introPlayer;
    private MediaPlayer openingPlayer;
    /**
     * queryProvisionStats overwrites this before it asks for the pre-new-member status, so
     * startProvision2 normally switches on the queried value.
     */
    private int mProvisionStatus = 3;
    private AlertDialog mNetworkPopup;
    private Controller mController;
    /**
     * Keeps setContentView and the view lookups to a single run, even though onNewIntent calls
     * initLayout again.
     */
    private boolean mLayoutInit;
    private int mTouchSlop;
    private float mDownX;
    private boolean mIsRTL;
    private ImageView bixbyIcon;
    private ImageView bixbyText;
    private ImageView bixbyTextSequence;
    private RelativeLayout bixbyTextFrame;
    private BixbyParticleView bixbyParticleView;
    private ValueAnimator mBoilingAnimator;
    private PendingIntent mPendingIntent;
    private IBixbyProvisionService mService;
    /**
     * Records whether the local receiver is registered, so onDestroy unregisters it only once and
     * only if it was registered.
     */
    private boolean mReceivedFilter;
    /**
     * On connect the binder is wrapped and the status is queried at once; on disconnect the field
     * is cleared so the next bindProvisionService binds again.
     */
    final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IBixbyProvisionService.Stub.asInterface(service);
            queryProvisionStats();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };
    /**
     * Final stage of the service-launch chain, posted by mStartCRunnable.
     */
    private final Runnable mStartDRunnable = new StartDRunnable(this);
    /**
     * Second stage: starts the icon, particle and text animations, plays the opening sound if
     * focused, and schedules the final fade.
     */
    final Runnable mStartCRunnable = new Runnable() {
        @Override
        public void run() {
            AppLog2.debug(LOG_TAG, "mStartC ",
                    Long.valueOf(System.currentTimeMillis() - lastTimestamp));
            startBixbyAnimation();
            lastTimestamp = System.currentTimeMillis();
            // Only the sound depends on focus; the visual animation runs either way.
            if (hasFocus) {
                openingPlayer.start();
            }

            // StartDRunnable runs 450 ms after the Bixby animation starts.
            attractionLayout.postDelayed(mStartDRunnable, 450L);
        }
    };
    /**
     * End action of the 580 ms fade to 0.75 alpha in playIntroAnimation; it waits 1687 ms before
     * the second stage.
     */
    final Runnable mEndActionRunnable = new Runnable() {
        @Override
        public void run() {
            AppLog2.debug(LOG_TAG, "aEndAction ",
                    Long.valueOf(System.currentTimeMillis() - lastTimestamp));
            lastTimestamp = System.currentTimeMillis();
            attractionLayout.postDelayed(mStartCRunnable, 1687L);
        }
    };
    private boolean mIsAttractionStarted;

    public static boolean isFromService() {
        return sIsFromService;
    }

    /**
     * When this is true, playIntroAnimation skips the fade, the intro sound and the seed particles
     * and runs the second stage at once.
     */
    static boolean isKellyDevice() {
        return Build.MODEL.contains("W2018");
    }

    /**
     * Builds fresh intro and opening players tagged for Bixby, with a session id for each; no
     * players are created if the audio service is unavailable.
     */
    final void prepareAudio() {
        boolean isBixbyVolumeSeparationFeatureEnabled = SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_AUDIO_SUPPORT_BIXBY_VOLUME_SEPARATION", false);
        int currentMediaStreamType = SemAudioKt.semGetStreamType(AudioManager.STREAM_MUSIC);
        AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        // With the volume-separation floating feature on, the legacy stream type is the platform's
        // mapping of STREAM_MUSIC; otherwise it is the fixed type 9.
        AudioAttributes attributes = SemAudioKt.semAddAudioTag(new AudioAttributes.Builder(), "BIXBY")
                .setLegacyStreamType(isBixbyVolumeSeparationFeatureEnabled ? currentMediaStreamType : 9)
                .build();
        if (audioManager != null) {
            // Players from an earlier start are released first, so each intro replaces them rather
            // than keeping extra players.
            releaseAudio();
            introPlayer = MediaPlayer.create(this, R.raw.intro, attributes, audioManager.generateAudioSessionId());
            openingPlayer = MediaPlayer.create(this, R.raw.opening, attributes, audioManager.generateAudioSessionId());
        }
    }

    /**
     * Stops only players that are playing; they stay allocated until releaseAudio runs in
     * onDestroy or the next prepareAudio.
     */
    private void stopAudio() {
        if (introPlayer != null && introPlayer.isPlaying()) {
            introPlayer.stop();
        }
        if (openingPlayer != null && openingPlayer.isPlaying()) {
            openingPlayer.stop();
        }
    }

    private void releaseAudio() {
        if (introPlayer != null) {
            introPlayer.release();
        }
        if (openingPlayer != null) {
            openingPlayer.release();
        }
    }

    @Override
    protected void onStop() {
        stopAudio();

        // A network popup left showing would outlive the visible screen, so it is dismissed here.
        if (mNetworkPopup != null && mNetworkPopup.isShowing()) {
            mNetworkPopup.dismiss();
        }

        View networkTextView = findViewById(R.id.checking_network_status);
        // Hiding the checking text lets showCheckingNetworkStatus fade it in again later, since it
        // animates only a view that is GONE.
        if (networkTextView != null) {
            ViewUtils.setVisibility(networkTextView, View.GONE);
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait is locked only while resumed; onPause releases the lock.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        startAttraction();
    }

    @Override
    protected void onPause() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onPause();
    }

    /**
     * Focus gain is the main trigger: it closes the screen under a keyboard cover, or starts the
     * attraction, notifies a running SpageService and shows the checking-network text.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = hasFocus;
        AppLog2.info(LOG_TAG, "onWindowFocusChanged", hasFocus);
        if (this.hasFocus) {
            // When the configuration's mobile-keyboard-covered value is 1, a toast naming Bixby is
            // shown and the screen closes instead of starting.
            if (SemConfigurationKt.getSemMobileKeyboardCovered(getResources().getConfiguration()) == 1) {
                AppLog2.debug(LOG_TAG, "OobeActivity SEM_MOBILE_KEYBOARD_COVERED_YES");
                Toast.makeText(getApplicationContext(),
                        getString(R.string.edgecase_keyboard_cover,
                                getString(R.string.bixby)), Toast.LENGTH_SHORT).show();
                closeActivity();
            } else {
                startAttraction();
                if (ServiceChecker.isServiceRunning(getApplicationContext(), SpageService.class)) {
                    SpageService.notifyOobe(this);
                }
                // Only non-service launches show the checking text here; for service launches
                // StartDRunnable shows it after the fade-in.
                if (!isFromService()) {
                    checkNetworkStatus();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog2.debug(LOG_TAG, "onConfigurationChanged()");
        if (mController != null) {
            mController.updateConfiguration(this);
        }

        // Layout is left alone while finishing. Landscape centres the boiling view vertically and
        // places the text frame below it; portrait undoes both and restores the portrait top
        // margins.
        if (!isFinishing()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                RelativeLayout.LayoutParams boilingParams = (RelativeLayout.LayoutParams) boilingParticleView.getLayoutParams();
                // -1 is RelativeLayout.TRUE, which turns the CENTER_VERTICAL rule on.
                boilingParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                boilingParticleView.setLayoutParams(boilingParams);

                RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) bixbyTextFrame.getLayoutParams();
                textParams.addRule(RelativeLayout.BELOW, R.id.bixby_particle_view_boiling);
                textParams.topMargin = getResources().getDimensionPixelSize(R.dimen.logo_text_margin_top_land);
                bixbyTextFrame.setLayoutParams(textParams);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                RelativeLayout.LayoutParams boilingParams = (RelativeLayout.LayoutParams) boilingParticleView.getLayoutParams();
                boilingParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                boilingParams.topMargin = getResources().getDimensionPixelSize(R.dimen.boiling_view_margin_top);
                boilingParticleView.setLayoutParams(boilingParams);

                RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) bixbyTextFrame.getLayoutParams();
                textParams.removeRule(RelativeLayout.BELOW);
                textParams.topMargin = getResources().getDimensionPixelSize(R.dimen.logo_text_margin_top);
                bixbyTextFrame.setLayoutParams(textParams);
            }
        }
    }

    /**
     * Asks the bound service for the pre-new-member status; the answer comes back through
     * ProvisionCallback. It needs mService to be set, as it is after queryProvisionStats.
     */
    private void checkProvisionStatus() {
        try {
            mService.checkPreNewMemberStatus(new ProvisionCallback(this));
        } catch (RemoteException e) {
            AppLog2.info(LOG_TAG, e, "checkProvision");
        }
    }

    /**
     * Proceeds only when the new-member reply, the end of the animation and window focus all hold,
     * and the activity is resumed. It is synchronized on the activity, so callers from the
     * callback and other paths run the switch one at a time.
     */
    final synchronized void startProvision2() {
        AppLog2.info(LOG_TAG, "startProvision() ", "mIsReceivePreNewMemberStatus", isNewMemberStatus, "mIsEndAnimation", isAnimationEnd, "mHasFocus", hasFocus);
        if (isNewMemberStatus && isAnimationEnd && hasFocus) {
            // Returning here does not retry; a later callback has to call again.
            if (!ActivityLifecycle.isResumed(OobeActivity.class)) {
                AppLog2.debug(LOG_TAG, "startProvision : this is not resumed yet.");
                return;
            }

            AppLog2.debug(LOG_TAG, "can startProvision() because mIsReceivePreNewMemberStatus and mIsEndAnimation, mHasFocus are true");
            Intent mainIntent;

            switch (mProvisionStatus) {
                case 1:
                    mainIntent = new Intent(this, MainActivity.class);
                    mainIntent.putExtra("fromService", OobeActivity.isFromService());
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mainIntent.putExtra("fromProvision", true);
                    // A pendingIntent passed at launch is used as given. Otherwise a new one opens
                    // MainActivity in a fresh task with the fromService and fromProvision extras;
                    // with request code 0 and FLAG_UPDATE_CURRENT, a matching existing
                    // PendingIntent takes these extras.
                    PendingIntent pendingIntent = mPendingIntent == null ? PendingIntent.getActivity(OobeActivity.this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT) : mPendingIntent;
                    try {
                        overridePendingTransition(0, 0);
                        // The activity is recorded in ProvisionTracker only when the service
                        // reports a start, and it finishes either way; if the remote call throws,
                        // it neither finishes nor is tracked.
                        boolean startSucceed = mService.startProvision(pendingIntent, true);
                        if (startSucceed) {
                            ProvisionTracker.getInstance().add(this);
                        }
                        finish();
                        AppLog2.info(LOG_TAG, "startProvision succeed?: ", startSucceed);
                    } catch (RemoteException e) {
                        AppLog2.info(LOG_TAG, e, "startProvision");
                    }
                    break;
                // Status 2 finishes without starting a second provision.
                case 2:
                    AppLog2.debug(LOG_TAG, "getProvisionStats already doing: ");
                    finish();
                    break;
                // Every other status, including the initial 3 if no query has replaced it, applies
                // the defaults and opens the main screen.
                default:
                    finishSetup();
                    break;
            }
        }
    }

    /**
     * The status is stored before the pre-new-member check is sent, so the startProvision2
     * triggered by that reply switches on the fresh value.
     */
    private void queryProvisionStats() {
        try {
            mProvisionStatus = mService.getProvisionStats();
            checkProvisionStatus();
        } catch (RemoteException e) {
            AppLog2.info(LOG_TAG, e, "getProvisionStatus");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // && binds tighter than ||, so swipe handling comes first, then the controller only for
        // supported configurations and non-service launches, then normal dispatch.
        return handleSwipeToClose(ev)
                || ConfigChecker.isSupported(getResources().getConfiguration())
                && !isFromService()
                && mController.handleTouchEvent(ev)
                || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        // This is read before the popup check so that the popup intent can carry it on.
        sIsFromService = intent.getBooleanExtra("fromService", false);

        // When the popup is needed this activity is already finishing, so none of the setup below
        // runs.
        if (launchPopupIfNeeded()) return;

        mController = new Controller(this);
        // This may be null; startProvision2 then builds its own PendingIntent. Only onCreate reads
        // this extra.
        mPendingIntent = intent.getParcelableExtra("pendingIntent");
        initCondition();
        initLayout();

        if (!mReceivedFilter) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_INSTALLFINIHSEDRECEIVER);
            LocalBroadcastManager.getInstance(this).registerReceiver(mLocalKeyToggleReceiver, intentFilter);
            mReceivedFilter = true;
        }

        // This only resets the views to their starting state; the animation itself waits for both
        // resume and focus in startAttraction.
        restartAttraction();
    }

    /**
     * RTL decides which direction of swipe closes the screen and which slide-out is used; the
     * touch slop is the minimum swipe distance.
     */
    private void initCondition() {
        AppLog2.debug(LOG_TAG, "initCondition");
        mIsRTL = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        if (isFromService()) {
            AppLog2.debug(LOG_TAG, "is from service");
            overridePendingTransition(0, 0);
        }
    }

    /**
     * initLayout does nothing on a reused instance, but the attraction is reset so that the next
     * resume or focus gain starts it again with the new fromService value.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sIsFromService = intent.getBooleanExtra("fromService", false);
        initCondition();
        initLayout();
        restartAttraction();
    }

    @Override
    protected void onDestroy() {
        releaseAudio();
        cancelAnimations();
        // Converts the window to translucent on the way out; the static callback only logs whether
        // drawing completed.
        SemActivityKt.semConvertToTranslucent(this, OobeActivity::onTranslucentConversionCompleted);
        if (mReceivedFilter) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalKeyToggleReceiver);
            mReceivedFilter = false;
        }

        if (mController != null) {
            mController.release();
        }

        try {
            // unbindService throws IllegalArgumentException when no bind happened, such as when
            // the network was never validated; that case is only logged.
            unbindService(mConnection);
        } catch (IllegalArgumentException e) {
            AppLog2.info(LOG_TAG, e, "Exception");
        }

        // Both particle views recycle their bitmaps and reset, after the animation callbacks that
        // use them were cancelled above.
        if (bixbyParticleView != null) {
            bixbyParticleView.recycleBitmaps();
            bixbyParticleView.reset();
        }
        if (boilingParticleView != null) {
            boilingParticleView.recycleBitmaps();
            boilingParticleView.reset();
        }

        if (mBoilingAnimator != null) {
            mBoilingAnimator.end();
            mBoilingAnimator.removeAllUpdateListeners();
            mBoilingAnimator.removeAllListeners();
        }

        super.onDestroy();
    }

    private static void onTranslucentConversionCompleted(boolean drawComplete) {
        AppLog2.debug(LOG_TAG, "onTranslucentConversionCompleted  " + drawComplete);
    }

    @Override
    public void onBackPressed() {
        AppLog2.info(LOG_TAG, "onBackPressed()");
        // The window is made opaque before the default back handling finishes the activity.
        SemActivityKt.semConvertFromTranslucent(this, false);
        super.onBackPressed();
        // Service launches leave with a slide-out to the right under RTL and to the left
        // otherwise.
        if (isFromService()) {
            AppLog2.debug(LOG_TAG, " Close VI ");
            if (mIsRTL) {
                overridePendingTransition(0, R.anim.slide_out_right);
            } else {
                overridePendingTransition(0, R.anim.slide_out_left);
            }
        }
    }

    private void initLayout() {
        if (!mLayoutInit) {
            AppLog2.debug(LOG_TAG, "initLayout 1",
                    Long.valueOf(System.currentTimeMillis() - lastTimestamp));
            lastTimestamp = System.currentTimeMillis();
            setContentView(R.layout.oobe_attraction_layout);
            View decorView = getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility();
            // The hide-navigation layout flag is OR-ed into the existing flags, so content is laid
            // out behind the navigation bar without dropping other flags.
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);

            attractionLayout = (RelativeLayout) findViewById(R.id.attraction_layout);
            attractionFullLayout = (RelativeLayout) attractionLayout.findViewById(R.id.attraction_full_layout);
            bixbyParticleView = (BixbyParticleView) findViewById(R.id.bixby_particle_view);
            boilingParticleView = (BixbyParticleView) findViewById(R.id.bixby_particle_view_boiling);
            // This must follow the boiling view lookup, since the animator's listeners move that
            // view.
            setupBoilingAnimator();
            addBixbyIcon();

            bixbyTextSequence = (ImageView) findViewById(R.id.bixby_text_sequence);
            // The text sequence view's background is expected to be an AnimationDrawable.
            textSequenceAnimation = (AnimationDrawable) bixbyTextSequence.getBackground();

            bixbyText = (ImageView) findViewById(R.id.bixby_text);
            bixbyTextFrame = (RelativeLayout) findViewById(R.id.bixby_text_frame);

            AppLog2.debug(LOG_TAG, "initLayout 2",
                    Long.valueOf(System.currentTimeMillis() - lastTimestamp));
            lastTimestamp = System.currentTimeMillis();
            mLayoutInit = true;
        }
    }

    /**
     * Over 2300 ms, after a 500 ms delay, the boiling view rises by the interpolated fraction of
     * particle_boiling_trans_y; at fraction 0.5 it sits half that distance up. At the end it snaps
     * back to translation 0.
     */
    private void setupBoilingAnimator() {
        final float translationYMax = getResources().getDimension(R.dimen.particle_boiling_trans_y);
        mBoilingAnimator = ValueAnimator.ofFloat(0f, 1f);
        mBoilingAnimator.setDuration(2300L);
        mBoilingAnimator.setStartDelay(500L);
        mBoilingAnimator.setInterpolator(new PathInterpolator(0.5f, 0f, 0.15f, 1f));
        // Moves the boiling view up in step with the animation progress.
        mBoilingAnimator.addUpdateListener(animation ->
                boilingParticleView.setTranslationY(animation.getAnimatedFraction() * -translationYMax));
        mBoilingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                boilingParticleView.setTranslationY(0);
            }
        });
    }

    /**
     * The square icon is centred inside the boiling particle view, so it moves with that view's
     * translation and shows or hides with it.
     */
    private void addBixbyIcon() {
        bixbyIcon = new ImageView(this);

        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.bixby_icon_size),
                getResources().getDimensionPixelOffset(R.dimen.bixby_icon_size)
        );
        logoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bixbyIcon.setLayoutParams(logoParams);
        bixbyIcon.setImageResource(R.drawable.bixby_icon);

        boilingParticleView.addView(bixbyIcon);
    }

    public void startParticleView() {
        bixbyParticleView.addSeedParticles();
    }

    public void startBixbyAnimation() {
        // The guard stops a second call from restarting animations that are already running.
        if (!boilingParticleView.isAnimating()) {
            ViewUtils.setVisibility(boilingParticleView, View.VISIBLE);
            startIconAnimation();
            boilingParticleView.startAnimation();

            ViewUtils.setVisibility(bixbyTextSequence, View.VISIBLE);
            // Passing restart as true makes the frame sequence begin again from its first frame.
            textSequenceAnimation.setVisible(true, true);
            textSequenceAnimation.start();
        }
    }

    private void startIconAnimation() {
        // The icon rises into place from 450 to 1433 ms and fades in from 1233 to 1733 ms, so it
        // becomes visible only near the end of its movement.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(bixbyIcon, "alpha", 0f, 1f);
        fadeAnimator.setDuration(500);
        fadeAnimator.setStartDelay(1233);
        fadeAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(bixbyIcon, "translationY",
                getResources().getDimension(R.dimen.particle_boiling_bixby_icon_trans_y),
                0);
        translationYAnimator.setDuration(983);
        translationYAnimator.setStartDelay(450);
        translationYAnimator.setInterpolator(new PathInterpolator(0.33f, 0f, 0.5f, 1f));

        mIconAnimatorSet.playTogether(fadeAnimator, translationYAnimator);
        mIconAnimatorSet.start();
    }


    private void cancelAnimations() {
        if (attractionLayout != null) {
            // Cancelling the view animation drops its end action, so mEndActionRunnable does not
            // fire, and removing the posted runnables stops the later stages.
            attractionLayout.animate().cancel();
            attractionLayout.removeCallbacks(mStartCRunnable);
            attractionLayout.removeCallbacks(mStartDRunnable);
        }
        if (attractionFullLayout != null) {
            attractionFullLayout.animate().cancel();
        }
    }

    /**
     * Service launches start hidden, at alpha 0 with the icon shifted down, ready for the fade-in;
     * other launches show the final state at alpha 1 straight away.
     */
    private void initAttraction() {
        AppLog2.debug(LOG_TAG, "initAttraction ", Long.valueOf(System.currentTimeMillis() - lastTimestamp));
        float alpha;
        if (isFromService()) {
            ViewUtils.setVisibility(bixbyTextSequence, View.GONE);
            ViewUtils.setVisibility(boilingParticleView, View.INVISIBLE);
            bixbyIcon.setTranslationY(getResources().getDimension(R.dimen.particle_boiling_bixby_icon_trans_y));
            alpha = 0.0f;
        } else {
            ViewUtils.setVisibility(boilingParticleView, View.VISIBLE);
            bixbyIcon.setTranslationY(0f);
            alpha = 1.0f;
        }

        cancelAnimations();

        attractionLayout.setAlpha(alpha);
        attractionFullLayout.setAlpha(alpha);

        bixbyIcon.setAlpha(alpha);
        mIconAnimatorSet.cancel();

        bixbyText.setAlpha(alpha);

        bixbyParticleView.reset();
        boilingParticleView.reset();

        mBoilingAnimator.end();
        mBoilingAnimator.removeAllUpdateListeners();
        mBoilingAnimator.removeAllListeners();

        // Clearing the flag makes the next startAttraction do a full start again.
        mIsAttractionStarted = false;
    }

    private void restartAttraction() {
        initAttraction();
    }

    /**
     * Runs only once the activity is resumed and focused. The first call after a reset starts the
     * animated or the immediate path; later calls only re-check the network and bind or show the
     * dialog.
     */
    private void startAttraction() {
        if (!ActivityLifecycle.isResumed(OobeActivity.class)) {
            AppLog2.debug(LOG_TAG, "startAttraction : skipped because this is NOT RESUMED yet.");
            return;
        }

        if (!hasFocus) {
            AppLog2.debug(LOG_TAG, "startAttraction : skipped because this is NOT FOCUSED yet.");
        } else if (mIsAttractionStarted) {
            AppLog2.debug(LOG_TAG, "startAttraction : attraction is STARTED already.");
            if (NetworkUtil.INSTANCE.hasValidatedNetwork()) {
                bindProvisionService();
            } else {
                AppLog2.info(LOG_TAG, "showNoNetworkDialog because isNetworkConnected false in startAttraction");
                showNoNetworkDialog();
            }
        } else {
            AppLog2.debug(LOG_TAG, "startAttraction ", Long.valueOf(System.currentTimeMillis() - lastTimestamp));
            lastTimestamp = System.currentTimeMillis();

            mIsAttractionStarted = true;
            if (isFromService()) {
                isAnimationEnd = false;
                // The animation runs on the UI executor. Binding runs in the background and only
                // with a validated network; the dialog for a missing network is left to
                // StartDRunnable at the end of the fade.
                getUiExecutor().execute(this::playIntroAnimation);
                BackgroundExecutor.execute(this::bindProvisionServiceIfConnected);
            } else {
                // With no animation to wait for, startProvision2 is gated only by the new-member
                // reply and focus.
                isAnimationEnd = true;
                // Retail mode skips the network check and provisioning and goes straight to
                // default setup.
                if (ProvisioningUtils.isRetailMode(this)) {
                    finishSetup();
                } else {
                    getUiExecutor().execute(this::bindProvisionServiceOrShowDialog);
                }
            }
        }
    }

    /**
     * Prepares the players, then fades the layout to 0.75 over 580 ms, plays the intro sound if
     * focused and seeds the particles; the fade's end action continues the chain.
     */
    private void playIntroAnimation() {
        prepareAudio();
        if (isKellyDevice()) {
            // This model skips the fade-in and starts the Bixby animation at once.
            AppLog2.debug(LOG_TAG, "isKellyDevice ",
                    Long.valueOf(System.currentTimeMillis() - lastTimestamp));
            attractionLayout.setAlpha(0.75f);
            mStartCRunnable.run();
        } else {
            attractionLayout.animate().alpha(0.75f).setDuration(580L).setInterpolator(new LinearInterpolator())
                    .withEndAction(mEndActionRunnable).start();
            if (hasFocus) {
                introPlayer.start();
            }
            startParticleView();
        }
    }

    private void bindProvisionServiceIfConnected() {
        if (NetworkUtil.INSTANCE.hasValidatedNetwork()) {
            bindProvisionService();
        }
    }

    private void bindProvisionServiceOrShowDialog() {
        if (NetworkUtil.INSTANCE.hasValidatedNetwork()) {
            bindProvisionService();
        } else {
            AppLog2.info(LOG_TAG, "showNoNetworkDialog because isCreatedFromService and isNetworkConnected false in startAttraction");
            showNoNetworkDialog();
        }
    }

    /**
     * Returns true when it has launched the popup and this activity is finishing, and false when
     * no popup is required.
     */
    private boolean launchPopupIfNeeded() {
        if (PopupChecker.isPopupRequired(this)) {
            Intent intent = new Intent(this, PopupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("fromService", sIsFromService);
            intent.putExtra("popup_type", 1);
            IntentLauncher.startActivitySafely(this, intent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Applies the lock preference and the default settings, opens the main screen, and then
     * flushes the analytics log.
     */
    final void finishSetup() {
        bindProvisionService2();
        OobeUtils.startMain(this, isFromService());
        AnalyticsLogger.flush();
    }

    private void bindProvisionService2() {
        PreferenceHelper.putBoolean("pref.lock.use", true);
        OobeUtils.applyDefaultSettings();
    }

    /**
     * The first call binds, and the status query follows in onServiceConnected; while a service is
     * held, calls query it directly.
     */
    final void bindProvisionService() {
        AppLog2.debug(LOG_TAG, "provisioning");
        if (mService == null) {
            Intent service = new Intent();
            service.setAction("com.samsung.android.bixby.INTEGRATED_PROVISION");
            // The intent is limited to this app's own package.
            service.setPackage(getPackageName());
            bindService(service, mConnection, BIND_AUTO_CREATE);
        } else {
            queryProvisionStats();
        }
    }

    final void showNoNetworkDialog() {
        // A dialog is shown only while focused and not finishing; both OK and cancel close the
        // activity, and an already showing dialog is not replaced.
        if (!isFinishing() && hasFocus) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.oobe_unable_to_connect_network).setMessage(
                    R.string.oobe_check_network_connection)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> closeActivity())
                    .setOnCancelListener(dialog -> closeActivity());

            if (mNetworkPopup == null || !mNetworkPopup.isShowing()) {
                mNetworkPopup = builder.create();
                // Touching outside does not dismiss it, so leaving goes through OK, back or
                // cancel, each of which closes the screen.
                mNetworkPopup.setCanceledOnTouchOutside(false);
                mNetworkPopup.show();
            }
        } else {
            AppLog2.info(LOG_TAG, "now is Finishing or not focused. so, do not show dialog.");
        }
    }

    final void closeActivity() {
        SemActivityKt.semConvertFromTranslucent(this, false);
        finish();
    }

    /**
     * Only service launches react. The swipe distance is down-X minus up-X, reversed under RTL: a
     * down at 500 and an up at 400 gives 100, which closes the screen if the touch slop is 100 or
     * less, and the event is then consumed.
     */
    private boolean handleSwipeToClose(MotionEvent ev) {
        boolean result = false;
        if (!OobeActivity.isFromService()) {
            AppLog2.debug(LOG_TAG, "from home");
        } else {
            int action = ev.getActionMasked();
            final float curX = ev.getRawX();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    AppLog2.debug(LOG_TAG, " ACTION_DOWN on MainActivity");
                    mDownX = curX;
                    break;
                case MotionEvent.ACTION_UP:
                    AppLog2.debug(LOG_TAG, " ACTION_UP on OobeActiviy");
                    final float offsetX = mIsRTL ? curX - mDownX : mDownX - curX;
                    if (offsetX >= mTouchSlop) {
                        AppLog2.debug(LOG_TAG, " finish OOBE page ");
                        closeOobeActivity();
                        result = true;
                    } else {
                        // A short swipe clears the start point and lets the event pass on.
                        mDownX = 0;
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    private void closeOobeActivity() {
        AppLog2.debug(LOG_TAG, "mIsFromService closeOobeActivity", isFromService());
        finish();
        // overridePendingTransition after finish sets the exit slide; only service launches get
        // one.
        if (isFromService()) {
            if (mIsRTL) {
                overridePendingTransition(0, R.anim.slide_out_right);
            } else {
                overridePendingTransition(0, R.anim.slide_out_left);
            }
        }
    }

    final void checkNetworkStatus() {
        AppLog2.debug(LOG_TAG, "start to show checking network status text");
        // Goes through the UI executor because StartDRunnable and focus changes both call this.
        getUiExecutor().execute(this::showCheckingNetworkStatus);
    }

    private void showCheckingNetworkStatus() {
        View view = findViewById(R.id.checking_network_status);
        // Only a GONE view is animated, so repeated calls while it is showing do not restart the
        // fade; it appears 2000 ms later and fades in over 1000 ms.
        if (view.getVisibility() == View.GONE) {
            view.setAlpha(0.0f);
            view.setVisibility(View.VISIBLE);
            view.animate().setStartDelay(2000L).alpha(1.0f).setDuration(1000L).start();
        }
    }
}
