/*
 * Backs an on-screen card with compass heading, stopwatch and barometer readings taken from an
 * ActiveModeManager singleton, and ranks the card through CardModel scoring. The model registers
 * itself as the manager's listener in initialize and connects, then caches each reading from the
 * manager callbacks in its fields and forwards a plain notification to one weakly held
 * ActivityZoneListener. That listener is expected to call back into the getters, and to call
 * updateHeading before reading the heading strings. Once the service connects, loadAzimuthStatus
 * pulls the current stopwatch state and compass settings so the cached fields start in step with
 * the service.
 */
package com.samsung.android.app.spage.card.activityzone.model;

import android.os.Bundle;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.activityzone.manager.ActiveModeManager;
import com.samsung.android.app.spage.card.activityzone.manager.ActivityZoneTypes.StopWatchState;
import com.samsung.android.app.spage.card.activityzone.manager.StopWatchStates;
import com.samsung.android.app.spage.cardfw.cpi.context.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.util.MathUtils;
import com.samsung.android.app.spage.log.AppLog2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class ActivityZoneCardModel extends CardModel implements ActiveModeManager.ActiveModeListener {

    private final ActiveModeManager activeModeManager = ActiveModeManager.getInstance();
    /**
     * Heading display mode read from the compass settings: 0 and 3 show whole degrees, 1 and 2
     * show mils, and any other value leaves the text empty.
     */
    private int headingUnit = 0;
    private StopWatchState stopWatchState = StopWatchState.NONE;
    private boolean northIndicated;
    /**
     * Elapsed stopwatch time in milliseconds, as getStopWatchText's divisions by 1000, 60000 and
     * 3600000 assume.
     */
    private long stopWatchTime;
    /**
     * Stays null until updateHeading first runs, so getAzimuthText needs updateHeading to have
     * been called at least once.
     */
    private StringBuilder azimuthText;
    private String prefix = "";
    private String direction = "";
    /**
     * Held weakly so this model does not keep the view alive; each callback checks both the
     * reference and what it points to.
     */
    private Reference<ActivityZoneListener> listener;
    private int altitude;
    private int altitudeUnit;
    private int pressure;
    private int pressureUnit;

    public ActivityZoneCardModel(int cardId) {
        super(cardId, R.string.card_name_activityzone, 1, true, false);
    }

    @Override
    protected void refreshAndEvaluateScores(boolean forceRefresh) {
        AppLog2.debug("ActivityZoneCardModel", "refreshAndEvaluateScores: ");

        // The reason labels depend on whether context-aware scoring is on, so both modes report
        // the same rule under their own label.
        String reasonAlwaysAppear = isContextAwareScoring() ? "101_Always appear" : "501_Always appear";
        String reasonStopWatch = isContextAwareScoring() ? "103_StopWatch is running" : "502_StopWatch is running";

        // score gets 0.005 score by default
        setScore(true,
                0.005F,
                1.0F,
                5100,
                reasonAlwaysAppear);

        // score gets 0.7 when it is not home or work
        if (isContextAwareScoring() && !isAtHomeOrWork(ContextManager.getInstance().getCurrentContext())) {
            // Applied only when context-aware scoring is on and neither a home nor a work place is
            // set in the current context.
            setScore(true,
                    0.7F,
                    1.0F,
                    5100,
                    "102_not home or work");
        }

        // stopwatch score is 0.95 scaled by a time factor when the stopwatch is started
        final long currentTime = System.currentTimeMillis();
        final long StopWatchDelay = MathUtils.getDelay(currentTime);
        // Computed on every refresh but passed to setScore only while the stopwatch is running.
        float scoreStopWatch = 0.95F * MathUtils.getDecayRatio(StopWatchDelay, 0.0F);
        if (stopWatchState == StopWatchState.STARTED) {
            setScore(true,
                    scoreStopWatch,
                    1.0F,
                    5100,
                    reasonStopWatch);
        }
    }

    private boolean isAtHomeOrWork(ContextState state) {
        // True if either place lookup returns a non-null value.
        return state.getPlace(PlaceType.HOME) != null || state.getPlace(PlaceType.WORK) != null;
    }


    @Override
    protected int[] getContextTypes() {
        return new int[]{};
    }

    @Override
    protected boolean isRefreshOnResume() {
        return false;
    }

    @Override
    public void initialize() {
        super.initialize();
        AppLog2.debug("ActivityZoneCardModel", "initialize: ");

        // The listener is added before connect, so any connection callback raised after connect
        // starts already reaches this model.
        activeModeManager.addListener(this);
        activeModeManager.connect();
    }

    @Override
    public void release() {
        super.release();
        AppLog2.debug("ActivityZoneCardModel", "release: ");

        // Mirrors initialize: the model stops taking callbacks before the manager disconnects.
        activeModeManager.removeListener(this);
        activeModeManager.disconnect();
    }


    public boolean isActiveModeEnabled() {
        return activeModeManager.isActiveModeEnabled();
    }

    @Override
    public String getPackageName() {
        return "com.sec.activemode";
    }

    public void setListener(ActivityZoneListener listener) {
        this.listener = new WeakReference<ActivityZoneListener>(listener);
    }

    public void registerCompassListener() {
        AppLog2.debug("ActivityZoneCardModel", "registerCompassListener: ");
        activeModeManager.registerCompassListener();
    }

    public void unregisterCompassListener() {
        AppLog2.debug("ActivityZoneCardModel", "unregisterCompassListener: ");
        activeModeManager.unregisterCompassListener();
    }

    public float getAzimuth() {
        // The north-indication flag from the compass settings is passed along and decides which
        // reading the compass returns.
        return activeModeManager.getCompass().getAzimuth(northIndicated);
    }

    // ActiveModeListener
    @Override
    public void onCompassChanged() {
        if (listener != null) {
            ActivityZoneListener listener = this.listener.get();
            if (listener != null) {
                listener.onCompassChanged();
            }
        }
    }

    @Override
    public void onStopWatchChanged(long time, StopWatchState state) {
        this.stopWatchTime = time;
        this.stopWatchState = state;
        if (listener != null) {
            ActivityZoneListener listener = this.listener.get();
            if (listener != null) {
                listener.onStopWatchChanged();
            }
        }
    }

    @Override
    public void onBarometerDataChanged(int _altitude, int _unitAltitude, float _pressure, int _unitPresssure) {
        // The readings are stored only while a listener is still alive, so the getters keep the
        // last values seen with a live listener. Pressure is cut to a whole number, so 1013.7
        // becomes 1013.
        AppLog2.debug("ActivityZoneCardModel", "barometerDataChanged: altitude: ", _altitude, "unitAltitude: ", _unitAltitude, "pressure: ", _pressure, "unitPresssure: ", _unitPresssure);
        if (listener != null) {
            ActivityZoneListener listener = this.listener.get();
            if (listener != null) {
                altitude = _altitude;
                altitudeUnit = _unitAltitude;
                pressure = (int) _pressure;
                pressureUnit = _unitPresssure;
                listener.onBarometerChanged();
            }
        }
    }

    @Override
    public void onServiceConnected() {
        AppLog2.debug("ActivityZoneCardModel", "onServiceConnected: ");

        // Refreshes the stopwatch and compass settings before telling the view, so the view reads
        // current values.
        loadAzimuthStatus();
        if (listener != null) {
            ActivityZoneListener listener = this.listener.get();
            if (listener != null) {
                listener.onServiceConnected();
            }
        }
    }

    @Override
    protected int getPrimaryColor() {
        return R.color.az_primary_color;
    }

    private void loadStopWatchState() {
        AppLog2.debug("ActivityZoneCardModel", "getCurrentStopWatchSate ");
        Bundle stopWatch = activeModeManager.getStopWatchInfo();
        if (stopWatch != null) {
            // The stored int goes through StopWatchStates.fromValue into the enum. Calling
            // onStopWatchChanged afterwards notifies the view exactly as a live update would. When
            // the bundle is null, the earlier values stay.
            stopWatchState = StopWatchStates.fromValue(stopWatch.getInt("state"));
            stopWatchTime = stopWatch.getLong("time");
            onStopWatchChanged(stopWatchTime, stopWatchState);
        }
    }

    public void stopAzimuthSensing() {
        activeModeManager.stopAzimuthSensing();

    }

    public void loadAzimuthStatus() {
        AppLog2.debug("ActivityZoneCardModel", "initAzStatus: ");
        // When not connected, this only asks to connect, and onServiceConnected calls this method
        // again once the connection is made.
        if (activeModeManager.isConnected()) {
            loadStopWatchState();
            // load the orientation status
            Bundle azimuth = activeModeManager.getCompassSettings();
            if (azimuth != null) {
                headingUnit = azimuth.getInt("unit");
                northIndicated = azimuth.getBoolean("indicate_north");
            }
            // Runs after the settings are read, whether or not the settings bundle was present.
            stopAzimuthSensing();
        } else {
            activeModeManager.connect();
        }

    }

    public void setStopWatchState(StopWatchState state) {
        activeModeManager.setStopWatchState(state);
        // The local copy is set right away rather than waiting for the manager's
        // onStopWatchChanged callback.
        this.stopWatchState = state;
    }

    public String getStopWatchText() {
        // Splits milliseconds into fields, for example 3723450 gives 1 hour, 2 minutes, 3 seconds
        // and 45 hundredths, shown as 01:02:03.45.
        int hours = (int) (stopWatchTime / 3600000L);// hours
        int remaining = (int) stopWatchTime - 3600000 * hours;
        int minutes = remaining / 60000; // minutes
        remaining = remaining - minutes * 60000;
        int seconds = remaining / 1000; // seconds
        int hundredths = (remaining - seconds * 1000) / 10;
        StringBuilder builder = new StringBuilder();
        // The hour field appears only from one hour up, so 123450 ms shows as 02:03.45.
        if (hours > 0) {
            builder.append(String.format(Locale.getDefault(), "%02d:", hours));
        }
        return builder.append(String.format(Locale.getDefault(), "%02d:", minutes))
                .append(String.format(Locale.getDefault(), "%02d.", seconds))
                .append(String.format(Locale.getDefault(), "%02d", hundredths))
                .toString();
    }

    public void updateHeading() {
        // Rebuilds all three heading strings on each call, so stale prefix or direction text from
        // an earlier unit never carries over.
        float azimuthValue = getAzimuth();
        prefix = "";
        direction = "";
        azimuthText = new StringBuilder();
        if (headingUnit == 0) {
            azimuthText.append((int) azimuthValue);
        } else if (headingUnit == 1) {
            // A full circle is 6400 mils here, so 90 degrees gives 1600.
            int mils = (int) (6400.0F * azimuthValue / 360.0F);
            azimuthText.append(mils); //mil

            // Removing the whitespace and the placeholder leaves just "mil" as the unit suffix.
            direction = "%d mil".replaceAll("\\s+", "")
                    .replace("%d", "");
        } else if (headingUnit == 2) {
            // A full circle is 6000 mils in this mode, so 90 degrees gives 1500.
            int mils = (int) (6000.0F * azimuthValue / 360.0F);
            azimuthText.append(mils);
            // Only the placeholder is removed here, so the suffix keeps its leading space: " mil".
            direction = "%d mil".replace("%d", "");
        } else if (headingUnit == 3) {
            azimuthText.append((int) azimuthValue);
        }

        if (headingUnit == 0) {

            // Eight 45-degree sectors centred on the compass points, for example 100 degrees gives
            // "E". Exact boundaries such as 22.5 and 67.5 go to the cardinal point.
            if ((azimuthValue <= 22.5) ||
                    (azimuthValue >= 337.5)) {
                direction += "N";
            } else if (azimuthValue > 22.5 &&
                    azimuthValue < 67.5) {
                direction += "NE";
            } else if (azimuthValue >= 67.5 &&
                    azimuthValue <= 112.5) {
                direction += "E";
            } else if (azimuthValue > 112.5 &&
                    azimuthValue < 157.5) {
                direction += "SE";
            } else if (azimuthValue >= 157.5 &&
                    azimuthValue <= 202.5) {
                direction += "S";
            } else if (azimuthValue > 202.5 &&
                    azimuthValue < 247.5) {
                direction += "SW";
            } else if (azimuthValue >= 247.5 &&
                    azimuthValue <= 292.5) {
                direction += "W";
            } else if (azimuthValue > 292.5 &&
                    azimuthValue < 337.5) {
                direction += "NW";
            }
        } else if (headingUnit == 3) {
            // Quadrant bearing form: an exact cardinal angle gives one letter, and anything
            // between gives a prefix and direction, so 45 gives "N" and "E". A value of 360 or
            // more, or below 0, matches no branch and leaves both strings empty.
            if (azimuthValue == 0.0F) {
                direction += "N";
            } else if (azimuthValue > 0.0F && azimuthValue < 90.0F) {
                prefix += "N";
                direction += "E";
            } else if (azimuthValue == 90.0F) {
                direction += "E";
            } else if (azimuthValue > 90.0F && azimuthValue < 180.0F) {
                prefix += "S";
                direction += "E";
            } else if (azimuthValue == 180.0F) {
                direction += "S";
            } else if (azimuthValue > 180.0F && azimuthValue < 270.0F) {
                prefix += "S";
                direction += "W";
            } else if (azimuthValue == 270.0F) {
                direction += "W";
            } else if (azimuthValue > 270.0F && azimuthValue < 360.0F) {
                prefix += "N";
                direction += "W";
            }
        }
    }

    public int getHeadingUnit() {
        return headingUnit;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getDirection() {
        return direction;
    }

    public String getAzimuthText() {
        return azimuthText.toString();
    }

    public StopWatchState getStopWatchState() {
        return stopWatchState;
    }

    public int getAltitude() {
        return altitude;
    }

    public int getPressure() {
        return pressure;
    }

    public int getAltitudeUnit() {
        return altitudeUnit;
    }

    public int getPressureUnit() {
        return pressureUnit;
    }

    public void setStopWatchTime(long stopWatchTime) {
        this.stopWatchTime = stopWatchTime;
    }

    /**
     * Callbacks the model raises after it has cached new data, each one telling the view which
     * group of getters to read again.
     */
    public interface ActivityZoneListener {

        void onCompassChanged();

        void onBarometerChanged();

        void onServiceConnected();

        void onStopWatchChanged();
    }
}
