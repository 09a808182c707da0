/*
 * Reads the subject identifier from a private preferences file named for the headless SDK's
 * default user, and returns null when the key is absent.
 */
package com.samsung.android.mas.internal.cmpui;

import android.content.Context;
import android.content.SharedPreferences;

class SubjectIdStore {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("com.onetrust.otpublishers.headless.preferenceOTT_DEFAULT_USER", Context.MODE_PRIVATE);
    }

    public static String getSubjectIdentifier(Context context) {
        return getPreferences(context)
                .getString("OTT_DATA_SUBJECT_IDENTIFIER", null);
    }


}
