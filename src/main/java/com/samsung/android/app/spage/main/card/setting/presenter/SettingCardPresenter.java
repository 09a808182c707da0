/*
 * Shows one settings card whose content depends on the model's setting index: index 1 uses a
 * network sub-presenter, 2 a location one and 4 an ICS one, each built over the card's itemView.
 * onCreate styles the title and binds once through refreshCard. After that, onBindData switches on
 * the model's actionState to rebind, or to forward refresh, cancel and start events to whichever
 * sub-presenters exist. Binding for index 1, 2 or 4 nulls the other two sub-presenter fields, so
 * every later use checks for null. When the card attaches to a window, existing network and
 * location sub-presenters are told first, then the base class.
 */
package com.samsung.android.app.spage.main.card.setting.presenter;

import android.content.Context;
import android.view.View;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.util.concurrent.BackgroundExecutor;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.card.setting.model.SettingCardModel;

/**
 * Presenter class for {@code SettingCardModel}.
 */
public final class SettingCardPresenter extends CardPresenter {
    /**
     * Typed reference to the model also passed to the base class; its actionState and setting
     * index drive all binding.
     */
    private final SettingCardModel mModel;
    private final Context mContext;
    /**
     * Package-visible sub-presenter fields, written only by bindSettingPresenter and
     * clearStalePresenters; any of them may be null at a given time.
     */
    NetworkSettingPresenter mNetworkPresenter;
    LocationSettingPresenter mLocationPresenter;
    IcsSettingPresenter mIcsPresenter;

    /**
     * Default constructor.
     *
     * @param cardModel base card model
     * @param context   android context
     */
    private SettingCardPresenter(SettingCardModel cardModel, Context context) {
        super(cardModel, context);
        mModel = cardModel;
        mContext = context;
        AppLog2.log("SettingCardPresenter", "created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_setting_card;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initTitleStyle();
    }

    @Override
    protected void onBindData() {
        AppLog2.log("SettingCardPresenter", "onBindDataOnMainThread");
        // actionState 0 rebuilds the card through refreshCard. State 1 only refreshes the
        // sub-presenters that already exist. States 2 and 3 go to the network presenter alone. The
        // null checks are needed because sub-presenters are created only by refreshCard and dropped
        // by clearStalePresenters.
        switch (mModel.actionState) {
            // Example: with actionState 0 and setting index 2, refreshCard reuses or creates the
            // location sub-presenter, binds it, and nulls the network and ICS fields.
            case 0:
                refreshCard();
                break;
            // State 1 touches only the network and location sub-presenters; the ICS one is left as
            // is.
            case 1:
                if (mNetworkPresenter != null) {
                    mNetworkPresenter.refresh();
                }
                if (mLocationPresenter != null) {
                    mLocationPresenter.refresh();
                }
                break;
            case 2:
                if (mNetworkPresenter != null) {
                    mNetworkPresenter.onActionCanceled();
                }
                break;
            case 3:
                if (mNetworkPresenter != null) {
                    mNetworkPresenter.onActionStarted();
                }
                break;
        }
    }

    private void initTitleStyle() {
        // initTitleStyle ends in refreshCard, so the first binding runs from onCreate without
        // waiting for onBindData.
        mTitleView.setTextColor(mContext.getColor(R.color.setting_layout_permission_item_title_text_color));
        mTitleView.setClickable(false);
        refreshCard();
    }

    private void refreshCard() {
        AppLog2.log("SettingCardPresenter", "getCardId ", mModel.getSettingIndex());
        // Binding runs on the calling thread, so the sub-presenters are set when this returns.
        bindSettingPresenter(this);
    }

    /**
     * Static helper working on the given presenter. For a known index it reuses the matching
     * sub-presenter or creates it lazily, then sets the title from resources. Clearing the other
     * sub-presenters comes last, after the kept one is in place.
     */
    static void bindSettingPresenter(SettingCardPresenter presenter) {
        // The placeholder is hidden for every index, including ones the switch ignores.
        ViewUtils.setVisibility(presenter.mPlaceholderView, View.GONE);
        switch (presenter.mModel.getSettingIndex()) {
            case 1:
                if (presenter.mNetworkPresenter == null) {
                    presenter.mNetworkPresenter = new NetworkSettingPresenter(presenter.mModel, presenter.itemView);
                }
                presenter.mTitleView.setText(presenter.mContext.getText(R.string.setting_network_title));
                presenter.mNetworkPresenter.bind();
                presenter.clearStalePresenters(presenter.mNetworkPresenter);
                break;
            case 2:
                if (presenter.mLocationPresenter == null) {
                    presenter.mLocationPresenter = new LocationSettingPresenter(presenter.mModel, presenter.itemView);
                }
                presenter.mTitleView.setText(presenter.mContext.getText(R.string.setting_location_title));
                presenter.mLocationPresenter.bind();
                presenter.clearStalePresenters(presenter.mLocationPresenter);
                break;
            case 4:
                if (presenter.mIcsPresenter == null) {
                    presenter.mIcsPresenter = new IcsSettingPresenter(presenter.mModel, presenter.itemView);
                }
                // The title string is chosen by the IS_JAPAN device flag, and the title may wrap
                // to two lines for this case only.
                if (DeviceFeatures.IS_JAPAN) {
                    presenter.mTitleView.setText(presenter.mContext.getText(R.string.setting_ics_title_japan));
                } else {
                    presenter.mTitleView.setText(presenter.mContext.getText(R.string.setting_ics_title));
                }
                presenter.mTitleView.setMaxLines(2);
                presenter.clearStalePresenters(presenter.mIcsPresenter);
                break;
            // Any other index keeps the current title and leaves every existing sub-presenter
            // untouched.
            default:
                break;
        }
    }

    /**
     * Compares by reference, so only the field holding leavePresenter survives. Example: with the
     * location sub-presenter passed, the network and ICS fields are set to null. A field that is
     * already null still differs from the argument, so its log line is written again.
     */
    private void clearStalePresenters(Object leavePresenter) {
        if (mNetworkPresenter != leavePresenter) {
            mNetworkPresenter = null;
            AppLog2.log("SettingCardPresenter", "clear network setting presenter");
        }
        if (mLocationPresenter != leavePresenter) {
            mLocationPresenter = null;
            AppLog2.log("SettingCardPresenter", "clear location setting presenter");
        }
        if (mIcsPresenter != leavePresenter) {
            mIcsPresenter = null;
            AppLog2.log("SettingCardPresenter", "clear ics setting presenter");
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        AppLog2.log("SettingCardPresenter", "onViewAttachedToWindow");
        // The ICS sub-presenter gets no attach call; the base class is notified only after the
        // sub-presenters.
        if (mNetworkPresenter != null) {
            mNetworkPresenter.onViewAttached();
        }
        if (mLocationPresenter != null) {
            mLocationPresenter.onViewAttached();
        }
        super.onViewAttachedToWindow();
    }
}
