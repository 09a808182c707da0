/*
 * Two ways to describe a paged request: PageQuery carries only page number, page size and token,
 * with no payload, and PayloadQuery carries only a payload, with no paging fields.
 */
package com.samsung.android.app.spage.news.data.api.ureca

abstract class PagedQuery(
    val payload: Any? = null,
    val page: Int? = null,
    val pageSize: Int? = null,
    val token: String? = null,
) {
    class PageQuery(
        page: Int? = null,
        pageSize: Int? = null,
        token: String? = null,
    ) : PagedQuery(payload = null, page = page, pageSize = pageSize, token = token)

    class PayloadQuery(payload: Any?) : PagedQuery(payload = payload)
}
