/*
 * Unchecked exception with no fields or message, told apart only by its type.
 */
package flipboard.seneca.internal;

public final class InvalidClientIdException extends RuntimeException {
}
