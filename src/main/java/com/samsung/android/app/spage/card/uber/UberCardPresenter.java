/*
 * Shows a card whose body depends on the model's trip state (0 to 3), picking one sub-presenter
 * for that state and binding model data to it. The view is rebuilt on data changes, when the card
 * is unhidden, and after a refresh requested when the main activity resumes. onViewCreated finds
 * the content layout and registers the lifecycle listener before the first initView, so initView
 * always has contentLayout set. The listener is removed both in onRelease and when the activity is
 * destroyed. Sub-presenters are created lazily and reused while the state stays the same.
 */
package com.samsung.android.app.spage.card.uber;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.UberDeepLink;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;

public final class UberCardPresenter extends CardPresenter {
    /**
     * Tied to the main activity: pause is forwarded only to the requests presenter, resume asks
     * the card to refresh, and destroy removes this same listener from the manager.
     */
    private final ActivityEventManager.LifecycleListener lifecycleListener = new ActivityEventManager.LifecycleListener() {
        @Override public void onMainActivityDestroy() {
            ActivityEventManager.getInstance().removeListener(this);
        }

        @Override public void onMainActivityPause() {
            // requestsPresenter is non-null only after state 1 has been bound and before another
            // state clears it, so pause has effect only then.
            if (requestsPresenter != null) {
                requestsPresenter.pause();
            }
        }

        @Override public void onMainActivityResume() {
            AppLog2.debug("UberCardPresenter", "onMainActivityResume");
            requestRefresh();
        }
    };
    private ViewGroup contentLayout;
    private UberEstimatesPresenter estimatesPresenter;
    private UberRequestsPresenter requestsPresenter;
    private UberMovingPresenter movingPresenter;
    private UberRidePresenter ridePresenter;
    private final UberCardModel model;

    private UberCardPresenter(UberCardModel cardModel, Context context) {
        super(cardModel, context);
        AppLog2.debug("UberCardPresenter", "created");
        model = cardModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_uber_card;
    }

    @Override protected void onViewCreated() {
        super.onViewCreated();
        // Must run before initView, which toggles contentLayout's visibility.
        findContentLayout();
        ActivityEventManager.getInstance().addListener(lifecycleListener);
        initView();
    }

    @Override
    public void onCardClick() {
        Context context = this.itemView.getContext();
        // If the package is installed, the intent carries only the deep-link URI as data and the
        // system resolves its handler; otherwise the download intent is started. Both paths pass
        // the model's estimate tag to the dispatcher.
        if (PackageUtils.isPackageInstalled(context.getPackageManager(), "com.ubercab")) {
            Intent intent = new Intent().setData(UberDeepLink.createSimpleUri());
            IntentDispatcher.getInstance().startActivity(model.estimateTag(), context, intent);
        } else {
            IntentDispatcher.getInstance()
                            .startActivity(model.estimateTag(), context, UberDeepLink.createDownloadIntent());
        }
    }

    /**
     * Hiding collapses the card to its minimum height and hides both the content and the body.
     * Unhiding goes through initView, which sets both back to VISIBLE.
     */
    @Override protected void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (isHidden) {
            AppLog2.debug("UberCardPresenter", "HIDDEN : disabled to show on lock");
            cardView.setMinimumHeight("hidden");
            ViewUtils.setVisibility(contentLayout, View.GONE);
            ViewUtils.setVisibility(bodyView, View.GONE);
        } else {
            initView();
        }
    }

    @Override protected void onRelease() {
        ActivityEventManager.getInstance().removeListener(lifecycleListener);
    }

    @Override protected void onDataChanged() {
        initView();
    }

    /**
     * State 0 gets the daily-commute title and states 1 to 3 the app name. Any other value leaves
     * the current title unchanged.
     */
    private void updateTitle() {
        int tripState = model.getTripState();
        switch (tripState) {
            case 0:
                cardView.setCardTitle(R.string.uber_your_daily_commute);
                break;
            case 1:
            case 2:
            case 3:
                cardView.setCardTitle(R.string.app_name_uber);
                break;
        }
    }

    /**
     * The title is updated even while hidden; the body is only built when visible. Example: in
     * state 2 a moving presenter is created if absent, the estimates and requests presenters are
     * nulled, and the current ride is bound.
     */
    private void initView() {
        AppLog2.debug("UberCardPresenter", "init view()");
        updateTitle();
        if (!isHidden()) {
            ViewUtils.setVisibility(contentLayout, View.VISIBLE);
            ViewUtils.setVisibility(bodyView, View.VISIBLE);
            int status = model.getTripState();
            AppLog2.debug("UberCardPresenter", "status", status);
            switch (status) {
                case 0:
                    if (estimatesPresenter == null) {
                        estimatesPresenter = new UberEstimatesPresenter(cardView);
                    }
                    clearOtherPresenters(estimatesPresenter);
                    estimatesPresenter.bind(model);
                    break;
                case 1:
                    if (requestsPresenter == null) {
                        requestsPresenter = new UberRequestsPresenter(cardView);
                    }
                    clearOtherPresenters(requestsPresenter);
                    // Unlike the other states, the requests presenter is also told whether the
                    // data source is ready.
                    requestsPresenter
                                    .bind(model.getCurrentRide(),
                                       model.isDataSourceReady());
                    break;
                case 2:
                    if (movingPresenter == null) {
                        movingPresenter = new UberMovingPresenter(cardView);
                    }
                    clearOtherPresenters(movingPresenter);
                    movingPresenter.bind(model.getCurrentRide());
                    break;
                // This presenter gets the whole model at construction and is not re-bound on later
                // calls while the state stays 3.
                case 3:
                    if (ridePresenter == null) {
                        ridePresenter = new UberRidePresenter(model, cardView);
                    }
                    clearOtherPresenters(ridePresenter);
                    break;
            }
        }
    }

    /**
     * Compares by reference, so any of these three fields that is not o is set to null. Example:
     * with o = requestsPresenter, the estimates and moving fields become null, so returning to
     * state 0 or 2 builds a fresh presenter.
     */
    private void clearOtherPresenters(Object o) {
        if (estimatesPresenter != o) {
            estimatesPresenter = null;
            AppLog2.debug("UberCardPresenter", "clear uber estimates presenter");
        }
        if (requestsPresenter != o) {
            requestsPresenter = null;
            AppLog2.debug("UberCardPresenter", "clear uber requests presenter");
        }
        if (movingPresenter != o) {
            movingPresenter = null;
            AppLog2.debug("UberCardPresenter", "clear uber moving presenter");
        }
    }


    private void findContentLayout() {
        contentLayout = itemView.findViewById(R.id.content_layout);
    }

}
