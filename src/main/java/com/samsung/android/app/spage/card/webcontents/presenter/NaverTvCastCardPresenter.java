/*
 * Shows one video item at a time from a list the model supplies: its title, channel, time and a
 * background image that is downloaded, downscaled and cached. A tap opens the item's link in a
 * custom tab, and the animated previous and next buttons step through the list. loadData pulls the
 * list and bindData leads to bindCurrentItem, which picks and checks an index, then calls
 * loadBackground; its callback posts the view updates. The visibility callback sets the animating
 * flag, which decides whether the buttons animate. A lifecycle listener registered at
 * initialization refreshes data on resume unless the card is hidden.
 */
package com.samsung.android.app.spage.card.webcontents.presenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.webcontents.data.NaverTvCastDataSource.TvCastItem;
import com.samsung.android.app.spage.card.webcontents.util.CardViewHelper;
import com.samsung.android.app.spage.card.webcontents.util.TvCastAnimator;
import com.samsung.android.app.spage.card.webcontents.model.NaverTvCastCardModel;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.network.HttpRequest;
import com.samsung.android.app.spage.cardfw.cpi.network.ImageLoader2;
import com.samsung.android.app.spage.cardfw.cpi.image.BitmapSampler;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.ui.CustomTabLauncher;
import com.samsung.android.app.spage.cardfw.cpi.ui.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.util.NetworkUtils;
import com.samsung.android.app.spage.common.util.SafeClickListener;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class NaverTvCastCardPresenter extends CardPresenter implements View.OnClickListener {
    private static final String LOG_TAG = "WebC.Naver.TvCast.Presenter";

    TextView titleText;
    TextView channelText;
    TextView timeText;
    ImageView backgroundImage;
    RelativeLayout tvCastLayout;
    ImageView prevButton;
    ImageView nextButton;
    /**
     * Item list from the model; null makes the card show its no-content view, and index points
     * into it.
     */
    List<TvCastItem> items;
    /**
     * Link of the item last bound; while it is null or empty, taps on the content layout do
     * nothing.
     */
    String currentUrl;
    /**
     * The buttons can push this one past either end of items; bindCurrentItem wraps it before any
     * use.
     */
    private int index;

    private TvCastAnimator animator;
    /**
     * Set by onRefresh and consumed once by the next bindCurrentItem, which then picks a random
     * start item.
     */
    private boolean randomIndexPending;
    final NaverTvCastCardModel model;
    /**
     * Holds a second-stage format; for card id 7 it is "7_%d", so setEventTag with 52 yields
     * "7_52".
     */
    private final String eventNameFormat;
    private final SafeClickListener clickHandler = new SafeClickListener();
    /**
     * Registered in onInitialize; onDestroy removes the listener itself from the event manager.
     */
    private final ActivityEventManager.LifecycleListener lifecycleListener = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onResume() {
            AppLog2.debug(LOG_TAG, "onMainActivityResume", this);
            if (!isHidden()) {
                refreshData();
            }
        }

        @Override
        public void onDestroy() {
            ActivityEventManager.getInstance().unregister(this);
        }
    };
    LinearLayout noContentLayout;
    /**
     * True while onCardVisibleStateChange treats the card as visible; the image callback starts
     * button animations only while it holds.
     */
    boolean animating;

    private NaverTvCastCardPresenter(NaverTvCastCardModel model, Context context) {
        super(model, context);
        AppLog2.debug(LOG_TAG, "created()");
        this.model = model;
        eventNameFormat = String.format(Locale.US, "%d_%%d", this.model.getCardId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_naver_tvcast_card;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        initialize();
        ActivityEventManager.getInstance().register(lifecycleListener);

    }

    @Override
    protected void loadData() {
        // Replaces the whole list; a null result is handled later in bindCurrentItem.
        items = model.getTvCastData2();
    }

    @Override
    protected void bindData() {
        // Without the frame layout nothing is bound and the hidden state is left as it was.
        if (cardFrameLayout == null) {
            AppLog2.debug(LOG_TAG, "bindData() mCardFrameLayout == null");
            return;
        }
        bindContentView();
        // Binding runs only if the card is already not hidden, and unhiding comes after it, so a
        // card that was hidden is unhidden without an item bound in this call.
        setHidden(false);
    }

    private void bindContentView() {
        AppLog2.debug(LOG_TAG, "bindView()");
        if (!isHidden()) {
            bindCurrentItem();
        }
    }

    private void bindCurrentItem() {
        AppLog2.debug(LOG_TAG, "bindData()");
        if (items == null) {
            AppLog2.debug(LOG_TAG, "bindData - No data");
            showNoContent();
            return;
        }

        if (randomIndexPending) {
            randomIndexPending = false;
            // After a refresh, a random start index is chosen. With 5 items this yields 0 to 4,
            // and the wrap check below still runs on the result.
            index = (int) (Math.random() * items.size());
        }
        // With 5 items, next on item 4 leaves index 5, which becomes 0, and prev on item 0 leaves
        // -1, which becomes 4.
        if (index >= items.size()) {
            index = 0;
        } else if (index < 0) {
            index = items.size() - 1;
        }

        // hasUsefulData may move index forward to the first complete item before it is used here.
        if (hasUsefulData()) {
            // The index is captured so the async callback binds the item it requested, even if the
            // user steps again before the image arrives.
            final int position = index;
            loadBackground(items.get(position).imageUrl, new CardViewHelper.ImageLoadCallback() {

                @Override
                public void onFail() {
                    AppLog2.debug(LOG_TAG, "Fail to load background image");

                    // The model owns the retry policy; only when it declines does the card fall
                    // back to the no-content view.
                    if (model.shouldRetry()) {
                        model.retryLoad();
                    } else {
                        showNoContent();
                    }
                }

                @Override
                public void onSuccess() {

                    if (cardFrameLayout == null) {
                        AppLog2.debug(LOG_TAG, "onCompleted mCardFrameLayout == null");
                    } else if (backgroundImage == null) {
                        AppLog2.debug(LOG_TAG, "onCompleted mBgImageView == null");
                    } else {
                        // The view work is posted through ThreadUtils rather than run directly in
                        // the callback, which can follow a network load.
                        ThreadUtils.post(() -> {
                            ViewUtils.setVisibility(noContentLayout, View.GONE);
                            cardFrameLayout.setHeight(
                                    itemView.getResources().getDimensionPixelSize(R.dimen.web_content_height));
                            // Reads back the bitmap that loadBackground found in, or put into, the
                            // cache under the same URL.
                            Bitmap bitmap = ImageLoaderProvider.get(AppContextProvider.getContext())
                                    .getBitmap(items.get(position).imageUrl);
                            backgroundImage.setImageBitmap(bitmap);
                            titleText.setText(items.get(position).title);
                            channelText.setText(items.get(position).channel);
                            timeText.setText(items.get(position).time);
                            currentUrl = items.get(position).url;
                            ViewUtils.setVisibility(tvCastLayout, View.VISIBLE);
                            cardFrameLayout.updateBgType("contentbg");
                            // Buttons animate only while the card is visible and the network is
                            // up; startAnimations is called only when both buttons are GONE, so a
                            // rebind while they show does not call it again.
                            if (animating && NetworkUtils.isNetworkAvailable(itemView.getContext())) {
                                AppLog2.debug(LOG_TAG, "onCompleted to load background image 1");
                                if (nextButton.getVisibility() == View.GONE
                                        && prevButton.getVisibility() == View.GONE) {
                                    startAnimations();
                                }
                            } else {
                                AppLog2.debug(LOG_TAG, "onCompleted to load background image 2");
                                hideNaviButton();
                            }
                        });
                    }

                }
            });
        } else {
            showNoContent();
        }

    }

    /**
     * An item counts as complete when imageUrl, title and url are all non-empty. If the current
     * item is complete, index is unchanged. Otherwise the scan restarts at 0 and stops at the
     * first complete item: if items 0 and 1 lack a title and item 2 is complete, index becomes 2
     * and the result is true. If none is complete, index ends at items.size() and false is
     * returned; the next bind wraps it to 0.
     */
    private boolean hasUsefulData() {
        if (TextUtils.isEmpty(items.get(index).imageUrl)
                || TextUtils.isEmpty(items.get(index).title)
                || TextUtils.isEmpty(items.get(index).url)) {
            index = 0;
            do {
                if (TextUtils.isEmpty(items.get(index).imageUrl)
                        || TextUtils.isEmpty(items.get(index).title)
                        || TextUtils.isEmpty(items.get(index).url)) {
                    AppLog2.debug(LOG_TAG, "hasUsefulData()", "data is empty", index);
                    index++;
                } else {
                    return true;
                }
            } while (index < items.size());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Collapses the card to its content height, swaps the item layout for the no-content layout
     * with a white background and message, all in one posted block.
     */
    final void showNoContent() {
        ThreadUtils.post(() -> {
            CardFrameLayout cardFrameLayout = this.cardFrameLayout;
            cardFrameLayout.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtils.setVisibility(tvCastLayout, View.GONE);
            ViewUtils.setVisibility(noContentLayout, View.VISIBLE);
            CardViewHelper.resetCardBackground(this.cardFrameLayout);
            cardFrameLayout.updateBgType("white");
            ((TextView) cardFrameLayout.findViewById(R.id.message)).setText(R.string.no_contents);
        });
    }

    /**
     * The buttons are only assigned in setupViews, so this may run before they exist.
     */
    final void hideNaviButton() {
        AppLog2.debug(LOG_TAG, "hideNaviButton()");
        if (nextButton != null && prevButton != null) {
            ViewUtils.setVisibility(nextButton, View.GONE);
            ViewUtils.setVisibility(prevButton, View.GONE);
        }
    }

    /**
     * The index and animator are set before setupViews, since the buttons set up there are driven
     * by the animator later.
     */
    private void initialize() {
        AppLog2.debug(LOG_TAG, "initialize()");
        index = 0;
        animator = new TvCastAnimator();
        setupViews();

    }

    private void setupViews() {
        getLoadingView().setVisibility(View.VISIBLE);
        getProgressBar().setIndeterminateTintList(ColorStateList.valueOf(
                itemView.getResources().getColor(R.color.more_icon_normal, null)));

        CardFrameLayout cardFrameLayout = this.cardFrameLayout;
        Resources res = itemView.getResources();

        // The card title is one string resource inserted into the format held by another, and it
        // is also used as the title description.
        String title = String
                .format(res.getString(R.string.card_name_web_contents), res.getString(R.string.card_name_tvcast));
        cardFrameLayout.setCardTitle(title);
        cardFrameLayout.setTitleDescription(title);

        TextView appNameText = (TextView) cardFrameLayout.findViewById(R.id.app_name);
        appNameText.setAllCaps(false);
        cardFrameLayout.setCardIcon(res.getDrawable(R.drawable.web_contents, null));

        tvCastLayout = (RelativeLayout) itemView.findViewById(R.id.naver_tvcast_layout);
        // Event tags 50, 51 and 52 mark the prev button, the next button and the content layout.
        setEventTag(tvCastLayout, 52);

        backgroundImage = (ImageView) itemView.findViewById(R.id.naver_tvcast_img_bg);

        // The content layout uses the click listener; the two buttons use touchListener instead.
        tvCastLayout.setOnClickListener(this);

        noContentLayout = (LinearLayout) cardFrameLayout.findViewById(R.id.no_content_layout);

        prevButton = (ImageView) tvCastLayout.findViewById(R.id.prev_button);

        setEventTag(prevButton, 50);
        prevButton.setOnTouchListener(touchListener);
        nextButton = (ImageView) tvCastLayout.findViewById(R.id.next_button);
        setEventTag(nextButton, 51);
        nextButton.setOnTouchListener(touchListener);

        // The buttons start hidden and come back only through startAnimations.
        ViewUtils.setVisibility(prevButton, View.GONE);
        ViewUtils.setVisibility(nextButton, View.GONE);
        prevButton.semSetHoverPopupType(1);
        nextButton.semSetHoverPopupType(1);

        titleText = (TextView) tvCastLayout.findViewById(R.id.title);
        channelText = (TextView) tvCastLayout.findViewById(R.id.channel);
        timeText = (TextView) tvCastLayout.findViewById(R.id.time);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.naver_tvcast_layout && !TextUtils.isEmpty(currentUrl)) {
            openLink(currentUrl);
            // The shared click handler is told of the tap only after a link was opened for it.
            clickHandler.onClick(view);
        }
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        openLink("http://tv.naver.com");
    }

    private boolean openLink(String url) {
        Uri contentsUri = Uri.parse(url);
        // Opens a custom tab with a fixed id and a black toolbar; the launch result is returned
        // but both callers ignore it.
        return new CustomTabLauncher(1203, contentsUri)
                .setToolbarColor("#000000").launch(itemView.getContext());
    }

    @Override
    public void onViewDetachedFromWindow() {
        AppLog2.debug(LOG_TAG, "onViewDetachedFromWindow");
        super.onViewDetachedFromWindow();
        // Stopping on detach also hides both buttons; they come back only through startAnimations.
        stopAnimations();

    }

    @Override
    public void onViewAttachedToWindow() {
        AppLog2.debug(LOG_TAG, "onViewAttachedToWindow");
        super.onViewAttachedToWindow();
    }

    private void stopAnimations() {
        AppLog2.debug(LOG_TAG, "clearing anim");
        animator.stop();
        ViewUtils.setVisibility(prevButton, View.GONE);
        ViewUtils.setVisibility(nextButton, View.GONE);
    }

    @Override
    public void onCardVisibleStateChange(int visibility, int visiblePercentage) {
        AppLog2.debug(LOG_TAG, "onCardVisibleStateChange", visibility, visiblePercentage);
        // A hidden card ignores visibility changes and does not pass them on to the superclass.
        if (isHidden()) {
            return;
        }
        // The card counts as gone only if visibility is not 1 and less than 70% shows: visibility
        // 0 at 80% still counts as visible, and visibility 1 at 10% does too.
        if (visibility != 1 && visiblePercentage < 70) {
            animating = false;
        } else {
            // With no list, a single item or no network there is nothing to step to, so the
            // buttons are hidden, yet animating is still set below.
            if (items == null || items.size() <= 1 ||
                    !NetworkUtils.isNetworkAvailable(itemView.getContext())) {
                ThreadUtils.post(() -> hideNaviButton());
            } else if (!animating) {
                startAnimations();
            }
            animating = true;
        }
        super.onCardVisibleStateChange(visibility, visiblePercentage);
    }

    /**
     * One animator drives both buttons; stopAnimations and the touch listener pause, resume and
     * stop through the same instance.
     */
    final void startAnimations() {
        AppLog2.debug(LOG_TAG, "start animations ");
        animator.start(prevButton);
        animator.start(nextButton);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The flag is set before the request so the bind that follows the new data picks a random
        // item.
        randomIndexPending = true;
        model.requestData();
    }

    @Override
    protected void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Hiding collapses the card to the hidden height with a white background, and showing
        // restores the content height and background.
        int visibility = isHidden ? View.GONE : View.VISIBLE;
        AppLog2.debug(LOG_TAG, "isHidden", isHidden);
        CardFrameLayout cardFrameLayout = this.cardFrameLayout;

        if (isHidden) {
            CardViewHelper.resetCardBackground(this.cardFrameLayout);
            cardFrameLayout.updateBgType("white");
        } else {
            cardFrameLayout.updateBgType("contentbg");
        }
        int height = isHidden ? itemView.getResources().getDimensionPixelSize(R.dimen.card_common_hidden_layout_height)
                : itemView.getResources().getDimensionPixelSize(R.dimen.web_content_height);
        cardFrameLayout.setHeight(height);
        ViewUtils.setVisibility(tvCastLayout, visibility);
        ViewUtils.setVisibility(this.cardFrameLayout.findViewById(R.id.naver_tvcast_bg), visibility);
        ViewUtils.setVisibility(getLoadingView(), visibility);
        ViewUtils.setVisibility(commonLayout, visibility);
        // The buttons and the no-content view are always GONE here; the buttons return through
        // animations and the no-content view through showNoContent.
        ViewUtils.setVisibility(prevButton, View.GONE);
        ViewUtils.setVisibility(nextButton, View.GONE);
        ViewUtils.setVisibility(noContentLayout, View.GONE);
    }

    private void setEventTag(View view, int index) {
        // Stores the full event name, built from eventNameFormat, under a fixed tag id on the
        // view.
        view.setTag(R.id.tag_id_event_name, String.format(Locale.US, eventNameFormat, index));
    }

    /**
     * Returning true consumes every touch, so the buttons get no normal click handling. That is
     * why performClick is called by hand on release. A cancelled touch only resumes the animations
     * and does not step the item.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View view, MotionEvent event) {
            AppLog2.debug(LOG_TAG, "action :", event.getAction());

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Pausing on press keeps both buttons still while a finger is down, whichever
                    // button was touched.
                    animator.pause(prevButton);
                    animator.pause(nextButton);
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    animator.resume(prevButton);
                    animator.resume(nextButton);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    view.performClick();
                    if (view == prevButton) {
                        // The index may go to -1 here; bindCurrentItem wraps it to the last item.
                        index--;
                        bindCurrentItem();
                        clickHandler.onClick(view);

                    } else if (view == nextButton) {
                        index++;
                        bindCurrentItem();
                        clickHandler.onClick(view);
                    }
                    // Both buttons resume after any release, also when the released view is
                    // neither button.
                    animator.resume(prevButton);
                    animator.resume(nextButton);
                    break;
                }

                default:
                    break;
            }

            return true;
        }
    };

    /**
     * The cache is looked up by the URI string; on a hit onSuccess runs at once in this call, and
     * on a miss it runs only after the download and decode finish.
     */
    private void loadBackground(String bgUrlStr, final CardViewHelper.ImageLoadCallback callback) {
        AppLog2.debug(LOG_TAG, "setBackgroundFromUrl");

        final Uri bgUri = Uri.parse(bgUrlStr);
        Bitmap bitmap = ImageLoaderProvider.get(AppContextProvider.getContext()).getBitmap(bgUri.toString());
        if (bitmap != null) {
            callback.onSuccess();
        } else {
            ImageLoader2.load(bgUri).setListener(new HttpRequest.ImageLoadListener() {

                @Override
                public void onSuccess(String logStr, int statusCode, InputStream inputStream) throws IOException {
                    AppLog2.debug(LOG_TAG, "onSuccess", logStr, statusCode, inputStream);
                    if (inputStream != null) {
                        // The bounds pass uses up its stream, so the data is split into two
                        // streams, one to read the size and one to decode; a null split counts as
                        // a failure.
                        InputStream[] streams = CardViewHelper.splitStreams(inputStream);
                        if (streams == null) {
                            AppLog2.debug(LOG_TAG, "InputStream is null");
                            callback.onFail();
                            return;
                        }
                        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                        bitmapOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(streams[0], null, bitmapOptions);
                        AppLog2.debug(LOG_TAG, "source", bitmapOptions.outWidth, bitmapOptions.outHeight);

                        // The 512 by 380 target holds only without an image view; otherwise half
                        // the view's size is used, so a 1080 by 760 view asks for 540 by 380.
                        int reqWidth = 512;
                        int reqHeight = 380;
                        if (backgroundImage != null) {
                            reqWidth = backgroundImage.getWidth() / 2;
                            reqHeight = backgroundImage.getHeight() / 2;
                        }

                        // BitmapSampler works out the sample size from the source size read above
                        // and the requested size.
                        bitmapOptions.inSampleSize = BitmapSampler.calculateInSampleSize(bitmapOptions.outWidth,
                                bitmapOptions.outHeight, reqWidth, reqHeight);

                        bitmapOptions.inJustDecodeBounds = false;
                        // Decode bitmap with inSampleSize set
                        Bitmap bitmap = BitmapFactory.decodeStream(streams[1], null, bitmapOptions);
                        AppLog2.debug(LOG_TAG, "decoded", bitmap, bitmapOptions.outWidth, bitmapOptions.outHeight);
                        // Cached under the same key that the lookup above and the success callback
                        // in bindCurrentItem read.
                        ImageLoaderProvider.get(AppContextProvider.getContext())
                                .putBitmap(bgUri.toString(), bitmap);
                        // Both split streams are closed before success is reported.
                        for (InputStream input : streams) {
                            if (input != null) {
                                input.close();
                            }
                        }
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFail(int errCode, InputStream inputStream) throws IOException {
                    AppLog2.error(LOG_TAG, "onFail", errCode);
                    // Only the error is forwarded; whether to retry is decided in
                    // bindCurrentItem's callback.
                    callback.onFail();
                }
            });

        }
    }

}
