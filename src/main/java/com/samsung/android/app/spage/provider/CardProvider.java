/*
 * Exposes card data to other packages through four URI paths under one authority, with query,
 * update and delete each gated by isAllowed. query answers only the info path, and only when
 * NetworkUtils allows network use. update either saves a card and notifies observers, forwards
 * instant data, or stores multi-instance preference data; delete removes a card by id. insert and
 * getType return null, so those operations do nothing.
 */
package com.samsung.android.app.spage.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.app.spage.card.template.data.TemplateDataManager;
import com.samsung.android.app.spage.cardfw.impl.carddata.CardDataUtils;
import com.samsung.android.app.spage.cardfw.impl.carddata.CardDatabase;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest2;
import com.samsung.android.app.spage.common.app.ActivityLauncher;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.debug.DebugConfig;
import com.samsung.android.app.spage.main.util.NetworkUtils;

public class CardProvider extends ContentProvider {

    /**
     * Maps each path to a code; unmatched URIs give NO_MATCH (-1), which matches no case in the
     * switches below.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int CODE_CARD = 1;
    private static final int CODE_INFO = 2;
    private static final int CODE_INSTANT = 3;
    private static final int CODE_CUSTOMIZE = 4;

    static {
        uriMatcher.addURI("com.samsung.android.app.spage.provider", "card", CODE_CARD);
        uriMatcher.addURI("com.samsung.android.app.spage.provider", "info", CODE_INFO);
        uriMatcher.addURI("com.samsung.android.app.spage.provider", "instant", CODE_INSTANT);
        uriMatcher.addURI("com.samsung.android.app.spage.provider", "customize", CODE_CUSTOMIZE);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // selection carries the card id here, not an SQL clause; it is both checked by isAllowed
        // and passed to deleteCard.
        if (!isAllowed(selection)) {
            return 0;
        }
        switch (uriMatcher.match(uri)) {
            case CODE_CARD:
                CardDatabase.getInstance(getContext()).cardDataDao().deleteCard(selection);
                break;
        }
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Both checks return null rather than an empty cursor, so callers must handle null.
        if (!NetworkUtils.isNetworkAllowed(getContext())) {
            return null;
        }

        if (!isAllowed(selection)) {
            return null;
        }

        Cursor cursor = null;
        int match = uriMatcher.match(uri);
        // Only CODE_INFO yields a cursor; the card, instant and customize paths get null from
        // query.
        switch (match) {
            case CODE_INFO:
                cursor = CardDataUtils.getCardInfoCursor(selection);
                break;
        }
        return cursor;
    }


    @Override
    public int update(Uri uri, ContentValues value, String selection, String[] selectionArgs) {
        // Unlike delete and query, the id comes from the values, and selection is ignored.
        String cardId = CardDataUtils.getCardId(value);
        if (!isAllowed(cardId)) {
            return 0;
        }

        switch (uriMatcher.match(uri)) {
            case CODE_CARD:
                AppLog2.debug("CardProvider", "saveCard id", cardId);
                CardDataUtils.saveCard(getContext(), cardId, value);
                // Observers are notified on the per-card URI; for id 301 the card URI gains a
                // final segment 301.
                CardDataUtils.notifyChange(getContext(), Uri.withAppendedPath(uri, cardId));
                break;
            case CODE_INSTANT:
                AppLog2.debug("CardProvider", "instant update card", cardId);
                TemplateDataManager.getInstance().updateInstant(value);
                break;
            case CODE_CUSTOMIZE:
                AppLog2.debug("CardProvider", "multi instance preference update", cardId);
                // This branch returns 0 after forwarding the data, so callers see no rows updated.
                String data = value.getAsString("multiInstancePreferenceData");
                TemplateDataManager.getInstance().updateMultiInstancePreference(cardId, data);
                return 0;
            default:
                return 0;
        }
        return 1;
    }

    /**
     * Grants access outright in debug builds or to the app's own package. Otherwise the id must be
     * a non-empty numeric card id and the calling package must be known. Preloaded cards and cards
     * of type SERVER are open to any such caller, other cards defer to
     * CardDataUtils.isPackageAllowed, and unknown ids are refused. For example, another package
     * updating card 901 passes only if 901 is preloaded, is a server card, or is allowed for that
     * package.
     */
    private boolean isAllowed(String uniqueId) {
        boolean allowed = false;
        Context context = getContext();
        String callingPackageName = ActivityLauncher.getCallingPackageName(context);
        if (DebugConfig.DEBUG || "com.samsung.android.app.spage".equals(callingPackageName)) {
            allowed = true;
        } else if (!TextUtils.isEmpty(uniqueId) && !TextUtils.isEmpty(callingPackageName)) {
            // A non-numeric id throws NumberFormatException here instead of yielding false.
            int cardId = Integer.parseInt(uniqueId);
            CardManifest.Card card = CardManifest2.getCard(cardId);
            if (card == null) {
                AppLog2.error("CardProvider", "not allowed. card not available", cardId, callingPackageName);
            } else if (CardManifest2.isPreloadedCard(cardId) || "SERVER".equals(card.getCardType())) {
                allowed = true;
            } else {
                allowed = CardDataUtils.isPackageAllowed(context, callingPackageName, cardId);
            }
        } else {
            AppLog2.error("CardProvider", "not allowed. uniqueId or callingPackageName null.", uniqueId, callingPackageName);
        }
        return allowed;
    }
}
