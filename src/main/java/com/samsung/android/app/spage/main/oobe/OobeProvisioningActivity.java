/*
 * Runs a first-run setup screen that either hands off to a network-usage popup activity and
 * finishes, or builds its views and a ProvisioningHelper whose callback starts the update checks.
 * Provisioning starts from onResume and onWindowFocusChanged but proceeds only once the activity
 * is both resumed and focused; it then either completes at once in retail mode or reveals the
 * animated start screen after a delay. The start button leads through an account popup and sign-in
 * activity results to an agreement view, with both popups sliding in and out of one shared
 * container. A single dialog field is shared by the network and update dialogs, so only one of
 * them is created while another is showing. Side and bottom margins of the start and popup
 * containers follow the multi-window state, device type and display rotation.
 */
package com.samsung.android.app.spage.main.oobe;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.util.NetworkUtils;
import com.samsung.android.app.spage.common.accountmanager.AccountManager;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.launcher.ActivityLauncher;
import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.common.util.activity.ActivityResumeChecker;
import com.samsung.android.app.spage.common.util.executor.TaskExecutor;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.BaseActivity;
import com.samsung.android.app.spage.main.TouchHandler;
import com.samsung.android.app.spage.main.layout.LayoutUtils;
import com.samsung.android.app.spage.main.popup.NetworkUsagePopupChecker;
import com.samsung.android.app.spage.main.update.ProvisioningHelper;
import com.samsung.android.app.spage.main.update.UpdateCheckListener;
import com.samsung.android.app.spage.main.update.UpdateManager;
import com.samsung.android.app.spage.main.widget.PopupActivity;

/**
 * Most fields are left null when onCreate finishes early for the network-usage popup, which is why
 * the teardown methods check them before use.
 */
public class OobeProvisioningActivity extends BaseActivity {

    /**
     * Log tag taken from the runtime class name; only onBackPressed uses it, while the other log
     * calls pass a fixed string.
     */
    private final String tag = this.getClass().getSimpleName();
    private       LinearLayout   startLayout;
    View    samsungAccountView;
    View    agreementView;
    /**
     * Mirrors the latest window focus; startProvision, showNetworkDialog and showUpdateDialog do
     * nothing while it is false.
     */
    boolean focused;
    /**
     * Holds whichever of the network or update dialogs was created last, so a new one is built
     * only when this one is null or not showing, and onStop can dismiss it.
     */
    AlertDialog dialog;
    private TouchHandler              touchHandler;
    private OrientationEventListener  orientationListener;
    private LottieAnimationView       bixbyIconAnimation;
    private ImageView                 bixbyTextImage;
    private ProvisioningHelper        provisioningHelper;
    private       boolean        viewsInitialized;
    /**
     * Posted 450 ms after provisioning starts: shows the icon animation view and calls b() on it,
     * then fades the text image to full opacity over 500 ms.
     */
    private final Runnable revealRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtils.setVisibility(bixbyIconAnimation, View.VISIBLE);
            bixbyIconAnimation.b();

            ViewUtils.setVisibility(bixbyTextImage, View.VISIBLE);
            bixbyTextImage.animate()
                    .alpha(1f)
                    .setDuration(500)
                    .setInterpolator(
                            new PathInterpolator(0.2f, 0.0f, 0.83f, 0.83f))
                    .start();
        }
    };
    /**
     * Display rotation seen on the previous orientation callback; it starts at 0, so the first
     * callback only records the rotation.
     */
    private int lastRotation = 0;
    /**
     * Set by checkMandatoryUpdate and read by showUpdateDialog to pick what the later button does.
     */
    boolean mandatoryUpdate = false;
    private LinearLayout popupLayout;
    private AgreementHelper agreementHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the popup is needed, nothing below runs, so views, the touch handler and the
        // provisioning helper are never created.
        if (!checkNetworkUsagePopup2()) {
            touchHandler = new TouchHandler(this);
            initViews();
            // ProvisioningHelper is given the mandatory-update check as its callback; the update
            // checks start only through it.
            provisioningHelper = new ProvisioningHelper(this::checkMandatoryUpdate);
        }
    }

    private void checkMandatoryUpdate() {
        // A latest version above this one means the user must update before continuing
        if (220302000 < ProvisioningHelper.getLatestVersionCode()) {
            mandatoryUpdate = true;
            AppLog2.i("OobeProvisioningActivity", "Mandatory is true");
        }
        // Runs the update availability check on the task executor, after mandatoryUpdate is set,
        // so the dialog it may lead to sees the final flag.
        TaskExecutor.execute(this::checkUpdateAvailability);
    }

    private void checkUpdateAvailability() {
        // Only onUpdateAvailable acts; no update, a failed check and a cancelled check are all
        // ignored.
        UpdateManager.checkUpdate(this, new UpdateCheckListener() {
            @Override
            public void onNoUpdate() {
            }

            @Override
            public void onCheckFailed() {
            }

            @Override
            public void onCheckCancelled() {
            }

            @Override
            public void onUpdateAvailable() {
                requestUpdateCheck();
            }
        });
    }

    private void initViews() {
        // Guards against inflating the layout twice, since onNewIntent calls this again on an
        // existing instance.
        if (viewsInitialized) {
            return;
        }
        setContentView(R.layout.oobe_provisioning_layout);
        View rootView = getWindow().getDecorView();
        // Adds the hide-navigation layout flag to the existing flags, so the content is laid out
        // behind the navigation bar.
        rootView.setSystemUiVisibility(rootView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        startLayout = findViewById(R.id.oobe_start_layout);
        bixbyIconAnimation = findViewById(R.id.bixby_home_icon);
        bixbyIconAnimation.setAnimation("bixbyhome_icon.json");
        bixbyTextImage = findViewById(R.id.bixby_home_text_img);
        findViewById(R.id.start_button).setOnClickListener(v -> {
            AppLog2.i("OobeProvisioningActivity", "onClick : Start");
            // With an account already present the user goes straight to sign-in (request 102);
            // otherwise the account popup slides in first.
            if (AccountManager.getInstance().hasAccount()) {
                ActivityLauncher.launchForResult(this, AccountManager.getInstance().getSignInIntent(), 102);
            } else {
                showPopupLayoutAnimation2(samsungAccountView);
            }
        });
        // Must run before setupAgreementView, which adds to the popupLayout assigned here, and
        // both before updateLayoutMargins, which reads popupLayout and startLayout.
        setupAccountPopup();
        setupAgreementView();
        updateLayoutMargins(getResources().getConfiguration());
        viewsInitialized = true;
    }

    private void setupAccountPopup() {
        popupLayout = findViewById(R.id.oobe_popup_layout);

        samsungAccountView = getLayoutInflater().inflate(R.layout.oobe_samsung_account_layout, null);
        popupLayout.addView(samsungAccountView);

        TextView tv = (TextView) samsungAccountView.findViewById(R.id.oobe_samsung_account_desc1);
        // Tablets get a leading line break only; phones also get a trailing one under the
        // description.
        if (LayoutUtils.isTablet()) {
            tv.setText(Html.fromHtml(String.format("<br>%s", getString(R.string.oobe_samsung_account_description)), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv.setText(Html.fromHtml(String.format("<br>%s<br>", getString(R.string.oobe_samsung_account_description)), Html.FROM_HTML_MODE_LEGACY));
        }

        tv = (TextView) samsungAccountView.findViewById(R.id.oobe_samsung_account_desc2);
        // The string resource takes two format arguments that are filled with underline and bold
        // tags around the create-account link text.
        tv.setText(Html.fromHtml(String.format(getString(R.string.oobe_samsung_account_create), "<u><b>", "</u></b>"), Html.FROM_HTML_MODE_LEGACY));
        tv.setOnClickListener(v -> {
            AppLog2.i("OobeProvisioningActivity", "onClick : Create");
            // Create and sign in both launch the add-account intent as request 101; a successful
            // result there chains into sign-in in onActivityResult.
            ActivityLauncher.launchForResult(this, AccountManager.getInstance().getAddAccountIntent(), 101);
        });

        samsungAccountView.findViewById(R.id.skip_btn_txt).setOnClickListener(v -> {
            AppLog2.i("OobeProvisioningActivity", "onClick : Skip");
            // Records the skip in preferences, then slides the account popup out and the agreement
            // view in.
            PreferenceHelper.put("samsungaccount.skipped", true);
            closePopupLayoutAnimation2();
            showPopupLayoutAnimation2(agreementView);
        });

        samsungAccountView.findViewById(R.id.sign_in_btn_txt).setOnClickListener(v -> {
            AppLog2.i("OobeProvisioningActivity", "onClick : Sign in");
            ActivityLauncher.launchForResult(this, AccountManager.getInstance().getAddAccountIntent(), 101);
        });
    }

    private void setupAgreementView() {
        agreementView = getLayoutInflater().inflate(R.layout.oobe_agreement_layout, null);
        // Both inflated views are added to popupLayout here, but each show animation clears the
        // container and re-adds only the view it is given.
        popupLayout.addView(agreementView);
        agreementHelper = new AgreementHelper(this, agreementView);
    }

    private void startProvision() {
        // Both onResume and the focus callback call this; whichever comes first returns early, so
        // the reveal runs once the activity is both resumed and focused.
        if (!ActivityResumeChecker.isResumed(OobeProvisioningActivity.class)) {
            AppLog2.i("OobeProvisioningActivity", "startProvision : skipped because this is NOT RESUMED yet.");
            return;
        }

        if (!focused) {
            AppLog2.i("OobeProvisioningActivity", "startProvision : skipped because this is NOT FOCUSED yet.");
            return;
        }

        // Retail mode completes provisioning immediately and skips the reveal animation entirely.
        if (DeviceFeatures.RetailMode.check(this)) {
            completeProvisioning();
            return;
        } else {
            // When offline the network dialog is shown, yet execution still falls through and
            // posts the reveal.
            if (!NetworkUtils.isConnected(this)) {
                showNetworkDialog();
            }
        }

        startLayout.postDelayed(revealRunnable, 450);
    }

    /**
     * Clears the stored OOBE state, marks the device as provisioned and logs completion; it does
     * not finish the activity.
     */
    public void completeProvisioning() {
        AppLog2.i("OobeProvisioningActivity", "doComplete()");
        OobeUtils.clear();
        OobeUtils.setProvisioned(this, true);
        AnalyticsLogger.logCompletion();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch handler gets the event first; the normal dispatch runs only when the handler
        // returns false.
        return touchHandler.handleTouch(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        startProvision();

        // The listener is created once and reused; onPause disables it, so it reports only while
        // the activity is resumed.
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                        int currentRotation = getWindowManager().getDefaultDisplay().getRotation();
                        // A direct flip between the two landscape sides does not trigger a configuration change
                        if (((lastRotation == Surface.ROTATION_90) && (currentRotation == Surface.ROTATION_270))
                                || ((lastRotation == Surface.ROTATION_270) && (currentRotation == Surface.ROTATION_90))) {
                            // Example: lastRotation 90 and currentRotation 270 recompute the
                            // margins so the side margin moves from the right to the left.
                            updateLayoutMargins(getResources().getConfiguration());
                        }
                        // Recorded on every known reading so the next callback can compare against
                        // it.
                        lastRotation = currentRotation;
                    }
                }
            };
        }
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (orientationListener != null) {
            orientationListener.disable();
        }

        if (bixbyIconAnimation != null) {
            // Calls f() on the icon animation view when the activity pauses; the null check covers
            // the case where views were never initialized.
            bixbyIconAnimation.f();
        }
    }

    /**
     * Applies the same margin rules to both the start layout and the popup container so they stay
     * aligned.
     */
    private void updateLayoutMargins(Configuration newConfig) {
        int sideMargin = LayoutUtils.getSideMargin(getResources());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) startLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) popupLayout.getLayoutParams();

        // Tablets keep their left and right margins and only gain a bottom margin; phones in
        // multi-window lose both side margins and gain the bottom one.
        if (LayoutUtils.isMultiWindow(newConfig) || LayoutUtils.isTablet()) {
            if (!LayoutUtils.isTablet()) {
                lp.leftMargin = 0;
                lp.rightMargin = 0;

                lp2.leftMargin = 0;
                lp2.rightMargin = 0;
            }
            lp.bottomMargin = sideMargin;
            lp2.bottomMargin = sideMargin;
        } else {
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            // Phone in full screen: rotation 90 puts the margin on the right; every other
            // rotation, including 0, puts it on the left. Example: sideMargin 24 at rotation 90
            // gives left 0, right 24, bottom 0.
            if (rotation == Surface.ROTATION_90) {
                lp.leftMargin = 0;
                lp.rightMargin = sideMargin;

                lp2.leftMargin = 0;
                lp2.rightMargin = sideMargin;
            } else {
                lp.leftMargin = sideMargin;
                lp.rightMargin = 0;

                lp2.leftMargin = sideMargin;
                lp2.rightMargin = 0;
            }
            lp.bottomMargin = 0;
            lp2.bottomMargin = 0;
        }
        startLayout.setLayoutParams(lp);
        popupLayout.setLayoutParams(lp2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog2.i("OobeProvisioningActivity", "onConfigurationChanged()");
        if (touchHandler != null) {
            // Re-attaches the touch handler to this activity after each configuration change.
            touchHandler.attach(this);
        }

        if (isFinishing()) {
            return;
        }

        // Recomputes side and bottom margins for the new configuration before the top margin is
        // adjusted below.
        updateLayoutMargins(newConfig);

        // Only landscape and portrait change the popup's top margin; any other orientation value
        // leaves it as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) popupLayout.getLayoutParams();
            lp2.topMargin = getResources().getDimensionPixelSize(R.dimen.oobe_popup_layout_margin_top_land);
            popupLayout.setLayoutParams(lp2);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) popupLayout.getLayoutParams();
            lp2.topMargin = getResources().getDimensionPixelSize(R.dimen.oobe_popup_layout_margin_top);
            popupLayout.setLayoutParams(lp2);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Stored before the finishing check so the guards in startProvision and the dialog methods
        // always see the current focus.
        focused = hasFocus;

        if (isFinishing()) {
            return;
        }

        if (focused) {
            // When the configuration reports the keyboard cover flag as 1, a toast is shown and
            // the activity finishes instead of provisioning.
            if (getResources().getConfiguration().semMobileKeyboardCovered == 1) {
                AppLog2.i("OobeProvisioningActivity", "OobeProvisioningActivity SEM_MOBILE_KEYBOARD_COVERED_YES");
                Toast.makeText(getApplicationContext(), getString(R.string.edgecase_keyboard_cover, getString(R.string.bixby)), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            startProvision();
            // Focus regain is also the point where the provisioning helper is resumed.
            provisioningHelper.resume();
        }
    }

    @Override
    protected void onStop() {
        // Dismisses any open dialog before the activity stops so it is not left attached to a
        // window that is no longer visible.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (touchHandler != null) {
            touchHandler.release();
        }
        if (orientationListener != null) {
            orientationListener.disable();
            // Nulled so a later onResume on the same object would build a fresh listener.
            orientationListener = null;
        }
        if (provisioningHelper != null) {
            provisioningHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();

        AppLog2.w(tag, "onBackPressed()");
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the add-account flow; on success it chains straight into sign-in as
        // request 102, otherwise only the result is logged.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                Intent intent = AccountManager.getInstance().getSignInIntent();
                startActivityForResult(intent, 102);
            } else {
                AppLog2.i("OobeProvisioningActivity", "requestCode", requestCode, " RESULT ", resultCode);
            }
        } else if (requestCode == 102 && data != null) {
            AppLog2.i("OobeProvisioningActivity", "requestCode", requestCode, " RESULT ", resultCode, "Intent", data.toString());
            if (resultCode == RESULT_OK) {
                AppLog2.i("OobeProvisioningActivity", data.getStringExtra("user_id"),
                        data.getStringExtra("api_server_url"),
                        data.getStringExtra("auth_server_url"));

                // Stores the user id, access token and server URLs from the result extras, then
                // accepts the agreement and slides in the agreement view.
                PreferenceHelper.put("samsungaccount.guid", data.getStringExtra("user_id"));
                PreferenceHelper.put("samsungaccount.accesstoken", data.getStringExtra("access_token"));
                PreferenceHelper.put("samsungaccount.apiserverurl", data.getStringExtra("api_server_url"));
                PreferenceHelper.put("samsungaccount.authserverurl", data.getStringExtra("auth_server_url"));
                if (agreementHelper != null) {
                    agreementHelper.acceptAgreement();
                }
                showPopupLayoutAnimation2(agreementView);
            } else {
                String errorCode = data.getStringExtra("error_code");
                AppLog2.i("OobeProvisioningActivity", "errorCode", errorCode, "errorMessage", data.getStringExtra("error_message"));
                // The first three error codes lead to the network dialog, the fourth re-launches
                // sign-in, and any other code does nothing.
                if ("SAC_0301".equals(errorCode) || "SAC_0302".equals(errorCode) || "SAC_0401".equals(errorCode)) {
                    showNetworkDialog();
                } else if ("SAC_0402".equals(errorCode)) {
                    Intent intent = AccountManager.getInstance().getSignInIntent();
                    startActivityForResult(intent, 102);
                }
            }
        }
    }

    private boolean checkNetworkUsagePopup2() {
        AppLog2.i("OobeProvisioningActivity", "checkNetworkUsagePopup()");
        // Returns true after launching PopupActivity with popup type 1 and finishing, which tells
        // onCreate to skip all setup.
        if (NetworkUsagePopupChecker.needsPopup(this)) {
            Intent intent = new Intent(this, PopupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("popup_type", 1);
            ActivityLauncher.launch(this, intent);
            finish();
            return true;
        }
        return false;
    }

    private void showNetworkDialog() {
        if (isFinishing() || !focused) {
            AppLog2.w("OobeProvisioningActivity", "now is Finishing or not focused. so, do not show network dialog.");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.oobe_check_network_connection);
        // Both the OK button and cancelling the dialog finish the activity, so the user cannot
        // continue offline from here.
        builder.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> finish());
        builder.setOnCancelListener(dialogInterface -> finish());
        // The builder is always built, but it is shown only when no dialog from this class is
        // currently showing.
        if (dialog == null || !dialog.isShowing()) {
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void requestUpdateCheck() {
        // getUpdateChecker is inherited; its result callback opens the update dialog.
        getUpdateChecker().checkForUpdate(this::showUpdateDialog);
    }

    private void showUpdateDialog() {
        if (isFinishing() || !focused) {
            AppLog2.w("OobeProvisioningActivity", "now is Finishing or not focused. so, do not show update dialog.");
            return;
        }
        String message = getString(R.string.oobe_update_desc_1, getString(R.string.app_name))
                + getString(R.string.oobe_update_desc_2);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.oobe_update_title));
        builder.setMessage(message);
        // Not cancelable, so the back key cannot dismiss it; the user must press one of the two
        // buttons.
        builder.setCancelable(false);
        // The update button hands off to UpdateManager.startUpdate and leaves the dialog handling
        // to it.
        builder.setPositiveButton(R.string.oobe_update_button, (dialogInterface, which) -> UpdateManager.startUpdate(this));
        // A mandatory update leaves no way to continue without updating
        builder.setNegativeButton(R.string.oobe_later_button, mandatoryUpdate
                ? (dialogInterface, which) -> finish()
                : (dialogInterface, which) -> dialogInterface.cancel());
        // Same single-dialog rule as the network dialog: a showing dialog blocks this one.
        if (dialog == null || !dialog.isShowing()) {
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            AppLog2.w("OobeProvisioningActivity", "showUpdateDialog()");
        }
    }


    private void showPopupLayoutAnimation2(final View view) {
        AppLog2.i("OobeProvisioningActivity", "showPopupLayoutAnimation()", view.getId());
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Slides the container up from one screen height below its place to its laid-out position
        // over 1000 ms; fill-after keeps it there afterwards.
        int fromY = metrics.heightPixels;
        int toY = 0;
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, fromY,
                Animation.ABSOLUTE, toY);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Swaps in the requested view when the animation starts, so the container holds
                // exactly one popup at a time.
                popupLayout.removeAllViews();
                popupLayout.addView(view);
                // A hardware layer is used only while the animation runs and is dropped again when
                // it ends.
                popupLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                ViewUtils.setVisibility(popupLayout, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupLayout.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        popupLayout.startAnimation(animation);
    }

    final void closePopupLayoutAnimation2() {
        AppLog2.i("OobeProvisioningActivity", "closePopupLayoutAnimation()");
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int fromY = 0;
        // Slides the container down by one screen height over 1000 ms and keeps it there; the
        // container is moved off screen, not hidden or emptied.
        int toY = metrics.heightPixels;
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, fromY,
                Animation.ABSOLUTE, toY);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                popupLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupLayout.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        popupLayout.startAnimation(animation);
    }
}
