/*
 * Frequent-contacts card model that picks up to three preferred contacts whose confidence reaches
 * 0.2 and resolves each one to a contact record. It scores the card from the first kept contact.
 * Each refresh reloads the list through updateData before scoring, so the score is always computed
 * from the list just built.
 */
package com.samsung.android.app.spage.card.qcontact.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.qcontact.data.FavoriteContactData;
import com.samsung.android.app.spage.card.qcontact.data.QContactData;
import com.samsung.android.app.spage.cardfw.cpi.preferred.PreferredContactManager;
import com.samsung.android.app.spage.cardfw.cpi.preferred.PreferredContacts;
import com.samsung.android.app.spage.cardfw.cpi.util.MathUtils2;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.contact.ContactDataSource;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.contact.ContactRecords;
import com.samsung.android.app.spage.cardfw.internalcpi.util.time.TimeUtils;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.ArrayList;
import java.util.List;

/**
 * QContact Card Model
 *
 */
public final class QContactFavoriteModel extends QContactCardModel {

    private static final String TAG = "QContactFavoriteModel";

    // Filter out contact by preferred score.
    private static final float FILTERING_THRESHOLD = 0.2f;
    /**
     * Upper bound on the entries loadContacts returns; the loop breaks as soon as this many have
     * been added.
     */
    private static final int MAX_PREFERRED_CONTACT = 3;

    public QContactFavoriteModel(int cardId) {
        // Arguments follow the base constructor: minimum data count 1, waiting job enabled, not a
        // hotword card.
        super(cardId, R.string.card_name_frequent_contacts, 1, true, false);
    }

    @Override
    public void initialize() {
        super.initialize();
        AppLog2.log(TAG, "initialize()");
    }

    @Override
    protected int[] getEventTypes() {
        return new int[]{1, 3, 4, 6, 5};
    }

    @Override
    protected boolean isEventDriven() {
        return true;
    }

    @Override
    protected void refreshAndEvaluateScores(boolean isFirst) {
        AppLog2.log(TAG, "refreshAndEvaluateScores");

        updateData();

        // Shallow copy of the freshly loaded list. Its first entry is the earliest-placed
        // preferred contact that passed the filters.
        ArrayList<QContactData> contactArrayList = (ArrayList) contacts.clone();
        if (contactArrayList.isEmpty()) {
            setScore(false, 0.0f, 1.0f, 13000, "There is no quick contact data");
        } else {
            QContactData data = contactArrayList.get(0);
            // Only the top entry's score feeds the card, after MathUtils2.adjustScore; later
            // entries do not affect it.
            setScore(true, MathUtils2.adjustScore(data.getScore()), 1.0f,
                    12000, data.getDescription());
        }
    }

    @Override
    protected ArrayList<QContactData> loadContacts() {
        ArrayList<QContactData> dataList = new ArrayList<>();
        List<PreferredContacts.Entry> preferredContactDataList =
                PreferredContactManager.getInstance().getPreferredContacts();

        int preferredSize = preferredContactDataList.size();
        int preferredCount = 0;
        // Entries are visited in the order PreferredContactManager returns them. For example, with
        // confidences 0.1, 0.5, 0.3, 0.9 and 0.4, the 0.1 entry is skipped, the next three are
        // added, and the loop breaks before reaching 0.4.
        for (int index = 0; index < preferredSize; index++) {

            // Get candidate information from preferred contact data
            PreferredContacts.Entry preferredContactData = preferredContactDataList.get(index);

            // Filter out contacts which is under threshold
            if (FILTERING_THRESHOLD > preferredContactData.confidence) {
                // The comparison is strict, so a confidence of exactly 0.2 is kept.
                AppLog2.log(TAG, "Filter out contacts by threshold", "threshold", FILTERING_THRESHOLD,
                        "confidence", preferredContactData.confidence);
                continue;
            }

            // Search exact contact data
            ContactRecords.Record contactData = ContactDataSource.getInstance()
                    .getContact(preferredContactData.contactId);

            // Preferred entries with no matching contact record are skipped and do not count
            // toward the limit.
            if (contactData == null) {
                AppLog2.log(TAG, "queryContactData", "Except contact information is null");
                continue;
            }

            // The last argument is the 1-based position in the full preferred list, so skipped
            // entries leave gaps. In the example above, the added contacts get 2, 3 and 4. Both
            // times go through TimeUtils.convertTime.
            dataList.add(new FavoriteContactData(contactData.contactId, contactData.name, contactData.number,
                    contactData.photoUri, preferredContactData.confidence, contactData.label,
                    contactData.lookupKey,
                    TimeUtils.convertTime(preferredContactData.firstTime),
                    TimeUtils.convertTime(preferredContactData.lastTime), index + 1));

            // Limit the contact data count.
            if (++preferredCount >= MAX_PREFERRED_CONTACT) {
                break;
            }
        }

        AppLog2.log(TAG, "queryContactData", "dataList", dataList.size());
        // May be empty, or hold fewer than three entries when too few pass the filters.
        return dataList;
    }

}
