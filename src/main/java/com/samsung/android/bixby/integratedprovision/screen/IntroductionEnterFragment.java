/*
 * Runs the first screen of an onboarding flow: it animates a gradient logo and caption text, plays
 * a voice prompt with subtitles, and moves the hosting IntroScreen activity forward. onCreateView
 * picks a STEP from whether the service is enabled, or goes straight to the account step when its
 * arguments set is_sa_mode. startLogoAnimation then chains the logo, text, voice and frame
 * animations. GenerateAnimationTask loads frame drawables off the main thread into
 * animationDrawables, indexed by E_ANIMATION values, and shows them on brandLogoImage. Two
 * handlers both use message code 1: nextPageHandler advances the page after the voice or an
 * animation ends, and wiggleHandler repeats a random logo drift every two seconds. The stopped and
 * wigglePending flags let onStop and onResume suspend and resume this timed work.
 */
package com.samsung.android.bixby.integratedprovision.screen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.bixby.integratedprovision.R.ResAnim;
import com.samsung.android.bixby.integratedprovision.R.ResDimen;
import com.samsung.android.bixby.integratedprovision.R.ResDrawable;
import com.samsung.android.bixby.integratedprovision.R.ResId;
import com.samsung.android.bixby.integratedprovision.R.ResLayout;
import com.samsung.android.bixby.integratedprovision.R.ResString;
import com.samsung.android.bixby.integratedprovision.callback.SamsungAccountLauncher;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.screen.view.BixbyLogoParticleView;
import com.samsung.android.bixby.integratedprovision.screen.view.FrameAnimationDrawable;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;
import com.samsung.android.bixby.integratedprovision.utils.TTSResourceContainer;
import com.samsung.android.bixby.integratedprovision.utils.TTSResourceContainer.ResIndex;
import com.samsung.android.bixby.integratedprovision.utils.MediaTextUtils;
import com.samsung.android.bixby.integratedprovision.utils.TtsUtils;
import com.samsung.android.graphics.spr.SemPathRenderingDrawable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

/**
 * Acts as the click listener for both the next button and its root layout, so either view routes
 * taps through onClick.
 */
public class IntroductionEnterFragment extends Fragment implements View.OnClickListener {

    private String TAG = IntroductionEnterFragment.class.getSimpleName();

    /**
     * Size of animationDrawables; it must stay above the largest E_ANIMATION value, 7, because
     * showAnimation indexes the array directly with that value.
     */
    private final int animationCount = 8;
    private final int maxParticles = 20;
    /**
     * Codes for doNextStep: 1 reports to the host that the fragment was created, and 2 launches
     * account sign-in.
     */
    private final int nextStepIntro = 1;
    private final int nextStepAccount = 2;
    private ImageView brandLogoImage;
    private Animation logoAnimation;
    private LinearLayout brandLogoRoot;
    private FrameLayout brandLogoFrame;
    private ImageView brandLogoTextImage;
    /**
     * Frame animations held by slot: 0 is first, 1 is service off, 3 is account, 4 to 6 are voice,
     * typing and touch, and 7 is no account. Until a task replaces a slot, it holds the empty
     * placeholder made in onCreateView.
     */
    private FrameAnimationDrawable[] animationDrawables;
    private LinearLayout nextButtonRoot;
    private LinearLayout mButtonViewLayout;
    private TextView titleText;
    private TextView descriptionText;
    private TextView appNameText;
    private ImageView fullBgImage;
    private Button nextButton;
    private BixbyLogoParticleView logoParticleView;
    /**
     * Set once the logo animation or the account animation has started speaking; onResume uses it
     * to restart the particle view's speaking.
     */
    private boolean logoAnimationStarted;
    /**
     * True after onStop cancels the queued wiggle, so the next onResume reschedules the loop
     * exactly once and clears the flag.
     */
    private boolean wigglePending;
    /**
     * Set in onPreExecute and cleared in showAnimation; while it is true, onClick ignores taps so
     * the step cannot change mid-load.
     */
    private boolean animationInitializing;
    private FrameLayout bixbyRoot;
    /**
     * True between onStop and onStart; nextPageHandler and the frame finish listener check it so
     * the page does not advance while the screen is in the background.
     */
    private boolean stopped;
    /**
     * The view the particle view tracks at rest; startWiggle points the particle view at
     * brandLogoFrame instead, and the logo animation's end points it back here.
     */
    private View logoView;
    /**
     * Read from the argument key is_sa_mode. When true, onCreateView enters the account step at
     * once and skips both the demo preload and the doNextStep(1) report.
     */
    private boolean isSaMode;
    private MediaPlayer ttsPlayer;
    /**
     * Selects the caption text, background presets, voice prompt and next-button action;
     * onCreateView sets it and startSaLogin changes it.
     */
    private STEP currentStep = STEP.FIRST_BOARDING;
    /**
     * Subtitle cue callback, active only during FIRST_BOARDING. A cue whose text matches one of
     * three ids, ignoring case, starts a GenerateAnimationTask for the matching demo animation;
     * other cues and null texts are ignored.
     */
    private MediaPlayer.OnTimedTextListener timedTextListener = new MediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(MediaPlayer mediaPlayer, TimedText timedText) {
            if (timedText == null) {
                return;
            }

            if (currentStep == STEP.FIRST_BOARDING) {
                String text = timedText.getText();
                if (text == null) {
                    return;
                }
                // Line breaks are removed so a cue id still matches when the subtitle text carries
                // a newline.
                text = text.replaceAll("\\n", "");
                if (text.equalsIgnoreCase("ko_w_intro_1_1") == true) {
                    new GenerateAnimationTask().execute(ResDrawable.introduction_enter_voice_all);
                } else if (text.equalsIgnoreCase("ko_w_intro_1_2") == true) {
                    new GenerateAnimationTask().execute(ResDrawable.introduction_enter_typing_all);
                } else if (text.equalsIgnoreCase("ko_w_intro_1_3") == true) {
                    new GenerateAnimationTask().execute(ResDrawable.introduction_enter_touch_all);
                }
            }
        }
    };
    /**
     * Time in milliseconds of the last accepted click; onClick drops any tap within 500 ms of it.
     */
    private long lastClickTime = 0;

    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Restarts the particle view's speaking as a stop-then-start pair when the logo animation had
     * begun. If onStop cancelled the wiggle loop, it is requeued one second later.
     */
    public void onResume() {
        super.onResume();

        AppLog.d(TAG, "onResume : " + logoAnimationStarted);

        if (logoAnimationStarted && logoParticleView != null) {
            logoParticleView.stopSpeaking();
            logoParticleView.startSpeaking();
        }

        if (wiggleHandler != null && wigglePending) {
            wiggleHandler.removeMessages(1);
            wiggleHandler.sendEmptyMessageDelayed(1, 1000L);
            wigglePending = false;
        }
    }

    /**
     * Suspends timed work: it marks the fragment stopped, stops speaking, and cancels queued
     * wiggle and page-advance messages. It also pauses the voice, which clears keep-screen-on.
     * wigglePending is set only here, so onResume knows whether to requeue.
     */
    public void onStop() {
        super.onStop();

        stopped = true;

        if (logoParticleView != null) {
            AppLog.d(TAG, "stopBixbySpeaking");
            logoParticleView.stopSpeaking();
        }

        if (wiggleHandler != null) {
            AppLog.d(TAG,  "stopWiggle");
            wiggleHandler.removeMessages(1);
            wigglePending = true;
        }

        if (nextPageHandler != null) {
            AppLog.d(TAG, "remove message to move the next page.");
            nextPageHandler.removeMessages(1);
        }

        pauseTts();
    }

    /**
     * Binds the views and fits the button bar to the navigation bar. It then chooses the step and
     * builds the gradient logo bitmaps. After that, either the account path returns early or the
     * demo preload starts and the host is notified.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(ResLayout.introduction_enter_layout, container, false);

        wigglePending = false;
        bixbyRoot = (FrameLayout) rootView.findViewById(ResId.introduction_bixby_root);
        bixbyRoot.setBackgroundColor(Color.argb(0xFF, 0x5D, 0x78, 0xA5));
        brandLogoFrame = (FrameLayout) rootView.findViewById(ResId.bixby_intro_ic_brand_logo_frame);
        mButtonViewLayout = (LinearLayout) rootView.findViewById(ResId.ll_button_view);

        // With a soft navigation bar, the layout extends beneath it, so the button bar's bottom
        // margin follows the bar: 0 when the bar is hidden, and the system_navigation_bar_height
        // dimension when it is shown.
        if (ProvisioningUtils.hasSoftBar(getContext()) == true) {
            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions;

            if (decorView != null) {
                uiOptions = decorView.getSystemUiVisibility();
                decorView.setSystemUiVisibility(uiOptions | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }

            // At creation the margin is only zeroed when the bar is already hidden; a shown bar
            // keeps the layout's own margin until the visibility listener fires.
            if (ProvisioningUtils.isNavigationBarHiddden(getContext()) == true) {
                MarginLayoutParams params = (MarginLayoutParams) mButtonViewLayout.getLayoutParams();

                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
                mButtonViewLayout.setLayoutParams(params);
            }

            rootView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // The visibility callback can arrive after the fragment is detached or its
                    // view is gone, and getResources would then fail, so it returns early.
                    if (getContext() == null || getView() == null || isDetached() == true) {
                        return;
                    }

                    MarginLayoutParams buttonViewParams = (MarginLayoutParams) mButtonViewLayout.getLayoutParams();
                    buttonViewParams.setMargins(buttonViewParams.leftMargin, buttonViewParams.topMargin, buttonViewParams.rightMargin,
                            ProvisioningUtils.isNavigationBarHiddden(getContext()) ? 0 : (int) IntroductionEnterFragment.this.getResources().getDimension(ResDimen.system_navigation_bar_height));
                    mButtonViewLayout.setLayoutParams(buttonViewParams);
                }
            });

            // The navigation bar icon color setter only exists on Samsung builds, so it is looked up by reflection.
            try {
                Method setNavigationBarIconColor = WindowManager.LayoutParams.class.getMethod("semSetNavigationBarIconColor", Integer.TYPE);
                setNavigationBarIconColor.invoke(getActivity().getWindow().getAttributes(), Color.argb(0xff, 0xf5, 0xf5, 0xf5));
            } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                // A reflection failure is only printed; the icon color stays at its default and
                // setup continues.
                e.printStackTrace();
            }
        } else {
            // Without a soft bar there is nothing to clear, so the bottom margin is always 0.
            MarginLayoutParams params = (MarginLayoutParams) mButtonViewLayout.getLayoutParams();

            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
            mButtonViewLayout.setLayoutParams(params);
        }

        if (ProvisioningUtils.isBixbyServiceEnable() == true) {
            currentStep = STEP.FIRST_BOARDING;
        } else {
            currentStep = STEP.SERVICE_OFF_BOARDING;
        }

        brandLogoImage = (ImageView) rootView.findViewById((ResId.bixby_intro_ic_brand_logo));

        // The logo drawable is rendered to a bitmap, and a two-color gradient is painted over it
        // with SRC_ATOP, so only the logo's opaque pixels take the gradient. The cast requires
        // this resource to load as a SemPathRenderingDrawable.
        Bitmap bixbyLogoBitmap = ProvisioningUtils.addGradient(((SemPathRenderingDrawable) getResources().getDrawable(ResDrawable.bixby_onboarding_ic_logo,
                getActivity().getTheme())).getBitmap(), PorterDuff.Mode.SRC_ATOP, Color.argb(0xff, 0x83, 0xa9, 0xe5), Color.argb(0xff, 0x4f, 0xbf, 0xbd));

        brandLogoImage.setImageDrawable(new BitmapDrawable(getResources(), bixbyLogoBitmap));
        logoAnimation = AnimationUtils.loadAnimation(getActivity(), ResAnim.introduction_enter_logo_anim);
        // Every slot gets an empty FrameAnimationDrawable, so showAnimation and stopAnimation2
        // find non-null entries before any task fills a slot.
        animationDrawables = new FrameAnimationDrawable[animationCount];

        for (int i = 0; i < animationCount; i++) {
            animationDrawables[i] = new FrameAnimationDrawable();
        }
        brandLogoRoot = (LinearLayout) rootView.findViewById(ResId.bixby_intro_ic_brand_logo_root);
        brandLogoTextImage = (ImageView) rootView.findViewById(ResId.bixby_intro_ic_brand_logo_text);

        // Both gradient colors are opaque white, so the text bitmap comes out solid white over its
        // opaque pixels.
        Bitmap bixbyLogoTextBitmap = ProvisioningUtils.addGradient(((BitmapDrawable) getResources().getDrawable(ResDrawable.bixby_onboarding_ic_text_025,
                getActivity().getTheme())).getBitmap(), PorterDuff.Mode.SRC_ATOP, Color.argb(0xff, 0xff, 0xff, 0xff), Color.argb(0xff, 0xff, 0xff, 0xff));

        brandLogoTextImage.setImageDrawable(new BitmapDrawable(getResources(), bixbyLogoTextBitmap));

        appNameText = (TextView) rootView.findViewById(ResId.bixby_boarding_app_name);
        appNameText.setVisibility(View.INVISIBLE);
        titleText = (TextView) rootView.findViewById(ResId.bixby_boarding_title);
        descriptionText = (TextView) rootView.findViewById(ResId.bixby_boarding_description);
        nextButton = (Button) rootView.findViewById(ResId.next_btn_txt);

        Drawable drawableNext = getResources().getDrawable(ResDrawable.bixby_onboarding_btn_next_basic, getActivity().getTheme());

        // The arrow is tinted white and auto-mirrored, so it flips in right-to-left layouts.
        drawableNext.setTint(0xffffffff);
        drawableNext.setAutoMirrored(true);
        nextButton.setCompoundDrawablesRelative(null, null, drawableNext, null);
        nextButtonRoot = (LinearLayout) rootView.findViewById(ResId.btn_next_root);
        // Stays hidden until the logo animation ends or the account text appears; only those paths
        // make it visible and attach the click listener.
        nextButtonRoot.setVisibility(View.INVISIBLE);

        // Reads the system setting show_button_background, which defaults to 0; only the value 1
        // switches the button to its framed background.
        boolean isShowButtonBgOn = (Settings.System.getInt(getContext().getContentResolver(), "show_button_background", 0) == 1) ? true : false;

        if (isShowButtonBgOn) {
            nextButtonRoot.setBackgroundResource(ResDrawable.text_btn_bg_for_show_button_background);
        }

        fullBgImage = (ImageView) rootView.findViewById(ResId.full_bg);
        logoParticleView = (BixbyLogoParticleView) rootView.findViewById(ResId.bixby_particle_view);
        logoView = rootView.findViewById(ResId.bixby_logo_view);
        logoParticleView.setLogoView(logoView);

        Bundle bundle = getArguments();

        if (bundle != null) {
            isSaMode = bundle.getBoolean("is_sa_mode");

            AppLog.d(TAG, "SA Mode : " + isSaMode);

            // The account path: startSaLogin sets ACCOUNT_BOARDING and queues the account
            // animation, and the background fades from preset_5 to preset_7 over 500 ms. The early
            // return skips the demo preload and doNextStep(1).
            if (isSaMode) {
                startSaLogin(true);

                TransitionDrawable d = new TransitionDrawable(new Drawable[] {
                        getContext().getDrawable(ResDrawable.preset_5),
                        getContext().getDrawable(ResDrawable.preset_7)
                });

                fullBgImage.setBackground(d);
                d.startTransition(500);
                return rootView;
            }
        }

        if (!isSaMode) {
            // Preloads the voice, typing and touch frames into slots 4 to 6. generateAnimation
            // loads them only in FIRST_BOARDING; in any other step this request yields ANIM_IDLE.
            new GenerateAnimationTask().execute(ResDrawable.temp_background);
        }

        // Tells the host it can continue; doNextStep casts the activity, so the host must be an
        // IntroScreen.
        doNextStep(1);

        return rootView;
    }

    /**
     * Does nothing once detached. It installs the logo animation listener, then slides the logo
     * root up by bixby_logo_offset over 1333 ms after a 1000 ms delay. It starts the logo and
     * logo-text view animations, and reveals the first caption with a 1500 ms offset.
     */
    public void startLogoAnimation() {
        if (getActivity() == null) {
            return;
        }

        final int offset = (int) getResources().getDimension(ResDimen.bixby_logo_offset);

        logoAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // The particle view's offset is raised by the same amount the logo root slides,
                // and onAnimationEnd subtracts it again, so the net change after one run is zero.
                logoParticleView.logoOffsetY += offset;
                logoAnimationStarted = true;
                logoParticleView.startSpeaking();

                // The voice choice depends on device checks: INTRO_1 when both isDreamDevice and
                // isKoreanDevice hold, otherwise INTRO_1_1. The stored flag later lets the account
                // step choose between the greeting and no-greeting prompts.
                if (TtsUtils.isTtsAvailable() == true) {
                    if (ProvisioningUtils.isDreamDevice() == true && ProvisioningUtils.isKoreanDevice() == true) {
                        playTts(ResIndex.INTRO_1);
                    } else {
                        playTts(ResIndex.INTRO_1_1);
                    }

                    ProvisioningPerferenceManager.setGreetingTTSPlayed(true);
                } else {
                    ProvisioningPerferenceManager.setGreetingTTSPlayed(false);
                    AppLog.d(TAG, "BixbyService is not enabled. so greeting msg is not played in Introdution Screen");
                }

                // With the service on but no voice, no subtitle cues will arrive, so the first
                // frame animation is started 6435 ms later instead. Its finish listener then
                // schedules the page advance.
                if( ProvisioningUtils.isBixbyServiceEnable() == true && !TtsUtils.isTtsAvailable() ){
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new GenerateAnimationTask().execute(ResDrawable.introduction_enter_logo_first_anim);
                        }
                    }, 6435);
                }
            }

            // At the end it restores the particle offset and retracks logoView. It queues the
            // wiggle loop one second later, shows and wires the next button, starts the reminder
            // animation for the service-off step, and cross-fades the background.
            public void onAnimationEnd(Animation animation) {
                logoParticleView.logoOffsetY -= offset;
                logoParticleView.setLogoView(logoView);
                if (wiggleHandler != null) {
                    wiggleHandler.removeMessages(1);
                    wiggleHandler.sendEmptyMessageDelayed(1, 1000L);
                    wigglePending = false;
                }

                nextButtonRoot.setVisibility(View.VISIBLE);
                nextButtonRoot.setOnClickListener(IntroductionEnterFragment.this);
                nextButton.setOnClickListener(IntroductionEnterFragment.this);

                if (currentStep == STEP.SERVICE_OFF_BOARDING) {
                    new GenerateAnimationTask().execute(ResDrawable.introduction_enter_logo_home_reminder);
                }

                updateBackground();
            }

            public void onAnimationRepeat(Animation animation) {

            }
        });
        // translationY(-offset) moves the root up by offset pixels; withLayer renders the slide on
        // a hardware layer for its duration.
        brandLogoRoot.animate().setDuration(1333L).setStartDelay(1000L).setInterpolator(new PathInterpolator(0.33F, 0.5F, 0.0F, 1.0F)).translationY(-offset).withLayer();
        brandLogoImage.startAnimation(logoAnimation);
        brandLogoTextImage.startAnimation(AnimationUtils.loadAnimation(getActivity(), ResAnim.introduction_enter_logo_text_anim));

        // isFirst adds the 1500 ms start offset; isHiddenAnim selects the appear animation, whose
        // start fills in the step's text.
        animateText(true, true);
    }

    /**
     * Cross-fades the full background over 500 ms between two presets chosen by step: preset_1 to
     * preset_2 for first, 2 to 4 for third, 1 to 4 for service off, and 4 to 7 for account.
     */
    private void updateBackground() {
        if (fullBgImage == null) {
            AppLog.d(TAG, "mFullBG is null.");
        } else if (currentStep == STEP.FIRST_BOARDING) {
            TransitionDrawable d = new TransitionDrawable(new Drawable[] {
                    getContext().getDrawable(ResDrawable.preset_1),
                    getContext().getDrawable(ResDrawable.preset_2)
            });

            fullBgImage.setBackground(d);

            d.startTransition(500);
        } else if (currentStep == STEP.THIRD_BOARDING) {
            TransitionDrawable d = new TransitionDrawable(new Drawable[] {
                    getContext().getDrawable(ResDrawable.preset_2),
                    getContext().getDrawable(ResDrawable.preset_4)
            });

            fullBgImage.setBackground(d);

            d.startTransition(500);
        } else if (currentStep == STEP.SERVICE_OFF_BOARDING) {
            TransitionDrawable d = new TransitionDrawable(new Drawable[] {
                    getContext().getDrawable(ResDrawable.preset_1),
                    getContext().getDrawable(ResDrawable.preset_4)
            });

            fullBgImage.setBackground(d);
            d.startTransition(500);
        } else if (currentStep == STEP.ACCOUNT_BOARDING) {
            TransitionDrawable d = new TransitionDrawable(new Drawable[] {
                    getContext().getDrawable(ResDrawable.preset_4),
                    getContext().getDrawable(ResDrawable.preset_7)
            });

            fullBgImage.setBackground(d);
            d.startTransition(500);
        } else {
            TransitionDrawable d = new TransitionDrawable(new Drawable[] {
                    getContext().getDrawable(ResDrawable.preset_1),
                    getContext().getDrawable(ResDrawable.preset_2)
            });

            fullBgImage.setBackground(d);
            d.startTransition(500);
        }
    }

    /**
     * Returns without playing when the voice is unavailable, when the index has no voice resource
     * (-1), or when there is no context. Otherwise it replaces the player and keeps the screen on.
     * It attaches a SubRip subtitle track when one exists so timedTextListener receives cues, then
     * starts playback. Any exception during setup is logged and playback does not start.
     */
    private void playTts(ResIndex resIndex) {
        if (TtsUtils.isTtsAvailable() == false) {
            AppLog.d(TAG, "BixbyService is not enabled. so TTS is not initialized.");
            return;
        }

        final int resId = TTSResourceContainer.getVoiceResId(resIndex);

        if (resId == -1) {
            AppLog.d(TAG, "There are not resources for TTS.");

            return;
        } else if (getContext() == null) {
            AppLog.d(TAG, "getContext() is null");

            return;
        }

        // The voice utilities are initialized before a player is created from them.
        TtsUtils.initialize(getContext());

        final int subResId = TTSResourceContainer.getSubtitleResId(resIndex);

        // The previous player is paused if it is still playing, and released before the field is
        // replaced by the new player.
        if (ttsPlayer != null) {
            if (ttsPlayer.isPlaying() == true) {
                ttsPlayer.pause();
            }
            ttsPlayer.release();
        }

        ttsPlayer = TtsUtils.createPlayer(getContext(), resId);

        try {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // A subtitle id of -1 means there is no subtitle track, so no cues arrive and no demo
            // animations are triggered by this prompt.
            if (subResId != -1) {
                ttsPlayer.addTimedTextSource(MediaTextUtils.openSubtitle(getActivity(), subResId), "application/x-subrip");
                // findTrackIndex returns a negative index when no timed-text track is found, and
                // then no track is selected.
                int index = MediaTextUtils.findTrackIndex(MediaPlayer.MEDIA_TRACK_TYPE_TIMEDTEXT, ttsPlayer.getTrackInfo());
                if (index >= 0) {
                    ttsPlayer.selectTrack(index);
                } else {
                    AppLog.d(TAG, "Cannot find text track!");
                }
            }

            ttsPlayer.setOnTimedTextListener(timedTextListener);
            ttsPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // On completion the keep-screen-on flag is cleared. Only in FIRST_BOARDING is
                    // the page advance queued, 3000 ms later.
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    AppLog.d(TAG, "TTS playing is ended.");

                    if (currentStep == STEP.FIRST_BOARDING) {
                        nextPageHandler.sendEmptyMessageDelayed(1, 3000);
                    }
                }
            });
            ttsPlayer.start();

            AppLog.d(TAG, "TTS playing is begun.");
        } catch (Exception ex) {
            AppLog.e(TAG, ex);
        }
    }

    /**
     * Pauses the player but keeps it, so releaseTts can free it later; the keep-screen-on flag is
     * cleared because nothing is playing.
     */
    private void pauseTts() {
        if (ttsPlayer == null) {
            AppLog.d(TAG, "TtsPlayer is null.");
            return;
        }

        ttsPlayer.pause();
        AppLog.d(TAG, "TTS playing is paused.");

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Frees the player's native resources; onDestroy calls it after stopping the frame animations.
     */
    private void releaseTts() {
        if (ttsPlayer != null) {
            ttsPlayer.release();
        }
    }

    /**
     * Takes a drawable resource id as its only parameter. doInBackground decodes frames off the
     * main thread, and onPostExecute shows the result on it. Each instance runs once, so every
     * request creates a new task.
     */
    class GenerateAnimationTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return generateAnimation(objects);

        }

        @Override
        protected void onPostExecute(Object o) {
            showAnimation((E_ANIMATION) o);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, so taps are blocked from the
            // moment a load is queued until showAnimation finishes.
            animationInitializing = true;
        }

        // Each loading branch reports its animation even when loading the drawable failed.
        protected E_ANIMATION generateAnimation(Object... objects) {
            // Maps a resource id to an E_ANIMATION and loads frames into its slot: first into 0,
            // account into 3, home reminder into 1, no account into 7. The preload id in
            // FIRST_BOARDING fills 4 to 6 and returns ANIM_IDLE. Unknown ids give ANIM_IDLE. For
            // example, the typing cue passes introduction_enter_typing_all, which returns
            // ANIM_TYPING, and showAnimation then plays slot 5.
            E_ANIMATION retAnim = E_ANIMATION.ANIM_IDLE;

            // Runs on the background thread; a fragment that is detached by now gets ANIM_IDLE,
            // and nothing is loaded.
            if (getActivity() == null || isAdded() == false) {
                return retAnim;
            }

            int resId = (int) objects[0];

            AppLog.d(TAG, "GenerateAnimationTask - " + String.valueOf(resId));

            if (resId == ResDrawable.introduction_enter_logo_first_anim) {
                try {
                    animationDrawables[0] = new FrameAnimationDrawable((AnimationDrawable) getResources().getDrawable(resId, getActivity().getTheme()));
                    retAnim = E_ANIMATION.ANIM_FIRST;
                } catch (Exception ex) {
                    AppLog.e(TAG, ex);
                } finally {
                    return E_ANIMATION.ANIM_FIRST;
                }
            } else if (resId == ResDrawable.introduction_enter_logo_account_anim) {
                try {
                    animationDrawables[3] = new FrameAnimationDrawable((AnimationDrawable) getResources().getDrawable(resId, getActivity().getTheme()));
                    retAnim = E_ANIMATION.ANIM_ACCOUNT;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    return E_ANIMATION.ANIM_ACCOUNT;
                }
            } else if (resId == ResDrawable.introduction_enter_logo_home_reminder) {
                try {
                    animationDrawables[1] = new FrameAnimationDrawable((AnimationDrawable) getResources().getDrawable(resId, getActivity().getTheme()));
                    retAnim = E_ANIMATION.ANIM_SERVICE_OFF;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    return E_ANIMATION.ANIM_SERVICE_OFF;
                }
            } else if (resId == ResDrawable.introduction_enter_logo_no_account_anim) {
                try {
                    animationDrawables[7] = new FrameAnimationDrawable((AnimationDrawable) getResources().getDrawable(resId, getActivity().getTheme()));
                    retAnim = E_ANIMATION.ANIM_NO_ACCOUNT;
                } catch (Exception ex) {
                    AppLog.e(TAG, ex);
                } finally {
                    return E_ANIMATION.ANIM_NO_ACCOUNT;
                }
            } else if (resId == ResDrawable.temp_background && currentStep == STEP.FIRST_BOARDING) {
                try {
                    animationDrawables[4] = new FrameAnimationDrawable((AnimationDrawable) getResources().getDrawable(ResDrawable.introduction_enter_voice_all, getActivity().getTheme()));
                    animationDrawables[5] = new FrameAnimationDrawable((AnimationDrawable) getResources().getDrawable(ResDrawable.introduction_enter_typing_all, getActivity().getTheme()));
                    animationDrawables[6] = new FrameAnimationDrawable((AnimationDrawable) getResources().getDrawable(ResDrawable.introduction_enter_touch_all, getActivity().getTheme()));
                    retAnim = E_ANIMATION.ANIM_IDLE;
                } catch (Exception ex) {
                    AppLog.e(TAG, ex);
                } finally {
                    return E_ANIMATION.ANIM_IDLE;
                }
            } else {
                // These ids load nothing here and rely on slots 4 to 6 filled by the preload; if
                // the preload has not finished, the slot still holds the empty placeholder.
                if (resId == ResDrawable.introduction_enter_voice_all) {
                    retAnim = E_ANIMATION.ANIM_VOICE;
                } else if (resId == ResDrawable.introduction_enter_typing_all) {
                    retAnim = E_ANIMATION.ANIM_TYPING;
                } else if (resId == ResDrawable.introduction_enter_touch_all) {
                    retAnim = E_ANIMATION.ANIM_TOUCH;
                }
            }

            return retAnim;
        }

        /**
         * Runs on the main thread. ANIM_IDLE only clears animationInitializing. Any other value
         * pads the logo, swaps the logo image for that slot's drawable, starts it, adds the fades
         * for its kind, and then clears the flag.
         */
        protected void showAnimation(E_ANIMATION anim) {
            AppLog.d(TAG, "GenerateAnimationTask - onPostExecute " + String.valueOf(anim.getValue()));

            if (getActivity() == null || isAdded() == false) {
                animationInitializing = false;
                return;
            }

            if (anim == E_ANIMATION.ANIM_IDLE) {
                animationInitializing = false;
            } else {
                // Converts 15 dp to pixels by display density; for example, at density 3.0 the
                // padding is 45 px on each side.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        15, getResources().getDisplayMetrics());

                brandLogoImage.setPadding(padding, padding, padding, padding);

                brandLogoImage.setImageDrawable(animationDrawables[anim.getValue()]);

                // Only the first and service-off animations advance the page on finishing, 3000 ms
                // later, unless onStop has marked the fragment stopped.
                if (anim.getValue() == E_ANIMATION.ANIM_FIRST.getValue() || anim.getValue() == E_ANIMATION.ANIM_SERVICE_OFF.getValue()) {
                    animationDrawables[anim.getValue()].setOnAnimationFinishListener(new FrameAnimationDrawable.OnAnimationFinishListener() {
                        @Override
                        public void onAnimationFinished(Drawable drawable) {
                            AppLog.d(TAG, "ANIM_FIRST or ANIM_SERVICE_OFF is finished.");

                            if (stopped) {
                                AppLog.d(TAG, "onStop() was called. so we sent message to move next page.");
                                return;
                            }

                            nextPageHandler.sendEmptyMessageDelayed(1, 3000);
                        }
                    });
                }

                animationDrawables[anim.getValue()].start();

                // Voice and typing fade in over 500 ms, and their fade-out starts at 1733 ms and
                // lasts 300 ms, so the drawable is invisible again from about 2033 ms. Touch only
                // fades in and stays visible.
                if (anim.getValue() == E_ANIMATION.ANIM_VOICE.getValue() || anim.getValue() == E_ANIMATION.ANIM_TYPING.getValue()) {
                    ObjectAnimator animFadein = ObjectAnimator.ofPropertyValuesHolder(animationDrawables[anim.getValue()], PropertyValuesHolder.ofInt("alpha", 0, 255));

                    animFadein.setTarget(animationDrawables[anim.getValue()]);
                    animFadein.setDuration(500);
                    animFadein.start();

                    ObjectAnimator animFadeOut = ObjectAnimator.ofPropertyValuesHolder(animationDrawables[anim.getValue()], PropertyValuesHolder.ofInt("alpha", 255, 0));

                    animFadeOut.setTarget(animationDrawables[anim.getValue()]);
                    animFadeOut.setStartDelay(1733L);
                    animFadeOut.setDuration(300L);
                    animFadeOut.start();
                }

                if (anim.getValue() == E_ANIMATION.ANIM_TOUCH.getValue()) {
                    ObjectAnimator animFadein = ObjectAnimator.ofPropertyValuesHolder(animationDrawables[anim.getValue()], PropertyValuesHolder.ofInt("alpha", 0, 255));

                    animFadein.setTarget(animationDrawables[anim.getValue()]);
                    animFadein.setDuration(500);
                    animFadein.start();
                }

                // The account animation restarts the wiggle loop one second later and starts the
                // particle view's speaking.
                if (anim.getValue() == E_ANIMATION.ANIM_ACCOUNT.getValue()) {
                    if (wiggleHandler != null) {
                        wiggleHandler.removeMessages(1);
                        wiggleHandler.sendEmptyMessageDelayed(1, 1000L);
                        wigglePending = false;
                    }
                    if (logoParticleView != null) {
                        logoParticleView.startSpeaking();
                        logoAnimationStarted = true;
                    }
                }

                animationInitializing = false;
            }
        }
    }

    /**
     * Each value is the slot index in animationDrawables. ANIM_IDLE's -1 is never used as an
     * index, because showAnimation handles it before reaching the array.
     */
    private enum E_ANIMATION {
        ANIM_FIRST(0),
        ANIM_THIRD(2),
        ANIM_ACCOUNT(3),
        ANIM_NO_ACCOUNT(7),
        ANIM_SERVICE_OFF(1),
        ANIM_VOICE(4),
        ANIM_TYPING(5),
        ANIM_TOUCH(6),
        ANIM_IDLE(-1);

        int value;
        E_ANIMATION (int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Onboarding stages; every branch on currentStep in texts, backgrounds, voice, clicks and page
     * advance tests these values.
     */
    private enum STEP {
        FIRST_BOARDING,
        THIRD_BOARDING,
        ACCOUNT_BOARDING,
        SERVICE_OFF_BOARDING
    }

    /**
     * Stops each frame animation, rewinds it to frame 0 and empties its slot; onDestroy calls it.
     */
    public void stopAnimation2() {
        AppLog.d(TAG, "stopAnimation()");

        for (int i = 0; i < animationCount; i++) {
            if (animationDrawables != null && animationDrawables[i] != null) {
                animationDrawables[i].stop();
                animationDrawables[i].selectDrawable(0);
                animationDrawables[i] = null;
            }
        }
    }

    /**
     * Removes the visibility listener so it no longer refers to the fragment through the destroyed
     * view, and releases the particle view.
     */
    public void onDestroyView() {
        super.onDestroyView();

        if (getView() != null) {
            getView().setOnSystemUiVisibilityChangeListener(null);
        }

        if (logoParticleView != null) {
            logoParticleView.release();
        }
    }

    /**
     * Clears the background bitmap, stops the frames, releases the voice and removes queued
     * wiggles; queued page advances are already removed in onStop.
     */
    public void onDestroy() {
        super.onDestroy();

        if (fullBgImage != null) {
            fullBgImage.setImageBitmap(null);
        }

        stopAnimation2();
        releaseTts();

        if (wiggleHandler != null) {
            wiggleHandler.removeMessages(1);
        }
    }

    /**
     * Clears stopped, so the page handler and finish listener act again.
     */
    public void onStart() {
        super.onStart();

        stopped = false;
    }

    /**
     * With 1 it notifies the host IntroScreen, with 2 it launches account sign-in, and any other
     * value is only logged.
     */
    private void doNextStep(int nextStep) {
        AppLog.d(TAG, "doNextStep : " + nextStep);
        IntroScreen introScreen;

        if (nextStep == 1) {
            introScreen = (IntroScreen) this.getActivity();
            introScreen.onIntroFragmentCreated();
        } else if (nextStep == 2) {
            launchSamsungAccount();
        }
    }

    /**
     * The sign-in flag is set only after launch returns, so a failed launch leaves it false and
     * the next tap in the account step tries again. Exceptions are printed, not thrown.
     */
    private void launchSamsungAccount() {
        try {
            SamsungAccountLauncher.getInstance(getContext()).launch(getActivity());
            ((IntroScreen) getActivity()).setSignInStarted(true);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters ACCOUNT_BOARDING and hides the logo text. With isRegister, it drops the logo frame,
     * loads the account animation and plays the appear text. Without it, it loads the no-account
     * animation and first fades the old text out; the disappear animation's end then plays the
     * appear text. Either way the account caption ends up on screen.
     */
    public void startSaLogin(boolean isRegister) {
        AppLog.d(TAG, "startSAlogin : " + isRegister);
        currentStep = STEP.ACCOUNT_BOARDING;

        brandLogoTextImage.setVisibility(View.GONE);

        if (isRegister) {
            // 150 dp in pixels; for example, at density 3.0 the logo frame's top margin becomes
            // 450 px.
            final int topMargin = (int) (getContext().getResources().getDisplayMetrics().density * 150.0F);

            MarginLayoutParams params = (MarginLayoutParams) titleText.getLayoutParams();

            MarginLayoutParams layoutParams = (MarginLayoutParams) brandLogoFrame.getLayoutParams();
            layoutParams.setMargins(0, topMargin, 0, 0);
            brandLogoFrame.setLayoutParams(layoutParams);

            new GenerateAnimationTask().execute(new Object[] {ResDrawable.introduction_enter_logo_account_anim});

            animateText(false, true);
        } else {
            new GenerateAnimationTask().execute(new Object[] {ResDrawable.introduction_enter_logo_no_account_anim});

            animateText(false, false);
        }
    }

    /**
     * Skips when the logo frame is missing or not visible. The scale target is 0.95 to 1.09, since
     * nextInt(15) gives 0 to 14. The X target lies between -30 dp and just under +30 dp, and Y is
     * 0.7 of the same range. At density 2.0 that gives X from -60 to 59 px and Y from -42 to 41.3
     * px. The targets are absolute, so the frame drifts between random points within that box.
     */
    private void startWiggle() {
        if (brandLogoFrame == null || brandLogoFrame.getVisibility() != View.VISIBLE) {
            return;
        }

        Random random = new Random();
        float scaleRandom = (random.nextInt(15) + 95) * 0.01f;
        int logoWigglePixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0F, getResources().getDisplayMetrics());
        int logoWigglePixelHalf = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0F, getResources().getDisplayMetrics());
        float tranX = random.nextInt((int) logoWigglePixel) - logoWigglePixelHalf;
        float tranY = (random.nextInt((int) logoWigglePixel) - logoWigglePixelHalf) * 0.7f;
        ObjectAnimator scaleXner = ObjectAnimator.ofFloat(brandLogoFrame, "scaleX", scaleRandom);
        ObjectAnimator scaleYner = ObjectAnimator.ofFloat(brandLogoFrame, "scaleY", scaleRandom);
        ObjectAnimator tranXner = ObjectAnimator.ofFloat(brandLogoFrame, "translationX", tranX);
        ObjectAnimator tranYner = ObjectAnimator.ofFloat(brandLogoFrame, "translationY", tranY);

        // Only the translations are given 2000 ms; the scale animators keep the ValueAnimator
        // default duration.
        tranXner.setDuration(2000);
        tranYner.setDuration(2000);

        AnimatorSet set = new AnimatorSet();

        set.play(tranXner).with(tranYner).with(scaleXner).with(scaleYner);
        set.setInterpolator(new LinearInterpolator());
        // On each scale frame the parent and the frame are redrawn, and the particle view is
        // pointed at the moved frame so the particles follow it.
        scaleXner.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ((View) ((View) brandLogoFrame.getParent())).invalidate();
                brandLogoFrame.invalidate();
                logoParticleView.setLogoView(brandLogoFrame);
            }
        });
        set.start();
        logoParticleView.setGooedyEffect(true);
    }

    /**
     * Drops a tap within 500 ms of the last accepted one, or while a frame animation loads;
     * lastClickTime moves only after both checks pass. For example, taps at 1000 ms and 1300 ms
     * leave only the first. Then first and third move to page 1, service off completes and
     * finishes, and account launches sign-in only if it has not started.
     */
    public void onClick(View view) {
        if ((System.currentTimeMillis() - lastClickTime) < 500) {
            return;
        }

        if (animationInitializing == true) {
            AppLog.d(TAG, "Animation is initializing.");
            return;
        }

        lastClickTime = System.currentTimeMillis();

        int id = view.getId();
        if (id == nextButtonRoot.getId() || id == nextButton.getId()) {
            pauseTts();

            IntroScreen introScreen = (IntroScreen) getActivity();

            if (introScreen == null) {
                AppLog.d(TAG, "introScreen is null.");
                return;
            }

            if (currentStep == STEP.FIRST_BOARDING) {
                introScreen.moveToPage(1);
            } else if (currentStep == STEP.THIRD_BOARDING) {
                introScreen.moveToPage(1);
            } else if (currentStep == STEP.SERVICE_OFF_BOARDING) {
                introScreen.completeProvisioning();
                introScreen.finishIntro();

                // Finishing by tap also removes any queued automatic advance, so it cannot
                // complete or finish a second time.
                if (nextPageHandler != null) {
                    nextPageHandler.removeMessages(1);
                }
            } else if ((currentStep == STEP.ACCOUNT_BOARDING) && (introScreen.isSignInStarted() == false)) {
                doNextStep(2);
            }
        }
    }

    /**
     * With isHiddenAnim, the appear animation's start writes the step's text, and in the third and
     * account steps also changes the background and plays voice. Otherwise the disappear
     * animation's end always calls animateText(false, true), so the text fades out and back in
     * with current content. A single Animation instance drives the title, description and button.
     */
    void animateText(final boolean isFirst, boolean isHiddenAnim) {
        Animation anim;

        if (isHiddenAnim) {
            anim = AnimationUtils.loadAnimation(getActivity(), ResAnim.introduction_enter_text_appear_anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    if (currentStep == STEP.FIRST_BOARDING) {
                        titleText.setText(ResString.intro_service_on_title_1);

                        if (ProvisioningUtils.isDreamDevice() == true && ProvisioningUtils.isKoreanDevice() == true) {
                            descriptionText.setText(ResString.intro_service_on_description_1);
                        } else {
                            descriptionText.setText(ResString.intro_service_on_description_1_1);
                        }
                    } else if (currentStep == STEP.THIRD_BOARDING) {
                        titleText.setText(ResString.intro_service_on_title_3);
                        descriptionText.setText(ResString.intro_service_off_description_1);

                        updateBackground();

                        playTts(ResIndex.INTRO_3);
                    } else if (currentStep == STEP.ACCOUNT_BOARDING) {
                        nextButtonRoot.setVisibility(View.VISIBLE);
                        nextButtonRoot.setOnClickListener(IntroductionEnterFragment.this);
                        nextButton.setOnClickListener(IntroductionEnterFragment.this);
                        // The button's label becomes the sign-in string and the description is
                        // emptied, so the account step shows only the sign-in message.
                        titleText.setText(getSignInMessage());
                        descriptionText.setText("");
                        nextButton.setText(ResString.sign_in);
                        updateBackground();

                        // If the greeting was already played, the shorter no-greeting prompt is
                        // used; otherwise the greeting plays and is recorded so it is not
                        // repeated.
                        if (ProvisioningPerferenceManager.getGreetingTTSPlayed() == true) {
                            playTts(ResIndex.SA_LOGIN_NO_GREETING);
                        } else {
                            playTts(ResIndex.SA_LOGIN_GREETING);
                            ProvisioningPerferenceManager.setGreetingTTSPlayed(true);
                        }
                    } else if (currentStep == STEP.SERVICE_OFF_BOARDING) {
                        titleText.setText(ResString.intro_service_on_title_3);
                        descriptionText.setText(ResString.intro_service_off_description_1);
                    }
                }

                public void onAnimationEnd(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            anim = AnimationUtils.loadAnimation(getActivity(), ResAnim.introduction_enter_text_disappear_anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    if (currentStep == STEP.FIRST_BOARDING) {
                        animateText(false, true);
                    } else if (currentStep == STEP.THIRD_BOARDING) {
                        animateText(false, true);
                    } else if (currentStep == STEP.SERVICE_OFF_BOARDING) {
                        animateText(false, true);
                    } else if (currentStep == STEP.ACCOUNT_BOARDING) {
                        animateText(false, true);
                    }
                }

                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        // Only startLogoAnimation passes isFirst, giving the first reveal a 1500 ms delay so it
        // follows the logo slide.
        if (isFirst) {
            anim.setStartOffset(1500L);
        }

        titleText.startAnimation(anim);
        descriptionText.startAnimation(anim);
        nextButton.startAnimation(anim);
    }

    /**
     * Returns the sign-in message, using the alternate Japanese string when
     * ProvisioningUtils.isCSCJapan() is true.
     */
    private String getSignInMessage() {
        if (ProvisioningUtils.isCSCJapan()) {
            return getResources().getString(ResString.need_samsung_account_signin_jp);
        } else {
            return getResources().getString(ResString.need_samsung_account_signin);
        }
    }

    /**
     * Handles message 1, queued 3000 ms after the voice completes or a first or service-off
     * animation finishes. It is ignored when detached or stopped. Otherwise it moves to page 1
     * when the service is enabled, or completes provisioning and finishes.
     */
    private Handler nextPageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            IntroScreen introScreen = (IntroScreen) getActivity();

            if (introScreen == null) {
                AppLog.d(TAG, "introScreen is null.");
                return;
            } else if (stopped) {
                AppLog.d(TAG, "onStop was called.");
                return;
            }

            if (ProvisioningUtils.isBixbyServiceEnable() == true) {
                introScreen.moveToPage(1);
            } else {
                introScreen.completeProvisioning();
                introScreen.finishIntro();
            }
        }
    };

    /**
     * Each message runs one wiggle and queues the next in 2000 ms, so the loop continues until
     * message 1 is removed. Callers remove before sending, which keeps only one loop queued;
     * sending without removing would interleave two loops.
     */
    private Handler wiggleHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startWiggle();
            sendEmptyMessageDelayed(1, 2000L);
        }
    };
}
