/*
 * Wraps a script for the top-level page window: fireReady(); becomes javascript: try {
 * nativeBridge.fireReady(); } catch(error) { console.error(error.message); }.
 */
package com.samsung.android.mas.internal.mraid;

public class RootScriptBuilder implements ScriptBuilder {

    @Override
    public String wrap(String script) {
        return new TryCatchScript(
                new NativeBridgeScript(
                        new RawScript(script)
                )
        ).toScript();
    }
}
