/*
 * Wires the welcome card's buttons to the model and starts Bixby voice provisioning when the
 * try-voice button is tapped. A tap first checks for a keyboard cover and shows a toast in that
 * case; otherwise it binds the provisioning service in this app's package and resets the card.
 * Once the service connects, startVoiceProvisionScreen calls startProvisionServiceON and unbinds
 * at once, and the bound flag records whether a bind is outstanding. The close button only resets
 * the card through the model.
 */
package com.samsung.android.app.spage.card.bixbyvoicewelcome.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.bixbyvoicewelcome.model.BixbyVoiceWelcomeCardModel;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.log.Logger;
import com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionService;

public class BixbyVoiceWelcomeCardPresenter extends CardPresenter {

    private static final String TAG = "BixbyVoiceWelcomeCardPresenter";

    private final BixbyVoiceWelcomeCardModel cardModel;

    private IBixbyProvisionService provisionService;

    /**
     * Set to true as soon as a bind is requested, before the connection arrives, and back to false
     * on unbind; onServiceDisconnected leaves it unchanged.
     */
    private boolean bound;

    private final ServiceConnection serviceConnection =
            new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    Logger.debug(TAG, "onServiceConnected");
                    provisionService = IBixbyProvisionService.Stub.asInterface(service);
                    // For a first tap, provisioning starts only here, because the binder does not
                    // exist until the connection is made.
                    startVoiceProvisionScreen(itemView.getContext());
                }

                @Override
                public void onServiceDisconnected(ComponentName arg0) {
                    provisionService = null;
                }
            };

    private BixbyVoiceWelcomeCardPresenter(BixbyVoiceWelcomeCardModel cardModel, Context
            context) {
        super(cardModel, context);
        this.cardModel = cardModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_bixby_voice_welcome_card;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        bindViews();
    }

    private void bindViews() {
        Logger.debug(TAG, "initialize()");
        itemView.findViewById(R.id.bixby_voice_welcome_card_try_voice_button)
                .setOnClickListener(v -> onClickVoiceIcon(itemView.getContext()));
        itemView.findViewById(R.id.bixby_voice_welcome_card_btn_close)
                .setOnClickListener(
                        v -> cardModel.resetCard());
    }

    private void onClickVoiceIcon(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // 1: a keyboard cover is attached
        if (config.semMobileKeyboardCovered == 1) {
            Logger.debug(TAG, "onClickVoiceIcon SEM_MOBILE_KEYBOARD_COVERED_YES");
            Toast.makeText(
                    context.getApplicationContext(),
                    context.getString(R.string.edgecase_keyboard_cover,
                            context.getString(R.string.bixby)),
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The card is reset right after the bind is requested, so one tap both begins
            // provisioning and clears the display window.
            startProvisionService(itemView.getContext());
            cardModel.resetCard();
        }
    }

    private void startProvisionService(Context context) {

        Logger.debug(TAG, "startProvisionService");
        // A second tap while a bind is pending but not yet connected reaches
        // startVoiceProvisionScreen with a null binder and does nothing.
        if (!bound) {
            bound = true;
            Intent service = new Intent();
            service.setAction("com.samsung.android.bixby.INTEGRATED_PROVISION");
            // Limits the intent to this app's package, so the action resolves only to a service
            // within it.
            service.setPackage(context.getPackageName());
            context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            startVoiceProvisionScreen(context);
        }
    }


    private void unbindProvisionService(Context context) {
        Logger.debug(TAG, "unbindProvisionService() : ", bound);
        if (bound) {
            try {
                // Cleared before unbindService so the flag is false even if the call throws;
                // unbindService throws IllegalArgumentException for a connection that is not
                // registered, and that is logged here.
                bound = false;
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, e, "IllegalArgumentException");
            }
        }
    }


    private void startVoiceProvisionScreen(Context context) {

        Logger.debug(TAG, "startVoiceProvisionScreen()");
        try {
            // Null before the connection arrives or after a disconnect; then nothing is called and
            // the bind is kept.
            if (provisionService != null) {
                boolean isSucceed = provisionService.startProvisionServiceON(null, true);
                Logger.debug(TAG, "startVoiceProvisionScreen() : isSucceed = ", isSucceed);
                // Unbinds whatever the result, since the card is reset and no later tap comes to
                // reuse the connection. A remote error unbinds as well.
                unbindProvisionService(context);
            }
        } catch (RemoteException e) {
            Logger.error(TAG, e, "startVoiceProvisionScreen error");
            unbindProvisionService(context);
        }
    }


}
