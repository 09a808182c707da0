/*
 * Backs a card that shows up to three books from a reader app, fetched over the network through a
 * DataLoader. onInitialize wires the loader's callback. On success the response is parsed as JSON
 * into the one shared ReaderData holder, then the framework is told data changed, and then a
 * weakly held listener is notified. On failure the card removes itself. refreshScores either asks
 * the loader for fresh data or, when evaluating, scores the card from the book count, context
 * places, app usage and the time of day. The loader is created in onInitialize and dropped in
 * release, so methods that use it assume they are called in between.
 */
package com.samsung.android.app.spage.card.region.china.samsungreader.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.context.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.context.AppUsageManager;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.util.MathUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.time.util.TimeUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SamsungReaderCardModel extends CardModel {

    /**
     * Shared empty array returned by getContentIds, so no new array is allocated on each call.
     */
    private static final int[] EMPTY_IDS = new int[0];
    /**
     * A single instance filled in place by parseResponseBody; getBookData hands out this same
     * object, so holders of it see later updates without fetching it again.
     */
    private final ReaderData bookData = new ReaderData();
    private DataLoader dataLoader;
    /**
     * Starts as a weak reference to null so notifyDataLoaded can call get() without first checking
     * the reference itself; holding the listener weakly means the model does not keep it
     * reachable.
     */
    private Reference<DataLoadListener> listener = new WeakReference<DataLoadListener>(null);

    public SamsungReaderCardModel(int id) {
        super(id, R.string.card_name_samsungreader, 1, true, false);
    }

    @Override
    protected int[] getContentIds() {
        return EMPTY_IDS;
    }

    @Override
    protected boolean isLocalOnly() {
        return false;
    }

    @Override
    public String getAppPackage() {
        return "com.mci.smagazine";
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        // A new loader for each initialization; its callback runs the parse, update and notify
        // sequence below.
        this.dataLoader = new DataLoader();
        this.dataLoader.setCallback(new DataLoader.Callback() {
            @Override
            public void onFailure() {
                AppLog.warn("SamsungReaderCardModel", "couldn't fetch weibo content, so disappear itself");
                // A failed fetch takes the card away rather than scoring it as empty.
                SamsungReaderCardModel.this.removeCard();
            }

            @Override
            public void onSuccess() {
                final String response = SamsungReaderCardModel.this.dataLoader.getResponse();
                // Parsing comes first so that onDataUpdated and the listener both see the new
                // bookCount and URLs.
                SamsungReaderCardModel.this.parseResponseBody(response);
                SamsungReaderCardModel.this.onDataUpdated();
                SamsungReaderCardModel.this.notifyDataLoaded();
            }
        });
        AppLog.debug("SamsungReaderCardModel", "initialize");
    }

    @Override
    public void release() {
        super.release();
        // Any pending request is cancelled before the loader reference is dropped.
        this.dataLoader.cancel();
        this.dataLoader = null;
    }

    @Override
    protected void refreshScores(boolean evaluate) {
        AppLog.debug("SamsungReaderCardModel", "refreshAndEvaluateScores");
        // A card with zero parsed books is treated as having no data; bookData is final and set at
        // construction.
        final boolean haveData = this.bookData != null && this.bookData.bookCount > 0;
        if (!evaluate) {
            // A non-evaluating refresh only starts a fetch and leaves the scores untouched.
            this.dataLoader.requestData();
        } else if (!haveData) {
            this.updateScore(false, 0, 1.000f, 28000, "No Content");
        } else {
            // Context-based scores run only when context scoring is enabled; the evening score
            // below is applied either way.
            if (this.isContextScoringEnabled()) {
                ContextState state = ContextManager.getInstance().getCurrentState();
                this.evaluateFrequentlyUsed();
                this.evaluateCommutingToWork(state);
                this.evaluateCommutingToHome(state);
            }
            this.evaluateEveningTime();
        }
    }

    private void evaluateCommutingToWork(final ContextState state) {
        final ContextState.ContextValue places = state.getValue(PlaceType.COMMUTING_TO_WORK);
        final boolean b = places != null;
        float v = 0.0f;
        if (b) {
            // Example: if the applyMinimum calls yield 0.4 and the place weight is 0.5, the score
            // is 0.2; with no commuting-to-work value, updateScore still runs with false and 0.
            final float v2 = MathUtils.applyMinimum(MathUtils.normalize(places.level), 0.1f);
            v = MathUtils.applyMinimum(v2, 0.1f) * places.weight;
        }
        this.updateScore(b, v, 1.000f, 28000, "commuting to work time");
    }

    private void evaluateCommutingToHome(final ContextState state) {
        final ContextState.ContextValue places = state.getValue(PlaceType.COMMUTING_TO_HOME);
        final boolean b = places != null;
        float v = 0.0f;
        if (b) {
            v = MathUtils.applyMinimum(MathUtils.normalize(places.level), 0.1f) * places.weight;
        }
        this.updateScore(b, v, 1.000f, 28000, "commuting to home time");
    }

    private void evaluateFrequentlyUsed() {
        // Any non-zero usage frequency turns this score on with a fixed 0.5; the frequency itself
        // does not scale the score.
        this.updateScore(AppUsageManager.getInstance().getUsageFrequency("com.mci.smagazine") != 0.0f, 0.5f, 1.000f, 28000, "frequently used time");
    }

    private void evaluateEveningTime() {
        // The window passed is 18:00 through 20:59; inside it the card gets the small fixed score
        // 0.005.
        this.updateScore(TimeUtils.isNowBetween(18, 0, 20, 59), 0.005f, 1.000f, 28000,
                "From PM 6:00to PM 8:59");
    }

    public ReaderData getBookData() {
        return bookData;
    }

    public void reloadData() {
        // Uses the loader created in onInitialize; the result comes back through the callback set
        // there.
        dataLoader.requestData();
    }

    /**
     * set listeners for loading data
     *
     * @param listener listener
     */
    public void setDataLoadListener(DataLoadListener listener) {
        this.listener = new WeakReference<DataLoadListener>(listener);
    }

    private void notifyDataLoaded() {
        AppLog.debug("SamsungReaderCardModel", "notifyDdtaLoaded called");
        // The listener may never have been set or may have been collected, in which case nothing
        // is notified.
        DataLoadListener listener = this.listener.get();
        if (listener != null) {
            AppLog.debug("SamsungReaderCardModel", "notifyDdtaLoaded");
            listener.onDataLoaded();
        }
    }

    private void parseResponseBody(final String body) {
        if (body != null) {
            try {
                AppLog.debug("SamsungReaderCardModel", "parseResponseBody: " + body);
                JSONObject obj;
                obj = new JSONObject(body);
                // getString and getJSONArray throw JSONException when a key is missing, which
                // skips the rest of parsing; fields already set keep their new values while
                // bookCount keeps its old one.
                this.bookData.moreUrl = obj.getString("more");
                JSONArray books = obj.getJSONArray("books");
                // Capped at 3 to match the fixed array size in ReaderData; for example, 5 books in
                // the response store only the first 3, and an empty array stores none and sets
                // bookCount to 0.
                int bookCount = Math.min(books.length(), 3);

                for (int i = 0; i < bookCount; i++) {
                    JSONObject book = books.getJSONObject(i);
                    bookData.picUrls[i] = book.getString("picUrl");
                    bookData.bookNames[i] = book.getString("bookName");
                    bookData.fullUrls[i] = book.getString("fullUrl");
                    bookData.protocols[i] = book.getString("protocol");
                }

                // Set after the loop, so bookCount changes only when every listed book parsed;
                // slots at or past bookCount are left as they were, so only the first bookCount
                // entries are meaningful.
                bookData.bookCount = bookCount;
            } catch (JSONException exception) {
                AppLog.error("SamsungReaderCardModel", exception, "parseResponseBody");
            }
        }
    }

    /**
     * listeners for loading data
     */
    public interface DataLoadListener {

        void onDataLoaded();
    }

    /**
     * data model
     */
    public static final class ReaderData {

        /**
         * Parallel arrays indexed by book position 0 to 2; index i in each array describes the
         * same book.
         */
        public final String[] picUrls = new String[3];
        public final String[] bookNames = new String[3];
        final String[] fullUrls = new String[3];
        public final String[] protocols = new String[3];
        public String moreUrl;
        public int bookCount;
    }
}
