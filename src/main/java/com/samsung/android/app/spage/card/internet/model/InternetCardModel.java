/*
 * Keeps the most-visited site list for the card and tells the card framework when it changes. It
 * registers with the shared SitesRepository in initialize6 and unregisters in release5. A refresh
 * that is not hiding calls requestSites. The list is stored only when onMostVisitedSitesLoaded
 * fires, which then rescores and notifies. getViewType combines whether sites are present with the
 * SiteLoader rule check to choose the presenter's layout.
 */
package com.samsung.android.app.spage.card.internet.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.internet.data.MostVisitedSites;
import com.samsung.android.app.spage.card.internet.data.SiteLoader;
import com.samsung.android.app.spage.card.internet.data.SitesRepository;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.util.CardActionHelper;
import com.samsung.android.app.spage.cardfw.impl.data.CardDataProvider;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.Timer;
import java.util.TimerTask;

public class InternetCardModel extends CardModel implements SitesRepository.Listener {
    private SitesRepository dataProvider;
    /**
     * Null until the first onMostVisitedSitesLoaded call, and then replaced on each later load.
     */
    private MostVisitedSites sites;
    /**
     * At most one pending timer, because scheduleRefresh cancels the old one before making a new
     * one.
     */
    private Timer refreshTimer;

    public InternetCardModel(int id) {
        super(id, R.string.card_name_most_visited_webpages, 1, true, false);
    }

    @Override
    public void initialize6() {
        AppLog2.debug("InternetCardModel", "initialize()");
        super.initialize6();

        dataProvider = SitesRepository.getInstance();
        // Paired with removeListener in release5, so the repository stops calling back into a
        // released model.
        dataProvider.addListener(this);
    }

    @Override
    protected CardDataProvider createDataSource() {
        return new CardDataProvider() {
            @Override
            public CardManifest.Card getCard() {
                return getCardManifest();
            }

            @Override
            public boolean hasContent() {
                // Reads the cached list on each call, so it follows the latest load.
                return hasSites();
            }
        };
    }

    @Override
    protected void refreshAndEvaluateScores3(boolean hidding) {
        AppLog2.debug("InternetCardModel", "refreshAndEvaluateScores()");
        if (hidding) {
            if (getCardConfig().getRule().isRuleExist()) {
                applyRuleScore();
            } else {
                CardActionHelper.turnOffByUnchecked();
            }
        } else {
            // This only asks the repository for data; sites changes later, in
            // onMostVisitedSitesLoaded.
            requestSites();
        }
    }

    @Override
    public void release5() {
        AppLog2.debug("InternetCardModel", "release()");
        super.release5();
        dataProvider.removeListener(this);
        cancelRefresh();
    }

    @Override
    protected int[] getSupportedViewTypes() {
        return new int[0];
    }

    @Override
    protected boolean isRefreshable() {
        return true;
    }

    @Override
    public int getPrimaryColor() {
        return R.color.internet_primary_color;
    }

    @Override
    public String getBrowserPackage() {
        return "com.sec.android.app.sbrowser";
    }

    public void requestSites() {
        dataProvider.request();
    }

    public MostVisitedSites getSites() {
        return sites;
    }

    // 0 and 2: no content, 1: agreement, 3: site list
    public int getViewType() {
        boolean hasSites = hasSites();
        // A new SiteLoader is built on every call, so the rule state is read fresh each time.
        boolean hasRule = (new SiteLoader(AppContextProvider.getContext()).isRuleExist());
        int viewType;
        // For example, with sites loaded and no rule the result is 1; with a rule but no sites it
        // is 2.
        if (!hasRule && hasSites) {
            viewType = 1;
        } else if (hasRule && !hasSites) {
            viewType = 2;
        } else if (hasSites) {
            viewType = 3;
        } else {
            viewType = 0;
        }
        AppLog2.debug("InternetCardModel", "checkViewType() = ", viewType);

        return viewType;
    }

    public void scheduleRefresh() {
        // Repeated calls restart the 2500 ms delay instead of stacking timers.
        cancelRefresh();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the UI thread.
                new SiteLoader(AppContextProvider.getContext()).refresh(false);
                notifyCardUpdated();
            }
        }, 2500L);
    }

    private void cancelRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private boolean hasSites() {
        // A null list and an empty list both count as having no sites.
        return sites != null && sites.size() > 0;
    }

    @Override
    public void onMostVisitedSitesLoaded() {
        AppLog2.debug("InternetCardModel", "onMostVisitedSitesLoaded ");
        // The list is cached before updateScore and notifyDataChanged so both of them see it.
        sites = dataProvider.getSites();
        updateScore();
        notifyDataChanged();
    }

}
