/*
 * Drives a music card: one layout holds three alternative sections (recently played player,
 * category suggestions, no-content), and the presenter shows the one that matches the model's card
 * type and fills it from the model. onAttached runs initViews, which looks up every control, sends
 * all clicks through one listener and registers this presenter as the model's callback. Each model
 * callback posts its work to itemView before it touches views. Play-button drawing and entrance
 * animations depend on the model's card type and playback status. The playerState field remembers
 * what the category play button last drew, so unanimated refreshes can skip redundant redraws.
 */
package com.samsung.android.app.spage.card.region.china.onlinemusic.presenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.region.china.onlinemusic.model.MusicChnCardModel;
import com.samsung.android.app.spage.cardfw.cpi.concurrent.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.quickconnect.QuickConnectHelper;
import com.samsung.android.app.spage.cardfw.internalcpi.graphics.GradientOverlayBuilder;
import com.samsung.android.app.spage.cardfw.internalcpi.intent.QuickConnectIntents;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.ui.SafeClickListener;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.ui.animation.Interpolator;

/**
 * Implements two callbacks: the model's callback, which reports playlist, state, category and
 * playback changes, and the overlay builder's callback, which delivers the finished background
 * bitmap to onBackgroundLoaded.
 */
public final class MusicChnCardPresenter extends CardPresenter implements MusicChnCardModel.CardCallback,
        GradientOverlayBuilder.BitmapReadyCallback {

    private static final String TAG = "MusicChnCardPresenter";

    private ImageView miniPlayerPlayButton;
    private ImageView playerPlayButton;
    /**
     * Slide animators are created in animateEntrance and kept in fields so clearAnimations can
     * cancel them.
     */
    private ValueAnimator prevSlideAnimator;
    private ValueAnimator nextSlideAnimator;
    /**
     * Records which drawable updatePlayButton last put on the category play button and starts as
     * PAUSED; a pause_play draw stores PAUSED and a play_pause draw stores PLAYING.
     */
    private MusicChnCardModel.PlaybackStatus playerState = MusicChnCardModel.PlaybackStatus.PAUSED;
    /**
     * Shared by all instances and used only by the two sliding ValueAnimators; the alpha fades use
     * defaultInterpolator instead.
     */
    private static final Interpolator interpolator = new Interpolator();

    /**
     * The same model object handed to the superclass, kept here with its concrete type so its
     * music-specific methods can be called.
     */
    private final MusicChnCardModel model;

    /**
     * One listener serves every clickable control and dispatches on view id, so ids that share a
     * case (mini-player and full-player prev and next, the two more buttons, the two quick-connect
     * buttons) trigger the same action; the super call runs before any action.
     */
    private SafeClickListener controlClickListener = new SafeClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.card_music_content_bg:
                    launchMusicPlayer();
                    break;
                case R.id.music_miniplayer_control_prev:
                case R.id.music_player_prev:
                    skipPrevious();
                    break;
                case R.id.music_miniplayer_control_play:
                    togglePlayback();
                    break;
                case R.id.music_miniplayer_control_next:
                case R.id.music_player_next:
                    skipNext();
                    break;
                case R.id.music_recent_played_art:
                case R.id.music_player_play:
                    togglePlaybackFromArt();
                    break;
                case R.id.music_sug_one_art:
                case R.id.music_sug_two_art:
                    onSuggestionClick(v);
                    break;
                case R.id.music_more_button:
                case R.id.music_view_more:
                    openMusicApp();
                    break;
                case R.id.music_quick_connect:
                case R.id.music_category_quick_connect:
                    // Uses the shared launchIntent helper with an intent from QuickConnectIntents;
                    // whether these buttons are visible at all is decided by
                    // updateQuickConnectVisibility.
                    launchIntent(itemView.getContext(), QuickConnectIntents.createLaunchIntent());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Active once onAttached registers it: each activity resume re-checks quick-connect
     * visibility, and activity destroy unregisters the listener so the singleton manager stops
     * referencing this presenter.
     */
    private final ActivityEventManager.LifecycleListener lifecycleListener = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onActivityResume() {
            cancelPendingUpdate();
        }

        @Override
        public void onActivityDestroy() {
            AppLog2.debug(TAG, "main destroy");
            ActivityEventManager.getInstance().unregister(lifecycleListener);
        }
    };

    private MusicChnCardPresenter(MusicChnCardModel model, Context context) {
        super(model, context);
        this.model = model;
        AppLog2.debug(TAG, "created");
    }

    /**
     * Posts a quick-connect visibility refresh through ThreadUtils.post; it runs on every activity
     * resume, so the buttons follow an install or uninstall made while the activity was in the
     * background.
     */
    private void cancelPendingUpdate() {
        ThreadUtils.post(() -> updateQuickConnectVisibility(this));
    }

    // Quick connect buttons are only shown when the app is installed and the card is not hidden.
    static void updateQuickConnectVisibility(MusicChnCardPresenter presenter) {
        // Stores the install check in quickConnectInstalled before deciding; both buttons always
        // receive the same visibility.
        presenter.quickConnectInstalled = QuickConnectHelper.isInstalled(presenter.itemView.getContext());
        AppLog2.debug(TAG, "mIsQuickConnectInstalled :", presenter.quickConnectInstalled);
        // Both conditions must hold: an installed helper on a hidden card still gives GONE, so
        // hiding outranks installation.
        if (presenter.quickConnectInstalled && !presenter.isHidden()) {
            ViewUtils.setVisibility(presenter.quickConnectButton, View.VISIBLE);
            ViewUtils.setVisibility(presenter.categoryQuickConnectButton, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(presenter.quickConnectButton, View.GONE);
            ViewUtils.setVisibility(presenter.categoryQuickConnectButton, View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_online_music_card;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        initViews();
        ActivityEventManager.getInstance().register(lifecycleListener);
    }

    @Override
    public void setHidden(boolean hidden) {
        super.setHidden(hidden);
        View contentView = itemView.findViewById(R.id.online_music_parent_view);
        if(hidden) {
            ViewUtils.setVisibility(contentView, View.GONE);
            ViewUtils.setVisibility(commonLayout, View.GONE);
            cardLayout.setHeight("hidden");
        } else {
            ViewUtils.setVisibility(contentView, View.VISIBLE);
            ViewUtils.setVisibility(commonLayout, View.VISIBLE);
            cardLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onDetach() {
        applyCardLayout();
        MusicChnCardBinder.bindContent(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicChnCardBinder.bindPlaybackState(this, true);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        miniPlayerPlayButton.setImageBitmap(null);
        playerPlayButton.setImageBitmap(null);
        clearAnimations();
    }

    @Override
    protected void onBind() {
        super.onBind();
        prepareAnimation();

        switch (model.getCardType()) {
            case RecentPlaylist:
                animateEntrance();
                animateFooter(itemView.findViewById(R.id.music_recently_played_footer_layout));
                break;
            case Category:
                animateFooter(itemView.findViewById(R.id.music_category_footer_layout));
                break;
            default:
                break;
        }
    }

    /**
     * Shows one of the three sections per card type and picks the card background: RecentPlaylist
     * shows the player with "contentbg", Empty shows the no-content section with "white", and
     * Category shows the suggestions plus the category player with "contentbg". Any other type
     * leaves the views untouched. Each branch ends with requestLayout so the card re-measures
     * after the visibility change.
     */
    private void applyCardLayout() {
        final CardFrameLayout cardLayout = this.cardLayout;
        final MusicChnCardModel.CardType cardType = model.getCardType();

        switch (cardType) {
            case RecentPlaylist:
                itemView.findViewById(R.id.music_player_layout).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.music_suggestion_layout).setVisibility(View.GONE);
                itemView.findViewById(R.id.music_no_content_layout).setVisibility(View.GONE);
                cardLayout.updateBgType("contentbg");
                cardLayout.requestLayout();
                break;
            case Empty:
                itemView.findViewById(R.id.music_no_content_layout).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.music_player_layout).setVisibility(View.GONE);
                itemView.findViewById(R.id.music_suggestion_layout).setVisibility(View.GONE);
                cardLayout.updateBgType("white");
                cardLayout.requestLayout();
                break;
            case Category:
                itemView.findViewById(R.id.music_player_layout).setVisibility(View.GONE);
                itemView.findViewById(R.id.music_no_content_layout).setVisibility(View.GONE);
                itemView.findViewById(R.id.music_suggestion_layout).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.music_category_player_layout).setVisibility(View.VISIBLE);
                cardLayout.updateBgType("contentbg");
                cardLayout.requestLayout();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the recently played section from the model's now-playing entry and gives the
     * background tap target a combined title and subtitle description. A non-null image is blurred
     * into the background without animation; a null image leaves the previous background in place.
     * The mini-player button gets the _01 drawable for NONE, STOPPED and PAUSED and the _06
     * drawable for PLAYING, with no animation started.
     */
    void bindTrackInfo() {
        // The entry is used without a null check, so the model must hold a now-playing item
        // whenever this runs.
        MusicChnCardModel.NowPlaying item = model.getNowPlaying();
        ((TextView) itemView.findViewById(R.id.music_track_name)).setText(item.getTitle3());
        ((TextView) itemView.findViewById(R.id.music_artist_name)).setText(item.getSubtitle3());
        itemView.findViewById(R.id.card_music_content_bg).setContentDescription(item.getTitle3() + "\n" + item.getSubtitle3());
        if (item.getImage() != null) {
            applyBackgroundEffect(item.getImage(), false);
        }

        switch (model.getPlaybackStatus()) {
            case NONE:
            case STOPPED:
            case PAUSED:
                miniPlayerPlayButton.setImageResource(R.drawable.music_player_ic_control_play_to_pause_01);
                break;
            case PLAYING:
                miniPlayerPlayButton.setImageResource(R.drawable.music_player_ic_control_play_to_pause_06);
                break;
            default:
                break;
        }
    }

    /**
     * Binds every category the model holds, by index, and does nothing for an empty list.
     * bindCategory renders only positions 0 to 2; a fourth or later item runs the label building
     * and then only logs a warning.
     */
    void bindSuggestions() {
        MusicChnCardModel.CategoryList categoryList = model.getCategories();
        for (int index = 0; index < categoryList.getItems().size(); ++index) {
            bindCategoryAt(index);
        }
    }

    /**
     * Shows the fixed no-content message and clears the background image; card_music_content_bg is
     * treated as an ImageView here, as it is in onBackgroundLoaded.
     */
    void bindNoContent() {
        ((TextView) itemView.findViewById(R.id.no_content_main_text)).setText(R.string.music_no_content_text);
        ((ImageView) itemView.findViewById(R.id.card_music_content_bg)).setImageDrawable(null);
    }

    /**
     * Binds a slot with no last-played track, so slot 0 falls back to the category title for its
     * subtitle.
     */
    private void bindCategoryAt(final int index) {
        bindCategory(index, null);
    }

    /**
     * Position 0 is the recently played slot: its subtitle prefers a non-empty lastPlayedTrack,
     * and its art is set directly and also becomes the animated blurred background. Positions 1
     * and 2 are suggestion slots whose art loads in the background through loadArtwork.
     */
    void bindCategory(final int position, String lastPlayedTrack) {
        MusicChnCardModel.CategoryItem item = model.getCategories().getItems().get(position);
        String title = item.title;
        StringBuilder categoryBuilder = new StringBuilder();
        // The label is a count, a space and a singular or plural word. The count comes from
        // titles.length, while the word depends on trackIds.length: more than one id picks
        // music_tracks, one or zero picks music_track. For example, 3 titles and 3 ids give "3 "
        // followed by the music_tracks string.
        categoryBuilder.append(Integer.toString(item.titles.length)).append(" ");
        if (item.trackIds.length > 1) {
            categoryBuilder.append(itemView.getContext().getResources().getString(R.string.music_tracks));
        } else {
            categoryBuilder.append(itemView.getContext().getResources().getString(R.string.music_track));
        }

        switch (position) {
            case 0: {
                if (lastPlayedTrack != null && !lastPlayedTrack.isEmpty()) {
                    ((TextView) itemView.findViewById(R.id.music_recent_played_subtitle)).setText(lastPlayedTrack);
                } else {
                    ((TextView) itemView.findViewById(R.id.music_recent_played_subtitle)).setText(title);
                }
                ((TextView) itemView.findViewById(R.id.music_recent_played_category)).setText(categoryBuilder.toString());
                // image is preferred over subImage; when both are null, the art and background
                // keep whatever they showed before.
                if (item.getImage() != null) {
                    ((ImageView) itemView.findViewById(R.id.music_recent_played_art)).setImageBitmap(item.getImage());
                    applyBackground(item.getImage());
                } else if (item.getSubImage() != null) {
                    ((ImageView) itemView.findViewById(R.id.music_recent_played_art)).setImageBitmap(item.getSubImage());
                    applyBackground(item.getSubImage());
                }
                // The whole slot layout gets a single accessibility description built from the
                // title and the count label.
                itemView.findViewById(R.id.music_sug_zero_layout).setContentDescription(title + "\n" + categoryBuilder.toString());
                break;
            }
            case 1: {
                ((TextView) itemView.findViewById(R.id.music_sug_one_art_title)).setText(title);
                ((TextView) itemView.findViewById(R.id.music_sug_one_art_category)).setText(categoryBuilder.toString());
                loadArtwork(item, position);
                itemView.findViewById(R.id.music_sug_one_layout).setContentDescription(title + "\n" + categoryBuilder.toString());
                break;
            }
            case 2: {
                ((TextView) itemView.findViewById(R.id.music_sug_two_art_title)).setText(title);
                ((TextView) itemView.findViewById(R.id.music_sug_two_art_category)).setText(categoryBuilder.toString());
                loadArtwork(item, position);
                itemView.findViewById(R.id.music_sug_two_layout).setContentDescription(title + "\n" + categoryBuilder.toString());
                break;
            }
            default:
                AppLog2.warn(TAG, "bindCategory should not reached here ", position);
                break;
        }
    }

    /**
     * A wrapper that ignores null and always asks for the animated version of the background
     * effect.
     */
    private void applyBackground(Bitmap bitmap) {
        if (bitmap != null) {
            applyBackgroundEffect(bitmap, true);
        }
    }

    /**
     * Runs on a worker thread through ThreadUtils.execute. It looks first in the image cache under
     * the artwork URI string, then asks MusicContentHelper.Artwork.getBitmap, then falls back to
     * the item's subImage. A bitmap found after a cache miss is stored under the same key; if all
     * three miss, the method returns and the slot keeps its previous art.
     */
    private void loadArtwork(final MusicChnCardModel.CategoryItem item, final int position) {

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                Uri uri = MusicContentHelper.Artwork.getUri(item.getItemId());
                Bitmap artwork = ImageLoaderProvider.getInstance(itemView.getContext()).getBitmap(uri.toString());

                if (artwork == null) {
                    artwork = MusicContentHelper.Artwork.getBitmap(item.getItemId());
                    if (artwork == null) {
                        artwork = item.getSubImage();
                    }
                    if (artwork == null) {
                        return;
                    }
                    ImageLoaderProvider.getInstance(itemView.getContext()).putBitmap(uri.toString(), artwork);
                }

                // The UI is updated only if the card is still attached at this point; the bitmap
                // has already been cached either way.
                if (itemView.isAttachedToWindow()) {
                    final Bitmap finalArtwork = artwork;
                    // The view change is posted to itemView so it runs on the view's thread.
                    // position picks the ImageView, and any value other than 1 or 2 does nothing.
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            switch (position) {
                                case 1:
                                    if (finalArtwork != null) {
                                        ((ImageView) itemView.findViewById(R.id.music_sug_one_art)).setImageBitmap(finalArtwork);
                                    }
                                    break;
                                case 2:
                                    if (finalArtwork != null) {
                                        ((ImageView) itemView.findViewById(R.id.music_sug_two_art)).setImageBitmap(finalArtwork);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Unlike bindTrackInfo, this swaps in an animated drawable and starts it: pause_play for NONE,
     * STOPPED and PAUSED, play_pause for PLAYING. The cast requires both resources to inflate to
     * AnimationDrawable.
     */
    void bindRecentPlaybackState() {
        AppLog2.debug(TAG, "bindStateToRecentlyPlayed item.getPlayerState() = ", model.getPlaybackStatus());
        switch (model.getPlaybackStatus()) {
            case NONE:
            case STOPPED:
            case PAUSED:
                miniPlayerPlayButton.setImageResource(R.drawable.pause_play);
                ((AnimationDrawable) miniPlayerPlayButton.getDrawable()).start();
                break;
            case PLAYING:
                miniPlayerPlayButton.setImageResource(R.drawable.play_pause);
                ((AnimationDrawable) miniPlayerPlayButton.getDrawable()).start();
                break;
            default:
                AppLog2.warn(TAG, "bindPlaybackState should not reach here");
                break;
        }
    }

    /**
     * isPlaying is passed on as updatePlayButton's animationEnabled argument. The first argument
     * is true for NONE, STOPPED and PAUSED and false for PLAYING, which selects pause_play or
     * play_pause respectively.
     */
    void bindCategoryPlaybackState(boolean isPlaying) {
        AppLog2.debug(TAG, "bindStateToCategory item.getPlayerState() = ", model.getPlaybackStatus());
        switch (model.getPlaybackStatus()) {
            case NONE:
            case STOPPED:
            case PAUSED:
                updatePlayButton(true, isPlaying);
                break;
            case PLAYING:
                updatePlayButton(false, isPlaying);
                break;
            default:
                AppLog2.warn(TAG, "bindPlaybackState should not reach here");
                break;
        }
    }

    /**
     * Uses the same status mapping with animation disabled, so updatePlayButton skips the redraw
     * whenever playerState shows the matching drawable is already on screen.
     */
    void bindCategoryPlaybackStateSilently() {
        AppLog2.debug(TAG, "bindStateToCategory item.getPlayerState() = ", model.getPlaybackStatus());
        switch (model.getPlaybackStatus()) {
            case NONE:
            case STOPPED:
            case PAUSED:
                updatePlayButton(true, false);
                break;
            case PLAYING:
                updatePlayButton(false, false);
                break;
            default:
                AppLog2.warn(TAG, "bindPlaybackState should not reach here");
                break;
        }
    }

    /**
     * Sets the card icon, title and colours, then looks up each control, attaches the shared click
     * listener and tags each one with an event-name string under R.id.tag_id_event_name; controls
     * that run the same action carry the same string. It assigns the button fields other methods
     * use, and registers as the model's callback last, so model events arrive only after the views
     * exist.
     */
    private void initViews() {
        final CardFrameLayout cardLayout = this.cardLayout;

        cardLayout.setCardIcon(itemView.getContext().getDrawable(R.drawable.page_title_icon_music));
        cardLayout.setCardTitle(itemView.getContext().getString(R.string.music_card_title));
        cardLayout.setTitleColor(R.color.card_title_font_color);
        ImageView moreIcon = itemView.findViewById(R.id.more_icon);
        // Tints the more icon with the title colour, which is read without a theme.
        moreIcon.setImageTintList(ColorStateList.valueOf(itemView.getContext().getResources().getColor(R.color.card_title_font_color, null)));
        moreIcon.setContentDescription(itemView.getContext().getString(R.string.content_desc));
        itemView.findViewById(R.id.title_layout).setContentDescription(itemView.getContext().getString(R.string.music_card_title));

        miniPlayerPlayButton = itemView.findViewById(R.id.music_miniplayer_control_play);
        miniPlayerPlayButton.setTag(R.id.tag_id_event_name, "3300_54");
        miniPlayerPlayButton.setOnClickListener(controlClickListener);
        ImageView prevButton = itemView.findViewById(R.id.music_miniplayer_control_prev);
        prevButton.setOnClickListener(controlClickListener);
        prevButton.setTag(R.id.tag_id_event_name, "3300_53");
        ImageView nextButton = itemView.findViewById(R.id.music_miniplayer_control_next);
        nextButton.setOnClickListener(controlClickListener);
        nextButton.setTag(R.id.tag_id_event_name, "3300_55");
        Button moreButton = itemView.findViewById(R.id.music_more_button);
        moreButton.setOnClickListener(controlClickListener);
        moreButton.setTag(R.id.tag_id_event_name, "3300_90");

        quickConnectButton = itemView.findViewById(R.id.music_quick_connect);
        quickConnectButton.setOnClickListener(controlClickListener);
        quickConnectButton.setTag(R.id.tag_id_event_name, "3300_91");
        playerPlayButton = itemView.findViewById(R.id.music_player_play);
        playerPlayButton.setOnClickListener(controlClickListener);
        playerPlayButton.setTag(R.id.tag_id_event_name, "3300_54");
        ImageView recentlyPlayedButton = itemView.findViewById(R.id.music_recent_played_art);
        recentlyPlayedButton.setOnClickListener(controlClickListener);
        recentlyPlayedButton.setTag(R.id.tag_id_event_name, "3300_50");
        ImageView suggestionOneButton = itemView.findViewById(R.id.music_sug_one_art);
        suggestionOneButton.setOnClickListener(controlClickListener);
        suggestionOneButton.setTag(R.id.tag_id_event_name, "3300_51");
        ImageView suggestionTwoButton = itemView.findViewById(R.id.music_sug_two_art);
        suggestionTwoButton.setOnClickListener(controlClickListener);
        suggestionTwoButton.setTag(R.id.tag_id_event_name, "3300_52");
        ImageView playerPrevButton = itemView.findViewById(R.id.music_player_prev);
        playerPrevButton.setOnClickListener(controlClickListener);
        playerPrevButton.setTag(R.id.tag_id_event_name, "3300_53");
        ImageView playerNextButton = itemView.findViewById(R.id.music_player_next);
        playerNextButton.setOnClickListener(controlClickListener);
        playerNextButton.setTag(R.id.tag_id_event_name, "3300_55");
        Button viewMoreButton = itemView.findViewById(R.id.music_view_more);
        viewMoreButton.setOnClickListener(controlClickListener);
        viewMoreButton.setTag(R.id.tag_id_event_name, "3300_90");
        categoryQuickConnectButton = itemView.findViewById(R.id.music_category_quick_connect);
        categoryQuickConnectButton.setOnClickListener(controlClickListener);
        categoryQuickConnectButton.setTag(R.id.tag_id_event_name, "3300_91");

        itemView.findViewById(R.id.card_music_content_bg).setOnClickListener(controlClickListener);
        model.setCallback((MusicChnCardModel.CardCallback) this);
    }

    @Override
    public void onPlaylistUpdated() {
        itemView.post(new Runnable() {
            @Override
            public void run() {
                applyCardLayout();
                bindTrackInfo();
            }
        });
    }

    @Override
    public void onStateChanged() {
        itemView.post(new Runnable() {
            @Override
            public void run() {
                MusicChnCardBinder.refreshPlaybackState(MusicChnCardPresenter.this);
            }
        });
    }

    @Override
    public void onCategoryChanged() {
        itemView.post(new Runnable() {
            @Override
            public void run() {
                applyCardLayout();
                bindSuggestions();
            }
        });
    }

    @Override
    public void onPlaybackUpdated(final String title, final String text, final Bitmap artwork) {
        itemView.post(new Runnable() {
            @Override
            public void run() {
                MusicChnCardBinder.updateNowPlaying(MusicChnCardPresenter.this, title, text, artwork);
            }
        });
    }

    /**
     * Looks up the launch intent for the model's package. When getLaunchIntentForPackage returns
     * null, for example because the package has no launcher entry, nothing happens.
     */
    private void openMusicApp() {
        Context context = itemView.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(model.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent(itemView.getContext(), intent);
        }
    }

    /**
     * Calls model.refresh when the model reports PLAYING and model.playCurrent for every other
     * status; togglePlaybackFromArt repeats this logic for the recently played art and the
     * full-player play button.
     */
    private void togglePlayback() {
        if (model.getPlaybackStatus() == MusicChnCardModel.PlaybackStatus.PLAYING) {
            model.refresh();
        } else {
            model.playCurrent();
        }
    }

    private void togglePlaybackFromArt() {
        if (model.getPlaybackStatus() == MusicChnCardModel.PlaybackStatus.PLAYING) {
            model.refresh();
        } else {
            model.playCurrent();
        }
    }

    /**
     * Both prev buttons, mini-player and full player, end up calling model.pauseOrPlay.
     */
    private void skipPrevious() {
        model.pauseOrPlay();
    }

    /**
     * Both next buttons, mini-player and full player, end up calling model.playOrResume.
     */
    private void skipNext() {
        model.playOrResume();
    }

    /**
     * Builds the background: the bitmap is wrapped as a drawable, blurred, given one black overlay
     * and a black top-to-bottom gradient, and built at the bitmap's own size. The result arrives
     * through onBackgroundLoaded because this presenter is passed as the callback, and
     * useAnimation is forwarded to setSource.
     */
    private void applyBackgroundEffect(Bitmap bitmap, boolean useAnimation) {
        GradientOverlayBuilder builder = new GradientOverlayBuilder();
        BitmapDrawable drawable = new BitmapDrawable(itemView.getContext().getResources(), bitmap);
        builder.setSource(drawable, useAnimation);
        builder.setBlur(drawable, 1, 30);
        builder.setOverlayColors(new int[]{0xFF000000}, new int[]{10});
        builder.setGradient(0xFF000000, 40, 0, GradientDrawable.Orientation.TOP_BOTTOM);
        builder.build(bitmap.getWidth(), bitmap.getHeight(), this);
    }

    @Override
    public void onBackgroundLoaded(Bitmap bitmap) {
        ImageView bgImage = itemView.findViewById(R.id.card_music_content_bg);
        bgImage.setVisibility(View.VISIBLE);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImage.setImageBitmap(bitmap);
    }

    /**
     * Acts only for the RecentPlaylist card type; a background tap on a Category or Empty card
     * does nothing. Otherwise it sends an implicit action intent with launchMusicPlayer set to
     * true.
     */
    private void launchMusicPlayer() {
        if (model.getCardType() == MusicChnCardModel.CardType.RecentPlaylist) {
            Intent intent = new Intent("com.sec.android.app.music.intent.action.LAUNCH_MUSIC");
            intent.putExtra("launchMusicPlayer", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent(itemView.getContext(), intent);
        }
    }

    /**
     * Package-private accessor so other classes in this package can read the model.
     */
    MusicChnCardModel getModel() {
        return model;
    }

    /**
     * Maps the two suggestion art views to category indices 1 and 2 and asks the model to move
     * that category to the front; any other id matches no case and does nothing.
     */
    private void onSuggestionClick(View v) {
        switch (v.getId()) {
            case R.id.music_sug_one_art:
                model.moveCategoryToFront(1);
                break;
            case R.id.music_sug_two_art:
                model.moveCategoryToFront(2);
                break;
        }
    }

    /**
     * Hides, at alpha 0, exactly the views onBind will fade in for the current card type, so they
     * start invisible; Empty has no animated views.
     */
    private void prepareAnimation() {
        switch (model.getCardType()) {
            case RecentPlaylist:
                itemView.findViewById(R.id.music_track_name).setAlpha(0);
                itemView.findViewById(R.id.music_artist_name).setAlpha(0);
                miniPlayerPlayButton.setAlpha(0);
                itemView.findViewById(R.id.music_miniplayer_control_prev).setAlpha(0);
                itemView.findViewById(R.id.music_miniplayer_control_next).setAlpha(0);
                itemView.findViewById(R.id.music_recently_played_footer_layout).setAlpha(0);
                break;
            case Category:
                itemView.findViewById(R.id.music_category_footer_layout).setAlpha(0);
                break;
            case Empty:
            default:
                break;
        }
    }

    /**
     * Stops animations for the current card type. The two slide animators are cancelled and set to
     * null, so the next animateEntrance creates fresh ones.
     */
    private void clearAnimations() {
        switch (model.getCardType()) {
            case RecentPlaylist:
                itemView.findViewById(R.id.music_track_name).clearAnimation();
                itemView.findViewById(R.id.music_artist_name).clearAnimation();
                itemView.findViewById(R.id.music_miniplayer_control_prev).clearAnimation();
                itemView.findViewById(R.id.music_miniplayer_control_next).clearAnimation();
                miniPlayerPlayButton.clearAnimation();
                if (prevSlideAnimator != null) {
                    prevSlideAnimator.cancel();
                    prevSlideAnimator = null;
                }
                if (nextSlideAnimator != null) {
                    nextSlideAnimator.cancel();
                    nextSlideAnimator = null;
                }
                itemView.findViewById(R.id.music_recently_played_footer_layout).clearAnimation();
                break;
            case Category:
                itemView.findViewById(R.id.music_category_footer_layout).clearAnimation();
                break;
            case Empty:
            default:
                break;
        }
    }

    /**
     * Fades in the track name, artist and controls (333 ms for the play button, 500 ms for the
     * others) and slides prev and next from the play button's left edge into place. For example, a
     * play button left of 200 and a prev left of 80 give a starting translationX of 120, animated
     * to 0 over 500 ms. Every distance comes from getLeft, so before layout all lefts are 0 and
     * nothing slides.
     */
    private void animateEntrance() {
        itemView.findViewById(R.id.music_track_name).animate()
            .alpha(1).setDuration(500).setInterpolator(defaultInterpolator).start();
        itemView.findViewById(R.id.music_artist_name).animate()
            .alpha(1).setDuration(500).setInterpolator(defaultInterpolator).start();
        miniPlayerPlayButton.animate()
            .alpha(1).setDuration(333).setInterpolator(defaultInterpolator).start();

        float startPosition = miniPlayerPlayButton.getLeft();
        final View prevControl = itemView.findViewById(R.id.music_miniplayer_control_prev);
        prevControl.animate()
            .alpha(1).setDuration(500).setInterpolator(defaultInterpolator).start();
        // Sets the starting offset immediately, so prev is not drawn at its final spot before the
        // animator's first frame.
        prevControl.setTranslationX(startPosition - prevControl.getLeft());

        prevSlideAnimator = ValueAnimator.ofFloat(startPosition - prevControl.getLeft(), 0);
        prevSlideAnimator.setDuration(500);
        prevSlideAnimator.setInterpolator(interpolator);
        prevSlideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                prevControl.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        prevSlideAnimator.start();

        final View nextControl = itemView.findViewById(R.id.music_miniplayer_control_next);
        nextControl.animate()
            .alpha(1).setDuration(500).setInterpolator(defaultInterpolator).start();
        nextSlideAnimator = ValueAnimator.ofFloat(startPosition - nextControl.getLeft(), 0);
        nextSlideAnimator.setDuration(500);
        nextSlideAnimator.setInterpolator(interpolator);
        nextSlideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                nextControl.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        nextSlideAnimator.start();
    }

    @Override
    public void onMoreClicked() {
        super.onMoreClicked();
        openMusicApp();
    }

    private void setPlayerState(MusicChnCardModel.PlaybackStatus state) {
        playerState = state;
    }

    private MusicChnCardModel.PlaybackStatus getPlayerState() {
        return playerState;
    }

    /**
     * The button is always made visible first. With animationEnabled false, the redraw is skipped
     * when playerState already matches: isPlaying true returns early unless the last state was
     * PLAYING, and isPlaying false returns early when it was PLAYING. For example, after a
     * pause_play draw playerState is PAUSED, so a second silent call with isPlaying true returns
     * at once.
     */
    private void updatePlayButton(boolean isPlaying, boolean animationEnabled) {
        playerPlayButton.setVisibility(View.VISIBLE);
        if (!animationEnabled) {
            if (isPlaying && getPlayerState() != MusicChnCardModel.PlaybackStatus.PLAYING
                    || !isPlaying && getPlayerState() == MusicChnCardModel.PlaybackStatus.PLAYING) {
                return;
            }
        }
        if (isPlaying) {
            playerPlayButton.setImageResource(R.drawable.pause_play);
            ((AnimationDrawable) playerPlayButton.getDrawable()).start();
            setPlayerState(MusicChnCardModel.PlaybackStatus.PAUSED);
        } else {
            playerPlayButton.setImageResource(R.drawable.play_pause);
            ((AnimationDrawable) playerPlayButton.getDrawable()).start();
            setPlayerState(MusicChnCardModel.PlaybackStatus.PLAYING);
        }
    }

    /**
     * Package-private and assigned in initViews; the static updateQuickConnectVisibility reads and
     * writes these fields through the presenter passed to it.
     */
    ImageView quickConnectButton;
    ImageView categoryQuickConnectButton;
    /**
     * Holds the latest install check result, rewritten on every visibility refresh.
     */
    boolean quickConnectInstalled;
}
