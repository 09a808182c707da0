/*
 * Declares the callbacks that receive the outcome of trivia data requests. There is one method for
 * each success or failure of fetching a session, schedule, recap, points, results or user info, or
 * of sending results, plus a general remote-error callback. Each method takes the event or data
 * object for that outcome.
 */
package com.samsung.thesix.gamedata;

import com.samsung.thesix.AccountDataHolder;
import com.samsung.thesix.AccountHolderM;
import com.samsung.thesix.AccountHolderO;
import com.samsung.thesix.AccountHolderQ;
import com.samsung.thesix.AccountHolderS;
import com.samsung.thesix.AccountHolderT;
import com.samsung.thesix.AccountHolderU;
import com.samsung.thesix.DataRequest;
import com.samsung.thesix.JsonPayload;
import com.samsung.thesix.RecapData;
import com.samsung.thesix.SubmitResults;
import com.samsung.thesix.TriviaPointsFetchFailedEvent;
import com.samsung.thesix.TriviaPointsFetchedEvent;
import com.samsung.thesix.TriviaRecapFetchFailedEvent;
import com.samsung.thesix.TriviaResultsSentEvent;
import com.samsung.thesix.TriviaResultsSentFailedEvent;
import com.samsung.thesix.TriviaTypeEvent;

import org.json.JSONException;

/**
 * There are seventeen abstract methods and no defaults, so an implementer must define every one,
 * even for outcomes it ignores.
 */
public interface GameDataListener {
    /**
     * Only this method and onTriviaScheduleFetched declare JSONException, so an implementation may
     * parse its payload and let a parse failure propagate to the caller that delivers the
     * callback.
     */
    void onTriviaSessionFetched(JsonPayload jsonPayload) throws JSONException;

    void onTriviaScheduleFetched(DataRequest dataRequest) throws JSONException;

    void onTriviaResultsSentFailed(TriviaResultsSentFailedEvent triviaResultsSentFailedEvent);

    void onTriviaResultsSent(TriviaResultsSentEvent triviaResultsSentEvent);

    void onTriviaRecapFetched(RecapData recapData);

    void onTriviaPointsFetched(TriviaPointsFetchedEvent triviaPointsFetchedEvent);

    void onTriviaResultsFetchFailed(AccountHolderM accountHolderM);

    void onTriviaSessionFetchFailed(AccountHolderQ accountHolderQ);

    void onTriviaScheduleFetchFailed(AccountHolderO accountHolderO);

    void onTriviaUserInfoFetchFailed(AccountHolderU accountHolderU);

    void onRemoteRequestError(TriviaTypeEvent triviaType);

    void onTriviaPointsFetchFailed(TriviaPointsFetchFailedEvent triviaPointsFetchFailedEvent);

    void onTriviaResultsFetched(SubmitResults submitResults);

    void onTriviaRecapFetchFailed(TriviaRecapFetchFailedEvent triviaRecapFetchFailedEvent);

    /**
     * This is separate from onTriviaUserInfoFetchFailed, so a user who does not exist and a failed
     * fetch can be handled differently.
     */
    void onTriviaUserInfoDoesNotExist(AccountHolderT accountHolderT);

    void onTriviaSessionNotAvailable(AccountHolderS accountHolderS);

    void onTriviaUserInfoFetched(AccountDataHolder accountDataHolder);
}
