/*
 * Shows the model's current notice on the card, rotates notices automatically and routes clicks to
 * the model. onBindData copies the model's current notice into currentNotice. onBindView hides the
 * card when there is none. Otherwise it binds at once with a default background, or first
 * downloads the notice's image with up to three attempts. A handler on the main looper runs
 * flipToNext every 5 seconds, and flipToNext reposts itself. A visibility state of 3 or an
 * activity pause removes the post; other visibility states start it. Close, previous, next and
 * body clicks go to the model, and the two navigation clicks restart the 5-second delay.
 */
package com.samsung.android.app.spage.card.promotion.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.promotion.model.PromotionCardModel;
import com.samsung.android.app.spage.card.promotion.model.PromotionContents;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.common.widget.SafeClickListener;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.ActivityEventManager.LifecycleListener;

public class PromotionCardPresenter extends CardPresenter {
    private final PromotionCardModel model;
    /**
     * One shared instance, so removeCallbacks can find whatever copy is queued.
     */
    private final Runnable timerRunnable;
    /**
     * Tied to the main looper, so flips run on the UI thread.
     */
    private final Handler timerHandler = new Handler(ThreadUtils.getMainLooper());

    private ImageView backgroundView;
    private RelativeLayout blendEffectLayout;
    private RelativeLayout navigationLayout;
    private ImageView closeButton;
    private ImageView previousButton;
    private ImageView nextButton;

    private TextView titleView;
    private TextView descriptionView;
    private TextView dateView;
    /**
     * Counts default backgrounds applied, cycling through the drawables in
     * getDefaultBackgroundImageResId. initViews resets it to 0.
     */
    private int defaultImageIndex;
    /**
     * The notice last read from the model. Image callbacks compare its id to drop results for a
     * notice no longer shown.
     */
    private PromotionContents.Notice currentNotice;






    private PromotionCardPresenter(PromotionCardModel model, Context context) {
        super(model, context);

        AppLog2.debug("PromotionCardPresenter", "created()");

        this.model = model;
        this.timerRunnable = this::flipToNext;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_promotion_card;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();

        initViews();
        // Lets an activity pause stop the rotation timer.
        ActivityEventManager.getInstance().registerListener(visibilityListener);
    }

    private void initViews() {
        AppLog2.debug("PromotionCardPresenter", "initialize()");
        defaultImageIndex = 0;
        currentNotice = null;

        // One listener serves the card body and all three buttons, and onClick dispatches by view
        // identity.
        itemView.setOnClickListener(clickListener);
        itemView.setTag(R.id.tag_id_event_name, "4600_50");

        titleView = (TextView) itemView.findViewById(R.id.promotion_card_title);
        descriptionView = (TextView) itemView.findViewById(R.id.promotion_card_description);
        dateView = (TextView) itemView.findViewById(R.id.promotion_card_date);
        backgroundView = (ImageView) itemView.findViewById(R.id.promotion_card_background);
        blendEffectLayout = (RelativeLayout) itemView.findViewById(R.id.promotion_card_bg_blend_effect);
        closeButton = (ImageView) itemView.findViewById(R.id.promotion_card_close_button);
        closeButton.setTag(R.id.tag_id_event_name, "4600_01");
        closeButton.setOnClickListener(clickListener);
        closeButton.semSetHoverPopupType(1);
        navigationLayout = (RelativeLayout) itemView.findViewById(R.id.promotion_card_navigation_button_layout);
        previousButton = (ImageView) itemView.findViewById(R.id.promotion_card_previous_button);
        previousButton.setOnClickListener(clickListener);
        previousButton.semSetHoverPopupType(1);
        nextButton = (ImageView) itemView.findViewById(R.id.promotion_card_next_button);
        nextButton.setOnClickListener(clickListener);
        nextButton.semSetHoverPopupType(1);
    }

    @Override
    public void onBindData() {
        bindData3();
    }

    @Override
    public void onBindView() {
        if (currentNotice == null) {
            model.hideCard();
        }


        else if (!TextUtils.isEmpty(currentNotice.imgUrl)) {
            loadBackgroundImage(currentNotice, 0);
        }


        else {
            bindView4(currentNotice, true);
        }
    }

    private void bindData3() {
        AppLog2.debug("PromotionCardPresenter", "bindData()");

        currentNotice = model.getPromotionData();
    }

    private void bindView4(PromotionContents.Notice notice, boolean isDefaultImage) {
        AppLog2.debug("PromotionCardPresenter", "bindView()");
        PromotionContents.Notice bindingItem;
        try {
            // Binding works on a copy of the notice.
            bindingItem = (PromotionContents.Notice) notice.clone();
        } catch (CloneNotSupportedException e) {
            AppLog2.error("PromotionCardPresenter", e, "fail to clone notice");
            return;
        }
        if (bindingItem == null) {
            return;
        }

        // Navigation is hidden only for exactly one notice and shown for any other count.
        if (model.getNoticeCount() == 1) {
            ViewUtils.setVisibility(navigationLayout, View.GONE);
        }

        else {
            ViewUtils.setVisibility(navigationLayout, View.VISIBLE);
        }




        itemView.setTag(R.id.tag_id_event_detail, bindingItem.id);

        titleView.setText(bindingItem.title);
        // Without a date the description gets three lines and the date is cleared. With a date it
        // gets two lines.
        if (TextUtils.isEmpty(bindingItem.dateString)) {
            descriptionView.setMaxLines(3);
            dateView.setText("");
        } else {
            descriptionView.setMaxLines(2);
            dateView.setText(bindingItem.dateString);
        }
        descriptionView.setText(bindingItem.description);

        if (isDefaultImage) {
            // The post-increment moves each default bind to the next drawable. For example, the
            // first and the sixth default binds both get the a02 drawable.
            backgroundView.setImageResource(getDefaultBackgroundImageResId(defaultImageIndex++));
        }

        // The blend layer shows only over a downloaded image that has some text on it.
        if(isDefaultImage ||
                (TextUtils.isEmpty(bindingItem.title) && TextUtils.isEmpty(bindingItem.description)
                        && TextUtils.isEmpty(bindingItem.dateString))) {
            AppLog2.debug("PromotionCardPresenter", "using default image or no text to show, then do not apply alpha blending");
            ViewUtils.setVisibility(blendEffectLayout, View.GONE);
        } else {

            ViewUtils.setVisibility(blendEffectLayout, View.VISIBLE);
        }
    }

    @Override
    public void onCardVisibleStateChange(int newState, int oldState) {
        super.onCardVisibleStateChange(newState, oldState);

        AppLog2.debug("PromotionCardPresenter", "onCardVisibleStateChange", newState);
        // State 3 stops rotation. Any other state starts it, which does nothing while a post is
        // already queued.
        if (newState == 3) {
            stopTimer3();
        }

        else {
            startTimer3();
        }
    }

    private final LifecycleListener visibilityListener = new LifecycleListener() {
        @Override
        public void onPause() {
            stopTimer3();
        }
    };


    private final View.OnClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(View view) {
            super.onClick(view);
            if (view == closeButton) {
                AppLog2.debug("PromotionCardPresenter", "onClick : close button");
                model.closePromotionCard();
            } else if (view == previousButton) {
                // The timer restarts before moving, so the next automatic flip comes a full 5
                // seconds after the click.
                resetTimer();
                model.moveToPreviousPromotion();
            } else if (view == nextButton) {
                resetTimer();
                model.moveToNextPromotion();
            } else {
                // Any view other than the three buttons is the card body, which launches the
                // notice's target.
                model.launchUrl(itemView.getContext());
            }
        }
    };

    private synchronized void startTimer3() {
        AppLog2.debug("PromotionCardPresenter", "startTimer()");
        // A runnable posted to a Handler is queued as a message whose what value is 0, so this
        // avoids queuing a second flip.
        if (timerHandler.hasMessages(0)) {
            AppLog2.debug("PromotionCardPresenter", "startTimer : runnable already queued");
        }

        else {
            AppLog2.debug("PromotionCardPresenter", "startTimer : post new runnable");
            timerHandler.postDelayed(timerRunnable, 5000L);
        }
    }

    private synchronized void stopTimer3() {
        AppLog2.debug("PromotionCardPresenter", "stopTimer()");

        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Removes the pending flip and posts a new one, restarting the 5-second delay.
     */
    private void resetTimer() {
        stopTimer3();
        startTimer3();
    }

    /**
     * Advances and reposts itself, so rotation continues every 5 seconds until stopTimer3 removes
     * it. With one notice the move does nothing, but the repost still happens.
     */
    final void flipToNext() {
        AppLog2.debug("PromotionCardPresenter", "flipToNext()");
        model.moveToNextPromotion();

        timerHandler.postDelayed(timerRunnable, 5000L);
    }





    private void loadBackgroundImage(PromotionContents.Notice notice, final int retryCount) {
        // Requests for a notice that is no longer current are dropped, judged by id.
        if (currentNotice == null || notice == null || !(currentNotice.id.equals(notice.id))) {
            AppLog2.debug("PromotionCardPresenter", "setBackgroundImageFromUrl: invalid request");
            return;
        }

        AppLog2.debug("PromotionCardPresenter", "setBackgroundImageFromUrl", notice.id, retryCount);

        // The counter starts at 0, so attempts 0, 1 and 2 run and the fourth call binds with a
        // default background. For example, three errors in a row end in bindView4 with
        // isDefaultImage set.
        if (3 <= retryCount) {
            AppLog2.debug("PromotionCardPresenter", "setBackgroundImageFromUrl: max retry");
            bindView4(notice, true);
            return;
        }

        ImageLoader imageLoader = ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader();
        final PromotionContents.Notice finalNotice = notice;
        imageLoader.get(notice.imgUrl, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppLog2.debug("PromotionCardPresenter", "setBackgroundImageFromUrl: onErrorResponse", volleyError.getMessage());
                loadBackgroundImage(finalNotice, retryCount + 1);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                if (bitmap == null) {

                    // The loader can answer at once with a null bitmap before the real result
                    // arrives. Only a later null counts as a failed attempt.
                    if (!isImmediate) {
                        AppLog2.debug("PromotionCardPresenter", "setBackgroundImageFromUrl: onResponse null");
                        loadBackgroundImage(finalNotice, retryCount + 1);
                    }
                } else {
                    AppLog2.debug("PromotionCardPresenter", "setBackgroundImageFromUrl: onResponse", response.getRequestUrl());
                    // Checked again because the shown notice may have changed while the download
                    // ran.
                    if (currentNotice == null || finalNotice == null || !(currentNotice.id.equals(finalNotice.id))) {
                        AppLog2.debug("PromotionCardPresenter", "setBackgroundImageFromUrl: invalid request");
                    }

                    else {
                        backgroundView.setImageBitmap(bitmap);
                        // Bound with isDefaultImage false, so the downloaded bitmap stays in place
                        // and the blend layer may show.
                        bindView4(finalNotice, false);
                    }
                }
            }
        });
    }

    private int getDefaultBackgroundImageResId(int defaultImageIndex) {
        AppLog2.debug("PromotionCardPresenter", "getDefaultBackgroundImageResId : ", defaultImageIndex);
        final int[] BACKGROUND_IMAGE_RESIDS = {
                R.drawable.promotion_card_bg_a02,
                R.drawable.promotion_card_bg_b02,
                R.drawable.promotion_card_bg_c02,
                R.drawable.promotion_card_bg_d02,
                R.drawable.promotion_card_bg_e02};

        // The modulo wraps any count onto the five drawables. For example, index 7 gives 7 % 5 =
        // 2, the c02 background.
        return BACKGROUND_IMAGE_RESIDS[defaultImageIndex % BACKGROUND_IMAGE_RESIDS.length];
    }
}
