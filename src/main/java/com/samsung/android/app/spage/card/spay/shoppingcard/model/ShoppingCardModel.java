/*
 * Backs a shopping card: it decides how strongly the card should be shown and loads its product
 * data through a DataManager. Scoring enters through refreshAndEvaluateScores, which scores
 * power-save mode, defers to rule evaluation, requests fresh data, or scores the lunch, evening
 * and bedtime windows. When the loader reports refreshed contents, the product list is cleared,
 * refilled from each article's JSON with Gson, and the view is refreshed. On failure the list is
 * emptied before the view refresh. The data provider treats a non-empty product list as available
 * data, and the time-window scores depend on that.
 */
package com.samsung.android.app.spage.card.spay.shoppingcard.model;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.spay.data.ArticleData;
import com.samsung.android.app.spage.card.spay.data.DataManager;
import com.samsung.android.app.spage.card.spay.data.ShoppingData;
import com.samsung.android.app.spage.card.spay.data.json.ShoppingResponseJs;
import com.samsung.android.app.spage.card.spay.util.PowerSaveChecker;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.context.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.util.MathUtils;
import com.samsung.android.app.spage.cardfw.impl.provider.CardDataProvider;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.cardfw.internalcpi.util.time.TimeUtils;
import com.samsung.android.app.spage.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public final class ShoppingCardModel extends CardModel {

    private String title;

    private String subtitle;

    private String linkUrl;

    /**
     * Shared by fetchData, which appends parsed products, and the data provider, whose
     * availability check gates every time-window score; it is final, so refreshes clear it instead
     * of replacing it.
     */
    private final List<ShoppingData.Product> products = new ArrayList<>();

    /**
     * Callbacks from the loader drive every content refresh; a successful refresh reloads products
     * from the loader's articles.
     */
    private final DataManager dataLoader = new DataManager(1001, new DataManager.DataListener() {
        @Override
        public void onContentsRefreshed() {
            AppLog.debug("ShoppingCardModel", "onContentsRefreshed");
            refreshContents();
        }

        @Override
        public void onPropertyRead(Bundle resultBundle) {
            AppLog.debug("ShoppingCardModel", "onPropertyRead");
        }

        @Override
        public void onFail() {
            AppLog.debug("ShoppingCardModel", "onFail");
            clearProducts();
            updateContents();
            refreshView();
        }
    });

    public ShoppingCardModel(int cardId) {
        super(cardId, R.string.card_name_shopping_card, 1, true, false);
    }

    /**
     * Clearing first matters because addProductItemsFromJson only appends, so skipping it would
     * pile each refresh's products onto the previous ones.
     */
    private void refreshContents() {
        clearProducts();
        fetchData();
        updateContents();
        refreshView();
    }

    public List<ShoppingData.Product> getProducts() {
        return products;
    }

    /**
     * Throws IndexOutOfBoundsException for any index outside 0 to size minus one, so callers
     * should check the size of getProducts() first.
     */
    public ShoppingData.Product getProduct(int index) throws IndexOutOfBoundsException {
        return products == null ? null : products.get(index);
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public void initialize() {
        AppLog.debug("ShoppingCardModel", "initialize()");
        super.initialize();
    }

    private void clearProducts() {
        AppLog.debug("ShoppingCardModel", "clearProductItemList");
        if (products != null) {
            products.clear();
        }
    }

    @Override
    protected int[] getSupportedTypes() {
        return new int[0];
    }

    @Override
    protected boolean isHidden() {
        return false;
    }

    /**
     * Reports the condition as unmet with score 0 whether or not products are loaded.
     */
    private void scorePowerSaveMode() {
        AppLog.debug("ShoppingCardModel", "scorePowerSaveModeOn, meetCondition will be False");
        updateScore(false, 0.0f, 1.0f, 23200, "Power Save Mode On");
    }

    private boolean isLunchTime() {
        return TimeUtils.isInTimeRange(12, 30, 13, 29);
    }

    private boolean isNightTime() {
        return TimeUtils.isInTimeRange(20, 0, 23, 59);
    }

    private void scoreDayTime(boolean dataAvailable, String scoreTag) {
        AppLog.debug("ShoppingCardModel", "scoreDayTime, scoreTag = " + scoreTag);
        // The condition needs both the lunch window and at least one loaded product; when it
        // holds, the score is fixed at 0.3.
        updateScore(isLunchTime() && dataAvailable, 0.3f, 1.0f, 23200, scoreTag);
    }

    private void scoreNightTime(boolean dataAvailable) {
        String tag = "502_shopping card appears from 22:00 to 23:59";
        // As with the lunch score, a fixed 0.3 applies only when the time falls inside
        // isNightTime's range and products exist.
        updateScore(isNightTime() && dataAvailable, 0.3f, 1.0f, 23200, tag);
    }

    private void scoreBeforeBedtime(boolean dataAvailable) {
        String tag = "102_shopping card appears before Bedtime";
        boolean meetCondition = false;
        float scoreValue = 0.0f;

        // A missing BEFORE_BEDTIME value, or no products, leaves the condition unmet with score 0.
        ContextState contextState = ContextManager.getInstance().getContextState();
        ContextState.ContextValue contextValue = contextState.getValue(PlaceType.BEFORE_BEDTIME);
        if (contextValue != null && dataAvailable) {
            meetCondition = true;
            // Map the context probability into the 0.01 .. 0.3 score range
            scoreValue = MathUtils.clamp(contextValue.probability, 0.01f, 0.3f);
        }

        updateScore(meetCondition, scoreValue, 1.0f, 23200, tag);
    }

    @Override
    protected CardDataProvider createDataProvider() {
        return new CardDataProvider() {
            @Override
            public CardManifest.Card getCard() {
                return getManifestCard();
            }

            @Override
            public boolean isDataAvailable() {
                // Products are only ever added by parsing article JSON, so this is true only after
                // at least one product was parsed.
                return products != null && !products.isEmpty();
            }
        };
    }

    @Override
    protected void refreshAndEvaluateScores(boolean doEvaluationOnly) {
        AppLog.debug("ShoppingCardModel", "refreshAndEvaluateScores doEvaluationOnly=",
                doEvaluationOnly);

        if (PowerSaveChecker.isPowerSaveModeOn(AppContextProvider.getContext())) {
            scorePowerSaveMode();

        } else if (getDataProvider().getCard().isRuleExist()) {
            if (doEvaluationOnly) {
                evaluateRules();
            } else {
                dataLoader.requestData();
            }

        } else if (doEvaluationOnly) {
            boolean dataAvailable = getDataProvider().isDataAvailable();
            AppLog.debug("ShoppingCardModel", "isDataAvailable = ", dataAvailable);

            // Rubin pairs the lunch window with the bedtime context; otherwise lunch is paired
            // with a fixed evening window, and the tags carry different prefixes.
            if (isRubinActivated()) {
                AppLog.debug("ShoppingCardModel", "isRubinActivated 12:30 ~ 13:29 , BEFORE_BEDTIME");
                String scoreTag = "101_shopping card appears from 12:30 to 13:29";
                scoreDayTime(dataAvailable, scoreTag);

                scoreBeforeBedtime(dataAvailable);
            } else {
                AppLog.debug("ShoppingCardModel", "isRubinActivated 12:30 ~ 13:29 , 20:00 ~ 23:59");
                String scoreTag = "501_shopping card appears from 12:30 to 13:29";
                scoreDayTime(dataAvailable, scoreTag);

                scoreNightTime(dataAvailable);
            }

        } else {
            dataLoader.requestData();
        }
    }

    private void fetchData() {
        AppLog.debug("ShoppingCardModel", "fetchData");

        // Title, subtitle and link are overwritten for each article, so with several articles the
        // last one's values win, while products from every article are appended. An empty list
        // leaves all three fields at their previous values.
        List<ArticleData> datas = dataLoader.getArticles(getCardContext());
        for (ArticleData article : datas) {
            title = article.getTitle();
            subtitle = article.getSubtitle();
            String jsonData = article.getJsonData();
            if (jsonData != null) {
                AppLog.debug("ShoppingCardModel", "jsonData3 = ", jsonData);
                addProductItemsFromJson(jsonData);
            }
            // Set even when the article has no JSON, so the link can still change when no products
            // are added.
            linkUrl = article.getLinkUrl();
        }
    }

    @Override
    public void release() {
        AppLog.debug("ShoppingCardModel", "release()");
        // The loader is released before the base class so that its callbacks stop before the model
        // is released.
        dataLoader.release();
        super.release();
    }

    @Override
    public String getProviderPackage() {
        return "com.samsung.android.spay";
    }

    /**
     * Malformed JSON is logged and yields null, which the caller treats as "add nothing".
     */
    private ShoppingResponseJs parseResponse(String jsonData) {
        ShoppingResponseJs response = null;
        Gson gson = new Gson();
        try {
            response = gson.fromJson(jsonData, ShoppingResponseJs.class);
        } catch (JsonSyntaxException jse) {
            AppLog.error("ShoppingCardModel", "JsonSyntaxException : ");
        }
        return response;
    }

    private void addProductItemsFromJson(String jsonData) {
        AppLog.debug("ShoppingCardModel", "addProductItemsFromJsonData");

        ShoppingResponseJs response = parseResponse(jsonData);
        if (response != null) {
            ArrayList<ShoppingData.Product> productsList = response.products;
            // A response without a products array leaves the list unchanged, and so does a null
            // response.
            if (productsList != null) {
                AppLog.debug("ShoppingCardModel", "productsList size = ", productsList.size());
                products.addAll(productsList);

            } else {
                AppLog.debug("ShoppingCardModel", "productsList is null");
            }
        }
    }
}
