package api

/** The outcome of an ad network call: [ApiSuccess] with its data or [ApiError] with the cause. */
sealed class ApiResult<T> {
    data class ApiSuccess<T>(val data: T) : ApiResult<T>()

    data class ApiError<T>(val error: Throwable) : ApiResult<T>()
}
