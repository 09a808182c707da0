/*
 * Holds the shortcut list that a shared repository pushes in, and scores the card by whether that
 * list has any entries. initialize registers this model as a listener and starts the repository.
 * onDetach undoes both. The repository hands lists to setShortcuts, which stores them and signals
 * a data change. The state source reads the same field to answer hasShortcuts. refreshAndEvaluate
 * asks the repository to refresh, then runs the manifest rule or the fixed-score fallback.
 */
package com.samsung.android.app.spage.card.shortcut.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.card.shortcut.data.ShortcutItem;
import com.samsung.android.app.spage.card.shortcut.data.ShortcutRepository;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.impl.state.CardDataProvider;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;

import java.util.List;

public class ShortcutCardModel extends CardModel implements ShortcutRepository.ShortcutListener {
    private ShortcutRepository shortcutRepository;
    /**
     * Null until the repository first calls setShortcuts; hasShortcuts treats null the same as an
     * empty list.
     */
    private List<ShortcutItem> shortcuts;
    public ShortcutCardModel (int cardId) {
        super(cardId, R.string.card_name_shortcut, 1, true, false);
        setUp();
    }

    @Override
    public void initialize() {
        AppLog.log("ShortcutCardModel", "initialize()");
        super.initialize();
        // Only assigned here, yet onDetach, refreshAndEvaluate and refreshScores all dereference
        // it, so initialize must run before any of them.
        shortcutRepository = ShortcutRepository.getInstance();
        shortcutRepository.addListener(this);
        shortcutRepository.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        shortcutRepository.removeListener(this);
        shortcutRepository.stop();
    }

    @Override
    protected CardDataProvider createStateSource() {
        return new CardDataProvider() {

            @Override
            public CardManifest.Card getCard() {
                return getManifestCard();
            }

            @Override
            public boolean hasShortcuts() {
                // Both a null and an empty list count as no shortcuts, which is the first argument
                // the fixed-score path passes to updateScore.
                return shortcuts != null && !shortcuts.isEmpty();
            }
        };
    }

    @Override
    protected void refreshAndEvaluate(boolean b) {
        AppLog.log("ShortcutCardModel", "refreshAndEvaluateScores()");
        shortcutRepository.refresh();
        // Evaluation reads the shortcuts field as it stands when this line runs.
        evaluateRuleOrScore();
    }

    /**
     * Refresh without evaluation; the presenter calls this when the system language changes.
     */
    public void refreshScores() {
        shortcutRepository.refresh();
    }

    // Cards with a manifest rule are evaluated by that rule; otherwise a fixed score is applied.
    private void evaluateRuleOrScore() {
        CardDataProvider stateSource = getStateSource();
        if (stateSource.getCard().isRuleExist()) {
            evaluateRules();
        } else {
            // The constants are passed through unchanged; only the first argument varies, true
            // when at least one shortcut is held.
            updateScore(stateSource.hasShortcuts(), 0.00780f, 1.0f, 49000, "101_Always");
        }
    }

    public List<ShortcutItem> getShortcuts() {
        return shortcuts;
    }

    @Override
    public void setShortcuts(List<ShortcutItem> shortcuts) {
        // The reference is kept as given, not copied; the presenter takes its own copy before
        // reading it.
        this.shortcuts = shortcuts;
        notifyDataChanged();
    }

    @Override
    protected int[] getRequiredIds() {
        return new int[0];
    }

    @Override
    protected boolean isAvailable() {
        return true;
    }
}
