/*
 * A test variant of the HTML interstitial that builds its ad from intent extras. Every placement
 * passes the check, and loadAd stores a locally built ad under the placement id before the view
 * model loads it.
 */
package com.samsung.android.mas.internal.ui;

import android.annotation.SuppressLint;

import com.samsung.android.mas.internal.adformats.InterstitialHtmlAdImpl;
import com.samsung.android.mas.internal.model.AdContext;
import com.samsung.android.mas.internal.utils.KeyValueStore;

public class InterstitialHtmlTestAdActivity extends InterstitialHtmlAdActivity {

    @Override
    public boolean isValidPlacement(String placementId) {
        return true;
    }

    private String getMraidScript() {
        return "<script src= \"mraid.js\"></script>";
    }

    private String prependMraidScript(String html) {
        return getMraidScript() + html;
    }

    @Override
    @SuppressLint("VisibleForTests")
    public void loadAd(String placementId) {
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        boolean isRewarded = getIntent().getBooleanExtra("TEST_IS_REWARDED", false);
        String adTest = getIntent().getStringExtra("TEST_DATA");
        InterstitialHtmlAdImpl ad = new InterstitialHtmlAdImpl(this);
        ad.setRewardType(isRewarded);
        // The mraid.js tag is prepended, e.g. "<p>x</p>" becomes the tag followed by "<p>x</p>"; a
        // missing TEST_DATA extra leaves the text "null" after the tag.
        ad.setHtmlString(prependMraidScript(adTest));
        ad.setAdModel(new AdContext());
        KeyValueStore.getInstance().put(placementId, ad);
        viewModel.loadAd(placementId);
    }
}
