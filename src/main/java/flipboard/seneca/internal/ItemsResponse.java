/*
 * Items page body: item list, count and a pageKey string of the kind getItems accepts.
 */
package flipboard.seneca.internal;

import java.util.List;

class ItemsResponse {
    public int count;
    public List<InternalItem> items;
    public String pageKey;
    ItemsResponse() {
    }
}
