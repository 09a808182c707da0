/*
 * Drives a card that lists up to three nearby shops from MeituanCardModel and opens the matching
 * shop when a row is tapped. initViews binds the row views and registers the presenter as the
 * model's listener. Both onShow and onDataUpdated go through loadData, which on the main thread
 * first picks a layout from the model's card count (updateDataState) and then fills the visible
 * rows (bindData). Taps go to openShop, which uses the Meituan app's deep links when that package
 * is installed and otherwise falls back to intents for the Galaxy service app. If neither package
 * is installed, a tap does nothing.
 */
package com.samsung.android.app.spage.card.region.china.meituan.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.region.china.meituan.model.MeituanCardModel;
import com.samsung.android.app.spage.cardfw.cpi.f.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.k.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.k.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.common.a.SafeClickListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The Presenter class of the Meituan Card.
 */
public final class MeituanCardPresenter extends CardPresenter implements MeituanCardModel.Listener {
    private static final String TAG = "MeituanCard.Presenter";
    /**
     * Suffixes joined to the model's event id in initViews, giving tags such as "7_50" for an
     * event id of 7.
     */
    private static final String EVENT_ID_MAIN_CONTENT_CLICK = "50";
    private static final String EVENT_ID_MORE_CONTENT_CLICK = "90";

    private static final String MEITUAN_APP = "com.sankuai.meituan";
    private static final String GALAXY_SERVICE_APP = "com.samsung.android.app.sreminder";
    private static final String GALAXY_SERVICE_ACTION_LAUNCH = "com.samsung.android.lifeservice.action.LAUNCH";


    private TextView updateTimeView;
    private ViewGroup contentView;
    private ViewGroup noContentView;
    private ViewGroup viewMoreContent;
    private TextView noContentUpdateTimeView;

    /**
     * Row slots: index 0 is the main row and indexes 1 and 2 are the two sub rows, matching the
     * positions passed to openShop and the data array indexes used in bindData.
     */
    private final ViewGroup[] shopItemViews = new ViewGroup[3];
    private final AnimatedImageView[] shopPreviewImages = new AnimatedImageView[3];
    private final TextView[] shopNameViews = new TextView[3];
    private final TextView[] shopKindViews = new TextView[3];
    private final TextView[] shopScoreViews = new TextView[3];
    private final TextView[] shopDistanceViews = new TextView[3];

    private final MeituanCardModel model;

    /**
     * Maps each clickable view id to a row position, with the view-more strip using the same path
     * as onMoreClicked. Ids not listed fall through and nothing opens.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            AppLog2.d(TAG, "id = " + v.getId());
            switch (v.getId()) {
                case R.id.meituan_main_view:
                    openShop(false, 0);
                    break;
                case R.id.meituan_sub_list1:
                    openShop(false, 1);
                    break;
                case R.id.meituan_sub_list2:
                    openShop(false, 2);
                    break;
                case R.id.view_more_content:
                    openShop(true, 0);
                    break;
                default:
                    break;
            }
        }
    };
    // -2 means no data state has been shown yet
    private int dataState = -2;
    /**
     * Set in onDataUpdated and read by bindData to pick the card's visibility before the rows are
     * filled.
     */
    private boolean needsRefresh = false;


    private MeituanCardPresenter(MeituanCardModel model, Context context) {
        super(model, context);
        this.model = model;
        AppLog2.d(TAG, "Presenter Created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_meituan_card;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        initViews();
    }

    @Override
    protected void onShow() {
        // Runs on every show, so the layout and texts are refreshed from the model each time the
        // card appears, not only when data changes.
        loadData();
    }

    /**
     * Posting to the main looper keeps view changes on the UI thread when the model calls back
     * from another thread. The layout is chosen before binding, so rows that the count hides are
     * not shown while their text is set.
     */
    private void loadData() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                updateDataState(MeituanCardModel.sCardCount);
                bindData();
            }
        });
    }

    private void bindData() {
        MeituanCardModel.PoiData data = model.getData();
        // Caps the row count at the three slots, so a larger count still binds only three rows. A
        // count of zero or below skips the loop, leaving the no-content layout from
        // updateDataState.
        final int listCount = Math.min(MeituanCardModel.sCardCount, 3);

        if (!needsRefresh) {
            setHidden(false);
        } else {
            setHidden(true);
        }
        // The header shows the time since the model's last update, formatted by formatElapsedTime.
        updateTimeView.setText(itemView.getResources().getString(R.string.meituan_default_update_time,
                formatElapsedTime(System.currentTimeMillis() - model.getLastUpdateTime())));

        // Each index reads the same position from every data array, so those arrays must hold at
        // least listCount entries.
        for (int i = 0; i < listCount; i++) {

            final String currentScore = String.valueOf(data.scores[i]);
            shopScoreViews[i].setText(currentScore);

            shopNameViews[i].setText(data.titles[i]);
            shopKindViews[i].setText(data.categories[i]);

            // A null distance is shown as 0. Text that is not a number makes Float.parseFloat
            // throw NumberFormatException.
            float distance2shop = 0;
            if (data.distances[i] != null) {
                distance2shop = Float.parseFloat(data.distances[i]);
            }
            // The pattern keeps one decimal place and at least one integer digit, so 3.456 becomes
            // "3.5" and 0 becomes "0.0", giving text such as "3.5km " followed by the city.
            DecimalFormat format = new DecimalFormat("##0.0");
            String distanceAndCity = format.format(distance2shop) + "km " + data.cities[i];
            shopDistanceViews[i].setText(distanceAndCity);
            // With a null image URL the slot keeps whatever image it had loaded before.
            if (data.images[i] != null) {
                shopPreviewImages[i].setImageUrl(data.images[i], ImageLoaderProvider
                        .get(itemView.getContext()).getImageLoader());
            }
        }
        setHidden(false);
    }

    private void initViews() {
        AppLog2.d(TAG, "Presenter init");
        model.setListener(this);
        // All three shop rows share this tag, so clicks are told apart only by view id in
        // clickListener.
        String eventId = String.format(Locale.US, "%d_" + EVENT_ID_MAIN_CONTENT_CLICK, model.getEventId());
        Context c = itemView.getContext();
        headerView.setCardTitle(c.getString(R.string.card_name_meituan));
        shopItemViews[0] = (ViewGroup) itemView.findViewById(R.id.meituan_main_view);
        shopItemViews[0].setTag(R.id.tag_id_event_name, eventId);
        shopItemViews[0].setOnClickListener(clickListener);
        shopItemViews[1] = (ViewGroup) itemView.findViewById(R.id.meituan_sub_list1);
        shopItemViews[1].setTag(R.id.tag_id_event_name, eventId);
        shopItemViews[1].setOnClickListener(clickListener);
        shopItemViews[2] = (ViewGroup) itemView.findViewById(R.id.meituan_sub_list2);
        shopItemViews[2].setTag(R.id.tag_id_event_name, eventId);
        shopItemViews[2].setOnClickListener(clickListener);
        contentView = (ViewGroup) itemView.findViewById(R.id.meituan_content_view);
        viewMoreContent = (ViewGroup) itemView.findViewById(R.id.view_more_content);
        viewMoreContent.setTag(R.id.tag_id_event_name,
                String.format(Locale.US, "%d_" + EVENT_ID_MORE_CONTENT_CLICK, model.getEventId()));
        viewMoreContent.setOnClickListener(clickListener);
        updateTimeView = (TextView) itemView.findViewById(R.id.meituan_update_time);
        noContentView = (ViewGroup) itemView.findViewById(R.id.meituan_no_content_view);
        noContentUpdateTimeView = (TextView) itemView.findViewById(R.id.meituan_no_content_update_time);

        // Rows 1 and 2 reuse the same child ids, and each lookup is scoped to its own row
        // ViewGroup, so the same id resolves to different views.
        shopPreviewImages[0] = (AnimatedImageView) shopItemViews[0].findViewById(R.id.shop_preview_image);
        shopPreviewImages[1] = (AnimatedImageView) shopItemViews[1].findViewById(R.id.sub_shop_preview);
        shopPreviewImages[2] = (AnimatedImageView) shopItemViews[2].findViewById(R.id.sub_shop_preview);
        shopNameViews[0] = (TextView) shopItemViews[0].findViewById(R.id.shop_name);
        shopNameViews[1] = (TextView) shopItemViews[1].findViewById(R.id.shop_name_sub);
        shopNameViews[2] = (TextView) shopItemViews[2].findViewById(R.id.shop_name_sub);
        shopKindViews[0] = (TextView) shopItemViews[0].findViewById(R.id.shop_kind);
        shopKindViews[1] = (TextView) shopItemViews[1].findViewById(R.id.shop_kind_sub);
        shopKindViews[2] = (TextView) shopItemViews[2].findViewById(R.id.shop_kind_sub);
        shopScoreViews[0] = (TextView) shopItemViews[0].findViewById(R.id.shop_score);
        shopScoreViews[1] = (TextView) shopItemViews[1].findViewById(R.id.sub_shop_score);
        shopScoreViews[2] = (TextView) shopItemViews[2].findViewById(R.id.sub_shop_score);
        shopDistanceViews[0] = (TextView) shopItemViews[0].findViewById(R.id.shop_distance_and_address);
        shopDistanceViews[1] = (TextView) shopItemViews[1].findViewById(R.id.shop_address_distance_sub);
        shopDistanceViews[2] = (TextView) shopItemViews[2].findViewById(R.id.shop_address_distance_sub);

        getBodyView().setVisibility(View.VISIBLE);
    }

    @Override
    public void setHidden(boolean hide) {
        super.setHidden(hide);
        View parentView = itemView.findViewById(R.id.meituan_parent_view);
        if (hide) {
            ViewUtils.setVisibility(parentView, View.GONE);
            ViewUtils.setVisibility(getBodyView(), View.GONE);
            ViewUtils.setVisibility(footerView, View.GONE);
            headerView.setHeight("hidden");
            headerView.setBackgroundStyle("white");
        } else {
            ViewUtils.setVisibility(parentView, View.VISIBLE);
            ViewUtils.setVisibility(getBodyView(), View.VISIBLE);
            ViewUtils.setVisibility(footerView, View.VISIBLE);
            headerView.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            headerView.setBackgroundStyle("contentbg");
        }
    }

    /**
     * Takes the model's card count. If it matches the last layout applied, only the header title
     * color is set again. Otherwise the layout is rebuilt: 0 or -1 shows the no-content view, 1 to
     * 3 show that many rows, and any other value shows all three rows plus the view-more strip and
     * the shadow image.
     */
    private void updateDataState(int dataList) {
        AppLog2.d(TAG, "DataList= " + dataList);
        if (dataState == dataList) {
            // Empty states use the title color meant for a white background, since the content
            // background is not shown then.
            if (dataList == 0 || dataList == -1) {
                headerView.setTitleColor(R.color.card_title_font_color_white_bg);
            } else if (!isDefaultTitleColor()) {
                headerView.setTitleColor(R.color.card_title_font_color);
            }
        } else {
            // Recorded before the switch so that a later call with the same count takes the
            // cheaper title-color branch.
            dataState = dataList;
            ((ImageView) itemView.findViewById(R.id.meituan_image_shadow))
                    .setVisibility(View.GONE);
            switch (dataList) {
                case 0:
                case -1:
                    noContentView.setVisibility(View.VISIBLE);
                    headerView.setTitleColor(R.color.card_title_font_color_white_bg);
                    contentView.setVisibility(View.GONE);
                    updateTimeView.setVisibility(View.GONE);
                    viewMoreContent.setVisibility(View.GONE);
                    // The no-content timestamp is fixed to the "just now" text instead of the
                    // elapsed time used by bindData.
                    noContentUpdateTimeView.setText(itemView.getResources().getString(R.string.meituan_default_update_time,
                            itemView.getResources().getString(R.string.time_justnow)));
                    break;
                case 1:
                    if (!isDefaultTitleColor()) {
                        headerView.setTitleColor(R.color.card_title_font_color);
                    }
                    noContentView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    shopItemViews[0].setVisibility(View.VISIBLE);
                    shopItemViews[1].setVisibility(View.GONE);
                    shopItemViews[2].setVisibility(View.GONE);
                    updateTimeView.setVisibility(View.VISIBLE);
                    viewMoreContent.setVisibility(View.GONE);
                    break;
                case 2:
                    if (!isDefaultTitleColor()) {
                        headerView.setTitleColor(R.color.card_title_font_color);
                    }
                    noContentView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    shopItemViews[0].setVisibility(View.VISIBLE);
                    shopItemViews[1].setVisibility(View.VISIBLE);
                    shopItemViews[2].setVisibility(View.GONE);
                    updateTimeView.setVisibility(View.VISIBLE);
                    viewMoreContent.setVisibility(View.GONE);
                    break;
                case 3:
                    if (!isDefaultTitleColor()) {
                        headerView.setTitleColor(R.color.card_title_font_color);
                    }
                    noContentView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    shopItemViews[0].setVisibility(View.VISIBLE);
                    shopItemViews[1].setVisibility(View.VISIBLE);
                    shopItemViews[2].setVisibility(View.VISIBLE);
                    updateTimeView.setVisibility(View.VISIBLE);
                    viewMoreContent.setVisibility(View.GONE);
                    noContentView.setVisibility(View.GONE);
                    break;
                // Reached for counts above 3 and for negatives other than -1. This is the only
                // case that shows the view-more strip and the shadow image hidden at the start of
                // the rebuild.
                default:
                    if (!isDefaultTitleColor()) {
                        headerView.setTitleColor(R.color.card_title_font_color);
                    }
                    noContentView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    updateTimeView.setVisibility(View.VISIBLE);
                    shopItemViews[0].setVisibility(View.VISIBLE);
                    shopItemViews[1].setVisibility(View.VISIBLE);
                    shopItemViews[2].setVisibility(View.VISIBLE);
                    viewMoreContent.setVisibility(View.VISIBLE);
                    ((ImageView) itemView.findViewById(R.id.meituan_image_shadow))
                            .setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests a fresh location from the model each time the card resumes. openLifeService
        // reads this location when it builds the nearby launch intent.
        model.requestLocation();
    }

    /**
     * Elapsed times under a minute give "just now", under an hour give minutes, and under a day
     * give hours, adding minutes only when the minute part is non-zero. Longer spans show the last
     * update's date instead. For 5,400,000 ms, mins is 30 and hours is 1, giving the hour text
     * plus the minute text. For 7,200,000 ms, mins is 0, so only the two-hour text is used.
     */
    private String formatElapsedTime(long elapsedTime) {
        final int mins = (int) ((elapsedTime / (1000 * 60)) % 60);
        final int hours = (int) ((elapsedTime / (1000 * 60 * 60)) % 24);
        // Any locale whose string contains "zh_" gets the pattern with the 日 suffix. Other locales
        // get a dotted weekday and month pattern.
        SimpleDateFormat sd = Locale.getDefault().toString().contains("zh_")
                ? new SimpleDateFormat("EEE MMM d日", Locale.getDefault())
                : new SimpleDateFormat("EEE. MMM. dd", Locale.getDefault());
        Date date = new Date(model.getLastUpdateTime());
        // A negative value, meaning the last update time lies in the future, is below one minute
        // and so shows "just now".
        return elapsedTime < 60 * 1000
                ? itemView.getContext().getString(R.string.time_justnow)
                : elapsedTime < 60 * 60 * 1000
                ? itemView.getResources().getQuantityString(R.plurals.meituan_time_minute, mins, mins)
                : elapsedTime < 24 * 60 * 60 * 1000
                ? (mins == 0
                ? itemView.getResources().getQuantityString(R.plurals.meituan_time_hr_only, hours, hours)
                : itemView.getResources().getQuantityString(R.plurals.meituan_time_hr, hours, hours)
                + itemView.getResources().getQuantityString(R.plurals.meituan_time_minute, mins, mins))
                : sd.format(date);
    }

    /**
     * The Meituan app is checked first, so its deep links take priority over the Galaxy service
     * intents whenever both packages are installed.
     */
    private void openShop(boolean isViewMore, int position) {
        if (PackageUtils.isPackageInstalled(itemView.getContext().getPackageManager(), MEITUAN_APP)) {
            openUri(isViewMore, position);
        } else if (PackageUtils.isPackageInstalled(itemView.getContext().getPackageManager(), GALAXY_SERVICE_APP)) {
            openLifeService(isViewMore, position);
        }
    }

    private void openLifeService(boolean isViewMore, int position) {
        Intent intent = new Intent();
        if (isViewMore) {
            // The view-more path opens the nearby screen at the model's last location. When no
            // location is known it sends 0 for both latitude and longitude.
            intent.setAction("com.samsung.android.nearby.action.LAUNCH");
            intent.putExtra("nearby_start", "calendar");
            if (model.getLocation() != null) {
                intent.putExtra("latitude", model.getLocation().latitude);
                intent.putExtra("longitude", model.getLocation().longitude);
            } else {
                intent.putExtra("latitude", 0);
                intent.putExtra("longitude", 0);
            }
            startActivitySafely(itemView.getContext(), intent);
        } else {
            intent.setAction(GALAXY_SERVICE_ACTION_LAUNCH);
            intent.putExtra("id", "seb");
            intent.putExtra("cpname", "meituan");
            intent.putExtra("from", "minus");
            // The row's web URL is handed to the service app, so wapUrls must hold an entry at
            // this position.
            intent.putExtra("uri", model.getData().wapUrls[position]);
            startActivitySafely(itemView.getContext(), intent);
        }
    }

    /**
     * Builds a VIEW intent from the home deep link for view-more, or from the row's deep link
     * otherwise. When the needed link is null, uri stays null, nothing is started, and the
     * service-app path is not tried.
     */
    private void openUri(boolean isViewMore, int position) {
        Intent intent = new Intent();
        Uri uri = null;
        if (isViewMore && model.getData().homeDeepLink != null) {
            uri = Uri.parse(model.getData().homeDeepLink);
        } else if (!isViewMore && model.getData().deepLinkUrls[position] != null) {
            uri = Uri.parse(model.getData().deepLinkUrls[position]);
        }
        if (uri != null) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivitySafely(itemView.getContext(), intent);
        }
    }

    @Override
    public void onMoreClicked() {
        openShop(true, 0);
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDataUpdated(boolean needsRefresh) {
        AppLog2.d(TAG, "onDataUpdate");
        boolean isContentEmpty = TextUtils.isEmpty(shopNameViews[0].getText());
        this.needsRefresh = needsRefresh || isContentEmpty;
        loadData();
    }

}
