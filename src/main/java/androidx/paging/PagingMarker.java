/*
 * An empty interface: implementing it adds no methods to a type.
 */
package androidx.paging;

public interface PagingMarker {}
