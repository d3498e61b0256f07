package ads

import api.ApiResult

/**
 * Passes a URL request result to a callback.
 *
 * @property callback A lambda function that receives the [ApiResult] of a URL request.
 * @property result The result of a URL fetch operation, containing either
 *                  the fetched content (String) or an error.
 */
class UrlCallbackDispatch(
    private val callback: (ApiResult<String>) -> Unit,
    private val result: ApiResult<String>
) {

    /**
     * Dispatches the [result] to the [callback].
     */
    fun dispatch() {
        // The result is fixed at construction, so each dispatch() call delivers the same result
        // again.
        callback(result)
    }
}
