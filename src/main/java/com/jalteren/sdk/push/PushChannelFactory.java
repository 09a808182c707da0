/*
 * Creates push channels; both methods take the token first but pass the version first to the
 * channel constructors.
 */
package com.jalteren.sdk.push;

public final class PushChannelFactory {
	
	@Deprecated
	public static IPushChannel getParseChannel(String installationId, String version) {
		return new ParseChannel(version, installationId);
	}

	public static IPushChannel getFirebaseChannel(String registrationToken, String version) {
		return new FirebaseChannel(version, registrationToken);
	}
}
