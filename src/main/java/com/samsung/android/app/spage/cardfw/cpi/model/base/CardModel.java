package com.samsung.android.app.spage.cardfw.cpi.model.base;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifestStore;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The base of a card's model in the card stream: the card's id and name, its score (how strongly
 * the card asks to be shown now, from the conditions that its subclass evaluates) and the
 * listeners (the card's presenter) told when its content changes.
 */
public abstract class CardModel {

    /** Told when the card's content or score changes, so its view is bound again. */
    public interface CardListener {
        void onCardUpdated(CardModel card);
    }

    private final int cardId;
    private final int nameResId;
    private final int minimumDataCount;
    private final boolean waitingJobEnabled;
    private final boolean hotword;
    private final List<CardListener> listeners = new CopyOnWriteArrayList<>();

    private boolean defaultRule = true;
    private boolean initialized;
    private float score;
    private int priority;
    private String reason;

    /**
     * @param cardId            the card's id
     * @param nameResId         the card's name
     * @param minimumDataCount  the fewest data items that the card shows
     * @param waitingJobEnabled whether the card may wait for its data in a background job
     * @param hotword           whether the card answers a voice hotword
     */
    protected CardModel(int cardId, int nameResId, int minimumDataCount, boolean waitingJobEnabled,
                        boolean hotword) {
        this.cardId = cardId;
        this.nameResId = nameResId;
        this.minimumDataCount = minimumDataCount;
        this.waitingJobEnabled = waitingJobEnabled;
        this.hotword = hotword;
    }

    public final int getCardId() {
        return cardId;
    }

    /**
     * Reads the card's rule: a card that the card manifest last received lists is scored by the
     * manifest's rule, any other by the app's default rule.
     */
    protected final void configureCard() {
        defaultRule = CardManifestStore.getCard(cardId) == null;
        AppLog2.debug("CardModel", "configureCard", cardId, defaultRule);
    }

    /** Whether the card is scored by the app's default rule (see configureCard). */
    protected final boolean isDefaultRule() {
        return defaultRule;
    }

    /** Called once before the card is shown; a subclass sets up its data after this. */
    public void initialize() {
        initialized = true;
        clearScore();
    }

    /** Called when the card leaves the stream for good: its listeners are dropped. */
    public void release() {
        initialized = false;
        listeners.clear();
    }

    /** The device features (feature ids) that the card needs. */
    protected abstract int[] getRequiredFeatures();

    /** Whether the user has to set the card up (sign in, agree) before it can show content. */
    protected abstract boolean requiresSetup();

    /** Scores the card by its conditions, through applyCondition. */
    protected abstract void evaluateConditions(boolean forced);

    /** The card's colour. */
    public int getPrimaryColorResId() {
        return R.color.app_primary_color;
    }

    /**
     * Scores the card anew: a card that still needs setting up, or that is not initialized, has no
     * score; else its conditions are evaluated. Its listeners are told the result.
     */
    public final void evaluate(boolean forced) {
        clearScore();
        if (initialized && !requiresSetup()) {
            evaluateConditions(forced);
        }
        notifyCardUpdated();
    }

    /**
     * One of the card's conditions: where it is met, it scores the card score times weight, with
     * the given priority and reason, unless an earlier met condition scored it higher.
     */
    protected final void applyCondition(boolean met, float score, float weight, int priority,
                                        String reason) {
        if (!met) {
            return;
        }
        float value = score * weight;
        if (this.reason == null || value > this.score) {
            this.score = value;
            this.priority = priority;
            this.reason = reason;
            AppLog2.debug("CardModel", "condition met", cardId, value, priority, reason);
        }
    }

    /** The card's score: 0 while no condition is met. */
    public final float getScore() {
        return score;
    }

    /** The reason of the condition that scored the card, or null. */
    public final String getReason() {
        return reason;
    }

    /** Drops the card's score (its content was consumed) and tells its listeners. */
    public void resetCard() {
        clearScore();
        notifyCardUpdated();
    }

    private void clearScore() {
        score = 0f;
        priority = 0;
        reason = null;
    }

    public final void addCardListener(CardListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeCardListener(CardListener listener) {
        listeners.remove(listener);
    }

    /** Tells the card's listeners that its content changed. */
    protected final void notifyCardUpdated() {
        for (CardListener listener : listeners) {
            listener.onCardUpdated(this);
        }
    }
}
