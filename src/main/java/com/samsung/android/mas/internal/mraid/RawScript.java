/*
 * Leaf expression that returns the given script text unchanged and ends each wrapper chain.
 */
package com.samsung.android.mas.internal.mraid;

public class RawScript implements ScriptExpression {

    private final String script;

    public RawScript(String script) {
        this.script = script;
    }

    @Override
    public String toScript() {
        return script;
    }
}
