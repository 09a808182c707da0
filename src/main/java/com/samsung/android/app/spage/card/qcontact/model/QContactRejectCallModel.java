/*
 * Card model that lists up to three contacts taken from type 5 call log entries of the last six
 * hours. A contact is kept only if the user has not dismissed it, it is a preferred contact with
 * enough confidence, and the call, SMS and MMS checks find no communication. Dismissals are stored
 * in QContactCallLogStore by contact ID and call date. setConfirmedRejectCallDate records a
 * dismissal, prunes old ones and reloads. Each refresh reloads through updateData and scores the
 * card from the first entry.
 */
package com.samsung.android.app.spage.card.qcontact.model;

import android.content.ContentResolver;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.qcontact.data.QContactData;
import com.samsung.android.app.spage.card.qcontact.data.RejectCallData;
import com.samsung.android.app.spage.card.qcontact.manager.QContactCallLogStore;
import com.samsung.android.app.spage.card.qcontact.util.MmsLogChecker;
import com.samsung.android.app.spage.card.qcontact.util.SmsLogChecker;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.preferred.PreferredContactManager;
import com.samsung.android.app.spage.cardfw.cpi.preferred.PreferredContacts;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.calllog.CallLogDataSource;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.calllog.CallLogResult;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.contact.ContactDataSource;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.contact.ContactRecords;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.ArrayList;

/**
 * QContact reject call Card Model
 *
 */
public final class QContactRejectCallModel extends QContactCardModel {

    private static final String TAG = "QContactRejectCallModel";

    /**
     * Cap on the entries loadContacts returns.
     */
    private static final int MAX_REJECT_CALL = 3;

    public QContactRejectCallModel(int cardId) {
        // Same arguments as the favorites card except the last, which is true here.
        super(cardId, R.string.card_name_reject_call, 1, true, true);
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

        // Shallow copy of the list just loaded by updateData.
        ArrayList<QContactData> contactArrayList = (ArrayList) contacts.clone();
        if (contactArrayList.isEmpty()) {
            setScore(false, 0.0f, 1.0f, 13000, "There is no quick contact data");
        } else {
            QContactData data = contactArrayList.get(0);
            // Unlike the favorites card, the first entry's score is passed through without
            // MathUtils2.adjustScore, and both branches use 13000.
            setScore(true, data.getScore(), 1.0f, 13000, data.getDescription());
        }
    }

    @Override
    protected ArrayList<QContactData> loadContacts() {
        ArrayList<QContactData> dataList = new ArrayList<>();

        AppLog2.log(TAG, "getRejectCallData", "start");

        // Half of the manager's reference confidence. For example, a reference of 0.8 gives 0.4: a
        // contact at 0.35 is dropped, and one at exactly 0.4 is kept because the test below is
        // strict.
        float communicationThreshold = PreferredContactManager.getInstance().getReferenceConfidence() / 2.0f;
        AppLog2.log(TAG, "getRejectCallData", "threshold", communicationThreshold);

        // Call type 5, filter by period (6 hours)
        CallLogResult result = CallLogDataSource.getInstance()
                .query(5, true, 6 * 60 * 60 * 1000L, 100);
        AppLog2.log(TAG, "getRejectCallData", "queryCallLog", result.getCount());

        int count = 0;
        int resultCount = result.getCount();
        // The filters run in a fixed order, so the content resolver queries in hasCommunicationLog
        // only run for candidates that passed every earlier check.
        for (int index = 0; index < resultCount; index++) {
            CallLogResult.Entry rejectCall = result.get(index);

            // Get candidate information from the call log entry
            long candidateId = parseIdFromPath(rejectCall.contactUri);

            // Filter out candidate is dismissed
            if (isDismissed(candidateId, rejectCall.date)) {
                AppLog2.log(TAG, "getRejectCallData", "Except is dismissed data");
                continue;
            }

            // Filter out candidate is duplicated
            boolean isDuplicated = false;
            // Scans at most two kept entries, since the loop stops at three. A contact with
            // several matching calls therefore appears once, from its first entry in result order.
            for (QContactData data : dataList) {
                if (data.getContactId() == candidateId) {
                    isDuplicated = true;
                    break;
                }
            }

            if (isDuplicated) {
                AppLog2.log(TAG, "getRejectCallData", "Except is duplicated data");
                continue;
            }

            // Search contact information for candidate id
            ContactRecords.Record contactData = ContactDataSource.getInstance()
                    .getContact(candidateId);

            // Candidates without a contact record are skipped without counting toward the cap.
            if (contactData == null) {
                AppLog2.log(TAG, "getRejectCallData", "Except contact information is null");
                continue;
            }

            PreferredContacts.Entry rejectContactData =
                    PreferredContactManager.getInstance().getPreferredContact(candidateId);
            // The candidate must be known to PreferredContactManager and its confidence must reach
            // the threshold computed above.
            if (rejectContactData == null) {
                AppLog2.log(TAG, "getRejectCallData", "Except this is not preferred contact");
                continue;
            } else if (communicationThreshold > rejectContactData.confidence) {
                AppLog2.log(TAG, "getRejectCallData", "if confidence is smaller than threshold ",
                        rejectContactData.confidence);
                continue;
            }

            // Filter out candidate has communication log
            if (hasCommunicationLog(contactData.contactId, rejectCall.number, rejectCall.date)) {
                AppLog2.log(TAG, "getRejectCallData", "Except already has communication log");
                continue;
            }

            // The call log entry supplies the number (used for two arguments), date, call type,
            // duration and contact URI. The contact record supplies only the name and photo.
            dataList.add(new RejectCallData(candidateId, contactData.name, rejectCall.number,
                    contactData.photoUri, rejectCall.date, rejectCall.callType,
                    rejectCall.duration, rejectCall.contactUri, rejectCall.number));

            if (++count >= MAX_REJECT_CALL) {
                break;
            }
        }

        AppLog2.log(TAG, "getRejectCallData", "dataList", dataList.size());
        return dataList;
    }


    /**
     * Parses the text after the last '/' as an int: "a/b/42" gives 42. A string with no '/' is
     * parsed whole, and a null path or a non-numeric tail gives -1.
     */
    private int parseIdFromPath(String path) {
        int index;
        int candidateId = -1;

        if (path != null && (index = path.lastIndexOf('/') + 1) != -1) {
            try {
                candidateId = Integer.parseInt(path.substring(index));
            } catch (NumberFormatException e) {
                e.getStackTrace();
            }
        }

        return candidateId;
    }

    /**
     * Stores the dismissed reject call by candidate ID and call date, then reloads the data.
     *
     * @param data The candidate ID of the dismissed reject call.
     * @param callDate The call date of the dismissed reject call.
     */
    public void setConfirmedRejectCallDate(long data, long callDate) {
        AppLog2.log(TAG, "setConfirmedRejectCallDate key ", data, callDate);
        // The store writes and the reload run inside the task handed to ThreadUtils.execute rather
        // than in the caller's body. updateData then swaps in the new list and notifies the
        // framework.
        ThreadUtils.execute(() -> {
            QContactCallLogStore.getInstance().saveDismissed(data, callDate);
            // 21,600,000 ms is 6 × 60 × 60 × 1000, the same six-hour window loadContacts queries,
            // so dismissals older than that window are removed.
            QContactCallLogStore.getInstance().removeOlderThan(System.currentTimeMillis() - 21600000L);
            updateData();
        });
    }

    private boolean isDismissed(long candidateId, long callDate) {
        // Looks up the contact ID and call date pair saved by setConfirmedRejectCallDate.
        return QContactCallLogStore.getInstance().isDismissed(candidateId, callDate);
    }

    /**
     * Returns true at the first source that reports communication: first the call log by contact
     * ID, then SMS and MMS by the rejected number. A later check runs only when the earlier ones
     * find nothing.
     */
    private boolean hasCommunicationLog(long candidateId, String rejectPhoneNumber, long callDate) {
        // If has a call log
        if (CallLogDataSource.getInstance()
                .hasCallLog(
                        candidateId, callDate)) {
            AppLog2.log(TAG, "hasCommunicationLog TRUE : hasCallLog ");
            return true;
        }

        ContentResolver contentResolver = AppContextProvider.getContext().getContentResolver();

        // If has a SMS from selected contact
        if (SmsLogChecker.hasSmsLog(contentResolver, rejectPhoneNumber, callDate)) {
            AppLog2.log(TAG, "hasCommunicationLog TRUE : hasSmsLog ");
            return true;
        }

        // If has a MMS from selected contact (date in seconds)
        if (MmsLogChecker.hasMmsLog(contentResolver, rejectPhoneNumber, callDate / 1000)) {
            AppLog2.log(TAG, "hasCommunicationLog TRUE : hasMmsLog ");
            return true;
        }

        // Default : no communication log
        return false;
    }

}
