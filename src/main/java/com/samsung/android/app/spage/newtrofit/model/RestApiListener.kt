package com.samsung.android.app.spage.newtrofit.model

/**
 * RestApiListener
 * REST API 요청/응답 리스너 인터페이스
 */
interface RestApiListener {

    /**
     * API 응답 콜백
     */
    fun onResponse(response: RestApiResponseInfo) {}

    /**
     * API 요청 콜백
     */
    fun onRequest(request: RestApiRequestInfo) {}
}
