/*
 * Drives a post-meeting card from meeting event data delivered by LinkedInAccountManager, to which
 * the model subscribes in initialize7 and unsubscribes in release6. Results arrive through
 * onDataUpdated, which stores a new MeetingEventData built from the fetched fields, along with its
 * end time and all-day flag, and calls selfRefresh once when a refresh is pending. loadData either
 * hides the card in a task posted through ThreadUtils or, on a forced load, lets showEventCard
 * decide visibility from the stored state. The fields eventData, eventEndTime, allDay and
 * refreshPending are shared between these paths and the posted tasks.
 */
package com.samsung.android.app.spage.card.linkedin.postmeeting;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.linkedin.LinkedInBaseCardModel;
import com.samsung.android.app.spage.card.linkedin.data.LinkedInAccountManager;
import com.samsung.android.app.spage.card.linkedin.data.LinkedInFetcher.FetchResult;
import com.samsung.android.app.spage.card.linkedin.data.model.MeetingEventData;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.util.NetworkUtils;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.Calendar;

public class LinkedInPostMeetingCardModel extends LinkedInBaseCardModel
        implements LinkedInAccountManager.CardStateListener {
    private static final String TAG = "LinkedInPostMeetingCardModel";

    /**
     * Set once in initialize7 from isLinkedInAppValid; a non-forced load hides the card while it
     * is false.
     */
    boolean available;
    /**
     * Set by loadData and by an ACCOUNT_NOT_CONNECTED result; onDataUpdated clears it just before
     * calling selfRefresh, so each setting causes at most one self refresh.
     */
    boolean refreshPending = false;
    /**
     * End of the stored event in milliseconds, compared against Calendar time; -1 means no event,
     * and showEventCard then hides the card.
     */
    long eventEndTime = -1;
    boolean allDay = false;
    MeetingEventData eventData;

    public LinkedInPostMeetingCardModel(int cardId) {
        super(cardId, R.string.linkedin_postmeeting_card_title_setting, 1, true, false);
    }

    @Override
    public void initialize7() {
        AppLog2.log(TAG, "initialize()");
        super.initialize7();
        LinkedInAccountManager.getInstance().addListener(this);
        available = isLinkedInAppValid();
    }

    @Override
    protected int[] getDataTypes() {
        return new int[] {0};
    }

    @Override
    protected boolean isDataRequired() {
        return false;
    }

    @Override
    public int getThemeColor() {
        return R.color.linkedin_primary_color;
    }

    @Override
    protected void loadData(boolean force) {
        // Without a connection the card is hidden and the method returns before refreshPending is
        // set.
        if (!NetworkUtils.isConnected(AppContextProvider.getContext())) {
            updateCardState(false, 0.0F, 1.0F, 23000, "network not connected");
            return;
        }

        // A non-forced load can only hide the card, and then clears the stored event by feeding a
        // FAIL result to onDataUpdated; only a forced load can show it.
        if (!force) {
            // Hide the card when the app or the post meeting feature is not available
            ThreadUtils.post(() -> {
                boolean postMeetingAvailable = isPostMeetingAvailable();
                if (!available || !postMeetingAvailable) {
                    updateCardState(false, 0.0F, 1.0F, 23000, "not show");
                    AppLog2.log(TAG, "postmeeting not showing");
                    onDataUpdated(FetchResult.FAIL, null);
                }
            });
        } else {
            showEventCard();
        }
        // Set after either branch, so the next onDataUpdated call triggers selfRefresh.
        refreshPending = true;
    }

    private void showEventCard() {

        // calculate Time Stamp
        long curTime = Calendar.getInstance().getTimeInMillis();
        // Integer division truncates: an event that ended 6 h 59 min ago gives 6 and still shows,
        // one that ended 7 h ago gives 7 and is hidden; an end time in the future gives a negative
        // value.
        long diffHour = (curTime - eventEndTime) / (60 * 60 * 1000);

        AppLog2.log(TAG, "diffHour", diffHour, "event time", eventEndTime);

        boolean isSecondCard = isSecondCard();

        // All-day events skip the six-hour limit; hiding also resets the end time and all-day flag
        // so later checks see no event.
        if (eventEndTime == -1 || (!allDay && diffHour > 6) || eventData == null) {

            eventEndTime = -1;
            allDay = false;
            updateCardState(false, 0.0F, 1.0F, 23000, "post meeting not show");
            return;
        }

        // The card key is "1" for the second card or "5" otherwise, followed by the content id, so
        // content id "42" on the second card gives "142"; visibility priority comes from the
        // event.
        updateCardState(true, eventData.getPriority(), 1.0F, 23000,
                (isSecondCard ? "1" : "5") +  eventData.getContentId());
    }

    /**
     * isAuthComplete is only consulted when the account is signed in.
     */
    CardModel.SignInState getSignInState() {

        if (LinkedInAccountManager.getInstance().isSignedIn()) {
            if (LinkedInAccountManager.getInstance().isAuthComplete()) {
                return CardModel.SignInState.AUTH_COMPLETE;
            } else {
                return CardModel.SignInState.SIGNED_IN;
            }
        } else {
            return CardModel.SignInState.NOT_SIGNED_IN;
        }
    }

    @Override
    public void release6() {
        AppLog2.log(TAG, "release()");
        super.release6();
        // Undoes the addListener in initialize7 so this model stops receiving onDataUpdated calls.
        LinkedInAccountManager.getInstance().removeListener(this);
    }

    boolean isPostMeetingAvailable() {
        return LinkedInAccountManager.getInstance().hasPostMeeting(isSecondCard());
    }

    @Override
    public String getAccountName() {
        return LinkedInAccountManager.getInstance().getAccountName();
    }

    // LinkedInAccountManager.CardStateListener

    @Override
    public void onDataUpdated(FetchResult result, MeetingEventData data) {

        AppLog2.log(TAG, "Updated", result.toString());

        if (result == FetchResult.SUCCESS) {
            // A new object is stored only when nothing is stored yet or the fetched data differs;
            // data must be non-null on this path.
            if (eventData == null || !eventData.isSameAs(data)) {
                // update copy data;
                eventData = new MeetingEventData(data.getEventId(), data.getEventEndTime(), data.getTitle(),
                        data.getAttendees(), data.isAllDay(), data.getPriority(), data.getContentId());

                AppLog2.log(TAG, "copy result data", data.getEventEndTime());

                // A result with zero records counts as no event: state is cleared, any pending
                // refresh fires, and the method returns without notifyChanged.
                if (eventData.getRecordCount() == 0) {
                    eventData = null;
                    eventEndTime = -1;
                    allDay = false;

                    AppLog2.log(TAG, "no record");
                    if (refreshPending) {
                        refreshPending = false;
                        AppLog2.log(TAG, "call selfrefresh");
                        selfRefresh();
                    }
                    return;
                }

                eventEndTime = eventData.getEventEndTime();
                allDay = eventData.isAllDay();

                AppLog2.log(TAG, "all day", allDay, "event end time", eventEndTime
                        , "current time", System.currentTimeMillis());

            } else {
                // diff check data
                if (eventData != null && eventData.isSameAs(data)) {
                    // Unchanged data returns early without notifyChanged, after firing any pending
                    // refresh.
                    AppLog2.log(TAG, "same data");
                    if (refreshPending) {
                        AppLog2.log(TAG, "call selfrefresh");
                        refreshPending = false;
                        selfRefresh();
                    }
                    return;
                }
            }
        } else if (result == FetchResult.ACCOUNT_NOT_CONNECTED) {
            AppLog2.log(TAG, "account not connected");
            // The event is stored even without a connected account, with its description emptied,
            // and refreshPending makes the code below call selfRefresh.
            eventData = new MeetingEventData(data.getEventId(), data.getEventEndTime(), data.getTitle(),
                    data.getAttendees(), data.isAllDay(), data.getPriority(), data.getContentId());

            eventEndTime = eventData.getEventEndTime();
            allDay = eventData.isAllDay();

            AppLog2.log(TAG, "all day", allDay, "event end time", eventEndTime
                    , "current time", System.currentTimeMillis());

            refreshPending = true;
            eventData.setDescription("");
        } else {
            // Every other result clears the stored event; only for TOKEN_FAIL does a posted task
            // retry a non-forced load, and only if refreshToken returns true.
            if (result == FetchResult.TOKEN_FAIL) {
                // Reload once the token could be renewed
                ThreadUtils.post(() -> {
                    if (LinkedInAccountManager.getInstance().refreshToken()) {
                        eventData = null;
                        loadData(false);
                    }
                });
            }

            eventEndTime = -1;
            allDay = false;
            eventData = null;
        }

        // Reached for new SUCCESS data with records, ACCOUNT_NOT_CONNECTED and failures; the flag
        // is reset first so the refresh happens once.
        if (refreshPending) {
            refreshPending = false;
            AppLog2.log(TAG, "call selfrefresh");
            selfRefresh();
        }
        notifyChanged();
    }

    public MeetingEventData getEventData() {
        return eventData;
    }

    @Override
    protected void setSignedIn(boolean signedIn) {
        // Clear the shown event
        ThreadUtils.post(() -> {
            // Whatever the value of signedIn, the stored event and pending refresh are cleared in
            // a posted task, then listeners are notified.
            eventEndTime = -1;
            allDay = false;
            eventData = null;
            refreshPending = false;
            notifyChanged();
        });
    }
}
