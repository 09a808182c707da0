/*
 * Holds the latest article teasers for the news card and ties the card's lifecycle to the
 * UpdayManager singleton. initialize registers this model as a listener and then starts the feed,
 * and release undoes both, so the two calls are meant to be paired. The manager hands over new
 * teasers through setArticles, which replaces the stored list and notifies observers. Presenters
 * then read a copy through getArticles. When the card's visibility changes, a sync is requested,
 * and then either the card's rule is applied or all cards are refreshed.
 */
package com.samsung.android.app.spage.card.upday.news.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.upday.news.manager.UpdayManager;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.util.CardActionHelper;
import com.samsung.android.app.spage.log.AppLog2;

import de.caldetix.yana.paperdude.ArticleTeaser;
import de.caldetix.yana.paperdude.PaperDude;

import java.util.ArrayList;
import java.util.List;

public final class UpdayCardModel extends CardModel implements UpdayManager.UpdayListener {
    /**
     * The capacity of 3 only sizes the backing array, so setArticles can store more entries than
     * that; the presenter shows at most the first three.
     */
    private final List<ArticleTeaser> articles = new ArrayList<>(3);

    public UpdayCardModel(int cpCardId) {
        super(cpCardId, R.string.card_name_upday, 1, true, false);
        setWeight(10.0F);
    }

    @Override
    public void initialize() {
        AppLog2.debug("UpdayCardModel", "initialize()");
        super.initialize();
        // The listener is attached before the feed starts, so the model is already in place when
        // the manager starts delivering articles.
        UpdayManager.getInstance().registerListener(this);
        UpdayManager.getInstance().startFeed();
    }

    private void stopFeed() {
        UpdayManager.getInstance().stopFeed();
    }

    @Override
    public int getPrimaryColorRes() {
        return R.color.upday_primary_color;
    }

    @Override
    public int getNotificationMsgRes() {
        return R.string.article_notification_msg;
    }

    @Override
    protected int[] getRequiredPermissionIds() {
        // An empty array means the card requires no permissions.
        return new int[]{};
    }

    @Override
    protected boolean isCustomizable() {
        return false;
    }

    @Override
    protected void onVisibilityChanged(boolean show) {
        syncArticles();

        if (getCardInfo().getRuleInfo().isRuleExist()) {
            applyRule();
        } else {
            CardActionHelper.refreshCards();
        }
    }

    @Override
    public void release() {
        AppLog2.debug("UpdayCardModel", "release()");
        // The model is detached from the manager before the feed is stopped and before the base
        // class releases.
        UpdayManager.getInstance().unregisterListener(this);
        stopFeed();
        super.release();
    }

    public List getArticles() {
        // Returns a copy, so callers can't change the model's list. The return type is a raw List,
        // so the presenter casts each element back to ArticleTeaser.
        return new ArrayList<>(articles);
    }

    public PaperDude getPaperDude() {
        return UpdayManager.getInstance().getPaperDude();
    }

    private void syncArticles() {
        UpdayManager.getInstance().syncArticles();
    }

    @Override
    public String getZeroPageId() {
        return "de.caldetix.yana.zeropage";
    }

    @Override
    public void setArticles(List<ArticleTeaser> articles) {
        // Clearing and refilling keeps the same final list instance. A null argument would make
        // addAll throw after the clear, which would leave the list empty.
        this.articles.clear();
        this.articles.addAll(articles);
        notifyDataChanged();
    }
}
