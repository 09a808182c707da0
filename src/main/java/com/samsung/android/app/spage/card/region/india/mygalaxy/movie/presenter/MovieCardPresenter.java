/*
 * Presents a movie card: it binds the model's most recent movie into the thumbnail, title,
 * dimension, ratings and language views, or shows a no-content text and animation when there is no
 * movie. View references are looked up once in onCreateView, and each later bind reads the model
 * again through bindView, so onPause and onResume need onCreateView to have run first. onRefresh
 * sets a flag so that only the first visible bind after a refresh that finds no movie replays the
 * no-content animation and fade. Clicks on the content area or the book-now button open the
 * movie's own URI in an external app, falling back to a fixed movies home link when that URI is
 * empty.
 */
package com.samsung.android.app.spage.card.region.india.mygalaxy.movie.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.SimpleColorFilter;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.region.india.mygalaxy.movie.data.MovieData;
import com.samsung.android.app.spage.card.region.india.mygalaxy.movie.model.MovieCardModel;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageManager;
import com.samsung.android.app.spage.cardfw.cpi.model.BaseCardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtil;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.common.view.BaseClickListener;
import com.samsung.android.app.spage.log.SpageLog;

public final class MovieCardPresenter extends BaseCardPresenter {
    private final MovieCardModel model;
    /**
     * Set only by onRefresh and cleared at the end of every bindMovieData, so the no-content
     * animation plays only on a bind that follows a refresh, not on a rebind caused by unhiding
     * alone.
     */
    private boolean needsNoContentBind;

    private LinearLayout contentLayout;
    private CtaSimpleButton bookNowButton;
    private AnimatedImageView thumbnail;
    private TextView titleText;
    private TextView dimensionText;
    private TextView ratingsText;
    private TextView languageText;
    private TextView noContentText;
    private LottieAnimationView noContentAnimation;

    /**
     * One listener is shared by the content layout and the book-now button and dispatches on view
     * id; the super call runs first, and any other id is ignored.
     */
    private final BaseClickListener clickListener = new BaseClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.mygalaxymovie_book_now:
                    onBookNowClick();
                    break;
                case R.id.mg_movie_content_layout:
                    onMovieSectionClick();
                    break;
            }
        }
    };

    public MovieCardPresenter(MovieCardModel m, Context ctx) {
        super(m, ctx);
        this.model = m;
        SpageLog.debug("MyGalaxyMovieCardPresenter", "created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_mg_movie_card;
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        bindViews();
    }

    @Override
    protected void setCardHidden(boolean hidden) {
        // Hiding collapses the content, the button and both no-content views and gives the frame
        // its hidden height; unhiding goes through bindView, which binds only if isHidden reports
        // false. refreshCard runs after either branch.
        super.setCardHidden(hidden);
        if (hidden) {
            ViewUtil.setVisibility(contentLayout, View.GONE);
            ViewUtil.setVisibility(bookNowButton, View.GONE);
            ViewUtil.setVisibility(noContentText, View.GONE);
            ViewUtil.setVisibility(noContentAnimation, View.GONE);
            cardLayout.setHeight("hidden");
        } else {
            bindView();
        }

        refreshCard();
    }

    /**
     * Switches between the content pair (layout and book-now) and the no-content pair (text and
     * animation) depending on whether the model has a recent movie, then sets the frame height to
     * -1 in both cases.
     */
    private void updateContent() {
        MovieData md = model.getRecentMovie();
        if (md != null) {
            ViewUtil.setVisibility(contentLayout, View.VISIBLE);
            ViewUtil.setVisibility(bookNowButton, View.VISIBLE);
            ViewUtil.setVisibility(noContentText, View.GONE);
            ViewUtil.setVisibility(noContentAnimation, View.GONE);
        } else {
            ViewUtil.setVisibility(noContentText, View.VISIBLE);
            ViewUtil.setVisibility(noContentAnimation, View.VISIBLE);
            ViewUtil.setVisibility(contentLayout, View.GONE);
            ViewUtil.setVisibility(bookNowButton, View.GONE);
        }
        cardLayout.setHeight(-1);
    }

    /**
     * Nothing is bound while the card is hidden, so a needsNoContentBind set by a refresh stays
     * set until a visible bind happens.
     */
    private void bindView() {
        SpageLog.debug("MyGalaxyMovieCardPresenter", "bindView");

        if (!isHidden()) {
            bindMovieData();
        }
    }

    private void bindMovieData() {
        MovieData md = model.getRecentMovie();

        // updateContent runs before any field is filled, so visibility is already settled when the
        // text is set; a null thumbnail URL leaves the previous image in place.
        updateContent();

        if (md != null) {
            SpageLog.debug("MyGalaxyMovieCardPresenter", "Binding MovieData");

            String thumbnailUrl = md.getThumbnailUrl();
            SpageLog.debug("MyGalaxyMovieCardPresenter", "thumbnailUrl=", thumbnailUrl);
            if (thumbnailUrl != null) {
                this.thumbnail.setImageUrl(thumbnailUrl, ImageManager.getInstance(itemView.getContext()).getImageLoader());
            }
            titleText.setText(md.getTitle());
            dimensionText.setText(md.getDimension());

            // Ratings without a scale are shown out of 5
            String ratings = md.getRatings();
            // For example "4.2" is shown as "4.2/5", while "8/10" already contains a slash and is
            // shown unchanged.
            if (ratings.contains("/")) {
                ratingsText.setText(ratings);
            } else {
                ratingsText.setText(ratings + "/5");
            }
            languageText.setText(md.getLanguage());
            thumbnail.setContentDescription(md.getTitle());

        } else if (needsNoContentBind) {
            SpageLog.debug("MyGalaxyMovieCardPresenter", "Binding No Content");
            noContentAnimation.setProgress(0.0f);
            noContentAnimation.b();
            noContentText.setAlpha(0.0f);
            long START_DELAY = 200;
            fadeView(noContentText, isAnimationEnabled() ? START_DELAY : 0L,
                    isAnimationEnabled());
        }
        // Cleared on every pass, including the movie branch, so only a new refresh can replay the
        // no-content animation.
        needsNoContentBind = false;
    }

    /**
     * Runs once from onCreateView: sets the card title and its description to the same string,
     * caches every child view, wires both clickable views to the shared listener with their
     * event-name tags, and prepares the no-content text, tint and animation asset.
     */
    private void bindViews() {
        cardLayout.setCardTitle(itemView.getContext().getString(R.string.card_name_mygalaxy_movies));
        cardLayout.setTitleDescription(itemView.getContext().getString(R.string.card_name_mygalaxy_movies));
        contentLayout = itemView.findViewById(R.id.mg_movie_content_layout);
        //Logging
        contentLayout.setTag(R.id.tag_id_event_name, "5002_50");

        contentLayout.setOnClickListener(clickListener);
        bookNowButton = itemView.findViewById(R.id.mygalaxymovie_book_now);
        bookNowButton.setOnClickListener(clickListener);
        //Logging
        bookNowButton.setTag(R.id.tag_id_event_name, "5002_90");
        thumbnail = itemView.findViewById(R.id.mg_movie_thumbnail);
        titleText = itemView.findViewById(R.id.mygalaxymovie_title);
        dimensionText = itemView.findViewById(R.id.mygalaxymovie_dimension);
        ratingsText = itemView.findViewById(R.id.mygalaxymovie_ratings);
        languageText = itemView.findViewById(R.id.mygalaxymovie_language);
        noContentText = itemView.findViewById(R.id.no_content_main_text);
        noContentText.setText(R.string.no_content_movies_text);
        noContentAnimation = itemView.findViewById(R.id.no_content_image_view);
        noContentAnimation.setColorFilter(
                new SimpleColorFilter(itemView.getResources().getColor(R.color.mg_primary_color, null)));
        noContentAnimation.setAnimation("mygalaxymovies_ico.json");
    }

    @Override
    protected void onRefresh() {
        // Each refresh arms the no-content animation before binding.
        needsNoContentBind = true;
        bindView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        noContentAnimation.c();
    }

    @Override
    protected void onResume() {
        super.onResume();
        noContentAnimation.f();
    }

    /**
     * An empty URI falls back to the movies home; otherwise the URI becomes the data of the
     * external app's launch intent, and nothing happens when that app has no launch intent.
     */
    private void launchUri(String uri) {
        if (uri.isEmpty()) {
            SpageLog.debug("MyGalaxyMovieCardPresenter", "launchuri", "launchUri is empty");
            launchMoviesHome();
        } else {
            Intent intent = itemView.getContext().getPackageManager().getLaunchIntentForPackage(
                    "com.mygalaxy");
            if (intent != null) {
                intent.setData(Uri.parse(uri));
                startIntent(itemView.getContext(), intent);
            }
        }
    }

    /**
     * Uses the same launch path as launchUri but with a fixed movies link; it serves the more
     * action and empty item URIs.
     */
    private void launchMoviesHome() {
        Intent intent = itemView.getContext().getPackageManager().getLaunchIntentForPackage(
                "com.mygalaxy");
        if (intent != null) {
            intent.setData(Uri.parse(
                    "mygalaxy://daylightservice?type=Movies&src=minus_one"));
            startIntent(itemView.getContext(), intent);
        }
    }

    private void onBookNowClick() {
        // The movie is read again at click time, so a click made after the model lost its movie
        // does nothing.
        MovieData md = model.getRecentMovie();

        if (md != null) {
            String uri = md.getBookNowUri();
            SpageLog.debug("MyGalaxyMovieCardPresenter", "launchuri = ", uri);
            launchUri(uri);
        }
    }

    private void onMovieSectionClick() {
        // Reads the movie afresh at click time, like onBookNowClick, but opens the movie-section
        // URI instead of the booking URI.
        MovieData md = model.getRecentMovie();

        if (md != null) {
            String uri = md.getMovieSectionUri();
            SpageLog.debug("MyGalaxyMovieCardPresenter", "launchMovieSection uri = ", uri);
            launchUri(uri);
        }
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        launchMoviesHome();
    }
}
