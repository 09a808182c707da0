/*
 * Prefixes an inner script expression with a DOM lookup by element id, so the inner text runs as a
 * member of that element.
 */
package com.samsung.android.mas.internal.mraid;

public class ElementScript implements ScriptExpression {

    private final ScriptExpression inner;
    private final String elementId;

    public ElementScript(ScriptExpression inner, String elementId) {
        this.inner = inner;
        this.elementId = elementId;
    }

    @Override
    public String toScript() {
        // With id main and inner text x(), the result is document.getElementById("main").x().
        return "document.getElementById(\"" + elementId + "\")." + inner.toScript();
    }
}
