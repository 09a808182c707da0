/*
 * Detects whether the device is in a pocket by chaining sensors. The light sensor comes first,
 * then a rear proximity sensor if either vendor type exists, then the standard proximity sensor,
 * and each stage registers the next listener before releasing its own. Passed stages are kept as
 * bits in sensorStage. Only a proximity reading of 0 with both bits set and no wireless charging
 * counts as in-pocket, which launches DialogActivity. A failed reading or a missing sensor instead
 * calls the callback and unregisters everything.
 */
package com.samsung.android.app.spage.common.util.sensor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.Window;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.main.pocket.PocketStateSetter;
import com.samsung.android.app.spage.util.AppContext;

public class PocketModeHandler {
    private static final String TAG = "PocketModeHandler";

    // Vendor-specific rear proximity sensor types
    private static final int SENSOR_REAR_PROXY = 65580;
    /**
     * Tried only when the first type has no default sensor.
     */
    private static final int SENSOR_REAR_PROXY_FALLBACK = 65562;

    private final Context context;
    /**
     * Static, so all instances share one callback: registering on any instance replaces it, and
     * unregister on any clears it.
     */
    private static PocketCallback callback;
    private final SensorManager sensorManager;

    private SensorEventListener lightListener;
    private SensorEventListener rearProxyListener;
    private SensorEventListener proximityListener;

    /**
     * Reset to 0 by registerListener and unregister. The proximity stage succeeds only when it
     * equals both bits together, value 3.
     */
    private int sensorStage = 0;
    private static final int LIGHT_SENSOR_CHECKED = 1;
    private static final int REAR_PROXY_SENSOR_CHECKED = 1 << 1;

    private boolean pocketDetected = false;
    /**
     * Static so DialogActivity, which holds no handler reference, can read it to pick its message.
     * It is set by LightListener.
     */
    private static boolean rearProxyAvailable;

    public PocketModeHandler() {
        context = AppContext.get();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * The callback must be stored before the light-sensor check, because handlePocketIn does
     * nothing while callback is null. With no light sensor, the check ends at once through the
     * callback.
     */
    public void registerListener(final PocketCallback callback) {
        AppLog2.i(TAG, "registerListener() : ", callback);
        this.sensorStage = 0;
        this.callback = callback;

        final Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor != null) {
            registerLightListener(lightSensor);
        } else {
            AppLog2.i(TAG, "no light sensor");
            handlePocketIn(false);
        }
    }

    private void registerLightListener(final Sensor sensor) {
        // The null check makes a repeated registration a no-op while a listener is already active.
        // The same pattern is used for the other two listeners.
        if (lightListener == null) {
            lightListener = new LightListener();
            sensorManager.registerListener(lightListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }

    }

    private void registerRearProxyListener(final Sensor sensor) {
        if (rearProxyListener == null) {
            rearProxyListener = new RearProxyListener();
            sensorManager.registerListener(rearProxyListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void registerProximityListener(final Sensor sensor) {
        if (proximityListener == null) {
            proximityListener = new ProximityListener();
            sensorManager.registerListener(proximityListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    /**
     * Clearing callback turns any event that still arrives into a no-op inside handlePocketIn.
     */
    public void unregister() {
        AppLog2.i(TAG, "unregisterPocket");
        this.sensorStage = 0;
        this.callback = null;
        releaseLightListener();
        releaseRearProxyListener();
        releaseProximityListener();
    }

    private class RearProxyListener implements SensorEventListener {
        @Override
        public void onSensorChanged(final SensorEvent event) {
            // Ignores events from any sensor other than the two rear proximity types.
            if (event == null || (event.sensor.getType() != SENSOR_REAR_PROXY
                    && event.sensor.getType() != SENSOR_REAR_PROXY_FALLBACK)) {
                return;
            }

            int rearProxy;
            rearProxy = (int) event.values[0];
            AppLog2.i(TAG, "rearProxy = ", rearProxy);

            // Only a reading of exactly -1 passes this stage. Any other value ends the check
            // through handlePocketIn(false).
            if (rearProxy == -1) {
                AppLog2.i(TAG, "rearProxySensor has checked. Go to Proximity Sensor");
                sensorStage = sensorStage | REAR_PROXY_SENSOR_CHECKED;

                final Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                if (proximitySensor != null) {
                    registerProximityListener(proximitySensor);
                    // The proximity listener is registered before this one is released, so no
                    // stage gap opens.
                    releaseRearProxyListener();
                } else {
                    AppLog2.i(TAG, "no proximity sensor");
                    // The rear listener stays registered here until unregister, called from
                    // handlePocketIn, releases it.
                    handlePocketIn(false);
                }

            } else {
                AppLog2.w(TAG, "rearProxySensor has not checked");
                handlePocketIn(false);
            }

        }

        @Override
        public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        }
    }

    private class LightListener implements SensorEventListener {

        @Override
        public void onSensorChanged(final SensorEvent event) {
            if (event == null) {
                return;
            }

            // The cast truncates, so a reading of 0.9 lux becomes 0 and passes, while 1.2 becomes
            // 1 and fails.
            int lightLevel = (int) event.values[0];
            AppLog2.i(TAG, "mLux = " + lightLevel);
            if (lightLevel <= 0) {
                sensorStage = sensorStage | LIGHT_SENSOR_CHECKED;
                Sensor rearProxySensor = sensorManager.getDefaultSensor(SENSOR_REAR_PROXY);
                if (rearProxySensor == null) {
                    rearProxySensor = sensorManager.getDefaultSensor(SENSOR_REAR_PROXY_FALLBACK);
                }

                if (rearProxySensor != null) {
                    AppLog2.i(TAG, "LightSensor has checked. Go to RearProxySensor");
                    rearProxyAvailable = true;
                    registerRearProxyListener(rearProxySensor);
                    releaseLightListener();
                } else {
                    AppLog2.i(TAG, "There is no rearProxySensor. Go to proximity sensor");
                    rearProxyAvailable = false;
                    // The rear bit is set even though there is no rear sensor, so the proximity
                    // stage can still reach the full mask of 3.
                    sensorStage = sensorStage | REAR_PROXY_SENSOR_CHECKED;
                    final Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                    if (proximitySensor != null) {
                        registerProximityListener(proximitySensor);
                        releaseLightListener();
                    } else {
                        AppLog2.i(TAG, "no proximity sensor");
                        handlePocketIn(false);
                    }
                }
            } else {
                AppLog2.w(TAG, "LightSensor has not checked.");
                handlePocketIn(false);
            }
        }

        @Override
        public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        }
    }

    private class ProximityListener implements SensorEventListener {

        @Override
        public void onSensorChanged(final SensorEvent event) {
            if (event != null) {
                AppLog2.i(TAG, "Proximity onSensorChanged : ", event.values[0]);
                // Only an exact 0 counts as covered. Any nonzero distance clears pocketDetected.
                pocketDetected = (event.values[0] == 0) ? true : false;
                // For example, if only the light bit is set, sensorStage is 1, so the check fails
                // and the callback path runs.
                if (pocketDetected && (sensorStage == (LIGHT_SENSOR_CHECKED | REAR_PROXY_SENSOR_CHECKED))
                        && !isChargerWirelessType2()) {
                    handlePocketIn(true);
                    // On success, only the proximity listener is released. The callback stays set
                    // and unregister is not called here.
                    releaseProximityListener();
                } else {
                    AppLog2.w(TAG, "Proximity is not closed");
                    handlePocketIn(false);
                }
            }
        }

        @Override
        public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        }
    }

    /**
     * With true, the method starts DialogActivity as a new task, which is needed when starting
     * from a non-activity context. With false, it notifies the callback and then unregisters. When
     * callback is null, neither branch runs.
     */
    private void handlePocketIn(boolean state) {
        AppLog2.w(TAG, "handlePocketIn state = ", state);
        if (callback != null) {
            if (state) {
                final Intent intent = new Intent(context, DialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                    AppLog2.w(TAG, e, "start DialogActivity");
                }
            } else {
                // The callback must run before unregister, because unregister sets callback to
                // null.
                callback.onPocketDetected();
                unregister();
            }
        }
    }

    private void releaseLightListener() {
        if (lightListener != null) {
            AppLog2.i(TAG, "releaseLightSensorListener");
            sensorManager.unregisterListener(lightListener);
            lightListener = null;
        }
    }

    private void releaseRearProxyListener() {
        if (rearProxyListener != null) {
            AppLog2.i(TAG, "releaseRearProxySensorListener");
            sensorManager.unregisterListener(rearProxyListener);
            rearProxyListener = null;
        }
    }

    private void releaseProximityListener() {
        if (proximityListener != null) {
            AppLog2.i(TAG, "releaseProximitySensorListeners() - Proximity");
            sensorManager.unregisterListener(proximityListener);
            proximityListener = null;
            // pocketDetected is reset only when a proximity listener was actually registered.
            pocketDetected = false;
        }
    }

    private boolean isChargerWirelessType2() {
        // Passing a null receiver returns the sticky battery intent without registering anything.
        // When the intent is null, plugged stays 0, and a missing extra gives -1; neither equals
        // wireless.
        final Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = 0;

        if (intent != null) {
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        }

        AppLog2.i(TAG, "isChargerWirelessType() : " + (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS));
        return (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS);
    }

    /**
     * Shows a dialog that cannot be cancelled. Both the OK button and a 5-second timer clear the
     * pocket state and finish the activity.
     */
    public static class DialogActivity extends Activity {

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Called before the dialog is built and before any content is set, as the window
            // feature requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.pocket_popup_title);
            // The message depends on whether a rear proximity sensor is present
            if (rearProxyAvailable) {
                builder.setMessage(R.string.pocket_popup_msg);
            } else {
                builder.setMessage(R.string.pocket_popup_msg_no_rear_proxy);
            }

            builder.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                PocketStateSetter.set(this, false);
                finish();
            });
            // With this and setCanceledOnTouchOutside(false), neither back nor an outside tap
            // closes the dialog.
            builder.setCancelable(false);

            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            // The delayed task runs even if OK was pressed earlier, so PocketStateSetter.set and
            // finish can run twice. Dismissing a detached dialog throws IllegalArgumentException,
            // which is caught here.
            ThreadUtils.postDelayed(() -> {
                PocketStateSetter.set(this, false);
                try {
                    dialog.dismiss();
                } catch (final IllegalArgumentException e) {
                    AppLog2.w(TAG, e, "DialogActivity does not attached window manager.");
                }
                finish();
            }, 5000L);
        }
    }

    /**
     * onPocketDetected is invoked from handlePocketIn(false), when the check ends without the
     * in-pocket result. The success path never calls it.
     */
    public interface PocketCallback {
        public void onPocketDetected();
    }
}
