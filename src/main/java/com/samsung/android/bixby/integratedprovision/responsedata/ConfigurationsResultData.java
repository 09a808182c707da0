/*
 * Holds a configuration response: a last-updated time and next request period, plus the endpoint
 * set, Bixby and dictation language data and TTS persona records as nested objects. Setters only
 * store references and getters return them; nothing is copied or checked.
 */
package com.samsung.android.bixby.integratedprovision.responsedata;

public class ConfigurationsResultData {
    /**
     * Boxed Long, so it reads null until set, unlike nextRequestPeriod which defaults to 0.
     */
    private Long lastUpdatedTime;
    private int nextRequestPeriod;

    /**
     * Exposed through getEndPoint and setEndPoint despite the plural field name.
     */
    private EndPoint endPoints;
    private BixbyLanguages bixbyLanguages;
    private DictationLanguages dictationLanguages;
    private TtsPersonae ttsPersonae;

    public Long getLastUpdatedTime() {
        return lastUpdatedTime;
    }
    public void setLastUpdatedTime(Long updatedTime) {
        lastUpdatedTime = updatedTime;
    }

    public int getNextRequestPeriod() {
        return nextRequestPeriod;
    }
    public void setNextRequestPeriod(int requestPeriod) {
        nextRequestPeriod = requestPeriod;
    }

    public EndPoint getEndPoint() {
        return endPoints;
    }
    public void setEndPoint(EndPoint points) {
        endPoints = points;
    }

    public BixbyLanguages getBixbyLanguages() {
        return bixbyLanguages;
    }
    public void setBixbyLanguages(BixbyLanguages languages) {
        bixbyLanguages = languages;
    }

    public DictationLanguages getDictationLanguages() {
        return dictationLanguages;
    }
    public void setDictationLanguages(DictationLanguages languages) {
        dictationLanguages = languages;
    }

    public TtsPersonae getTtsPersonae() {
        return ttsPersonae;
    }
    public void setTtsPersonae(TtsPersonae personae) {
        ttsPersonae = personae;
    }
}
