/*
 * Binds the new-apps card view to its model and switches it between two states: a batch-update
 * list with an update button, and a found-new-apps list with a close button. onBind registers this
 * presenter with the model and looks up the views; onRefresh then calls updateView, which needs
 * those view fields, so binding must come first. When the update button is clicked, the presenter
 * takes package names from the model and checks the active network. On mobile data it asks for
 * confirmation first, then starts an update service in another package and shows a progress bar.
 * The bar stays visible until onStopProgress hides it.
 */
package com.samsung.android.app.spage.card.newapps.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.newapps.data.NewAppInfo;
import com.samsung.android.app.spage.card.newapps.model.NewAppsCardModel;
import com.samsung.android.app.spage.card.newapps.widget.NewAppsContentWidget;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.view.ViewUtils;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.ArrayList;
import java.util.List;

public class NewAppsCardPresenter extends CardPresenter implements NewAppsCardModel.ChangeListener {
    private ProgressBar progressBar;
    private TextView descriptionView;
    private NewAppsContentWidget contentWidget;
    private RelativeLayout updateButtonView;
    private Button closeButton;

    /**
     * Typed reference to the same model given to the superclass, used for the new-apps calls such
     * as reading state, reading app lists and running batch-update actions.
     */
    private final NewAppsCardModel model;

    private NewAppsCardPresenter(NewAppsCardModel model, Context context) {
        super(model, context);
        this.model = model;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_new_apps_card;
    }

    @Override
    protected void onBind() {
        super.onBind();
        // Registers this presenter with the model before any view is looked up; the cast only
        // selects the listener interface this class implements.
        model.setChangeListener((NewAppsCardModel.ChangeListener) this);
        // Must run before the first onRefresh, because updateView dereferences the view fields
        // assigned here.
        bindViews();
    }

    @Override
    protected void onRefresh() {
        updateView();
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Done on the main thread, as view changes require, and repeated on every visibility
        // change so the inherited empty view stays hidden for this card; the null check covers a
        // card that has not been bound yet.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (emptyView != null) {
                    ViewUtils.setVisibility(emptyView, View.GONE);
                }
            }
        });
    }

    private void bindViews() {
        ViewUtils.setVisibility(emptyView, View.GONE);
        // Starts with the batch-update title; updateView replaces it with a plural found-apps
        // title when the model is in that state.
        cardHeader.setCardTitle(R.string.new_apps_title_batch_update);
        cardHeader.setCardIcon(itemView.getResources().getDrawable(R.drawable.bixby_level_card_ic_logo_01, null));

        progressBar = itemView.findViewById(R.id.new_apps_card_update_progress);
        descriptionView = itemView.findViewById(R.id.new_apps_card_content_description);
        updateButtonView = itemView.findViewById(R.id.new_apps_card_update_button_view);
        closeButton = itemView.findViewById(R.id.new_apps_card_close_button);
        contentWidget = itemView.findViewById(R.id.new_apps_card_content_widget);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.openAppsForBixby(v.getContext());
            }
        });

        // Forwards description taps to the card root, so both run the same model action.
        descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemView.callOnClick();
            }
        });

        updateButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Package names are fetched from the model again on each click rather than taken
                // from the list on screen.
                ArrayList<String> packageList = getRequestAppList();
                // With nothing to update, the batch-update state is closed instead of starting a
                // service.
                if (packageList.isEmpty()) {
                    model.closeBatchUpdate();
                } else {
                    // getNetworkType only returns -1, 0 or 1. Wi-Fi starts the update at once,
                    // mobile data asks for confirmation first, and no usable network only shows a
                    // message.
                    switch (getNetworkType(itemView.getContext())) {
                    case -1:
                        showMessage(1, false, null);
                        break;
                    case 0:
                        showBatchUpdateDialog(packageList);
                        break;
                    case 1:
                        startUpdateService(itemView.getContext(), packageList);
                        break;
                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onClickCardAction();
            }
        });
    }

    private void startUpdateService(Context context, ArrayList<String> packageList) {
        // The model is told first; the progress bar then stays visible until onStopProgress hides
        // it.
        model.onClickBatchUpdateButton();

        ViewUtils.setVisibility(progressBar, View.VISIBLE);

        // Explicit intent naming a service class in another package; the action string and extra
        // key must match what that service expects.
        Intent serviceIntent = new Intent();
        serviceIntent.setClassName("com.samsung.android.bixby.agent", "com.samsung.android.bixby.apphome.provisioning.AppHomeAppUpdateService");
        serviceIntent.setAction("action_update_apps");
        serviceIntent.putStringArrayListExtra("param_package_names", packageList);
        context.startService(serviceIntent);
    }

    private void updateView() {
        AppLog2.log("NewAppsCardPresenter", "updateView()");

        // Only the two states handled below change the views; any other state leaves the card as
        // it was.
        NewAppsCardModel.CardState cardState = model.getState();

        Resources res = itemView.getResources();

        if (NewAppsCardModel.CardState.BATCH_UPDATE.equals(cardState)) {
            List<NewAppInfo> batchList = model.getBatchUpdateApps();
            // A null list returns early and keeps the previously shown content rather than
            // clearing it.
            if (batchList == null) {
                AppLog2.log("NewAppsCardPresenter", "updateView() : batchList is null.");
                return;
            }

            cardHeader.setCardTitle(R.string.new_apps_title_batch_update);

            // The plural form is chosen from the list size, so one app and five apps get different
            // wording.
            descriptionView.setText(res.getQuantityText(R.plurals.new_apps_description_batch_update, batchList.size()));

            contentWidget.setNewAppsDataList(batchList);

            ViewUtils.setVisibility(updateButtonView, View.VISIBLE);
            ViewUtils.setVisibility(closeButton, View.GONE);
        } else if (NewAppsCardModel.CardState.FOUND_NEW_APPS.equals(cardState)) {
            List<NewAppInfo> foundAppList = model.getFoundNewApps();
            if (foundAppList == null) {
                AppLog2.log("NewAppsCardPresenter", "updateView() : foundAppList is null.");
                return;
            }

            cardHeader.setCardTitle(res.getQuantityText(R.plurals.new_apps_title_found_new_app, foundAppList.size()).toString());
            descriptionView.setText(res.getQuantityText(R.plurals.new_apps_description_found_new_app, foundAppList.size()));

            contentWidget.setNewAppsDataList(foundAppList);

            // Hides any batch-update progress once the card switches to found apps; the batch
            // branch leaves the bar as it is.
            ViewUtils.setVisibility(progressBar, View.GONE);
            ViewUtils.setVisibility(updateButtonView, View.GONE);
            ViewUtils.setVisibility(closeButton, View.VISIBLE);
        }
    }

    private void showBatchUpdateDialog(final ArrayList<String> packageList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
        builder.setTitle(R.string.new_apps_batch_update_dialog_title);
        builder.setMessage(R.string.new_apps_batch_update_dialog_description);

        // Cancel only dismisses the dialog. The update starts only from the positive button, using
        // the list captured when the update button was clicked.
        builder.setNegativeButton(R.string.new_apps_batch_update_dialog_cancel_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.new_apps_batch_update_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startUpdateService(itemView.getContext(), packageList);
            }
        });

        AlertDialog dialog = builder.create();
        // Touching outside the dialog dismisses it the same way as cancel and starts nothing.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // Returns -1 for no or other network, 0 for mobile, 1 for wifi.
    private int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            AppLog2.log("NewAppsCardPresenter", "networkInfo is null.");
            return -1;
        }
        // Raw types 0 and 1 are the platform's TYPE_MOBILE and TYPE_WIFI constants; any other
        // connected type falls through to -1.
        if (networkInfo.getType() == 0) {
            AppLog2.log("NewAppsCardPresenter", "network type is mobile.");
            return 0;
        } else if (networkInfo.getType() == 1) {
            AppLog2.log("NewAppsCardPresenter", "network type is wifi.");
            return 1;
        }
        return -1;
    }

    private ArrayList<String> getRequestAppList() {
        List<NewAppInfo> appInfos = model.fetchBatchUpdateApps();
        ArrayList<String> packageNameList = new ArrayList<>();
        // Keeps the model's order and any duplicates; an empty model list gives an empty result,
        // which the click handler treats as nothing to update.
        for (NewAppInfo appInfo : appInfos) {
            AppLog2.log("NewAppsCardPresenter", "getRequestAppList() : ", appInfo.getPackageName());
            packageNameList.add(appInfo.getPackageName());
        }
        return packageNameList;
    }

    @Override
    public void onStopProgress() {
        AppLog2.log("NewAppsCardPresenter", "onStopProgress()");
        // Posted through the item view so the progress bar changes on the UI thread, whatever
        // thread the model calls from.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setVisibility(progressBar, View.GONE);
            }
        });
    }
}
