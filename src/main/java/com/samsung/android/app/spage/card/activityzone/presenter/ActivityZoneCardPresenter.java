/*
 * Presents a card with three tabs, barometer (index 0), compass (1) and stopwatch (2), plus an
 * authorization panel that replaces the tabs until the model reports authorization. The model
 * drives updates through four listener callbacks, each mapped to one refresh method. Compass and
 * barometer readings are gathered on a background thread and then applied on the UI thread, while
 * stopwatch and tab changes are posted to the item view. initViews runs from onViewCreated and
 * must come before any refresh, since every refresh touches the view fields it fills. Model
 * resume, pause and release follow window attach and detach, main-activity resume and pause, and
 * onDestroy.
 */
package com.samsung.android.app.spage.card.activityzone.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.activityzone.data.ActivityZoneTypes;
import com.samsung.android.app.spage.card.activityzone.model.ActivityZoneCardModel;
import com.samsung.android.app.spage.cardfw.cpi.location.LocationUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.preference.CardPreferences;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.view.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.CheckableTextView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CompassDirectionView;
import com.samsung.android.app.spage.cardfw.cpi.widget.CustomScaleTextView;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.network.ConnectivityUtils;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.ui.SafeClickListener;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.Locale;

public class ActivityZoneCardPresenter extends CardPresenter implements ActivityZoneCardModel.ActivityZoneListener {
    private static final String TAG = "ActivityZoneCardPresenter";
    /**
     * Static, so one value is shared by every instance. -1 means no compass update has arrived
     * yet; otherwise it holds the wall-clock time of the first update or of the last compass text
     * refresh, and throttles those refreshes.
     */
    static long lastCompassUpdateTime = -1L;
    View contentView;
    View termView;
    View footerView;
    Resources resources;
    /**
     * Event-name suffixes for the three content views, in tab order; setEventName turns each into
     * a card-specific name.
     */
    private final int[] contentEventIds = {50, 51, 52};
    /**
     * The Click listener.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        // Dispatches by identity against the view fields, so it depends on initViews having filled
        // them. The first matching branch wins, and clicks on other views do nothing beyond the
        // base handler.
        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (v == tabs[0] || v == tabs[1] || v == tabs[2]) {
                // The tag is the index 0 to 2 set in initViews. Saving it as az_default_tab makes
                // selectDefaultTab show this tab from now on instead of rotating daily.
                int selectedTabIndex = (int) v.getTag();
                CardPreferences.putInt("az_default_tab", selectedTabIndex);
                selectTab(selectedTabIndex);
            } else if (v == contentViews[0] || v == contentViews[1] || v == contentViews[2]) {
                // Content view tags hold the intents built by createActivityIntent, one per tab.
                launchActivity(itemView.getContext(), (Intent) v.getTag());
            } else if (v == stopwatchStartButton) {
                // The start button toggles: from STARTED it stops, and from any other state it
                // starts. refreshStopwatchView then relabels the button.
                if (model.getStopWatchState() == ActivityZoneTypes.StopWatchState.STARTED) {
                    model.setStopWatchState(ActivityZoneTypes.StopWatchState.STOPPED);
                } else {
                    model.setStopWatchState(ActivityZoneTypes.StopWatchState.STARTED);
                }
                refreshStopwatchView();
            } else if (v == stopwatchResetButton) {
                // Reset also zeroes the time in the model, because the RESETED branch of
                // refreshStopwatchView only displays what the model holds.
                model.setStopWatchState(ActivityZoneTypes.StopWatchState.RESETED);
                model.setStopWatchTime(0L);
                refreshStopwatchView();
            } else if (v == stopwatchResumeButton) {
                model.setStopWatchState(ActivityZoneTypes.StopWatchState.RESUMED);
                refreshStopwatchView();
            } else if (v == authAllowButton) {
                launchCardApp();
            } else if (v == authLaterButton) {
                model.postponeAuthorization();
            }
        }
    };
    /**
     * Indexed like the tabs: 0 barometer, 1 compass, 2 stopwatch.
     */
    final View[] contentViews = new View[3];
    /**
     * Tab containers whose widths and left edges position the selection divider in selectTab.
     */
    final View[] tabLayouts = new View[3];
    final CheckableTextView[] tabs = new CheckableTextView[3];
    /**
     * Event-name suffixes for the three tabs, in the same order as tabs.
     */
    private final int[] tabEventIds = new int[]{90, 91, 92};
    // Fields
    final ActivityZoneCardModel model;
    /**
     * Underline that selectTab sizes and slides under the selected tab.
     */
    View presetDividerSelected;
    TextView compassValueNum;
    TextView compassValueSymbol;
    TextView compassRightUnit;
    TextView compassLeftUnit;
    CompassDirectionView compassDirectionView;
    TextView stopwatchTime;
    TextView stopwatchStartButton;
    TextView stopwatchResumeButton;
    TextView stopwatchResetButton;
    RelativeLayout pressureContent;
    TextView barometerWarning;
    TextView elevationValue;
    TextView elevationUnit;
    TextView pressureValue;
    TextView pressureUnit;
    /**
     * Ties the model's sensor work to the main activity. Resume and pause are forwarded directly,
     * while a refresh request goes through scheduleRefresh. Registered in onViewCreated and
     * removed in onDestroy.
     */
    private final ActivityEventManager.LifecycleListener lifecycleListener = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onMainActivityResume() {
            AppLog2.d(TAG, "onMainActivityResume");
            model.resume();
        }

        @Override
        public void onMainActivityRefresh() {
            scheduleRefresh();
        }

        @Override
        public void onMainActivityPause() {
            AppLog2.d(TAG, "onMainActivityPause");
            model.pause();
        }
    };
    private CustomScaleTextView authText;
    private Button authAllowButton;
    private Button authLaterButton;
    private RelativeLayout elevationContent;
    private final String eventNameFormat;

    /**
     * Instantiates a new Activity zone card presenter.
     *
     * @param cardModel the card model
     * @param context   the context
     */
    private ActivityZoneCardPresenter(ActivityZoneCardModel cardModel, Context context) {
        super(cardModel, context);
        this.model = cardModel;
        // The doubled percent survives this first format. A card id of 7 yields the pattern
        // "7_%d", which setEventName later fills with an event id; for example, 90 gives "7_90".
        // Locale.US keeps the digits ASCII whatever the device locale.
        this.eventNameFormat = String.format(Locale.US, "%d_%%d", this.model.getCardId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_activityzone_card;
    }

    @Override
    protected void onViewCreated() {
        // Views are looked up before the lifecycle and model listeners are attached, so no
        // callback can reach a view field that is still null.
        super.onViewCreated();
        initViews();
        ActivityEventManager.getInstance().addListener(this.lifecycleListener);
        model.setListener((ActivityZoneCardModel.ActivityZoneListener) this);
    }

    @Override
    protected void onBindView() {
        // Binding only reruns refreshView; all shown data comes from the model.
        refreshView();
    }

    /**
     * Does nothing while the card is hidden. loadAzimuthStatus runs on the calling thread, while
     * the authorization check and the view switch are posted to run on the UI thread.
     */
    final void refreshView() {
        AppLog2.d(TAG, "bindView: ");
        if (!isHidden()) {
            model.loadAzimuthStatus();
            this.itemView.post(() -> {
                // When authorized, the tab content is shown and the stopwatch and barometer are
                // refreshed. Otherwise only the authorization panel is shown and no sensor view is
                // refreshed.
                if (model.isAuthorized()) {
                    ViewUtils.setVisibility(termView, View.GONE);
                    ViewUtils.setVisibility(contentView, View.VISIBLE);
                    refreshStopwatchView();
                    requestBarometerUpdate();
                } else {
                    ViewUtils.setVisibility(termView, View.VISIBLE);
                    ViewUtils.setVisibility(contentView, View.GONE);
                }
            });
        }
    }

    /**
     * Initialize view from activity zone item view
     */
    private void initViews() {

        this.titleView.setText(this.itemView.getContext().getString(R.string.card_name_activityzone));

        this.contentView = this.itemView.findViewById(R.id.az_content);
        this.termView = this.itemView.findViewById(R.id.az_term);

        this.footerView = this.getFooterView();

        this.resources = this.itemView.getResources();


        // Tabs
        this.tabs[0] = (CheckableTextView) this.itemView.findViewById(R.id.tab_barometer);
        this.tabs[1] = (CheckableTextView) this.itemView.findViewById(R.id.tab_compass);
        this.tabs[2] = (CheckableTextView) this.itemView.findViewById(R.id.tab_stopwatch);


        // Each tab carries its own index as its tag, which the click listener reads back. Its
        // content description appends the va_button string to the tab text.
        for (int i = 0; i < 3; i++) {
            this.tabs[i].setOnClickListener(this.clickListener);
            this.tabs[i].setTag(i);
            this.tabs[i].setContentDescription(this.tabs[i].getText() + ", " + this.resources.getString(R.string.va_button));
            this.setEventName(this.tabs[i], this.tabEventIds[i]);
        }

        this.tabLayouts[0] = this.itemView.findViewById(R.id.tab_barometer_layout);
        this.tabLayouts[1] = this.itemView.findViewById(R.id.tab_compass_layout);
        this.tabLayouts[2] = this.itemView.findViewById(R.id.tab_stopwatch_layout);

        // Contents
        this.contentViews[0] = this.itemView.findViewById(R.id.content_barometer);
        // Each content view stores an explicit intent for a fixed activity in an external package,
        // which the click listener launches.
        this.contentViews[0].setTag(createActivityIntent("com.sec.activemode.barometer.BarometerActivity"));
        this.contentViews[1] = this.itemView.findViewById(R.id.content_compass);
        this.contentViews[1].setTag(createActivityIntent("com.sec.activemode.compass.CompassMainActivity"));
        this.contentViews[2] = this.itemView.findViewById(R.id.content_stopwatch);
        this.contentViews[2].setTag(createActivityIntent("com.sec.activemode.stopwatch.Stopwatch"));

        for (int i = 0; i < 3; i++) {
            this.contentViews[i].setOnClickListener(this.clickListener);
            this.setEventName(this.contentViews[i], this.contentEventIds[i]);
        }

        this.presetDividerSelected = this.itemView.findViewById(R.id.preset_divider_selected);

        // Must follow the filling of tabs, tabLayouts, contentViews and presetDividerSelected,
        // because the posted selectTab reads all of them.
        selectDefaultTab();

        // Compass
        this.compassValueNum = (TextView) this.itemView.findViewById(R.id.compass_value_num);
        this.compassLeftUnit = (TextView) this.itemView.findViewById(R.id.compass_value_left_unit);
        this.compassRightUnit = (TextView) this.itemView.findViewById(R.id.compass_value_right_unit);
        this.compassValueSymbol = (TextView) this.itemView.findViewById(R.id.compass_value_symbol);
        this.compassDirectionView = (CompassDirectionView) this.itemView.findViewById(R.id.main_compass_direct_bg_move);

        // Stopwatch
        this.stopwatchTime = (TextView) this.itemView.findViewById(R.id.stopwatch_time);
        this.stopwatchStartButton = (TextView) this.itemView.findViewById(R.id.stopwatch_button_start);
        this.stopwatchResumeButton = (TextView) this.itemView.findViewById(R.id.stopwatch_button_resume);
        this.stopwatchResetButton = (TextView) this.itemView.findViewById(R.id.stopwatch_button_reset);

        // The stopwatch buttons share the click listener, and their event ids 53 to 55 are passed
        // straight to setEventName.
        this.stopwatchStartButton.setOnClickListener(this.clickListener);
        this.setEventName(this.stopwatchStartButton, 53);
        this.stopwatchResumeButton.setOnClickListener(this.clickListener);
        this.setEventName(this.stopwatchResumeButton, 54);
        this.stopwatchResetButton.setOnClickListener(this.clickListener);
        this.setEventName(this.stopwatchResetButton, 55);

        // Barometer
        this.elevationContent = (RelativeLayout) this.itemView.findViewById(R.id.baro_elevation_content);
        this.pressureContent = (RelativeLayout) this.itemView.findViewById(R.id.baro_pressure_content);
        this.barometerWarning = (TextView) this.itemView.findViewById(R.id.barameter_warning);
        this.elevationValue = (TextView) this.itemView.findViewById(R.id.elevation_value);
        this.elevationUnit = (TextView) this.itemView.findViewById(R.id.elevation_unit);
        this.pressureValue = (TextView) this.itemView.findViewById(R.id.pressure_value);
        this.pressureUnit = (TextView) this.itemView.findViewById(R.id.pressure_unit);

        this.authText = (CustomScaleTextView) this.itemView.findViewById(R.id.az_auth_text);
        // The authorization text is formatted with the card name and the app name as its two
        // arguments.
        this.authText.setText(this.itemView.getContext().getString(
                R.string.az_authorization_required,
                this.itemView.getContext().getString(R.string.card_name_activityzone),
                this.itemView.getContext().getString(R.string.app_name)));
        this.authAllowButton = (Button) this.itemView.findViewById(R.id.az_auth_allow_button);
        this.authAllowButton.setOnClickListener(this.clickListener);
        this.authLaterButton = (Button) this.itemView.findViewById(R.id.az_auth_later_button);
        this.authLaterButton.setOnClickListener(this.clickListener);

        // Activation is attempted at most once through this flag. It defaults to true and is
        // cleared only when this branch activates the model, so a model that is already activated
        // leaves the flag set.
        if (CardPreferences.getBoolean("first_use_3800", true) && !this.model.isActivated()) {
            this.model.activate();
            CardPreferences.putBoolean("first_use_3800", false);
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        AppLog2.d(TAG, "onViewAttachedToWindow: ");
        // The model's sensor work runs while the card is attached; detaching pauses it.
        this.model.resume();
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        AppLog2.d(TAG, "onViewDetachedFromWindow: ");
        this.model.pause();
    }

    @Override
    public void onCardClicked() {
        super.onCardClicked();
        // Tapping the card opens the same app as the authorization Allow button.
        launchCardApp();
    }

    @Override
    protected void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog2.d(TAG, "hidden: disabled to show on lock");
        // 8 is View.GONE. Only hiding is handled: when hidden becomes false, this method restores
        // nothing, and content and term visibility come back through the next refreshView.
        if (hidden) {
            this.cardLayout.setHeight("hidden");
            ViewUtils.setVisibility(this.bodyView, 8);
            ViewUtils.setVisibility(this.footerView, 8);
            ViewUtils.setVisibility(this.contentView, 8);
            ViewUtils.setVisibility(this.termView, 8);
        }
    }

    /**
     * Handles main-activity refresh requests and is skipped while hidden. The posted block resets
     * the card height to -1, reloads the azimuth status, redraws the stopwatch, reruns refreshView
     * and reapplies the default tab, so a new day can rotate the shown tab.
     */
    private void scheduleRefresh() {
        if (!isHidden()) {
            itemView.post(() -> {
                cardLayout.setHeight(-1);
                model.loadAzimuthStatus();
                refreshStopwatchView();
                refreshView();
                selectDefaultTab();
            });
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launchable activity or is not
     * installed; in that case nothing happens. NEW_TASK makes the app start in its own task.
     */
    private void launchCardApp() {
        final Context context = this.itemView.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(model.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchActivity(context, intent);
        }
    }

    private void requestCompassUpdate() {
        // The model computes the heading off the UI thread. The results are copied into locals, so
        // the UI block applies one consistent snapshot even if the model changes in between.
        ThreadUtils.runInBackground(() -> {
            model.calculateCompass();
            int directionType = model.getDirectionType();
            // The azimuth is passed negated, so an azimuth of 90 becomes -90 degrees for the dial.
            float degrees = -model.getAzimuth();
            String leftUnit = model.getCompassLeftUnit();
            String rightUnit = model.getCompassRightUnit();
            String value = model.getCompassValue();
            ThreadUtils.runOnUiThread(() -> {
                // The dial is redrawn on every update; only the texts below are throttled.
                compassDirectionView.setDegress(degrees);
                compassDirectionView.invalidate();
                // Direction types 0 and 3 show the symbol, 1 and 2 hide it, and any other value
                // leaves its visibility unchanged.
                if (directionType == 0) {
                    compassValueSymbol.setVisibility(View.VISIBLE);
                } else if (directionType == 1) {
                    compassValueSymbol.setVisibility(View.GONE);
                } else if (directionType == 2) {
                    compassValueSymbol.setVisibility(View.GONE);
                } else if (directionType == 3) {
                    compassValueSymbol.setVisibility(View.VISIBLE);
                }
                // Compass texts are refreshed at most once every 100 ms
                if (lastCompassUpdateTime == -1L) {
                    // The first update only stamps the time and leaves the texts as they are.
                    lastCompassUpdateTime = System.currentTimeMillis();
                } else {
                    long currentTimeMillis = System.currentTimeMillis();
                    // With the first update at 0 ms and later ones at 50, 120, 200 and 230 ms, the
                    // texts are set only at 120 and 230. The updates at 50 and 200 fall within 100
                    // ms of the last refresh.
                    if (currentTimeMillis - lastCompassUpdateTime > 100L) {
                        lastCompassUpdateTime = currentTimeMillis;
                        compassLeftUnit.setText(leftUnit);
                        compassValueNum.setText(value);
                        compassValueSymbol.setText(R.string.compass_default_unit);
                        compassRightUnit.setText(rightUnit);
                    }
                }
            });
        });
    }

    private void setEventName(View view, int eventNameId) {
        // Stores the card-specific event name under the tag_id_event_name key, apart from the
        // plain tag that holds a tab index or intent.
        view.setTag(R.id.tag_id_event_name, String.format(Locale.US, this.eventNameFormat, eventNameId));
    }

    /**
     * Reads state and time from the model on the UI thread. STARTED and RESETED show only the
     * start button, labelled stop or start with the matching color, and STOPPED shows reset and
     * resume instead. NONE zeroes the time and shows start, and any other state, such as RESUMED,
     * updates only the time text and the description.
     */
    final void refreshStopwatchView() {
        final Context context = this.itemView.getContext();
        this.itemView.post(() -> {
            ActivityZoneTypes.StopWatchState state = model.getStopWatchState();
            stopwatchTime.setText(model.getStopWatchTimeText());
            if (state == ActivityZoneTypes.StopWatchState.STARTED) {
                ViewUtils.setVisibility(stopwatchResetButton, View.GONE);
                ViewUtils.setVisibility(stopwatchResumeButton, View.GONE);
                ViewUtils.setVisibility(stopwatchStartButton, View.VISIBLE);
                stopwatchStartButton.setText(context.getString(R.string.az_stopwatch_stop));
                stopwatchStartButton.setTextColor(context.getColor(R.color.az_stopwatch_button_stop_text_color));
            } else if (state == ActivityZoneTypes.StopWatchState.STOPPED) {
                ViewUtils.setVisibility(stopwatchResetButton, View.VISIBLE);
                ViewUtils.setVisibility(stopwatchResumeButton, View.VISIBLE);
                ViewUtils.setVisibility(stopwatchStartButton, View.GONE);
            } else if (state == ActivityZoneTypes.StopWatchState.RESETED) {
                ViewUtils.setVisibility(stopwatchResetButton, View.GONE);
                ViewUtils.setVisibility(stopwatchResumeButton, View.GONE);
                ViewUtils.setVisibility(stopwatchStartButton, View.VISIBLE);
                stopwatchStartButton.setText(context.getString(R.string.az_stopwatch_start));
                stopwatchStartButton.setTextColor(context.getColor(R.color.az_stopwatch_button_text_color));
            } else if (state == ActivityZoneTypes.StopWatchState.NONE) {
                // Zero is written into the model before the text is reread, so the shown time is
                // the zero time and not the value read at the top of this block.
                model.setStopWatchTime(0L);
                stopwatchTime.setText(model.getStopWatchTimeText());
                ViewUtils.setVisibility(stopwatchResetButton, View.GONE);
                ViewUtils.setVisibility(stopwatchResumeButton, View.GONE);
                ViewUtils.setVisibility(stopwatchStartButton, View.VISIBLE);
                stopwatchStartButton.setText(context.getString(R.string.az_stopwatch_start));
            }
            // The stopwatch content view's description is rebuilt on every call from the current
            // time text plus the va_button string.
            contentViews[2].setContentDescription(stopwatchTime.getText() + ", " + resources.getString(R.string.va_button));
        });
    }

    final void requestBarometerUpdate() {
        // Network and GPS status and all model readings are gathered in the background; only the
        // view updates are posted to the UI thread.
        ThreadUtils.runInBackground(() -> {
            Context context = itemView.getContext();
            boolean networkConnected = ConnectivityUtils.isNetworkConnected(itemView.getContext());
            boolean gpsEnabled = LocationUtils.isGpsEnabled(itemView.getContext());
            AppLog2.d(TAG, "isConnectedNetwork & Gps: ", networkConnected, gpsEnabled);
            // Both off picks the combined message, and only network off picks the network message.
            // Anything else picks the location message; with both on, this message is computed but
            // never shown.
            String warning = !gpsEnabled && !networkConnected
                    ? context.getString(R.string.ss_to_use_barometer_connect_to_a_network_and_enable_location_in_settings_abb)
                    : !networkConnected ? context.getString(R.string.ss_to_use_barometer_connect_to_a_network_abb)
                    : context.getString(R.string.ss_to_use_barometer_enable_location_in_settings_abb);
            String elevation = String.valueOf(model.getElevation());
            String pressure = String.valueOf(model.getPressure());
            int elevationUnitType = model.getElevationUnit();
            int pressureUnitType = model.getPressureUnit();
            // Elevation uses ss_pd_ft_lc unless its unit type is 1, which selects ss_pd_m_lc.
            // Pressure uses ss_mb_m_pressure_unit_lc_abb unless its type is 1, 2 or 3, which
            // select ss_inhg, ss_hpa_m_unit_lc and ss_kpa_m_unit_lc.
            String elevationUnitText = context.getString(R.string.ss_pd_ft_lc);
            String pressureUnitText = context.getString(R.string.ss_mb_m_pressure_unit_lc_abb);
            if (elevationUnitType == 1) {
                elevationUnitText = context.getString(R.string.ss_pd_m_lc);
            }
            switch (pressureUnitType) {
                case 1:
                    pressureUnitText = context.getString(R.string.ss_inhg);
                    break;
                case 2:
                    pressureUnitText = context.getString(R.string.ss_hpa_m_unit_lc);
                    break;
                case 3:
                    pressureUnitText = context.getString(R.string.ss_kpa_m_unit_lc);
                    break;
                default:
                    break;
            }
            // Screen-reader text for the barometer view: elevation label, value and unit, then
            // pressure label, value and unit, joined by commas.
            String description = resources.getString(R.string.ss_elevation) + ", " + elevation + ", "
                    + elevationUnitText + ", " + resources.getString(R.string.ss_pressure_abb) + ", " + pressure
                    + ", " + pressureUnitText;
            // Lambdas capture only effectively final values, and both unit texts were reassigned
            // above, hence these copies.
            final String finalElevationUnitText = elevationUnitText;
            final String finalPressureUnitText = pressureUnitText;
            itemView.post(() -> {
                AppLog2.d(TAG, "isConnectedNetwork & Gps: ", networkConnected, gpsEnabled);
                // Readings are shown only when both network and GPS are on; otherwise the warning
                // replaces them. The loading state is cleared in both cases.
                if (networkConnected && gpsEnabled) {
                    showWarning(false);
                    elevationValue.setText(elevation);
                    elevationUnit.setText(finalElevationUnitText);
                    pressureValue.setText(pressure);
                    pressureUnit.setText(finalPressureUnitText);
                    contentViews[0].setContentDescription(description);
                    setLoading(false);
                } else {
                    showWarning(true);
                    barometerWarning.setText(warning);
                    setLoading(false);
                }
            });
        });
    }

    /**
     * A saved tab choice wins. Without one, the first call shows tab 0 and stores the current time
     * as the start date. Later calls show the tab given by the number of whole days since that
     * date, modulo 3.
     */
    final void selectDefaultTab() {
        final int defaultTab = CardPreferences.getInt("az_default_tab", -1);
        if (defaultTab != -1) {
            selectTab(defaultTab);
        } else {
            long firstDate = CardPreferences.getLong("az_first_date", 0L);
            if (firstDate == 0) {
                selectTab(0);
                CardPreferences.putLong("az_first_date", System.currentTimeMillis());
            } else {
                // Without a chosen tab, the shown tab rotates once a day
                long elapsedTime = System.currentTimeMillis() - firstDate;
                // 86400000 is the number of milliseconds in a day. An elapsed time of 2 days and 5
                // hours gives 2 days and tab 2; after 3 full days it wraps back to tab 0.
                long elapsedDays = elapsedTime / 86400000;
                int newTab = (int) (elapsedDays % 3l);
                selectTab(newTab);
            }
        }
    }

    private void selectTab(int tabIndex) {
        // tabIndex must be 0 to 2. On the UI thread, every tab is unchecked, set to normal style
        // (0) and has its content hidden. Then the chosen tab is checked, made bold (1) and its
        // content shown, so exactly one content view stays visible.
        itemView.post(() -> {
            for (int i = 0; i < 3; i++) {
                ViewUtils.setVisibility(contentViews[i], View.GONE);
                tabs[i].setChecked(false);
                tabs[i].setTypeface(tabs[i].getTypeface(), 0);
            }
            // The footer goes with the barometer tab and is hidden for the other tabs or while the
            // card is hidden.
            if (tabIndex == 0 && !isHidden()) {
                ViewUtils.setVisibility(footerView, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(footerView, View.GONE);
            }
            tabs[tabIndex].setChecked(true);
            tabs[tabIndex].setTypeface(tabs[tabIndex].getTypeface(), 1);
            ViewUtils.setVisibility(contentViews[tabIndex], View.VISIBLE);
            // The divider takes the width of the first tab layout for every tab, then slides over
            // 300 ms to the left edge of the selected tab's layout.
            if (presetDividerSelected.getWidth() != tabLayouts[0].getWidth()) {
                ViewGroup.LayoutParams layoutParams = presetDividerSelected.getLayoutParams();
                layoutParams.width = tabLayouts[0].getWidth();
                presetDividerSelected.setLayoutParams(layoutParams);
            }
            presetDividerSelected.animate().translationX(tabLayouts[tabIndex].getLeft()).setDuration(300L).start();
        });
    }

    /**
     * Builds an explicit intent for the named activity in an external package. NEW_TASK together
     * with CLEAR_TASK starts it in a fresh task and clears any existing task it has.
     */
    private Intent createActivityIntent(String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.sec.activemode", className));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    public void onDestroy() {
        // Undoes what onViewCreated set up: activity events stop reaching this card and the model
        // is released.
        super.onDestroy();
        ActivityEventManager.getInstance().removeListener(this.lifecycleListener);
        model.release();
    }

    /**
     * Either the warning is shown or the two reading blocks are, never both.
     */
    private void showWarning(boolean show) {
        if (show) {
            ViewUtils.setVisibility(barometerWarning, View.VISIBLE);
            ViewUtils.setVisibility(elevationContent, View.GONE);
            ViewUtils.setVisibility(pressureContent, View.GONE);
        } else {
            ViewUtils.setVisibility(elevationContent, View.VISIBLE);
            ViewUtils.setVisibility(pressureContent, View.VISIBLE);
            ViewUtils.setVisibility(barometerWarning, View.GONE);
        }
    }

    /**
     * Model callbacks: a general data change reruns refreshView, which also covers the stopwatch
     * and barometer, while the other three refresh only their own section.
     */
    @Override
    public void onDataChanged() {
        refreshView();
    }

    @Override
    public void onCompassChanged() {
        requestCompassUpdate();
    }

    @Override
    public void onStopWatchChanged() {
        refreshStopwatchView();
    }

    @Override
    public void onBarometerChanged() {
        requestBarometerUpdate();
    }
}
