package network

/**
 * The outcome of an upload: a success with the server's answer, or a failure with its type and
 * information. The batch queue keeps a refused batch ([isClientError], [isUnavailable]) for a
 * later flush and drops it on a [isRetryable] failure inside the client.
 */
class Response2 private constructor(
    val body: String?,
    val errorType: ErrorType?,
    val errorInfo: ErrorInfo?
) {
    fun isSuccess() = errorType == null

    /** The server refused the request itself (4xx). */
    fun isClientError() = errorInfo?.code?.let { it in 400..499 } ?: false

    /** The server failed, answered nothing, or could not be reached. */
    fun isUnavailable() = errorType == ErrorType.SERVER_ERROR || errorType == ErrorType.NETWORK_ERROR

    /** A failure inside the client that no answer of the server explains. */
    fun isRetryable() = errorType == ErrorType.INTERNAL_ERROR && !isClientError()

    override fun toString() = if (isSuccess()) "Response2.success($body)" else "Response2.failure($errorType, $errorInfo)"

    companion object {
        fun success(body: String) = Response2(body, null, null)

        fun failure(type: ErrorType, info: ErrorInfo) = Response2(null, type, info)
    }
}
