/*
 * Model for a card that is meant to show only on Thursdays between 16:00 and 20:00, with its movie
 * coming from the shared MovieBroker singleton. onInitialize registers with the broker and
 * onRelease unregisters. In between, onLoad either asks the broker for a movie or scores the card
 * invisible, and the broker's onRecentMovieLoaded callback stores the movie and pushes a data
 * change and an update. Visibility is expressed only through applyScore calls.
 */
package com.samsung.android.app.spage.card.region.india.mygalaxy.movie.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.region.india.mygalaxy.movie.data.MovieBroker;
import com.samsung.android.app.spage.card.region.india.mygalaxy.movie.data.RecentMovie;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.util.time.TimeUtils;

import java.util.Calendar;

public final class MovieCardModel extends CardModel implements MovieBroker.Listener {
    private static final String TAG = "MyGalaxyMovieCardModel";

    private RecentMovie recentMovie;

    public MovieCardModel(int position) {
        super(position, R.string.card_name_mygalaxy_movies, 1, true, false);
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        AppLog2.log(TAG, "initialize");

        /* Register the movie listener */
        MovieBroker.getInstance().registerListener(this);
    }

    @Override
    protected int[] getTargetIds() {
        return new int[0];
    }

    @Override
    protected boolean isRefreshable() {
        return false;
    }

    @Override
    protected void onLoad(boolean force) {
        // A forced load only recomputes the score and never asks the broker for data.
        if (force) {
            updateVisibility();
        } else if (shouldShowCard()) {
            // The result arrives later through onRecentMovieLoaded, not as a return value.
            MovieBroker.getInstance().requestMovie();
        } else {
            applyScore(false, 0.0F, 1.0F, 28001, "not Thursday & not within  FromPM 04:00 to PM 08:00");
        }
    }

    @Override
    public void onRelease() {
        AppLog2.log(TAG, "release()");
        super.onRelease();

        /* Unregister the movie listener */
        MovieBroker.getInstance().unregisterListener(this);
    }

    public RecentMovie getRecentMovie() {
        return recentMovie;
    }

    @Override
    public void onRecentMovieLoaded(RecentMovie toBind) {
        AppLog2.log(TAG, "onRecentMovieLoaded called from Broker");
        // Stored for readers of getRecentMovie. Observers are notified before the update is
        // requested.
        recentMovie = toBind;

        notifyDataChanged();

        requestUpdate();
    }

    @Override
    public String getPackageName() {
        return "com.mygalaxy";
    }

    @Override
    public int getPrimaryColor() {
        return R.color.mg_primary_color;
    }

    /**
     * Gets the day of week.
     *
     * @return the day of week
     */
    private int getDayOfWeek() {
        // Calendar.getInstance uses the device's default time zone and locale.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Update the visibility status of the card.
     *
     */
    private void updateVisibility() {

        if (Calendar.THURSDAY != getDayOfWeek()) {
            applyScore(false, 0.0F, 1.0F, 28001, "score FromPM 04:00 to PM 08:00\n& on Thursday(its not thursday)");
            AppLog2.log(TAG, "card should not appear");

        } else if (!TimeUtils.isBetween(16, 00, 20, 00)) {
            applyScore(false, 0.0F, 1.0F, 28001, "score FromPM 04:00 to PM 08:00\n& on Thursday(not within base context time)");
        } else {
            final boolean isVisible = TimeUtils.isBetween(16, 00, 20, 00);

            AppLog2.log(TAG, "isVisible=" + isVisible);
            // Inside the window the score is 0.5, and the reason prefix depends on whether the
            // card is currently visible.
            applyScore(isVisible, 0.5F, 1.0F, 28001, new StringBuilder().append(isVisibleNow() ? "101_" : "501_").append("score from 4.00 PM to 8.00 PM").toString());
        }

    }

    private boolean shouldShowCard() {
        boolean cached = MovieBroker.getInstance().hasCachedMovie();
        // Both parts must hold. A disabled card with no cached movie returns false at any time,
        // and an enabled card returns true at any time if isWithinDay holds.
        return (isCardEnabled() || cached) &&                       // Consider cache movie + enable status
                (isWithinDay() || (Calendar.THURSDAY == getDayOfWeek() && TimeUtils.isBetween(16, 00, 20, 00)));  // Consider day + time
    }
}
