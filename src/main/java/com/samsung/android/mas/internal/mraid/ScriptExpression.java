/*
 * Composable piece of script text; each wrapper holds an inner expression and adds text around it.
 */
package com.samsung.android.mas.internal.mraid;

public interface ScriptExpression {
    String toScript();
}
