/*
 * Contact card presenter that shows the model's contacts through one of three sub-presenters. One
 * contact goes to SchedulePresenter, several go to ListPresenter, and none go to EmptyPresenter,
 * unless the model disables the empty view, in which case the card is hidden. updatePresenters3
 * makes this choice when the view is created and on each data change, stores it in cardType and
 * drops the other two. Attach, detach, lock-hide and menu events are then forwarded only to the
 * active one. launchApp and the more-button menu depend on the model's card id instead.
 */
package com.samsung.android.app.spage.card.qcontact.presenter;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.qcontact.data.QContactData;
import com.samsung.android.app.spage.card.qcontact.model.QContactCardModel;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardPopupMenu;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.ArrayList;

class QContactCardPresenter extends CardPresenter {

    private final QContactCardModel model;
    private ViewGroup contentLayout;

    private SchedulePresenter schedulePresenter;
    private ListPresenter listPresenter;
    private EmptyPresenter emptyPresenter;
    // 0: single contact, 1: contact list, 2: empty
    private int cardType = -1;

    QContactCardPresenter(QContactCardModel model, Context context) {
        super(model, context);
        AppLog2.debug("QContactCardPresenter", "created");
        this.model = model;
    }

    @Override public int getLayoutResId() {
        return R.layout.view_qcontact_card;
    }

    @Override protected void onCreateView() {
        super.onCreateView();
        bindViews();
        // Binds the header title first, then picks and binds a sub-presenter for the model's
        // current contacts.
        updatePresenters3();
    }

    @Override public void launchApp() {
        // 801: recent call card, 802: rejected call card
        if (model.getCardId() == 801) {
            // Card 801 opens the contacts list and 802 opens the call log by its MIME type; any
            // other card id does nothing here.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    ContactsContract.Contacts.CONTENT_URI);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(itemView.getContext(), intent);
        } else if (model.getCardId() == 802) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("vnd.android.cursor.dir/calls");
            startActivitySafely(itemView.getContext(), intent);
        }
    }

    @Override public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // Only the empty presenter takes an attach notice; the other two react only to detach.
        if (cardType == 2 && emptyPresenter != null) {
            emptyPresenter.onAttached();
        }
    }

    @Override public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        AppLog2.debug("QContactCardPresenter", "onViewDetachedFromWindow mCardType", cardType);
        // Forwards to the sub-presenter that matches cardType; the null checks matter because
        // cardType can be 2 without an empty presenter when the card was hidden instead.
        if (cardType == 0 && schedulePresenter != null) {
            schedulePresenter.onDetached();
        } else if (cardType == 1 && listPresenter != null) {
            listPresenter.onDetached();
        } else if (cardType == 2 && emptyPresenter != null) {
            emptyPresenter.onDetached();
        }
    }

    @Override protected void onMoreButtonClicked(View view) {
        // The reject-call menu is built on the first click for card 802 and reused after that,
        // because popupMenu stays non-null.
        if (model.getCardId() == 802 && popupMenu == null) {
            popupMenu = new CardPopupMenu(itemView.getContext(), view,
                    Gravity.END | Gravity.TOP, getPopupMenuStyle());
            popupMenu.getMenuInflater().inflate(R.menu.rejectcall_menus, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(this);
        }
        super.onMoreButtonClicked(view);
    }

    @Override public boolean onMenuItemClick(MenuItem item) {
        // The empty presenter has no menu handling; the superclass result is returned whatever the
        // sub-presenter did.
        if (cardType == 0 && schedulePresenter != null) {
            schedulePresenter.onMenuItemClick(item);
        } else if (cardType == 1 && listPresenter != null) {
            listPresenter.onMenuItemClick(item);
        }
        return super.onMenuItemClick(item);
    }

    private void bindViews() {
        contentLayout = itemView.findViewById(R.id.content_layout);
        TextView textView = itemView.findViewById(R.id.app_name);
        // The title comes from the model's resource id and fills both the app name label and the
        // header's title description.
        String cardName = itemView.getContext().getString(model.getTitleResId());
        textView.setText(cardName);
        cardHeader.setTitleDescription(cardName);
    }

    @Override protected void onLockHiddenChanged(boolean isHidden) {
        super.onLockHiddenChanged(isHidden);
        // While hidden, the content is removed from layout and the single or list presenter is
        // paused; the empty presenter is left running.
        if (isHidden) {
            AppLog2.debug("QContactCardPresenter", "HIDDEN : disabled to show on lock");
            ViewUtils.setVisibility(contentLayout, View.GONE);
            if (cardType == 0 && schedulePresenter != null) {
                schedulePresenter.pause();
            } else if (cardType == 1 && listPresenter != null) {
                listPresenter.pause();
            }
        } else {
            // No presenter is set, so the data has to be bound again
            if (schedulePresenter == null && listPresenter == null && emptyPresenter == null) {
                AppLog2.debug("QContactCardPresenter", "HIDDEN : requestBindData");
                requestBindData();
            }
            ViewUtils.setVisibility(contentLayout, View.VISIBLE);
        }
    }

    @Override protected void onReset() {
    }

    @Override protected void onDataChanged() {
        updatePresenters3();
    }

    private void updatePresenters3() {
        AppLog2.debug("QContactCardPresenter", "updatePresenters");

        // Once the presenter is destroyed, nothing more is bound.
        if (isDestroyed()) {
            return;
        }

        // Works on a clone so the list handed to the sub-presenter below is not the model's own
        // instance.
        ArrayList<QContactData> contacts = (ArrayList<QContactData>) model.getContacts().clone();
        if (contacts != null && !contacts.isEmpty()) {
            // Example: 1 contact gives type 0 with SchedulePresenter bound to that contact; 3
            // contacts give type 1 with ListPresenter bound to all three; 0 gives type 2.
            if (contacts.size() == 1) {
                cardType = 0;
                // An existing sub-presenter is reused across data changes and created only when
                // missing; the other two are dropped after it is in place.
                if (schedulePresenter == null) {
                    schedulePresenter = new SchedulePresenter(model, itemView);
                }
                clearPresentersExcept(schedulePresenter);
                schedulePresenter.bind(contacts.get(0));
            } else {
                cardType = 1;
                if (listPresenter == null) {
                    listPresenter = new ListPresenter(model, itemView);
                }
                clearPresentersExcept(listPresenter);
                listPresenter.bind(contacts);
            }
        } else {
            cardType = 2;
            if (model.isEmptyViewEnabled()) {
                if (emptyPresenter == null) {
                    emptyPresenter = new EmptyPresenter(itemView);
                }
                clearPresentersExcept(emptyPresenter);
                emptyPresenter.show();
            } else {
                // Hides the card and returns early: cardType stays 2 and whatever sub-presenters
                // were held before are not cleared.
                model.hideCard();
                return;
            }
        }
        AppLog2.debug("QContactCardPresenter", "updatePresenters() type", cardType);
    }

    /**
     * Compares by reference and only drops the references; the dropped presenters get no pause or
     * detach call here.
     */
    private void clearPresentersExcept(Object keep) {
        if (schedulePresenter != keep) {
            schedulePresenter = null;
            AppLog2.debug("QContactCardPresenter", "clear my schedule presenter");
        }
        if (listPresenter != keep) {
            listPresenter = null;
            AppLog2.debug("QContactCardPresenter", "clear list presenter");
        }
        if (emptyPresenter != keep) {
            emptyPresenter = null;
            AppLog2.debug("QContactCardPresenter", "clear empty presenter");
        }
    }
}
