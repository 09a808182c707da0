/*
 * Holds the promotion notices from a data source, tracks which one is shown, and opens that
 * notice's target. initialize must run first, because it creates the data source. The data
 * source's callback reloads the notices through loadDataFromSupplier, then refreshes the card
 * state and notifies listeners. Scoring cancels the source while the card is not exposed.
 * Otherwise the card qualifies only when the user has not closed it and notices exist. Navigation
 * keeps currentIndex inside contentCount and stores it in preferences, so the next load resumes
 * one notice later. launchUrl tries an app intent first and falls back to a web VIEW intent.
 */
package com.samsung.android.app.spage.card.promotion.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.preference.PreferenceManager2;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;

public class PromotionCardModel extends CardModel {
    /**
     * Position in noticeList of the notice being shown. Loading and the move methods keep it
     * between 0 and contentCount - 1.
     */
    private int currentIndex;
    /**
     * Copied from contents.noticeCount only on a successful load. It is the bound for wrapping
     * currentIndex.
     */
    private int contentCount;
    private PromotionContents contents;
    private PromotionDataSource dataSource;


    public PromotionCardModel(int cardId) {
        super(cardId, R.string.card_name_promotion, 1, false, false);
        setUp();
    }

    @Override
    public void initialize() {
        AppLog2.debug("PromotionCardModel", "initialize()");
        super.initialize();

        // Reloads the contents and refreshes the card whenever the data source delivers
        dataSource = new PromotionDataSource(() -> {
            // Loading runs first, so the state refresh and the change notification happen after
            // contents and currentIndex are updated.
            loadDataFromSupplier();
            refreshState();
            notifyDataChanged();
        });
    }

    @Override
    protected int[] getRequiredIds() {
        return new int[0];
    }

    @Override
    protected boolean hasSettings() {
        return false;
    }

    @Override
    protected void refreshAndEvaluateScores(boolean isCardExposed) {
        AppLog2.debug("PromotionCardModel", "refreshAndEvaluateScores", isCardExposed);

        // A card that is not exposed cancels any pending load and skips scoring.
        if (!isCardExposed) {
            dataSource.cancel();
            return;
        }

        // The first argument is true only when the user has not closed the card and at least one
        // notice is loaded. The tag prefix depends on isDualMode.
        evaluateScores(!isPromotionCardClosed() && !isContentsEmpty(),
                0.01F, 1.0F, 1100,
                (isDualMode() ? "101_" : "501_") + "PromotionCard");
    }

    @Override
    public void destroy() {
        super.destroy();

        // dataSource is created in initialize, so destroy expects initialize to have run.
        dataSource.release();
        dataSource = null;
    }

    private boolean isPromotionCardClosed() {
        AppLog2.debug("PromotionCardModel", "isPromotionCardClosed()");
        // Defaults to false, so the card can show until closePromotionCard stores true.
        return PreferenceHelper.getBoolean("pref.promotion.closed", false);
    }

    private boolean isContentsEmpty() {
        // Empty when nothing is loaded, when the list is missing, or when the list has no items.
        return contents == null || contents.noticeList == null || contents.noticeList.size() <= 0;
    }

    private PromotionContents.Notice getNotice(int index) {
        // Returns null when empty. Otherwise index must be a valid position in noticeList.
        return isContentsEmpty() ? null : contents.noticeList.get(index);
    }

    public void closePromotionCard() {
        AppLog2.debug("PromotionCardModel", "closePromotionCard()");
        // The closed flag is stored before hiding, so later score evaluations keep the card
        // hidden.
        PreferenceHelper.putBoolean("pref.promotion.closed", true);
        hideCard();
    }

    public PromotionContents.Notice getPromotionData() {
        AppLog2.debug("PromotionCardModel", "getPromotionData()", currentIndex);
        return getNotice(currentIndex);
    }

    public void moveToNextPromotion() {
        // Advances only when more than one notice exists, wrapping to the start. For example, with
        // contentCount 3 index 2 becomes 3, then resets to 0.
        if (contentCount > 1) {

            currentIndex++;
            if (contentCount <= currentIndex) {
                currentIndex = 0;
            }
            AppLog2.debug("PromotionCardModel", "moveToNextPromotion : ", currentIndex);
            // The stored index is read back by loadDataFromSupplier, which starts one notice after
            // it.
            PreferenceManager2.getInstance().putInt(4600, "last_promotion_content_index", 0L, currentIndex);
            notifyDataChanged();
        }
    }

    public void moveToPreviousPromotion() {
        // Steps back with wrap-around. For example, with contentCount 3 index 0 becomes -1, then
        // 2.
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = contentCount - 1;
        }
        AppLog2.debug("PromotionCardModel", "moveToPreviousPromotion : ", currentIndex);
        PreferenceManager2.getInstance().putInt(4600, "last_promotion_content_index", 0L, currentIndex);
        notifyDataChanged();
    }

    public int getNoticeCount() {
        // Reports the payload's noticeCount, or 0 before any load.
        return contents != null ? contents.noticeCount : 0;
    }

    public void launchUrl(Context context) {
        // With no notices nothing is launched. Otherwise the web URL is opened only when launchApp
        // returns false.
        if(isContentsEmpty()) {
            AppLog2.warn("PromotionCardModel", "launchUrl : no contents exists", contents);
        }

        else if (!launchApp(context)) {
            launchWeb(context);
        } else {
            AppLog2.debug("PromotionCardModel", "launchUrl : success to launch APP");
        }
    }

    /**
     * Opens the current notice's webUrl with a VIEW intent. It requires a non-empty URL and an
     * actionType of WEB or APP, so an APP notice whose app intent failed still reaches its web
     * page. A SecurityException from starting the activity is logged, not thrown.
     */
    private void launchWeb(Context context) {

        PromotionContents.Notice notice = getNotice(currentIndex);
        if (notice == null || TextUtils.isEmpty(notice.webUrl)) {
            AppLog2.warn("PromotionCardModel", "webUrl is empty", notice != null ? notice.id : null);
            return;
        }

        AppLog2.debug("PromotionCardModel", "launchWeb", notice.id);
        if (!("WEB".equals(notice.actionType) || "APP".equals(notice.actionType))) {

            AppLog2.warn("PromotionCardModel", "actionType should be WEB or APP", notice.id, notice.actionType);
        }

        else {
            try {

                Uri uri = Uri.parse(notice.webUrl);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                IntentDispatcher.getInstance().startActivity(4600, context, intent);
            } catch (SecurityException e) {
                AppLog2.error("PromotionCardModel", e, "fail to launch detail url");
            }
        }
    }

    /**
     * Returns true only when an intent was built, resolved to an activity and started. That needs
     * actionType APP, at least one of action, appUrl or clazzName, and an installed version not
     * below minVersion whenever packageName is given.
     */
    private boolean launchApp(Context context) {
        boolean isLaunched;
        PromotionContents.Notice notice = getNotice(currentIndex);
        if (notice == null) {

            AppLog2.warn("PromotionCardModel", "item is empty");
            isLaunched = false;
        }

        else {
            AppLog2.debug("PromotionCardModel", "launchApp", notice.id);

            if (!"APP".equals(notice.actionType)) {
                isLaunched = false;
            }


            else if (TextUtils.isEmpty(notice.action) && TextUtils.isEmpty(notice.appUrl)
                    && TextUtils.isEmpty(notice.clazzName)) {
                AppLog2.warn("PromotionCardModel", "invalid action and uri and class name", notice.id);
                isLaunched = false;
            }


            else if (!TextUtils.isEmpty(notice.packageName)
                    && PackageUtils.getVersionCode(context.getPackageManager(), notice.packageName) < notice.minVersion) {
                AppLog2.warn("PromotionCardModel", "App is too old", notice.id,
                        PackageUtils.getVersionCode(context.getPackageManager(), notice.packageName));
                isLaunched = false;
            }


            else {
                // The intent carries only the fields that are non-empty, so any combination of
                // action, class and data URI is possible.
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(notice.action)) {
                    intent.setAction(notice.action);
                }
                if (!TextUtils.isEmpty(notice.clazzName)) {
                    // The class belongs to the notice's package, or to this app's package when none
                    // is given.
                    intent.setClassName(TextUtils.isEmpty(notice.packageName) ? context.getPackageName()
                            : notice.packageName, notice.clazzName);
                }
                if (!TextUtils.isEmpty(notice.appUrl)) {
                    intent.setData(Uri.parse(notice.appUrl));
                }
                if (notice.extra != null) {
                    for (PromotionContents.Extra e : notice.extra) {
                        // Extras with an empty key or an empty value are skipped.
                        if (!TextUtils.isEmpty(e.extraKey) && !TextUtils.isEmpty(e.extraValue)) {
                            intent.putExtra(e.extraKey, e.extraValue);
                        }
                    }
                }

                // No resolving activity means false is returned, which sends launchUrl on to the
                // web fallback.
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    AppLog2.warn("PromotionCardModel", "cannot resolve this intent", notice.action, notice.clazzName, notice.appUrl);
                    isLaunched = false;
                } else {
                    IntentDispatcher.getInstance().startActivity(4600, context, intent);
                    isLaunched = true;
                }
            }
        }
        return isLaunched;
    }


    /**
     * Called from the data source callback. On a null or zero-count payload the card is hidden,
     * and contentCount and currentIndex keep their previous values.
     */
    final void loadDataFromSupplier() {
        contents = dataSource.load();
        if (contents == null || contents.noticeCount == 0) {
            AppLog2.warn("PromotionCardModel", "There is no promotion contents");
            hideCard();
            return;
        }
        contentCount = contents.noticeCount;
        // Reads -1 when nothing is stored, so the first load starts at index 0 after the increment
        // below.
        currentIndex = PreferenceManager2.getInstance().getInt(4600, "last_promotion_content_index", true, -1);


        // Resumes one notice after the last shown. With contentCount 3, a stored 1 gives 2, and a
        // stored 2 gives 3, which wraps to 0. A stored index past a smaller new count also wraps
        // to 0.
        currentIndex++;
        if (contentCount <= currentIndex) {
            currentIndex = 0;
        }
        AppLog2.debug("PromotionCardModel", "loadDataFromSupplier()", currentIndex);
    }



}
