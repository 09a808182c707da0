/*
 * Contract a push channel implements, exposing three identifying strings.
 */
package com.jalteren.sdk.push;

import com.jalteren.sdk.proguard.KeepImplementations;

@KeepImplementations
public interface IPushChannel {
	String getName();
    String getToken();
    String getType();
}
