/*
 * Prefixes an inner expression with a querySelector lookup for a child of CSS class frameId, then
 * steps into that child's contentWindow.
 */
package com.samsung.android.mas.internal.mraid;

public class FrameScript implements ScriptExpression {

    private final ScriptExpression inner;
    private final String frameId;

    public FrameScript(ScriptExpression inner, String frameId) {
        this.inner = inner;
        this.frameId = frameId;
    }

    @Override
    public String toScript() {
        // The text has no receiver, so it only makes sense chained after another expression such
        // as ElementScript; with class f it yields querySelector(".f").contentWindow. followed by
        // the inner text.
        return "querySelector(\"." + frameId + "\").contentWindow." + inner.toScript();
    }
}
