/*
 * Holds a terms response: last-updated time, next request period, a terms language, three Terms
 * objects (korPrivacyPolicy, glbPrivacyPolicy, eaTerm) and a GDPR MCC with a GDPR flag. Setters
 * only store references and getters return them.
 */
package com.samsung.android.bixby.integratedprovision.responsedata;

public class TNCResultData {
    /**
     * Boxed Long reads null until set, while nextRequestPeriod defaults to 0.
     */
    private Long lastUpdatedTime;
    private int nextRequestPeriod;

    private String tncLanguage;
    /**
     * Each Terms field stays null if never set, so callers reading its fields should check first.
     */
    private Terms korPrivacyPolicy;
    private Terms glbPrivacyPolicy;
    private Terms eaTerm;

    private String gdprMcc;
    /**
     * Primitive, so isGdpr returns false until setGdpr is called, while gdprMcc stays null.
     */
    private boolean gdpr;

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

    public String getTncLanguage() {
        return tncLanguage;
    }
    public void setTncLanguage(String language) {
        tncLanguage = language;
    }

    public Terms getKorPrivacyPolicy() {
        return korPrivacyPolicy;
    }
    public void setKorPrivacyPolicy(Terms privacyPolicy) {
        korPrivacyPolicy = privacyPolicy;
    }

    public Terms getGlbPrivacyPolicy() {
        return glbPrivacyPolicy;
    }
    public void setGlbPrivacyPolicy(Terms policy) {
        glbPrivacyPolicy = policy;
    }

    public Terms getEaTerm() {return eaTerm;}
    public void setEaTerm(Terms eaTerm) {this.eaTerm = eaTerm;}

    public String getGdprMcc() {
        return gdprMcc;
    }
    public void setGdprMcc(String mcc) {
        gdprMcc = mcc;
    }

    public boolean isGdpr() {
        return gdpr;
    }
    public void setGdpr(boolean bGdpr) {
        gdpr = bGdpr;
    }
}
