/*
 * Supplies the CNN card with news articles in pages of three, taken in order from the data that
 * CnnDataManager delivers. The model listens to the data manager between initialize and release.
 * refreshAndEvaluateScores decides from the card's rule, emptiness and fetch allowance whether to
 * reset paging and request fresh data. Each delivery reaches onDataReceived, which builds the next
 * page starting at fetchCount. When fewer than three new items remain, it tops the page up with
 * the newest articles of the previous page, and it wraps fetchCount back to zero at the end of the
 * data. Publish times are turned into relative or date text as articles are built.
 */
package com.samsung.android.app.spage.card.cnn.model;

import android.content.res.Resources;
import android.text.format.DateFormat;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.cnn.data.CnnData;
import com.samsung.android.app.spage.card.cnn.data.CnnDataManager;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.card.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.util.CardActionHelper;
import com.samsung.android.app.spage.log.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * CnnCardModel for CnnCardPresenter.
 */
public final class CnnCardModel extends CardModel implements CnnDataManager.CnnDataListener {
    private static final float[] FETCH_THRESHOLDS = new float[] {0.01F, 0.0f};

    /**
     * Current page; once set it always holds exactly three articles, because a shorter list is
     * never stored.
     */
    private List<Article> articles;
    /**
     * Index of the next item to take from the delivered data; reset to 0 when it reaches the
     * data's end or exceeds its size.
     */
    private int fetchCount;

    public CnnCardModel(int cardId) {
        super(cardId, R.string.card_name_cnn, 1, true, false);
        setScoreWeight(5.0F);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Paired with removeListener in release; between the two, deliveries reach onDataReceived.
        CnnDataManager.getInstance().addListener(this);
    }

    @Override
    protected int[] getSupportedCardTypes() {
        return new int[0];
    }

    @Override
    protected boolean shouldHideWhenEmpty() {
        return false;
    }

    public List<Article> getArticles() {
        return articles;
    }

    @Override
    protected void refreshAndEvaluateScores(boolean isEmptyCard) {
        if (getCardInfo().getRuleInfo().isRuleExist()) {
            if (isEmptyCard) {
                resetScore();
            } else if (isFetchAllowed()) {
                AppLog.debug("CnnCardModel", "mFetchCount: ", fetchCount);
                // A request is skipped only when fetchCount is exactly 3 and the manager still has
                // cached data; otherwise paging restarts at item 0 before requesting.
                if (fetchCount != 3 || !CnnDataManager.getInstance().hasCachedData()) {
                    resetFetchCount();
                    CnnDataManager.getInstance().requestData();
                }
            } else {
                resetScore();
            }
        } else {
            // Without a rule the card neither requests data nor changes its score here.
            CardActionHelper.notifyRuleMissing();
        }
    }

    @Override
    public int getPrimaryColor() {
        return R.color.cnn_primary_color;
    }

    @Override
    public String getAppPackageName() {
        return "com.cnn.mobile.android.phone";
    }

    @Override
    public void release() {
        AppLog.debug("CnnCardModel", "release()");
        super.release();
        CnnDataManager.getInstance().removeListener(this);
    }

    @Override
    public void onDataReceived(CnnData data) {
        AppLog.debug("CnnCardModel", "data ", data);
        // Null or empty data leaves the current articles as they are, though the score is still
        // updated and listeners notified below.
        if (data != null && data.getCount() > 0) {
            AppLog.debug("CnnCardModel", "data ", data.getCount());

            List<Article> newList = new ArrayList<>();

            // The data shrank below the current position, so paging restarts from the first item.
            if (fetchCount > data.getCount()) {
                resetFetchCount();
            }

            if (articles != null) {
                // diff is how many previous articles are needed to reach three. With 7 items and
                // fetchCount 6, diff = 3 - (7 - 6) = 2, so the last two previous articles are
                // carried over before item 6 is added; with fetchCount 3, diff is -1 and nothing
                // is carried.
                int diff = 3 - (data.getCount() - fetchCount);
                AppLog.debug("CnnCardModel", "diff ", diff);

                for (; diff > 0; diff--) {
                    // Takes from the end of the previous page, keeping their order.
                    Article oldArticle = articles.get(articles.size() - diff);
                    newList.add(oldArticle);
                    AppLog.debug("CnnCardModel", "data info  ", articles.size() - diff,
                            oldArticle.headline, oldArticle.summary, oldArticle.link,
                            oldArticle.imageUrl, oldArticle.publishedTime, oldArticle.source);
                }
            }

            // Adds at most three new items, never reads past the data's end, and advances
            // fetchCount for each one.
            for (int index = 0; index < 3 && fetchCount < data.getCount(); index++) {
                CnnData.CnnItem cnnItem = data.getItem(fetchCount);
                String publishedTime = formatPublishTime(cnnItem.publishedTime);
                AppLog.debug("CnnCardModel", "data info  ", fetchCount, cnnItem.headline, cnnItem.summary,
                        cnnItem.link, cnnItem.imageUrl, publishedTime, cnnItem.source);
                newList.add(new Article(cnnItem.headline, cnnItem.summary, cnnItem.link,
                        cnnItem.imageUrl, publishedTime, cnnItem.source));
                fetchCount++;
            }

            // On a first delivery, with no previous page to borrow from, fewer than three items
            // leave articles as it was.
            if (newList.size() >= 3) {
                articles = newList;
            }

            // Reaching the end wraps paging so the next delivery starts again from item 0; for
            // example, 7 items give pages 0–2, 3–5, then 4, 5 and 6.
            if (fetchCount == data.getCount()) {
                resetFetchCount();
            }
        }

        updateScore();
        notifyDataChanged();
    }

    private void resetFetchCount() {
        AppLog.debug("CnnCardModel", "reset count");
        fetchCount = 0;
    }

    /**
     * Formats the publish time relative to now within a day ("just now", minutes or hours ago),
     * otherwise as a localized date.
     *
     * @param dateTime String
     * @return String
     */
    private String formatPublishTime(String dateTime) {
        Resources resources = AppContextProvider.getContext().getResources();
        // Stays empty when parsing fails or yields a time at or before the epoch.
        String formatTime = "";

        // 'Z' is matched as a literal, so the time zone is set to UTC explicitly.
        final SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        long milliseconds = 0;
        try {
            Date d = simpleDateFormat.parse(dateTime);
            milliseconds = d.getTime();
        } catch (ParseException e) {
            AppLog.error("CnnCardModel", e, "parse time exception");
            milliseconds = 0;
        }

        if (milliseconds > 0) {
            long diff = System.currentTimeMillis() - milliseconds;
            // A time in the future (diff ≤ 0) keeps 0 minutes and shows as "just now".
            // Examples: under 60 s gives "just now"; 90 min gives 1 hr; up to 1440 min still shows
            // hours (24); from 1441 min the date is shown.
            int minutes = 0;
            if (diff > 0) {
                minutes = (int) (diff / (60 * 1000));
            }

            if (minutes == 0) {
                formatTime = resources.getString(R.string.cnn_just_now);
            } else if (minutes > 0 && minutes < 60) {
                formatTime = resources.getString(R.string.cnn_min_ago, minutes);
            } else if (minutes >= 60 && minutes <= (24 * 60)) {
                // Whole hours, rounded down by integer division; 150 minutes gives 2.
                formatTime = resources.getString(R.string.cnn_hr_ago, minutes / 60);
            } else {
                // Takes the device's date pattern and rebuilds it with the default locale; a
                // pattern the formatter rejects falls back to month/day/year.
                SimpleDateFormat localFormat = (SimpleDateFormat) DateFormat.
                        getDateFormat(AppContextProvider.getContext().getApplicationContext());
                String pattern = localFormat.toLocalizedPattern();
                try {
                    localFormat = new SimpleDateFormat(pattern, Locale.getDefault());
                    formatTime = localFormat.format(milliseconds);
                } catch (IllegalArgumentException e) {
                    AppLog.error("CnnCardModel", e, "invalid date time format");
                    localFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                    formatTime = localFormat.format(milliseconds);
                }
            }
        }

        return formatTime;
    }

    /**
     * Requests data without resetting fetchCount, so the next delivery continues from the current
     * position.
     */
    public void refresh() {
        CnnDataManager.getInstance().requestData();
    }

    /**
     * Holder of one article's display strings, all final, with the publish time already formatted.
     */
    public static final class Article {
        public final String headline;
        public final String summary;
        public final String link;
        public final String imageUrl;
        public final String publishedTime;
        public final String source;

        Article(String headline, String summary, String link, String imageUrl, String publishedTime, String source) {
            this.headline = headline;
            this.summary = summary;
            this.link = link;
            this.imageUrl = imageUrl;
            this.publishedTime = publishedTime;
            this.source = source;
        }

    }


}
