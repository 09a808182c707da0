/*
 * Activity-scoped holder that passes the event listener and close callback to recreated dialogs.
 */
package com.samsung.android.mas.internal.cmpui;

import androidx.lifecycle.ViewModel;

import com.onetrust.otpublishers.headless.Public.OTEventListener;

public class CmpViewModel extends ViewModel {
    OTEventListener listener;
    CloseCallback callback;
}
