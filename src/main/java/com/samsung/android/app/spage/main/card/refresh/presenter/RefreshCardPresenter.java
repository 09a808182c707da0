/*
 * Runs the card at the top of the card stream, which reacts to pull-to-refresh and holds a
 * more-menu icon, a website icon and a key-setting icon that opens a collapsible panel with a
 * switch. The refresh callbacks fade an arrow and the contents while dragging, swap the contents
 * for a progress layout while refreshing, and restore them when done. onBind finds the views
 * through initViews and registers an activity lifecycle listener, and onStart/onStop register for
 * configuration changes. The model's pending flag records whether the key panel is open, and the
 * card stays registered with CardRegistry only while it is. Device and settings checks run on
 * background threads, and their results are posted back to the main thread before any view is
 * touched.
 */
package com.samsung.android.app.spage.main.card.refresh.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.core.registry.CardRegistry;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.view.ViewUtils;
import com.samsung.android.app.spage.common.accountmanager.AccountManager;
import com.samsung.android.app.spage.common.bixby.BixbyKeySettingHelper;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.ConfigurationManager;
import com.samsung.android.app.spage.common.listener.SafeClickListener;
import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.common.util.executor.BackgroundExecutor;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.card.refresh.model.RefreshCardModel;
import com.samsung.android.app.spage.main.cardstream.CardStreamPosition;

public final class RefreshCardPresenter extends CardPresenter
        implements CardRegistry.CardRefreshListener, ConfigurationManager.ConfigurationListener,
        RefreshCardModel.VisibilityListener {
    private static final String TAG = "RefreshCardPresenter";
    /**
     * Preference key that is true until the key panel has been inflated once. initViews reads it
     * into firstEnter, and the first inflation writes false.
     */
    private static final String KEY_IS_FIRST_ENTER = "pref.bixbykeysetting.first_enter";
    LinearLayout arrowLayout;
    ViewGroup contentsLayout;
    View bixbyKeyText;
    LinearLayout progressLayout;
    ViewGroup settingIcon;
    ViewGroup bixbyWebsiteIcon;
    ViewGroup bixbyKeySettingIcon;
    ViewGroup bixbyKeyPanel;
    ImageView bixbyKeyImage;
    Switch bixbyKeySwitch;
    /**
     * Fades the key panel's image, text and switch from alpha 1 to 0 while the panel closes. It
     * exists only after the panel stub has been inflated.
     */
    ValueAnimator bixbyKeyFadeAnimator;
    /**
     * True until the first inflation of the key panel. On that inflation, if the key-setting icon
     * is visible, the panel is opened automatically one time.
     */
    boolean firstEnter;
    /**
     * Holds the last visibility decision passed to inflateBixbyKeyPanel. The resume callback
     * re-syncs the switch only while this is true.
     */
    boolean bixbyKeyPanelShown = false;
    UserNameController userName;
    BixbyKeySettingHelper bixbyKeyHelper;
    /**
     * Full open height of the key panel in pixels, read from resources, and the end value of the
     * open animation.
     */
    private int panelHeight;
    private View moreMenuAnchor;
    RefreshCardMoreMenu moreMenu;
    /**
     * Animates the key panel's layout height. A new animator replaces it on each toggle, so an
     * interrupted animation continues from the height it had reached.
     */
    private ValueAnimator panelAnimator;
    private ValueAnimator arrowAnimator;
    /**
     * Drag distance in pixels over which the arrow alpha rises from 0 to 1.
     */
    private int arrowDragRange;
    private ViewStub bixbyKeyPanelStub;
    private TextView newBadge;
    private final ActivityEventManager.LifecycleListener mainActivityCallback = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onMainActivityResume() {
            AppLog2.debug(TAG, "onMainActivityResume");
            // The website and key-setting icons are looked up only when this check passes, so
            // their refreshes are skipped otherwise.
            if (!DeviceFeatures.isBixbyViewHidden()) {
                refreshBixbyKeyPanel();
                scheduleAccountUpdate();
                if (bixbyKeyPanelShown) {
                    // Work is posted to the main thread. While the panel is open (pending), the
                    // switch is re-read so it matches the current key state before the button
                    // backgrounds are refreshed.
                    BackgroundExecutor.runOnMainThread(() -> {
                        if (model.getPending()) {
                            syncBixbyKeySwitch();
                        }
                        scheduleTitleUpdate();
                    });
                }
            }

            model.refreshTitle();
        }

        @Override
        public void onConfigurationChanged(Configuration configuration) {
            // Any open menu is dismissed first. ensureMoreMenu then creates a menu only if none
            // exists yet.
            ThreadUtils.runOnMainThread(() -> {
                if (moreMenu != null) {
                    moreMenu.dismiss();
                }
                ensureMoreMenu();
                if (userName != null) {
                    userName.onConfigurationChanged(configuration);
                }
            });
        }

        @Override
        public void onDestroy() {
            // Marks account data as needing an update for the next bind, and removes this listener
            // so a destroyed activity is no longer tracked.
            AccountManager.getInstance().setUpdateRequired(true);
            ActivityEventManager.getInstance().unregister(this);
        }
    };
    final RefreshCardModel model;

    private RefreshCardPresenter(RefreshCardModel model, Context context) {
        super(model, context);
        this.model = model;
        AppLog2.debug(TAG, "created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_refresh_card;
    }

    @Override
    protected void onBind() {
        super.onBind();

        // The listener is set before initViews; the visibility callbacks below rely on the views
        // it finds.
        model.setVisibilityListener(this);
        initViews();

        // Registered after initViews so that resume callbacks find the views already assigned.
        ActivityEventManager.getInstance().register(mainActivityCallback);
    }

    void scheduleAccountUpdate() {
        // The website icon is visible only when the view is not hidden, voice is supported, the
        // device check is false and at least one model flag is set. The checks run in the
        // background and only setVisibility runs on the main thread.
        BackgroundExecutor.runInBackground(() -> {
            int visibility = !DeviceFeatures.isBixbyViewHidden() && DeviceFeatures.isBixbyVoiceSupported()
                    && !DeviceFeatures.isKorDreamDevice() && hasAnyBixbyFeature() ? View.VISIBLE : View.GONE;
            BackgroundExecutor.runOnMainThread(() -> ViewUtils.setVisibility(bixbyWebsiteIcon, visibility));
        });
    }

    /**
     * True when at least one of the thirteen model flags is set.
     */
    boolean hasAnyBixbyFeature() {
        return DeviceFeatures.BIXBY_MODEL_1 || DeviceFeatures.BIXBY_MODEL_2 ||
                DeviceFeatures.BIXBY_MODEL_3 || DeviceFeatures.BIXBY_MODEL_4 ||
                DeviceFeatures.BIXBY_MODEL_5 || DeviceFeatures.BIXBY_MODEL_6 ||
                DeviceFeatures.BIXBY_MODEL_7 || DeviceFeatures.BIXBY_MODEL_8 ||
                DeviceFeatures.BIXBY_MODEL_9 || DeviceFeatures.BIXBY_MODEL_10 ||
                DeviceFeatures.BIXBY_MODEL_11 || DeviceFeatures.BIXBY_MODEL_12 ||
                DeviceFeatures.BIXBY_MODEL_13;
    }

    void refreshBixbyKeyPanel() {
        // Without key-setting support the icon is hidden and the panel stub is never inflated.
        if (DeviceFeatures.BIXBY_KEY_SETTING_SUPPORTED) {
            BackgroundExecutor.runInBackground(() -> {
                boolean korDreamDevice = DeviceFeatures.isKorDreamDevice();
                // A key state of 10 or more counts as available. The logged "result" below is the
                // inverse of that test combined with the device check, and leaves out voice
                // support.
                boolean keySettingAvailable = bixbyKeyHelper.getKeyState(itemView.getContext()) >= 10;
                AppLog2.debug(TAG, "Bixby Key Setting Appear Condition // is KorDreamDevice", korDreamDevice,
                        "isBixbyVoiceSupport", DeviceFeatures.isBixbyVoiceSupported(),
                        "result", korDreamDevice || !keySettingAvailable);
                int visibility = DeviceFeatures.isBixbyVoiceSupported() && !korDreamDevice && keySettingAvailable
                        ? View.VISIBLE : View.GONE;
                BackgroundExecutor.runOnMainThread(() -> {
                    // Inflation happens on the main thread. It receives whether the icon is shown,
                    // which on a first enter decides whether the panel opens on its own.
                    inflateBixbyKeyPanel(visibility != View.GONE);
                    ViewUtils.setVisibility(bixbyKeySettingIcon, visibility);
                });
            });
        } else {
            BackgroundExecutor.runOnMainThread(() -> ViewUtils.setVisibility(bixbyKeySettingIcon, View.GONE));
        }
    }

    /**
     * Needs bixbyKeyPanel to be set already, because the switch is looked up inside the inflated
     * panel.
     */
    void initBixbyKeySwitch() {
        bixbyKeySwitch = bixbyKeyPanel.findViewById(R.id.bixby_key_setting_switch);

        if (DeviceFeatures.BIXBY_KEY_SETTING_SUPPORTED) {
            bixbyKeySwitch.setTag(R.id.tag_id_event_name, "2031");
            bixbyKeySwitch.setOnClickListener(new SafeClickListener());
            bixbyKeySwitch.setOnCheckedChangeListener((button, isChecked) -> {
                // Checked writes key state 0 and unchecked writes 2, using the application
                // context.
                boolean result = bixbyKeyHelper.setKeyState(itemView.getContext().getApplicationContext(),
                        isChecked ? 0 : 2);
                AppLog2.debug(TAG, "bixby key setting", result);
                if (!result) {
                    // revert the switch when the setting could not be applied
                    bixbyKeySwitch.setChecked(!isChecked);
                }
            });
        }
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        // userName is created in initViews, so this assumes the presenter was bound before it is
        // detached.
        userName.release();
    }

    /**
     * The system setting "show_button_background" is read in the background; only the value 1
     * turns on the stroked button shapes, and any other value or a missing entry (default 0) uses
     * the borderless ripple.
     */
    void scheduleTitleUpdate() {
        ThreadUtils.runInBackground(() -> {
            boolean showButtonShape = Settings.System.getInt(ContextProvider.getContentResolver(),
                    "show_button_background", 0) == 1;
            ThreadUtils.runOnMainThread(() -> {
                if (showButtonShape) {
                    AppLog2.debug(TAG, "show button shape");
                    settingIcon.setBackgroundResource(R.drawable.button_shape_drawable_stroke_white);
                    // These two icons exist only when the view is not hidden, so their backgrounds
                    // are changed only under the same check.
                    if (!DeviceFeatures.isBixbyViewHidden()) {
                        bixbyKeySettingIcon.setBackgroundResource(R.drawable.button_shape_drawable_stroke_white);
                        bixbyWebsiteIcon.setBackgroundResource(R.drawable.button_shape_drawable_stroke_white);
                    }
                } else {
                    AppLog2.debug(TAG, "hide button shape");
                    settingIcon.setBackgroundResource(R.drawable.ripple_effect_borderless);
                    if (!DeviceFeatures.isBixbyViewHidden()) {
                        bixbyKeySettingIcon.setBackgroundResource(R.drawable.ripple_effect_borderless);
                        bixbyWebsiteIcon.setBackgroundResource(R.drawable.ripple_effect_borderless);
                    }
                }
            });
        });
    }

    @Override
    public boolean clickMoreMenu() {
        // Returns false before initViews has found the icon. Otherwise it runs the same click
        // listener as a tap and reports whether one ran.
        return settingIcon != null && settingIcon.performClick();
    }

    @Override
    public boolean onMoreMenuItemSelected(int itemId, String itemTitle) {
        // Creates the menu if needed, so a selection works even if the menu was never shown.
        ensureMoreMenu();
        return moreMenu.onItemSelected(itemId, itemTitle);
    }

    void ensureMoreMenu() {
        if (moreMenu == null) {
            moreMenu = new RefreshCardMoreMenu(moreMenuAnchor, itemView.getContext());
        }
    }

    /**
     * The parameter carries the key icon's visibility: true when it is VISIBLE.
     */
    private void inflateBixbyKeyPanel(final boolean onLongClick) {
        // the flag is updated before inflation starts.
        bixbyKeyPanelShown = onLongClick;

        // The listener is set on each call, but it fires only on the stub's single inflation.
        // After that the stub has no parent and inflate below is skipped.
        bixbyKeyPanelStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                AppLog2.debug(TAG, "bixby key on inflate");
                bixbyKeyPanel = (ViewGroup) inflated;
                // Posted to the main thread. It looks up the panel children, wires the icon click,
                // builds the fade animator and handles the first enter.
                BackgroundExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        bixbyKeyImage = bixbyKeyPanel.findViewById(R.id.bixby_key_setting_image);
                        bixbyKeyImage.setImageResource(R.drawable.bixby_key_image);
                        bixbyKeyText = bixbyKeyPanel.findViewById(R.id.bixby_key_setting_text);
                        // The switch may already have been found through syncBixbyKeySwitch.
                        if (bixbyKeySwitch == null) {
                            initBixbyKeySwitch();
                        }
                        bixbyKeySettingIcon.setTag(R.id.tag_id_event_name, "2017");
                        bixbyKeySettingIcon.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onClick(View v) {
                                super.onClick(v);
                                // Re-syncs the switch only when the panel is about to open. It
                                // then clears the scored flag so later key-setting changes can
                                // update the switch, and toggles the panel.
                                if (!model.getPending()) {
                                    syncBixbyKeySwitch();
                                }
                                model.setScored(false);
                                toggleBixbyKeyPanel();
                            }
                        });
                        bixbyKeyFadeAnimator = ValueAnimator.ofFloat(1f, 0f);
                        bixbyKeyFadeAnimator.addUpdateListener(animation -> {
                            float alpha = (Float) animation.getAnimatedValue();
                            bixbyKeyImage.setAlpha(alpha);
                            bixbyKeyText.setAlpha(alpha);
                            bixbyKeySwitch.setAlpha(alpha);
                        });
                        bixbyKeyFadeAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);

                                bixbyKeyImage.setAlpha(1f);
                                bixbyKeyText.setAlpha(1f);
                                bixbyKeySwitch.setAlpha(1f);
                            }
                        });

                        AppLog2.debug(TAG, "isFirstEnter", firstEnter);
                        // The preference is cleared before the optional auto-open, so the panel
                        // opens by itself at most once per install of the flag.
                        if (firstEnter) {
                            firstEnter = false;
                            PreferenceHelper.putBoolean(KEY_IS_FIRST_ENTER, false);
                            if (onLongClick) {
                                if (!model.getPending()) {
                                    syncBixbyKeySwitch();
                                }
                                model.setScored(false);
                                toggleBixbyKeyPanel();
                            }
                        }

                    }
                });
            }
        });

        // ViewStub.inflate removes the stub from its parent, so a null parent means the panel was
        // already inflated.
        if (bixbyKeyPanelStub.getParent() != null) {
            AppLog2.debug(TAG, "bixby key inflate");
            bixbyKeyPanelStub.inflate();
        }
    }

    /**
     * Opens the panel when the model is not pending and closes it otherwise. The pending flag is
     * flipped right away, so a second tap during an animation reverses it.
     */
    void toggleBixbyKeyPanel() {
        AppLog2.debug(TAG, "toggle", model.getPending());
        // The fade setup is reapplied on every toggle because the animator is created once per
        // inflation.
        bixbyKeyFadeAnimator.setDuration(333);
        bixbyKeyFadeAnimator.setInterpolator(new com.samsung.android.b.a.h());
        ViewUtils.setVisibility(bixbyKeyPanel, View.VISIBLE);

        if (!model.getPending()) {
            // toggle to open
            CardRegistry.getInstance().register(this);
            model.setPending(true);

            // Stops any running close fade; its cancel listener restores full alpha.
            bixbyKeyFadeAnimator.cancel();

            if (bixbyKeyPanel.getVisibility() == View.GONE) {
                ViewUtils.setVisibility(bixbyKeyPanel, View.VISIBLE);
            }

            // if animator is running, continue from its current value
            if (panelAnimator != null && panelAnimator.isRunning()) {
                // Reverses from where the interrupted animation stopped. For example, a close
                // canceled 200 ms in at height h becomes an open from h to panelHeight lasting 200
                // ms.
                long lastTime = panelAnimator.getCurrentPlayTime();
                panelAnimator.cancel();
                panelAnimator = ValueAnimator.ofInt((int) panelAnimator.getAnimatedValue(), panelHeight);
                panelAnimator.setDuration(lastTime);
            } else {
                panelAnimator = ValueAnimator.ofInt(0, panelHeight);
                panelAnimator.setDuration(500);
            }
            panelAnimator.removeAllListeners();
            panelAnimator.addUpdateListener(animation -> {
                ViewGroup.LayoutParams layoutParams = bixbyKeyPanel.getLayoutParams();
                layoutParams.height = (Integer) animation.getAnimatedValue();
                bixbyKeyPanel.setLayoutParams(layoutParams);
            });
            panelAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A normal open ends at panelHeight. The panel is set GONE only if its height
                    // is 0 when this listener runs.
                    if (bixbyKeyPanel.getLayoutParams().height == 0) {
                        ViewUtils.setVisibility(bixbyKeyPanel, View.GONE);
                    }
                }
            });
            // A cubic Bezier curve with control points (0.33, 0) and (0.1, 1): it starts fast and
            // settles slowly at the full height.
            panelAnimator.setInterpolator(new PathInterpolator(0.33f, 0.f, 0.1f, 1.0f));

            // Content is made opaque before it grows, since a close fade may have left it
            // transparent.
            bixbyKeyImage.setAlpha(1f);
            bixbyKeyText.setAlpha(1f);
            bixbyKeySwitch.setAlpha(1f);

            panelAnimator.start();
        } else {
            // close animation
            CardRegistry.getInstance().unregister(this);
            model.setPending(false);

            if (panelAnimator == null) {
                panelAnimator = ValueAnimator.ofInt(panelHeight, 0);
            }

            // lastTime stays 0 when no animation is running. That selects a full 500 ms close and
            // enables the start delay below.
            long lastTime = 0;
            if (panelAnimator != null && panelAnimator.isRunning()) {
                lastTime = panelAnimator.getCurrentPlayTime();
                panelAnimator.cancel();
                panelAnimator = ValueAnimator.ofInt((int) panelAnimator.getAnimatedValue(), 0);
                panelAnimator.setDuration(lastTime);
            } else {
                panelAnimator = ValueAnimator.ofInt(panelHeight, 0);
                panelAnimator.setDuration(500);
            }
            panelAnimator.removeAllListeners();
            panelAnimator.addUpdateListener(animation -> {
                ViewGroup.LayoutParams layoutParams = bixbyKeyPanel.getLayoutParams();
                layoutParams.height = (Integer) animation.getAnimatedValue();
                bixbyKeyPanel.setLayoutParams(layoutParams);
            });
            panelAnimator.setInterpolator(new com.samsung.android.b.a.h());
            // A fresh close waits 163 ms so the 333 ms fade is under way before the height
            // shrinks. A close that interrupts an open starts shrinking at once.
            if (lastTime == 0) {
                panelAnimator.setStartDelay(163);
            }

            bixbyKeyFadeAnimator.start();
            panelAnimator.start();
        }
    }

    private void initViews() {

        // Order matters here: the stub and panelHeight must be ready before initBixbyWebsiteViews,
        // because that can schedule the panel's inflation.
        bixbyKeyHelper = new BixbyKeySettingHelper();
        firstEnter = PreferenceHelper.getBoolean(KEY_IS_FIRST_ENTER, true);
        Resources res = itemView.getResources();

        bixbyKeyPanelStub = itemView.findViewById(R.id.refresh_card_bixby_key_setting_panel_view_stub);

        panelHeight = res.getDimensionPixelSize(R.dimen.refresh_card_bixby_key_setting_panel_height);

        userName = new UserNameController((TextView) itemView.findViewById(R.id.refresh_card_user_name));
        contentsLayout = itemView.findViewById(R.id.refresh_card_contents);

        // An empty animator, so animateArrowAlpha can always cancel the previous one.
        arrowAnimator = new ValueAnimator();

        settingIcon = itemView.findViewById(R.id.refresh_setting_icon);
        settingIcon.setContentDescription(res.getString(R.string.common_more_icon_tts));
        settingIcon.semSetHoverPopupType(1);

        moreMenuAnchor = itemView.findViewById(R.id.more_menu_anchor);
        SafeClickListener settingClickListener = new SafeClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                ensureMoreMenu();
                // show can throw InvalidDisplayException. The menu is then dropped, so the next
                // click builds a new one.
                try {
                    moreMenu.show();
                } catch (WindowManager.InvalidDisplayException e) {
                    AppLog2.error(TAG, e, "Display Missing");
                    moreMenu = null;
                }
            }
        };
        settingIcon.setTag(R.id.tag_id_event_name, "2006");
        settingIcon.setOnClickListener(settingClickListener);
        // DPAD right on the more icon acts as back navigation
        settingIcon.setOnKeyListener((view, keyCode, event) -> {
            // Only ACTION_DOWN of DPAD right is handled, and it is consumed only when the view's
            // context is an Activity. An IllegalStateException from onBackPressed is ignored and
            // the key still counts as handled.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                Context context = view.getContext();
                if (context instanceof Activity) {
                    try {
                        ((Activity) context).onBackPressed();
                    } catch (IllegalStateException e) {
                    }
                    return true;
                }
            }
            return false;
        });

        // The website and key-setting icons stay null when the view is hidden.
        if (!DeviceFeatures.isBixbyViewHidden()) {
            initBixbyWebsiteViews();
        }

        newBadge = itemView.findViewById(R.id.refresh_more_new_badge);

        progressLayout = itemView.findViewById(R.id.refresh_progress_layout);
        // Progress stays hidden and the arrow fully transparent until a drag or a refresh changes
        // them.
        progressLayout.setVisibility(View.GONE);
        arrowLayout = itemView.findViewById(R.id.refresh_arrow_layout);
        arrowLayout.setAlpha(0f);

        arrowDragRange = res.getDimensionPixelSize(R.dimen.refresh_card_arrow_drag_range_start);

        // Runs after the icons are found, so their button-shape backgrounds can be applied.
        scheduleTitleUpdate();
    }

    private void initBixbyWebsiteViews() {
        bixbyKeySettingIcon = itemView.findViewById(R.id.refresh_bixby_key_setting_icon);
        bixbyKeySettingIcon.semSetHoverPopupType(1);
        bixbyWebsiteIcon = itemView.findViewById(R.id.refresh_bixby_website_icon);
        bixbyWebsiteIcon.setTag(R.id.tag_id_event_name, "2018");
        bixbyWebsiteIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // Opens the web page through an ACTION_VIEW intent passed to startActivitySafely.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://bixby.samsung.com/"));
                startActivitySafely(v.getContext(), i);
            }
        });
        bixbyWebsiteIcon.semSetHoverPopupType(1);

        // Both checks run right after the icons are found, so their visibility is set on first
        // bind and not only on resume.
        scheduleAccountUpdate();
        refreshBixbyKeyPanel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Configuration callbacks are received only between onStart and onStop.
        ConfigurationManager.getInstance().register(this);
    }

    @Override
    public void onStop() {
        ConfigurationManager.getInstance().unregister(this);
        super.onStop();
    }

    /**
     * Hiding fades from the arrow's current alpha down to 0. Showing always starts at 0 and goes
     * up to 1.
     */
    private void animateArrowAlpha(boolean show, int duration) {

        if (arrowAnimator != null) {
            arrowAnimator.cancel();
        }

        if (!show) {
            arrowAnimator = ValueAnimator.ofFloat(arrowLayout.getAlpha(), 0);
        } else {
            arrowAnimator = ValueAnimator.ofFloat(0, 1);
        }
        arrowAnimator.addUpdateListener(animation -> {
            float alpha = (Float) animation.getAnimatedValue();
            arrowLayout.setAlpha(alpha);
        });
        arrowAnimator.setInterpolator(new com.samsung.android.b.a.d_2());
        arrowAnimator.setDuration(duration);
        arrowAnimator.start();
    }

    @Override
    public void onRefreshing() {
        AppLog2.debug("RefreshCardPresenter_refresh", "onRefreshing");
        // While refreshing, the contents are removed and the progress layout shown. An open key
        // panel is closed through the same toggle used by a tap.
        contentsLayout.setVisibility(View.GONE);
        arrowLayout.setAlpha(0f);
        progressLayout.setVisibility(View.VISIBLE);

        if (model.getPending()) {
            toggleBixbyKeyPanel();
        }
    }

    @Override
    public void onFinished() {
        // Posted to the main thread. It resets the arrow to transparent and the contents to
        // opaque, hides progress and makes the icons clickable again.
        BackgroundExecutor.runOnMainThread(() -> {
            AppLog2.debug("RefreshCardPresenter_refresh", "onFinished");
            if (arrowLayout.getAlpha() > 0f) {
                AppLog2.debug("RefreshCardPresenter_refresh", "onFinished_set arrow alpha 0");
                arrowLayout.setAlpha(0f);
            }
            if (contentsLayout.getAlpha() < 1f) {
                AppLog2.debug("RefreshCardPresenter_refresh", "onFinished_set setting icon alpha 1");
                contentsLayout.setAlpha(1f);
            }
            progressLayout.setVisibility(View.GONE);
            setItemsClickable(true);
        });
    }

    @Override
    public void onRefreshCompleted() {
        AppLog2.debug("RefreshCardPresenter_refresh", "onRefreshCompleted");
        progressLayout.setVisibility(View.GONE);
        // The contents come back and the user name is refreshed once the refresh completes.
        contentsLayout.setVisibility(View.VISIBLE);

        userName.update();
    }

    @Override
    public void onPossibleRefresh() {
        AppLog2.debug("RefreshCardPresenter_refresh", "onPossibleRefresh");
        // Starts a 250 ms fade from the arrow's alpha at this moment. The arrow and the contents
        // are then set fully transparent at once.
        animateArrowAlpha(false, 250);
        arrowLayout.setAlpha(0f);
        contentsLayout.setAlpha(0f);
    }

    @Override
    public void onImpossibleRefresh() {
        AppLog2.debug("RefreshCardPresenter_refresh", "onImpossibleRefresh");
    }

    @Override
    public void onChangeRefreshCardPosition(int currentHeight) {
        // Acts only at or below the trigger height. At exactly the trigger height, or during a
        // refresh, both the arrow and the contents are hidden.
        if (currentHeight <= CardStreamPosition.getRefreshTriggerHeight()) {
            AppLog2.debug("RefreshCardPresenter_refresh", "onChangeRefreshCardPosition", currentHeight);
            if (CardStreamPosition.isRefreshing() || currentHeight == CardStreamPosition.getRefreshTriggerHeight()) {
                AppLog2.debug("RefreshCardPresenter_refresh", "onChangeRefreshCardPosition_when refreshing");
                arrowLayout.setAlpha(0f);
                contentsLayout.setAlpha(0f);
            } else {
                // Example with trigger height 300, arrowDragRange 150 and currentHeight 75 while
                // dragging: the arrow alpha becomes 75/150 = 0.5 and the contents alpha 1 - 75/300
                // = 0.75.
                float elevatedRatio = (float) currentHeight / (float) CardStreamPosition.getRefreshTriggerHeight();
                float arrowAlphaRatio = (float) currentHeight / (float) arrowDragRange;
                if (CardStreamPosition.isScrollingBack()) {
                    AppLog2.debug("RefreshCardPresenter_refresh", "onChangeRefreshCardPosition_arrow alpha");
                    arrowLayout.setAlpha(0f);
                    progressLayout.setVisibility(View.GONE);
                } else if (arrowDragRange >= currentHeight && CardStreamPosition.isDragging() || arrowLayout.getAlpha() > 0f) {
                    AppLog2.debug("RefreshCardPresenter_refresh", "onChangeRefreshCardPosition_arrow alpha");
                    arrowLayout.setAlpha(arrowAlphaRatio);
                }
                AppLog2.debug("RefreshCardPresenter_refresh", "onChangeRefreshCardPosition_logo and setting icon alpha");
                contentsLayout.setAlpha(1 - elevatedRatio);
            }
        }
    }

    void updateBadge(boolean refreshTimeout) {
        // Adds the values findCardIndex returns for the two badge keys, plus "supported apps" when
        // refreshTimeout is set. For example, 2 + 1 gives 3: below API 26 the badge shows "3", and
        // from API 26 on it shows the new label.
        int numNew = model.findCardIndex("badge.new_cards") + model.findCardIndex("badge.app_update");

        if (refreshTimeout) {
            numNew += model.findCardIndex("supported apps");
        }

        if (numNew > 0) {
            if (Build.VERSION.SDK_INT < 26) { // from Oreo the badge shows a label instead of the count
                ViewUtils.setText(newBadge, (CharSequence) String.valueOf(numNew));
            } else {
                ViewUtils.setText(newBadge, (CharSequence) newBadge.getResources().getString(R.string.main_ab_new));
            }

            ViewUtils.setVisibility(newBadge, View.VISIBLE);
        } else {
            // With no positive total, the new label appears only on a refresh timeout when reward,
            // notice or promotion returns a value above 0; otherwise the badge is hidden.
            boolean hasBadge = refreshTimeout &&
                    (model.findCardIndex("reward") > 0
                            || model.findCardIndex("notice") > 0
                            || model.findCardIndex("promotion") > 0);
            if (hasBadge) {
                ViewUtils.setText(newBadge, (CharSequence) newBadge.getResources().getString(R.string.main_ab_new));
                ViewUtils.setVisibility(newBadge, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(newBadge, View.GONE);
            }
        }
    }

    @Override
    public void onBadgeUpdated(boolean refreshTimeout) {
        boolean showBixby = !DeviceFeatures.isBixbyViewHidden() && DeviceFeatures.isBixbyVoiceSupported();
        // The badge is updated on the main thread because the callback may come from another
        // thread.
        BackgroundExecutor.runOnMainThread(() -> updateBadge(refreshTimeout));
    }

    /**
     * Null checks are needed because the website and key icons exist only when the view is not
     * hidden, and none exist before initViews.
     */
    void setItemsClickable(boolean clickable) {
        if (bixbyWebsiteIcon != null) {
            bixbyWebsiteIcon.setClickable(clickable);
        }

        if (bixbyKeySettingIcon != null) {
            bixbyKeySettingIcon.setClickable(clickable);
        }

        if (settingIcon != null) {
            settingIcon.setClickable(clickable);
        }
    }

    @Override
    public void onBixbyKeySettingChanged() {
        // The switch is re-synced only while the panel is open and the scored flag is false.
        // Tapping the key-setting icon clears that flag.
        if (!DeviceFeatures.isBixbyViewHidden() && model.getPending() && !model.getScored()) {
            BackgroundExecutor.runOnMainThread(() -> syncBixbyKeySwitch());
        }
    }

    /**
     * Looks up the switch on demand, which needs the panel to be inflated. The switch is checked
     * for every key state except 12.
     */
    void syncBixbyKeySwitch() {
        if (bixbyKeySwitch == null) {
            initBixbyKeySwitch();
        }
        bixbyKeySwitch.setChecked(bixbyKeyHelper.getKeyState(itemView.getContext()) != 12);
    }
}
