package com.samsung.android.bixby.integratedprovision.callback;

import android.os.Bundle;

/** The answer of a provisioning request made for a screen (as the context service's disclaimer). */
public interface ProvisionCallback {
    void onBundleResult(Bundle bundle);

    void onComplete(boolean success, String message);

    void onBixbyVoiceState(int bixbyVoice);
}
