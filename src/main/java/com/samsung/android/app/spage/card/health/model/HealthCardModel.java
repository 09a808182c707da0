/*
 * Keeps the health activity card in step with the shared HealthBroker singleton: initialize
 * registers this model as a broker listener and a lifecycle observer, and release removes both. A
 * non-refresh pass of refreshAndEvaluateScores only asks the broker for data, while broker
 * callbacks fill the nested HealthData snapshot and the workout list and call notifyDataChanged. A
 * refresh pass scores either the setup state (dataState 1) or step count, late-evening workouts
 * and goals from the broker's current data. Codes from onUpdateHealthData set dataState and clear
 * a shown snapshot.
 */
package com.samsung.android.app.spage.card.health.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.health.broker.HealthBroker;
import com.samsung.android.app.spage.card.health.broker.HealthBrokerData;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class HealthCardModel extends CardModel implements HealthBroker.HealthBrokerListener {
    /**
     * Weights passed to updateScore: index 0 for step count and the setup score, 1 for goals, 2
     * for the late-evening workout score.
     */
    private static final float[] scoreWeights = new float[] { 0.007f, 0.5f, 0.5f };

    /**
     * Null until connected broker data is read, and set back to null on a disconnected update,
     * setup scoring or update codes 1 and 2 while shown.
     */
    private HealthData healthData;
    /**
     * Replaced by the broker's workout list only when that list's count is above zero; otherwise
     * the previous list stays.
     */
    private List<HealthBrokerData.WorkoutRecord> workouts = new ArrayList<>(3);
    /**
     * -1 after initialize, 0 once connected data is seen or code 0 arrives, and 1 or 2 from the
     * matching update codes; only 1 makes a refresh score the setup state.
     */
    private int dataState;

    /**
     * Every lifecycle change reported by ActivityEventManager triggers a new fetch from the
     * broker.
     */
    private final ActivityEventManager.LifecycleListener healthObserver = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onChanged() {
            HealthCardModel.this.onHealthServiceChanged();
        }
    };

    @Override
    public int getNotificationMessage() {
        // 0 means no message: returned when the broker has no data, is not connected, or reports
        // zero steps.
        int resId = 0;
        HealthBrokerData brokerData = HealthBroker.getInstance().getData();
        if (brokerData != null && brokerData.isConnected()){
            resId = brokerData.getStepCount() != 0 ? R.string.health_notification_message : 0;
        }
        return resId;
    }

    public HealthCardModel(int cardInfoId) {
        super(cardInfoId, R.string.card_name_health_activity, 1, true,
                false);
        setBaseScore(10.0f);
    }

    public HealthData getHealthData() {
        return healthData;
    }

    public int getDataState() {
        return dataState;
    }

    /**
     * Returns the live list, not a copy; a later broker update may replace it whole.
     */
    public List<HealthBrokerData.WorkoutRecord> getWorkouts() {
        return workouts;
    }
    @Override
    protected boolean isToggleable() {
        return false;
    }

    @Override
    protected int[] getEventIds() {
        return new int[0];
    }

    @Override
    protected void refreshAndEvaluateScores(boolean isRefresh) {
        AppLog2.log("HealthCardModel", "refreshAndEvaluateScores", Boolean.valueOf(isRefresh),
                Integer.valueOf(dataState));
        // A non-refresh pass only requests data from the broker and sets no score.
        if (isRefresh){
            if (dataState == 1){
                scoreOobe();
            } else {
                // Step count is scored first; its loadBriefingData call also rebuilds healthData
                // and notifies before the bedtime and goal scores are added.
                scoreStepCount();
                scoreBedtimeAndWorkout();
            }
        }else{
            fetchHealthData();
        }
    }

    public void onHealthServiceChanged(){
        fetchHealthData();
    }

    private void fetchHealthData(){
        AppLog2.log("HealthCardModel", "getDatafromHealthService");
        HealthBrokerData brokerData = HealthBroker.getInstance().getData();
        // With no broker data, init is asked to start the broker and dataState is left as it was.
        if (brokerData == null){ // if theres no data
            AppLog2.log("HealthCardModel", "getDatafromHealthService -> try to init", dataState);
            HealthBroker.getInstance().init();
        }else if (brokerData.isConnected()) { // if theres data and it's connected
            AppLog2.log("HealthCardModel", "connected and getWorkoutData");
            dataState = 0;
            HealthBroker.getInstance().requestWorkoutData();
        }
    }

    private void scoreStepCount(){
       // The first argument is loadBriefingData's result, so this score is switched off when the
       // broker is absent or disconnected; the tag starts with 101_ when hasPriority is true, else
       // 501_.
       updateScore(loadBriefingData(), scoreWeights[0], 1.0f,
                16000,
                new StringBuilder()
                        .append(hasPriority() ? "101_" : "501_")
                        .append("Health Step count current time").toString());
    }

    private void scoreOobe(){
        AppLog2.log("HealthCardModel", "scoreOobe");
        HealthBrokerData brokerData = HealthBroker.getInstance().getData();

        // The setup score applies only when the broker has no data at all; a connected broker just
        // resets dataState to 0 so the next refresh scores steps instead.
        if (brokerData != null){
            if (brokerData.isConnected()) {
                dataState = 0;
            }
        } else {
            updateScore(true, scoreWeights[0], 1.0f,
                    16000,
                    new StringBuilder()
                            .append(hasPriority() ? "101_" : "501_")
                            .append("Health OOBE")
                            .toString());

            // Dropping the old snapshot and notifying stops a shown card from displaying stale
            // step data.
            if (isShown()){
                healthData = null;
                notifyDataChanged();
            }
        }
    }

    private void scoreBedtimeAndWorkout(){
        // HOUR_OF_DAY runs 0 to 23 in the default time zone, so the test below holds from 22:00 to
        // 23:59.
        int currHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        HealthBrokerData brokerData = HealthBroker.getInstance().getData();
        if (brokerData != null && brokerData.isConnected()) {
            dataState = 0;

            int exerciseCount = brokerData.getWorkoutListCount();
            // workoutCount takes the broker's goal count; the two scores below are checked
            // independently, so both may be added in one pass.
            int workoutCount = brokerData.getGoalCount();

            // Example: at 22:30 with 2 listed workouts, the score with weight 0.5 and prefix 104_
            // or 504_ is added.
            if (currHour >= 22 && exerciseCount>0) {
                AppLog2.log("HealthCardModel", "bedtime and workout");
                updateScore(true, scoreWeights[2], 1.0f,
                        16000,
                        new StringBuilder()
                                .append(hasPriority() ? "104_" : "504_")
                                .append("Health Step count current time")
                                .toString());

            }

            if (workoutCount>0) {
                updateScore(true, scoreWeights[1], 1.0f,
                        16000,
                        new StringBuilder()
                                .append(hasPriority() ? "102_" : "502_")
                                .append("Workout or Goal within 2 hours")
                                .toString());
            }
        }
    }

    private boolean loadBriefingData() {
        boolean result = true;

        AppLog2.log("HealthCardModel", "getBriefingDataFromHealthBroker()");
        HealthBrokerData brokerData = HealthBroker.getInstance().getData();

        if (brokerData != null && brokerData.isConnected()) {
            dataState = 0;

            // A new object replaces the old one each time, so code still holding the previous
            // snapshot keeps its old values.
            healthData = new HealthData();

            int countToday = brokerData.getStepCount();
            int exerciseCount = brokerData.getWorkoutListCount();

            AppLog2.log("HealthCardModel", "setcount: ", countToday, "Exercise:", exerciseCount);

            healthData.setValues(countToday, brokerData.getTotal(), brokerData.getRate());
            healthData.setLabel(brokerData.getLabel());

            healthData.setWorkoutCount(brokerData.getWorkoutCount());
            if (exerciseCount > 0) {
                healthData.setExerciseCount(exerciseCount);
                workouts = brokerData.getWorkoutList();
            }

            // HealthData has no setter for timestamp; the outer class writes the private field
            // directly, which Java allows for nested classes.
            healthData.timestamp = System.currentTimeMillis();

            notifyDataChanged();
        } else {
            // false makes scoreStepCount switch its score off; healthData keeps whatever it held.
            result = false;
        }

        return result;
    }

    @Override
    public void release() {
        AppLog2.log("HealthCardModel", "release()");
        super.release();
        // Removes both listeners that initialize added, in the reverse order of registration.
        HealthBroker.getInstance().removeListener(this);
        ActivityEventManager.getInstance().removeListener(healthObserver);
    }

    @Override
    public void initialize() {
        AppLog2.log("HealthCardModel", "initialize()");
        super.initialize();
        // -1 matches none of the codes checked elsewhere, so a refresh in this state scores step
        // data rather than the setup state.
        dataState = -1;
        ActivityEventManager.getInstance().addListener(healthObserver);
        HealthBroker.getInstance().addListener(this);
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
    public void onDataChanged(HealthBrokerData data) {
        AppLog2.log("HealthCardModel", "onDataChanged()");

        // A disconnected update clears the snapshot without notifying; a connected one builds it
        // the same way loadBriefingData does and notifies.
        if (!data.isConnected()) {
            AppLog2.log("HealthCardModel", "health service not connect yet");
            healthData = null;
        } else {
            healthData = new HealthData();
            healthData.setValues(data.getStepCount(), data.getTotal(), data.getRate());
            healthData.setLabel(data.getLabel());
            //workout data
            healthData.setWorkoutCount(data.getWorkoutCount());
            if (data.getWorkoutListCount() > 0) {
                healthData.setExerciseCount(data.getWorkoutListCount());
                AppLog2.log("HealthCardModel", "healthData.getWorkoutListCount(): ",
                        data.getWorkoutListCount());
                workouts = data.getWorkoutList();
            }

            healthData.timestamp = System.currentTimeMillis();
            notifyDataChanged();
        }
    }

    @Override
    public void onMeasureDataChanged(HealthBrokerData baseHealthData) {
        // NOT USED
    }

    @Override
    public void onUpdateHealthData(int selfRefresh) {
        AppLog2.log("HealthCardModel", "onUpdateHealthData, selfRefresh", selfRefresh);

        boolean needFetchData = false;

        // Codes other than 0, 1, 2 and 901 are ignored. 0 marks data ready and fetches after the
        // switch; 1 and 2 store the code, drop a shown snapshot and request a refresh; 901
        // notifies and refreshes without changing dataState.
        switch (selfRefresh) {
            case 0:
                /* fetch the Widget Data */
                dataState = 0;
                needFetchData = true;
                break;
            case 1:
                dataState = 1;
                if (isShown()) {
                    healthData = null;
                    notifyDataChanged();
                }
                requestRefresh();
                break;
            case 2:
                dataState = 2;
                if (isShown()){
                    healthData = null;
                    notifyDataChanged();
                }
                requestRefresh();
                break;
            case 901:
                notifyDataChanged();
                requestRefresh();
                break;
        }

        if (needFetchData){
            fetchHealthData();
        }
    }

    /**
     * Snapshot of one broker reading; setters are package-private, so only code in this package
     * fills it, while other code reads it through the getters.
     */
    public static class HealthData {
        private int count = 0;
        private double total = 0;
        private float rate = 0;
        private int workoutCount = 0;
        private String label;
        private int exerciseCount = 0;
        private long timestamp = 0;

        public long getTimestamp() {
            return timestamp;
        }

        public int getCount() {
            return count;
        }

        public double getTotal() {
            return total;
        }

        public float getRate() {
            return rate;
        }

        public int getWorkoutCount() {
            return workoutCount;
        }

        void setWorkoutCount(int workoutCount) {
            this.workoutCount = workoutCount;
        }

        public String getLabel() {
            return label;
        }

        void setLabel(String label) {
            this.label = label;
        }

        public int getExerciseCount() {
            return exerciseCount;
        }

        void setExerciseCount(int exerciseCount) {
            this.exerciseCount = exerciseCount;
        }

        /**
         * count receives the broker's step count; total and rate are copied as given.
         */
        void setValues(int count, double total, float rate) {
            this.count = count;
            this.total = total;
            this.rate = rate;
        }
    }
}
