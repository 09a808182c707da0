/*
 * Item type enum; article is its only constant.
 */
package flipboard.seneca.model;

public enum ItemType {
    article
}
