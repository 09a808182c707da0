package com.samsung.sesl.compose.component.tokens

/**
 * Declares no members, so implementing it requires no methods. Sealed: each token key type is
 * listed in TokenKeys.kt, and a when over it needs no else branch.
 */
sealed interface DesignTokens
