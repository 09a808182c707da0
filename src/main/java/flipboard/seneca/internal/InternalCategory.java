/*
 * Parsed category entry with its id, display name and icon URL.
 */
package flipboard.seneca.internal;

class InternalCategory {
    public String iconURL;
    public String id;
    public String name;
    InternalCategory() {
    }
}
