/*
 * Keeps the latest movie info delivered by the movie data manager singleton, hands it to one
 * weakly held listener, and scores the card from how soon that movie starts. initialize registers
 * with the data manager and with main-activity lifecycle events. Loading starts right away if the
 * main activity is already resumed, and otherwise on the next main-activity start. Each resume
 * asks for a refresh. release undoes both registrations, so the lifecycle callbacks and data
 * callbacks only reach this model between initialize and release.
 */
package com.samsung.android.app.spage.card.region.china.samovie.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.region.china.samovie.data.MovieInfo;
import com.samsung.android.app.spage.card.region.china.samovie.data.SaMovieDataManager;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.log.AppLog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class SaMovieCardModel extends CardModel
        implements SaMovieDataManager.Listener {
    private static final String TAG = "SaMovieCardModel";
    private static final String SAMSUNG_ASSISTANT_PACKAGE_NAME = "com.samsung.android.app.sreminder";

    private static final int[] EMPTY_INT_ARRAY = new int[0];

    /**
     * Held weakly so the model does not keep its listener alive; once the listener is collected,
     * updates are still stored in movieInfo but nobody is called, and setListener replaces any
     * earlier listener.
     */
    private Reference<MovieInfoListener> listenerRef;

    /**
     * Last value passed to onMovieInfoLoaded, null until then; scoring treats null as no data.
     */
    private MovieInfo movieInfo;
    /**
     * 主Activity相关的生命周期回调
     */
    private final ActivityEventManager.LifecycleListener lifecycleListener = new ActivityEventManager.LifecycleListener() {
        /**
         * 当主Activity开始显示的时候调用
         */
        @Override
        public synchronized void onMainActivityStart() {
            AppLog.debug(TAG, "onMainActivityStart()");

            SaMovieDataManager.getInstance().loadMovieInfo();
        }

        /**
         * 当主Activity恢复显示的时候调用
         */
        @Override
        public void onMainActivityResume() {
            AppLog.debug(TAG, "onresume");
            SaMovieDataManager.getInstance().refreshMovieInfo();
        }

        /**
         * 当主Activity停止显示的时候调用
         */
        @Override
        public synchronized void onMainActivityStop() {
            AppLog.debug(TAG, "onMainActivityStop()");
        }
    };


    public interface MovieInfoListener {
        void onMovieInfoChanged(MovieInfo movieInfo);
    }

    /**
     * constructor
     *
     * @param modelKey mode key
     */
    public SaMovieCardModel(int modelKey) {
        super(modelKey, R.string.card_name_samovie, 1, true, false);
    }

    /**
     * set listener
     *
     * @param listener listener
     *                 关注者
     */
    public void setListener(MovieInfoListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * get the current movie info
     *
     * @return MovieInfo
     */
    public MovieInfo getMovieInfo() {
        return movieInfo;
    }

    /**
     * The field is written before the listener runs, so a listener that calls getMovieInfo sees
     * the new value; a null value is stored and forwarded too.
     */
    private void notifyMovieInfoChanged(MovieInfo movieInfo) {
        AppLog.debug(TAG, "SaMovieCardModel notifyCategoryListChange " + movieInfo);
        this.movieInfo = movieInfo;
        if (listenerRef != null) {
            MovieInfoListener listener = listenerRef.get();
            if (listener != null) {
                listener.onMovieInfoChanged(movieInfo);
                AppLog.debug(TAG, "notifyCategoryListChange");
            }
        }
    }

    @Override
    public void initialize() {
        AppLog.debug(TAG, "SaMovieCardModel model initialize()");
        super.initialize();
        SaMovieDataManager.getInstance().addListener(this);
        // Covers a model initialized while the main activity is already resumed; otherwise the
        // first load waits for onMainActivityStart from the listener registered next.
        if (ActivityEventManager.getInstance().isMainActivityResumed()) {
            SaMovieDataManager.getInstance().loadMovieInfo();
        }
        ActivityEventManager.getInstance().addListener(lifecycleListener);
    }

    @Override
    public void release() {
        AppLog.debug(TAG, "release()");
        super.release();
        SaMovieDataManager.getInstance().removeListener(this);
        ActivityEventManager.getInstance().removeListener(lifecycleListener);
    }

    @Override
    protected void refreshAndEvaluateScores(boolean includeCard) {

        AppLog.debug(TAG, "refreshAndEvaluateScores ");
        // Scoring below reads the movieInfo field as it stands after this call; data delivered
        // through onMovieInfoLoaded updates that field for later evaluations.
        SaMovieDataManager.getInstance().refreshMovieInfo();

        boolean isMovieInfoEmpty = movieInfo == null;

        // The 30-minute test must come before the 3-hour test, because any start within 30 minutes
        // also passes the 3-hour test. The two later cases both score 0.85 and differ only in
        // reason code, with prefix 101/102/103 for the primary score code and 501/502/503
        // otherwise.
        if (isMovieInfoEmpty) {
            updateScore(false, 0f, 1f, 28000, "No data");
        } else if (isStartingWithin30Min(movieInfo)) {
            updateScore(true, 0.9f, 1f, 28000, (isPrimaryScoreCode() ? "101_" : "501_") + "less than half of hour movie start time");
        } else if (isStartingWithin3Hours(movieInfo)) {
            updateScore(true, 0.85f, 1f, 28000, (isPrimaryScoreCode() ? "102_" : "502_") + "less than three hours movie start time");
        } else {
            updateScore(true, 0.85f, 1f, 28000, (isPrimaryScoreCode() ? "103_" : "503_") + "have data");
        }

    }

    /**
     * True when start minus now is at most 1,800,000 ms, e.g. a start 20 minutes ahead gives
     * 1,200,000 and returns true; a start already past gives a negative difference and also
     * returns true.
     */
    private boolean isStartingWithin30Min(MovieInfo movieDate) {
        Long movieStartTime = movieDate.getStartTime();
        Long currentTime = System.currentTimeMillis();
        Long tempTime = movieStartTime - currentTime;
        if (tempTime <= 1000L * 60 * 30) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same test with a limit of 10,800,000 ms: 2 hours ahead gives 7,200,000 and returns true, 4
     * hours ahead gives 14,400,000 and returns false.
     */
    private boolean isStartingWithin3Hours(MovieInfo movieDate) {
        Long movieStartTime = movieDate.getStartTime();
        Long currentTime = System.currentTimeMillis();
        Long tempTime = movieStartTime - currentTime;
        if (tempTime <= 1000L * 60 * 60 * 3) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected int[] getRequiredIds() {
        return EMPTY_INT_ARRAY;
    }

    @Override
    protected boolean requiresExtraCheck() {
        return false;
    }


    @Override
    public String getTargetPackageName() {
        return SAMSUNG_ASSISTANT_PACKAGE_NAME;
    }



    /**
     * Runs on whatever thread the data manager uses; the presenter side posts its view work to the
     * UI thread.
     */
    @Override
    public void onMovieInfoLoaded(MovieInfo movieInfo) {
        notifyMovieInfoChanged(movieInfo);
    }
}
