package com.samsung.android.app.spage.common.util.usecase

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * 비동기 작업(Coroutine)을 수행하기 위한 기본 UseCase 클래스.
 */
abstract class CoroutineUseCase<P, R>(
    protected val coroutineDispatcher: CoroutineDispatcher,
) {
    /**
     * 실제 비즈니스 로직을 수행하는 메서드.
     *
     * @param params 실행에 필요한 입력 데이터.
     * @return R 작업 결과 반환 (필요에 따라 구현).
     */
    abstract suspend fun execute(params: P): R

    /**
     * 안전한 실행을 위한 메서드.
     * 내부적으로 `execute()`를 호출하며, 예외 처리를 포함합니다.
     *
     * @param params 실행에 필요한 입력 데이터.
     * @return Result<R> 성공 시 결과 데이터를 포함한 Result 객체, 실패 시 예외 객체.
     */
    suspend operator fun invoke(params: P): Result<R> = executeSafely(params)

    suspend fun executeSafely(params: P): Result<R> {
        return try {
            // execute runs on the injected dispatcher. Only Exception subclasses become
            // Result.failure; other Throwables still propagate.
            val result = withContext(coroutineDispatcher) { execute(params) }
            Result.success(result)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
