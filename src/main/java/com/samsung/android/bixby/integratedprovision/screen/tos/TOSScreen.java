/*
 * Runs the terms-of-service step of provisioning. It shows either a terms fragment or, for a
 * returning user under GDPR whose SIM country is unchanged and who already agreed a privacy
 * version, a one-button privacy notice. Both paths end in onTermsAgreed, which shows a progress
 * dialog and then requests user info, either directly or after the disclaimer request by way of
 * messageHandler. The USERINFO reply in onResult stores the agreed terms and the service state,
 * and finishProvisioning then sends the caller's PendingIntent, starts the INTRO activity, or only
 * finishes. The agreement flags must be set before the request goes out, because onResult reads
 * them later.
 */
package com.samsung.android.bixby.integratedprovision.screen.tos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.samsung.android.app.spage.main.data.agreement.PpmtAgreementSender;
import com.samsung.android.bixby.integratedprovision.AppResources;
import com.samsung.android.bixby.integratedprovision.ProvisionApp;
import com.samsung.android.bixby.integratedprovision.callback.ProvisionCallback;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.ServiceManager;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.manager.ConnectionManager;
import com.samsung.android.bixby.integratedprovision.manager.RubinDisclaimerManager;
import com.samsung.android.bixby.integratedprovision.manager.CarrierInfo;
import com.samsung.android.bixby.integratedprovision.parser.ResultParser;
import com.samsung.android.bixby.integratedprovision.responsedata.ErrorResult;
import com.samsung.android.bixby.integratedprovision.responsedata.Result;
import com.samsung.android.bixby.integratedprovision.responsedata.Terms;
import com.samsung.android.bixby.integratedprovision.screen.BaseActivity;
import com.samsung.android.bixby.integratedprovision.screen.ProvisionStateChecker;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;
import com.samsung.android.bixby.integratedprovision.utils.UrlSigner;

import java.util.Date;
import java.util.Locale;

public class TOSScreen extends BaseActivity implements View.OnClickListener, ServiceManager.ProvisioningListener, ResultListener {

    /**
     * Written in onTermsAgreed and read in onResult when user info arrives; together they choose
     * which agreed terms get persisted.
     */
    private boolean bixbyPrivacyAgreed = false, collectionTermsAgreed = false, locationTermsAgreed = false, userAccepted = false;

    Dialog progressDialog;

    /**
     * finishOnDone decides whether finishProvisioning ends this activity; termDetailOpened stops
     * onStop from clearing the provisioning status while a detail page is open.
     */
    private boolean finishOnDone, newUser, ppmtDecision, termDetailOpened, existMemberScenario, callFromBackground, callByIntent, underGdprPolicy;
	private String saId, saToken, saApiUrl, countryCode;
	/**
	 * Stays -1 when the launch intent carries no service_on_step extra.
	 */
	private int serviceOnStep;

	/**
	 * Its listener is set to this in onCreate and cleared in onDestroy, and it is shut down in
	 * every onStop.
	 */
	private ServiceManager presenter;
	private RubinDisclaimerManager provisioningManager;

    private AlertDialog gdprDialog = null;

	/**
	 * The caller's PendingIntent: either sent back from sendPendingIntent or forwarded to the
	 * INTRO step.
	 */
	private PendingIntent pendingIntent;

	private String logTag = TOSScreen.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// A user who is not yet current counts as new; this picks the intro animations over the
		// plain ones.
		newUser = !ProvisioningUtils.isCurrentUser();
		if(newUser) {
			overridePendingTransition(AppResources.anim.intro_activity_enter, AppResources.anim.intro_activity_exit);
		} else {
			overridePendingTransition(AppResources.anim.activity_in, AppResources.anim.activity_out);
		}

		provisioningManager = RubinDisclaimerManager.getInstance();
		presenter = new ServiceManager(this);
		presenter.setListener(this);

		Intent initIntent = getIntent();
		if(initIntent != null) {
			saId = initIntent.getStringExtra("sa_id");
			saToken = initIntent.getStringExtra("sa_token");
			saApiUrl = initIntent.getStringExtra("sa_api_url");
			callFromBackground = initIntent.getBooleanExtra("call_from_background", false);
			callByIntent = initIntent.getBooleanExtra("call_by_intent", false);
			pendingIntent = initIntent.getParcelableExtra("pendingIntent");
			// Defaults to true, so the activity finishes after provisioning unless the caller
			// passes false.
			finishOnDone = initIntent.getBooleanExtra("finish", true);
			serviceOnStep = initIntent.getIntExtra("service_on_step", -1);
			countryCode = initIntent.getStringExtra("country_code");
			// Defaults to true, so the PPMT agreement is sent only when the caller explicitly
			// passes false.
			ppmtDecision = initIntent.getBooleanExtra("boolean_ppmt_decision", true);
            underGdprPolicy = initIntent.getBooleanExtra("under_gdpr_policy", false);
        }

        AppLog.d(logTag, "finish : " + finishOnDone);
		AppLog.d(logTag, "mServiceOnStep : " + serviceOnStep);
		AppLog.d(logTag, "mCountryCodeForTerms : " + countryCode);

		// Example: a returning user launched without service_on_step gets true, and
		// finishProvisioning then only sends the pending intent.
		existMemberScenario = !newUser && serviceOnStep == -1;
		AppLog.d(logTag, "ExistMemberSenario : " + existMemberScenario + ", service on step : " + serviceOnStep);

        // Supplies the application context to ProvisionApp when none has been set, before the
        // preference reads that follow.
        if(ProvisionApp.getInstance().getContext() == null){
            ProvisionApp.getInstance().setContext(getApplicationContext());
        }

        // All four conditions must hold for the notice path; in that case no layout is set and
        // only the popup is shown over the window.
        if (!newUser && !ProvisioningPerferenceManager.isSimcardMCCChanged() && underGdprPolicy && ProvisioningPerferenceManager.getBixbyGlobalPPAgreedVersion() != null) {
            ProvisioningUtils.sendServiceEnabledChanged(this, !ProvisioningPerferenceManager.getServiceEnable());
            showGdprNoticePopup();
        } else {
            setContentView(AppResources.layout.tos_screen);

            // termDetailOpened is reset here because no detail page can be open yet.
            showTermsFragment();
            termDetailOpened = false;

            ProvisioningUtils.sendServiceEnabledChanged(this, !ProvisioningPerferenceManager.getServiceEnable());

            // broadcast a local finish request
            Intent intent = new Intent("com.samsung.android.integratedprovision.localbroadcastfinish");
            // Sent only after the fragment transaction is committed; the notice path sends the
            // same action when its dialog is dismissed.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
	}

    /**
     * Every launch extra is handed to the fragment as its arguments, so it sees the same terms
     * parcelables this activity later reads back in onResult and the GDPR popup.
     */
    private void showTermsFragment() {
        // replace is used rather than add, so a repeated call swaps the fragment instead of
        // stacking a second one.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        TermsFragment fragment = new TermsFragment();
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                fragment.setArguments(extras);
            }
        }
        ft.replace(AppResources.id.fragment_container, fragment);
        ft.commit();
    }

	@Override
	public void onStart() {
		super.onStart();
		// Returning from a detail page re-enables the status clearing in onStop.
		termDetailOpened = false;
		AppLog.d(logTag, "onStart() : " + String.valueOf(termDetailOpened));
	}

	/**
	 * Any earlier progress dialog is dismissed first, so only one is tracked. Cancelling with back
	 * finishes the whole activity, while touches outside the dialog are ignored.
	 */
	public void showProgressDialog(String msg) {
		dismissProgressDialog();

		progressDialog = new Dialog(this, AppResources.style.transparent_progress_dialog);
		progressDialog.addContentView(new ProgressBar(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                AppLog.d(logTag, "progressdialog onCancel called");
                finish();
            }
        }
				);
		AppLog.d(logTag, "showprovisonprogressdialog");
	}

	/**
	 * Does nothing when the dialog is null or already hidden.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Shows the toast before finish so it still appears after the activity closes.
	 */
	private void showNetworkError() {
        AppLog.d(logTag, "tosscreen error happening..... finish TOSScreen");
        Toast.makeText(TOSScreen.this, getResources().getString(AppResources.string.unable_network_connection_toast), Toast.LENGTH_SHORT).show();
        finish();
	}

	/**
	 * what == 1 is posted after the disclaimer request completes, whether or not it succeeded.
	 * onError posts its error code as what, so only code 1 re-requests user info;
	 * every other code shows the network toast and finishes.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				presenter.updateUserInfo();
				break;
			default:
				showNetworkError();
				break;
			}
		}
	};

	@Override
	public void onResult(Result data) {
		// Stays empty when the result has no data; that empty string is what parseUserInfo
		// receives.
		String dataString = "";
		if (data != null) {
			if (data.getResultData() != null) {
				dataString = data.getResultData();
			}

			AppLog.d(logTag, "[Provisioning] notifyProvisionStatus()::response type=" + data);

			try {
				ConnectionManager.REQUEST_TYPE requestType = data.getRequestType();
				// Only USERINFO replies are handled; any other request type falls through to the
				// final log line.
				if (requestType == ConnectionManager.REQUEST_TYPE.USERINFO) {
					// Records the current SIM MCC and clears the changed flag, which the GDPR
					// check in onCreate reads on the next launch.
					ProvisioningPerferenceManager.setPreviousSimCardMCC(new CarrierInfo(getApplicationContext()).getMcc());
					ProvisioningPerferenceManager.setSimcardMCCChanged(false);

					ProvisioningPerferenceManager.setCountryCodeAgreedTerms(countryCode);
					final String svcId = ResultParser.parseUserInfo(dataString).getSvcId();
					if (TextUtils.isEmpty(svcId)) {
						AppLog.d(logTag, "Service Id is empty.");
					} else {
						AppLog.d(logTag, "There is service id.");
					}

					AppLog.d(logTag, "finnish activity and dismiss dialog");

					ProvisioningPerferenceManager.setTermsMandatoryUpdate(false);
					ProvisioningPerferenceManager.setTncUpdate(false);

                    // The terms objects come back from the launch extras; each is stored as Gson
                    // JSON only if its matching flag was agreed.
                    Bundle bundle = getIntent().getExtras();
                    if (bundle != null) {
                        Terms mCollectionTerms = bundle.getParcelable("collection_provision_term");
                        Terms mBixbyPrivacyTerms = bundle.getParcelable("bixby_privacy_policy_term");

                        if (collectionTermsAgreed) {
                            ProvisioningPerferenceManager.setCollectionTerms(new Gson().toJson(mCollectionTerms));
                        }
                        if (bixbyPrivacyAgreed) {
                            ProvisioningPerferenceManager.setBixbyGlobalPrivacyTerms(new Gson().toJson(mBixbyPrivacyTerms));
                        }
                    }

                    // Only ever set to true here; a false flag leaves any earlier stored agreement
                    // untouched.
                    if (locationTermsAgreed) {
                        ProvisioningPerferenceManager.setAgreedLocationTerms(true);
                    }

                    ProvisioningPerferenceManager.setBixbyVoiceDisclaimer(true);

					// A value of -1 means no pending choice, and 1 means enable. The choice is
					// applied once and reset to -1, and it is skipped for restricted users.
					if(ProvisionStateChecker.selectedServiceState != -1 && !ProvisioningUtils.isRestrictedUser()) {
						boolean serviceEnable = (ProvisionStateChecker.selectedServiceState == 1);
						ProvisioningPerferenceManager.setUserSelectServiceEnable(serviceEnable);
						ProvisionStateChecker.applyServiceState(TOSScreen.this, ProvisionStateChecker.selectedServiceState);
						ProvisioningPerferenceManager.setPressDontUserVoice(!serviceEnable);
						ProvisionStateChecker.selectedServiceState = -1;
					}

					// Example: a value of 1 becomes 2; a new user with the Bixby service already
					// enabled also moves to 2 from any value.
					if((!ProvisioningUtils.isCurrentUser() && ProvisioningUtils.isBixbyServiceEnable()) || ProvisioningPerferenceManager.getChangeSerivceON() == 1) {
						ProvisioningPerferenceManager.setChangeSerivceON(2);
					}

					ProvisioningPerferenceManager.setServiceID(svcId);

					// Normal completion, so forceClose is false and the existing-member or
					// new-user branches decide what happens next.
					finishProvisioning(false);
				}
			} catch (Exception e) {
                // Any exception while parsing or storing clears the collection terms, so no
                // partially recorded agreement is kept.
                ProvisioningPerferenceManager.setCollectionTerms("");
                AppLog.e(logTag, e);
				AppLog.d(logTag, "Null Pointer Exception caught mIsBlocked..");
			}
		} else {
			AppLog.d(logTag, "notifyProvisionStatus - response is null.");
            // A null result clears the collection terms too, but it neither finishes the activity
            // nor dismisses the progress dialog.
            ProvisioningPerferenceManager.setCollectionTerms("");
		}
		AppLog.d(logTag, "notifyProvisionStatus called ");
	}

	@Override
	public void onError(ErrorResult errResult) {
		int errCode = 0;

		// With a null errResult nothing is posted, so neither a retry nor the network toast
		// happens.
		if (errResult != null) {

			AppLog.d(logTag, "Response Error Code :: " + errResult.getErrorCode() + "  , Response Error Message::" + errResult.getErrorMessage());

			errCode = errResult.getErrorCode();

            ProvisioningPerferenceManager.setCollectionTerms("");

			// The error code becomes the message's what, so code 1 retries user info and any other
			// code shows the network toast and finishes.
			Message msg = messageHandler.obtainMessage();
			msg.what = errCode;
			messageHandler.sendMessage(msg);
		}

	}

    /**
     * Example outcomes: forceClose sends the pending intent with need_to_close_app set. A new user
     * with voice set enabled goes to INTRO, while a new user without it gets the pending intent. A
     * returning, non-member-scenario user without voice set gets neither.
     */
    private void finishProvisioning(boolean forceClose) {
        AppLog.d(logTag, "finishProv : " + forceClose);
        // Cleared first on every path, before any intent or finish.
        ProvisioningPerferenceManager.setProvisioningStatus(false);

        if (forceClose || existMemberScenario) {
            sendPendingIntent(forceClose);
        } else {
            if (ProvisioningUtils.isBixbyVoiceSetEnabled()) {
                startNextProvisionStep();
            } else if (newUser) {
                sendPendingIntent(forceClose);
            }

            // Runs whether or not INTRO was started, so the OOBE preferences and the END_TNC
            // broadcast always follow a new user's agreement.
            if (newUser) {
                saveAgreementPreferences();
                notifyTncFinished();
            }
        }

        if (finishOnDone) {
            finish();
        }
    }

	private void sendPendingIntent(boolean forceClose) {
		AppLog.d(logTag, "sendPendingIntent : " + forceClose);
        // Fires only once the user counts as current and a PendingIntent exists; otherwise it only
        // logs.
        if (ProvisioningUtils.isCurrentUser() && pendingIntent != null) {
            try {
                Intent intent = new Intent();
                intent.putExtra("need_to_close_app", forceClose);
                // Sent with request code 200 and the need_to_close_app extra, which tells the
                // receiver whether the app should close.
                pendingIntent.send(this, 200, intent);
            } catch (PendingIntent.CanceledException e) {
                AppLog.e(logTag, e);
            }
        } else {
            AppLog.d(logTag, "Do not send pending intent, " + pendingIntent);
        }
    }

    private void startNextProvisionStep() {
        AppLog.d(logTag, "start activity for next provision step");

        try {
            // The pending intent, the finish flag and the new-user flag travel with the intent so
            // the next step can finish the flow the same way. Any failure to start, such as no
            // matching activity, is only logged.
            Intent intent = new Intent("com.samsung.android.bixby.intent.action.INTRO");

            if (pendingIntent != null) {
                intent.putExtra("extra_tos_next_pending_intent", pendingIntent);
            }

            intent.putExtra("finish", finishOnDone);
            intent.putExtra("new_user", newUser);

            startActivity(intent);

        } catch (Exception e) {
            AppLog.e(logTag, e.getMessage());
        }
    }

	@Override
    public void onTermsAgreed(final boolean privacy, final boolean close, final boolean locations, final boolean isGlobalBixby, boolean bgAccount) {
        collectionTermsAgreed = privacy;
        locationTermsAgreed = locations;
        bixbyPrivacyAgreed = isGlobalBixby;
        userAccepted = bgAccount;

        showProgressDialog(getResources().getString(AppResources.string.processing));
		// When close is set, the disclaimer request runs first, and user info is requested only
		// after messageHandler receives what 1.
		if (close) {
			provisioningManager.requestDisclaimer(this, new ProvisionCallback() {
				@Override
				public void onBundleResult(Bundle ba) {

				}

                @Override
                public void onComplete(boolean success, String message) {
                    messageHandler.sendEmptyMessage(1);
                }

				@Override
				public void onBixbyVoiceState(int bixbyVoice) {

				}
			});
		} else {
			// Without close, user info is requested immediately, and its reply lands in onResult.
			presenter.updateUserInfo();

            if (!ppmtDecision) {
                AppLog.d(logTag, "send PPMT Agreement info : user accept ? " + userAccepted);
                // A null second argument is passed; userAccepted carries the background account
                // choice from onTermsAgreed.
                PpmtAgreementSender.sendAgreement(getApplicationContext(), null, userAccepted);
            }
		}
	}

	private void saveAgreementPreferences() {
		AppLog.d(logTag, "setCompleted()");

		// Writes to the default shared preferences; apply commits asynchronously, so the values
		// may not yet be on disk when finish runs.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

		editor.putBoolean("pref.lock.use", true);
		// The time is stored as a string of epoch milliseconds, and the locale as its toString
		// form, such as en_US.
		editor.putString("pref.oobe.agreed_at_millis", String.valueOf(System.currentTimeMillis()));
		editor.putString("pref.oobe.agreed_locale", String.valueOf(Locale.getDefault()));
		editor.putInt("pref.oobe.revision", 1);
		editor.apply();
	}

	private void notifyTncFinished() {
		AppLog.d(logTag, "Send intent to notify finishing TNC to Bixby Home");
		// Sent as a local broadcast, so only receivers registered through LocalBroadcastManager in
		// this process get it.
		Intent intent = new Intent("com.samsung.android.app.spage.intent.action.END_TNC");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void onMoveToTermDetail(boolean openTermsDetail) {
		// Set by the terms fragment so that onStop leaves the provisioning status alone while a
		// detail page covers this screen.
		termDetailOpened = openTermsDetail;
		AppLog.d(logTag, "Move to TERM Detail.");
	}

	@Override
    protected void onStop() {
		// The status is kept while a terms detail page is open, but the presenter is shut down on
		// every stop.
		if (!termDetailOpened) {
			ProvisioningPerferenceManager.setProvisioningStatus(false);
		}
		super.onStop();
		if (presenter != null) {
	    	presenter.shutdown();
	    }
    }

	@Override
	protected void onDestroy() {
		// Clears the update and status flags even when provisioning did not complete.
		ProvisioningPerferenceManager.setAppUpdate(false);
		ProvisioningPerferenceManager.setTncUpdate(false);
		ProvisioningPerferenceManager.setProvisioningStatus(false);
		super.onDestroy();
		AppLog.d(logTag, "onDestroy");
        if (presenter != null) {
            // Dropping the listener keeps late network replies from reaching this destroyed
            // activity.
            presenter.setListener((ServiceManager.ProvisioningListener) null);
        }
        // Both dialogs are dismissed here so their windows are not leaked past the activity.
        dismissProgressDialog();
        dismissGdprDialog();
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppLog.d(logTag, "TOSScreen::OnBackPressed called::");
	}

	@Override
	protected void finishActivity() {
		AppLog.i(logTag, "finishActivity()");
		finish();
	}

	@Override
	protected void onCloseProvisioning() {
        // The close path forces finishProvisioning to send the pending intent with
        // need_to_close_app set to true.
        finishProvisioning(true);
    }

    private void showGdprNoticePopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // inflate popup from xml file
        View layout = layoutInflater.inflate(AppResources.layout.tos_gdpr_notice_popup, null);

        // get privacy policy term from the intent
        final Terms bixbyPrivacyTerm = (getIntent() == null) ? null : (Terms) getIntent().getParcelableExtra("bixby_privacy_policy_term");

        // Without voice support or a privacy term, provisioning finishes at once and no notice
        // is shown; the local finish request that the notice's dismissal would send goes out now.
        if(!ProvisioningUtils.isDeviceSupportVoiceService(this) || bixbyPrivacyTerm == null) {
            finishProvisioning(false);
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    new Intent("com.samsung.android.integratedprovision.localbroadcastfinish"));
            return;
        } else {
            // add underline on the text view
            TextView bixbyPrivacyPolicyView = (TextView) layout.findViewById(AppResources.id.gdpr_bixby_privacy_policy);
            SpannableString spannableString = new SpannableString(bixbyPrivacyPolicyView.getText().toString());
            // The underline spans the whole text, from index 0 to its length.
            spannableString.setSpan(new UnderlineSpan(), 0, bixbyPrivacyPolicyView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bixbyPrivacyPolicyView.setText(spannableString);

            // make bixby privacy policy text view to clickable
            bixbyPrivacyPolicyView.setFocusable(true);
            TypedValue typedValue = new TypedValue();
            // Resolves the theme's selectable background so the link shows touch feedback.
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            if (typedValue != null) {
                bixbyPrivacyPolicyView.setBackgroundResource(typedValue.resourceId);
            }

            // Clicks go to this activity's onClick, which opens the privacy detail page.
            bixbyPrivacyPolicyView.setOnClickListener(this);
        }

        // init alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AppResources.style.Common_Dialog);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(AppResources.string.gdpr_privacy_policy_updated);
        alertDialogBuilder.setView(layout);
        // A null listener is given here, and the real one is attached in onShow. As a result OK
        // does not close the dialog by itself, and it stays until dismissGdprDialog runs in
        // onDestroy.
        alertDialogBuilder.setPositiveButton(getResources().getString(AppResources.string.ok), null);

        gdprDialog = alertDialogBuilder.create();
        gdprDialog.setCanceledOnTouchOutside(false);

        // add click listener for the button on the alert dialog
        gdprDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // The button exists only after the dialog is shown, which is why it is looked up
                // inside onShow.
                Button okButton = gdprDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                okButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agreeBixbyPrivacy();
                    }
                });
            }
        });

        // Every dismissal, including the one from onDestroy, sends the same local finish request
        // as the terms branch.
        gdprDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // broadcast a local finish request
                Intent intent = new Intent("com.samsung.android.integratedprovision.localbroadcastfinish");
                LocalBroadcastManager.getInstance(TOSScreen.this).sendBroadcast(intent);
            }
        });

        gdprDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the privacy policy link is handled; clicks from any other view are ignored.
        if (v.getId() == AppResources.id.gdpr_bixby_privacy_policy) {
            Terms bixbyPrivacy = null;
            if (getIntent() != null) {
                bixbyPrivacy = getIntent().getParcelableExtra("bixby_privacy_policy_term");
            }

            if (bixbyPrivacy == null) {
                AppLog.d(logTag, "bixbyPrivacy null");
            } else {
                openTermsDetail(bixbyPrivacy.getUrl(), bixbyPrivacy.getDefaultUrl(), AppResources.string.term_detail_title_privacy_notice);
                AppLog.d(logTag, "bixbyPrivacy link clicked");
            }
        }
    }

    /**
     * The link is signed unless the user is a UT user, with an expiry 1,000,000 ms (about 16.7
     * minutes) ahead. If signing throws, the finally block still opens the page with the unsigned
     * link.
     */
    private void openTermsDetail(String link, String defaultLink, int title) {
        Intent intent = new Intent(this, TCDetails.class);
        intent.putExtra("EXTRA_TNC_TITLE", title);
        try {
            if (!ProvisioningUtils.isUTUser()) {
                link = UrlSigner.sign(this, link, new Date(System.currentTimeMillis() + 1000000L));
            }
        } catch (Exception e) {
            AppLog.e(logTag, e);
        } finally {
            intent.putExtra("EXTRA_TNC_URL", link);
            intent.putExtra("EXTRA_TNC_DEFAULT_URL", defaultLink);
            startActivity(intent);
        }
    }

    /**
     * Saves the latest agreed version, clears the other stored terms and stores the privacy term
     * as JSON, or an empty string when it is absent. It then calls onTermsAgreed with close false,
     * so user info is requested directly.
     */
    private void agreeBixbyPrivacy() {
        Terms bixbyPrivacyTerm = null;

        if(getIntent() != null) {
            bixbyPrivacyTerm = getIntent().getParcelableExtra("bixby_privacy_policy_term");
        }
        if(bixbyPrivacyTerm != null) {
            ProvisioningPerferenceManager.setBixbyGlobalPPAgreedVersion(bixbyPrivacyTerm.getLatestVersion());
        }
        ProvisioningPerferenceManager.setPrivacyTerms("");
        ProvisioningPerferenceManager.setLocationTerms("");
        ProvisioningPerferenceManager.setInteractiveCustomizedTerms("");
        ProvisioningPerferenceManager.setBixbyGlobalPrivacyTerms( bixbyPrivacyTerm == null ? "" : new Gson().toJson(bixbyPrivacyTerm));

        onTermsAgreed(false, false, false, (bixbyPrivacyTerm != null), false);
    }

    private void dismissGdprDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (gdprDialog != null && gdprDialog.isShowing()) {
            gdprDialog.dismiss();
            gdprDialog = null;
        }
    }

}
