/*
 * Drives the health measurement card from the shared HealthBroker: it keeps the latest heart rate,
 * stress and SpO2 record lists plus a three-slot flag array marking which lists are non-empty. A
 * fetch asks the broker for measure data, and the onMeasureDataChanged callback replaces the lists
 * and notifies. On a refresh pass, scoreMeasureData reloads the same lists from the broker's
 * current data and switches the card's score on or off from loadMeasureData's result, adding a
 * usage-weighted score when enough records exist. Codes from onUpdateHealthData set measureMode
 * and may dismiss the card.
 */
package com.samsung.android.app.spage.card.health.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.health.broker.HealthBroker;
import com.samsung.android.app.spage.card.health.broker.HealthBrokerData;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.usage.AppUsageManager;
import com.samsung.android.app.spage.cardfw.cpi.util.MathUtils2;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.ArrayList;
import java.util.List;

public final class HealthMeasureCardModel extends CardModel implements HealthBroker.HealthBrokerListener {
    private MeasureData measureData;
    private List<HealthBrokerData.Spo2Record> spo2Records = new ArrayList<>(1);
    private List<HealthBrokerData.HeartRateRecord> heartRateRecords = new ArrayList<>(1);
    private List<HealthBrokerData.StressRecord> stressRecords = new ArrayList<>(1);
    /**
     * Index 0 is heart rate, 1 stress and 2 SpO2; each is true only when that list is non-null and
     * non-empty.
     */
    private final boolean[] sensorAvailable = new boolean[3];
    /**
     * Last code passed to onUpdateHealthData, except 902, which is stored as 0; mode 2 makes a
     * missing broker clear the flags.
     */
    private int measureMode;

    private final ActivityEventManager.LifecycleListener healthObserver =
            new ActivityEventManager.LifecycleListener() {
                // synchronized locks the anonymous listener, not the model, so concurrent
                // lifecycle callbacks run fetchMeasureData one at a time.
                @Override
                public synchronized void onChanged() {
                    HealthMeasureCardModel.this.fetchMeasureData();
                }
            };

    public HealthMeasureCardModel(int cardInfoId) {
        super(cardInfoId, R.string.card_name_health_trackers, 1, true, false);
    }

    public MeasureData getMeasureData() {
        return measureData;
    }

    public List<HealthBrokerData.Spo2Record> getSpo2Records() {
        // Returns a copy, so callers cannot change the model's list, and a null list yields an
        // empty one.
        List<HealthBrokerData.Spo2Record> result = new ArrayList<>();
        if (spo2Records != null) result.addAll(spo2Records);
        return result;
    }

    public List<HealthBrokerData.HeartRateRecord> getHeartRateRecords() {
        List<HealthBrokerData.HeartRateRecord> result = new ArrayList<>();
        if (heartRateRecords != null) result.addAll(heartRateRecords);
        return result;
    }

    public List<HealthBrokerData.StressRecord> getStressRecords() {
        List<HealthBrokerData.StressRecord> result = new ArrayList<>();
        if (stressRecords != null) result.addAll(stressRecords);
        return result;
    }

    /**
     * Unlike the record getters, this returns the live array, which later loads overwrite in
     * place.
     */
    public boolean[] getSensorAvailability() {
        return sensorAvailable;
    }

    public int getMeasureMode() {
        return measureMode;
    }

    @Override
    public void release() {
        AppLog2.log("HealthMeasureCardModel", "release()");
        super.release();
        HealthBroker.getInstance().removeListener(this);
        ActivityEventManager.getInstance().removeListener(healthObserver);
    }

    @Override
    public void initialize() {
        AppLog2.log("HealthMeasureCardModel", "initialize()");
        super.initialize();
        HealthBroker.getInstance().addListener(this);
        ActivityEventManager.getInstance().addListener(healthObserver);
    }

    @Override
    public int getPrimaryColor() {
        return R.color.health_primary_color;
    }

    @Override
    public String getAppPackageName() {
        return "com.sec.android.app.shealth";
    }

    @Override
    protected int[] getEventIds() {
        return new int[0];
    }

    @Override
    protected boolean isToggleable() {
        return false;
    }

    @Override
    protected void refreshAndEvaluateScores(boolean isRefresh) {
        AppLog2.log("HealthMeasureCardModel", "refreshAndEvaluateScores", Boolean.valueOf(isRefresh));
        if (isRefresh){
            scoreMeasureData();
        }else{
            fetchMeasureData();
        }
    }

    public void fetchMeasureData(){
        AppLog2.log("HealthMeasureCardModel", "getDatafromHealthService");
        HealthBrokerData brokerData = HealthBroker.getInstance().getData();
        // Without broker data, init is asked only when the card is enabled; a disconnected broker
        // triggers nothing.
        if (brokerData == null){
            if (isEnabled()){
                HealthBroker.getInstance().init();
            }
        }else if (brokerData.isConnected()) {
            HealthBroker.getInstance().requestMeasureData();
        }
    }

    private void scoreMeasureData(){
        // The health app's usage from AppUsageManager becomes a probability through MathUtils2 and
        // serves as the weight of the extra score below.
        float probOfAppUsage = MathUtils2
                .toProbability(AppUsageManager.getInstance().getAppUsage("com.sec.android.app.shealth"));

        int state = loadMeasureData();
        AppLog2.log("HealthMeasureCardModel", "ProbOfAppUsage: ", probOfAppUsage, state);

        // State 2 (no records, a sum under 3, or no connected data) switches the score off; states
        // 0 and 1 switch it on with weight 0.007.
        if (state == 2) {
            updateScore(
                    false,
                    0.007f,
                    1.0f,
                    17000,
                    "Health Measure disappear");
        } else {
            updateScore(
                    true,
                    0.007f,
                    1.0f,
                    17000,
                    new StringBuilder()
                            .append(hasPriority() ? "101_" : "501_")
                            .append("Health Measure exist")
                            .toString());
        }

        // Only state 1 adds a second score; for example, with a probability of 0.4 and a sum of 3
        // or more, both the 0.007 call and a 0.4 call tagged 102_ run.
        if (state == 1) {
            updateScore(
                    true,
                    probOfAppUsage,
                    1.0f,
                    17000,
                    "102_Health Measure");
        }
    }

    // Returns 0 when measure records exist, 1 when the summed counts reach 3, otherwise 2
    private int loadMeasureData() {
        // Stays 2 when broker data is missing or disconnected.
        int result = 2;

        HealthBrokerData brokerData = HealthBroker.getInstance().getData();

        if (brokerData == null){
            AppLog2.log("HealthMeasureCardModel", "health null");
            measureData = null;

            // Flags are cleared for a missing broker only in measure mode 2; in other modes the
            // last flags remain.
            if (measureMode == 2){
                for (int i = 0; i < 3; i++) sensorAvailable[i] = false;
            }

            notifyDataChanged();

        } else {
            boolean connected = brokerData.isConnected();
            // Summed before the connection check but used only when connected.
            int count = brokerData.getHeartRateCount() + brokerData.getStressCount()  + brokerData.getSpo2Count();
            AppLog2.log("HealthMeasureCardModel", "getMeasureDataFromHealthBroker()", connected, count);
            if (connected) {
                measureData = new MeasureData();
                spo2Records = brokerData.getSpo2List();
                heartRateRecords = brokerData.getHeartRateList();
                stressRecords = brokerData.getStressList();

                // All flags are reset before the checks, so a list that became empty loses its
                // flag.
                for (int i = 0; i < 3; i++) sensorAvailable[i] = false;
                if (heartRateRecords != null && !heartRateRecords.isEmpty()) {
                    sensorAvailable[0] = true;
                    result = 0;
                    AppLog2.log("HealthMeasureCardModel", "broker, heart rate");
                }

                if (stressRecords != null && !stressRecords.isEmpty()) {
                    sensorAvailable[1] = true;
                    result = 0;
                    AppLog2.log("HealthMeasureCardModel", "broker, stress");
                }
                if (spo2Records != null && !spo2Records.isEmpty()){
                    sensorAvailable[2] = true;
                    result = 0;
                    AppLog2.log("HealthMeasureCardModel", "broker, spo2");
                }

                // The sum overrides the list checks: 2 heart rate, 1 stress and 0 SpO2 sum to 3
                // and give 1; a sum of 1 or 2 with any non-empty list gives 0.
                if (count >= 3) {
                    result = 1;
                }
                // When nothing is found, listeners are notified only while the card is enabled.
                if (result != 2 || isEnabled()) {
                    notifyDataChanged();
                }
            }
        }
        return result;
    }

    @Override
    public void onMeasureDataChanged(HealthBrokerData data) {
        // Null or disconnected data leaves the lists, flags and measureData as they were.
        if (data == null) {
            AppLog2.log("HealthMeasureCardModel", "health null");
        }else if (data.isConnected()) {
            measureData = new MeasureData();
            heartRateRecords = data.getHeartRateList();
            stressRecords = data.getStressList();
            spo2Records = data.getSpo2List();
            for (int i = 0; i < 3; i++) sensorAvailable[i] = false;
            if (heartRateRecords != null && !heartRateRecords.isEmpty()) sensorAvailable[0] = true;
            if (stressRecords != null && !stressRecords.isEmpty()) sensorAvailable[1] = true;
            if (spo2Records != null && !spo2Records.isEmpty()) sensorAvailable[2] = true;
            AppLog2.log("HealthMeasureCardModel", "onMeasureDataChanged", sensorAvailable[0], sensorAvailable[1], sensorAvailable[2]);
            notifyDataChanged();
        }
    }

    @Override
    public void onDataChanged(HealthBrokerData baseHealthData){
        // NOT USED
    }

    @Override
    public void onUpdateHealthData(int selfRefresh) {
        AppLog2.log("HealthMeasureCardModel", "onUpdateMeasureHealthData, selfRefresh", selfRefresh);
        // Stored before the switch, so every code is kept, even one the switch ignores; 902 then
        // overwrites it with 0.
        measureMode = selfRefresh;
        switch (selfRefresh) {
            // 0 fetches; 1 dismisses a shown card that is disabled; 2 reloads when enabled and
            // otherwise dismisses; 902 requests a refresh; other codes only change measureMode.
            case 0:
                fetchMeasureData();
                break;
            case 1:
                if (isShown() && !isEnabled()) {
                    dismiss();
                }
                break;
            case 2:
                if (isEnabled()) loadMeasureData();
                else dismiss();
                break;
            case 902:
                measureMode = 0;
                requestRefresh();
                break;
        }
    }

    /**
     * Carries no fields: a non-null value means connected data was loaded, and loadMeasureData
     * sets it back to null when the broker has no data.
     */
    public static class MeasureData {}
}
