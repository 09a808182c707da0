/*
 * Renders the calendar card by choosing one of three sub-presenters (schedule, list or empty) from
 * the model's presenter type and binding the model's data to it. updatePresenters is the only
 * place that builds and binds them. It runs when the view is created, in onDataChanged, and,
 * posted through ThreadUtils, after a configuration change. After each update at most one
 * sub-presenter field is non-null, because the others are cleared before binding. The lifecycle
 * listener is registered in onViewCreated and unregistered in onDestroy, and active, inactive,
 * release and destroy events go to whichever sub-presenters exist.
 */
package com.samsung.android.app.spage.card.calendar.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.calendar.model.CalendarCardModel;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.log.AppLog;

/**
 * Presenter class to render UI layout of calendar card.
 */
public final class CalendarCardPresenter extends CardPresenter {
    /**
     * Typed reference to the card's model, which supplies the presenter type, the schedule, the
     * event and task lists, and the empty-mode flag.
     */
    private final CalendarCardModel model;
    private ViewGroup contentLayout;

    // view presenters
    private SchedulePresenter schedulePresenter;
    private ListPresenter listPresenter;
    private EmptyPresenter emptyPresenter;

    /**
     * Type read from the model on the last update: 0 selects the schedule presenter, 1 the list
     * presenter and 2 the empty presenter.
     */
    private int presenterType;

    /**
     * Registered for the card's lifetime; a release forwards to releasePresenters, and a
     * configuration change rebuilds the sub-presenters.
     */
    private final ActivityEventManager.LifecycleListener configListener =
            new ActivityEventManager.LifecycleListener() {
                @Override
                public void onRelease() {
                    releasePresenters();
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // Posted rather than run inline, so the rebuild happens after the
                    // configuration callback has returned.
                    ThreadUtils.post(() -> updatePresenters());
                }
            };

    private CalendarCardPresenter(CalendarCardModel model, Context context) {
        super(model, context);

        AppLog.debug("CalendarCardPresenter", "created");

        this.model = model;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_calendar_card;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();

        // Runs first because it looks up contentLayout, which onHiddenChanged later shows or
        // hides.
        bindHeader();

        ActivityEventManager.getInstance().registerListener(configListener);

        updatePresenters();
    }

    @Override
    public void onCardClicked() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("com.samsung.android.calendar", "com.android.calendar.AllInOneActivity");
        intent.putExtra("SET_VIEW_TYPE_TO_MONTH", true);
        // Starts the calendar in a new task and clears any task already there, opening in month
        // view through the extra above.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivitySafely(itemView.getContext(), intent);
    }

    @Override
    protected void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            AppLog.debug("CalendarCardPresenter", "HIDDEN : disabled to show on lock");
            ViewUtils.setVisibility(contentLayout, View.GONE);
        } else {
            // While hidden, updatePresenters returns before building anything and can leave all
            // three fields null; a rebind is then requested so content is bound once the card is
            // visible.
            if (schedulePresenter == null && listPresenter == null && emptyPresenter == null) {
                AppLog.debug("CalendarCardPresenter", "HIDDEN : requestBindData");
                requestBindData();
            }
            ViewUtils.setVisibility(contentLayout, View.VISIBLE);
        }
    }

    @Override
    protected void onDataChanged() {
        updatePresenters();
    }

    final void updatePresenters() {
        presenterType = model.getPresenterType();
        AppLog.debug("CalendarCardPresenter", "updatePresenters() type", presenterType);

        // For the empty type with no data loaded yet, the model is asked to load and the current
        // sub-presenters are left untouched until a later update.
        if (!model.isDataLoaded() && !model.isEmptyMode() && presenterType == 2) {
            model.requestData();
            return;
        }

        clearOtherPresenters(currentContent);

        // While hidden, only the clearing above happens; the presenter for the new type is created
        // on a later update.
        if (isHidden()) {
            return;
        }

        // 0: my schedule, 1: list, 2: empty
        switch (presenterType) {
            case 0:
                // An existing instance of the same type is reused and only rebound, so repeated
                // updates of one type do not recreate it.
                if (schedulePresenter == null) {
                    schedulePresenter = new SchedulePresenter(model, itemView);
                }
                // Drops the two other presenters, so only the one being bound stays referenced.
                clearOtherPresenters(schedulePresenter);
                schedulePresenter.bind(model.getSchedule());
                break;
            case 1:
                if (listPresenter == null) {
                    listPresenter = new ListPresenter(itemView);
                }
                clearOtherPresenters(listPresenter);
                listPresenter.bind(model.getEventList(), model.getTaskList());
                break;
            case 2:
                if (emptyPresenter == null) {
                    emptyPresenter = new EmptyPresenter(itemView);
                }
                clearOtherPresenters(emptyPresenter);
                emptyPresenter.bind(model.isEmptyMode());
                break;
        }
    }

    /**
     * Compares by reference: each field not identical to exclusive is set to null, so passing an
     * object that is none of the three clears all of them.
     */
    private void clearOtherPresenters(Object exclusive) {
        if (schedulePresenter != exclusive) {
            schedulePresenter = null;
            AppLog.debug("CalendarCardPresenter", "clear my schedule presenter");
        }
        if (listPresenter != exclusive) {
            listPresenter = null;
            AppLog.debug("CalendarCardPresenter", "clear list presenter");
        }
        if (emptyPresenter != exclusive) {
            emptyPresenter = null;
            AppLog.debug("CalendarCardPresenter", "clear empty presenter");
        }
    }

    /**
     * Releases every existing sub-presenter but keeps the references, so a later update of the
     * same type rebinds the same instance.
     */
    final void releasePresenters() {
        if (schedulePresenter != null) {
            schedulePresenter.release();
        }
        if (listPresenter != null) {
            listPresenter.release();
        }
        if (emptyPresenter != null) {
            emptyPresenter.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityEventManager.getInstance().unregisterListener(configListener);
        // Only the schedule presenter receives a destroy callback.
        if (schedulePresenter != null) {
            schedulePresenter.onDestroy();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        // Activity state goes to the schedule and empty presenters; the list presenter gets no
        // such callbacks here.
        if (schedulePresenter != null) {
            schedulePresenter.onActive();
        }
        if (emptyPresenter != null) {
            emptyPresenter.onActive();
        }
    }

    @Override
    public void onInactive() {
        super.onInactive();
        if (schedulePresenter != null) {
            schedulePresenter.onInactive();
        }
        if (emptyPresenter != null) {
            emptyPresenter.onInactive();
        }
    }

    private void bindHeader() {
        Context context = itemView.getContext();
        // Cached for onHiddenChanged, which toggles its visibility.
        contentLayout = (ViewGroup) itemView.findViewById(R.id.content_layout);
        TextView appName = (TextView) itemView.findViewById(R.id.app_name);
        // The same card name string serves as both the visible app name and the header's title
        // description.
        appName.setText(context.getString(R.string.card_name_myschedule));
        headerView.setTitleDescription(context.getString(R.string.card_name_myschedule));
    }
}
