/*
 * Builds, but does not show, a confirmation dialog for closing a video ad that warns no reward
 * will be given. The positive button calls the listener's onConfirm, and the negative button
 * cancels the dialog. The caller must show the returned dialog.
 */
package com.samsung.android.mas.internal.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.samsung.android.mas.R;

public class CloseDialogs {

    /**
     * Receives the user's confirmation to close.
     */
    public interface CloseListener {

        void onConfirm();

    }

    public static AlertDialog createCloseDialog(final Context context, final CloseListener closeListener) {
        AlertDialog dialog =
                new AlertDialog.Builder(context)
                        .setTitle(R.string.close_video_question)
                        .setMessage(R.string.wont_get_rewards_for_this_ad)
                        .setPositiveButton(R.string.button_close,
                                (d, v) -> onCloseConfirmed(closeListener, d, v))

                        .setNegativeButton(R.string.button_cancel,
                                (d, v) -> onCloseCancelled(d, v))
                        .create();
        return dialog;
    }

    /**
     * Only forwards to the listener; the dialog and button index are ignored.
     */
    private static void onCloseConfirmed(CloseListener closeListener, DialogInterface dialog,
                                         int which) {
        closeListener.onConfirm();
    }

    private static void onCloseCancelled(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
