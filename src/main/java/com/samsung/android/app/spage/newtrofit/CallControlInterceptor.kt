package com.samsung.android.app.spage.newtrofit

import okhttp3.Interceptor
import okhttp3.Response

/**
 * # CallControlInterceptor
 *
 * ## 설명
 *
 * HTTP 요청 실행 전에 설정된 [ResponseHandler] 들을 처리하는 인터셉터
 *
 * ## 동작
 *
 * - 요청에 연결된 파라미터 어노테이션 정보를 가져옴
 * - 각 [ResponseHandler.handleFailure] 메서드 호출
 * - 모든 처리가 완료된 후 실제 HTTP 요청 진행
 */
internal class CallControlInterceptor(
    private val callControls: List<ResponseHandler>,
) : Interceptor {
    /**
     * Handlers run in list order. If any handler throws, the request is never sent.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()

        // 요청에 연결된 파라미터 어노테이션을 가져온다.
        val annotations = originRequest.requestTag()?.parameterAnnotations

        // 등록된 CallControl을 처리한다.
        callControls.forEach { control: ResponseHandler ->
            control.handleFailure(originRequest, annotations)
        }

        return chain.proceed(originRequest)
    }
}
