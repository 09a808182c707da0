/*
 * Base for video cards on top of CardModel: it fixes the last two superclass constructor flags and
 * supplies a data provider that forwards the card definition and video availability to this model.
 * When visibility changes, it either loads data or opens the default action. Subclasses decide
 * video availability through hasVideo.
 */
package com.samsung.android.app.spage.card.video.model;

import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.action.CardActionHelper;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.impl.provider.CardDataProvider;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;

public abstract class VideoScoreModel extends CardModel {
    VideoScoreModel(int cardId, int cardNameResId, int minSupportingSdkLevel) {
        super(cardId, cardNameResId, minSupportingSdkLevel, true, false);
    }

    @Override
    protected CardDataProvider createDataProvider() {
        // The provider reads live values on each call, so its answers follow later changes in the
        // subclass state.
        return new CardDataProvider() {
            @Override
            public CardManifest.Card getCard() {
                return VideoScoreModel.this.getCardDefinition();
            }

            @Override
            public boolean isVideoAvailable() {
                return VideoScoreModel.this.hasVideo();
            }
        };
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        if (getManifest().getCard().isRuleExist()) {
            // Runs on both visible and hidden changes; the flag is ignored and only the manifest
            // rule decides.
            loadData();
        } else {
            CardActionHelper.openDefault();
        }
    }

    protected abstract boolean hasVideo();

    public boolean isVideoAppInstalled() {
        return PackageUtils.isInstalled("com.samsung.android.videolist");
    }
}
