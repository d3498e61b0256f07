/*
 * Each invoke creates an independent empty ArrayDeque; no deque is shared.
 */
package io.vallavik.sdk

import java.util.ArrayDeque

object UploadQueueFactory : Function0<ArrayDeque<Any?>> {
    override fun invoke(): ArrayDeque<Any?> {
        return ArrayDeque()
    }
}
