package network

/** Why a call to a server failed. */
enum class ErrorType {
    /** The server refused the request, or the client failed while handling the answer. */
    INTERNAL_ERROR,

    /** The server failed or answered nothing. */
    SERVER_ERROR,

    /** The server could not be reached. */
    NETWORK_ERROR,
}
