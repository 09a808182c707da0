/*
 * Outermost wrapper: adds a javascript: prefix and catches any thrown error, logging its message
 * to the page console instead of letting it propagate.
 */
package com.samsung.android.mas.internal.mraid;

public class TryCatchScript implements ScriptExpression {

    private final ScriptExpression inner;

    public TryCatchScript(ScriptExpression inner) {
        this.inner = inner;
    }

    @Override
    public String toScript() {
        // For inner x(); the result is javascript: try { x(); } catch(error) {
        // console.error(error.message); }.
        return "javascript: try { "
                + inner.toScript()
                + " } catch(error) { console.error(error.message); }";
    }
}
