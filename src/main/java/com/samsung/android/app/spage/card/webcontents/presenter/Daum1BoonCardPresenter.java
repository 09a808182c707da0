/*
 * Shows one article at a time on a card and lets the user step through the list with animated
 * arrows. onAttached builds the views and registers an activity listener. loadItems copies the
 * model's list, and onBind (or an activity resume) runs bindData4. bindData4 picks a valid
 * currentIndex and loads that item's image from the shared cache or the network. Once the image is
 * ready, a posted block fills in the image, title and click URL. The arrows change currentIndex
 * and rebind, while visibility changes, refresh and hidden mode control whether the arrows animate
 * or are hidden.
 */
package com.samsung.android.app.spage.card.webcontents.presenter;

import android.content.Context;
import android.content.Intent;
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
import com.samsung.android.app.spage.card.webcontents.data.DaumContents;
import com.samsung.android.app.spage.card.webcontents.util.CardViewHelper;
import com.samsung.android.app.spage.card.webcontents.util.TvCastAnimator;
import com.samsung.android.app.spage.card.webcontents.model.Daum1BoonCardModel;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.network.HttpRequest;
import com.samsung.android.app.spage.cardfw.cpi.network.ImageLoader2;
import com.samsung.android.app.spage.cardfw.cpi.image.BitmapSampler;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.util.CustomTabLauncher;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.network.NetworkUtils;
import com.samsung.android.app.spage.common.util.SafeClickListener;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

/**
 * A presenter that binds the Daum 1Boon card model with the card layout
 */
public class Daum1BoonCardPresenter extends CardPresenter implements View.OnClickListener {
    private static final String TAG = "WebC.Daum.1Boon.Presenter";

    /**
     * Source of the item list, the retry state and refresh; it is final because the presenter is
     * tied to one model.
     */
    final Daum1BoonCardModel model;
    ImageView bgImageView;
    TextView titleView;
    RelativeLayout boonLayout;
    LinearLayout noContentLayout;
    /**
     * Filled only by loadItems, so it stays null until the framework loads items, and bindData4
     * treats null like an empty list.
     */
    List<DaumContents.BoonItem> items; // data

    /**
     * Built once in the constructor as "<cardId>_%d", so setEventName only has to insert the view
     * index.
     */
    private final String eventNameFormat;
    private final SafeClickListener clickTracker = new SafeClickListener();
    private TvCastAnimator animationHelper;

    // attributes
    String clickUrl;
    ImageView prevButton;
    ImageView nextButton;
    /**
     * Set by onCardVisibleStateChanged and read after each image load to decide whether the arrows
     * start animating or are hidden.
     */
    boolean animationsRunning;
    /**
     * The arrows can push this to -1 or to size; bindData4 wraps it back into range before using
     * it.
     */
    private int currentIndex;
    /**
     * Set by onRefresh and cleared by the next bindData4 that has data, so exactly one bind after
     * a refresh jumps to a random item.
     */
    private boolean needsRandomIndex;
    /**
     * Rebinds the current item whenever the main activity resumes, unless the card is hidden, and
     * drops itself from the event manager when that activity is destroyed.
     */
    private final ActivityEventManager.LifecycleListener mainActivityListener = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onResume() {
            AppLog2.log(TAG, "onMainActivityResume", this);
            if (isHidden()) {
                return;
            }

            bindData4();
        }

        @Override
        public void onDestroy() {
            ActivityEventManager.getInstance().unregister(this);
        }
    };

    /**
     * Create an instance of this presenter for this model.
     *
     * @param model   the 1Boon card model
     * @param context the context
     */
    private Daum1BoonCardPresenter(final Daum1BoonCardModel model, Context context) {
        super(model, context);
        this.model = model;
        // The doubled percent survives formatting, so card id 7 gives "7_%d", and
        // setEventName(view, 52) later turns that into "7_52".
        this.eventNameFormat = String.format(Locale.US, "%d_%%d", this.model.getCardId());
        AppLog2.log(TAG, "created()");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_daum_1boon_card;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Views are looked up here, so they exist before the resume listener below can trigger a
        // bind.
        initialize();
        ActivityEventManager.getInstance().register(mainActivityListener);
    }

    private void bindView6() {
        AppLog2.log(TAG, "bindView()");
        if (isHidden()) {
            return;
        }

        bindData4();
    }

    @Override
    protected void loadItems() {
        this.items = model.getOneBoonData2();
    }

    @Override
    protected void onBind() {
        // The views are only available when the frame layout exists, so binding without it would
        // fail on the first view access.
        if (cardFrameLayout == null) {
            AppLog2.log(TAG, "bindData() mCardFrameLayout == null");
            return;
        }

        bindView6();
        // The progress indicator is cleared as soon as binding starts, even though the image load
        // may still finish later.
        showProgress(false);
    }

    /**
     * Updates UI based on this model
     */
    private void bindData4() {
        AppLog2.log(TAG, "bindData()");
        // A null or empty list goes straight to the empty state, and no index is touched.
        if (items == null || items.isEmpty()) {
            AppLog2.log(TAG, "bindData - No data");
            showNoContent();
            return;
        }

        if (needsRandomIndex) {
            needsRandomIndex = false;
            // The result lies in 0..size-1: with 5 items it is 0 to 4, and with 1 item it is
            // always 0.
            currentIndex = (int) (Math.random() * items.size());
        }
        // Wraps in both directions: with 3 items, "next" from index 2 gives 3, which becomes 0,
        // and "prev" from index 0 gives -1, which becomes 2.
        if (currentIndex >= items.size()) {
            currentIndex = 0;
        } else if (currentIndex < 0) {
            currentIndex = items.size() - 1;
        }

        // This check may also move currentIndex to the first complete item.
        if (!hasUsefulData2()) {
            showNoContent();
            return;
        }

        // Copied into a final local because the callbacks run later, when an arrow tap may already
        // have changed currentIndex.
        final int index = currentIndex;

        setBackgroundFromUrl(items.get(index).imageUrl, new CardViewHelper.ImageLoadCallback() {
            @Override
            public void onLoadFail() {
                AppLog2.log(TAG, "Fail to load background image");
                // The first image failure asks the model to reload, and a failure after a retry
                // shows the empty state instead.
                if (model.hasRetried()) {
                    showNoContent();
                } else {
                    model.reload();
                }
            }

            @Override
            public void onLoadSuccess() {
                if (cardFrameLayout == null) {
                    AppLog2.log(TAG, "onCompleted mCardFrameLayout == null");
                    return;
                }
                if (bgImageView == null) {
                    AppLog2.log(TAG, "onCompleted mBgImageView == null");
                    return;
                }
                // The view updates are deferred through ThreadUtils.post, as are the other view
                // updates in this class, so they never run inside the loader callback.
                ThreadUtils.post(() -> {
                    ViewUtils.setVisibility(noContentLayout, View.GONE);
                    cardFrameLayout.setHeight(itemView.getResources().getDimensionPixelSize(R.dimen.web_content_height));
                    // Reads back the bitmap that setBackgroundFromUrl found in, or stored to, the
                    // shared image cache.
                    Bitmap bitmap = ImageLoaderProvider.get(AppContextProvider.get()).getBitmap(items.get(index).imageUrl);
                    bgImageView.setImageBitmap(bitmap);
                    titleView.setText(items.get(index).title);
                    clickUrl = items.get(index).linkUrl;
                    ViewUtils.setVisibility(boonLayout, View.VISIBLE);
                    cardFrameLayout.updateBgType("contentbg");
                    // Arrows start only when the card is flagged as running, the network is up and
                    // both arrows are still GONE, so arrows that are already shown are not
                    // restarted; otherwise they are hidden.
                    if (animationsRunning && NetworkUtils.isNetworkAvailable(itemView.getContext())) {
                        AppLog2.log(TAG, "onCompleted to load background image 1");
                        if (nextButton.getVisibility() == View.GONE && prevButton.getVisibility() == View.GONE) {
                            startAnimations();
                        }
                    } else {
                        AppLog2.log(TAG, "onCompleted to load background image 2");
                        hideNavButtons();
                    }
                });
            }
        });
    }

    /**
     * If the current item lacks any of image URL, title or link, scans from 0 and stops at the
     * first complete item, leaving currentIndex there. For example, [bad, good, bad] at index 2
     * ends at index 1 and returns true. If no item is complete, currentIndex ends at size and the
     * method returns false; the next bind then wraps it to 0.
     */
    private boolean hasUsefulData2() {
        if (TextUtils.isEmpty(items.get(currentIndex).imageUrl) || TextUtils.isEmpty(items.get(currentIndex).title) || TextUtils.isEmpty(items.get(currentIndex).linkUrl)) {
            currentIndex = 0;
            do {
                if (TextUtils.isEmpty(items.get(currentIndex).imageUrl) || TextUtils.isEmpty(items.get(currentIndex).title) || TextUtils.isEmpty(items.get(currentIndex).linkUrl)) {
                    AppLog2.log(TAG, "hasUsefulData()", "data is empty", currentIndex);
                    currentIndex++;
                } else {
                    return true;
                }
            } while (currentIndex < items.size());
            return false;
        }
        return true;
    }

    /**
     * The empty state collapses the card to wrap its content, swaps the article layout for the
     * message layout and switches to a plain white background.
     */
    final void showNoContent() {
        ThreadUtils.post(() -> {
            CardFrameLayout layout = cardFrameLayout;
            layout.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtils.setVisibility(boonLayout, View.GONE);
            ViewUtils.setVisibility(noContentLayout, View.VISIBLE);
            CardViewHelper.clearBackground(layout);
            layout.updateBgType("white");
            ((TextView) layout.findViewById(R.id.message)).setText(R.string.no_contents);
        });
    }

    final void hideNavButtons() {
        // Can be reached before initViews has looked the arrows up, so missing views are simply
        // skipped.
        if (nextButton == null || prevButton == null) {
            return;
        }
        ViewUtils.setVisibility(nextButton, View.GONE);
        ViewUtils.setVisibility(prevButton, View.GONE);
    }

    /**
     * Set up layout
     */
    private void initialize() {
        AppLog2.log(TAG, "initialize()");
        animationHelper = new TvCastAnimator();
        // A freshly attached card always starts at the first item.
        currentIndex = 0;

        initViews();
    }

    /**
     * Initializes UI views
     */
    private void initViews() {
        CardFrameLayout cardLayout = cardFrameLayout;

        // Root
        Resources res = cardLayout.getResources();
        // The card title is the web-contents name template filled with the 1boon name, and the
        // same string is used as the title description.
        String title = String.format(res.getString(R.string.card_name_web_contents), res.getString(R.string.card_name_1boon));
        cardLayout.setCardTitle(title);
        cardLayout.setTitleDescription(title);
        TextView cardTitleTextView = cardLayout.findViewById(R.id.app_name);
        cardTitleTextView.setAllCaps(false);
        cardLayout.setCardIcon(res.getDrawable(R.drawable.web_contents, null));

        // The overlay over the background image is shown from the start; onHiddenChanged toggles
        // it later.
        getBgOverlayView().setVisibility(View.VISIBLE);

        // Title
        boonLayout = cardLayout.findViewById(R.id.daum_1boon_layout);
        // Event indices used on this card are 52 for the article area, 50 for the previous arrow
        // and 51 for the next arrow.
        setEventName(boonLayout, 52);

        bgImageView = itemView.findViewById(R.id.daum_1boon_img_bg);
        boonLayout.setOnClickListener(this);

        noContentLayout = cardLayout.findViewById(R.id.no_content_layout);
        titleView = boonLayout.findViewById(R.id.title);

        prevButton = cardLayout.findViewById(R.id.prev_button);
        setEventName(prevButton, 50);
        // The arrows use a touch listener rather than a click listener, so that pressing an arrow
        // can pause its animation.
        prevButton.setOnTouchListener(touchListener);
        nextButton = cardLayout.findViewById(R.id.next_button);
        setEventName(nextButton, 51);
        nextButton.setOnTouchListener(touchListener);
        // Arrows start hidden; they only appear through startAnimations.
        ViewUtils.setVisibility(prevButton, View.GONE);
        ViewUtils.setVisibility(nextButton, View.GONE);
        prevButton.semSetHoverPopupType(1);
        nextButton.semSetHoverPopupType(1);
    }

    /**
     * Handles actions for widget
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Only the article area opens a link, and nothing happens until an image load has set
        // clickUrl.
        if (v.getId() != R.id.daum_1boon_layout) return;
        if (!TextUtils.isEmpty(clickUrl)) {
            openUrl(clickUrl);
            // The click is tracked once the URL has been handed to openUrl, whatever openUrl
            // returns.
            clickTracker.onClick(v);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        AppLog2.log(TAG, "onViewDetachedFromWindow");
        // Stops the arrow animation and hides both arrows whenever the card leaves the window.
        stopAnimations();

        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        AppLog2.log(TAG, "onViewAttachedToWindow");
        super.onAttachedToWindow();
    }

    private void stopAnimations() {
        AppLog2.log(TAG, "clearing anim");
        animationHelper.stop();
        ViewUtils.setVisibility(prevButton, View.GONE);
        ViewUtils.setVisibility(nextButton, View.GONE);
    }

    /**
     * Holding an arrow pauses both arrow animations. On release the index moves one step and the
     * card rebinds; a cancel only resumes the animations. Returning true consumes every event, so
     * performClick is called by hand.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            AppLog2.log(TAG, "action :", event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    animationHelper.pause(prevButton);
                    animationHelper.pause(nextButton);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    animationHelper.resume(prevButton);
                    animationHelper.resume(nextButton);
                    break;
                case MotionEvent.ACTION_UP: {
                    // The listener returns true, so click handling and accessibility only see the
                    // tap if performClick is called here.
                    view.performClick();
                    if (view == prevButton) {
                        // The index may drop to -1 here; bindData4 wraps it to the last item.
                        currentIndex--;
                        bindData4();
                        clickTracker.onClick(view);
                    } else if (view == nextButton) {
                        // The index may reach size here; bindData4 wraps it to 0.
                        currentIndex++;
                        bindData4();
                        clickTracker.onClick(view);
                    }

                    animationHelper.resume(prevButton);
                    animationHelper.resume(nextButton);
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    };

    @Override
    public void onCardVisibleStateChanged(int oldState, int newState) {
        AppLog2.log(TAG, "onCardVisibleStateChange");
        if (isHidden()) {
            return;
        }

        // Any move to a state below 70 clears the running flag unless the old state was 1. For
        // example, 0 to 50 clears it, while 0 to 80 or 1 to 50 takes the start branch.
        if (oldState != 1 && newState < 70) {
            animationsRunning = false;
        } else {
            if (items != null && items.size() > 1 && NetworkUtils.isNetworkAvailable(itemView.getContext())) {
                // Skips the start call when the flag is already set, so a repeated visibility
                // event does not restart the arrows.
                if (!animationsRunning) {
                    startAnimations();
                }
            } else {
                // hide navigation buttons
                ThreadUtils.post(() -> {
                    final boolean available = NetworkUtils.isNetworkAvailable(itemView.getContext());
                    // Checks the network and item count again when the block runs, since they may
                    // have changed after it was posted; arrows that could animate are left alone.
                    if (available && items != null && items.size() > 1) return;
                    hideNavButtons();
                });

            }
            // The flag is set even when the arrows were hidden, so a later successful bind can
            // still start them if the network comes back.
            animationsRunning = true;
        }

        super.onCardVisibleStateChanged(oldState, newState);
    }

    final void startAnimations() {
        AppLog2.log(TAG, "start animations ");
        animationHelper.start(prevButton);
        animationHelper.start(nextButton);
    }

    @Override
    public void openHomePage() {
        super.openHomePage();
        openUrl("http://1boon.kakao.com");
    }

    private boolean openUrl(String url) {
        Uri uri = Uri.parse(url);
        // Opens the URL in a custom tab with a black toolbar and the id 1201, and returns the
        // launcher's result; both callers here ignore it.
        return new CustomTabLauncher(1201, uri).setToolbarColor("#000000").launch(itemView.getContext());
    }

    /**
     * Updates UI visibility for show/hidden toggle mode
     */
    @Override
    protected void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Only the content views follow the hidden flag; the arrows and the empty-state layout are
        // hidden in both modes below.
        int hiddenMode = isHidden ? View.GONE : View.VISIBLE;
        AppLog2.log(TAG, "isHidden", isHidden);

        CardFrameLayout layout = cardFrameLayout;
        if (isHidden) {
            CardViewHelper.clearBackground(layout);
            layout.updateBgType("white");
        } else {
            layout.updateBgType("contentbg");
        }

        // A hidden card shrinks to the common hidden height and a visible one returns to the
        // web-content height.
        layout.setHeight(isHidden ? itemView.getResources().getDimensionPixelSize(R.dimen.card_common_hidden_layout_height)
                : itemView.getResources().getDimensionPixelSize(R.dimen.web_content_height));
        ViewUtils.setVisibility(boonLayout, hiddenMode);
        ViewUtils.setVisibility(cardFrameLayout.findViewById(R.id.daum_1boon_bg), hiddenMode);
        ViewUtils.setVisibility(getBgOverlayView(), hiddenMode);
        // Arrows and the empty layout stay hidden until a later bind or visibility change shows
        // them again.
        ViewUtils.setVisibility(prevButton, View.GONE);
        ViewUtils.setVisibility(nextButton, View.GONE);
        ViewUtils.setVisibility(noContentLayout, View.GONE);

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The flag is set before refreshing, so the bind that follows the refreshed data picks a
        // random item.
        needsRandomIndex = true;
        model.refresh();
    }

    private void setBackgroundFromUrl(String url, final CardViewHelper.ImageLoadCallback callback) {
        // load
        AppLog2.log(TAG, "setBackgroundFromUrl");
        Uri uri = Uri.parse(url);
        // On a cache hit the network is skipped and success is reported at once, before this
        // method returns.
        Bitmap cachedBitmap = ImageLoaderProvider.get(AppContextProvider.get()).getBitmap(uri.toString());
        if (cachedBitmap != null) {
            callback.onLoadSuccess();
        } else {
            ImageLoader2 loader = ImageLoader2.load(uri);
            loader.setListener(new HttpRequest.ImageLoadListener() {
                @Override
                public void onSuccess(String url, int responseCode, InputStream responseBody) throws IOException {
                    AppLog2.log(TAG, "onSuccess", url, responseCode, responseBody);
                    if (responseBody != null) {
                        // The body is split into two streams because it is decoded twice: once for
                        // bounds only and once for pixels.
                        InputStream[] input = CardViewHelper.splitStreams(responseBody);
                        if (input == null) {
                            AppLog2.log(TAG, "InputStream is null");
                            callback.onLoadFail();
                            return;
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(input[0], null, options);
                        AppLog2.log(TAG, "source", options.outWidth, options.outHeight);
                        // Without the image view the target size falls back to 512x380; otherwise
                        // it is half the view's current size.
                        int width = 512;
                        int height = 380;
                        if (bgImageView != null) {
                            width = bgImageView.getWidth() / 2;
                            height = bgImageView.getHeight() / 2;
                        }
                        // The sample size comes from the source bounds and the target size, and it
                        // is used in the second, full decode.
                        options.inSampleSize = BitmapSampler.calculateInSampleSize(options.outWidth, options.outHeight, width, height);
                        options.inJustDecodeBounds = false;
                        Bitmap decoded = BitmapFactory.decodeStream(input[1], null, options);
                        AppLog2.log(TAG, "decoded", decoded, options.outWidth, options.outHeight);
                        // Stored under the same URI string that the cache lookup above uses.
                        ImageLoaderProvider.get(AppContextProvider.get()).putBitmap(uri.toString(), decoded);

                        // Both split streams are closed before success is reported.
                        for (InputStream anInput : input) {
                            if (anInput != null) {
                                anInput.close();
                            }
                        }
                        callback.onLoadSuccess();
                    }
                }

                @Override
                public void onFail(int responseCode, InputStream errorBody) throws IOException {
                    AppLog2.logError(TAG, "onFail", responseCode);
                    // Any HTTP failure goes to the same onLoadFail path, which either asks the
                    // model to retry or shows the empty state.
                    callback.onLoadFail();
                }
            });
        }
    }

    /**
     * Tags the view with its event name, such as "7_50" for the previous arrow on card 7.
     */
    private void setEventName(View v, int index) {
        v.setTag(R.id.tag_id_event_name,
                String.format(Locale.US, eventNameFormat, index));
    }
}
