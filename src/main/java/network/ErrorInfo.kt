package network

import java.io.IOException

/** A failure's HTTP [code] (null when there was no answer), its [message] and its [cause]. */
class ErrorInfo(val code: Int?, val message: String?, val cause: Throwable? = null) {

    constructor(cause: IOException) : this(null, cause.message, cause)

    constructor(message: String) : this(null, message)

    override fun toString() = "ErrorInfo(code=$code, message=$message)"

    companion object {
        fun create(code: Int, message: String?) = ErrorInfo(code, message)
    }
}
