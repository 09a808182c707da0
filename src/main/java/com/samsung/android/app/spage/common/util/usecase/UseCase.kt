package com.samsung.android.app.spage.common.util.usecase

/**
 * Base class for use cases.
 */
abstract class UseCase<P, R> {

    /**
     * Executes the use case and returns the result.
     *
     * @param parameters Use case input.
     * @return Use case output.
     */
    abstract fun execute(parameters: P): R

    /**
     * Executes the use case and wraps the result or the thrown exception in a Result.
     *
     * @param parameters Use case input.
     * @return Execution result or failure.
     */
    operator fun invoke(parameters: P): Result<R> = executeCatching(parameters)

    fun executeCatching(parameters: P): Result<R> {
        // This catches Exception, not Throwable, so an Error thrown by execute still propagates to
        // the caller.
        return try {
            Result.success(this.execute(parameters))
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

}
