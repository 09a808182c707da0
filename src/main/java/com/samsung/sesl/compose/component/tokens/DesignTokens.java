package com.samsung.sesl.compose.component.tokens;

/**
 * Declares no members, so implementing it requires no methods.
 */
public interface DesignTokens {
}
