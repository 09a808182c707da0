/*
 * Callback that receives a configuration section whose stored values have changed.
 */
package com.jalteren.sdk.config;

import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepImplementations;

@Keep
@KeepImplementations
public interface SdkConfigurationChangedListener {

    void onSdkConfigurationChanged(SdkConfigSection section);
}
