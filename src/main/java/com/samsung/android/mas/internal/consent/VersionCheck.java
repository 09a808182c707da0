/*
 * A gate satisfied when the status's version is not below a minimum under String.compareTo.
 */
package com.samsung.android.mas.internal.consent;

public class VersionCheck implements ConsentGate {
    final String minVersion;
    final ConsentStatus status;

    public VersionCheck(String minVersion, ConsentStatus status) {
        this.minVersion = minVersion;
        this.status = status;
    }

    @Override
    public boolean isSatisfied() {
        // For example, minimum "1.2" and stored "1.3" compare below zero, so the gate is
        // satisfied. A stored "1.1" would close it.
        return minVersion.compareTo(status.getVersion()) <= 0;
    }
}
