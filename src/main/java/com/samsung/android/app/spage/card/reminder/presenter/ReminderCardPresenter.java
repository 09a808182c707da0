/*
 * Renders the reminder card by choosing one of three sub-presenters from the model's current data
 * and passing bind and lifecycle calls to it. Initialization registers an activity lifecycle
 * listener and sets the header title from the card name. Each main-thread bind reads the model and
 * sets an overdue or upcoming title. It then removes the card, reuses the current sub-presenter
 * when its type still matches, or builds a new one. A click logs an analytics event and launches
 * the reminder app.
 */
package com.samsung.android.app.spage.card.reminder.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.reminder.data.ReminderData;
import com.samsung.android.app.spage.card.reminder.navigation.ReminderNavigator;
import com.samsung.android.app.spage.card.reminder.model.ReminderCardModel;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.ActivityEventManager.LifecycleListener;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;

final class ReminderCardPresenter extends CardPresenter {

    private final ReminderCardModel model;
    private final Context context;

    private ViewGroup contentLayout;
    private ReminderPresenter cardPresenter;

    /**
     * Forwards activity changes to whichever sub-presenter is active, and unregisters itself when
     * the activity is destroyed; the card's own onDestroy also unregisters it.
     */
    private final LifecycleListener eventListener = new LifecycleListener() {
        @Override
        public void onChanged() {
            if (cardPresenter != null) {
                cardPresenter.refresh();
            }
        }

        @Override
        public void onDestroy() {
            ActivityEventManager.getInstance().unregister(this);
        }
    };

    private ReminderCardPresenter(ReminderCardModel cardModel, Context context) {
        super(cardModel, context);
        AppLog2.debug("ReminderCardPresenter", "created");

        this.model = cardModel;
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_reminder_card;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Registration here is paired with the unregister call in onDestroy, so a presenter
        // initialized more than once would register again.
        ActivityEventManager.getInstance().register(eventListener);

        initViews();
    }

    @Override
    public void onCardClick() {
        AnalyticsLogger.sendEvent("2500_00");

        launchApp(itemView.getContext(), ReminderNavigator.createLaunchIntent());
    }

    @Override
    protected void hideCard(boolean isHidden) {
        super.hideCard(isHidden);
        AppLog2.debug("ReminderCardPresenter", "hideCard", Boolean.valueOf(isHidden));
        // Hiding only collapses the content layout; showing a card that has no sub-presenter yet
        // first requests a bind, so the content is built before it appears.
        if (isHidden) {
            ViewUtils.setVisibility(contentLayout, View.GONE);
        } else {
            if (cardPresenter == null) {
                AppLog2.debug("ReminderCardPresenter", "HIDDEN : requestBindData");
                requestBindData();
            }
            ViewUtils.setVisibility(contentLayout, View.VISIBLE);
        }
    }

    @Override
    protected void onBindDataMainThread() {
        AppLog2.debug("ReminderCardPresenter", "onBindDataOnMainThread");
        updatePresenters();
    }

    private void updatePresenters() {
        ReminderData data = model.getReminderData();
        // The title is set before the destroyed check, so it is updated even when the rest of the
        // bind is skipped.
        updateTitle(data);

        AppLog2.debug("ReminderCardPresenter", "updatePresenters");
        if (isDestroyed()) {
            return;
        }

        // Type codes are 2 for empty, 0 for simple and 1 for detail; a sub-presenter of the
        // matching type is reused and its views kept. For example, data without detail while type
        // 1 is active builds a new SimpleReminderPresenter.
        if (data == null) {
            // With no data, the card is removed and nothing is bound unless the model reports the
            // intro state or a forced visibility.
            if (!model.isVisible() && !model.isForcedVisible()) {
                model.removeCard();
                return;
            }

            if (cardPresenter == null || cardPresenter.getType() != 2) {
                cardPresenter = new EmptyReminderPresenter(model, itemView, R.layout.layout_reminder_empty);
            }
        } else if (data.getDetail() == null) {
            if (cardPresenter == null || cardPresenter.getType() != 0) {
                cardPresenter = new SimpleReminderPresenter(model, itemView,
                        R.layout.layout_reminder_simple);
            }
        } else if (cardPresenter == null || cardPresenter.getType() != 1) {
            cardPresenter = new DetailReminderPresenter(model, itemView,
                    R.layout.layout_reminder_detail);
        }

        if (cardPresenter != null) {
            // The empty presenter receives null here, since it is chosen only when the data is
            // null.
            cardPresenter.bind(data);
        }

        AppLog2.debug("ReminderCardPresenter", "updatePresenters() type",
                cardPresenter != null ? cardPresenter.getType() : -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityEventManager.getInstance().unregister(eventListener);

        if (cardPresenter != null) {
            // The sub-presenter is destroyed after the listener is unregistered, so no activity
            // change reaches it afterwards.
            cardPresenter.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (cardPresenter != null) {
            // Resume and stop are passed on only when a sub-presenter exists; before the first
            // bind they go no further than the base class.
            cardPresenter.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (cardPresenter != null) {
            cardPresenter.stop();
        }
    }

    private void initViews() {
        contentLayout = (ViewGroup) itemView.findViewById(R.id.content_layout);

        // This card-name title is temporary; the first bind replaces it through updateTitle.
        String cardTitle = itemView.getContext().getString(model.getNameResId());
        titleView.setText(cardTitle);
        cardHeader.setTitleDescription(cardTitle);
    }

    private void updateTitle(ReminderData data) {
        int titleRes;
        if (data == null) {
            titleRes = R.string.card_name_reminder_upcoming;
        } else {
            // Status 1 shows the overdue title; any other status, like missing data, shows the
            // upcoming title.
            switch (data.getStatus()) {
                case 1:
                    titleRes = R.string.card_name_reminder_overdue;
                    break;
                default:
                    titleRes = R.string.card_name_reminder_upcoming;
                    break;
            }
        }
        String cardTitle = context.getString(titleRes);
        titleView.setText(cardTitle);
        // The title is also stored as a view tag under tag_id_event_detail, so it can be read back
        // from the view.
        titleView.setTag(R.id.tag_id_event_detail, cardTitle);
        cardHeader.setTitleDescription(cardTitle);
    }
}
