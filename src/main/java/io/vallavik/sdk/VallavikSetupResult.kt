package io.vallavik.sdk

/**
 * Error extends VallavikSetupResult<Nothing>, so it fits any result type.
 */
sealed class VallavikSetupResult<out R : Any?> {

    data class Error(
        val error: String
    ) : VallavikSetupResult<Nothing>()

    data class Success<T>(val data: T) : VallavikSetupResult<T>()

}
