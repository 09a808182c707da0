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
 * Go by parameter types, not method names. The setter names do not match the types they receive:
 * for example, setCategoryListener takes a TriviaResultsSentFailedEvent and setScoreListener takes
 * a TriviaTypeEvent.
 */
public interface GameDataListener {
    /**
     * Both loading callbacks may throw JSONException, so their caller must handle a payload that
     * fails to parse.
     */
    void onJsonGameDataLoaded(JsonPayload jsonPayload) throws JSONException;

    void onPayloadParsed(DataRequest dataRequest) throws JSONException;

    void setCategoryListener(TriviaResultsSentFailedEvent triviaResultsSentFailedEvent);

    void setGameListener(TriviaResultsSentEvent triviaResultsSentEvent);

    void setGemCountListener(RecapData recapData);

    void setGemListener(TriviaPointsFetchedEvent triviaPointsFetchedEvent);

    void setLoadListener(AccountHolderM accountHolderM);

    void setQuizListener(AccountHolderQ accountHolderQ);

    void setResultListener(AccountHolderO accountHolderO);

    void setRoundListener(AccountHolderU accountHolderU);

    void setScoreListener(TriviaTypeEvent triviaType);

    void setSettingsListener(TriviaPointsFetchFailedEvent triviaPointsFetchFailedEvent);

    void setStreakListener(SubmitResults submitResults);

    void setTidbitListener(TriviaRecapFetchFailedEvent triviaRecapFetchFailedEvent);

    void setTierListener(AccountHolderT accountHolderT);

    void setTimerListener(AccountHolderS accountHolderS);

    void setUserListener(AccountDataHolder accountDataHolder);
}
