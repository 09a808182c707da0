/*
 * Shows one notice at a time from a list held by NoticeCardModel: a headline, a description built
 * from the notice's additional cards, a position label and a call-to-action button. The model owns
 * the list and the current position. onBind reads the current notice, refresh renders it, and
 * prev/next taps or a five-second main-thread timer ask the model to move. When the position label
 * changes, the new notice is shown through a chain of animations: fade out, rebind the texts,
 * animate the bounds change, fade back in. The animating flag blocks prev/next taps until that
 * chain ends, and the timer runs unless the visible state is 3 or the screen turns off.
 */
package com.samsung.android.app.spage.card.notice.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.notice.model.NoticeCardContents;
import com.samsung.android.app.spage.card.notice.model.NoticeCardModel;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaButton;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest2;
import com.samsung.android.app.spage.cardfw.internalcpi.download.AppDownloader;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.analytics.SafeClickListener;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.preference.PrefKeyBuilder;
import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;
import com.samsung.android.app.spage.main.settings.list.SettingsListActivity;
import com.samsung.android.app.spage.main.settings.list.SettingsSubListActivity;
import com.samsung.android.ui.animation.StandardCurveInterpolator;

import java.util.Locale;

/**
 * Presenter for the notice card; views are looked up once in onCreate and reused for every notice
 * bound afterwards.
 */
public class NoticeCardPresenter extends CardPresenter {
    private static final String TAG = "NoticeCardPresenter";

    /*package*/ NoticeCardContents.NoticeCard noticeCard;
    /**
     * Source of the notice list, the current position and the card id used in every analytics
     * event name.
     */
    final NoticeCardModel model;
    private TextView navigationText;
    private TextView headlineText;
    private TextView descriptionText;
    private ViewGroup contentLayout;
    /*package*/ ImageView previousButton;
    /*package*/ ImageView nextButton;
    private RelativeLayout navigationLayout;
    /*package*/ CtaButton ctaButton;
    private ImageView ctaImage;
    private View ctaShadow;
    /**
     * True from the start of the fade-out until the fade-in ends, or until visible state 3 resets
     * it; prev/next clicks are ignored while it is set.
     */
    boolean animating;

    /**
     * Bound to the main looper, so timed flips run on the thread that owns the views.
     */
    private final Handler timerHandler = new Handler(ThreadUtils.getMainLooper());
    /**
     * Per-card event name pattern; for card id 42 it is "42_%d", and formatting it with 26 yields
     * "42_26".
     */
    final String eventNameFormat;

    /**
     * Stops auto-flipping when the screen goes off; it does not restart the timer, which is left
     * to the next visible-state change.
     */
    private final ActivityEventManager.LifecycleListener screenStateListener =
            new ActivityEventManager.LifecycleListener() {
                @Override
                public void onScreenOff() {
                    stopTimer2();
                }

                @Override
                public void onMainActivityDestroy() {
                    // The presenter and its views belong to the destroyed activity.
                    ActivityEventManager.getInstance().removeListener(this);
                }
            };

    /**
     * Single listener shared by the CTA, previous and next buttons, told apart by comparing the
     * clicked view with the stored fields.
     */
    private final View.OnClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(final View view) {
            super.onClick(view);

            if (view == ctaButton) {
                // Builds an action label from the group title plus an outcome digit, e.g. group
                // "News" opening settings gives "News_3".
                String action = noticeCard.groupTitle + "_";
                // When the mother app needs no install or update, the CTA opens card settings;
                // otherwise it starts a download.
                if (!noticeCard.noticeCardInfo.isMotherAppNeedInstallOrUpdate) {
                    action += "3";
                    // Only the first additional card decides which settings screen opens and which
                    // group id is passed.
                    NoticeCardContents.AdditionalCard additionalCard =
                            noticeCard.noticeCardInfo.additionalCard.get(0);
                    Intent settingIntent;
                    // The group-level screen is used only when the device supports group settings
                    // and the first additional card is not a multi-card; every other case falls
                    // back to the sub-list screen.
                    if (DeviceFeatures.supportsGroupSettings() && !additionalCard.isMultiCard) {
                        settingIntent = new Intent(itemView.getContext(), SettingsListActivity.class);
                        settingIntent.putExtra("group_id", noticeCard.groupId);
                        settingIntent.putExtra("from_notice", true);
                    } else {
                        settingIntent = new Intent(itemView.getContext(), SettingsSubListActivity.class);
                        settingIntent.putExtra("groupId", additionalCard.groupId);
                        // Passes the stored enabled state of that group's cards, defaulting to
                        // true when no preference has been saved.
                        settingIntent.putExtra("enabled", PreferenceHelper.getBoolean(
                                PrefKeyBuilder.buildKey(additionalCard.groupId, "TYPE_CARDS"), true));
                    }
                    settingIntent.putExtra("TYPE", "TYPE_CARDS");
                    launchActivity(view.getContext(), settingIntent);
                } else {
                    // Digit 1 or 2 records whether the model would still show this notice at the
                    // moment of the tap.
                    if (model.canShowNoticeCard(noticeCard)) {
                        action += "1";
                    } else {
                        action += "2";
                    }
                    // The download and its event 101 are run from this callback, handed to
                    // IntentDispatcher with the card id rather than called directly.
                    IntentDispatcher.ActionCallback actionCallback = new IntentDispatcher.ActionCallback() {
                        @Override
                        public void onAction() {
                            AppLog2.debug(TAG, "Launch app download");
                            AppDownloader.download(view.getContext(),
                                    noticeCard.noticeCardInfo.downloadLink, noticeCard.packageName);
                            AnalyticsLogger.logEvent(CardManifest2.getManifestId(noticeCard.cardInfo.cardIdNo),
                                    101);
                        }
                    };
                    IntentDispatcher.getInstance().dispatch(itemView.getContext(), actionCallback, model.getCardId());
                }
                // Every CTA tap logs event 90 under this card, e.g. "42_90", once on its own and
                // once with the action label.
                String actionStr = String.format(Locale.US, eventNameFormat, 90);
                AnalyticsLogger.logEvent(actionStr);
                AnalyticsLogger.logEvent(actionStr, action);
            } else if (view == previousButton) {
                // restartTimer runs before the move, so a manual step always gets a full five
                // seconds before the next automatic flip.
                if (!animating) {
                    restartTimer();
                    model.moveToPreviousNotice();
                }
            } else if (view == nextButton) {
                if (!animating) {
                    restartTimer();
                    model.moveToNextNotice();
                }
            }
        }
    };

    /**
     * Posted to and removed from timerHandler by identity, so the same instance must be used for
     * both.
     */
    private final Runnable flipRunnable;

    private NoticeCardPresenter(NoticeCardModel model, Context context) {
        super(model, context);
        AppLog2.debug(TAG, "created()");
        this.model = model;
        // The doubled percent sign survives the first format as a literal "%d", leaving a pattern
        // for the later per-event format.
        this.eventNameFormat = String.format(Locale.US, "%d_%%d", this.model.getCardId());
        // Created here because it refers to an instance method; removeCallbacks in stopTimer2
        // matches this exact instance.
        this.flipRunnable = () -> flipToNext2();
        animating = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_notice_card;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Views must exist before the listener is added, since a screen-off callback stops the
        // timer that flips these views.
        initViews();
        // Registered so that screen-off stops the flip timer, until the main activity is destroyed.
        ActivityEventManager.getInstance().addListener(screenStateListener);
    }

    @Override
    protected void onActivated(boolean active) {
        super.onActivated(active);
    }

    private void initViews() {
        AppLog2.debug(TAG, "initialize()");

        // Clears any notice from an earlier binding so refresh asks the model to show the card
        // before anything is bound.
        noticeCard = null;

        contentLayout = (ViewGroup) itemView.findViewById(R.id.notice_card_content_layout);
        headlineText = (TextView) itemView.findViewById(R.id.notice_card_headline);
        descriptionText = (TextView) itemView.findViewById(R.id.notice_card_description);

        navigationLayout = (RelativeLayout) itemView.findViewById(R.id.notice_card_navigation_layout);
        previousButton = (ImageView) itemView.findViewById(R.id.notice_card_previous_button);
        // Both arrows share clickListener and get event-name tags 26 and 27 via setEventTag.
        previousButton.setOnClickListener(clickListener);
        previousButton.semSetHoverPopupType(1);
        setEventTag(previousButton, 26);
        navigationText = (TextView) itemView.findViewById(R.id.notice_card_navigation_textview);
        nextButton = (ImageView) itemView.findViewById(R.id.notice_card_next_button);
        nextButton.setOnClickListener(clickListener);
        nextButton.semSetHoverPopupType(1);
        setEventTag(nextButton, 27);

        ctaButton = (CtaButton) itemView.findViewById(R.id.check_out_btn);
        ctaButton.setOnClickListener(clickListener);
        ctaImage = (ImageView) itemView.findViewById(R.id.check_out_btn_image);
        ctaShadow = itemView.findViewById(R.id.check_out_btn_shadow);
    }

    @Override
    public void onBind() {
        // Only caches the model's current notice; drawing waits for refresh.
        loadNoticeCard();
    }

    @Override
    public void refresh() {
        // With no cached notice there is nothing to bind, so the model is told the card was shown
        // instead.
        if (noticeCard == null) {
            model.onCardShown();
        } else {
            bindView3(noticeCard);
        }
    }

    private void loadNoticeCard() {
        AppLog2.debug(TAG, "bindData()");
        this.noticeCard = model.getCurrentNoticeCard();
    }

    /**
     * Renders a notice on a clone, so later changes to the model's object cannot alter what is
     * being animated or drawn.
     */
    private void bindView3(NoticeCardContents.NoticeCard notice) {
        AppLog2.debug(TAG, "bindView()");
        NoticeCardContents.NoticeCard notice_clone = null;
        try {
            // A failed clone aborts the whole bind, leaving the previous notice on screen.
            notice_clone = (NoticeCardContents.NoticeCard) notice.clone();
        } catch (CloneNotSupportedException e) {
            AppLog2.error(TAG, e, "fail to clone notice");
            return;
        }
        if (notice_clone == null) {
            AppLog2.debug(TAG, "notice_clone is null");
        } else {
            // The image view is hidden first and becomes visible only if a bitmap arrives, which
            // also clears the button gradient.
            ViewUtils.setVisibility(ctaImage, View.GONE);
            if (!TextUtils.isEmpty(notice_clone.noticeCardInfo.imgUrl)) {
                loadBackgroundImage(notice_clone);
            }

            // Same position as shown: update in place; otherwise animate to the new notice
            if (buildNavigationText().equals(this.navigationText.getText())) {
                bindCardTexts(notice_clone);
            } else {
                applyFlipAnimation(notice_clone);
            }
            // If the image loader answers during the get call with a bitmap, ctaImage is already
            // visible here and the gradient is skipped; otherwise the gradient uses the card's
            // begin and end colors.
            if (ctaImage.getVisibility() == View.GONE) {
                ctaButton.setGradientColors(
                        Color.parseColor(notice_clone.cardInfo.color.beginGrad),
                        Color.parseColor(notice_clone.cardInfo.color.endGrad));
            }
            // The shadow is always tinted with the begin color, image or not; Color.parseColor
            // throws on an unparsable color string.
            ctaShadow.setBackgroundTintList(ColorStateList.valueOf(
                    Color.parseColor(notice_clone.cardInfo.color.beginGrad)));
        }
    }

    /**
     * Writes the position label and all texts for one notice; called directly for an in-place
     * update or from the fade-out end during a flip.
     */
    private void bindCardTexts(NoticeCardContents.NoticeCard notice) {
        navigationText.setText(buildNavigationText());
        previousButton.setColorFilter(Color.parseColor(notice.cardInfo.color.primary));
        nextButton.setColorFilter(Color.parseColor(notice.cardInfo.color.primary));

        // With a single notice the arrows are dimmed to alpha 51, about 20% of 255, and the
        // navigation layout stops taking clicks.
        if (model.getNoticeCount() == 1) {
            navigationLayout.setClickable(false);
            previousButton.setImageAlpha(51);
            nextButton.setImageAlpha(51);
        } else {
            navigationLayout.setClickable(true);
            previousButton.setImageAlpha(255);
            nextButton.setImageAlpha(255);
        }

        NoticeCardContents.NoticeCardInfo newNoticeInfo = notice.noticeCardInfo;
        // The description is a format pattern filled with the brand name when present, else with
        // the group title.
        if (!TextUtils.isEmpty(newNoticeInfo.brandName)) {
            headlineText.setText(String.format(newNoticeInfo.description, newNoticeInfo.brandName));
        } else {
            headlineText.setText(String.format(newNoticeInfo.description, notice.groupTitle));
        }

        // Picks the description string by additional-card count: one title for 1, two titles for
        // 2, and otherwise the first title plus the remaining count, e.g. 4 cards show the first
        // title and 3.
        if (newNoticeInfo.additionalCardCount == 1) {
            descriptionText.setText(
                    String.format(itemView.getResources().getString(R.string.card_notice_description_for_one),
                            newNoticeInfo.additionalCard.get(0).cardTitle));
        } else if (newNoticeInfo.additionalCardCount == 2) {
            descriptionText.setText(
                    String.format(itemView.getResources().getString(R.string.card_notice_description_for_two),
                            newNoticeInfo.additionalCard.get(0).cardTitle,
                            newNoticeInfo.additionalCard.get(1).cardTitle));
        } else {
            descriptionText.setText(
                    String.format(itemView.getResources().getString(R.string.card_notice_description),
                            newNoticeInfo.additionalCard.get(0).cardTitle,
                            newNoticeInfo.additionalCardCount - 1));
        }
    }

    /**
     * Label from the model's current position and total, so it changes exactly when the position
     * does; bindView3 compares it with the shown text to choose between update and flip.
     */
    private String buildNavigationText() {
        return String.format(itemView.getResources().getString(R.string.card_notice_navigation_text),
                model.getCurrentNoticeNumber(),
                model.getNoticeCount());
    }

    @Override
    public void onVisibleStateChanged(int state, int previousState) {
        super.onVisibleStateChanged(state, previousState);
        AppLog2.debug(TAG, "onCardVisibleStateChange", state);

        // State 3 stops auto-flipping and cancels the visual effect of an unfinished flip; every
        // other state (re)starts the timer.
        if (state == 3) {
            stopTimer2();

            // Clear any pending fade so the content is fully visible again
            if (contentLayout != null) {
                // Resetting the flag and alpha here lets arrow taps work again even if the fade-in
                // never finished.
                animating = false;
                contentLayout.setAlpha(1f);
            }
        } else {
            startTimer2();
        }
    }

    /**
     * Posts a flip five seconds (5 * 1000 ms) out unless the handler already reports a queued
     * message, so repeated visible-state changes do not stack flips.
     */
    private synchronized void startTimer2() {
        AppLog2.debug(TAG, "startTimer()");

        if (timerHandler.hasMessages(0)) {
            AppLog2.debug(TAG, "startTimer : runnable already queued");
        } else {
            AppLog2.debug(TAG, "startTimer : post new runnable");
            timerHandler.postDelayed(flipRunnable, 5 * 1000);
        }
    }

    /**
     * Removes only pending flipRunnable posts; an animation already running is unaffected.
     */
    private synchronized void stopTimer2() {
        AppLog2.debug(TAG, "stopTimer()");
        timerHandler.removeCallbacks(flipRunnable);
    }

    /**
     * Stop then start, so the countdown begins again from zero.
     */
    final void restartTimer() {
        stopTimer2();
        startTimer2();
    }

    // Moves to the next notice and schedules the following flip
    final void flipToNext2() {
        AppLog2.debug(TAG, "flipToNext()");
        // The move is made on the model; the new notice is drawn once the presenter is refreshed
        // and bindView3 sees a changed label.
        model.moveToNextNotice();
        // Reposts directly instead of via startTimer2, keeping the flip cycle going every five
        // seconds while the card stays visible.
        timerHandler.postDelayed(flipRunnable, 5 * 1000);
    }

    /**
     * Loads the notice image through the shared Volley ImageLoader; on a bitmap it shows the image
     * and drops the button gradient, on a null bitmap or error it only logs.
     */
    private void loadBackgroundImage(NoticeCardContents.NoticeCard noticeCard) {
        ImageLoaderProvider.getInstance(itemView.getContext())
                .getImageLoader().get(noticeCard.noticeCardInfo.imgUrl, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppLog2.debug(TAG, "setBackgroundImageFromUrl: onErrorResponse", volleyError.getMessage());
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley may report a response with no bitmap yet, so a null here only logs.
                Bitmap newImg = response.getBitmap();
                if (newImg == null) {
                    AppLog2.debug(TAG, "setBackgroundImageFromUrl: onResponse null");
                } else {
                    AppLog2.debug(TAG, "setBackgroundImageFromUrl: onResponse", response.getRequestUrl());
                    ViewUtils.setVisibility(ctaImage, View.VISIBLE);
                    ctaImage.setImageBitmap(newImg);
                    ctaButton.clearGradient();
                }
            }
        });
    }

    /**
     * Tags the view with an event name such as "42_26" under tag_id_event_name.
     */
    private void setEventTag(View v, int actionId) {
        v.setTag(R.id.tag_id_event_name, String.format(Locale.US, eventNameFormat, actionId));
    }

    /**
     * First step of the flip: set animating, fade the content out over 117 ms, and at its end bind
     * the new texts and start the bounds transition.
     */
    private void applyFlipAnimation(final NoticeCardContents.NoticeCard noticeCard) {
        AppLog2.debug(TAG, "applyNoticeCardAnimation", animating);
        animating = true;
        ValueAnimator changeMessageAnim = createFadeAnimator(false);

        AnimatorSet outAnimator = new AnimatorSet();
        outAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog2.debug(TAG, "onAnimationEnd");
                bindCardTexts(noticeCard);
                // Bounds are animated after the new texts are bound, so the layout change they
                // cause is what the transition animates.
                animateBoundsChange();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // do nothing
            }
        });
        outAnimator.play(changeMessageAnim);
        outAnimator.start();
    }

    /**
     * Second step: animates the size change caused by the new texts over 333 ms, then fades the
     * content back in.
     */
    private void animateBoundsChange() {
        AppLog2.debug(TAG, "changeNoticeCardBoundAnimation", animating);
        Transition changeBounds = new ChangeBounds()
                .setDuration(333)
                .setInterpolator(new StandardCurveInterpolator());

        changeBounds.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                //do nothing
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                AppLog2.debug(TAG, "onTransitionEnd");
                fadeInNoticeCard();
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                //do nothing
            }

            @Override
            public void onTransitionPause(Transition transition) {
                //do nothing
            }

            @Override
            public void onTransitionResume(Transition transition) {
                //do nothing
            }
        });

        // Captures the current layout of itemView; the change made by the preceding bindCardTexts
        // is animated on the next layout pass.
        TransitionManager.beginDelayedTransition((ViewGroup) itemView, changeBounds);
    }

    /**
     * Last step: fades the content back in over 117 ms and clears animating when done, so a full
     * flip takes about 567 ms.
     */
    private void fadeInNoticeCard() {
        AppLog2.debug(TAG, "fadeInNoticeCardAnimation");

        ValueAnimator changeMessageAnim = createFadeAnimator(true);

        AnimatorSet inAnimator = new AnimatorSet();
        inAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog2.debug(TAG, "onAnimationEnd");
                // Only a normal end clears the flag; a cancelled fade leaves it set until visible
                // state 3 resets it.
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // do nothing
            }
        });
        inAnimator.play(changeMessageAnim);
        inAnimator.start();
    }

    /**
     * Animates contentLayout alpha from 1 to 0 for fade-out or from 0 to 1 for fade-in.
     */
    private ValueAnimator createFadeAnimator(boolean fadeIn) {
        ValueAnimator animator;
        if (fadeIn) {
            animator = ObjectAnimator.ofFloat(contentLayout, "alpha", 0f, 1f);
        } else {
            animator = ObjectAnimator.ofFloat(contentLayout, "alpha", 1f, 0f);
        }

        // Both fades last 117 ms; together with the 333 ms bounds change this sets the length of a
        // flip.
        animator.setDuration(117);
        // Control points on the diagonal give a path close to linear.
        animator.setInterpolator(
                new PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f));
        return animator;
    }
}
