/*
 * Prefixes an inner expression with nativeBridge., so the call goes to that page object; for
 * fireReady(); the result is nativeBridge.fireReady();.
 */
package com.samsung.android.mas.internal.mraid;

public class NativeBridgeScript implements ScriptExpression {

    private final ScriptExpression inner;

    public NativeBridgeScript(ScriptExpression inner) {
        this.inner = inner;
    }

    @Override
    public String toScript() {
        return "nativeBridge." + inner.toScript();
    }
}
