/*
 * Routes background jobs to the card, feedback, API-call, data-sending and push-event handlers,
 * choosing by job action type and reading each job's parameters from its extras Bundle. Card jobs
 * go through handleCardAction, which reads the stored card state first and drops events for
 * canceled cards. For any other state it loads the card's event handler, runs one named step, and
 * turns each kind of CardDataException into a failure report. The four data-sending tasks each
 * take an is_retry flag that is false when the extras lack it.
 */
package com.samsung.android.sdk.ppmt;

import android.os.Bundle;

import com.samsung.android.sdk.ppmt.common.Logger;
import com.samsung.android.sdk.ppmt.card.ApiCallHandler;
import com.samsung.android.sdk.ppmt.card.CardEventHandler;
import com.samsung.android.sdk.ppmt.content.CardState;
import com.samsung.android.sdk.ppmt.card.PushEventHandler;
import com.samsung.android.sdk.ppmt.exception.CardDataException;
import com.samsung.android.sdk.ppmt.data.DataSender;
import com.samsung.android.sdk.ppmt.feedback.FeedbackEvent;
import com.samsung.android.sdk.ppmt.feedback.FeedbackHandler;
import com.samsung.android.sdk.ppmt.job.BaseJobService;
import com.samsung.android.sdk.ppmt.job.JobActions.CardJobAction;
import com.samsung.android.sdk.ppmt.job.JobActions.JobActionType;
import com.samsung.android.sdk.ppmt.job.JobActions.JobTask;
import com.samsung.android.sdk.ppmt.storage.DatabaseHandler;

public class PpmtJobService extends BaseJobService {
    private static final String LOG_TAG = PpmtJobService.class.getSimpleName();

    public PpmtJobService() {
        super(PpmtJobService.class.getSimpleName());
    }

    @Override
    public void onHandleJob(JobActionType jobAction, Bundle extras) {
        // CARD_BASIC carries the concrete card step as a string in "extra_action", for example
        // "display", while CARD_DISMISS is its own action type and is mapped to the fixed step
        // "dismiss".
        if (CardJobAction.CARD_BASIC.equals(jobAction)) {
            String action = extras.getString("extra_action");
            Logger.debug(LOG_TAG, "[" +  action + "] start");
            handleCardAction(extras, action);

        } else {
            Logger.debug(LOG_TAG, "[" + jobAction.toString() + "] start");

            if (CardJobAction.CARD_DISMISS.equals(jobAction)) {
                handleCardAction(extras, "dismiss");

            } else if (CardJobAction.FEEDBACK.equals(jobAction)) {
                FeedbackHandler.sendFeedback(this,
                        extras.getString("mid"),
                        extras.getString("targetid"));

            } else if (CardJobAction.CUSTOM_FEEDBACK.equals(jobAction)) {
                String messageId = extras.getString("mid");
                String targetId = extras.getString("targetid");
                String feedbackEvent = extras.getString("feedback_event");

                FeedbackHandler.sendEventFeedback(this, messageId, targetId,
                        FeedbackEvent.CUSTOM_FEEDBACK, feedbackEvent);

            } else if (CardJobAction.API_CALL.equals(jobAction)) {
                ApiCallHandler.callApi(this, extras.getString("mid"));

            } else if (JobTask.SEND_TRACKING_DATA.equals(jobAction)) {
                // Each sender gets the job's is_retry flag, false when the extras lack it.
                DataSender.sendTrackingData(this, extras.getBoolean("is_retry", false));

            } else if (JobTask.SEND_UPDATED_DATA.equals(jobAction)) {
                DataSender.sendUpdatedData(this, extras.getBoolean("is_retry", false));

            } else if (JobTask.SEND_DEREG_REQUEST.equals(jobAction)) {
                DataSender.sendDeregData(this, extras.getBoolean("is_retry", false));

            } else if (JobTask.SEND_FORCE_REG_DATA.equals(jobAction)) {
                DataSender.sendForceRegData(this, extras.getBoolean("is_retry", false));

            } else if (JobTask.HANDLE_INCOMPLETE_PUSH_EVENTS.equals(jobAction)) {
                // The incomplete-events task passes boot_comp from the extras (false when absent)
                // with false as the last argument; the app-update task below passes false and
                // true. Both then call handlePendingFeedback after the push events are handled.
                PushEventHandler.handleIncompleteEvents(this, extras.getBoolean("boot_comp", false), false);
                FeedbackHandler.handlePendingFeedback(this);

            } else if (JobTask.HANDLE_APP_UPDATE_EVENT.equals(jobAction)) {
                PushEventHandler.handleIncompleteEvents(this, false, true);
                FeedbackHandler.handlePendingFeedback(this);

            } else if (JobTask.HANDLE_PUSH_DATA.equals(jobAction)) {
                // Hands the raw "appdata" payload and its "push_type" string straight to
                // PushEventHandler.
                PushEventHandler.handlePushData(this,
                        extras.getString("appdata"),
                        extras.getString("push_type"));
            }
        }
    }

    /**
     * Runs one card step for the message in "mid". It checks the stored card state first, then
     * loads the handler and dispatches on the action string.
     */
    private void handleCardAction(Bundle extras, String action) {
        String messageId = extras.getString("mid");
        String targetId = extras.getString("targetid");

        // If the database cannot be opened, the event is dropped with only a log line and no
        // failure report is sent, unlike the exception paths below.
        DatabaseHandler dbHandler = DatabaseHandler.open(this);
        if (dbHandler == null) {
            Logger.error(LOG_TAG, "[" + messageId + "] fail to handle event. dbHandler null");
            return;
        }

        CardState cardState = dbHandler.getCardState(messageId);
        // The connection is closed as soon as the state is read, before CardEventHandler.load
        // runs.
        dbHandler.close();

        // Only CANCELED stops the event. Every other state goes on to load the card's handler.
        if(CardState.CANCELED.equals(cardState)) {
            Logger.debug(LOG_TAG, "[" + messageId + "] the card is canceled. ignore this event");
        } else {
            // Each failure maps to its own feedback event. DbException gives CLIENT_INTERNAL_ERROR
            // with "dberror", InternalException gives CLIENT_INTERNAL_ERROR with no info,
            // UnsupportedCardTypeException gives UNSUPPORTED_CARD_TYPE, and
            // InvalidCardDataException gives WRONG_META_DATA.
            try {
                CardEventHandler eventHandler = CardEventHandler.load(this, messageId);

                // An action string matching none of the four names ends the method silently once
                // the handler has loaded, and no step runs.
                if ("req_cancel_status".equals(action)) {
                    eventHandler.requestCancelStatus(this);

                } else if ("download_resource".equals(action)) {
                    eventHandler.downloadResource(this);

                } else if ("display".equals(action)) {
                    // is_first_display defaults to true when the extras lack it.
                    eventHandler.display(this, extras.getBoolean("is_first_display", true));

                } else if ("dismiss".equals(action)) {
                    eventHandler.dismiss(this);
                }

            } catch (CardDataException.DbException e) {
                Logger.error(LOG_TAG, "[" + messageId + "] fail to handle push message. db error");
                CardEventHandler.reportFailure(this, messageId, targetId, FeedbackEvent.CLIENT_INTERNAL_ERROR, "dberror");

            } catch (CardDataException.InternalException e) {
                Logger.error(LOG_TAG, "[" + messageId + "] fail to handle push message. internal error");
                CardEventHandler.reportFailure(this, messageId, targetId, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);

            } catch (CardDataException.UnsupportedCardTypeException e) {
                Logger.error(LOG_TAG, "[" + messageId + "] fail to handle push message. not supported type");
                CardEventHandler.reportFailure(this, messageId, targetId, FeedbackEvent.UNSUPPORTED_CARD_TYPE, null);

            } catch (CardDataException.InvalidCardDataException e) {
                Logger.error(LOG_TAG, "[" + messageId + "] fail to handle push message. invalid card data");
                CardEventHandler.reportFailure(this, messageId, targetId, FeedbackEvent.WRONG_META_DATA, null);
            }
        }
    }

}
