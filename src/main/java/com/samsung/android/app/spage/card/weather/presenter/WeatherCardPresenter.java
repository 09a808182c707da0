/*
 * Binds a weather card's views to WeatherCardModel and switches between loading, no-city,
 * no-content, today and tomorrow layouts according to the model's status code. bindData reads the
 * model and caches formatted strings in fields. onDataReady then handles the update result and
 * calls setWeatherData, which passes control to one show method that copies those cached strings
 * into views. Tab clicks change the model status and refresh the card, and the lifecycle listener
 * registered in onViewCreated reloads data and re-enables the more button. Card width in dp, read
 * at bind time and again after configuration changes, decides how many forecast slots and side
 * texts are visible.
 */
package com.samsung.android.app.spage.card.weather.presenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.weather.model.WeatherCardModel;
import com.samsung.android.app.spage.card.weather.util.WeatherFormatter;
import com.samsung.android.app.spage.card.weather.util.WeatherIconResolver;
import com.samsung.android.app.spage.cardfw.cpi.image.ImageUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.view.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.CtaSimpleButton;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.network.NetworkUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.intent.IntentSpecs;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.permission.PermissionDataSource;
import com.samsung.android.app.spage.cardfw.internalcpi.system.locale.LocaleUtils;
import com.samsung.android.app.spage.common.click.SafeClickListener;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.Locale;

/**
 * A controller class to connect the View and Model of WeatherCard
 */
public final class WeatherCardPresenter extends CardPresenter implements View.OnClickListener {

    private static final String TAG = "WeatherCardPresenter";

    private final Context context;
    private final Resources resources;

    /**
     * Shared with the lifecycle listener and the click handlers. Its status is read during binding
     * and written by the today and tomorrow tabs.
     */
    final WeatherCardModel model;

    private ViewGroup cardLayout;
    private ViewGroup infoLayout;
    private ViewGroup loadingLayout;
    private ViewGroup noContentsLayout;
    private LinearLayout noCityLayout;

    /**
     * onClick disables this button, and the lifecycle listener's restoreClickable enables it
     * again, so a second tap cannot launch the more screen twice in between.
     */
    CtaSimpleButton moreButton;
    ImageView locationIcon;
    private TextView locationName;
    private TextView dateText;
    private TextView infoText;
    private TextView rainProbabilityText;
    private ImageView rainProbabilityIcon;
    private ImageView weatherIcon;
    private ViewGroup todayTemperatureLayout;
    private TextView todayTemperatureText;
    private TextView todayUnitText;
    private ViewGroup tomorrowTemperatureLayout;
    private TextView tomorrowHighText;
    private TextView tomorrowLowText;
    private ViewGroup forecastTextLayout;
    private TextView forecastText;
    private ImageView cpLogoIcon;
    private TextView cpLogoText;
    private TextView updatedDateText;

    private LinearLayout tabLayout;

    private View todayDivider;
    private View tomorrowDivider;

    private LinearLayout consecutiveInfoLayout;

    private Button todayButton;
    private Button tomorrowButton;

    private RelativeLayout detailLayout;

    private LottieAnimationView noContentAnimation;
    private LottieAnimationView noCityAnimation;

    private TextView noContentsText;

    /**
     * Language seen at the last check. onBindView compares it with the current system language and
     * requests a weather update only when the two differ.
     */
    String currentLanguage;
    /**
     * Every tab and detail-area click goes through this listener first, before the presenter acts
     * on it.
     */
    private final SafeClickListener clickTracker = new SafeClickListener();

    /**
     * Separator placed between the parts of each accessibility content description built in the
     * bind methods.
     */
    private final String delimiter;
    /**
     * Holds the card id with a %d left open for the action id, so setEventTag only has to fill in
     * one number.
     */
    private final String eventNameFormat;
    /**
     * The forecast arrays are index-aligned: slot i of each array belongs to the same forecast
     * container that findViews looked up from the i-th consecutive-info id.
     */
    private final ViewGroup[] forecastItems = new ViewGroup[4];
    private final ViewGroup[] forecastTodayTemperatureLayouts = new ViewGroup[4];
    private final ViewGroup[] forecastTomorrowTemperatureLayouts = new ViewGroup[4];
    private final TextView[] forecastTimeViews = new TextView[4];
    private final ImageView[] forecastIcons = new ImageView[4];
    private final TextView[] forecastTodayTemperatureViews = new TextView[4];
    private final TextView[] forecastTomorrowHighViews = new TextView[4];
    private final TextView[] forecastTomorrowLowViews = new TextView[4];
    private final TextView[] forecastRainViews = new TextView[4];
    /**
     * Spaces that separate the four slots. Index 1 is hidden together with slot 2 and index 2
     * together with slot 3 when the card is narrow.
     */
    private final Space[] dividerSpaces = new Space[3];
    /**
     * Per-slot texts filled by bindData and read by the show methods. A slot whose forecast is
     * null keeps the text from an earlier bind.
     */
    private final String[] forecastTimeTexts = new String[4];
    private final String[] forecastHighTexts = new String[4];
    private final String[] forecastLowTexts = new String[4];
    private final String[] forecastTodayTemperatureTexts = new String[4];

    /**
     * Texts formatted by bindData for whichever of the today or tomorrow states was bound last,
     * then copied into views by the show methods.
     */
    private String dateLabel;
    private String dateDescription;
    private String updatedText;
    private String updatedDescription;
    /**
     * Recomputed only for the GLOBAL region when a feels-like value is present; otherwise the
     * previous text and color stay.
     */
    private String feelsLikeText;
    private int feelsLikeColor;
    private String highTemperatureText;
    private String lowTemperatureText;
    /**
     * Computed from the update time against sunrise and sunset, and used to pick the night variant
     * of the large current-weather icon.
     */
    private boolean isNight;
    /**
     * Six daily forecasts from the model. Slot tomorrowIndex is the headline day, and the four
     * slots after it feed the forecast row.
     */
    private WeatherCardModel.DailyForecast[] tomorrowForecasts = new WeatherCardModel.DailyForecast[6];
    private WeatherCardModel.DailyForecast tomorrowData;
    /**
     * Kept at 0 or 1 by bindData, so tomorrowIndex + 4 is at most 5 and stays inside the six-slot
     * array.
     */
    private int tomorrowIndex;

    /**
     * Holds the card width in dp from ViewUtils.getCardWidthDp. It is compared with 275 and 360 to
     * decide which forecast slots and side texts are shown.
     */
    private int temperatureKelvin;
    private WeatherCardModel.CurrentWeather todayData;
    /**
     * Snapshot of the model status taken in bindData. onDataReady may replace it, and the tab
     * handlers compare against it to decide whether to animate the divider.
     */
    private int displayState;
    /**
     * Set to the server-error text by onDataReady. showNoContent can overwrite it with the
     * location or network text before displaying it.
     */
    private String errorMessage;

    /**
     * Loaded once in bindData and reused by the tab clicks to slide the selected-tab divider.
     */
    private Animation slideOutRightAnimation;
    private Animation slideOutLeftAnimation;

    /**
     * While false, onDataReady skips the server-error message on its next 202 result and then sets
     * the flag back to true. Tab clicks and restoreClickable clear it so a user-driven refresh
     * does not raise that message.
     */
    boolean autoSelectToday = true;

    /**
     * Registered in onViewCreated. It reacts to the host returning, to configuration changes, and
     * to the request to unregister itself.
     */
    private final ActivityEventManager.LifecycleListener lifecycleListener =
            new ActivityEventManager.LifecycleListener() {
                @Override
                public void restoreClickable() {
                    // Reloads model data off the main thread, clears autoSelectToday so the error
                    // message is suppressed once, and then refreshes the content.
                    ThreadUtils.runInBackground(() -> {
                        model.reloadData();
                        autoSelectToday = false;
                        refreshContent();
                    });
                    // Runs on the calling thread right away, without waiting for the background
                    // reload, and undoes the disable done in onClick.
                    moreButton.setClickable(true);
                }

                @Override
                public void onConfigurationChanged(Configuration config) {
                    // Only the width-dependent visibility is recomputed here; the weather data is
                    // not reloaded.
                    requestRefresh();
                }

                @Override
                public void unregisterListener() {
                    ActivityEventManager.getInstance().unregisterListener(this);
                }
            };

    /**
     * The stored context comes from itemView rather than from the argument; the argument is only
     * passed on to the superclass.
     */
    private WeatherCardPresenter(WeatherCardModel cardModel, Context context) {
        super(cardModel, context);

        model = cardModel;
        this.context = itemView.getContext();
        resources = itemView.getResources();
        currentLanguage = LocaleUtils.getLanguage(this.context);
        delimiter = resources.getString(R.string.weather_content_description_delimiter);

        // For example, card id 7 gives "7_%d", and setEventTag with action 55 later produces
        // "7_55". The doubled percent sign survives this first format as a single %d.
        eventNameFormat = String.format(Locale.US, "%d_%%d", model.getCardId());

        AppLog2.debug(TAG, "created");
    }

    /**
     * Picks the provider attribution in priority order: explicit logo text, then a named icon from
     * the weather app package, then a built-in drawable for one fixed provider code compared
     * ignoring case. If none of these apply, both views are hidden.
     */
    private void bindCpLogo(String provider, String logoText, TextView logoTextView, String logoIconName,
            ImageView logoIconView) {
        if (logoText != null) {
            ViewUtils.setVisibility(logoTextView, View.VISIBLE);
            ViewUtils.setVisibility(logoIconView, View.GONE);
            logoTextView.setText(logoText);
        } else if (logoIconName != null) {
            ViewUtils.setVisibility(logoTextView, View.GONE);
            ViewUtils.setVisibility(logoIconView, View.VISIBLE);
            logoIconView.setImageDrawable(
                    WeatherFormatter.getProviderIcon(context, model.getAppPackageName(), logoIconName));
        } else if ("TWC".equalsIgnoreCase(provider)) {
            ImageUtils.setImageResource(logoIconView, R.drawable.page_weather_ic_cp);
            ViewUtils.setVisibility(logoIconView, View.VISIBLE);
            ViewUtils.setVisibility(logoTextView, View.GONE);
        } else {
            ViewUtils.setVisibility(logoIconView, View.GONE);
            ViewUtils.setVisibility(logoTextView, View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_weather_card;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();

        // Views must be found before the listener is registered, because restoreClickable
        // dereferences moreButton.
        findViews();
        ActivityEventManager.getInstance().registerListener(lifecycleListener);
    }

    @Override
    protected void resetInfoLayout() {
        super.resetInfoLayout();

        // Starting from alpha 0 makes fadeIn bring the info layout up from fully transparent on
        // every reset.
        infoLayout.setAlpha(0);
        fadeIn(infoLayout);
    }

    @Override
    public void onBindView(int position) {
        AppLog2.debug(TAG, "onBindView");

        super.onBindView(position);

        // Reloading data and reading the locale run off the main thread. A language change, for
        // example from "en" to "ko", triggers a fresh weather request so the texts come back
        // localized.
        ThreadUtils.runInBackground(() -> {
            model.reloadData();
            String language = LocaleUtils.getLanguage(context);
            if (!TextUtils.equals(currentLanguage, language)) {
                model.requestWeatherUpdate();
                AppLog2.debug(TAG, "requestWeatherUpdate system language is changed", language);
                currentLanguage = language;
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            AppLog2.debug(TAG, "HIDDEN : disabled to show on lock", model.getStatus());

            header.setHeight("hidden");
            // In the no-city status the collapsed header also switches to the white theme.
            if (model.getStatus() == 3) {
                header.setTheme("white");
            }
            resetHeader();
            ViewUtils.setVisibility(cardLayout, View.GONE);
            ViewUtils.setVisibility(getBottomLayout(), View.GONE);
            ViewUtils.setVisibility(cardContent, View.GONE);
        }
    }

    @Override
    public void onCardClick() {
        openDetail(context);
    }

    @Override
    protected void bindData() {
        // Loaded lazily and only once, because the animations are reused by every later tab click.
        if (slideOutRightAnimation == null) {
            slideOutRightAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_out_right_weather);
        }
        if (slideOutLeftAnimation == null) {
            slideOutLeftAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_out_left_weather);
        }

        // The status is copied once here, so later model changes do not affect what setWeatherData
        // shows until the next bind.
        displayState = model.getStatus();
        todayData = model.getCurrentWeather();
        // The today strings are formatted only when today data exists; otherwise every cached
        // field keeps its earlier value.
        if (displayState == 1 && todayData != null) {
            // Produces the localized label, a space and the formatted temperature, and is used
            // only when the region is GLOBAL and the feels-like value is not 999.
            if ("GLOBAL".equals(todayData.region) && todayData.feelsLikeTemperature != 999) {
                StringBuilder sb = new StringBuilder()
                        .append(WeatherFormatter.getLocalizedText(context, model.getAppPackageName(),
                                todayData.feelsLikeLabel))
                        .append(" ").append(WeatherFormatter.formatTemperature(context, todayData.feelsLikeTemperature));
                feelsLikeText = sb.toString();
                feelsLikeColor =
                        resources.getColor(R.color.weather_card_current_weather_feelslike_text_color, null);
            }

            updatedText = WeatherFormatter.formatUpdateTime(context, todayData.updateTime, true, false);
            updatedDescription = WeatherFormatter.formatUpdateTimeDescription(context, todayData.updateTime, true,
                    false);

            isNight = WeatherFormatter.isNight(todayData.updateTime, todayData.sunrise, todayData.sunset);
            dateLabel = WeatherFormatter.formatDate(context, todayData.date, false);
            dateDescription = WeatherFormatter.formatDateDescription(context, todayData.date, false);

            highTemperatureText = WeatherFormatter.formatTemperature(context, todayData.highTemperature);
            lowTemperatureText = WeatherFormatter.formatTemperature(context, todayData.lowTemperature);

            // Both the single temperature and the high/low texts are cached for each hourly slot,
            // so showTodayWeather can choose per slot based on whether that slot's temperature is
            // 999.
            for (int i = 0; i < 4; i++) {
                WeatherCardModel.HourlyForecast hourlyData = todayData.hourlyForecasts[i];
                if (hourlyData == null) {
                    continue;
                }

                forecastTimeTexts[i] =
                        WeatherFormatter.formatHour(context, hourlyData.time, todayData.date);
                forecastTodayTemperatureTexts[i] = WeatherFormatter.formatTemperature(context, hourlyData.temperature);

                forecastHighTexts[i] = WeatherFormatter.formatTemperature(context, hourlyData.highTemperature);
                forecastLowTexts[i] = WeatherFormatter.formatTemperature(context, hourlyData.lowTemperature);
            }

            // The card width is sampled here so that showTodayWeather applies the matching slot
            // visibility.
            temperatureKelvin = ViewUtils.getCardWidthDp(context);
        } else if (displayState == 2 && tomorrowForecasts != null) {
            // All six daily forecasts are copied even though at most indices 0 to 5 are read,
            // which with tomorrowIndex at 0 or 1 covers the headline day and four following days.
            for (int i = 0; i < 6; i++) {
                tomorrowForecasts[i] = model.getDailyForecast(i);
            }

            tomorrowIndex = model.getTomorrowIndex();

            // Any index other than 0 or 1 is logged and replaced by 0, which keeps the later
            // tomorrowIndex + i + 1 reads within bounds.
            if (tomorrowIndex != 0 && tomorrowIndex != 1) {
                AppLog2.error(TAG, "Invalid WeatherTomorrowData", tomorrowForecasts.length, tomorrowIndex);
                tomorrowIndex = 0;
            }

            // A null headline day leaves the date, update and high/low texts from the previous
            // bind in place.
            tomorrowData = tomorrowForecasts[tomorrowIndex];
            if (tomorrowData != null) {
                updatedText = WeatherFormatter.formatUpdateTime(context, tomorrowData.updateTime, true, false);
                updatedDescription = WeatherFormatter.formatUpdateTimeDescription(context, tomorrowData.updateTime,
                        true, false);

                dateLabel = WeatherFormatter.formatDate(context, tomorrowData.date, true);
                dateDescription = WeatherFormatter.formatDateDescription(context, tomorrowData.date, true);
                highTemperatureText = WeatherFormatter.formatTemperature(context, tomorrowData.highTemperature);
                lowTemperatureText = WeatherFormatter.formatTemperature(context, tomorrowData.lowTemperature);
            }

            // Fills slots from the days after the headline. For example, with tomorrowIndex 1,
            // slots 0 to 3 read forecasts 2 to 5.
            for (int i = 0; i < 4; i++) {
                WeatherCardModel.DailyForecast dailyData = tomorrowForecasts[tomorrowIndex + i + 1];
                if (dailyData == null) {
                    continue;
                }

                forecastTimeTexts[i] = WeatherFormatter.formatDayOfWeek(dailyData.dayOfWeek, dailyData.date);

                forecastHighTexts[i] = WeatherFormatter.formatTemperature(context, dailyData.highTemperature);
                forecastLowTexts[i] = WeatherFormatter.formatTemperature(context, dailyData.lowTemperature);
            }

            temperatureKelvin = ViewUtils.getCardWidthDp(context);
        }
    }

    @Override
    protected void onDataReady() {
        // The update result is read before anything else so the 202 branch can change the status
        // before setWeatherData dispatches.
        int updateResult = model.getUpdateResult();
        AppLog2.debug(TAG, "onBindDataOnMainThread()", updateResult, model.getStatus());

        // Clears the spinner that onRefresh left running when it requested an update.
        if (isLoading()) {
            setLoading(false);
        }

        // On result 202 the user may get a message, the flag is reset, and the server-error text
        // is prepared for the no-content view.
        if (updateResult == 202) {
            // The message is skipped in the no-city status and whenever a user action cleared
            // autoSelectToday.
            if (model.getStatus() != 3 && autoSelectToday) {
                showMessageIfResumed(3, false,
                        resources.getString(R.string.card_name_weather));
            }
            autoSelectToday = true;
            // A card still in status 0 would otherwise stay on the loading view, so it is moved to
            // the model's no-content status and displayState is taken from the model again.
            if (model.getStatus() == 0) {
                model.markNoContent();
                displayState = model.getStatus();
            }
            errorMessage = resources.getString(R.string.card_toast_error_server);
        }

        setWeatherData();
    }

    /**
     * Shows the message only while the activity is in the RESUMED state; in any other state the
     * message is dropped.
     */
    private void showMessageIfResumed(int messageId, boolean showRefresh, String data) {
        ActivityEventManager.State state = ActivityEventManager.getInstance().getState();
        if (state == ActivityEventManager.State.RESUMED) {
            showMessage(messageId, showRefresh, data);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // Network is checked before location permission. Each failure shows its own message and
        // stops the spinner, and no update is requested.
        if (!NetworkUtils.isNetworkConnected(context)) {
            showMessageIfResumed(1, false, null);
            setLoading(false);
        } else if (!PermissionDataSource.getInstance().isLocationAvailable()) {
            showMessageIfResumed(2, false, null);

            // The location icon change is posted to the main thread because onRefresh's thread is
            // not assumed here.
            ThreadUtils.runOnMainThread(() ->
                    ImageUtils.setImageResource(locationIcon, R.drawable.weather_detail_ic_location_no_mtrl));
            setLoading(false);
        } else {
            // Loading stays on after this call; onDataReady turns it off when the result arrives.
            model.requestWeatherUpdate();
            AppLog2.debug(TAG, "requestWeatherUpdate by clicking refresh button");
        }
    }

    private void findViews() {
        // Tints the framework progress bar and sets the card title before the layout references
        // are collected.
        getProgressBar().setIndeterminateTintList(ColorStateList.valueOf(
                resources.getColor(R.color.more_icon_normal, null)));
        ViewUtils.setText(title, resources.getText(R.string.card_name_weather));

        cardLayout = (ViewGroup) itemView.findViewById(R.id.weather_card_layout);
        infoLayout = (ViewGroup) itemView.findViewById(R.id.weather_card_info_layout);
        // The info area, the tab buttons, the detail area and the forecast row all route to
        // onClick, which tells them apart by identity.
        infoLayout.setOnClickListener(this);
        loadingLayout = (ViewGroup) itemView.findViewById(R.id.weather_card_loading_layout);
        noContentsLayout = (ViewGroup) itemView.findViewById(R.id.weather_card_no_contents_layout);
        noCityLayout = (LinearLayout) itemView.findViewById(R.id.no_city_layout);
        moreButton = (CtaSimpleButton) itemView.findViewById(R.id.weather_card_more_button);
        moreButton.setOnClickListener(this);

        locationIcon = (ImageView) itemView.findViewById(R.id.weather_card_current_location_icon);
        locationName = (TextView) itemView.findViewById(R.id.weather_card_current_location_name);
        dateText = (TextView) itemView.findViewById(R.id.weather_card_current_date);
        infoText = (TextView) itemView.findViewById(R.id.weather_card_current_info_text);
        rainProbabilityText = (TextView) itemView.findViewById(R.id.weather_card_current_rain_probability);
        rainProbabilityIcon = (ImageView) itemView.findViewById(R.id.weather_card_current_rain_probability_icon);

        updatedDateText = (TextView) itemView.findViewById(R.id.weather_card_updated_date_and_time);
        cpLogoIcon = (ImageView) itemView.findViewById(R.id.weather_card_cp_logo);
        cpLogoText = (TextView) itemView.findViewById(R.id.weather_card_cp_logo_text);
        noContentsText = (TextView) itemView.findViewById(R.id.weather_card_no_contents_text);

        tabLayout = (LinearLayout) itemView.findViewById(R.id.weather_layout_tab);
        todayDivider = itemView.findViewById(R.id.preset_divider_selected_today);
        tomorrowDivider = itemView.findViewById(R.id.preset_divider_selected_tomorrow);
        consecutiveInfoLayout = (LinearLayout) itemView.findViewById(R.id.weather_card_consecutive_info);
        todayButton = (Button) itemView.findViewById(R.id.weather_text_checkable_today);
        tomorrowButton = (Button) itemView.findViewById(R.id.weather_text_checkable_tomorrow);
        todayButton.setOnClickListener(this);
        tomorrowButton.setOnClickListener(this);

        detailLayout = (RelativeLayout) itemView.findViewById(R.id.weather_card_layout_detail);
        dividerSpaces[0] = (Space) itemView.findViewById(R.id.weather_card_space_0);
        dividerSpaces[1] = (Space) itemView.findViewById(R.id.weather_card_space_1);
        dividerSpaces[2] = (Space) itemView.findViewById(R.id.weather_card_space_2);
        detailLayout.setOnClickListener(this);
        consecutiveInfoLayout.setOnClickListener(this);

        weatherIcon = (ImageView) itemView.findViewById(R.id.weather_card_icon);

        noContentAnimation = (LottieAnimationView) itemView.findViewById(R.id.icon_no_content);
        noCityAnimation = (LottieAnimationView) itemView.findViewById(R.id.icon_no_city);

        // Tags the tab buttons with their event names, using the card-specific format from the
        // constructor.
        setEventTag(todayButton, 55);
        setEventTag(tomorrowButton, 54);

        // The order of these ids fixes the slot order: container i becomes slot i in every
        // forecast array.
        final int[] consecutiveId = new int[] {
                R.id.weather_card_consecutive_info_1,
                R.id.weather_card_consecutive_info_2,
                R.id.weather_card_consecutive_info_3,
                R.id.weather_card_consecutive_info_4
        };

        // Each container holds the same child ids, so the lookups are done inside the container to
        // get that slot's own views.
        for (int i = 0; i < 4; i++) {
            ViewGroup forecastView = (ViewGroup) itemView.findViewById(consecutiveId[i]);
            forecastItems[i] = forecastView;

            forecastTodayTemperatureLayouts[i] = (LinearLayout) forecastView.findViewById(
                    R.id.weather_card_forecast_today_temperature_layout);
            forecastTomorrowTemperatureLayouts[i] = (LinearLayout) forecastView.findViewById(
                    R.id.weather_card_forecast_tomorrow_temperature_layout);

            forecastTimeViews[i] = (TextView) forecastView.findViewById(R.id.weather_card_forecast_today_time);
            forecastIcons[i] = (ImageView) forecastView.findViewById(R.id.weather_card_forecast_today_icon);

            forecastTodayTemperatureViews[i] = (TextView) forecastView.findViewById(R.id
                    .weather_card_forecast_today_temperature);
            forecastTomorrowHighViews[i] = (TextView) forecastView.findViewById(R.id
                    .weather_card_forecast_tomorrow_temperature_high);
            forecastTomorrowLowViews[i] = (TextView) forecastView.findViewById(R.id
                    .weather_card_forecast_tomorrow_temperature_low);

            forecastRainViews[i] = (TextView) forecastView.findViewById(R.id
                    .weather_card_forecast_today_rainful_probability);
        }
    }

    /**
     * True shows the single current-temperature layout and false shows the high/low layout. Both
     * getters run, so both stubs are inflated on the first call.
     */
    private void setTemperatureMode(boolean isKelvin) {
        ViewUtils.setVisibility(getTodayTemperatureLayout(), isKelvin ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(getTomorrowTemperatureLayout(), isKelvin ? View.GONE : View.VISIBLE);
    }

    /**
     * Inflates the stub on first use and caches its text views. The null check matters because a
     * ViewStub can only be inflated once, after which it is removed from the hierarchy.
     */
    private ViewGroup getTodayTemperatureLayout() {
        if (todayTemperatureLayout == null) {
            final ViewStub stub =
                    (ViewStub) itemView.findViewById(R.id.weather_viewstub_today_temperature);
            todayTemperatureLayout = (LinearLayout) stub.inflate();

            if (todayTemperatureText == null) {
                todayTemperatureText = (TextView) todayTemperatureLayout.findViewById(R
                        .id.weather_card_today_temperature);
            }

            if (todayUnitText == null) {
                todayUnitText = (TextView) todayTemperatureLayout.findViewById(R
                        .id.weather_card_today_unit);
            }
        }

        return todayTemperatureLayout;
    }

    /**
     * Same lazy, one-time stub inflation as the today layout, for the high/low temperature pair.
     */
    private ViewGroup getTomorrowTemperatureLayout() {
        if (tomorrowTemperatureLayout == null) {
            final ViewStub stub =
                    (ViewStub) itemView.findViewById(R.id.weather_viewstub_tomorrow_temperature);
            tomorrowTemperatureLayout = (LinearLayout) stub.inflate();

            if (tomorrowHighText == null) {
                tomorrowHighText = (TextView) tomorrowTemperatureLayout.findViewById(R.id
                        .weather_card_tomorrow_temperature_high);
            }

            if (tomorrowLowText == null) {
                tomorrowLowText = (TextView) tomorrowTemperatureLayout.findViewById(R.id
                        .weather_card_tomorrow_temperature_low);
            }
        }

        return tomorrowTemperatureLayout;
    }

    /**
     * Lazily inflates the forecast comment area. Even a call made only to hide it inflates the
     * stub the first time.
     */
    private ViewGroup getForecastTextLayout() {
        if (forecastTextLayout == null) {
            final ViewStub stub =
                    (ViewStub) itemView.findViewById(R.id.weather_viewstub_forecast_text);
            forecastTextLayout = (LinearLayout) stub.inflate();

            if (forecastText == null) {
                forecastText =
                        (TextView) itemView.findViewById(R.id.weather_card_forecast_text);
            }
        }

        return forecastTextLayout;
    }

    /**
     * Resets the shared header and card containers, then shows exactly one of the five layouts
     * chosen by displayState.
     */
    private void setWeatherData() {
        AppLog2.debug(TAG, "setWeatherData", model.getStatus());

        // The title is made non-clickable by default; only the today and tomorrow views make it
        // clickable again, and only after their null checks pass.
        title.setClickable(false);

        header.setTheme("white");
        resetHeader();

        ViewUtils.setVisibility(cardLayout, View.VISIBLE);
        ViewUtils.setVisibility(cardContent, View.VISIBLE);
        header.setHeight(-1);

        // 0: loading, 3: no city, 4: no content, 1: today, otherwise tomorrow
        if (displayState == 0) {
            // Loading View
            showLoading();
        } else if (displayState == 3) {
            showNoCity();
        } else if (displayState == 4) {
            showNoContent();
        } else if (displayState == 1) {
            showTodayWeather();
        } else {
            showTomorrowWeather();
        }
    }

    /**
     * Only the loading layout stays visible; the tabs, bottom bar and every other content layout
     * are hidden.
     */
    private void showLoading() {
        ViewUtils.setVisibility(tabLayout, View.GONE);
        ViewUtils.setVisibility(loadingLayout, View.VISIBLE);
        ViewUtils.setVisibility(getBottomLayout(), View.GONE);
        ViewUtils.setVisibility(infoLayout, View.GONE);
        ViewUtils.setVisibility(noCityLayout, View.GONE);
        ViewUtils.setVisibility(noContentsLayout, View.GONE);
    }

    private void showNoCity() {
        ViewUtils.setVisibility(tabLayout, View.GONE);
        // Resets the card margins to the common edge and top margins with no bottom margin, so the
        // no-city layout sits at the standard inset.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardLayout.getLayoutParams();
        params.setMargins(resources.getDimensionPixelSize(R.dimen.card_common_edge_margin),
                resources.getDimensionPixelSize(R.dimen.card_common_content_margin_top),
                resources.getDimensionPixelSize(R.dimen.card_common_edge_margin), 0);
        cardLayout.setLayoutParams(params);
        ViewUtils.setVisibility(noCityLayout, View.VISIBLE);
        ViewUtils.setVisibility(getBottomLayout(), View.GONE);
        ViewUtils.setVisibility(infoLayout, View.GONE);
        ViewUtils.setVisibility(loadingLayout, View.GONE);
        ViewUtils.setVisibility(noContentsLayout, View.GONE);

        noCityAnimation.setAnimation("weather_ico.json");
        noCityAnimation.b();
    }

    /**
     * The bottom bar is shown by default and hidden again when location or network is unavailable,
     * and the message shown is the last error text chosen.
     */
    private void showNoContent() {
        ViewUtils.setVisibility(tabLayout, View.GONE);
        ViewUtils.setVisibility(getBottomLayout(), View.VISIBLE);
        ViewUtils.setVisibility(infoLayout, View.GONE);
        ViewUtils.setVisibility(noCityLayout, View.GONE);
        ViewUtils.setVisibility(loadingLayout, View.GONE);

        noContentAnimation.setAnimation("weather_ico.json");
        noContentAnimation.b();

        if (!PermissionDataSource.getInstance().isLocationAvailable()) {
            errorMessage = resources.getString(R.string.card_toast_error_location);

            ViewUtils.setVisibility(getBottomLayout(), View.GONE);
        }

        // This check runs after the location check, so when both are missing the network text is
        // the one displayed.
        if (!NetworkUtils.isNetworkConnected(context)) {
            errorMessage = resources.getString(R.string.card_toast_error_network);

            ViewUtils.setVisibility(getBottomLayout(), View.GONE);
        }

        ViewUtils.setText(noContentsText, errorMessage);
        ViewUtils.setVisibility(noContentsLayout, View.VISIBLE);
    }

    /**
     * Fills the today layout from todayData and the strings cached by bindData. The visible side
     * text depends on the region, and each slot decides between a single temperature and high/low.
     */
    private void showTodayWeather() {
        // Returning early leaves the views as previously shown and the title non-clickable.
        if (todayData == null) {
            AppLog2.error(TAG, "WeatherTodayData is empty!");
            return;
        }

        // for 3 type layout handling
        applyTemperatureVisibility(temperatureKelvin);

        ViewUtils.setVisibility(tomorrowDivider, View.GONE);
        ViewUtils.setVisibility(todayDivider, View.VISIBLE);
        ViewUtils.setVisibility(tabLayout, View.VISIBLE);
        ViewUtils.setVisibility(getBottomLayout(), View.VISIBLE);
        ViewUtils.setVisibility(infoLayout, View.VISIBLE);
        ViewUtils.setVisibility(noCityLayout, View.GONE);
        ViewUtils.setVisibility(loadingLayout, View.GONE);
        ViewUtils.setVisibility(noContentsLayout, View.GONE);

        ViewUtils.setVisibility(weatherIcon, View.VISIBLE);
        // The rain icon and text start invisible, keeping their space, and the region branch below
        // makes them visible when it has something to show.
        ViewUtils.setVisibility(rainProbabilityIcon, View.INVISIBLE);
        ViewUtils.setVisibility(rainProbabilityText, View.INVISIBLE);

        // The detail area and forecast row get the today-tab event names, which
        // showTomorrowWeather replaces with its own.
        setEventTag(detailLayout, 50);
        setEventTag(consecutiveInfoLayout, 51);

        tomorrowButton.setTextColor(
                resources.getColor(R.color.weather_card_normal_color, null));
        todayButton.setTextColor(
                resources.getColor(R.color.weather_card_selected_color, null));

        // The location icon reflects whether location is currently available, not what it was when
        // the data was fetched.
        ImageUtils.setImageResource(locationIcon,
                PermissionDataSource.getInstance().isLocationAvailable() ? R.drawable.weather_detail_ic_location_mtrl :
                        R.drawable
                                .weather_detail_ic_location_no_mtrl);

        title.setClickable(true);
        ViewUtils.setText(locationName, todayData.locationName);
        ViewUtils.setText(dateText, dateLabel);
        dateText.setContentDescription(dateDescription);

        // In the KOR region, when the weather text differs from the forecast comment, the line
        // shows a localized label and value instead of the weather text.
        if ("KOR".equals(todayData.region)
                && !todayData.weatherText.equals(todayData.forecastComment)) {
            ViewUtils.setText(infoText, WeatherFormatter.getLocalizedText(context, model.getAppPackageName(),
                    todayData.infoLabel) + " " + todayData.infoValue);
        } else {
            ViewUtils.setText(infoText, todayData.weatherText);
        }

        // Only one region branch fills the shared side text: feels-like for GLOBAL, a
        // rain-probability percentage for KOR, or a label and value for JPN and CHN when their
        // label is present.
        if ("GLOBAL".equals(todayData.region) && todayData.feelsLikeTemperature != 999) {
            bindFeelsLikeText(rainProbabilityText);
        } else if ("KOR".equals(todayData.region)) {
            bindRainProbability(rainProbabilityIcon, rainProbabilityText,
                    todayData.rainProbability);
        } else if ("JPN".equals(todayData.region) && todayData.japanInfoLabel != null) {
            bindTemperatureText(rainProbabilityText, todayData.japanInfoLabel, todayData.japanInfoValue);
        } else if ("CHN".equals(todayData.region) && todayData.chinaInfoLabel != null) {
            bindTemperatureText(rainProbabilityText, todayData.chinaInfoLabel, todayData.chinaInfoValue);
        }

        // A current temperature of 999 switches to the high/low layout. Otherwise the large number
        // is shown with a spoken description that joins the current-temperature label and the
        // formatted value with the delimiter.
        if (todayData.temperature != 999) {
            setTemperatureMode(true);

            bindWeatherIcon(weatherIcon, todayData.iconCode, isNight, true);

            ViewUtils.setText(todayTemperatureText,
                    String.format(Locale.getDefault(), "%d",
                            todayData.temperature));
            todayTemperatureText.setContentDescription(
                    delimiter
                            + resources.getString(R.string.current_tmep_tts)
                            + delimiter
                            + WeatherFormatter.formatTemperatureDescription(context, todayData.temperature,
                            todayData.temperatureUnit, true));
            // The layout direction comes from the formatter so the number and unit are ordered for
            // the current locale.
            todayTemperatureLayout.setLayoutDirection(WeatherFormatter.getLayoutDirection(context));
        } else {
            setTemperatureMode(false);

            // Without a current temperature, the icon is resolved with the night argument fixed at
            // true instead of the computed isNight.
            bindWeatherIcon(weatherIcon, todayData.iconCode, true, true);

            ViewUtils.setText(tomorrowHighText, highTemperatureText);
            ViewUtils.setText(tomorrowLowText, lowTemperatureText);
        }

        ViewUtils.setText(todayUnitText,
                resources.getString(R.string.weather_default_unit));

        ViewUtils.setText(updatedDateText, updatedText);
        updatedDateText.setContentDescription(updatedDescription);

        // The forecast comment appears only for KOR data on a Korean locale when the comment is
        // non-empty and differs from the weather text.
        if ("KOR".equals(todayData.region)
                && LocaleUtils.isLanguage(context, "ko")
                && !TextUtils.isEmpty(todayData.forecastComment)
                && !todayData.weatherText.equals(todayData.forecastComment)) {

            // The comment is animated in only when it is currently hidden, so repeated binds do
            // not replay the animation or change the text shown.
            if (getForecastTextLayout().getVisibility() == View.GONE) {
                ViewUtils.setText(forecastText, todayData.forecastComment);
                WeatherFormatter.showWithAnimation(forecastTextLayout);
            }
        } else {
            ViewUtils.setVisibility(getForecastTextLayout(), View.GONE);
        }

        bindCpLogo(todayData.provider, todayData.providerText, cpLogoText,
                todayData.providerIcon, cpLogoIcon);

        // Walks the hourly entries and skips nulls, leaving those slots with whatever they showed
        // before.
        int sizeOfForeCast = todayData.hourlyForecasts.length;
        for (int i = 0; i < sizeOfForeCast; i++) {
            WeatherCardModel.HourlyForecast hourlyData = todayData.hourlyForecasts[i];
            if (hourlyData == null) {
                continue;
            }

            // Night is decided per slot from that hour's time, so evening slots can get night
            // icons while the current icon shows daytime.
            boolean isNight = WeatherFormatter.isNight(hourlyData.time, todayData.sunrise, todayData.sunset);

            ViewUtils.setText(forecastTimeViews[i], forecastTimeTexts[i]);

            bindWeatherIcon(forecastIcons[i], hourlyData.iconCode, isNight, false);
            forecastIcons[i].setContentDescription(hourlyData.description);

            ViewGroup today = forecastTodayTemperatureLayouts[i];
            ViewGroup tomorrow = forecastTomorrowTemperatureLayouts[i];
            // A slot whose temperature is 999 shows its high/low pair with spoken labels instead
            // of the single value.
            if (hourlyData.temperature != 999) {
                ViewUtils.setText(forecastTodayTemperatureViews[i], forecastTodayTemperatureTexts[i]);

                ViewUtils.setVisibility(today, View.VISIBLE);
                ViewUtils.setVisibility(tomorrow, View.GONE);
            } else {
                ViewUtils.setText(forecastTomorrowHighViews[i], forecastHighTexts[i]);
                forecastTomorrowHighViews[i].setContentDescription(
                        resources.getString(R.string.highest_temp_tts) + delimiter +
                                forecastHighTexts[i]);
                ViewUtils.setText(forecastTomorrowLowViews[i], forecastLowTexts[i]);
                forecastTomorrowLowViews[i].setContentDescription(
                        resources.getString(R.string.lowest_temp_tts) + delimiter +
                                forecastLowTexts[i]);

                ViewUtils.setVisibility(today, View.GONE);
                ViewUtils.setVisibility(tomorrow, View.VISIBLE);
            }

            // A probability of 999 leaves the slot's rain view with its earlier text and
            // visibility.
            if (hourlyData.rainProbability != 999) {
                bindRainPercent(forecastRainViews[i], hourlyData.rainProbability);
            }
        }
    }

    /**
     * Fills the tomorrow layout from the headline day and the four days after it. The large
     * weather icon is hidden and every slot uses the high/low form.
     */
    private void showTomorrowWeather() {
        if (tomorrowForecasts == null || tomorrowData == null) {
            AppLog2.error(TAG, "WeatherTomorrowData is empty!");
            return;
        }

        // for 3 type layout handling
        applyTemperatureVisibility(temperatureKelvin);

        ViewUtils.setVisibility(tomorrowDivider, View.VISIBLE);
        ViewUtils.setVisibility(todayDivider, View.GONE);
        ViewUtils.setVisibility(tabLayout, View.VISIBLE);
        ViewUtils.setVisibility(getBottomLayout(), View.VISIBLE);
        ViewUtils.setVisibility(infoLayout, View.VISIBLE);
        ViewUtils.setVisibility(noCityLayout, View.GONE);
        ViewUtils.setVisibility(loadingLayout, View.GONE);
        ViewUtils.setVisibility(noContentsLayout, View.GONE);

        // The large icon is hidden here, and the later bindWeatherIcon call still sets its image.
        ViewUtils.setVisibility(weatherIcon, View.GONE);

        // The forecast comment is only animated out when it is visible, so an already hidden
        // comment is not animated again.
        if (getForecastTextLayout().getVisibility() == View.VISIBLE) {
            WeatherFormatter.hideWithAnimation(forecastTextLayout);
        }

        tomorrowButton.setTextColor(
                resources.getColor(R.color.weather_card_selected_color, null));
        todayButton.setTextColor(
                resources.getColor(R.color.weather_card_normal_color, null));

        ImageUtils.setImageResource(locationIcon,
                PermissionDataSource.getInstance().isLocationAvailable() ? R.drawable.weather_detail_ic_location_mtrl :
                        R.drawable
                                .weather_detail_ic_location_no_mtrl);

        ViewUtils.setVisibility(rainProbabilityIcon, View.INVISIBLE);
        ViewUtils.setVisibility(rainProbabilityText, View.INVISIBLE);

        for (int i = 0; i < 4; i++) {
            ViewUtils.setVisibility(forecastTodayTemperatureLayouts[i], View.GONE);
            ViewUtils.setVisibility(forecastTomorrowTemperatureLayouts[i], View.VISIBLE);
        }

        // Replaces the today event names with the tomorrow ones on the same two views.
        setEventTag(detailLayout, 52);
        setEventTag(consecutiveInfoLayout, 53);

        title.setClickable(true);
        ViewUtils.setText(locationName, tomorrowData.locationName);

        ViewUtils.setText(dateText, dateLabel);
        dateText.setContentDescription(dateDescription);

        ViewUtils.setText(infoText, tomorrowData.weatherText);

        // Uses the same 275 dp threshold as applyTemperatureVisibility, below which the side text
        // is hidden anyway.
        final boolean isHighTemp =
                (temperatureKelvin >= 275);

        // The headline day's rain probability is shown only when it is not 999 and the card is at
        // least 275 dp wide.
        if (tomorrowData.rainProbability != 999 && isHighTemp) {
            bindRainProbability(rainProbabilityIcon, rainProbabilityText, tomorrowData.rainProbability);
        }

        setTemperatureMode(false);

        bindWeatherIcon(weatherIcon, tomorrowData.iconCode, true, true);

        ViewUtils.setText(tomorrowHighText, highTemperatureText);
        ViewUtils.setText(tomorrowLowText, lowTemperatureText);

        ViewUtils.setText(updatedDateText, updatedText);
        updatedDateText.setContentDescription(updatedDescription);

        bindCpLogo(tomorrowData.provider, tomorrowData.providerText,
                cpLogoText, tomorrowData.providerIcon, cpLogoIcon);

        // Reads the same four days after the headline that bindData formatted, skipping nulls
        // exactly as bindData did, so the cached texts line up with their slots.
        for (int i = 0; i < 4; i++) {
            int tomorrowIndex = this.tomorrowIndex;
            WeatherCardModel.DailyForecast dailyData = tomorrowForecasts[tomorrowIndex + i + 1];
            if (dailyData == null) {
                continue;
            }

            ViewUtils.setText(forecastTimeViews[i], forecastTimeTexts[i]);
            forecastTimeViews[i].setContentDescription(
                    WeatherFormatter.formatDayDescription(context, dailyData.date, dailyData.dayOfWeek));

            bindWeatherIcon(forecastIcons[i], dailyData.iconCode, true, false);
            forecastIcons[i].setContentDescription(dailyData.weatherText);

            ViewUtils.setText(forecastTomorrowHighViews[i], forecastHighTexts[i]);
            forecastTomorrowHighViews[i].setContentDescription(
                    resources.getString(R.string.highest_temp_tts) + delimiter +
                            forecastHighTexts[i]);
            ViewUtils.setText(forecastTomorrowLowViews[i], forecastLowTexts[i]);
            forecastTomorrowLowViews[i].setContentDescription(
                    resources.getString(R.string.lowest_temp_tts) + delimiter +
                            forecastLowTexts[i]);

            if (dailyData.rainProbability != 999) {
                bindRainPercent(forecastRainViews[i], dailyData.rainProbability);
            }
        }
    }

    /**
     * Reuses the rain-probability text view for the feels-like text and hides the rain icon, since
     * only one of the two is shown.
     */
    private void bindFeelsLikeText(TextView feelsLikeTextView) {
        ViewUtils.setVisibility(rainProbabilityIcon, View.GONE);
        ViewUtils.setText(feelsLikeTextView, feelsLikeText);
        feelsLikeTextView.setTextColor(feelsLikeColor);
        ViewUtils.setVisibility(feelsLikeTextView, View.VISIBLE);
    }

    /**
     * Localizes the first argument through the weather app package and appends the second after a
     * space, shown in the feels-like color with the rain icon hidden.
     */
    private void bindTemperatureText(TextView tv, String temperatureValue, String unit) {
        ViewUtils.setVisibility(rainProbabilityIcon, View.GONE);
        String temperature = WeatherFormatter.getLocalizedText(context, model.getAppPackageName(), temperatureValue);
        ViewUtils.setText(tv, temperature + " " + unit);
        tv.setTextColor(resources.getColor(R.color
                .weather_card_current_weather_feelslike_text_color, null));
        ViewUtils.setVisibility(tv, View.VISIBLE);
    }

    /**
     * Picks an icon by range: below 20 gives low, 20 to 59 gives middle, and 60 or more gives
     * high. For example, 35 gives the middle icon, and 0 gives the low icon with dimmed text and
     * tint.
     */
    private void bindRainProbability(ImageView iv, TextView tv, int rainfullProbability) {
        int tintResId = R.color.weather_card_rain_probability_tint_color;
        int colorResId = R.color.weather_card_current_rain_probability_text_color;

        if (rainfullProbability < 20) {
            ImageUtils.setImageResource(iv, R.drawable.page_weather_icon_low);
        } else if (rainfullProbability >= 20 && rainfullProbability < 60) {
            ImageUtils.setImageResource(iv, R.drawable.page_weather_icon_middle);
        } else {
            ImageUtils.setImageResource(iv, R.drawable.page_weather_icon_high);
        }

        ViewUtils.setVisibility(iv, View.VISIBLE);

        // The doubled percent sign gives a literal percent sign, so 35 becomes "35%" digits in the
        // default locale.
        String rainfullProbabilityStr
                = String.format(Locale.getDefault(), "%d%%", rainfullProbability);
        ViewUtils.setText(tv, rainfullProbabilityStr);
        tv.setContentDescription(delimiter
                + resources.getString(R.string.probability_of_rain_text)
                + delimiter
                + rainfullProbabilityStr
                + delimiter);
        // Both branches set the text color and the icon tint; only a zero probability swaps in the
        // dim color resources.
        if (rainfullProbability == 0) {
            colorResId = R.color.weather_card_current_rain_probability_text_color_dim;
            tintResId = R.color.weather_card_rain_probability_tint_color_dim;
            tv.setTextColor(
                    resources.getColor(colorResId, null));
            iv.setImageTintList(
                    ColorStateList.valueOf(
                            resources.getColor(tintResId, null)));
        } else {
            tv.setTextColor(
                    resources.getColor(colorResId, null));
            iv.setImageTintList(
                    ColorStateList.valueOf(
                            resources.getColor(tintResId, null)));
        }

        ViewUtils.setVisibility(tv, View.VISIBLE);
    }

    /**
     * Tints the view's compound drawable and writes the percentage, dimming the tint only when the
     * value is 0.
     */
    private void bindRainPercent(TextView view, int precipitation) {
        int themeColor = R.color.weather_card_rain_probability_tint_color;
        if (precipitation == 0) {
            themeColor = R.color.weather_card_rain_probability_tint_color_dim;
        }

        String percentStr = String.format(Locale.getDefault(), "%d%%", precipitation);
        ViewUtils.setText(view, percentStr);
        view.setContentDescription(delimiter
                + resources.getString(R.string.probability_of_rain_text)
                + delimiter
                + percentStr);
        view.setCompoundDrawableTintList(
                ColorStateList.valueOf(resources.getColor(themeColor, null)));

        ViewUtils.setVisibility(view, View.VISIBLE);
    }

    /**
     * A null view is ignored. A resource id of 0 from the resolver leaves the previous image in
     * place.
     */
    private void bindWeatherIcon(ImageView iv, int weather, boolean isNight, boolean isLarge) {
        if (iv == null) {
            return;
        }

        int resId = WeatherIconResolver.getIconResId(weather, isNight, isLarge);
        if (resId != 0) {
            ImageUtils.setImage(iv, resId, null);
        }
    }

    /**
     * Stores the event name under a dedicated tag key; for example, with format "7_%d" and action
     * 50 the tag becomes "7_50".
     */
    private void setEventTag(View view, int actionId) {
        view.setTag(R.id.tag_id_event_name, String.format(Locale.US, eventNameFormat, actionId));
    }

    /**
     * Views are matched by identity against the fields that findViews registered.
     */
    @Override
    public void onClick(View view) {
        if (view == moreButton) {
            // Disabled before launching so repeated taps do nothing until restoreClickable
            // re-enables it.
            moreButton.setClickable(false);
            IntentDispatcher.getInstance().launchMore(
                    model.getCardId(), model.getCardId(), view.getContext(),
                    IntentSpecs.getMoreSpec());
        } else if (view == infoLayout) {
            openDetail(view.getContext());
        } else if (view == todayButton) {
            clickTracker.onClick(view);
            // The divider slides only when switching from the other state. In RTL layouts the
            // opposite animation is used, so the motion is mirrored.
            if (displayState != 1) {
                ViewUtils.setVisibility(tomorrowDivider, View.GONE);
                if (resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    todayDivider.startAnimation(slideOutLeftAnimation);
                } else {
                    todayDivider.startAnimation(slideOutRightAnimation);
                }
            }
            // Setting the status and clearing autoSelectToday before refreshContent makes the
            // refreshed card show the chosen tab without the server-error message.
            model.setStatus(1);
            autoSelectToday = false;
            refreshContent();
        } else if (view == tomorrowButton) {
            clickTracker.onClick(view);
            if (displayState != 2) {
                ViewUtils.setVisibility(todayDivider, View.GONE);
                if (resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    tomorrowDivider.startAnimation(slideOutRightAnimation);
                } else {
                    tomorrowDivider.startAnimation(slideOutLeftAnimation);
                }
            }
            model.setStatus(2);
            autoSelectToday = false;
            refreshContent();
        } else if (view == detailLayout || view == consecutiveInfoLayout) {
            clickTracker.onClick(view);
            openDetail(view.getContext());
        }
    }

    /**
     * The width is read on a background thread and applied on the main thread, because view
     * visibility must be changed there.
     */
    final void requestRefresh() {
        ThreadUtils.runInBackground(() -> {
            int width = ViewUtils.getCardWidthDp(context);
            ThreadUtils.runOnMainThread(() -> applyTemperatureVisibility(width));
        });
    }

    /**
     * Toggles slot 2 with its spacer and the date, info and side texts together. The rain icon is
     * only ever hidden here, because the bind methods decide when it reappears.
     */
    private void setForecastVisibility(int visibility) {
        ViewUtils.setVisibility(forecastItems[2], visibility);
        ViewUtils.setVisibility(dividerSpaces[1], visibility);
        ViewUtils.setVisibility(dateText, visibility);
        ViewUtils.setVisibility(infoText, visibility);

        if (visibility == View.GONE) {
            ViewUtils.setVisibility(rainProbabilityIcon, visibility);
        }
        ViewUtils.setVisibility(rainProbabilityText, visibility);
    }

    /**
     * Takes the card width in dp. For example, 400 shows every slot, 300 hides slot 3 and its
     * spacer, and 250 also hides slot 2 and the date, info and side texts.
     */
    private void applyTemperatureVisibility(int temp) {
        if (temp < 360) {
            ViewUtils.setVisibility(forecastItems[3], View.GONE);
            ViewUtils.setVisibility(dividerSpaces[2], View.GONE);
        } else {
            ViewUtils.setVisibility(forecastItems[3], View.VISIBLE);
            ViewUtils.setVisibility(dividerSpaces[2], View.VISIBLE);
        }

        if (temp < 275) {
            setForecastVisibility(View.GONE);
        } else {
            setForecastVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing in the no-city status, so there is no detail screen while no city is available.
     */
    private void openDetail(Context context) {
        if (model.getStatus() != 3) {
            IntentDispatcher.getInstance().launchDetail(
                    model.getCardId(), context, IntentSpecs.getDetailSpec());
        }
    }
}
