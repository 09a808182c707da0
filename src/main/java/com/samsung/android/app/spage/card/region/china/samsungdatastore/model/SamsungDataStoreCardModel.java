/*
 * Card model that pulls card data from a data-store manager singleton and scores visibility from
 * the data's item type, network state, a fixed month/day list and the time of day. It also keeps a
 * small state in private shared preferences: the item type last saved and when. Once type "2" has
 * been seen for at least a day, it changes the held data's item type to "4". initialize registers
 * as the manager's listener and loads data. Each refresh reloads, scores and then notifies one
 * weakly held listener, but only when data is present and the network is connected. release
 * unregisters.
 */
package com.samsung.android.app.spage.card.region.china.samsungdatastore.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.region.china.samsungdatastore.data.DataSource;
import com.samsung.android.app.spage.card.region.china.samsungdatastore.data.DataStoreManager;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.util.NetworkUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.time.util.TimeUtils;
import com.samsung.android.app.spage.log.AppLog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Calendar;

public final class SamsungDataStoreCardModel extends CardModel
        implements DataStoreManager.Listener {
    private static final String TAG = "SamsungDataStoreCardModel";
    private static final int[] EMPTY_INT_ARRAY = new int[0];
    private static final float[] SCORE_VALUES = new float[]{0.58f,0.5f};
    /**
     * Replaced from the manager at initialize and at every refresh; may be null, which scoring
     * treats as empty.
     */
    private DataSource.CardData storeData;
    /**
     * Opened during refresh, only on the branch with data and a connection.
     */
    private SharedPreferences prefs;

    public interface DataRefreshListener {
        void onDataRefreshed();
    }

    /**
     * Weak, so the model does not keep the listener alive; a collected listener is silently
     * skipped.
     */
    private Reference<DataRefreshListener> listenerRef;


    public SamsungDataStoreCardModel(int modelKey) {
        super(modelKey, R.string.card_name_samsungdatastore, 1, true, false);
    }

    @Override
    public void initialize() {
        AppLog.debug(TAG, "initialize()");
        super.initialize();
        DataStoreManager.getInstance().addListener(this);
        loadStoreData();
    }

    /**
     *
     * 数据加载
     */
    private void loadStoreData() {
        storeData = DataStoreManager.getInstance().getCardData();
    }


    public DataSource.CardData getStoreData(){
        return storeData;
    }

    @Override
    protected int[] getRequiredIds() {
        return EMPTY_INT_ARRAY;
    }

    @Override
    protected boolean requiresExtraCheck() {
        return false;
    }


    /**
     *
     * 展示的算分逻辑
     * @param includeCard
     */
    @Override
    protected void refreshAndEvaluateScores(boolean includeCard) {
        AppLog.debug(TAG, "refreshAndEvaluateScores ");
        loadStoreData();

        boolean isEmpty = getStoreData() == null;
        boolean isConnected = NetworkUtils.isConnected(AppContextProvider.getContext());

        // Missing data or no connection both give flag false and score 0, and the listener is not
        // notified on this branch.
        if (isEmpty || !isConnected) {
            updateScore(false, 0f, 1f, 33000, "No data or Player");
        } else {
            // The type is read once here, so isItemTypeNormal and the scoring below use this value
            // even if the prefs block rewrites itemType to "4".
            String type = getStoreData().itemType;
            boolean isItemTypeNormal = "1".equals(type);
            prefs = AppContextProvider.getContext().getSharedPreferences("pref_card_samsung_data_store", Context.MODE_PRIVATE);
            AppLog.debug(TAG, "itemType " + type);
            // If type "2" is seen with nothing saved as "2", it records "2" and the current time.
            // If "2" is already saved and at least 86,400,000 ms have passed, it sets the held
            // data's itemType to "4" and leaves the prefs as they are. Example: first seen at time
            // T, then a refresh at T plus 25 hours finds 90,000,000 ms passed and sets "4".
            if ("2".equals(type)) {
                String savedType = prefs.getString("type", "0");
                AppLog.debug(TAG, "savedType " + savedType);
                if(savedType.equals("2")) {
                    long saveTime = prefs.getLong("save_time", 0L);
                    if (System.currentTimeMillis() >= saveTime + 60L * 60L * 24L * 1000L) { //超过一天
                        AppLog.debug(TAG, "itemType set to 4 ");
                        getStoreData().itemType = "4";
                    }
                }else{
                    SharedPreferences.Editor editor =prefs.edit();
                    editor.putString("type", "2");
                    editor.putLong("save_time", System.currentTimeMillis());
                    editor.apply();
                }

            } else if ("3".equals(type)) {
                String savedType = prefs.getString("type", "0");

                if(savedType.equals("0")) {
                    SharedPreferences.Editor editor =prefs.edit();
                    editor.putString("type", "2");
                    editor.putLong("save_time", System.currentTimeMillis());
                    editor.apply();
                }
            } else {
                SharedPreferences.Editor editor =prefs.edit();
                editor.putString("type", "0");
                editor.putLong("save_time", 0L);
                editor.apply();
            }

            // Any type other than "1" scores 0.9. Type "1" scores 0.9 only on a listed month/day
            // during the daytime range, and otherwise gets flag false and score 0.
            if (!isItemTypeNormal) {
                updateScore(true, 0.9f, 1f, 33000, (isPrimaryScoreCode() ? "101_" : "501_") + "Out of China");
            } else if (isItemTypeNormal && isHolidayToday() && isDaytime()) {
                updateScore(true, 0.9f, 1f, 33000, (isPrimaryScoreCode() ? "102_" : "502_") + "7 Days before Holiday");
            } else {
                updateScore(false, 0f, 1f, 33000, ("not 7 Days before Holiday"));
            }
            notifyListener();
        }
    }

    /**
     * True when TimeUtils reports the current time within the range passed as 6:00 to 23:59.
     */
    private boolean isDaytime(){
        boolean isDaytime = false;
        if (TimeUtils.isInTimeRange(6, 0,23,59)) {
            isDaytime = true;
            AppLog.debug(TAG, "isdaytime");
        }
        return isDaytime;
    }


    @Override
    public void release() {
        AppLog.debug(TAG, "release()");
        // Unregisters from the manager before the base release runs.
        DataStoreManager.getInstance().removeListener(this);
        super.release();
    }

    @Override
    public String getTargetPackageName() {
        return "com.samsung.android.globalroaming";
    }



    public void setListener(DataRefreshListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    private void notifyListener() {
        if (listenerRef != null) {
            DataRefreshListener listener = listenerRef.get();
            if (listener != null) {
                listener.onDataRefreshed();
            }
        }
    }


    /**
     * Calendar.MONTH is zero-based, hence the +1. Uses the default time zone and returns true for
     * eight fixed month/day pairs.
     */
    private boolean isHolidayToday() {
        Calendar mCalendar = Calendar.getInstance();
        /*月*/
        int month = mCalendar.get(Calendar.MONTH) + 1;
        /*日*/
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        AppLog.debug(TAG, "month" + month + "   day:" + day);

        boolean result = false;

        if (((month == 6) || (month == 9) || (month == 4)) && (day == 24)) {
            result = true;
        } else if (((month == 7) || (month == 12) || (month == 5)) && (day == 25)) {
            result = true;
        } else if ((month == 2) && (day == 1)) {
            result = true;
        } else if ((month == 3) && (day == 30)) {
            result = true;
        }

        return result;
    }

}
