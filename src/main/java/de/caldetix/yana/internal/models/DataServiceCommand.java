/*
 * Enum of commands with a single constant, FETCH; the trailing comma after it is permitted enum
 * syntax.
 */
package de.caldetix.yana.internal.models;

@SuppressWarnings("PMD")
public enum DataServiceCommand {
    FETCH,
}
