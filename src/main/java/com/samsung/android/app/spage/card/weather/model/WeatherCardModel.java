/*
 * Builds the weather card's model. refresh scores the card from the network state, the location
 * permission, card rules or sleep context, and when it is not limited to cache it parses the
 * latest weather data and asks the shared weather data source for an update. Each update request
 * arms a one-minute timeout on a UI-thread handler, and either the data source callback or the
 * timeout records updateResult and calls notifyDataChanged. Parsed data is copied into a
 * CurrentWeather, an array of six DailyForecast and a tomorrow index, with temperatures passed
 * through toDisplayTemperature. initialize16 must run before refresh or requestWeatherUpdate,
 * because it fetches the data source and builds the timeout task, and release17 undoes its
 * registrations.
 */
package com.samsung.android.app.spage.card.weather.model;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.context.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.context.SleepSchedule;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.MathUtils2;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest2;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.network.NetworkUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.location.PermissionDataSource;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.weather.WeatherData;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.weather.WeatherDataSource;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.Calendar;
import java.util.TimeZone;

public final class WeatherCardModel extends CardModel implements WeatherDataSource.Listener {
    private CurrentWeather currentWeather;
    private DailyForecast[] dailyForecasts;
    /**
     * Starts at -1 and is set by isWeatherAvailable, the activity listener, setStatus and
     * markNoContent; a value of 1 or 2 survives later isWeatherAvailable calls as long as weather
     * data is present.
     */
    int status = -1;
    /**
     * Holds the code last passed to onWeatherDataUpdated2, or 202 when the timeout task has run;
     * it stays -1 until either happens.
     */
    int updateResult = -1;
    private boolean useFahrenheit;
    /**
     * True while a timeout task is posted on handler; it stops requestWeatherUpdate from posting a
     * second one and tells onWeatherDataUpdated2 to cancel it.
     */
    boolean updatePending = false;
    /**
     * Slot of dailyForecasts whose day is tomorrow, or -1 when none matched; only an accepted
     * daily parse sets it.
     */
    private int tomorrowIndex;
    WeatherDataSource weatherDataSource;
    /**
     * Created on the UI thread by a task that initialize16 posts, so it stays null until that task
     * runs.
     */
    Handler handler;
    Runnable timeoutTask;
    /**
     * Registered in initialize16 and unregistered in release17; it holds a reference back to this
     * model.
     */
    private final ActivityEventManager.LifecycleListener activityListener = new WeatherActivityListener(this);

    public WeatherCardModel(int cardId) {
        super(cardId, R.string.card_name_weather, 1, true, false);

        setPriority(20f);
        // The manifest package name is set at construction, and refresh sets it again on every
        // call.
        updateManifestPackage();
    }

    /**
     * Converts first and rounds last, e.g. 20.4 becomes 1.8 × 20.4 + 32 = 68.72, which is returned
     * as 69.
     */
    private static int toFahrenheit(float celsius) {
        return Math.round(1.8f * celsius + 32);
    }

    @Override
    public void initialize16() {
        AppLog2.debug("WeatherCardModel", "initialize()");
        super.initialize16();

        ActivityEventManager.getInstance().register(activityListener);
        weatherDataSource = WeatherDataSource.getInstance();
        // The model is added as a listener before start is called, so it is already subscribed
        // when the source starts.
        weatherDataSource.addListener(this);
        weatherDataSource.start();

        // Posted instead of built inline, so the Handler binds to the UI thread's looper whichever
        // thread calls initialize16; until the task runs, requestWeatherUpdate skips arming the
        // timeout.
        ThreadUtils.runOnUiThread(() -> handler = new Handler());
        // Reports result 202 when no update arrived in time
        timeoutTask = () -> {
            AppLog2.debug("WeatherCardModel", "weather update time out");
            updatePending = false;
            updateResult = 202;
            notifyDataChanged();
        };
    }

    @Override
    public int getThemeColor() {
        return R.color.weather_card_primary_color;
    }

    @Override
    protected int[] getExtraIds() {
        return new int[0];
    }

    @Override
    protected boolean isEnabledByDefault() {
        return false;
    }

    /**
     * Looks up manifest group 280 and, if it exists, overwrites its app package name with the
     * SDK-dependent getAppPackageName; when the group is missing, nothing changes.
     */
    private void updateManifestPackage() {
        CardManifest.Group s = CardManifest2.getGroup(280);
        if (s != null) {
            final CardManifest.AppPackage appPackage = s.getAppPackage();
            if (!getAppPackageName().equals(appPackage.name)) {
                appPackage.name = getAppPackageName();
            }
        }
    }

    @Override
    protected void refresh(boolean cachedOnly) {
        AppLog2.debug("WeatherCardModel", "refreshAndEvaluateScores()", cachedOnly);

        updateManifestPackage();

        // The checks run in order, first network and then location; either one failing sets a
        // false score with its reason and skips both fetching and context scoring.
        if (!NetworkUtils.isConnected(AppContextProvider.getContext())) {
            setScore(false, 0f, 1f,
                    15000, "No network");

        } else if (!PermissionDataSource.getInstance().isLocationAvailable()) {
            setScore(false, 0f, 1f,
                    15000, "No location");

        } else {
            // With cachedOnly set, scoring uses whatever was parsed before, and no update is
            // requested.
            if (!cachedOnly) {
                updateWeatherIfInstalled();

                AppLog2.debug("WeatherCardModel", "requestWeatherUpdate refresh");
                requestWeatherUpdate();
            }

            // When card rules exist, they replace the built-in context scoring entirely.
            if (getCardRule().getRuleSet().isRuleExist()) {
                evaluateRules();
            } else {
                ContextState contextState = ContextManager.getInstance().getContextState();
                ContextState.ContextValue bedtimeContext = contextState.get(PlaceType.BEFORE_BEDTIME);
                ContextState.ContextValue beforeWakeupContext = contextState.get(PlaceType.BEFORE_WAKEUP_TIME);
                ContextState.ContextValue wakeupContext = contextState.get(PlaceType.WAKEUP);
                long now = System.currentTimeMillis();

                // Each context signal below is scored under its own label; the wakeup context
                // always gets a fixed 0.4.
                if (wakeupContext != null) {
                    setScore(true, 0.4f, 1f,
                            15000, "104_Wake up");
                }

                if (beforeWakeupContext != null) {
                    float score = MathUtils2.toScore(beforeWakeupContext.confidence);
                    setScore(true, score, 1f,
                            15000, "103_Before wakeup");
                } else {
                    // With no before-wakeup context, the entry is visible from one hour before the
                    // scheduled wakeup time up to, but not including, one hour after it; e.g. a
                    // 07:00 wakeup gives 06:00 ≤ now < 08:00.
                    long wakeupTime = SleepSchedule.getWakeupTime();
                    boolean visibleWakeup = (wakeupTime - 60 * 60 * 1000) <= now &&
                            (wakeupTime + 60 * 60 * 1000) > now;
                    setScore(visibleWakeup, 0.4f, 1f,
                            15000, "503_Static wakeup time");
                }

                if (bedtimeContext != null) {
                    float score = MathUtils2.toScore(bedtimeContext.confidence);
                    setScore(true, score, 1f,
                            15000, "102_Before bedtime");
                } else {
                    // This uses the same one-hour window around the scheduled bedtime.
                    long bedtime = SleepSchedule.getBedtime();
                    boolean visibleBedtime = (bedtime - 60 * 60 * 1000) <= now &&
                            (bedtime + 60 * 60 * 1000) > now;
                    setScore(visibleBedtime, 0.4f, 1f,
                            15000, "502_Static bedtime");
                }

                // A baseline entry, visible with score 0.0075, is always set; its label depends on
                // whether context is enabled.
                float score = 0.0075f;
                setScore(true, score, 1f,
                        15000, isContextEnabled() ? "101_Always" : "501_Always");
            }
        }
    }

    /**
     * Returns true only when the source has a current location and weather data. Every branch also
     * sets status: 3 when there is no location, 0 when data is missing but network and location
     * are available, 4 when data is missing otherwise, and 1 or 2 when data exists.
     */
    public boolean isWeatherAvailable() {
        boolean available = false;
        if (!weatherDataSource.hasCurrentLocation()) {
            AppLog2.warn("WeatherCardModel", "cannot find current location");
            status = 3;
        } else {
            WeatherData data = weatherDataSource.getWeatherData();
            if (data == null) {
                if (NetworkUtils.isConnected(AppContextProvider.getContext()) &&
                        PermissionDataSource.getInstance().isLocationAvailable()) {
                    AppLog2.warn("WeatherCardModel", "cannot find weather data");
                    status = 0;
                } else {
                    AppLog2.warn("WeatherCardModel", "cannot update weather data, no contents");
                    status = 4;
                }
            } else {
                // An existing 1 or 2 is kept; otherwise the device hour decides, with hours 6
                // through 21 inclusive giving 1, so 21:30 gives 1 while 22:00 and 05:59 give 2.
                if (status != 1 && status != 2) {
                    Calendar c = Calendar.getInstance();
                    int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
                    if (6 <= hourOfDay && hourOfDay <= 21) {
                        status = 1;
                    } else {
                        status = 2;
                    }
                }

                available = true;
            }
        }

        return available;
    }

    @Override
    public void release17() {
        AppLog2.debug("WeatherCardModel", "release()");
        super.release17();

        // Reverses the registrations made by initialize16 and stops the shared data source.
        ActivityEventManager.getInstance().unregister(activityListener);
        weatherDataSource.removeListener(this);
        weatherDataSource.stop();
    }

    @Override
    public String getAppPackageName() {
        // Chooses between two package names by SDK level, taking the first above 25;
        // updateManifestPackage and the installed check both use it.
        return Build.VERSION.SDK_INT > 25 ? "com.sec.android.daemonapp" : "com.samsung.android.weather";
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    /**
     * Fails unless an accepted daily parse has filled the array; valid indexes are 0 to 5.
     */
    public DailyForecast getDailyForecast(int index) {
        return dailyForecasts[index];
    }

    /**
     * Returns -1 when no forecast day fell on tomorrow, and 0 after the current-conditions shift.
     */
    public int getTomorrowIndex() {
        return tomorrowIndex;
    }

    /**
     * Sets the same status 4 that isWeatherAvailable uses when data is missing and network or
     * location is not available.
     */
    public void markNoContent() {
        status = 4;
    }

    @Override
    public void onWeatherDataUpdated2(int resultCode) {
        AppLog2.debug("WeatherCardModel", "onWeatherDataUpdated()", resultCode, updatePending);
        // The pending timeout is cancelled first so it cannot later overwrite this result with
        // 202. Only code 200 triggers a reparse, but every code is stored and announced through
        // notifyDataChanged.
        if (updatePending) {
            handler.removeCallbacks(timeoutTask);
            updatePending = false;
        }

        if (resultCode == 200) {
            updateWeatherIfInstalled();
        }

        updateResult = resultCode;
        notifyDataChanged();
    }

    public int getUpdateResult() {
        return updateResult;
    }

    public void requestWeatherUpdate() {
        // Runs off the calling thread. At most one timeout is armed at a time because
        // updatePending is checked first, and since postDelayed's return value becomes
        // updatePending, a failed post leaves it false. The update request itself is sent on every
        // call, even while one is still pending.
        ThreadUtils.runInBackground(() -> {
            AppLog2.debug("WeatherCardModel", "requestWeatherUpdate", updatePending);
            // Give up waiting for the result after one minute
            if (!updatePending && handler != null) {
                updatePending = handler.postDelayed(timeoutTask, 60000L);
            }
            weatherDataSource.requestUpdate();
        });
    }

    private void updateWeatherIfInstalled() {
        // Parses only when the SDK-dependent package is installed and isWeatherAvailable reports
        // data; because isWeatherAvailable sets status as a side effect, status can change even
        // when nothing is parsed.
        if (!PackageUtils.isPackageInstalled(AppContextProvider.getContext().getPackageManager(), getAppPackageName())) {
            AppLog2.warn("WeatherCardModel", "cannot find weather widget");
        } else if (isWeatherAvailable()) {
            WeatherData data = weatherDataSource.getWeatherData();
            parseCurrentWeather(data);
            parseDailyWeather(data);
        }
    }

    /**
     * Synchronized on the model, like parseDailyWeather. Data with a zero update time, or with any
     * hourly count other than four, is ignored, and the previous currentWeather stays as it was.
     */
    private synchronized void parseCurrentWeather(WeatherData data) {
        int unit = data.getTemperatureUnit();
        long updateTime = data.getUpdateTime();
        int hourlySize = data.getHourlyCount();

        AppLog2.debug("WeatherCardModel", "hourlyDataSize", hourlySize);
        if (updateTime == 0 || hourlySize != 4) {
            return;
        }

        // One instance is reused across parses, and only its hourly array is replaced each time.
        if (currentWeather == null) {
            currentWeather = new CurrentWeather();
        }

        currentWeather.hourlyForecasts = new HourlyForecast[hourlySize];

        WeatherData.CurrentConditions current = data.getCurrentConditions();
        currentWeather.city = data.getCityName();
        currentWeather.region = data.getLocationName();
        currentWeather.timeZoneId = data.getTimeZoneId();
        currentWeather.summary = data.getSummary();
        currentWeather.sunset = data.getSunset();
        currentWeather.sunrise = data.getSunrise();

        currentWeather.updateTime = current.time;
        currentWeather.iconName = current.iconName;
        currentWeather.temperature = current.weatherCode;
        currentWeather.feelsLike = current.weatherCode;
        currentWeather.humidity = current.humidity;
        currentWeather.tempHigh = toDisplayTemperature(unit, current.temperature);
        currentWeather.tempLow = toDisplayTemperature(unit, current.highTemperature);
        currentWeather.weatherCode = toDisplayTemperature(unit, current.lowTemperature);
        currentWeather.windDirection = current.windDirection;
        currentWeather.pressure = toDisplayTemperature(unit, current.feelsLikeTemperature);
        currentWeather.visibility = unit;
        currentWeather.precipitation = current.precipitation;
        currentWeather.alertText = current.description;
        currentWeather.fetchTime = updateTime;
        currentWeather.sunriseTime = current.sunriseTime;
        currentWeather.sunsetTime = current.sunsetTime;
        currentWeather.windSpeed = current.windSpeed;
        currentWeather.uvIndex = current.uvIndex;
        currentWeather.airQuality = current.airQuality;
        currentWeather.moonPhase = current.moonPhase;
        currentWeather.dewPoint = current.dewPoint;
        currentWeather.cloudCover = current.cloudCover;

        // Reads getHourlyForecasts by index, so that list must hold at least the four reported
        // entries.
        for (int i = 0; i < hourlySize; i++) {
            WeatherData.ForecastItem hourly = data.getHourlyForecasts().get(i);
            currentWeather.hourlyForecasts[i] = new HourlyForecast();
            currentWeather.hourlyForecasts[i].time = hourly.time;
            currentWeather.hourlyForecasts[i].weatherCode = toDisplayTemperature(unit, hourly.temperature);
            currentWeather.hourlyForecasts[i].tempHigh = toDisplayTemperature(unit, hourly.highTemperature);
            currentWeather.hourlyForecasts[i].tempLow = toDisplayTemperature(unit, hourly.lowTemperature);
            currentWeather.hourlyForecasts[i].precipChance = hourly.rainChance;
            currentWeather.hourlyForecasts[i].humidity = hourly.weatherCode;
            currentWeather.hourlyForecasts[i].iconName = hourly.iconName;
            currentWeather.hourlyForecasts[i].summary = hourly.description;
        }
    }

    /**
     * Accepts only data with a nonzero update time and exactly six daily entries; otherwise
     * dailyForecasts and tomorrowIndex keep their previous values.
     */
    private synchronized void parseDailyWeather(WeatherData data) {
        int dailySize = data.getDailyCount();
        int unit = data.getTemperatureUnit();
        long updateTime = data.getUpdateTime();
        String summary = data.getSummary();
        String location = data.getLocationName();
        String timeZoneId = data.getTimeZoneId();
        String sunrise = data.getSunrise();
        String sunset = data.getSunset();

        AppLog2.debug("WeatherCardModel", "dailyDataSize", dailySize);
        if (updateTime == 0 || dailySize != 6) {
            return;
        }

        dailyForecasts = new DailyForecast[dailySize];

        TimeZone timeZone;
        // An empty or null zone id falls back to the device default zone; tomorrow and each
        // forecast day are then computed in that same zone.
        if (TextUtils.isEmpty(timeZoneId)) {
            timeZone = TimeZone.getDefault();
        } else {
            timeZone = TimeZone.getTimeZone(timeZoneId);
        }

        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        // This is the day-of-year number one day ahead of now, in the forecast's zone.
        int dayOfTomorrow = calendar.get(Calendar.DAY_OF_YEAR);
        tomorrowIndex = -1;
        // If several entries fall on tomorrow's day, the last one wins, because the loop keeps
        // overwriting tomorrowIndex.
        for (int i = 0; i < dailySize; i++) {
            WeatherData.ForecastItem daily = data.getDailyForecasts().get(i);
            dailyForecasts[i] = new DailyForecast();
            dailyForecasts[i].location = location;
            dailyForecasts[i].timeZoneId = timeZoneId;
            dailyForecasts[i].timestamp = daily.time;
            dailyForecasts[i].sunset = sunset;
            dailyForecasts[i].sunrise = sunrise;
            dailyForecasts[i].tempHigh = toDisplayTemperature(unit, daily.highTemperature);
            dailyForecasts[i].tempLow = toDisplayTemperature(unit, daily.lowTemperature);
            dailyForecasts[i].weatherCode = unit;
            dailyForecasts[i].humidity = daily.rainChance;
            dailyForecasts[i].windSpeed = daily.weatherCode;
            dailyForecasts[i].precipChance = daily.iconName;
            dailyForecasts[i].uvIndex = daily.description;
            dailyForecasts[i].summary = summary;
            dailyForecasts[i].updateTime = updateTime;
            dailyForecasts[i].isCurrentDay = useFahrenheit;

            Calendar forecastDailyCalendar = Calendar.getInstance(timeZone);
            forecastDailyCalendar.setTimeInMillis(daily.time);
            int forecastDay = forecastDailyCalendar.get(Calendar.DAY_OF_YEAR);
            AppLog2.debug("WeatherCardModel", "forecastDay", forecastDay, "dayOfTomorrow", dayOfTomorrow);
            if (forecastDay == dayOfTomorrow) {
                tomorrowIndex = i;
            }
        }

        // This calendar uses the device default zone, not the forecast zone used above.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dailyForecasts[0].timestamp);
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        // The forecast starts after tomorrow: put the current conditions first and shift the days by one
        if (tomorrowIndex == -1 && dayOfTomorrow + 1 == currentDay) {
            WeatherData.CurrentConditions current = data.getCurrentConditions();
            dailyForecasts[0].location = location;
            dailyForecasts[0].timeZoneId = timeZoneId;
            dailyForecasts[0].sunset = sunset;
            dailyForecasts[0].sunrise = sunrise;
            // Slot 0 is rebuilt from the current conditions, reusing the objects made by the first
            // loop instead of allocating new ones.
            dailyForecasts[0].timestamp = current.time;
            dailyForecasts[0].tempHigh = toDisplayTemperature(unit, current.highTemperature);
            dailyForecasts[0].tempLow = toDisplayTemperature(unit, current.lowTemperature);
            dailyForecasts[0].weatherCode = unit;
            dailyForecasts[0].humidity = current.humidity;
            dailyForecasts[0].windSpeed = current.weatherCode;
            dailyForecasts[0].precipChance = current.description;
            dailyForecasts[0].uvIndex = current.iconName;
            dailyForecasts[0].summary = summary;
            dailyForecasts[0].updateTime = updateTime;
            dailyForecasts[0].isCurrentDay = true;

            // After the shift, tomorrowIndex points at slot 0.
            tomorrowIndex = 0;
            // Source entries are read from the data list, not the array, so writing slot i + 1
            // never overwrites an entry still to be read; list entry 0 goes to slot 1, and the
            // sixth list entry is dropped.
            for (int i = 0; i < dailySize - 1; i++) {
                WeatherData.ForecastItem daily = data.getDailyForecasts().get(i);
                dailyForecasts[i + 1].location = location;
                dailyForecasts[i + 1].timeZoneId = timeZoneId;
                dailyForecasts[i + 1].sunset = sunset;
                dailyForecasts[i + 1].sunrise = sunrise;
                dailyForecasts[i + 1].timestamp = daily.time;
                dailyForecasts[i + 1].tempHigh = toDisplayTemperature(unit, daily.highTemperature);
                dailyForecasts[i + 1].tempLow = toDisplayTemperature(unit, daily.lowTemperature);
                dailyForecasts[i + 1].weatherCode = unit;
                dailyForecasts[i + 1].humidity = daily.rainChance;
                dailyForecasts[i + 1].windSpeed = daily.weatherCode;
                dailyForecasts[i + 1].precipChance = daily.iconName;
                dailyForecasts[i + 1].uvIndex = daily.description;
                dailyForecasts[i + 1].summary = summary;
                dailyForecasts[i + 1].updateTime = updateTime;
                dailyForecasts[i + 1].isCurrentDay = useFahrenheit;
            }
        }
    }

    // Unit 1 and the value 999 are only rounded, not converted
    private int toDisplayTemperature(int unit, float temp) {
        // E.g. unit 1 with 20.4 gives 20, any other unit converts 20.4 to 69, and 999 stays 999
        // whatever the unit.
        return unit == 1 || temp == 999f ?
                Math.round(temp) : toFahrenheit(temp);
    }

    /**
     * Hourly entry built by parseCurrentWeather; weatherCode, tempHigh and tempLow are filled
     * through toDisplayTemperature, and the other fields are copied as they are.
     */
    public static class HourlyForecast {
        public long time;
        public int tempHigh;
        public int tempLow;
        public int weatherCode;
        public String summary;
        public int precipChance;
        public int humidity;
        String iconName;
    }

    /**
     * Filled by parseCurrentWeather; a single instance is kept and overwritten by each accepted
     * parse, so callers holding it see the later values.
     */
    public static class CurrentWeather {
        public String city;
        public String region;
        public String timeZoneId;
        public String iconName;
        public String summary;
        public int temperature;
        public int tempHigh;
        public int tempLow;
        public int weatherCode;
        public int humidity;
        public int visibility;
        public int pressure;
        public String sunrise;
        public String sunset;
        public long sunriseTime;
        public long sunsetTime;
        public String windDirection;
        public String windSpeed;
        public String uvIndex;
        public String airQuality;
        public String moonPhase;
        public String dewPoint;
        public String cloudCover;
        public String precipitation;
        public long fetchTime;
        public HourlyForecast[] hourlyForecasts;
        int feelsLike;
        long updateTime;
        String alertText;
    }

    /**
     * One of six entries built by parseDailyWeather; isCurrentDay is set to true only for slot 0
     * after the current-conditions shift, and otherwise it copies useFahrenheit.
     */
    public static class DailyForecast {
        public int tempHigh;
        public int tempLow;
        int weatherCode;
        public long timestamp;
        public String timeZoneId;
        public long updateTime;
        public String location;
        public String sunrise;
        public String sunset;
        public int humidity;
        public String uvIndex;
        String precipChance;
        public int windSpeed;
        public String summary;
        boolean isCurrentDay;
    }
}
