/*
 * Runs module jobs on the IntentService worker thread, one intent at a time. Each intent's extras
 * are decoded into a JobActions request. Its type picks a handler, and its extras bundle carries
 * the arguments, such as "mid", "targetid" and "is_retry". Card jobs go through handleCardAction,
 * which checks in the database that the card is not canceled, then loads the card, runs the
 * requested step and turns card data exceptions into failure feedback. Send jobs go to DataSender,
 * which schedules its retries back as jobs of the same types.
 */
package com.samsung.android.sdk.ppmt;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.sdk.ppmt.card.ApiCallHandler;
import com.samsung.android.sdk.ppmt.card.CardEventHandler;
import com.samsung.android.sdk.ppmt.content.CardState;
import com.samsung.android.sdk.ppmt.card.PushEventHandler;
import com.samsung.android.sdk.ppmt.data.DataSender;
import com.samsung.android.sdk.ppmt.exception.CardDataException;
import com.samsung.android.sdk.ppmt.feedback.FeedbackEvent;
import com.samsung.android.sdk.ppmt.feedback.FeedbackHandler;
import com.samsung.android.sdk.ppmt.job.JobActions;
import com.samsung.android.sdk.ppmt.storage.DatabaseHandler;
import com.samsung.android.sdk.ppmt.common.Logger;

/**
 * Service class for Ppmt module to handle push, card events in background thread
 */
public class PpmtService extends IntentService {
    private static final String logTag = PpmtService.class.getSimpleName();

    public PpmtService() {
        // The name passed to the superclass labels the worker thread.
        super("PpmtService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final JobActions taskAction = JobActions.fromBundle(intent.getExtras());
            JobActions.JobActionType task = taskAction.getType();
            final Bundle b = taskAction.getExtras();

            // CARD_BASIC is tested before the null check; its equals is called on the constant, so
            // a null type is tolerated. The concrete step comes from the "extra_action" string,
            // such as "display" or "download_resource".
            if (JobActions.CardJobAction.CARD_BASIC.equals(task)) {
                final String cardAction = b.getString("extra_action");
                Logger.debug(logTag, "[" + cardAction + "] start");
                handleCardAction(b, cardAction);

            } else if (task != null) {
                Logger.debug(logTag, "[" + task.toString() + "] start");
                // A dismiss job reuses the card path with a fixed "dismiss" step.
                if (JobActions.CardJobAction.CARD_DISMISS.equals(task)) {
                    handleCardAction(b, "dismiss");

                } else if (JobActions.CardJobAction.FEEDBACK.equals(task)) {
                    FeedbackHandler.sendFeedback(this, b.getString("mid") , b.getString("targetid"));

                } else if (JobActions.CardJobAction.CUSTOM_FEEDBACK.equals(task)) {
                    String mid = b.getString("mid");
                    String targetId = b.getString("targetid");
                    String customEvent = b.getString("feedback_event");
                    FeedbackHandler.sendEventFeedback(this, mid, targetId, FeedbackEvent.CUSTOM_FEEDBACK, customEvent);

                } else if (JobActions.CardJobAction.API_CALL.equals(task)) {
                    ApiCallHandler.callApi(this, b.getString("mid"));

                } else if (JobActions.JobTask.SEND_TRACKING_DATA.equals(task)) {
                    // "is_retry" defaults to false. A job queued without it counts as a first
                    // attempt, and the sender's retry count restarts at 0 if that attempt fails.
                    DataSender.sendTrackingData(this, b.getBoolean("is_retry", false));

                } else if (JobActions.JobTask.SEND_UPDATED_DATA.equals(task)) {
                    DataSender.sendUpdatedData(this, b.getBoolean("is_retry", false));

                } else if (JobActions.JobTask.SEND_DEREG_REQUEST.equals(task)) {
                    DataSender.sendDeregData(this, b.getBoolean("is_retry", false));

                } else if (JobActions.JobTask.SEND_FORCE_REG_DATA.equals(task)) {
                    DataSender.sendForceRegData(this, b.getBoolean("is_retry", false));

                } else if (JobActions.JobTask.HANDLE_INCOMPLETE_PUSH_EVENTS.equals(task)) {
                    // Incomplete push events are handled before pending feedback is flushed.
                    // "boot_comp" is true only when the boot receiver queued the job.
                    final boolean isBootComp = b.getBoolean("boot_comp", false);
                    PushEventHandler.handleIncompleteEvents(this, isBootComp, false);
                    FeedbackHandler.handlePendingFeedback(this);

                } else if (JobActions.JobTask.HANDLE_APP_UPDATE_EVENT.equals(task)) {
                    PushEventHandler.handleAppUpdate(this);

                } else if (JobActions.JobTask.HANDLE_PUSH_DATA.equals(task)) {
                    final String xmsMsg = b.getString("appdata");
                    final String pushType = b.getString("push_type");
                    PushEventHandler.handlePushData(this, xmsMsg, pushType);
                }
            }
        }
    }

    /**
     * Runs one card step for the card named by "mid". The card state is read and the database
     * closed before the card is loaded, so the handle is not held during the step. A canceled card
     * gets no step at all. An unrecognized step string loads the card but calls nothing on it.
     */
    private void handleCardAction(Bundle b, String cardAction) {
        final String mid = b.getString("mid");
        final String targetId = b.getString("targetid");

        DatabaseHandler dbHandler = DatabaseHandler.open(PpmtService.this);
        // Without a database the event is dropped with only a log and no failure feedback, because
        // the card state cannot be checked.
        if (dbHandler == null) {
            Logger.error(logTag, "[" + mid + "] fail to handle event. dbHandler null");
            return;
        }
        CardState state = dbHandler.getCardState(mid);
        dbHandler.close();

        if (CardState.CANCELED.equals(state)) {
            Logger.debug(logTag, "[" + mid + "] the card is canceled. ignore this event");
        } else {
            try {
                CardEventHandler cardHandler = CardEventHandler.load(PpmtService.this, mid);
                if ("req_cancel_status".equals(cardAction)) {
                    cardHandler.requestCancelStatus(PpmtService.this);
                } else if ("download_resource".equals(cardAction)) {
                    cardHandler.downloadResource(PpmtService.this);
                } else if ("display".equals(cardAction)) {
                    // A missing "is_first_display" counts as a first display.
                    final boolean isFirstDisplay = b.getBoolean("is_first_display", true);
                    cardHandler.display(this, isFirstDisplay);
                } else if ("dismiss".equals(cardAction)) {
                    cardHandler.dismiss(this);
                }
            } catch (CardDataException.DbException e) {
                Logger.error(logTag, "[" + mid + "] fail to handle push message. db error");
                CardEventHandler.reportFailure(this, mid, targetId, FeedbackEvent.CLIENT_INTERNAL_ERROR, "dberror");
            } catch (CardDataException.InternalException e) {
                Logger.error(logTag, "[" + mid + "] fail to handle push message. internal error");
                CardEventHandler.reportFailure(this, mid, targetId, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            } catch (CardDataException.UnsupportedCardTypeException e) {
                Logger.error(logTag, "[" + mid + "] fail to handle push message. not supported type");
                CardEventHandler.reportFailure(this, mid, targetId, FeedbackEvent.UNSUPPORTED_CARD_TYPE, null);
            } catch (CardDataException.InvalidCardDataException e) {
                Logger.error(logTag, "[" + mid + "] fail to handle push message. invalid card data");
                CardEventHandler.reportFailure(this, mid, targetId, FeedbackEvent.WRONG_META_DATA, null);
            }
        }
    }
}
