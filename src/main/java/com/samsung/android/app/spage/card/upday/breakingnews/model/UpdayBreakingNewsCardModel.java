/*
 * Holds the state of a card that shows one pushed news article. initialize registers a broadcast
 * receiver once and adds this model as its listener. When the receiver reports a change, the model
 * rereads the article JSON from a private preference store. evaluateConditions rates the card from
 * three things: that JSON, the stored push time, and whether the notification with the fixed id is
 * still showing. The presenter reads the article through getArticle and calls consumeCard once it
 * has been opened. initialize must run before onNewsChanged or evaluateConditions, because it sets
 * the context and preferences they read.
 */
package com.samsung.android.app.spage.card.upday.breakingnews.model;

import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.service.notification.StatusBarNotification;
import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.upday.breakingnews.data.UpdayBreakingNewsReceiver;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.util.time.TimeUtils;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.util.AppContext;

import java.util.Date;

public final class UpdayBreakingNewsCardModel extends CardModel implements UpdayBreakingNewsReceiver.BreakingNewsListener {

    private Context context;
    private SharedPreferences preferences;
    /**
     * Article JSON as last read from the store, under the key shared by onNewsChanged and
     * evaluateConditions; null when nothing is stored or after consumeCard.
     */
    private String articleJson;

    private UpdayBreakingNewsReceiver receiver;


    public UpdayBreakingNewsCardModel(int id) {
        super(id, R.string.card_name_upday_breaking_news, 1, true, false);
        configureCard();
    }

    @Override
    public void initialize() {
        AppLog2.debug("UpdayBreakingNewsCardModel", "initialize()");
        super.initialize();
        registerBroadcastReceiver();

        context = AppContext.get();
        preferences = context.getSharedPreferences(
                "samsung-breaking-news-store",
                Context.MODE_PRIVATE);

        // The listener is added only after the preferences are set, because onNewsChanged reads
        // them.
        receiver.addListener(this);
    }

    @Override
    protected int[] getRequiredFeatures() {
        return new int[0];
    }

    @Override
    public int getPrimaryColorResId() {
        return R.color.upday_breakingnews_primary_color;
    }

    /**
     * Creates and registers a receiver only when none exists, so repeated initialize calls keep a
     * single registration. The permission argument limits delivery to senders that hold that
     * permission.
     */
    private void registerBroadcastReceiver() {
        if (receiver == null) {
            AppLog2.debug("UpdayBreakingNewsCardModel", "registerBroadcastReceiver");
            receiver = new UpdayBreakingNewsReceiver();
            IntentFilter filter = new IntentFilter("de.caldetix.yana.intent.action.NEW_SAMSUNG_BREAKING_NEWS");
            filter.addAction("com.samsung.android.app.spage.intent.action.CLICK_NOTIFICATION");
            filter.addAction("com.samsung.android.app.spage.intent.action.CANCEL_NOTIFICATION");

            AppContext.get()
                              .registerReceiver(receiver, filter,
                                                "com.samsung.android.app.spage.permission.UPDAY_BREAKING_NEWS", null);
        }
    }

    @Override
    public void onNewsChanged() {
        AppLog2.debug("UpdayBreakingNewsCardModel", "onGetBreakingNewsNoti");
        // A missing key gives null, so the card then has no article to show.
        articleJson = preferences.getString(
                "latest-breaking-news-article", null);
        // set articlejson to UI
        notifyCardUpdated();
    }

    @Override
    protected boolean requiresSetup() {
        return false;
    }

    @Override
    protected void evaluateConditions(boolean forced) {
        articleJson = preferences.getString("latest-breaking-news-article", null);
        // A store without a push time reads as 0, and the three-hour test is then judged against
        // that value.
        long pushedTime = preferences.getLong("pushed_time", 0);
        // The limit is 3 × 60 × 60 × 1000 = 10,800,000 ms. Math.abs makes the sign of the
        // difference irrelevant.
        boolean receivedNotiInLastThreeHours = Math.abs(TimeUtils.getTimeDifference(pushedTime)) < 3 * 60 * 60 * 1000;

        boolean hasValidData = null != articleJson && receivedNotiInLastThreeHours;

        boolean isShown = false;
        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getActiveNotifications lists only this app's posted notifications; the loop stops at the
        // first one that carries the fixed id.
        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
        for (StatusBarNotification sbn : notifications) {
            if (sbn.getId() == 20170523) {
                isShown = true;
                AppLog2.debug("UpdayBreakingNewsCardModel", "isShownNotification");
                break;
            }
        }

        // The two conditions exclude each other. With valid data, a notification still showing
        // scores 0.91 and one no longer showing scores 0.5; without valid data neither condition
        // applies. The rule prefix depends on isDefaultRule.
        applyCondition(isShown && hasValidData, 0.91f, 1f, 3000,
                    (this.isDefaultRule() ? "101_" : "501_") + "Existing unread pushed breaking news notification in the last 3 hours");

        applyCondition(!isShown && hasValidData, 0.5f, 1f, 3000,
                    (this.isDefaultRule() ? "102_" : "502_") + "Receiving and Reading pushed breaking news notification in the last 3 hours & unread Breaking News Card");

    }

    /**
     * Parses the cached JSON on every call, so each call returns a new object. Gson returns null
     * for a null string, so there is no article after consumeCard.
     */
    public BreakingNewsArticle getArticle() {
        Gson gson = new Gson();
        return gson.fromJson(articleJson, BreakingNewsArticle.class);
    }

    private void cancelNotification(Context context) {
        AppLog2.debug("UpdayBreakingNewsCardModel", "cancelNotification");
        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The cancel is attempted only while notifications are enabled for the app.
        if(notificationManager.areNotificationsEnabled()){
            notificationManager.cancel(20170523);
        }
    }

    /**
     * Cancels the notification, empties the whole store including the push time, and drops the
     * cached JSON. After this, evaluateConditions sees no article, and neither condition applies
     * until new news is stored.
     */
    public void consumeCard() {
        AppLog2.debug("UpdayBreakingNewsCardModel", "consumeCard");
        cancelNotification(AppContext.get());

        SharedPreferences pref = AppContext.get()
                                                   .getSharedPreferences("samsung-breaking-news-store",
                                                                         Context.MODE_PRIVATE);
        // apply clears the in-memory values at once and writes to disk later.
        pref.edit().clear().apply();
        articleJson = null;

        resetCard();
    }

    @Override
    public void release() {
        AppLog2.debug("UpdayBreakingNewsCardModel", "release");

        // Consuming runs before the base release and before the receiver is unregistered.
        consumeCard();
        super.release();

        receiver.removeListener(this);
        if (receiver != null) {
            AppContext.get()
                              .unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Keep
    public static final class BreakingNewsArticle {
        private final String mId;
        private final String mImageUrl;
        private final String mTitle;
        private final String mPreviewText;
        private final String mUrl;
        private final String mSource;
        private final Date mPublishTime;

        @Keep
        public BreakingNewsArticle(String id,
                                   String imageUrl,
                                   String title,
                                   String previewText,
                                   String url,
                                   String source,
                                   Date publishTime) {
            mId = id;
            mImageUrl = imageUrl;
            mTitle = title;
            mPreviewText = previewText;
            mUrl = url;
            mSource = source;
            mPublishTime = publishTime;
        }

        String getId() {
            return mId;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getPreviewText() {
            return mPreviewText;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getSource() {
            return mSource;
        }

        public Date getPublishTime() {
            return mPublishTime;
        }
    }

}
