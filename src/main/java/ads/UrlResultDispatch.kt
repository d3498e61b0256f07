package ads

import api.ApiResult

class UrlResultDispatch(
    private val callback: (ApiResult<String>) -> Unit,
    private val result: ApiResult<String>
) {
    // Invokes the provided callback function with the result.
    fun dispatch() {
        // The callback runs on whichever thread calls dispatch().
        callback(result)
    }
}
