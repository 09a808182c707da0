/*
 * Holds notice contents loaded from a supplier and tracks the current notice, cycling through
 * notices. The current index is saved in preferences, so the next load resumes at the notice after
 * it. onInitialize creates the supplier, whose callback reloads contents, updates card state and
 * notifies an index change. It also registers a preference listener and an app listener, and each
 * refreshes the card when the supplier reports a state change. release8 undoes all of this and
 * sets the supplier to null, so methods that use it work only between those two calls.
 */
package com.samsung.android.app.spage.card.notice.model;

import android.text.TextUtils;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.pref.PreferenceManager2;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.motherapp.MotherAppObserver;
import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.log.AppLog2;

public class NoticeCardModel extends CardModel {
    private final PreferenceHelper.PreferenceChangeListener registryListener
            = new PreferenceHelper.PreferenceChangeListener() {
        public void onPreferenceChanged(String key) {
            // The key ends with the id of the card whose enabled state changed.
            int id = Integer.valueOf(key.substring("pref.enabled.card_".length())).intValue();
            // Refreshes only when there is content and the supplier reports a change for that id;
            // otherwise the change is only logged.
            if (!NoticeCardModel.this.hasNoContents() && NoticeCardModel.this
                    .contentsSupplier.isCardStateChanged(NoticeCardModel.this.getContents(), id)) {
                NoticeCardModel.this.refreshCard();
            }

            AppLog2.log("NoticeCardModel", "mOnRegistryChangedListener()", Integer.valueOf(id));
        }
    };
    private final MotherAppObserver.MotherAppListener motherAppListener = (packageName, state) -> {
        AppLog2.log("NoticeCardModel", "Mother app changed", packageName);
        // Same test as the preference listener, but keyed by package name instead of card id.
        if (!this.hasNoContents() && this.contentsSupplier.isCardStateChanged(this.getContents(), packageName)) {
            this.refreshCard();
        }
    };
    NoticeContentsSupplier contentsSupplier;
    private NoticeCardContents contents;
    private int currentIndex;
    private int noticeCount;

    public NoticeCardModel(int groupId) {
        super(groupId, R.string.card_name_notice, 1, false, false);
        this.initState();
    }

    public void onInitialize() {
        AppLog2.log("NoticeCardModel", "initialize()");
        super.onInitialize();
        // Reloading comes first so the state update and the index notification both see the new
        // contents.
        this.contentsSupplier = new NoticeContentsSupplier(() -> {
            this.loadDataFromSupplier2();
            this.updateCardState();
            this.notifyIndexChanged();
        });
        PreferenceHelper.registerListener(this.registryListener, "pref.enabled.card_");
        MotherAppObserver.getInstance().addListener(this.motherAppListener);
    }

    protected int[] getTriggerIds() {
        return new int[0];
    }

    protected boolean isSticky() {
        return false;
    }

    protected void refreshAndEvaluate(boolean actives) {
        AppLog2.log("NoticeCardModel", "refreshAndEvaluateScores", Boolean.valueOf(actives));
        // When inactive, the supplier's data is dropped. When active, the card is scored as having
        // content only if the notice list is non-empty, under an id whose prefix depends on
        // whether the mother app is installed.
        if (!actives) {
            this.contentsSupplier.clear();
        } else {
            this.evaluateScores(!this.hasNoContents(), 1.0F, 1.0F, 2050,
                    (this.isMotherAppInstalled() ? "101_" : "501_") + "NoticeCard");
        }

    }

    public void release8() {
        AppLog2.log("NoticeCardModel", "release()");
        super.release8();
        // Undoes onInitialize: the supplier is released and dropped, and both listeners are
        // removed.
        this.contentsSupplier.release();
        this.contentsSupplier = null;
        PreferenceHelper.unregisterListener(this.registryListener);
        MotherAppObserver.getInstance().removeListener(this.motherAppListener);
    }

    public void onCardShown() {
        NoticeCardContents.NoticeCard noticeData = this.getCurrentNoticeCard();
        if (noticeData != null && !TextUtils.isEmpty(noticeData.groupTitle)) {
            // Pairs the group title with the 1-based position, e.g. title "Tips" at index 2 gives
            // "Tips_3"; cards with an empty group title log nothing.
            String itemId = noticeData.groupTitle + "_" + Integer.toString(this.getCurrentNoticeNumber());
            AnalyticsLogger.logEvent("5710_03");
            AnalyticsLogger.logEvent("5710_03", itemId);
        }

        super.onCardShown();
    }

    final NoticeCardContents getContents() {
        return this.contents;
    }

    final boolean hasNoContents() {
        // True for null contents, a null list or an empty list; getNoticeCard relies on this to
        // return null instead of indexing.
        return this.contents == null || this.contents.noticeCardList == null || this.contents.noticeCardList.isEmpty();
    }

    private NoticeCardContents.NoticeCard getNoticeCard(int index) {
        return this.hasNoContents() ? null : this.contents.noticeCardList.get(index);
    }

    public NoticeCardContents.NoticeCard getCurrentNoticeCard() {
        AppLog2.log("NoticeCardModel", "getIntroductionData()", Integer.valueOf(this.currentIndex));
        return this.getNoticeCard(this.currentIndex);
    }

    public void moveToNextNotice() {
        // With one notice or none, nothing moves and the stored index is not rewritten. Otherwise
        // the index wraps past the end, e.g. with 3 notices index 2 moves to 0.
        if (this.noticeCount > 1) {
            ++this.currentIndex;
            if (this.noticeCount <= this.currentIndex) {
                this.currentIndex = 0;
            }

            AppLog2.log("NoticeCardModel", "moveToNextNotice : ", Integer.valueOf(this.currentIndex));
            // Saves the index now shown, so loadDataFromSupplier2 resumes at the notice after it.
            PreferenceManager2.getInstance().setValue(5710, "last_notice_content_index", 0L, this.currentIndex);
            this.notifyIndexChanged();
        }

    }

    public void moveToPreviousNotice() {
        // Steps back and wraps to the last notice, e.g. index 0 with 3 notices becomes 2.
        --this.currentIndex;
        if (this.currentIndex < 0) {
            this.currentIndex = this.noticeCount - 1;
        }

        AppLog2.log("NoticeCardModel", "moveToPreviousNotice : ", Integer.valueOf(this.currentIndex));
        PreferenceManager2.getInstance().setValue(5710, "last_notice_content_index", 0L, this.currentIndex);
        this.notifyIndexChanged();
    }

    public int getNoticeCount() {
        // Never negative.
        return this.noticeCount > 0 ? this.noticeCount : 0;
    }

    public int getCurrentNoticeNumber() {
        // 1-based position, used in display and in the analytics item id.
        return this.currentIndex + 1;
    }

    final void loadDataFromSupplier2() {
        this.contents = this.contentsSupplier.load();
        // A zero noticeCardCount counts as no content even if a list is present.
        if (this.contents != null && this.contents.noticeCardCount != 0) {
            this.noticeCount = this.contents.noticeCardCount;
            // Resumes one past the stored index: with 3 notices, stored 1 gives 2, stored 2 wraps
            // to 0, and the default -1 starts at 0.
            this.currentIndex = PreferenceManager2.getInstance().getValue(5710, "last_notice_content_index", true, -1) + 1;
            if (this.noticeCount <= this.currentIndex) {
                this.currentIndex = 0;
            }

            AppLog2.log("NoticeCardModel", "loadDataFromSupplier()", Integer.valueOf(this.currentIndex));
        } else {
            AppLog2.warn("NoticeCardModel", "There is no Notice contents");
            // noticeCount and currentIndex keep their earlier values on this path; only the shown
            // handling runs.
            this.onCardShown();
        }
    }

    public boolean canShowNoticeCard(NoticeCardContents.NoticeCard card) {
        // Delegates to the supplier, so it works only after onInitialize and before release8.
        return this.contentsSupplier.canShow(card);
    }
}
