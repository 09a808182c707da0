/*
 * Shows a search card with a search box and six keyword rows, and opens the Baidu app when one is
 * tapped. onInitialize registers the presenter as the model's listener and then wires the views.
 * Data arrives through onBindDataOnMainThread or the model's onDataLoaded callback, and both post
 * bindData to the UI thread, where the model's keyword array fills the row titles and is kept in
 * searchItems. The shared click listener later reads searchItems by row index, so a row tap can
 * only open a query after a bind has stored keywords.
 */
package com.samsung.android.app.spage.card.region.china.baidusearch.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.region.china.baidusearch.data.SearchCardData;
import com.samsung.android.app.spage.card.region.china.baidusearch.model.BaiduSearchCardModel;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.common.listener.SafeClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Locale;

public class BaiduSearchCardPresenter extends CardPresenter
        implements BaiduSearchCardModel.BaiduSearchCardListener {
    private static final String TAG = "BaiduSearchCardPresenter";

    private final BaiduSearchCardModel model;

    /**
     * Row count shared by both arrays and by the six row ids looked up in initViews; titleViews[i]
     * is the title view inside searchItemViews[i].
     */
    private static final int MAX_BAIDU_SEARCH_KEYWORDS_NUM = 6;
    private final TextView[] titleViews = new TextView[MAX_BAIDU_SEARCH_KEYWORDS_NUM];
    private final ViewGroup[] searchItemViews = new ViewGroup[MAX_BAIDU_SEARCH_KEYWORDS_NUM];

    private LinearLayout searchLayout;
    /**
     * Last keyword array taken from the model, null until a bind finds a result; its index matches
     * the row index.
     */
    private SearchCardData.BaiduSearchKeyword[] searchItems;

    private BaiduSearchCardPresenter(BaiduSearchCardModel model, Context context) {
        super(model, context);
        this.model = model;
    }

    @Override
    public int getLayoutId() {
        return R.layout.baidu_search_card;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Makes this presenter the receiver of the model's onDataLoaded callback.
        model.setListener((BaiduSearchCardModel.BaiduSearchCardListener) this);
        initViews();
    }

    /**
     * One listener serves the search box and all six rows, telling them apart by reference
     * identity; a tap on any other view does nothing beyond the base onClick.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(View view) {
            super.onClick(view);

            if (view == searchLayout) {
                openBaiduSearchApp();
            } else if (view == searchItemViews[0] || view == searchItemViews[1]
                    || view == searchItemViews[2] || view == searchItemViews[3]
                    || view == searchItemViews[4] || view == searchItemViews[5]) {
                // Maps the tapped row back to its index, e.g. the fourth row, searchItemViews[3],
                // gives 3, which then indexes searchItems.
                int selectedIndex = 0;

                if (view == searchItemViews[0]) {
                    selectedIndex = 0;
                } else if (view == searchItemViews[1]) {
                    selectedIndex = 1;
                } else if (view == searchItemViews[2]) {
                    selectedIndex = 2;
                } else if (view == searchItemViews[3]) {
                    selectedIndex = 3;
                } else if (view == searchItemViews[4]) {
                    selectedIndex = 4;
                } else if (view == searchItemViews[5]) {
                    selectedIndex = 5;
                }

                AppLog2.debug(TAG, "mOnClickListenerWithSamsungAnalytics " + selectedIndex);

                // Nothing opens before a bind has stored keywords, or when that row's keyword is
                // null.
                if (searchItems != null && searchItems[selectedIndex] != null) {
                    String str_selectedIndex = searchItems[selectedIndex].getText();
                    AppLog2.debug(TAG, "mOnClickListenerWithSamsungAnalytics " + str_selectedIndex);
                    openSearchQuery(str_selectedIndex);
                }

            }
        }
    };

    private void initViews() {
        AppLog2.debug(TAG, "initialize");

        bindTitle();

        // The search box gets an event-name tag built from the card id, e.g. card id 7 gives
        // "7_90".
        searchLayout = itemView.findViewById(R.id.baidu_search);
        searchLayout.setOnClickListener(clickListener);
        String searchId = String.format(Locale.US, "%d_90", model.getCardId());
        searchLayout.setTag(R.id.tag_id_event_name, searchId);

        searchItemViews[0] = itemView.findViewById(R.id.baidu_search_1);
        searchItemViews[1] = itemView.findViewById(R.id.baidu_search_2);
        searchItemViews[2] = itemView.findViewById(R.id.baidu_search_3);
        searchItemViews[3] = itemView.findViewById(R.id.baidu_search_4);
        searchItemViews[4] = itemView.findViewById(R.id.baidu_search_5);
        searchItemViews[5] = itemView.findViewById(R.id.baidu_search_6);

        // All six rows share one tag, e.g. "7_50" for card id 7, so the tag alone does not tell
        // rows apart.
        String searchItemId = String.format(Locale.US, "%d_50", model.getCardId());
        // Each row layout must contain a view with id baidu_search_list_title; its TextView is
        // cached here for bindData.
        titleViews[0] = searchItemViews[0].findViewById(R.id.baidu_search_list_title);
        searchItemViews[0].setTag(R.id.tag_id_event_name, searchItemId);
        searchItemViews[0].setOnClickListener(clickListener);
        titleViews[1] = searchItemViews[1].findViewById(R.id.baidu_search_list_title);
        searchItemViews[1].setTag(R.id.tag_id_event_name, searchItemId);
        searchItemViews[1].setOnClickListener(clickListener);
        titleViews[2] = searchItemViews[2].findViewById(R.id.baidu_search_list_title);
        searchItemViews[2].setTag(R.id.tag_id_event_name, searchItemId);
        searchItemViews[2].setOnClickListener(clickListener);
        titleViews[3] = searchItemViews[3].findViewById(R.id.baidu_search_list_title);
        searchItemViews[3].setTag(R.id.tag_id_event_name, searchItemId);
        searchItemViews[3].setOnClickListener(clickListener);
        titleViews[4] = searchItemViews[4].findViewById(R.id.baidu_search_list_title);
        searchItemViews[4].setTag(R.id.tag_id_event_name, searchItemId);
        searchItemViews[4].setOnClickListener(clickListener);
        titleViews[5] = searchItemViews[5].findViewById(R.id.baidu_search_list_title);
        searchItemViews[5].setTag(R.id.tag_id_event_name, searchItemId);
        searchItemViews[5].setOnClickListener(clickListener);

        getContentView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * Turns a keyword into a Baidu app search: the query is URL-encoded as UTF-8, so a space
     * becomes "+", then spliced into a fixed baiduboxapp URI that Intent.parseUri reads with
     * URI_INTENT_SCHEME.
     */
    private void openSearchQuery(String searchQuery) {
        try {
            Intent intent = Intent.parseUri(
                    "baiduboxapp://utils?action=invokeCommand&minver=7.4&command=%7b%22mode%22%3a%222%22%2c%22url%22%3a%22search%3a%2f%2f"
                            + URLEncoder.encode(searchQuery, "utf-8")
                            + "%22%2c%22min_v%22%3a%2216789248%22%7d&needlog=1&logargs=%7b%22source%22%3a%221020336m%22%2c%22from%22%3a%22openbox%22%2c%22page%22%3a%22result%22%2c%22type%22%3a%22%22%2c%22value%22%3a%22samsung%22%2c%22channel%22%3a%221020336n%22%7d",
                    Intent.URI_INTENT_SCHEME);
            // Android requires NEW_TASK when an activity is started from a context that is not
            // itself an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(itemView.getContext(), intent);
        } catch (UnsupportedEncodingException e) {
            AppLog2.error(TAG, e, "openBaiduSearch UnsupportedEncodingException");
        } catch (URISyntaxException e) {
            AppLog2.error(TAG, e, "openBaiduSearch URISyntaxException");
        }
    }

    /**
     * Target of the search box tap: opens the Baidu app's search page from a fixed URI with no
     * query, and a malformed URI is only logged.
     */
    private void openBaiduSearchApp() {
        try {
            Intent intent = Intent.parseUri(
                    "baiduboxapp://utils?action=invokeCommand&minver=7.4&command=%7b%22mode%22%3a%220%22%2c%22intent%22%3a%22intent%3a%23Intent%3baction%3dcom.baidu.searchbox.action.BAIDU_SEARCH%3bend%22%2c%22minv%22%3a%220%22%7d&needlog=1&logargs=%7b%22source%22%3a%221020336m%22%2c%22from%22%3a%22openbox%22%2c%22page%22%3a%22search%22%2c%22type%22%3a%22%22%2c%22value%22%3a%22samsung%22%2c%22channel%22%3a%221020336n%22%7d",
                    Intent.URI_INTENT_SCHEME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(itemView.getContext(), intent);
        } catch (URISyntaxException e) {
            AppLog2.error(TAG, e, "openBaiduSearch");
        }
    }


    private void openBaiduHome() {
        try {
            Intent intent = Intent.parseUri(
                    "baiduboxapp://utils?action=invokeCommand&minver=7.4&command=%7b%22mode%22%3a%220%22%2c%22intent%22%3a%22intent%3a%23Intent%3baction%3dcom.baidu.searchbox.action.HOME%3bcategory%3dandroid.intent.category.DEFAULT%3bend%22%2c%22min_v%22%3a%220%22%7d&needlog=1&logargs=%7b%22source%22%3a%221020336m%22%2c%22from%22%3a%22openbox%22%2c%22page%22%3a%22main%22%2c%22type%22%3a%22%22%2c%22value%22%3a%22samsung%22%2c%22channel%22%3a%221020336n%22%7d",
                    Intent.URI_INTENT_SCHEME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(itemView.getContext(), intent);
        } catch (URISyntaxException e) {
            AppLog2.error(TAG, e, "goToBaiduSearch");
        }
    }

    @Override
    protected void onBindDataOnMainThread() {
        AppLog2.debug(TAG, "onBindDataOnMainThread");
        // Runs through loadData like the model callback, so both paths bind in the same way.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean isScheduledHidden) {
        super.onHiddenChanged(isScheduledHidden);
        // Hiding collapses the suggested wrapper, content and footer and sets the frame height to
        // "hidden"; showing makes them visible again with a MATCH_PARENT height.
        final View suggestedWraper = itemView.findViewById(
                R.id.baidu_search_suggested_child_layout);
        if (isScheduledHidden) {
            ViewUtils.setVisibility(suggestedWraper, View.GONE);
            ViewUtils.setVisibility(getContentView(), View.GONE);
            ViewUtils.setVisibility(footerView, View.GONE);
            cardFrame.setHeight("hidden");
        } else {
            ViewUtils.setVisibility(suggestedWraper, View.VISIBLE);
            ViewUtils.setVisibility(getContentView(), View.VISIBLE);
            ViewUtils.setVisibility(footerView, View.VISIBLE);
            cardFrame.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.fetchData();
    }

    private void loadData() {
        // bindData touches views, so both callers post it to the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindData();
            }
        });
    }

    /**
     * Copies each non-null keyword into the row with the same index and puts the keyword object in
     * that title's tag. For example, keywords [a, null, c] set titles 0 and 2 and leave row 1
     * showing its earlier text. A result whose keyword array is null sets searchItems to null, so
     * row taps open nothing. showLoading(false) runs even when the model has no result.
     */
    private void bindData() {
        AppLog2.debug(TAG, "binData");

        SearchCardData.BaiduSearchResult searchResult = model.getResult();

        if (null != searchResult) {
            searchItems = searchResult.getKeywords();

            if (null != searchItems) {
                for (int i = 0; i < searchItems.length; i++) {
                    if (null != searchItems[i]) {
                        titleViews[i].setText(searchItems[i].getText());
                        titleViews[i].setTag(searchItems[i]);
                    }
                }
            }
        }

        showLoading(false);
    }

    /**
     * Sets the frame title from a string resource; initViews calls it before any view lookup.
     */
    private void bindTitle() {
        Context context = itemView.getContext();
        cardFrame.setCardTitle(context.getString(R.string.card_name_baidu_search));
    }

    @Override
    public void onDataLoaded() {
        AppLog2.debug(TAG, "onDataLoad");
        // Model callback for new data; it rebinds through the same UI-thread path.
        loadData();
    }
}
