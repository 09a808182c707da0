/*
 * Holds click tracker URLs, impression tracker URLs and a privacy URL behind getters. Nothing in
 * the class assigns these fields, so each stays null unless it is set reflectively.
 */
package com.samsung.android.mas.internal.adrequest.response;

import java.util.List;

public class Trackers {

    private List<String> clickTrackers;
    private List<String> impTrackers;
    private String privacyUrl;

    public Trackers() {
    }

    public List<String> getClickTrackers() {
        return clickTrackers;
    }

    public List<String> getImpTrackers() {
        return impTrackers;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

}
