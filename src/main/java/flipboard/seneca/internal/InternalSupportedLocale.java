/*
 * Parsed locale entry pairing a locale code with its display name.
 */
package flipboard.seneca.internal;

class InternalSupportedLocale {
    public String locale;
    public String name;
    InternalSupportedLocale() {
    }
}
