/*
 * Card model for one briefing category, whose id from 1301 to 1310 picks its title string, its
 * refresh interval and the item list it fills. onInitialize starts the shared BriefingDataManager,
 * adds this card as a listener and registers a BriefingSettingsSyncReceiver; onRelease removes
 * both. refresh either reschedules scoring or asks the manager for data. The manager answers
 * through onDataChanged, which replaces the matching list and updates the view, and through
 * onUpdateCategoryData, which picks between an empty view, clearing items and a retry schedule.
 */
package com.samsung.android.app.spage.card.briefing.model;

import android.content.IntentFilter;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.briefing.BriefingSettingsSyncReceiver;
import com.samsung.android.app.spage.card.briefing.data.BriefingDataManager;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.usage.AppUsageManager;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.util.NetworkUtils;

import flipboard.seneca.model.FlipboardItem;

import java.util.ArrayList;
import java.util.List;

public final class BriefingCardModel extends CardModel
        implements BriefingDataManager.BriefingDataListener {
    /**
     * There is one list per category, but an instance only ever fills the list for its own id
     * because onDataChanged returns early for other ids. The 3 is an initial capacity, not a
     * limit.
     */
    private final List<FlipboardItem> mNewsItems = new ArrayList<>(3);
    private final List<FlipboardItem> mBusinessItems = new ArrayList<>(3);
    private final List<FlipboardItem> mTechnologyItems = new ArrayList<>(3);
    private final List<FlipboardItem> mSportsItems = new ArrayList<>(3);
    private final List<FlipboardItem> mCelebrityItems = new ArrayList<>(3);
    private final List<FlipboardItem> mScienceItems = new ArrayList<>(3);
    private final List<FlipboardItem> mEntertainmentItems = new ArrayList<>(3);
    private final List<FlipboardItem> mStyleItems = new ArrayList<>(3);
    private final List<FlipboardItem> mFoodItems = new ArrayList<>(3);
    private final List<FlipboardItem> mTravelItems = new ArrayList<>(3);
    /**
     * Non-null only between registerSettingsReceiver and onRelease, so a second onInitialize does
     * not register a second receiver.
     */
    private BriefingSettingsSyncReceiver syncReceiver;

    /**
     * Indexed by category id minus 1301, so id 1301 takes 36000 and id 1310 takes 45000. Any id
     * outside 1301 to 1310 makes the lookup throw ArrayIndexOutOfBoundsException wherever
     * scheduleUpdate is called.
     */
    private static final int[] refreshIntervals =
            new int[] { 36000, 38000, 40000, 37000, 41000, 42000, 39000, 43000, 44000, 45000 };

    public BriefingCardModel(int categoryId) {
        super(categoryId, getCategoryNameRes(categoryId),
                1,
                true, false);
        setPriority(10.0F);
    }

    /**
     * Any id not listed, including 1301, falls back to the news title string.
     */
    private static int getCategoryNameRes(int categoryId) {
        int categoryNameRes;
        switch (categoryId) {
            case 1302:
                categoryNameRes = R.string.briefing_category_business;
                break;
            case 1303:
                categoryNameRes = R.string.briefing_category_technology;
                break;
            case 1304:
                categoryNameRes = R.string.briefing_category_sports;
                break;
            case 1305:
                categoryNameRes = R.string.briefing_category_celebrity;
                break;
            case 1306:
                categoryNameRes = R.string.briefing_category_science;
                break;
            case 1307:
                categoryNameRes = R.string.briefing_category_entertainment;
                break;
            case 1308:
                categoryNameRes = R.string.briefing_category_style;
                break;
            case 1309:
                categoryNameRes = R.string.briefing_category_food;
                break;
            case 1310:
                categoryNameRes = R.string.briefing_category_traval;
                break;
            default:
                categoryNameRes = R.string.briefing_category_news;
                break;
        }

        return categoryNameRes;
    }

    @Override
    public int getDescriptionRes() {
        return R.string.article_notification_msg;
    }

    @Override public int getThemeColor() {
        return R.color.briefing_primary_color;
    }

    /**
     * Order is base initialisation, then manager init, then listener registration, then the
     * settings receiver.
     */
    @Override public void onInitialize() {
        AppLog2.log("BriefingCardModel", "initialize()");

        super.onInitialize();
        BriefingDataManager.getInstance().init();
        BriefingDataManager.getInstance().addListener(this);
        registerSettingsReceiver();
    }

    private void registerSettingsReceiver() {
        if (syncReceiver == null) {
            AppLog2.log("BriefingCardModel", "registerBroadcastReceiver");
            syncReceiver = new BriefingSettingsSyncReceiver();
            IntentFilter filter =
                    new IntentFilter("com.samsung.android.app.spage.intent.action.UPDATED_BRIEFING_CATEGORY");
            // Registering with a permission string means only senders holding that permission can
            // deliver the category update broadcast to this receiver.
            AppContextProvider.getInstance()
                    .registerReceiver(syncReceiver, filter,
                            "com.samsung.android.app.spage.permission.UPDATED_BRIEFING_CATEGORY", null);
        }
    }

    @Override protected int[] getNotifyTypes() {
        return new int[0];
    }

    @Override protected boolean isLoadable() {
        return false;
    }

    /**
     * With refresh true, only the score schedule is renewed. Otherwise the manager's cache is
     * cleared and data is requested when the network is up or cached data already exists.
     */
    @Override protected void refresh(final boolean refresh) {
        AppLog2.log("BriefingCardModel", "refreshAndEvaluateScores", refresh, getCategoryId());

        if (refresh) {
            refreshAllScores();
        } else {
            if (NetworkUtils.isNetworkConnected(AppContextProvider.getInstance())
                    || hasData()) {
                AppLog2.log("BriefingCardModel", "new update", getCategoryId());
                // new request
                BriefingDataManager.getInstance().clearCache();
                BriefingDataManager.getInstance().requestData(getCategoryId(), hasData());
            } else { // network error
                AppLog2.log("BriefingCardModel", "network error", getCategoryId(), isEmpty());
                // With no network and no data, a retry is scheduled only for a card that is not
                // empty; an empty card is left as it is.
                if (!isEmpty()) {
                    scheduleUpdate(false, 0.005f, 1f,
                            refreshIntervals[getCategoryId() - 1301], "Briefing Network error");
                }
            }
        }
    }

    private void refreshAllScores() {
        AppLog2.log("BriefingCardModel", "scoreAll",
                AppUsageManager.getInstance().getScore("flipboard.boxer.app"));
        // The reason tag is prefixed with 101_ when subscribed and with 501_ otherwise, for
        // example "101_Briefing News always".
        scheduleUpdate(true, 0.005f, 1f,
                refreshIntervals[getCategoryId() - 1301],
                (isSubscribed() ? "101_" : "501_") + "Briefing News always");
    }

    @Override public void onRelease() {
        AppLog2.log("BriefingCardModel", "release()");
        super.onRelease();
        BriefingDataManager.getInstance().removeListener(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so the null check lets a release without an initialize pass. Clearing the
        // field lets a later onInitialize register again.
        if (syncReceiver != null) {
            AppContextProvider.getInstance().unregisterReceiver(syncReceiver);
            syncReceiver = null;
        }
    }

    @Override public String getAppPackage() {
        return "flipboard.boxer.app";
    }

    /**
     * Returns the live internal list for ids 1301 to 1310, so callers see later replacements made
     * by onDataChanged; any other id gets a new empty list.
     */
    public List<FlipboardItem> getItems(int categoryId) {
        List<FlipboardItem> items = new ArrayList<>();
        if (categoryId == 1301) {
            items = mNewsItems;
        } else if (categoryId == 1302) {
            items = mBusinessItems;
        } else if (categoryId == 1303) {
            items = mTechnologyItems;
        } else if (categoryId == 1304) {
            items = mSportsItems;
        } else if (categoryId == 1305) {
            items = mCelebrityItems;
        } else if (categoryId == 1306) {
            items = mScienceItems;
        } else if (categoryId == 1307) {
            items = mEntertainmentItems;
        } else if (categoryId == 1308) {
            items = mStyleItems;
        } else if (categoryId == 1309) {
            items = mFoodItems;
        } else if (categoryId == 1310) {
            items = mTravelItems;
        }

        return items;
    }

    @Override
    public void onDataChanged(List<FlipboardItem> items, int categoryId) {
        // All cards listen to the same shared manager, so each one drops updates addressed to
        // another category.
        if (categoryId != getCategoryId()) {
            return;
        }

        AppLog2.log("BriefingCardModel", "onDataChanged", categoryId);

        // Contents are replaced in place rather than the field being reassigned, which keeps lists
        // already handed out by getItems current.
        if (categoryId == 1301) {
            mNewsItems.clear();
            mNewsItems.addAll(items);
        } else if (categoryId == 1302) {
            mBusinessItems.clear();
            mBusinessItems.addAll(items);
        } else if (categoryId == 1303) {
            mTechnologyItems.clear();
            mTechnologyItems.addAll(items);
        } else if (categoryId == 1304) {
            mSportsItems.clear();
            mSportsItems.addAll(items);
        } else if (getCategoryId() == 1305) {
            mCelebrityItems.clear();
            mCelebrityItems.addAll(items);
        } else if (categoryId == 1306) {
            mScienceItems.clear();
            mScienceItems.addAll(items);
        } else if (categoryId == 1307) {
            mEntertainmentItems.clear();
            mEntertainmentItems.addAll(items);
        } else if (categoryId == 1308) {
            mStyleItems.clear();
            mStyleItems.addAll(items);
        } else if (categoryId == 1309) {
            mFoodItems.clear();
            mFoodItems.addAll(items);
        } else if (categoryId == 1310) {
            mTravelItems.clear();
            mTravelItems.addAll(items);
        }

        updateView();
    }

    @Override
    public void onUpdateCategoryData(int result, int categoryId) {
        if (categoryId != getCategoryId()) {
            return;
        }

        AppLog2.log("BriefingCardModel", "onUpdateCategoryData", result, categoryId);
        // Result 0 with no data shows the empty view for an empty card and otherwise schedules a
        // retry. Result 1 clears the items. Result 2 schedules a retry only when there is no data
        // and the card is not empty. Any other code is ignored.
        switch (result) {
            case 0:
                if (!hasData()) {
                    if (isEmpty()) {
                        showEmptyView();
                    } else {
                        scheduleUpdate(false, 0.005f, 1f,
                                refreshIntervals[getCategoryId() - 1301],
                                "Briefing News");
                    }
                }
                break;
            case 1:
                clearItems();
                break;
            case 2:
                if (!hasData() && !isEmpty()) {
                    scheduleUpdate(false, 0.005f, 1f,
                            refreshIntervals[getCategoryId() - 1301],
                            "Briefing News");
                }
                break;
            default:
                break;
        }
    }
}
