package com.samsung.android.bixby.integratedprovision.stub;

/** The result of a StubInstaller install: 1 installed, -2 failed. */
public interface InstallCallback {
    void onInstallResult(int returnCode);
}
