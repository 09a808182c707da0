/*
 * Holds the theme card's data. While resumed, the model listens to the shared ThemeDataManager,
 * copies each non-empty load result into a ThemeData snapshot of theme and wallpaper items, and
 * then signals a data change and refreshes the card state. Visibility drives loading: becoming
 * visible applies rules or requests an update, and becoming hidden cancels any load in progress.
 * The presenter reads the snapshot through getThemeData and asks for another item type through
 * updateCardItems, which forwards to the manager; release unregisters the listener.
 */
package com.samsung.android.app.spage.card.themes.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.themes.data.ThemeDataManager;
import com.samsung.android.app.spage.card.themes.data.ThemeLoadResult;
import com.samsung.android.app.spage.cardfw.cpi.util.CardActionHelper;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.impl.manifest.CardDataProvider;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ThemeCardModel extends CardModel implements ThemeDataManager.OnThemeLoadedListener {
    private static final String TAG = "ThemeCardModel";
    /**
     * Stays null until the first result with at least one theme or wallpaper arrives; a later null
     * or empty result leaves the previous snapshot in place.
     */
    private ThemeData themeData;

    public ThemeCardModel(int id) {
        super(id, R.string.card_name_theme, 1, true, false);
        setPriority(5.0F);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is removed again in release, so load results reach the card from its first
        // resume until it is released.
        ThemeDataManager.getInstance().addListener(this);
    }

    @Override
    protected int[] getRequiredIds() {
        return new int[0];
    }

    @Override
    protected boolean isCollapsible() {
        return false;
    }

    @Override
    protected CardDataProvider createManifestProvider() {
        return new CardDataProvider() {
            @Override
            public CardManifest.Card getCard() {
                return ThemeCardModel.this.getCardManifest();
            }

            @Override
            public boolean hasData() {
                // The card counts as having data once any non-empty result has been copied in,
                // because nothing here sets themeData back to null.
                return themeData != null;
            }
        };
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        if (visible) {
            // When rules are configured they decide what happens; otherwise a general update
            // request is made.
            if (getCardInfo().getRuleInfo().isRuleExist()) {
                applyRules();
            } else {
                CardActionHelper.requestUpdate();
            }
        } else {
            // Hiding the card stops any load that is still in progress.
            ThemeDataManager.getInstance().cancelLoading();
        }
    }

    @Override
    public int getTitleColorRes() {
        return R.color.theme_card_primary_color;
    }

    @Override
    public void release() {
        AppLog2.debug(TAG, "release()");
        super.release();
        ThemeDataManager.getInstance().removeListener(this);
    }

    @Override
    public String getPackageName() {
        return "com.samsung.android.themestore";
    }

    public ThemeData getThemeData() {
        return themeData;
    }

    @Override
    public synchronized void onThemeLoaded(ThemeLoadResult info) {
        AppLog2.debug(TAG, "onThemeLoaded ", info);
        // For example, a result with 3 themes and 0 wallpapers passes this check and yields a
        // 3-item themes list and an empty, non-null wallpapers list; a result with 0 and 0 is
        // dropped.
        if (info != null && (info.themeSize() > 0 || info.wallpaperSize() > 0)) {
            themeData = new ThemeData();
            AppLog2.debug(TAG, "themeData.themeSize()=", info.themeSize(), " ::themeData.wallpaperSize()=", info.wallpaperSize());
            themeData.themes = new ArrayList<>(info.themeSize());
            Iterator<ThemeLoadResult.ThemeEntry> it = info.themeIterator();
            while (it.hasNext()) {
                ThemeLoadResult.ThemeEntry next = it.next();
                themeData.themes.add(new ThemeItem(next.imageUrl, next.productId, next.description));
            }
            themeData.wallpapers = new ArrayList<>(info.wallpaperSize());
            Iterator<ThemeLoadResult.WallpaperEntry> it2 = info.wallpaperIterator();
            while (it2.hasNext()) {
                ThemeLoadResult.WallpaperEntry next2 = it2.next();
                themeData.wallpapers.add(new WallpaperItem(next2.imageUrl, next2.productId, next2.description));
            }
            // Runs only after both lists are filled, so anything reacting to the change sees the
            // complete new snapshot.
            notifyDataChanged();
            updateCardState();
        }
    }

    /**
     * Receives the theme type chosen in the presenter's menu and passes it unchanged to
     * requestThemes.
     */
    public void updateCardItems(int i) {
        AppLog2.debug(TAG, "updateCardItems status received:", i);
        ThemeDataManager.getInstance().requestThemes(i);
    }

    /**
     * Both lists are set only in onThemeLoaded, which always assigns both, so a non-null ThemeData
     * from getThemeData never has null lists.
     */
    public static final class ThemeData {
        private List<ThemeItem> themes;
        private List<WallpaperItem> wallpapers;

        public List<ThemeItem> getThemes() {
            return themes;
        }

        public List<WallpaperItem> getWallpapers() {
            return wallpapers;
        }
    }

    public static final class ThemeItem {
        public final String imageUrl;
        public final String productId;
        public final String description;

        ThemeItem(String imageUrl, String productId, String description) {
            this.imageUrl = imageUrl;
            this.productId = productId;
            this.description = description;
        }
    }

    public static final class WallpaperItem {
        public final String imageUrl;
        public final String productId;
        public final String description;

        WallpaperItem(String imageUrl, String productId, String description) {
            this.imageUrl = imageUrl;
            this.productId = productId;
            this.description = description;
        }
    }
}
