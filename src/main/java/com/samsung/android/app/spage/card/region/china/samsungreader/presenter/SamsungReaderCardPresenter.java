/*
 * Renders the reader card's three book slots and its view-more button from the model's ReaderData,
 * and turns taps into ACTION_VIEW intents. onCreateView registers the presenter as the model's
 * data-load listener and binds the views once. After that, both onBindDataOnMainThread and
 * onDataLoaded funnel into bindView, which posts bindData onto the item view's message queue.
 * bindData shows one slot per loaded book and stores each book's protocol string as the image
 * view's plain tag, which the click listener later parses as the URI to open. Resuming the view
 * asks the model to reload.
 */
package com.samsung.android.app.spage.card.region.china.samsungreader.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.card.region.china.samsungreader.model.SamsungReaderCardModel;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.common.view.SafeClickListener;

import java.util.Locale;

public class SamsungReaderCardPresenter extends CardPresenter implements SamsungReaderCardModel.DataLoadListener {
    private final SamsungReaderCardModel model;
    /**
     * Three slots per array, indexed like the arrays in ReaderData and filled once in bindViews.
     */
    private final TextView[] titleViews = new TextView[3];
    private final NetworkImageView[] imageViews = new NetworkImageView[3];
    private final ViewGroup[] contentViews = new ViewGroup[3];

    private CtaSimpleButton viewMoreButton;
    /**
     * One listener shared by the button and the three images, which it tells apart by object
     * identity.
     */
    private final SafeClickListener bookClickListener = new SafeClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);

            if (v == viewMoreButton) {
                Intent intent = new Intent();

                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Opens the model's moreUrl from the last successful parse, starting a fresh task
                // because of the two flags.
                intent.setData(Uri.parse(model.getBookData().moreUrl));

                launchActivity(itemView.getContext(), intent);
            } else if (v == imageViews[0] || v == imageViews[1] || v == imageViews[2]) {
                // Reads the plain tag set in bindData, not the keyed event-name tag set in
                // bindViews; it holds the book's protocol string.
                String tag = (String) (v.getTag());
                AppLog.debug("SamsungReaderCardPresenter", "tag: " + tag);
                Uri openUrl = Uri.parse(tag);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setData(openUrl);
                launchActivity(itemView.getContext(), intent);
            }
        }
    };

    private SamsungReaderCardPresenter(SamsungReaderCardModel model, Context context) {
        super(model, context);
        this.model = model;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_samsung_reader_card;
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        // Registered before any data arrives so the model's success callback can trigger a rebind;
        // the model keeps only a weak reference to this presenter.
        this.model.setDataLoadListener(this);
        bindViews();
    }

    private void bindViews() {
        AppLog.debug("SamsungReaderCardPresenter", "initialize");

        bindCardTitle();
        // controls
        String imageOneTag = String.format(Locale.US, "%d_50", this.model.getCardId());
        String imageTwoTag = String.format(Locale.US, "%d_51", this.model.getCardId());
        String imageThreeTag = String.format(Locale.US, "%d_52", this.model.getCardId());
        // Each slot's image and title are looked up inside that slot's own container view.
        contentViews[0] = (ViewGroup) itemView
                .findViewById(R.id.book_one_content_view);
        imageViews[0] = (NetworkImageView) contentViews[0]
                .findViewById(R.id.book_one_image);
        titleViews[0] = (TextView) contentViews[0]
                .findViewById(R.id.book_one_title);
        imageViews[0].setTag(R.id.tag_id_event_name, imageOneTag);
        imageViews[0].setOnClickListener(bookClickListener);

        contentViews[1] = (ViewGroup) itemView
                .findViewById(R.id.book_two_content_view);
        titleViews[1] = (TextView) contentViews[1]
                .findViewById(R.id.book_two_title);
        imageViews[1] = (NetworkImageView) contentViews[1]
                .findViewById(R.id.book_two_image);
        imageViews[1].setTag(R.id.tag_id_event_name, imageTwoTag);
        imageViews[1].setOnClickListener(bookClickListener);

        contentViews[2] = (ViewGroup) itemView
                .findViewById(R.id.book_three_content_view);
        titleViews[2] = (TextView) contentViews[2]
                .findViewById(R.id.book_three_title);
        imageViews[2] = (NetworkImageView) contentViews[2]
                .findViewById(R.id.book_three_image);
        imageViews[2].setTag(R.id.tag_id_event_name, imageThreeTag);
        imageViews[2].setOnClickListener(bookClickListener);

        viewMoreButton = (CtaSimpleButton) itemView
                .findViewById(R.id.button_text_icon_view_more);
        viewMoreButton.setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d_90", this.model.getCardId()));
        viewMoreButton.setOnClickListener(bookClickListener);
        // The footer is shown here; onVisibilityChanged later toggles it along with the rest of
        // the card.
        getFooterView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewMoreClick() {
        // Same target as the button branch in bookClickListener, but here no task flags are added.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(model.getBookData().moreUrl));
        launchActivity(itemView.getContext(), intent);
    }

    @Override
    protected void onBindDataOnMainThread() {
        AppLog.debug("SamsungReaderCardPresenter", "onBindDataOnMainThread");
        bindView();
    }

    @Override
    public void onVisibilityChanged(boolean hidden) {
        super.onVisibilityChanged(hidden);
        // Hiding collapses the body, footer and divider and passes the string hidden to the
        // header; showing restores all three and sets the header to match parent.
        final View cardItemView = itemView.findViewById(R.id.samsungreader_parent_view);
        if (hidden) {
            ViewUtils.setVisibility(cardItemView, View.GONE);
            ViewUtils.setVisibility(getFooterView(), View.GONE);
            ViewUtils.setVisibility(dividerView, View.GONE);
            cardHeader.setHeight("hidden");
        } else {
            ViewUtils.setVisibility(cardItemView, View.VISIBLE);
            ViewUtils.setVisibility(getFooterView(), View.VISIBLE);
            ViewUtils.setVisibility(dividerView, View.VISIBLE);
            cardHeader.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        // Every resume starts a fetch; a successful fetch comes back through onDataLoaded.
        this.model.reloadData();
    }

    private void bindView() {
        AppLog.debug("SamsungReaderCardPresenter", "bindView");
        // View.post defers bindData to the view's UI thread queue, whichever thread called
        // bindView.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                bindData();
            }
        });
    }

    private void bindData() {
        AppLog.debug("SamsungReaderCardPresenter", "bindData");
        final SamsungReaderCardModel.ReaderData data = model.getBookData();

        // With no books, nothing changes: the slots keep what they showed before and
        // setContentEmpty is not called.
        if (data.bookCount <= 0) {
            return;
        }

        // Example: a bookCount of 2 shows slots 0 and 1 and hides slot 2.
        final int count = Math.min(data.bookCount, 3);
        for (int i = 0; i < 3; i++) {
            if (i >= count) {
                contentViews[i].setVisibility(View.GONE);
                continue;
            }
            contentViews[i].setVisibility(View.VISIBLE);
            AppLog.debug("SamsungReaderCardPresenter", "binData data"
                    + data.bookNames[i]);
            titleViews[i].setText(data.bookNames[i]);
            // Images load through the ImageLoader taken from the shared provider for this context.
            imageViews[i].setImageUrl(data.picUrls[i], ImageLoaderProvider.getInstance(itemView.getContext())
                    .getImageLoader());
            // Replaces the plain tag with the protocol string that a tap opens; the keyed
            // event-name tag is kept.
            imageViews[i].setTag(data.protocols[i]);
        }
        // Marks the card as having content only after at least one slot has been bound.
        setContentEmpty(false);
    }

    private void bindCardTitle() {
        Context context = itemView.getContext();
        cardHeader.setCardTitle(context.getString(R.string.card_name_samsungreader));
    }

    @Override
    public void onDataLoaded() {
        AppLog.debug("SamsungReaderCardPresenter", "onDataLoad");
        // Called by the model after it has parsed a successful response.
        bindView();
    }

}
