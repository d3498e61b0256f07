package com.my.app.model

/**
 * A generic failure with no details. It is thrown to end a request chain and is also added to a
 * row as the "empty" placeholder item.
 */
class GeneralError : Throwable()
