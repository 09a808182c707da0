/*
 * Renders the movie card: it looks up its text and image views in the card layout, registers
 * itself as the model's listener, and fills the views from a MovieInfo. Data arrives two ways.
 * onBindData pulls the model's current info, and onMovieInfoChanged pushes new info and posts the
 * binding onto the view's UI thread. A null MovieInfo leaves the views unchanged. Clicking the
 * card launches a fixed activity of the target package with two extras, but only if that package
 * is installed and enabled.
 */
package com.samsung.android.app.spage.card.region.china.samovie.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.region.china.samovie.data.MovieInfo;
import com.samsung.android.app.spage.card.region.china.samovie.model.SaMovieCardModel;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageLoaderProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.AnimatedImageView;
import com.samsung.android.app.spage.log.AppLog;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SaMovieCardPresenter extends CardPresenter implements SaMovieCardModel.MovieInfoListener {
    private static final String TAG = "SaMovieCardPresenter";
    private static final String SAMSUNG_ASSISTANT_PACKAGE_NAME = "com.samsung.android.app.sreminder";
    private static final String SAMSUNG_ASSISTANT_APP_ACTION_ACTIVITY_NAME = "com.samsung.android.app.sreminder.phone.cardlist.MainActivity";
    private static final String SAMSUNG_ASSISTANT_KEY_FROM_CARD = "FROM";
    private static final String SAMSUNG_ASSISTANT_KEY_TAB_ID = "tab_id";
    private static final String SAMSUNG_ASSISTANT_VALUE_FROM_CARD = "bixbyHome";
    private static final String SAMSUNG_ASSISTANT_VALUE_TAB_ID_REMINDER = "reminders";


    /**
     * Kept strongly here, while the model keeps this presenter only through a weak reference.
     */
    private final SaMovieCardModel model;


    private TextView movieNameView;

    private TextView movieDateView;

    private TextView movieTimeView;

    //剧院号
    private TextView screenNumberView;

    private TextView resNumberView;

    private TextView verNumberView;

    //具体位置
    private TextView seatInfoView;



    //预告片图片
    private AnimatedImageView previewImageView;

    private ViewGroup topLayout;
    private ViewGroup middleLayout;


    /**
     * constructor
     *
     * @param model card model
     */
    private SaMovieCardPresenter(SaMovieCardModel model, Context c) {
        super(model, c);
        AppLog.debug(TAG, "SaMovieCardPresenter created");
        // Typed as the movie model so setListener and getMovieInfo are reachable without casts.
        this.model = model;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sa_movie_layout;
    }


    private void applyCardTitle() {
        cardFrame.setCardTitle(R.string.card_name_samovie);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        initializeCard();
    }

    /**
     * Views are bound before registering with the model so that any notification that reaches
     * bindMovieInfo finds the view fields set.
     */
    private void initializeCard() {
        AppLog.debug(TAG, "SaMovieCardPresenter initialize");
        applyCardTitle();
        bindViews();
        model.setListener(this);
    }

    /**
     * Child lookups are scoped to the top and middle groups, so each ID must live under its group
     * in sa_movie_layout; a miss leaves the field null and bindMovieInfo then fails on it.
     */
    private void bindViews() {
        topLayout = (ViewGroup) itemView.findViewById(R.id.sa_top_layout);
        middleLayout = (ViewGroup) itemView.findViewById(R.id.sa_middle_layout);

        movieNameView = (TextView) topLayout.findViewById(R.id.movie_name);
        movieTimeView = (TextView) topLayout.findViewById(R.id.movie_time);
        movieDateView = (TextView) topLayout.findViewById(R.id.movie_date);
        previewImageView = (AnimatedImageView) topLayout.findViewById(R.id.movie_preview);


        screenNumberView = (TextView) middleLayout.findViewById(R.id.screen_number);
        resNumberView = (TextView) middleLayout.findViewById(R.id.res_number);
        verNumberView = (TextView) middleLayout.findViewById(R.id.ver_number);
        seatInfoView = (TextView) middleLayout.findViewById(R.id.seat_info);
    }

    /**
     * Empty hides both the movie parent view and contentView and sets the frame height to
     * "hidden"; non-empty shows both and sets height -1. The base handling runs first.
     */
    @Override
    public void updateEmptyState(boolean isEmpty) {
        super.updateEmptyState(isEmpty);

        View view = itemView.findViewById(R.id.sa_movie_parent_view);
        if (isEmpty) {
            ViewUtils.setVisibility(view, View.GONE);
            ViewUtils.setVisibility(contentView, View.GONE);
            cardFrame.setHeight("hidden");
        } else {
            ViewUtils.setVisibility(view, View.VISIBLE);
            ViewUtils.setVisibility(contentView, View.VISIBLE);
            cardFrame.setHeight(-1);
        }

    }

    @Override
    protected void onBindData() {
        bindMovieInfo(model.getMovieInfo());


    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        AppLog.debug(TAG, "SaMovieCardPresenter onViewAttachedToWindow");

    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        AppLog.debug(TAG, "SaMovieCardPresenter onViewDetachedFromWindow");

    }



    @Override
    public void onMovieInfoChanged(final MovieInfo movieInfo) {
        AppLog.debug(TAG, "onMovieInfoLoaded");
        itemView.post(new Runnable() {
            @Override
            public void run() {
                bindMovieInfo(movieInfo);
            }
        });
    }


    /**
     * A null info is skipped and the views keep what they showed before. The same start-time
     * millis feed both the time and the date text.
     */
    private void bindMovieInfo(MovieInfo movieInfo) {
        if(movieInfo != null) {
            // The preview image is requested through the image loader obtained for the view's
            // context.
            previewImageView.setImageUrl(movieInfo.getPreviewUrl(), ImageLoaderProvider.getInstance(itemView.getContext()).getImageLoader());
            movieTimeView.setText(formatTime(movieInfo.getStartTime()));
            movieDateView.setText(formatDate(movieInfo.getStartTime()));
            movieNameView.setText(movieInfo.getName());
            resNumberView.setText(movieInfo.getResNumber());
            verNumberView.setText(movieInfo.getVerNumber());
            seatInfoView.setText(movieInfo.getSeatInfo());
            screenNumberView.setText(movieInfo.getScreenNumber());
        }
    }

    @Override
    public void onCardClick() {
        openReminderApp();
    }


    /**
     * A missing package is logged and leaves packageInfo null, and a disabled app is also skipped;
     * in both cases the click does nothing.
     */
    private void openReminderApp() {
        PackageInfo packageInfo = null;
        try {
            final Context context = itemView.getContext();
            final PackageManager pm = context.getPackageManager();
            if (pm != null) {
                packageInfo = pm.getPackageInfo(SAMSUNG_ASSISTANT_PACKAGE_NAME, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.error(TAG, e, "S Assistant not found error");
        }
        if (packageInfo != null && packageInfo.applicationInfo.enabled) {
            Intent intent = new Intent();
            intent.setClassName(SAMSUNG_ASSISTANT_PACKAGE_NAME, SAMSUNG_ASSISTANT_APP_ACTION_ACTIVITY_NAME);
            // NEW_TASK is required when starting an activity from a non-Activity context,
            // CLEAR_TASK clears any existing task of that activity before it starts, and
            // NO_ANIMATION suppresses the transition; the extras carry the tab and source values
            // defined above.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra(SAMSUNG_ASSISTANT_KEY_TAB_ID, SAMSUNG_ASSISTANT_VALUE_TAB_ID_REMINDER);
            intent.putExtra(SAMSUNG_ASSISTANT_KEY_FROM_CARD, SAMSUNG_ASSISTANT_VALUE_FROM_CARD);
            launchIntent(itemView.getContext(), intent);
        }
    }

    /**
     * SimpleDateFormat.format(Object) takes the Long as epoch milliseconds. A new formatter is
     * built on every call, so no instance is shared between calls or threads.
     */
    private String formatDate(Long date) {
        SimpleDateFormat sdf = createDateFormat();
        return sdf.format(date);
    }

    private String formatTime(Long time) {
        SimpleDateFormat sdf = createTimeFormat();
        return sdf.format(time);
    }

    /**
     * Starts from the 12-hour "hh:mm" skeleton, or "HH:mm" when the device is set to 24-hour time.
     * getBestDateTimePattern then adapts it to the default locale, which may reorder it or add an
     * AM/PM field.
     */
    private SimpleDateFormat createTimeFormat() {
        Locale currentLocale = Locale.getDefault();
        String patternHour = "hh:mm";
        if (DateFormat.is24HourFormat(AppContextProvider.getContext())) {
            patternHour = "HH:mm";
        }
        String bestPattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), patternHour);
        SimpleDateFormat sdf = new SimpleDateFormat(bestPattern, currentLocale);
        return sdf;
    }

    /**
     * The year-month-day skeleton is reordered and punctuated for the default locale, so the shown
     * date follows local order rather than the literal pattern.
     */
    private SimpleDateFormat createDateFormat() {
        Locale currentLocale = Locale.getDefault();
        String datePattern = "yyyy-MM-dd";
        String bestDatePattern = DateFormat.getBestDateTimePattern(currentLocale, datePattern);
        SimpleDateFormat sdf = new SimpleDateFormat(bestDatePattern, currentLocale);
        return sdf;
    }
}
