package com.samsung.android.sdk.ppmt.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.samsung.android.sdk.ppmt.PpmtReceiver;
import com.samsung.android.sdk.ppmt.exception.CardDataException;

import java.util.ArrayList;

/** The popup's image, its buttons' actions and the broadcasts by which it reports the user's reaction to PpmtReceiver. */
public class PopupIntents {
    private static final String ACTION_EVENTS = "com.samsung.android.sdk.ppmt.RECEIVER_EVENTS";

    /** The popup's stored image (a file path). */
    public static Bitmap decodeImage(String path) throws CardDataException.ImageDecodeException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new CardDataException.ImageDecodeException();
        }
        return bitmap;
    }

    /** The actions that a button runs, as the popup's bundle lists them under the key; empty where none. */
    public static ArrayList<Bundle> parseActions(Bundle popup, String key) {
        ArrayList<Bundle> actions = popup.getParcelableArrayList(key);
        return actions == null ? new ArrayList<Bundle>() : actions;
    }

    /** The click of a button: PpmtReceiver runs the button's actions for the card. */
    public static Intent createActionIntent(Context context, String messageId, String targetId, ArrayList<Bundle> actions) {
        return createEventIntent(context, "card_click", messageId, targetId).putParcelableArrayListExtra("actions", actions);
    }

    /** The close of the popup: PpmtReceiver clears the card. */
    public static Intent createDismissIntent(Context context, String messageId, String targetId) {
        return createEventIntent(context, "card_clear", messageId, targetId);
    }

    private static Intent createEventIntent(Context context, String action, String messageId, String targetId) {
        return new Intent(context, PpmtReceiver.class)
                .setAction(ACTION_EVENTS)
                .putExtra("extra_action", action)
                .putExtra("mid", messageId)
                .putExtra("targetid", targetId);
    }
}
