/*
 * Drives a music card that shows three tracks from the model, a main track and two suggestions,
 * and offers playback controls and a call-to-action button. The model calls back through the
 * Listener methods; those calls post view updates to the UI thread, or set a pending flag when the
 * view is detached, and onStart applies the pending work. bindData is the single full render: it
 * chooses the content or empty state, fills the three slots by index and refreshes the controller.
 * A quick-connect mode, entered on deactivation and left on stop, back press, resume or activity
 * stop, changes what track clicks do and locks the other controls. Activity lifecycle callbacks
 * re-check whether the quick-connect helper is installed and manage the error toast.
 */
package com.samsung.android.app.spage.card.gpm.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.SimpleColorFilter;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.gpm.model.GpmCardModel;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.cardfw.cpi.widget.CustomScaleTextView;
import com.samsung.android.app.spage.cardfw.internalcpi.graphics.GradientOverlayBuilder;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.quickconnect.QuickConnectHelper;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

import java.util.List;

public class GpmCardPresenter extends CardPresenter implements Transition.TransitionListener, View.OnClickListener, GpmCardModel.Listener {
    /**
     * The ordinals 0, 1 and 2 are used as indexes into the view arrays below and into the model's
     * item list, so the order of the constants must match the order of the items.
     */
    private enum TrackSlot {
        MAIN_TRACK,
        SUB_TRACK_ONE,
        SUB_TRACK_TWO
    }

    /**
     * The four arrays each hold one view per TrackSlot ordinal and are filled once in
     * initializeLayouts, so bindData can loop over indexes 0 to 2.
     */
    private final ImageView[] artImages = new ImageView[3];
    private final TextView[] titleViews = new TextView[3];
    private final TextView[] categoryViews = new TextView[3];
    private final TextView[] descriptionViews = new TextView[3];
    private final GpmCardModel model;
    /**
     * Set by onRefresh and cleared at the end of bindData, so the empty-state entry animation only
     * plays on the first bind after a refresh.
     */
    private boolean pendingInitialBind;
    private ScaleAnimation pressAnimation;
    private ScaleAnimation releaseAnimation;
    private Animator layoutAnimator;
    private View playContainer;
    private ImageView playButton;
    private ImageView prevButton;
    private ImageView nextButton;
    private ViewGroup contentLayout;
    private FrameLayout musicContentLayout;
    private ImageView coverImage;
    private LottieAnimationView noContentAnimation;
    private CustomScaleTextView noContentText;
    private LinearLayout subOneLayout;
    private LinearLayout subTwoLayout;
    private LinearLayout playerLayout;
    private boolean quickConnectInstalled;
    /**
     * Tracks which play/pause icon is showing, so updateControllerViews starts the animated icon
     * only when the playback state really changes.
     */
    private boolean isPlaying;
    private boolean transitioning;
    /**
     * Armed by playTrack and cleared after the first STATE_ERROR, so only a play request that this
     * card made can produce an error toast.
     */
    private boolean errorToastPending;
    /**
     * Only changed through setQuickConnectMode, which compares against this value and skips the
     * view updates when it is unchanged.
     */
    private boolean quickConnectMode;
    /**
     * Holds the slot index (1 or 2) of the last promoted suggestion; resetLayout puts it back to
     * the main slot.
     */
    private int selectedSubIndex = 0;
    private Toast errorToast;
    /**
     * Runs on the UI thread after the main activity resumes: it re-reads the install state, leaves
     * quick-connect mode, and shows the quick-connect button only when the helper is installed,
     * the card is not hidden and the model reports a promoted user.
     */
    private final Runnable quickConnectCheck = new Runnable() {
        @Override
        public void run() {
            quickConnectInstalled = QuickConnectHelper.isInstalled(itemView.getContext());
            AppLog2.debug("GpmCardPresenter", "mIsQuickConnectInstalled :", quickConnectInstalled);
            if (quickConnectMode) {
                setQuickConnectMode(false);
            }
            if (quickConnectInstalled && (!isCardHidden()) && model.getHasPromoted()) {
                getQuickConnectButton().setVisibility(quickConnectInstalled ? View.VISIBLE : View.GONE);
            } else {
                ViewUtils.setVisibility(getQuickConnectButton(), View.GONE);
            }
        }
    };
    /**
     * Posted when the main activity stops and removed on start, so a start that arrives before the
     * post runs keeps the toast and the mode as they are.
     */
    private final Runnable cancelToastTask = new Runnable() {
        @Override
        public void run() {
            if (errorToast != null) {
                AppLog2.debug("GpmCardPresenter", "cancelling error toast");
                errorToast.cancel();
            }
            setQuickConnectMode(false);
        }
    };
    /**
     * The two flags below record model updates that arrived while the view was detached; onStart
     * replays them, and bindData clears them because a full bind covers both.
     */
    private boolean pendingControllerUpdate;
    private boolean pendingTrackUpdate;
    private CtaSimpleButton moreMusicButton;
    private final ActivityEventManager.LifecycleListener activityListener = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onMainActivityResume() {
            AppLog2.debug("GpmCardPresenter", "onMainActivityResume");
            itemView.post(quickConnectCheck);
        }

        @Override
        public void onMainActivityPause() {
            itemView.removeCallbacks(quickConnectCheck);
        }

        @Override
        public boolean onBackPressed() {
            // Returns true only when quick-connect mode was active, so the press is consumed by
            // collapsing the mode instead of going back.
            return collapseQuickConnect();
        }

        @Override
        public void onMainActivityDestroy() {
            // Unregisters both this listener and the model listener so neither keeps the presenter
            // alive after the activity is gone.
            ActivityEventManager.getInstance().removeListener(this);
            if (model != null) {
                model.removeListener(GpmCardPresenter.this);
            }
            layoutAnimator.removeAllListeners();
        }

        @Override
        public void onMainActivityStop() {
            AppLog2.debug("GpmCardPresenter", "onMainActivityStop");
            itemView.post(cancelToastTask);
        }

        @Override
        public void onMainActivityStart() {
            itemView.removeCallbacks(cancelToastTask);
        }
    };

    private GpmCardPresenter(GpmCardModel model, Context context) {
        super(model, context);
        AppLog2.debug("GpmCardPresenter", "GpmCardPresenter created");
        this.model = model;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_gpm_card;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        initialize();
    }

    /**
     * Registers with the model and the activity events before the views exist, then looks up all
     * views and tunes the player layout's transitions.
     */
    private void initialize() {
        AppLog2.debug("GpmCardPresenter", "initialize");
        model.addListener(this);
        ActivityEventManager.getInstance().addListener(activityListener);
        cardFrame.setCardTitle(R.string.card_name_gpm);
        cardFrame.setTitleDescription(itemView.getContext().getString(R.string.card_name_gpm));
        ImageView moreIcon = (ImageView) itemView.findViewById(R.id.more_icon);
        moreIcon.setContentDescription(itemView.getContext().getString(R.string.content_desc));
        initializeLayouts();
        // The player layout may have no LayoutTransition, and then layoutAnimator stays unset.
        LayoutTransition transition = playerLayout.getLayoutTransition();
        if (transition != null) {
            // Size changes of neighbours run for 500 ms, while children that appear or disappear
            // fade for 167 ms.
            transition.setDuration(LayoutTransition.CHANGE_APPEARING, 500L);
            transition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 500L);
            transition.setInterpolator(LayoutTransition.CHANGE_APPEARING, changeInterpolator);
            transition.setInterpolator(LayoutTransition.CHANGE_DISAPPEARING, changeInterpolator);
            transition.setDuration(LayoutTransition.APPEARING, 167L);
            transition.setDuration(LayoutTransition.DISAPPEARING, 167L);
            transition.setInterpolator(LayoutTransition.APPEARING, standardInterpolator);
            transition.setInterpolator(LayoutTransition.DISAPPEARING, standardInterpolator);
            layoutAnimator = transition.getAnimator(LayoutTransition.APPEARING);
            // Refreshes the skip buttons after a child finishes appearing, so prev/next pick up
            // the model's current skip ability once they are shown.
            layoutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    updateSkipButtons();
                }
            });
        }
    }

    /**
     * Caches every view reference and click listener; it must run before any bind, update or
     * quick-connect method, since those use the fields without null checks.
     */
    private void initializeLayouts() {
        AppLog2.debug("GpmCardPresenter", "initializeCardLayouts");
        noContentText = (CustomScaleTextView) itemView.findViewById(R.id.no_content_main_text);
        noContentAnimation = (LottieAnimationView) itemView.findViewById(R.id.no_content_image_view);
        noContentAnimation.setColorFilter(new SimpleColorFilter(itemView.getResources().getColor(R.color.gpm_player_primary_color, null)));
        noContentAnimation.setAnimation("home_ico.json");
        noContentText.setText(R.string.gpm_no_content_text);
        noContentText.setContentDescription(itemView.getResources().getString(R.string.gpm_no_content_text));
        contentLayout = (ViewGroup) itemView.findViewById(R.id.gpm_content_layout);
        musicContentLayout = (FrameLayout) itemView.findViewById(R.id.gpm_music_content_layout);
        moreMusicButton = (CtaSimpleButton) itemView.findViewById(R.id.gpm_more_music);
        moreMusicButton.setOnClickListener(this);
        playerLayout = (LinearLayout) musicContentLayout.findViewById(R.id.gpm_player_layout);
        playButton = (ImageView) musicContentLayout.findViewById(R.id.gpm_player_play);
        prevButton = (ImageView) musicContentLayout.findViewById(R.id.gpm_player_prev);
        nextButton = (ImageView) musicContentLayout.findViewById(R.id.gpm_player_next);
        playButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playButton.semSetHoverPopupType(1);
        prevButton.semSetHoverPopupType(1);
        nextButton.semSetHoverPopupType(1);
        getQuickConnectButton().semSetHoverPopupType(1);
        coverImage = (ImageView) itemView.findViewById(R.id.gpm_cover_image);
        subOneLayout = (LinearLayout) musicContentLayout.findViewById(R.id.gpm_sug_one);
        subTwoLayout = (LinearLayout) musicContentLayout.findViewById(R.id.gpm_sug_two);
        // Each slot's art, title, category and description views are stored at that slot's
        // ordinal, so index 0 is always the main track.
        artImages[TrackSlot.MAIN_TRACK.ordinal()]  = (ImageView) musicContentLayout.findViewById(R.id.gpm_main_art);
        artImages[TrackSlot.SUB_TRACK_ONE.ordinal()] = (ImageView) musicContentLayout.findViewById(R.id.gpm_sug_one_art);
        artImages[TrackSlot.SUB_TRACK_TWO.ordinal()] = (ImageView) musicContentLayout.findViewById(R.id.gpm_sug_two_art);
        titleViews[TrackSlot.MAIN_TRACK.ordinal()] = (TextView) musicContentLayout.findViewById(R.id.gpm_main_title);
        titleViews[TrackSlot.SUB_TRACK_ONE.ordinal()] = (TextView) musicContentLayout.findViewById(R.id.gpm_sug_one_art_title);
        titleViews[TrackSlot.SUB_TRACK_TWO.ordinal()] = (TextView) musicContentLayout.findViewById(R.id.gpm_sug_two_art_title);
        categoryViews[TrackSlot.MAIN_TRACK.ordinal()] = (TextView) musicContentLayout.findViewById(R.id.gpm_main_category);
        categoryViews[TrackSlot.SUB_TRACK_ONE.ordinal()] = (TextView) musicContentLayout.findViewById(R.id.gpm_sug_one_art_category);
        categoryViews[TrackSlot.SUB_TRACK_TWO.ordinal()] = (TextView) musicContentLayout.findViewById(R.id.gpm_sug_two_art_category);
        descriptionViews[TrackSlot.MAIN_TRACK.ordinal()] = (TextView) musicContentLayout.findViewById(R.id.gpm_main_description);
        descriptionViews[TrackSlot.SUB_TRACK_ONE.ordinal()] = (TextView) musicContentLayout.findViewById(R.id.gpm_sug_one_art_description);
        descriptionViews[TrackSlot.SUB_TRACK_TWO.ordinal()] = (TextView) musicContentLayout.findViewById(R.id.gpm_sug_two_art_description);
        musicContentLayout.findViewById(R.id.gpm_main_album).setOnClickListener(this);
        subOneLayout.setOnClickListener(this);
        subTwoLayout.setOnClickListener(this);
        playContainer = itemView.findViewById(R.id.gpm_player_play_container);
        // Scales from full size to 90% and back; the interpolator, duration and offset are set
        // each time in updateControllerViews.
        pressAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f);
        releaseAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f);
        // The first install check happens here; quickConnectCheck re-checks it on every activity
        // resume.
        quickConnectInstalled = QuickConnectHelper.isInstalled(itemView.getContext());
        AppLog2.debug("GpmCardPresenter", "IsQuickConnectInstalled :", quickConnectInstalled);
    }

    /**
     * Switches to the empty state: content and the quick-connect button are hidden, and the text
     * and animation are shown.
     */
    private void showNoContent() {
        ViewUtils.setVisibility(contentLayout, View.GONE);
        ViewUtils.setVisibility(noContentText, View.VISIBLE);
        ViewUtils.setVisibility(noContentAnimation, View.VISIBLE);
        ViewUtils.setVisibility(getQuickConnectButton(), View.GONE);
        // The entry animation only runs on the first bind after onRefresh; later binds show the
        // empty state without animating.
        if (pendingInitialBind) {
            noContentAnimation.setProgress(0);
            noContentAnimation.b();

            noContentText.setAlpha(0);
            // The text starts fully transparent and fades in after 200 ms when appearance
            // animation is wanted, or at once with no animation.
            fadeIn(noContentText, shouldAnimateAppearance() ? 200 : 0, shouldAnimateAppearance());
        }
        cardFrame.setHeight(-1);
        cardFrame.setBackgroundStyle("white");
        updateCardLayout();
    }

    private void showContent() {
        ViewUtils.setVisibility(contentLayout, View.VISIBLE);
        ViewUtils.setVisibility(noContentText, View.GONE);
        ViewUtils.setVisibility(noContentAnimation, View.GONE);
        cardFrame.setHeight(-1);
        cardFrame.setBackgroundStyle("contentbg");
        updateCardLayout();
    }

    /**
     * Full render of the card: a hidden card is skipped, fewer than three items shows the empty
     * state, otherwise all three slots and the controller are filled.
     */
    private void bindData() {
        if (isCardHidden()) {
            return;
        }
        pendingTrackUpdate = false;
        pendingControllerUpdate = false;
        List<GpmCardModel.MusicItem> items = model.getItems();
        AppLog2.debug("GpmCardPresenter", "Items to bind: ", items.size());
        // Exactly three slots exist, so at least three items are needed; for example two items
        // from the model lead to showNoContent, while five items fill the slots from the first
        // three.
        if (items.size()>= 3) {
            showContent();
            // Promoted users get the player controls and a view-more button; others get a
            // subscribe button, no player and no quick-connect button.
            if (model.getHasPromoted()) {
                ViewUtils.setVisibility(playerLayout, View.VISIBLE);
                moreMusicButton.setText(R.string.card_common_view_more);
                moreMusicButton.setContentDescription(itemView.getContext().getString(R.string.card_common_view_more));
                if (quickConnectInstalled) {
                    ViewUtils.setVisibility(getQuickConnectButton(), View.VISIBLE);
                } else {
                    ViewUtils.setVisibility(getQuickConnectButton(), View.GONE);
                }
            } else {
                ViewUtils.setVisibility(playerLayout, View.GONE);
                moreMusicButton.setText(R.string.gpm_subscribe);
                moreMusicButton.setContentDescription(itemView.getContext().getString(R.string.gpm_subscribe));
                ViewUtils.setVisibility(getQuickConnectButton(), View.GONE);
            }
            for (int i = 0; i<3;i++) {
                GpmCardModel.MusicItem item = items.get(i);
                AppLog2.debug("GpmCardPresenter", "bindGpmData Title:" + item.title + " position: " + i + "Drawable: " + item.icon);
                artImages[i].setImageBitmap(item.icon);
                titleViews[i].setText(item.title);
                // A null subtitle or description hides its view, so the text from an earlier bind
                // is not left visible.
                if (item.subtitle != null) {
                    categoryViews[i].setText(item.subtitle);
                    categoryViews[i].setVisibility(View.VISIBLE);
                } else {
                    categoryViews[i].setVisibility(View.GONE);
                }
                if (item.description != null) {
                    descriptionViews[i].setText(item.description);
                    descriptionViews[i].setVisibility(View.VISIBLE);
                } else {
                    descriptionViews[i].setVisibility(View.GONE);
                }
                // The parent of each art image also gets the title as its content description, so
                // accessibility announces the same text for the container.
                View containerView = (View)artImages[i].getParent();
                artImages[i].setContentDescription(item.title);
                containerView.setContentDescription(item.title);
                // Only the main track's artwork drives the blurred cover background.
                if (i == TrackSlot.MAIN_TRACK.ordinal()) {
                    applyBackground(item.icon);
                }
            }
            updateControllerViews();
        } else {
            showNoContent();
        }
        pendingInitialBind = false;
    }

    /**
     * Updates the play/pause icon, the visibility of the skip buttons and the tap feedback on the
     * play container; it does nothing for non-promoted users.
     */
    private void updateControllerViews() {
        AppLog2.debug("GpmCardPresenter", "set controller views");
        if (!model.getHasPromoted()) {
            AppLog2.debug("GpmCardPresenter", "controller not required for non subscribed users");
            return;
        }
        // The icon only changes on a transition: for example, with isPlaying true and the state
        // now paused, the pause-to-play animation starts and isPlaying becomes false; a second
        // call in the same state leaves the icon alone.
        if (model.getPlaybackStateValue() != PlaybackState.STATE_PLAYING && isPlaying) {
            playButton.setImageResource(R.drawable.pause_play);
            AnimationDrawable anim = (AnimationDrawable) playButton.getDrawable();
            anim.start();
            isPlaying = false;
            playButton.setContentDescription(itemView.getResources().getString(R.string.play_content_desc));

        }
        else if (model.getPlaybackStateValue() == PlaybackState.STATE_PLAYING && !isPlaying) {
            playButton.setImageResource(R.drawable.play_pause);
            AnimationDrawable anim = (AnimationDrawable) playButton.getDrawable();
            anim.start();
            isPlaying = true;
            playButton.setContentDescription(itemView.getResources().getString(R.string.pause_content_desc));

        }

        // Prev and next are shown only while playing, and are then refreshed against the model's
        // skip ability.
        if (model.getPlaybackStateValue() == PlaybackState.STATE_PLAYING) {
            prevButton.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.page_music_icon_rewind, null));
            nextButton.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.page_music_icon_forward, null));
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            updateSkipButtons();
        } else {
            prevButton.setImageDrawable(null);
            nextButton.setImageDrawable(null);
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }

        // The press scale runs for 117 ms, and the release is configured with a 117 ms start
        // offset so it begins where the press ends.
        pressAnimation.setInterpolator(standardInterpolator);
        pressAnimation.setDuration(117);
        playContainer.startAnimation(pressAnimation);

        releaseAnimation.setInterpolator(standardInterpolator);
        releaseAnimation.setStartOffset(117);
        releaseAnimation.setDuration(117);
        playContainer.startAnimation(releaseAnimation);
    }

    /**
     * A button the model says cannot skip is disabled and drawn at half opacity, and one that can
     * is enabled at full opacity.
     */
    private void updateSkipButtons() {
        AppLog2.debug("GpmCardPresenter", "CanSkipToNext: ", model.canSkipNext(),"CanSkipToPrev: ",model.canSkipPrevious());
        float nextAlpha = model.canSkipNext() ? 1f : 0.5f;
        nextButton.setEnabled(model.canSkipNext());
        nextButton.setAlpha(nextAlpha);

        float prevAlpha = model.canSkipPrevious() ? 1f : 0.5f;
        prevButton.setEnabled(model.canSkipPrevious());
        prevButton.setAlpha(prevAlpha);
    }

    /**
     * Refreshes only the main slot from the current item's display fields, and only when both
     * artwork and display title are set, so partial metadata never blanks the slot.
     */
    private void updateCurrentTrack() {
        AppLog2.debug("GpmCardPresenter", "set current track details ");
        List<GpmCardModel.MusicItem> items = model.getItems();
        if (items.isEmpty()) {
            return;
        }
        GpmCardModel.MusicItem currentItem = items.get(TrackSlot.MAIN_TRACK.ordinal());
        if (currentItem.artwork != null && currentItem.displayTitle != null) {
            AppLog2.debug("GpmCardPresenter", "updating track details ");
            artImages[TrackSlot.MAIN_TRACK.ordinal()].setImageBitmap(currentItem.artwork);
            titleViews[TrackSlot.MAIN_TRACK.ordinal()].setText(currentItem.displayTitle);
            if (currentItem.displaySubtitle != null) {
                categoryViews[TrackSlot.MAIN_TRACK.ordinal()].setText(currentItem.displaySubtitle);
                categoryViews[TrackSlot.MAIN_TRACK.ordinal()].setVisibility(View.VISIBLE);
            } else {
                categoryViews[TrackSlot.MAIN_TRACK.ordinal()].setVisibility(View.GONE);
            }
            if (currentItem.displayDescription != null) {
                descriptionViews[TrackSlot.MAIN_TRACK.ordinal()].setText(currentItem.displayDescription);
                descriptionViews[TrackSlot.MAIN_TRACK.ordinal()].setVisibility(View.VISIBLE);
            } else {
                descriptionViews[TrackSlot.MAIN_TRACK.ordinal()].setVisibility(View.GONE);
            }

            applyBackground(currentItem.artwork);
        }

    }



    /**
     * A tap on a suggestion promotes it; a tap on the main album pauses when playing, resumes when
     * paused, and otherwise starts the main item by its uri.
     */
    private void handleItemClick(View view) {
        AppLog2.debug("GpmCardPresenter", "onGpmItemClick :", view);

        if (view.getId() != R.id.gpm_main_album) {
            swapSubTrack(view);
        } else {
            if (model.getPlaybackStateValue() == PlaybackState.STATE_PLAYING) {
                togglePlayback();
            } else if (model.getPlaybackStateValue() == PlaybackState.STATE_PAUSED) {
                playTrack();
            } else {
                List<GpmCardModel.MusicItem> items = model.getItems();
                if (items.isEmpty()) {
                    return;
                }
                GpmCardModel.MusicItem mainItem = items.get(TrackSlot.MAIN_TRACK.ordinal());
                playTrack(mainItem.uri);
            }
        }
    }

    /**
     * A null url is ignored; the new-task flag is set because the intent is started from the
     * view's context, which may not be an activity.
     */
    private void launchUrl(String url) {
        AppLog2.debug("GpmCardPresenter", "launchGpm ", url);
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(itemView.getContext(), intent);
        }
    }

    /**
     * The optional uri selects what to play: with no argument, model.play receives null, which
     * handleItemClick and onClick use to resume; with one, that uri is played. With an empty item
     * list nothing is sent and the toast flag stays off.
     */
    private void playTrack(String... uri) {
        if (model.getItems().isEmpty()) {
            return;
        }
        model.play(uri.length > 0 ? uri[0] : null);
        errorToastPending = true;
    }

    private void togglePlayback() {
        model.playPause();
    }

    private void launchQuickConnect() {
        QuickConnectHelper.getInstance().launch(model.getQuickConnectTarget(), itemView.getContext(), model.getQuickConnectListener());
    }

    /**
     * Deactivating the card turns on quick-connect mode, so the next track tap launches quick
     * connect instead of playing.
     */
    @Override
    public void onDeactivate() {
        super.onDeactivate();
        setQuickConnectMode(true);
    }

    private void setQuickConnectMode(boolean qcMode) {
        if (qcMode != quickConnectMode) {
            quickConnectMode = qcMode;
            updateQuickConnectState(qcMode);
        }
    }

    /**
     * In quick-connect mode the more icon and quick-connect button are hidden, the player buttons
     * and the call-to-action button stop taking clicks, and the call-to-action button shows the
     * quick-connect description in selection mode.
     */
    private void updateQuickConnectState(boolean quickConnectMode) {
        ViewUtils.setVisibility(itemView.findViewById(R.id.more_icon), quickConnectMode ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(getQuickConnectButton(), quickConnectMode ? View.GONE : View.VISIBLE);

        moreMusicButton.setAllCaps(!quickConnectMode);
        moreMusicButton.setClickable(!quickConnectMode);

        prevButton.setClickable(!quickConnectMode);
        nextButton.setClickable(!quickConnectMode);
        playButton.setClickable(!quickConnectMode);

        Resources res = itemView.getResources();
        String ctaText = null;
        if (model.getHasPromoted()) {
            ctaText = quickConnectMode ? res.getString(R.string.quick_connect_desc) : res.getString(R.string.card_common_view_more);
        } else {
            ctaText = quickConnectMode ? res.getString(R.string.quick_connect_desc) : res.getString(R.string.gpm_subscribe);
        }
        moreMusicButton.setText(ctaText);
        moreMusicButton.setSelectionMode(quickConnectMode);
    }

    /**
     * Maps a layout id to a track view only for the three track layouts; any other id gives null,
     * which onIndexChanged treats as invalid.
     */
    private View findQuickConnectView(int layoutId) {
        switch (layoutId) {
            case R.id.gpm_main_album:
            case R.id.gpm_sug_one:
            case R.id.gpm_sug_two:
                return itemView.findViewById(layoutId);
            default:
                return null;
        }
    }

    private boolean collapseQuickConnect() {
        if (quickConnectMode) {
            setQuickConnectMode(false);
            return true;
        }

        return false;
    }

    /**
     * Rebinds all three slots from the model and sets the selection back to the main slot.
     */
    private void resetLayout() {
        AppLog2.debug("GpmCardPresenter", "swapLayoutIds");
        bindData();
        selectedSubIndex = TrackSlot.MAIN_TRACK.ordinal();
    }

    /**
     * Any view other than the first suggestion is treated as the second, so this must only be
     * called with one of the two suggestion layouts.
     */
    private void swapSubTrack(View subTrackView) {
        AppLog2.debug("GpmCardPresenter", "swapViews");
        if (subTrackView.getId() == R.id.gpm_sug_one) {
            selectedSubIndex = TrackSlot.SUB_TRACK_ONE.ordinal();
        } else {
            selectedSubIndex = TrackSlot.SUB_TRACK_TWO.ordinal();
        }

        // The model is told which slot to promote before playback restarts, so restartPlayback
        // plays the item the model then puts in the main slot.
        model.promoteItem(selectedSubIndex);
        restartPlayback();
    }

    /**
     * The bitmap must be non-null, since its width and height set the output size; the blurred,
     * darkened and gradient-dimmed result arrives through the callback and replaces the cover
     * image.
     */
    private void applyBackground(Bitmap burntBackground) {
        GradientOverlayBuilder builder = new GradientOverlayBuilder();
        BitmapDrawable drawable = new BitmapDrawable(itemView.getContext().getResources(), burntBackground);
        builder.setSource(drawable, true);
        builder.addBlur(drawable, 1, 30);
        builder.addColorOverlays(new int[]{0xFF000000}, new int[]{45});
        builder.addGradient(itemView.getContext().getColor(R.color.gpm_dim_color), 30, 0, GradientDrawable.Orientation.TOP_BOTTOM);
        builder.build(burntBackground.getWidth(), burntBackground.getHeight(), new GradientOverlayBuilder.BitmapReadyCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                coverImage.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * The message is read now but shown from a posted runnable; any earlier toast is cancelled
     * first so toasts do not pile up.
     */
    private void showErrorToast() {
        final CharSequence title = model.getErrorMessage();
        itemView.post(new Runnable() {
            @Override
            public void run() {
                if (errorToast != null) {
                    errorToast.cancel();
                }
                // Toast need to be displayed only when error message not null
                if (title != null) {
                    AppLog2.debug("GpmCardPresenter", "Non null error; displaying error toast");
                    errorToast = Toast.makeText(itemView.getContext(),title, Toast.LENGTH_SHORT);
                    errorToast.show();
                }
            }
        });
    }

    @Override
    protected void onRefresh() {
        // Marks this bind as the initial one so the empty state may play its entry animation.
        pendingInitialBind = true;
        bindData();
    }

    @Override
    public void onOpenMusicHome() {
        super.onOpenMusicHome();
        launchUrl("playmusic://com.google.android.music/home");
    }

    @Override
    protected void onPrepareAnimation() {
        super.onPrepareAnimation();
        moreMusicButton.setAlpha(0);
        musicContentLayout.setAlpha(0);
        prepareContentAnimation(musicContentLayout);
        prepareButtonAnimation(moreMusicButton);
    }

    /**
     * When the flag is true the card collapses to its hidden height with every content view
     * hidden; when false it is rebuilt through bindData.
     */
    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        AppLog2.debug("GpmCardPresenter", "setUiVisibility", visible);
        if (visible) {
            cardFrame.setHeight("hidden");
            cardFrame.setBackgroundStyle("white");
            ViewUtils.setVisibility(getQuickConnectButton(), View.GONE);
            ViewUtils.setVisibility(contentLayout, View.GONE);
            ViewUtils.setVisibility(noContentText, View.GONE);
            ViewUtils.setVisibility(noContentAnimation, View.GONE);
            updateCardLayout();
        } else {
            bindData();
        }
    }

    @Override
    public void onIndexChanged(int newIndex) {
        // The index is a layout id; it is skipped only when it names the main album while music is
        // playing, and any other valid track id is handled like a click.
        if (newIndex != R.id.gpm_main_album || model.getPlaybackStateValue() != PlaybackState.STATE_PLAYING) {
            View quickConnectView = findQuickConnectView(newIndex);
            if (quickConnectView == null) {
                AppLog2.warn("GpmCardPresenter", "Valid quick connect view not found");
                return;
            }

            handleItemClick(quickConnectView);
        }
    }

    @Override
    public void onPlaybackStateChanged() {
        // The toast is shown once per armed play request: the flag is cleared right after, so
        // later errors stay silent until playTrack arms it again.
        if (model.getPlaybackStateValue() == PlaybackState.STATE_ERROR && errorToastPending) {
            showErrorToast();
            errorToastPending = false;
        }
        // When attached, the update is posted to the UI thread; when detached it waits for onStart
        // through the pending flag.
        if (itemView.isAttachedToWindow()) {
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    updateControllerViews();
                }
            });
        } else {
            pendingControllerUpdate = true;
        }
    }

    @Override
    public void onCurrentMetaDataChanged() {
        AppLog2.debug("GpmCardPresenter", "Current track changed");
        if (itemView.isAttachedToWindow()) {
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    updateCurrentTrack();
                }
            });
        } else {
            pendingTrackUpdate = true;
        }
    }

    /**
     * Applies the controller and track updates that were deferred while the view was detached,
     * clearing each flag before using it.
     */
    @Override
    public void onStart() {
        super.onStart();
        noContentAnimation.c();
        if (pendingControllerUpdate) {
            pendingControllerUpdate = false;
            updateControllerViews();
        }
        if (pendingTrackUpdate) {
            pendingTrackUpdate = false;
            updateCurrentTrack();
        }
    }

    /**
     * Stopping drops any running entry animations and leaves quick-connect mode so the card comes
     * back in its normal state.
     */
    @Override
    public void onStop() {
        super.onStop();
        noContentAnimation.f();
        moreMusicButton.clearAnimation();
        musicContentLayout.clearAnimation();
        setQuickConnectMode(false);
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        transitioning = false;
    }

    @Override
    public void onTransitionCancel(Transition transition) {
        transitioning = false;
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }

    /**
     * Logs the click first, then routes by view id; the three track layouts behave differently for
     * promoted and non-promoted users.
     */
    @Override
    public void onClick(View v) {
        logClick(v);
        switch(v.getId())  {
            case R.id.gpm_main_album:
            case R.id.gpm_sug_one:
            case R.id.gpm_sug_two:
                if (model.getHasPromoted()) {
                    if (quickConnectMode) {
                        // In quick-connect mode the tapped layout id is stored as the model's
                        // current index before the launch, so the later onIndexChanged call can
                        // find that view again.
                        model.setCurrentIndex(v.getId());
                        launchQuickConnect();
                    } else {
                        handleItemClick(v);
                    }
                } else {
                    List<GpmCardModel.MusicItem> items = model.getItems();
                    if (items.isEmpty()) {
                        return;
                    }
                    // Non-promoted users open the clicked slot's genre field as a url; for example
                    // a tap on the second suggestion reads item 2.
                    launchUrl(items.get(getTrackIndex(v)).genre);
                }
                break;

            case R.id.gpm_player_prev:
                model.skipPrevious();
                break;

            // Playing pauses; no state or an error starts the main item from its uri; any other
            // state resumes through play(null).
            case R.id.gpm_player_play:
                if (model.getPlaybackStateValue() == PlaybackState.STATE_PLAYING) {
                    togglePlayback();
                } else if ((model.getPlaybackStateValue() == PlaybackState.STATE_NONE) || (model.getPlaybackStateValue() == PlaybackState.STATE_ERROR)) {
                    List<GpmCardModel.MusicItem> items = model.getItems();
                    if (items.isEmpty()) {
                        return;
                    }
                    GpmCardModel.MusicItem mainItem = items.get(TrackSlot.MAIN_TRACK.ordinal());
                    playTrack(mainItem.uri);
                } else {
                    playTrack();
                }
                break;

            case R.id.gpm_player_next:
                model.skipNext();
                break;

            case R.id.gpm_more_music:
                // Promoted users open the music home page; others get the signup deep link.
                String musicUrl = model.getHasPromoted() ? "playmusic://com.google.android.music/home" : "playmusic://com.google.android.music/deep_link?deepLinkUrl=https%3A%2F%2Fplay.google.com%2Fmusic%2Flisten%3Fsignup%3D1%26coupon%3DPARTNERMINUS14D%26coupontype%3Dvanity";
                launchUrl(musicUrl);
                break;
        }

    }

    /**
     * Sends one analytics event per control; the play button also sends a second event with "0"
     * when music is playing and "1" otherwise.
     */
    private void logClick(View v) {
        switch(v.getId())  {
            case R.id.gpm_sug_one:
                AnalyticsLogger.logEvent("4500_51");
                break;

            case R.id.gpm_sug_two:
                AnalyticsLogger.logEvent("4500_52");
                break;

            case R.id.gpm_main_album:
                AnalyticsLogger.logEvent("4500_50");
                break;

            case R.id.gpm_player_prev:
                AnalyticsLogger.logEvent("4500_54");
                break;

            case R.id.gpm_player_next:
                AnalyticsLogger.logEvent("4500_55");
                break;

            case R.id.gpm_player_play:
            {
                String isPlaying = model.getPlaybackStateValue() == PlaybackState.STATE_PLAYING ? "0" : "1";
                AnalyticsLogger.logEvent("4500_53");
                AnalyticsLogger.logEvent("4500_53", isPlaying);

                break;
            }

            case R.id.gpm_more_music:
                AnalyticsLogger.logEvent("4500_90");
                break;
        }
    }

    /**
     * Any id other than the two suggestions maps to the main slot.
     */
    private int getTrackIndex(View v) {
        switch(v.getId()) {
            case R.id.gpm_sug_one:
                return TrackSlot.SUB_TRACK_ONE.ordinal();
            case R.id.gpm_sug_two:
                return TrackSlot.SUB_TRACK_TWO.ordinal();
            default:
                return TrackSlot.MAIN_TRACK.ordinal();
        }
    }

    /**
     * Pauses current playback if any, starts the main item by its uri, then rebinds the card so
     * the slots show the model's new order.
     */
    private void restartPlayback() {
        boolean isCurrentlyPlaying = model.getPlaybackStateValue() == PlaybackState.STATE_PLAYING;
        AppLog2.debug("GpmCardPresenter", "isCurrentlyPlaying ", isCurrentlyPlaying);
        if (isCurrentlyPlaying) {
            model.playPause();
        }

        List<GpmCardModel.MusicItem> items = model.getItems();
        if (!items.isEmpty()) {
            GpmCardModel.MusicItem mainItem = items.get(TrackSlot.MAIN_TRACK.ordinal());
            playTrack(mainItem.uri);
        }
        resetLayout();
    }
}
