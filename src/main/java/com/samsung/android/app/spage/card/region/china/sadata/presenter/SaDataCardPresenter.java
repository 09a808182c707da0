/*
 * Shows the model's top-up items on the card and launches other apps when the card or an item row
 * is tapped. onInitView looks up the views of three layouts, hides them all, and only then
 * registers this presenter as the model's listener. Binding runs both from onBindData and from
 * model change notifications posted to the main thread, and each time it picks one layout from the
 * device's phone count and the number of items. Tapping any item row fires a top-up action intent,
 * while tapping the card opens another app's main screen if that package is installed.
 */
package com.samsung.android.app.spage.card.region.china.sadata.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.region.china.sadata.model.SaDataCardModel;
import com.samsung.android.app.spage.card.region.china.sadata.model.SaDataCardModel.TopUpItem;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.common.ui.SafeClickListener;

import java.util.List;
import java.util.Locale;

/**
 * Card for S Assistant Reminder
 */

public final class SaDataCardPresenter extends CardPresenter
        implements SaDataCardModel.DataChangeListener {

    /**
     * Source of the items; its list is read again on every bind.
     */
    private final SaDataCardModel model;

    /**
     * Used to reach the telephony service when choosing a layout.
     */
    private final Context context;

    private LinearLayout container;

    /**
     * Layout for a device reporting at most one phone slot: balance, carrier and number, with no
     * SIM name.
     */
    private ViewGroup onesimLayout;
    private TextView onesimBalance;
    private TextView onesimCarrier;
    private TextView onesimPhone;

    /**
     * Layout for a multi-slot device holding exactly one item; unlike the one-slot layout it also
     * shows the SIM name.
     */
    private ViewGroup onesimOffLayout;
    private TextView onesimOffBalance;
    private TextView onesimOffCarrier;
    private TextView onesimOffSimName;
    private TextView onesimOffPhone;

    /**
     * Layout for a multi-slot device with two or more items; the "One" views show the item in slot
     * "0" and the "Two" views the item in slot "1".
     */
    private ViewGroup twoSimLayout;
    private TextView twoSimOneBalance;
    private TextView twoSimOneCarrier;
    private TextView twoSimOnePhone;
    private TextView twoSimOneSimName;
    private TextView twoSimTwoBalance;
    private TextView twoSimTwoCarrier;
    private TextView twoSimTwoSimName;
    private TextView twoSimTwoPhone;

    private SaDataCardPresenter(SaDataCardModel model, Context context) {
        super(model, context);
        AppLog2.debug("SaDataCardPresenter", "SaDataCardPresenter Created");
        this.context = context;
        this.model = model;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sadata_card;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initViews();
    }

    @Override
    protected void onBindData() {
        bindTopUpData();
    }

    /**
     * Chooses a layout and fills it from model.getItems(); an empty list only logs and leaves
     * whatever layout was last shown, which right after init means all three hidden.
     */
    private void bindTopUpData() {
        AppLog2.debug("SaDataCardPresenter", "bindSaData");

        List<TopUpItem> items = model.getItems();
        if (items.isEmpty()) {
            AppLog2.debug("SaDataCardPresenter", "The Bixby.db isEmpty");
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getPhoneCount gives the number of phone slots the device supports, so it picks the
            // layout family independently of how many items the data holds.
            int phoneCount = tm.getPhoneCount();
            if (phoneCount > 1) {
                // Example: phoneCount 2 with one item shows the single-item multi-slot layout; a
                // size of 0 cannot reach here because the empty list is handled above.
                if (items.size() == 1) {
                    TopUpItem item = items.get(0);
                    onesimLayout.setVisibility(View.GONE);
                    twoSimLayout.setVisibility(View.GONE);
                    onesimOffLayout.setVisibility(View.VISIBLE);
                    onesimOffSimName.setText(item.simName);
                    onesimOffCarrier.setText(item.carrierName);
                    onesimOffBalance.setText(item.balance);
                    onesimOffPhone.setText(item.phoneNumber);
                } else if (items.size() > 1) {
                    onesimLayout.setVisibility(View.GONE);
                    onesimOffLayout.setVisibility(View.GONE);
                    twoSimLayout.setVisibility(View.VISIBLE);
                    // Rows are placed by simSlot, not by list position: items [slot "1", slot "0"]
                    // fill the second row first, then the first. An item with any other slot is
                    // skipped, a later item with the same slot overwrites an earlier one, and a
                    // slot with no item keeps its previous text.
                    for (int i = 0, size = items.size(); i < size; i++) {
                        TopUpItem item = items.get(i);
                        if ("0".equals(item.simSlot)) {
                            twoSimOneSimName.setText(item.simName);
                            twoSimOneCarrier.setText(item.carrierName);
                            twoSimOneBalance.setText(item.balance);
                            twoSimOnePhone.setText(item.phoneNumber);
                        }
                        if ("1".equals(item.simSlot)) {
                            twoSimTwoSimName.setText(item.simName);
                            twoSimTwoCarrier.setText(item.carrierName);
                            twoSimTwoBalance.setText(item.balance);
                            twoSimTwoPhone.setText(item.phoneNumber);
                        }
                    }
                }
            } else {
                // With one or no reported slots only the first item is shown; any further items
                // are ignored.
                TopUpItem item = items.get(0);
                onesimLayout.setVisibility(View.VISIBLE);
                onesimOffLayout.setVisibility(View.GONE);
                twoSimLayout.setVisibility(View.GONE);
                onesimBalance.setText(item.balance);
                onesimCarrier.setText(item.carrierName);
                onesimPhone.setText(item.phoneNumber);
            }
        }
    }

    /**
     * Runs the base visibility logic first, then makes this card's own content and footer match:
     * force collapses them and marks the frame height hidden, otherwise both are shown again.
     */
    @Override
    public void updateCardVisibility(boolean force) {
        super.updateCardVisibility(force);
        View container = itemView.findViewById(R.id.sa_data_container);
        if (force) {
            ViewUtils.setVisibility(container, View.GONE);
            ViewUtils.setVisibility(footerView, View.GONE);
            cardFrame.setHeight("hidden");
        } else {
            ViewUtils.setVisibility(container, View.VISIBLE);
            ViewUtils.setVisibility(footerView, View.VISIBLE);
            cardFrame.setHeight(-1);
        }
    }

    private void initViews() {
        cardFrame.setCardTitle(R.string.card_name_topupdata);
        container = itemView.findViewById(R.id.sa_data_container);
        initOneSimViews();
        initOneSimOffViews();
        initTwoSimViews();
        // Registered last, after every view field is assigned, so a change notification finds the
        // view fields already set when it rebinds.
        model.setDataChangeListener(this);
    }

    /**
     * Each row gets the shared click listener and an event-name tag of the card id plus "_50",
     * e.g. card id 12 gives "12_50"; Locale.US keeps the digits ASCII whatever the device locale.
     */
    private void initOneSimViews() {
        itemView.findViewById(R.id.onesim_topup_data).setOnClickListener(clickListener);
        itemView.findViewById(R.id.onesim_topup_data).
                setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d_50", model.getCardId()));
        onesimLayout = itemView.findViewById(R.id.sa_data_onesim);
        // Hidden until bindTopUpData picks this layout.
        onesimLayout.setVisibility(View.GONE);
        onesimBalance = itemView.findViewById(R.id.mBalance);
        onesimCarrier = itemView.findViewById(R.id.mCarrierName);
        onesimPhone = itemView.findViewById(R.id.sa_data_phoneNumberonesim);
    }

    /**
     * Same pattern for the single-item multi-slot layout, which additionally has a SIM name view.
     */
    private void initOneSimOffViews() {
        itemView.findViewById(R.id.onesimoff_topup_data).setOnClickListener(clickListener);
        itemView.findViewById(R.id.onesimoff_topup_data).
                setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d_50", model.getCardId()));
        onesimOffLayout = itemView.findViewById(R.id.sa_data_onesimoff);
        onesimOffLayout.setVisibility(View.GONE);
        onesimOffBalance = itemView.findViewById(R.id.onesimoff_mBalance);
        onesimOffCarrier = itemView.findViewById(R.id.onesimoff_mCarrierName);
        onesimOffSimName = itemView.findViewById(R.id.onesimoff_mSimName);
        onesimOffPhone = itemView.findViewById(R.id.sa_data_phoneNumberonesimoff);
    }

    /**
     * Both rows of the two-slot layout share one click listener and the same tag, so either row
     * launches the same top-up.
     */
    private void initTwoSimViews() {
        itemView.findViewById(R.id.twosimone_topup_data).setOnClickListener(clickListener);
        itemView.findViewById(R.id.twosimone_topup_data).
                setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d_50", model.getCardId()));
        itemView.findViewById(R.id.twosimtwo_topup_data).setOnClickListener(clickListener);
        itemView.findViewById(R.id.twosimtwo_topup_data).
                setTag(R.id.tag_id_event_name, String.format(Locale.US, "%d_50", model.getCardId()));
        twoSimLayout = itemView.findViewById(R.id.sa_data_twosim);
        twoSimLayout.setVisibility(View.GONE);
        twoSimOneBalance = itemView.findViewById(R.id.twosimone_mBalance);
        twoSimOneCarrier = itemView.findViewById(R.id.twosimone_mCarrierName);
        twoSimOnePhone = itemView.findViewById(R.id.sa_data_phoneNumbertwosimone);
        twoSimOneSimName = itemView.findViewById(R.id.twosimone_mSimName);
        twoSimTwoBalance = itemView.findViewById(R.id.twosimtwo_mBalance);
        twoSimTwoCarrier = itemView.findViewById(R.id.twosimtwo_mCarrierName);
        twoSimTwoSimName = itemView.findViewById(R.id.twosimtwo_mSimName);
        twoSimTwoPhone = itemView.findViewById(R.id.sa_data_phoneNumbertwosimtwo);
    }

    @Override
    public void onDataChanged() {
        // Android views may only be changed on the main thread, so the rebind is posted there
        // whatever thread the model notifies from.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppLog2.debug("SaDataCardPresenter", "onSaDataChange");
                bindTopUpData();
            }
        });
    }

    /**
     * Every item row id maps to launchTopUp; any other id falls through the switch and does
     * nothing.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.onesim_topup_data:
                case R.id.onesimoff_topup_data:
                case R.id.twosimone_topup_data:
                case R.id.twosimtwo_topup_data:
                    launchTopUp();
                    break;
            }
        }
    };

    /**
     * Tapping the card opens the reminders tab of the other app rather than the top-up screen.
     */
    @Override
    public void onCardClicked() {
        launchReminders();
    }

    /**
     * Does nothing when the package manager is missing or the package is not installed, so a tap
     * then has no effect.
     */
    private void launchReminders() {
        PackageManager packageManager = itemView.getContext().getPackageManager();
        if (packageManager != null && PackageUtils.isPackageAvailable(packageManager,
                "com.samsung.android.app.sreminder")) {
            Intent intent = new Intent();
            intent.setClassName("com.samsung.android.app.sreminder",
                    "com.samsung.android.app.sreminder.phone.cardlist.MainActivity");
            // NEW_TASK with CLEAR_TASK starts the target in a fresh task, discarding any
            // activities already in the task it would join.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("tab_id", "reminders");
            intent.putExtra("FROM", "bixbyHome");
            launchActivity(itemView.getContext(), intent);
        }
    }

    /**
     * Implicit action intent carrying id and from extras; unlike launchReminders it checks no
     * package before calling launchActivity.
     */
    private void launchTopUp() {
        Intent intent = new Intent("com.samsung.android.lifeservice.action.LAUNCH");
        intent.putExtra("id", "phone_data_recharge");
        intent.putExtra("from", "MINUS");
        launchActivity(itemView.getContext(), intent);
    }
}
