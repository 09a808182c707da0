/*
 * Asks the user to confirm pending app updates, runs them, and reports the outcome as an activity
 * result and through an optional PendingIntent from the caller. onCreate reads the update list,
 * update type and flags from the launching intent and picks a target: ALL, RUBIN or BIXBY. It then
 * shows the matching confirmation dialog, or closes at once when there is nothing to update.
 * Confirming shows a non-cancelable progress dialog and waits for a local broadcast, handled by
 * RubinUpdateReceiver for the RUBIN step or by downloadCompleteReceiver for the DownloadService
 * step. A failure in either step opens showRetryDialog, and the dialog and receiver paths end in
 * closeWithResult with code 301, 302 or 303. A CRITICAL update type makes each dialog mandatory,
 * meaning it cannot be cancelled and declining it gives 302.
 */
package com.samsung.android.bixby.integratedprovision.screen.upgrade;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.bixby.integratedprovision.AppResources;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.manager.RubinDisclaimerManager;
import com.samsung.android.bixby.integratedprovision.screen.BaseActivity;
import com.samsung.android.bixby.integratedprovision.stub.DownloadService;
import com.samsung.android.bixby.integratedprovision.stub.UpdateManager;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;
import com.samsung.android.bixby.integratedprovision.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class VersionCheckActivity extends BaseActivity {
    /**
     * UI message
     **/
    private final int MESSAGE_SHOW_FLAG = 0;
    private final int MESSAGE_HIDE_FLAG = 1;
    private final int MESSAGE_RESERVED = 2;
    private final int ZERO_VALUE = 0;
    private final int ONE_VALUE = 1;
    private static final String TAG;
    /**
     * Set by setupBixbyUpdateView and read by showBixbyUpdateDialog, so the view has to be set up
     * before the builder takes the title.
     */
    private String dialogTitle;
    /**
     * Mirrors the auto-update checkbox and starts false. It is written to preferences only when
     * Update is pressed while the checkbox row is visible.
     */
    private boolean autoUpdateMobile;
    private View popupView;
    private LinearLayout checkboxRoot;
    private TextView permissionText;
    private TextView updateDetail;
    private LinearLayout updateDetailLayout;
    private Context context;
    Intent resultIntent;
    private long lastStopTime = 0;
    /**
     * Replaced in onCreate by the "update_type" extra. CRITICAL is the value that makes every
     * dialog and retry mandatory.
     */
    private UpdateManager.UpdateType updateType = UpdateManager.UpdateType.NONE;
    private RubinUpdateReceiver rubinUpdateReceiver = null;
    private AlertDialog activeDialog;
    private AlertDialog silentDialog = null;
    private AlertDialog bixbyUpdateDialog = null;
    /**
     * Kept so that a second failure while this dialog is still up reuses it instead of stacking
     * another one, and so its own buttons can dismiss it.
     */
    private AlertDialog retryDialog = null;
    private int themeId = 0;
    /**
     * Comes from the "pendingIntent" extra. When it is null, closeWithResult only sets the
     * activity result.
     */
    private PendingIntent resultPendingIntent = null;
    /**
     * Tint for the auto-update checkbox. The first state set, not checked, maps to argb(255, 0, 0,
     * 50), and the checked state maps to argb(255, 86, 192, 229).
     */
    ColorStateList colorStates = new ColorStateList(
            new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}},
            new int[]{Color.argb(255, 0, 0, 50), Color.argb(255, 86, 192, 229)});
    /**
     * Toggles the window's fullscreen flag from posted messages: what 0 (ZERO_VALUE) sets it and
     * what 1 (ONE_VALUE) clears it. It is built without a Looper argument during construction, so
     * it is bound to the thread creating the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The "on" counterpart of case 1.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    return;
                case 1:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    return;
                default:
                    return;
            }
        }
    };
    private LinkedList<String> pendingPackages;
    private boolean fromSettingsWarning;
    private ProgressDialog progressDialog;
    /**
     * App update variables
     **/
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isSuccessDownloadComplete = intent.getBooleanExtra("boolean_issuccess_download_complete", false);
            boolean mandatory = false;
            AppLog.d(TAG, "onUpdateResult : " + isSuccessDownloadComplete);
            dismissProgressDialog();
            if (isSuccessDownloadComplete) {
                closeWithResult(301);
            } else {
                appList = intent.getStringArrayListExtra("arraylist_failed_downlod_package");
                if (updateType == UpdateManager.UpdateType.CRITICAL) {
                    mandatory = true;
                }
                showRetryDialog(UpdateManager.UpdateAppType.BIXBY, mandatory);
            }
            // Runs on both paths, even after closeWithResult, because finish() only schedules the
            // end of the activity.
            stopService(new Intent(VersionCheckActivity.this, DownloadService.class));
        }
    };
    /**
     * Chosen once in onCreate and read by startUpdateOrDownload, RubinUpdateReceiver and the retry
     * dialog. ALL means the RUBIN update runs first and the DownloadService download follows only
     * if that succeeds.
     */
    private UpdateManager.UpdateAppType updateTarget;
    /**
     * Package names from the "update_app_list" extra, handed to DownloadService. After a failed
     * download it holds only the packages that failed.
     */
    private ArrayList<String> appList;

    static {
        TAG = VersionCheckActivity.class.getSimpleName();
    }

    /**
     * onCreate
     *
     * @param icicle
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // requestWindowFeature has to run before any content is set on the window, so it stays at
        // the top of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setNavigationBarColor(getResources().getColor(AppResources.color.transparent, getTheme()));
        themeId = ThemeUtils.getInstance().getThemeId(this);

        Bundle extras = getIntent().getExtras();
        // Without extras there is nothing to update, so the code closes with 302.
        // resultPendingIntent is still null at this point, so only the activity result carries the
        // code.
        if (extras == null) {
            AppLog.d(TAG, "Bundle is null.");
            closeWithResult(302);
            return;
        }

        resultPendingIntent = extras.getParcelable("pendingIntent");

        appList = extras.getStringArrayList("update_app_list");
        updateType = (UpdateManager.UpdateType) extras.getSerializable("update_type");
        AppLog.d(TAG, "onCreate : " + resultPendingIntent + " , " + appList + " , " + updateType);

        fromSettingsWarning = extras.getBoolean("fromsettingswarning");
        context = getApplication().getApplicationContext();

        // Copies the packages into a queue in list order. For an empty list the queue stays null.
        if (appList.size() > 0) {
            pendingPackages = new LinkedList<>();
            for (String packageName : appList) {
                pendingPackages.offer(packageName);
            }
        }
        // Registered before the isRunningUpdate check, so a download already in progress still
        // delivers its completion here. That branch only shows the progress dialog and waits.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.integratedprovision.action_download_complete");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(downloadCompleteReceiver, filter);

        if (DownloadService.isRunningUpdate()) {
            showProgressDialog();
            return;
        }

        // Defaults to true. False makes showBixbyUpdateDialog skip the prompt and start the update
        // directly.
        boolean showDialog = extras.getBoolean("show_dialog", true);

        // A pending RUBIN update with a non-empty list gives ALL, and the update type is not
        // checked. A RUBIN update alone gives RUBIN. A non-empty list with any type but NONE gives
        // BIXBY. Otherwise the activity closes with 301; for example, no RUBIN update, two
        // packages and type NONE reaches that last branch.
        boolean cont = ProvisioningPerferenceManager.isRunbinUpdate();

        if (cont && appList.size() > 0) {
            updateTarget = UpdateManager.UpdateAppType.ALL;
            showBixbyUpdateDialog(showDialog, (updateType == UpdateManager.UpdateType.CRITICAL));
        } else if (cont) {
            updateTarget = UpdateManager.UpdateAppType.RUBIN;
            // The RUBIN dialog ignores show_dialog and is always shown.
            showRubinUpdateDialog(updateType == UpdateManager.UpdateType.CRITICAL);
        } else if (appList.size() > 0 && updateType != UpdateManager.UpdateType.NONE) {
            updateTarget = UpdateManager.UpdateAppType.BIXBY;
            showBixbyUpdateDialog(showDialog, (updateType == UpdateManager.UpdateType.CRITICAL));
        } else {
            AppLog.d(TAG, "SA LOGIN FLOW CALLED");
            closeWithResult(301);
        }
    }

    @Override
    protected void finishActivity() {
        AppLog.i(TAG, "finishActivity()");
        finish();
    }

    @Override
    protected void refreshScreen() {
    }

    private void closeWithResult(int result) {
        // Always sets RESULT_OK with the code in the "result" extra, then finishes. The callback
        // is sent only for the current user with a non-null pending intent, using request code 200
        // and mapping 301 to update_result 0, 302 to 1 and 303 to 2. Any other code would be sent
        // without that extra. A cancelled PendingIntent is only logged.
        AppLog.d(TAG, "close VersioncheckActivity resultCode=" + result);
        // Dismissed first so no progress dialog stays attached to the finishing activity.
        dismissProgressDialog();

        resultIntent = new Intent();
        resultIntent.putExtra("result", result);
        setResult(RESULT_OK, resultIntent);
        finish();
        if (ProvisioningUtils.isCurrentUser() && resultPendingIntent != null) {
            Intent retPendingIntent = new Intent();
            if (result == 302) {
                retPendingIntent.putExtra("update_result", 1);
            } else if (result == 301) {
                retPendingIntent.putExtra("update_result", 0);
            } else if (result == 303) {
                retPendingIntent.putExtra("update_result", 2);
            }

            try {
                resultPendingIntent.send(this, 200, retPendingIntent);
            } catch (PendingIntent.CanceledException e) {
                AppLog.e(TAG, e);
            }
        } else {
            AppLog.d(TAG, "Do not send pending intent, " + resultPendingIntent);
        }

    }

    /**
     * Rubin Update
     *
     * @return void
     */
    private void startRubinUpdate() {
        // Registers RubinUpdateReceiver before calling startUpdate, so a done broadcast sent
        // during the start call is not missed. The receiver unregisters itself on its first
        // broadcast, and onDestroy removes it if it is still registered.
        AppLog.d(TAG, "startRuinUpdate()");
        showProgressDialog();
        // Create the receiver
        rubinUpdateReceiver = new RubinUpdateReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(rubinUpdateReceiver, new IntentFilter("action_local_rubin_update_done"));

        // start update
        RubinDisclaimerManager.getInstance().startUpdate(this);
    }

    private void showRubinUpdateDialog(final Boolean mandatory) {
        // Title and message depend on isOver15RubinVersionCode. Mandatory means the dialog cannot
        // be cancelled and Cancel closes with 302. Otherwise both Later and a back-press cancel
        // close with 301, whereas declining the BIXBY dialog gives 303.
        String cancelOrLater = mandatory ? getResources().getString(AppResources.string.cancel) : getResources().getString(AppResources.string.later);
        String title, message;
        if (ProvisioningUtils.isOver15RubinVersionCode(context)) {
            title = getResources().getString(AppResources.string.provisioning_update_rubin_popup_title_over15);
            message = getResources().getString(AppResources.string.provisioning_update_rubin_popup_summary_over15);
        } else {
            title = getResources().getString(AppResources.string.provisioning_update_rubin_popup_title);
            message = getResources().getString(AppResources.string.provisioning_update_rubin_popup_summary);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(VersionCheckActivity.this);
        if (mandatory) {
            builder.setCancelable(false);
        } else {
            builder.setCancelable(true);
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override

                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    closeWithResult(301);
                    // Follows the finish() inside closeWithResult, so the activity leaves without
                    // a transition animation.
                    VersionCheckActivity.this.overridePendingTransition(0, 0);
                }
            });
        }
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(AppResources.string.update),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Calls startRubinUpdate directly instead of startUpdateOrDownload, so the
                        // fullscreen flag stays set on this path.
                        startRubinUpdate();

                    }
                });

        builder.setNegativeButton(cancelOrLater,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mandatory) {
                            closeWithResult(302);
                        } else {
                            closeWithResult(301);
                        }
                    }
                });

        AlertDialog dialog = builder.create();
        // Outside taps are ignored even for an optional dialog; only the buttons, or back when
        // cancelable, close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    private void setupBixbyUpdateView(boolean mandatory) {
        // Builds popupView and fills the fields that showBixbyUpdateDialog reads afterwards,
        // namely checkboxRoot, updateDetail and dialogTitle, so it must run first.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(AppResources.layout.layout_text_checkbox, null);

        TextView discriptionText = (TextView) popupView.findViewById(AppResources.id.textview_popup_discription);
        CheckBox autoUpdateCheckBox = (CheckBox) popupView.findViewById(AppResources.id.checkbox_auto_update_mobile);
        checkboxRoot = (LinearLayout) popupView.findViewById(AppResources.id.linear_root_chekcbox);
        permissionText = (TextView) popupView.findViewById(AppResources.id.textview_popup_permission);


        updateDetail = (TextView) popupView.findViewById(AppResources.id.update_detail);
        // Underlined so the detail text reads as a tappable link.
        updateDetail.setPaintFlags(updateDetail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        updateDetailLayout = (LinearLayout) popupView.findViewById(AppResources.id.update_detail_layout);
        // The detail row is made visible only when this check passes; otherwise it keeps its
        // layout visibility.
        if (ProvisioningUtils.isAvailableToAccessBixbyVoiceNotice(context)) {
            updateDetailLayout.setVisibility(View.VISIBLE);
        }

        Long voiceVer = ProvisioningUtils.versionCode(VersionCheckActivity.this,
                "com.samsung.android.bixby.agent");

        String discription = null;
        // An installed version at or below 100001060 counts as first time. For example, 100001060
        // gives true and 100001061 gives false.
        boolean firstTime = voiceVer <= 100001060L;

        AppLog.d(TAG, "voiceVer : " + voiceVer + " , firstTime " + firstTime);
        if (mandatory) {
            discription = getResources().getString(AppResources.string.provisioning_update_bixby_popup_summary_madatory);
        } else {
            discription = getResources().getString(AppResources.string.provisioning_update_bixby_popup_summary);
        }

        // The first-time text, two strings joined by a newline, overrides the mandatory or
        // optional summary. The mandatory flag then affects only the buttons.
        if (firstTime) {
            discription = getResources().getString(AppResources.string.provisioning_update_bixby_first_popup_summary1)
                    + "\n" + getResources().getString(AppResources.string.provisioning_update_bixby_first_popup_summary2);
            dialogTitle = getResources().getString(AppResources.string.provisioning_update_bixby_first_popup_title);
        } else {
            dialogTitle = getResources().getString(AppResources.string.provisioning_update_bixby_popup_title);
        }

        discriptionText.setText(discription);

        // Hidden on every call. The Update handler writes the silent-update preferences only while
        // checkboxRoot is visible.
        checkboxRoot.setVisibility(View.GONE);
        permissionText.setVisibility(View.GONE);

        // Wired only if the layout leaves the checkbox visible. It starts from autoUpdateMobile
        // and writes each change back to that field.
        if (autoUpdateCheckBox.getVisibility() == View.VISIBLE) {
            autoUpdateCheckBox.setChecked(autoUpdateMobile);
            autoUpdateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppLog.d(TAG, "isChecked " + isChecked);
                    autoUpdateMobile = isChecked;
                }
            });
            autoUpdateCheckBox.setButtonTintList(colorStates);
        }
    }

    private void showBixbyUpdateDialog(boolean showDialog, boolean mandatory) {

        // Without a prompt, setupBixbyUpdateView is skipped and the update starts at once.
        if (!showDialog) {
            startUpdateOrDownload();
        } else {
            setupBixbyUpdateView(mandatory);
            String cancelOrLater = mandatory ? getResources().getString(AppResources.string.cancel) : getResources().getString(AppResources.string.later);

            if (updateDetail.getVisibility() == View.VISIBLE) {
                updateDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the notice URI with ACTION_VIEW. If no activity handles it, the
                        // exception is logged and the dialog stays open.
                        Uri uri = Uri.parse("bixby://mybixby/notice").buildUpon().build();
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            AppLog.d(TAG, e.getMessage());
                        }
                    }
                });
            }

            // Kept in bixbyUpdateDialog so onDestroy can dismiss it. Declining gives 302 when
            // mandatory and 303 otherwise; back-cancel exists only for the optional case and also
            // gives 303.
            AlertDialog.Builder builder = new AlertDialog.Builder(VersionCheckActivity.this, AppResources.style.Common_Dialog);
            builder.setTitle(dialogTitle)
                    .setView(popupView)
                    .setPositiveButton(getResources().getString(AppResources.string.update),
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    if (checkboxRoot.getVisibility() == View.VISIBLE) {
                                        ProvisioningPerferenceManager.setIsShownSilentUpdateCheckBoxBefore(true);
                                        AppLog.d(TAG, "User agree to silent update ? : " + autoUpdateMobile);
                                        ProvisioningPerferenceManager.setIsAutoUpdateEnabledUsingMobileData(autoUpdateMobile);
                                    }

                                    startUpdateOrDownload();

                                }
                            })
                    .setNegativeButton(cancelOrLater,
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (mandatory) {
                                        closeWithResult(302);
                                    } else {
                                        closeWithResult(303);
                                    }
                                }
                            });

            if (mandatory) {
                builder.setCancelable(false);
            } else {
                builder.setCancelable(true);
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override

                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        closeWithResult(303);
                        VersionCheckActivity.this.overridePendingTransition(0, 0);
                    }
                });
            }

            bixbyUpdateDialog = builder.create();
            bixbyUpdateDialog.show();
        }
    }

    private void startUpdateOrDownload() {
        // The BIXBY target downloads through DownloadService, with the result arriving at
        // downloadCompleteReceiver. ALL and RUBIN both go to startRubinUpdate, and ALL continues
        // with the download inside RubinUpdateReceiver.
        if (updateTarget == UpdateManager.UpdateAppType.BIXBY) {
            showProgressDialog();
            Intent intent = new Intent(this, DownloadService.class);
            intent.putStringArrayListExtra("update_app_list", appList);
            intent.putExtra("boolean_issilent_update_download", false);
            startService(intent);
        } else {
            startRubinUpdate();
        }

        // Fullscreen is dropped once work starts, so the progress dialog shows over a normal
        // window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onStop() {
        AppLog.d(TAG, "onStop()");
        super.onStop();

        // A showing activeDialog is dismissed and cleared when the activity leaves the foreground.
        if (activeDialog != null) {
            if (activeDialog.getWindow() != null && activeDialog.isShowing()) {
                activeDialog.dismiss();
                activeDialog = null;
            }
        }
        lastStopTime = System.currentTimeMillis();
    }

    private void showProgressDialog() {
        // A new dialog is created on each call and stored in progressDialog. Back and outside
        // touches are disabled, so only dismissProgressDialog removes it.
        progressDialog = new ProgressDialog(VersionCheckActivity.this);
        progressDialog.setMessage(getResources().getString(AppResources.string.updating));
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The field is cleared only when the dialog was showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.d(TAG, "onDestroy()");
        // The preference flags below are reset on every destroy, whatever the update outcome. The
        // download receiver is unregistered through the same application-context manager that
        // registered it.
        dismissProgressDialog();
        if (rubinUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(rubinUpdateReceiver);
            rubinUpdateReceiver = null;
        }

        if (silentDialog != null && silentDialog.isShowing()) {
            silentDialog.dismiss();
        }

        if (bixbyUpdateDialog != null && bixbyUpdateDialog.isShowing()) {
            bixbyUpdateDialog.dismiss();
        }
        if (downloadCompleteReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(downloadCompleteReceiver);
        }

        ProvisioningPerferenceManager.setAppUpdate(false);
        ProvisioningPerferenceManager.setProvisioningStatus(false);

    }

    private void showRetryDialog(final UpdateManager.UpdateAppType target, final boolean mandatory) {
        AppLog.d(TAG, "showRetryDialog() " + target + " , " + mandatory);

        // Only the RUBIN target gets the update_rubin_fail text; BIXBY and ALL keep
        // update_bixby_fail.
        String description = getResources().getString(AppResources.string.update_bixby_fail);
        if (target == UpdateManager.UpdateAppType.RUBIN) {
            description = getResources().getString(AppResources.string.update_rubin_fail);
        }

        AlertDialog.Builder retrybuilder = new AlertDialog.Builder(VersionCheckActivity.this);
        if (mandatory) {
            retrybuilder.setCancelable(false);
        } else {
            retrybuilder.setCancelable(true);
            retrybuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override

                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    closeWithResult(303);
                    VersionCheckActivity.this.overridePendingTransition(0, 0);
                }
            });
        }
        retrybuilder.setMessage(description);

        retrybuilder.setPositiveButton(getResources().getString(AppResources.string.update_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                retryDialog.dismiss();
                // BIXBY resends the current appList, which after a failed download holds only the
                // failed packages. Any other target calls startRubinUpdate, so ALL restarts from
                // the RUBIN step.
                if (target == UpdateManager.UpdateAppType.BIXBY) {
                    showProgressDialog();
                    Intent intent = new Intent(VersionCheckActivity.this, DownloadService.class);
                    intent.putStringArrayListExtra("update_app_list", appList);
                    intent.putExtra("boolean_issilent_update_download", false);
                    startService(intent);
                } else {
                    startRubinUpdate();
                }
                // Clears fullscreen once the retry has started, undoing the what 0 message posted
                // when the dialog appeared.
                Message message = new Message();
                message.what = ONE_VALUE;
                handler.sendMessage(message);
            }
        });
        // Mandatory dialogs show update_close; optional ones show the later string in upper case.
        retrybuilder.setNegativeButton(
                mandatory ? getResources().getString(AppResources.string.update_close) : getResources().getString(AppResources.string.later).toUpperCase(),
                new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        retryDialog.dismiss();
                        if (mandatory) {
                            closeWithResult(302);
                        } else {
                            closeWithResult(303);
                        }
                    }
                });

        // A new dialog is built unless one is already showing, so its buttons use the target and
        // mandatory values of this call.
        if (retryDialog == null || !retryDialog.isShowing()) {
            retryDialog = retrybuilder.create();
            retryDialog.setCanceledOnTouchOutside(false);
        }
        // Broadcasts can arrive after the activity is gone, and showing a dialog then would attach
        // a window to a destroyed activity.
        if (retryDialog != null && !retryDialog.isShowing() && !isDestroyed()) {
            retryDialog.show();
        }
        // Posted whether or not the dialog was shown just now.
        Message message = new Message();
        message.what = ZERO_VALUE;
        handler.sendMessage(message);
    }

    /**
     * Handles one done broadcast: it unregisters itself first, then calls finishUpdate. It counts
     * a failure only when both updateResult and updateSkip are false, so a skip is treated as
     * success.
     */
    class RubinUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (rubinUpdateReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(rubinUpdateReceiver);
                rubinUpdateReceiver = null;
            }

            RubinDisclaimerManager.getInstance().finishUpdate();

            boolean rst = intent.getBooleanExtra("updateResult", false);
            boolean skip = intent.getBooleanExtra("updateSkip", false);
            AppLog.d(TAG, "LocalRubinReceiver() : " + rst + " , skip : " + skip);

            if (!rst && !skip) {    // 실패
                dismissProgressDialog();
                // Retries with updateTarget, so an ALL retry runs the RUBIN step again before the
                // download.
                showRetryDialog(updateTarget, (updateType == UpdateManager.UpdateType.CRITICAL));
            } else {                // 성공
                // For ALL, the progress dialog stays up while DownloadService runs, and
                // downloadCompleteReceiver dismisses it and closes the activity.
                if (updateTarget == UpdateManager.UpdateAppType.ALL) {
                    Intent intentBixbyUpdate = new Intent(VersionCheckActivity.this, DownloadService.class);
                    intentBixbyUpdate.putStringArrayListExtra("update_app_list", appList);
                    intentBixbyUpdate.putExtra("boolean_issilent_update_download", false);
                    startService(intentBixbyUpdate);
                } else {
                    dismissProgressDialog();
                    // The critical-update flag is cleared only on this success path, just before
                    // closing with 301.
                    ProvisioningPerferenceManager.setCritialUpdate(false);

                    closeWithResult(301);
                }
            }
        }
    }
}
