/*
 * Base card model for the quick contact cards: while initialized it listens to the QContactManager
 * singleton, and each update callback reloads the list through the subclass's loadContacts and
 * notifies the card framework. Subclasses supply loadContacts and their own scoring. The shared
 * contacts list is replaced as a whole on each reload rather than edited in place.
 */
package com.samsung.android.app.spage.card.qcontact.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.qcontact.data.QContactData;
import com.samsung.android.app.spage.card.qcontact.manager.QContactManager;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.ArrayList;

/**
 * QContact Card CardModel
 *
 * @see CardModel
 */
public abstract class QContactCardModel extends CardModel implements QContactManager.QContactDataListener {

    private static final String TAG = "QContactCardModel";

    /**
     * Holds the current entries and is swapped for a new list on every updateData call, so a
     * reader that kept an older reference keeps seeing the older list.
     */
    ArrayList<QContactData> contacts = new ArrayList<>(3);

    QContactCardModel(int cardId, int nameId, int minimumDataCount, boolean isWaitingJobEnabled,
            boolean isHotword) {
        super(cardId, nameId, minimumDataCount, isWaitingJobEnabled, isHotword);
    }

    @Override
    public void initialize() {
        AppLog2.log(TAG, "initialize()");

        // Paired with removeListener in release. It is registered before the base initialization
        // runs.
        QContactManager.getInstance().addListener(this);

        super.initialize();
    }

    @Override
    public String getTargetPackageName() {
        // Uses the Samsung contacts package when it is installed and falls back to the stock
        // Android package otherwise.
        return PackageUtils.isPackageInstalled(AppContextProvider.getContext().getPackageManager(),
                "com.samsung.android.contacts") ? "com.samsung.android.contacts" : "com.android.contacts";
    }

    @Override
    public int getPrimaryColor() {
        return R.color.qcontact_primary_color;
    }

    @Override
    public void release() {
        AppLog2.log(TAG, "release()");

        QContactManager.getInstance().removeListener(this);
        // Also releases the shared manager singleton once this model has unsubscribed.
        QContactManager.getInstance().release();

        super.release();
    }

    public ArrayList<QContactData> getContacts() {
        AppLog2.log(TAG, "getContactData", contacts);

        // Returns the field itself, not a copy.
        return contacts;
    }

    void updateData() {
        AppLog2.log(TAG, "updateData", "start");
        contacts = loadContacts();
        // Runs only after the new list is in place, so anything reacting to the change reads the
        // reloaded entries.
        notifyDataChanged();
    }

    protected abstract ArrayList<QContactData> loadContacts();

    @Override
    public void onQContactDataUpdated() {
        AppLog2.log(TAG, "onQContactDataUpdated()");

        updateData();
    }
}
