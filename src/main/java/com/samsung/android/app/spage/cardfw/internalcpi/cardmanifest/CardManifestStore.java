package com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.util.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * The card manifest as the app last received it, kept in its files as card_manifest.json. Each
 * lookup reads it; with no manifest there is no card.
 */
public final class CardManifestStore {
    private static final String FILE_NAME = "card_manifest.json";

    private CardManifestStore() {
    }

    /** The card of the given id number, or null. */
    public static CardManifest.Card getCard(int idNo) {
        final CardManifest manifest = load();
        return manifest == null ? null : manifest.getCard(idNo);
    }

    /** The cards of the manifest, empty with no manifest. */
    public static List<CardManifest.Card> getCards() {
        final CardManifest manifest = load();
        return manifest == null ? Collections.emptyList() : manifest.getCards();
    }

    /** The customization page of the card's sub types (the first that has one), or null. */
    public static CardManifest.Customization getCustomization(int cardId) {
        final CardManifest.Card card = getCard(cardId);
        if (card == null || card.getSubType() == null) {
            return null;
        }
        for (CardManifest.SubType subType : card.getSubType()) {
            if (subType.customization != null) {
                return subType.customization;
            }
        }
        return null;
    }

    private static CardManifest load() {
        final File file = new File(AppContext.get().getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, CardManifest.class);
        } catch (IOException | JsonParseException e) {
            AppLog2.error("CardManifestStore", e, "card manifest unreadable");
            return null;
        }
    }
}
