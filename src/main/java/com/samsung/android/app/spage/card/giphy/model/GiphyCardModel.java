/*
 * Holds one result fetched through a GiphyLoader and exposes its fields for display.
 * computeScore(false) starts an asynchronous load unless one is pending, and the callback stores
 * the result, notifies data change and requests a refresh when the result is non-null;
 * computeScore(true) scores by rule or runs the default action. The loader exists only between
 * initialize and release, so a load needs initialize to have run first. The loading flag and the
 * stored result are written under the instance lock.
 */
package com.samsung.android.app.spage.card.giphy.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.impl.data.CardDataProvider;
import com.samsung.android.app.spage.cardfw.cpi.util.CardActionHelper;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;

public class GiphyCardModel extends CardModel {
    private GiphyLoader loader;
    private GiphyLoader.Result result;
    private boolean loading;
    /**
     * Shared empty array: the card reports no event ids.
     */
    private static final int[] NO_IDS = new int[0];

    public GiphyCardModel(int type) {
        super(type, R.string.card_name_giphy, 1, true, false);
        setupDefaults();
    }

    @Override
    protected int[] getEventIds() {
        return NO_IDS;
    }

    @Override
    protected boolean isDefaultCard() {
        return false;
    }

    @Override
    public String getAppPackageName() {
        return "com.giphy.messenger";
    }

    @Override
    public void initialize() {
        super.initialize();
        loader = new GiphyLoader();
    }

    @Override
    protected CardDataProvider createDataProvider() {
        return new CardDataProvider() {
            @Override
            public CardManifest.Card getCard() {
                return getManifestCard();
            }

            @Override
            public boolean hasData() {
                // True once a load has delivered a non-null result; a later null result makes it
                // false again.
                return result != null;
            }
        };
    }

    @Override
    public void release() {
        super.release();
        if (loader != null) {
            loader.release();
        }
        loader = null;
    }

    @Override
    protected void computeScore(boolean showInfo) {
        if (!showInfo) {
            // Holding the lock makes checking and setting loading one step, so concurrent calls
            // start at most one load.
            synchronized(this) {
                if (loading) {
                    AppLog2.info("GiphyCard.Model", "previous request is incomplete yet.");
                    return;
                }
                loading = true;
                loader.load(new GiphyLoader.Callback() {
                    @Override
                    public void onResult(GiphyLoader.Result r) {
                        // Takes the same lock as the request, clears loading so the next
                        // computeScore can load again, and stores r even when null; data change is
                        // always notified but a refresh is requested only for a non-null result.
                        synchronized(GiphyCardModel.this) {
                            loading = false;
                            result = r;
                            notifyDataChanged();
                            if (r != null) {
                                requestRefresh();
                            }
                        }
                    }
                });
            }
        } else if (getDataProvider().getCard().isRuleExist()) {
            scoreByRule();
        } else {
            CardActionHelper.runDefault();
        }
    }

    @Override
    public int getPrimaryColor() {
        return R.color.giphy_card_primary_color;
    }

    /**
     * Before any result, or after a null one, the text getters here return null and the size
     * getters return 0.
     */
    public String getUrl() {
        return result == null ? null : result.url;
    }

    public String[] getUrls() {
        return result == null ? null : result.urls;
    }

    public String getTitle() {
        return result == null ? null : result.title;
    }

    public String getId() {
        return result == null ? null : result.id;
    }

    public int getWidth() {
        return result == null ? 0 : result.width;
    }

    public int getHeight() {
        return result == null ? 0 : result.height;
    }
}
