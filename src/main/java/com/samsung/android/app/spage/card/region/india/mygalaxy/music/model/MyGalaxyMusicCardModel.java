/*
 * Card model for a music card whose items come from a shared music manager singleton: it registers
 * as that manager's listener on attach and unregisters on release. Each non-empty delivery
 * replaces the item list with a copy that skips null entries, and then updateContent and
 * notifyChanged pass the change on. The card is showable when the target package is installed or
 * the manager reports data ready, and updateVisibility combines that with hasData to show or hide
 * the card, asking the manager to load when data is missing.
 */
package com.samsung.android.app.spage.card.region.india.mygalaxy.music.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.cpi.util.CardUtil;
import com.samsung.android.app.spage.cardfw.cpi.model.base.BaseCardModel;
import com.samsung.android.app.spage.cardfw.impl.card.CardInfo;
import com.samsung.android.app.spage.card.region.india.mygalaxy.music.data.MusicItem;
import com.samsung.android.app.spage.card.region.india.mygalaxy.music.data.MusicManager;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.log.SpageLog;

import java.util.ArrayList;
import java.util.List;

public class MyGalaxyMusicCardModel extends BaseCardModel implements
        MusicManager.Listener {
    /**
     * Null until the first non-empty delivery; a null or empty delivery leaves the previous list
     * unchanged.
     */
    private List<MusicItem> items;

    public MyGalaxyMusicCardModel(int id) {
        super(id, R.string.card_name_mygalaxy_music, 1, true, false);
    }

    @Override
    protected CardInfo createCardInfo() {
        // isShowable forwards to the outer method on each call, so every check re-reads
        // installation and data readiness rather than a stored value.
        return new CardInfo() {
            @Override
            public CardManifest.Card getCard() {
                return getCardManifest();
            }

            @Override
            public boolean isShowable() {
                return MyGalaxyMusicCardModel.this.isShowable();
            }

        };
    }

    /**
     * For example, when the app is not installed but the manager has data ready, the card is still
     * showable.
     */
    private boolean isShowable() {
        boolean dataReady = MusicManager.getInstance().isDataReady();
        return isAppInstalled() || dataReady;
    }

    @Override
    public String getPackageName() {
        return "com.mygalaxy";
    }

    @Override
    public int getColorRes() {
        return R.color.mg_primary_color;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        MusicManager.getInstance().register(this);
    }

    @Override
    protected boolean isRefreshable() {
        return false;
    }

    @Override
    protected void updateVisibility(boolean isAnimated) {
        // With a rule, the animated path shows the card directly. Otherwise the card is shown
        // when it is showable and has data; else it is hidden, and a load is requested if it has
        // no data.
        if (getCardInfo().getRule().isRuleExist()) {
            if (isAnimated) {
                showCard();
            } else {
                if (!isShowable() || !hasData()) {
                    // For example, an installed app that is not showable but has data is hidden
                    // without a load; a load is requested only when data is missing.
                    setState(false, 0f, 1.0f, 24001,
                            "MyGalaxyMusic cannot appear");
                    if (!hasData()) {
                        MusicManager.getInstance().loadData();
                    }
                } else {
                    showCard();
                }
            }
        } else {
            // Without a rule, visibility is left to the common missing-rule handler.
            CardUtil.handleMissingRule();
        }
    }

    @Override
    protected int[] getDependencies() {
        return new int[0];
    }

    @Override
    public boolean isReady() {
        return true;
    }

    public List<MusicItem> getItems() {
        return items;
    }

    @Override
    public void onDataChanged(List<MusicItem> items) {
        SpageLog.debug("MyGalaxyMusicCardModel", "onDataChanged ", items);
        // For example, a delivery of [a, null, b] stores [a, b], so the list can hold fewer items
        // than were sent.
        if (items != null && items.size() > 0) {
            this.items = new ArrayList<>();
            for (MusicItem item : items) {
                if (item != null) {
                    this.items.add(item);
                }
            }
        }
        // Listeners are notified even when the delivery was empty and the old list was kept.
        updateContent();
        notifyChanged();
    }

    @Override
    public void onRelease() {
        SpageLog.debug("MyGalaxyMusicCardModel", "release()");
        super.onRelease();

        MusicManager.getInstance().unregister(this);
    }
}
