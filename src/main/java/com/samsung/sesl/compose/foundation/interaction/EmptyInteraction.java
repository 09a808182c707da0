/*
 * An Interaction with no data; with equals not overridden, each instance is distinct by identity.
 */
package com.samsung.sesl.compose.foundation.interaction;

import androidx.compose.foundation.interaction.Interaction;

public final class EmptyInteraction implements Interaction {
}
