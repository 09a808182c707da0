/*
 * Drives a bound provisioning service for one activity. Each public request either calls the
 * service directly when a connection exists, or binds and records a single pending task, which
 * onServiceConnected runs once the binder arrives. Update-check results come back through a
 * callback that publishes the update state and package list through CpiClient, and can retry an
 * update start that failed earlier. Provisioning runs on a background thread guarded by a started
 * flag, MainActivity's resumed state and an atomic running flag. It registers a receiver for the
 * finish broadcast that unregisters itself and may finish the activity. Asking to unbind before
 * the connection exists defers the unbind until it connects.
 */
package com.samsung.android.app.spage.main.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.cpi.client.CpiClient;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.checker.ConnectivityChecker;
import com.samsung.android.app.spage.common.event.EventLogger;
import com.samsung.android.app.spage.common.flags.DeveloperFlags;
import com.samsung.android.app.spage.common.util.lifecycle.ActivityLifecycle;
import com.samsung.android.app.spage.common.util.thread.MainThreadPoster;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.MainActivity;
import com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback;
import com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionService;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BixbyProvisionUtil {
  /**
   * The activity is used for receivers, dialogs and finish(). Binding uses appContext, the
   * application context.
   */
  Activity activity;
  IBixbyProvisionService bixbyProvisionService;

  private enum ProvisionTask {
    CHECK_UPDATE,
    DO_UPDATE,
    PROVISION,
    START_VOICE
  }

  /**
   * Holds only one task: a second request made before the connection arrives overwrites the first.
   * invokeStartUpdate also sets it to DO_UPDATE after a failed start, so that the next
   * update-check result can retry.
   */
  private ProvisionTask pendingTask;

  private PendingIntent onFinishedPendingIntent;

  Context appContext;
  private AlertDialog dialog;
  /**
   * Set only after a successful startProvision and blocks further provisioning. Only
   * setProvisionStarted clears it.
   */
  boolean provisionStarted;
  private final AtomicBoolean provisionRunning = new AtomicBoolean(false);

  public BixbyProvisionUtil(Activity activity) {
    this.activity = activity;
    appContext = activity.getApplicationContext();
  }

  public void checkUpdate() {
    if (!bound) {
      bindProvisionService(ProvisionTask.CHECK_UPDATE);
    } else {
      invokeCheckUpdate();
    }
  }

  private void invokeCheckUpdate() {
    AppLog2.debug("BixbyProvisionUtil", "checkUpdate0");
    try {
      bixbyProvisionService.checkBixbyUpdate(callback);
    } catch (RemoteException e) {
      AppLog2.warn("BixbyProvisionUtil", e, "checkUpdate");
    }
  }

  /**
   * Starts the Bixby update, binding the provision service first if needed.
   *
   * @param callbackIntent PendingIntent handed to the provision service.
   */
  public void startUpdate(PendingIntent callbackIntent) {
    // Stored before binding because invokeStartUpdate reads the field later, either after the
    // connection arrives or on a retry from the update callback.
    onFinishedPendingIntent = callbackIntent;

    if (!bound) {
      bindProvisionService(ProvisionTask.DO_UPDATE);
    } else {
      invokeStartUpdate();
    }
  }

  private void invokeStartUpdate() {
    try {
      boolean succeed = bixbyProvisionService.startBixbyUpdate(onFinishedPendingIntent, true);
      AppLog2.debug("BixbyProvisionUtil", "startBixbyUpdate succeed?: ", succeed);
      // A false result queues DO_UPDATE, which onReceiveCheckBixbyUpdate retries when a later
      // result is 1 or 2 and carries a package list.
      if (!succeed) {
        pendingTask = ProvisionTask.DO_UPDATE;
      }
    } catch (RemoteException e) {
      AppLog2.warn("BixbyProvisionUtil", e, "startBixbyUpdate error");
    }
  }

  private IBixbyProvisionCallback callback = new IBixbyProvisionCallback() {

    @Override
    public void onReceiveConfigurationAPI(boolean isExecute) throws RemoteException {
      // not used
    }

    @Override
    public void onReceiveCheckBixbyUpdate(int checkBixbyUpdateResult, List<String> bixbyPackageList,
        long[] bixbyApkVersionList, boolean isUpdating) throws RemoteException {
      AppLog2.debug("BixbyProvisionUtil", "onReceiveCheckBixbyUpdate", checkBixbyUpdateResult, isUpdating);
      // The updating flag is published for every result, before the result value is checked.
      CpiClient.getInstance().notifyState(100300, "update_is_running", 0L, isUpdating);

      if (checkBixbyUpdateResult == 2 || checkBixbyUpdateResult == 1) {

        if (bixbyPackageList != null) {
          final int size = bixbyPackageList.size();
          PackageVersion[] pvs = new PackageVersion[size];
          // Pairs each name with the version at the same index. bixbyApkVersionList must have at
          // least size entries, or the indexing throws ArrayIndexOutOfBoundsException.
          for (int i = 0; i < size; i++) {
            final String packageName = bixbyPackageList.get(i);
            final long version = bixbyApkVersionList[i];
            pvs[i] = new PackageVersion(packageName, version);
          }
          CpiClient.getInstance().notifyState(100300, "packages_to_update", 0L, (Object[])pvs);

          // Retries a start that failed earlier. Because pendingTask is cleared right after the
          // call, a second failure is not queued again.
          if (pendingTask == ProvisionTask.DO_UPDATE) {
            invokeStartUpdate();
            pendingTask = null;
          }
        }
      }

      // Logged for every result, including results other than 1 and 2.
      EventLogger.logEvent("check.bixby.update", checkBixbyUpdateResult);
    }

    @Override
    public void onReceivePreNewMemberStatus(int arg0) throws RemoteException {
      // not used
    }

    @Override
    public IBinder asBinder() {
      return null;
    }
  };
  private final AtomicBoolean unbindRequested = new AtomicBoolean(false);
  private boolean bound;
  private final ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      bound = true;
      bixbyProvisionService = IBixbyProvisionService.Stub.asInterface(service);

      // If unbindService ran before the connection existed, the connection is dropped at once and
      // the pending task is skipped.
      if (unbindRequested.get()) {
        unbindService();
      } else {
        if (pendingTask == ProvisionTask.PROVISION) {
          checkNewMemberThenProvision();
        } else if (pendingTask == ProvisionTask.CHECK_UPDATE) {
          invokeCheckUpdate();
        } else if (pendingTask == ProvisionTask.START_VOICE) {
          invokeStartVoiceProvision();
        } else if (pendingTask == ProvisionTask.DO_UPDATE) {
          invokeStartUpdate();
        }
      }
      // Cleared on every connection, so a reconnect does not repeat the task. This also discards a
      // DO_UPDATE that invokeStartUpdate re-queued after failing on this path.
      pendingTask = null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // After a disconnect, the next public request binds again because bound is false.
      bound = false;
      bixbyProvisionService = null;
    }
  };

  public void startVoiceProvision() {
    AppLog2.debug("BixbyProvisionUtil", "startVoiceProvisionScreen", bixbyProvisionService);

    if (!bound) {
      bindProvisionService(ProvisionTask.START_VOICE);
    } else {
      invokeStartVoiceProvision();
    }
  }

  private void invokeStartVoiceProvision() {
    // Checks for null because onServiceDisconnected clears the binder reference.
    if (null != bixbyProvisionService) {
      try {
        final boolean succeed = bixbyProvisionService.startProvisionServiceON(null, true);
        AppLog2.debug("BixbyProvisionUtil", "startVoiceProvisionScreen succeed?: ", succeed);
      } catch (RemoteException e) {
        AppLog2.warn("BixbyProvisionUtil", e, "startBixbyUpdate error");
      }
    }
  }

  private void bindProvisionService(ProvisionTask pendingTask) {
    AppLog2.debug("BixbyProvisionUtil", "bindProvisionService");
    // Recorded before bindService so that onServiceConnected finds the task.
    this.pendingTask = pendingTask;
    Intent intent = new Intent("com.samsung.android.bixby.INTEGRATED_PROVISION");
    // Restricting the intent to this app's own package keeps the bind from resolving to another
    // app's service.
    intent.setPackage(appContext.getPackageName());
    appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  public void unbindService() {
    AppLog2.debug("BixbyProvisionUtil", "unbindService");
    // Unbinds only when connected. Otherwise it sets unbindRequested so that onServiceConnected
    // unbinds when the connection arrives. An IllegalArgumentException from an unregistered
    // connection is logged rather than thrown.
    if (bound) {
      try {
        appContext.unbindService(serviceConnection);
        bound = false;
      } catch (IllegalArgumentException e) {
        AppLog2.error("BixbyProvisionUtil", e, "Exception");
      }
    } else {
      unbindRequested.set(true);
    }
  }

  /**
   * Registered each time provisioning starts and unregisters itself on the finish action. The
   * activity is finished only when need_to_close_app is true, which defaults to false.
   */
  final BroadcastReceiver finishedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("com.samsung.android.app.spage.action.FINISHED_PROVISION".equals(intent.getAction())) {
        boolean needToCloseApp = intent.getBooleanExtra("need_to_close_app", false);
        AppLog2.debug("BixbyProvisionUtil", "onReceive", needToCloseApp);
        try {
          activity.unregisterReceiver(finishedReceiver);
        } catch (IllegalArgumentException e) {
          AppLog2.error("BixbyProvisionUtil", e, "already unregistered");
        }

        if (needToCloseApp) {
          activity.finish();
        }
      }
    }
  };

  private void startProvisionThread() {
    // Three checks, in order: already started, MainActivity not resumed, another provisioning
    // thread already running. Any one of them stops the request.
    if (provisionStarted) {
      AppLog2.debug("BixbyProvisionUtil", "Provisioning should call once per onStart.");
      return;
    }

    if (!ActivityLifecycle.isResumed(MainActivity.class)) {
      AppLog2.debug("BixbyProvisionUtil", "skipped provisioning because MainActivity is not resumed.");
      return;
    }

    // compareAndSet makes check-and-set atomic, so two racing callers, such as provision() and the
    // member-status callback, start at most one thread.
    if (!provisionRunning.compareAndSet(false, true)) {
      AppLog2.debug("BixbyProvisionUtil", "Provisioning is already running.");
      return;
    }

    new Thread("Provision") {
      @Override
      public void run() {
        try {
          // This blocking remote call runs on the worker thread, not on the caller's thread.
          final int provisionStats = bixbyProvisionService.getProvisionStats();
          // 1: provisioning needed, 2: provisioning already in progress
          switch (provisionStats) {
            case 1:
              if (DexModeMonitor.isDexMode()) {
                AppLog2.debug("BixbyProvisionUtil", "PROVISION_NEED DexModeMonitor.isDexMode()");
                // The dialog is posted to the main thread because dialogs must be created and
                // shown there.
                MainThreadPoster.post(new Runnable() {
                  @Override
                  public void run() {
                    showDialog2(R.string.not_available_in_dex_popup_title,
                          R.string.not_available_in_dex_popup_description);
                  }
                });

                return;
              }
              final int semMobileKeyboardCovered = appContext.getResources().getConfiguration()
                  .semMobileKeyboardCovered;
              // When the configuration value is 1, the app shows a toast and finishes the activity
              // instead of starting provisioning.
              if (semMobileKeyboardCovered == 1) {
                AppLog2.debug("BixbyProvisionUtil", "MainActivity SEM_MOBILE_KEYBOARD_COVERED_YES");
                MainThreadPoster.post(() -> {
                  Toast.makeText(appContext,
                      appContext.getString(R.string.edgecase_keyboard_cover, appContext.getString(R.string.bixby)),
                      Toast.LENGTH_SHORT).show();
                  activity.semConvertFromTranslucent(true);
                  activity.finish();
                });
                return;
              }

              Intent it = new Intent("com.samsung.android.app.spage.action.FINISHED_PROVISION");
              // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent for this
              // action and replaces its extras.
              PendingIntent pt = PendingIntent.getBroadcast(appContext, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);

              // Registered before startProvision so that a finish broadcast sent right away is not
              // missed.
              activity.registerReceiver(finishedReceiver, new IntentFilter(
                  "com.samsung.android.app.spage.action.FINISHED_PROVISION"));

              // Starting at false means that if startProvision throws, the finally block still
              // unregisters the receiver. The exception then reaches the outer RemoteException
              // catch.
              boolean succeed = false;
              try {
                succeed = bixbyProvisionService.startProvision(pt, true);
              } finally {
                if (!succeed) {
                  try {
                    activity.unregisterReceiver(finishedReceiver);
                  } catch (IllegalArgumentException e) {
                    AppLog2.error("BixbyProvisionUtil", e, "already unregistered");
                  }
                }
              }
              AppLog2.debug("BixbyProvisionUtil", "startProvision succeed?: ", succeed);
              // Only a successful start sets the flag, so a failed attempt can be tried again on a
              // later call.
              if (succeed) {
                provisionStarted = true;
              }
              break;
            case 2:
              AppLog2.debug("BixbyProvisionUtil", "startProvision already doing");
              break;
            default:
              AppLog2.debug("BixbyProvisionUtil", "startProvision none: ");
              break;
          }
        } catch (RemoteException e) {
          AppLog2.error("BixbyProvisionUtil", e, "getProvisionStats");
        } finally {
          // Reset in finally, which covers the early returns in case 1 and the RemoteException
          // path, so a later call can start a new thread.
          provisionRunning.set(false);
        }
      }
    }.start();
  }

  /**
   * Shows a non-cancelable dialog whose OK button finishes the activity.
   */
  final void showDialog2(int titleStringId, int messageStringId) {
    AppLog2.debug("BixbyProvisionUtil", "showDialog()");
    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        .setTitle(titleStringId)
        .setMessage(messageStringId)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> activity.finish());

    // A new dialog is created only when none is showing, so repeated calls do not stack dialogs.
    // The builder is still built on every call.
    if (dialog == null || !dialog.isShowing()) {
      dialog = builder.create();
      dialog.show();
    }
  }

  public void provision() {
    AppLog2.debug("BixbyProvisionUtil", "provisioning");
    // Provisioning is refused while over the lock screen, on a restricted device state or with no
    // network. These return silently and queue no pending task.
    if (MainActivity.isOverLockScreen()) {
      AppLog2.debug("BixbyProvisionUtil", "do not allow provisioning over lock");
      return;
    }

    if (DeveloperFlags.DeviceStateChecker.isRestricted(appContext)
        || !ConnectivityChecker.isNetworkAvailable(appContext)) {
      return;
    }

    if (!bound) {
      bindProvisionService(ProvisionTask.PROVISION);
    } else {
      checkNewMemberThenProvision();
    }
  }

  private void checkNewMemberThenProvision() {
    // For the current user, provisioning starts directly. Otherwise the service is asked for a
    // member status, and provisioning starts only if the one-off callback reports status 1.
    if (ProvisioningUtils.isCurrentUser(appContext)) {
      startProvisionThread();
    } else {
      try {
        final IBixbyProvisionCallback cb = new IBixbyProvisionCallback() {
          @Override
          public void onReceiveConfigurationAPI(boolean arg0) throws RemoteException {
            // API not used
          }

          @Override
          public void onReceiveCheckBixbyUpdate(int arg0, List<String> arg1, long[] arg2, boolean arg3)
              throws RemoteException {
            // API not used
          }

          @Override
          public void onReceivePreNewMemberStatus(int status) throws RemoteException {
            AppLog2.debug("BixbyProvisionUtil", "onReceivePreNewMemberStatus", status);
            if (status == 1) {
              startProvisionThread();
            }
          }

          @Override
          public IBinder asBinder() {
            return null;
          }
        };
        // The status arrives later through cb, which calls startProvisionThread itself, so its
        // flag checks run at that moment.
        bixbyProvisionService.checkPreNewMemberStatus(cb);
      } catch (RemoteException e) {
        AppLog2.error("BixbyProvisionUtil", e, "checkProvision");
      }
    }
  }


  /**
   * Passing false re-enables startProvisionThread after an earlier successful start.
   */
  public void setProvisionStarted(boolean b) {
    provisionStarted = b;
  }
}
