/*
 * JSON body of the categories call, holding the returned category list.
 */
package flipboard.seneca.internal;

import java.util.List;

class CategoryResponse {
    public List<InternalCategory> categories;
    CategoryResponse() {
    }
}
