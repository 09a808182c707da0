/*
 * Exposes a campaign identifier and an opt-in flag for analytics configuration.
 */
package com.samsung.android.app.spage.news.common.analytics.ureca;

public interface UrecaConfig {
    String getCampaignId();

    boolean isOptedIn();
}
