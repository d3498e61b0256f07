package time

import java.util.Date

/**
 * A date that cannot be moved: payloads built with a fixed clock carry it (FrozenDate(0) is the
 * epoch), so their timestamps stay what they were built with.
 */
class FrozenDate(time: Long) : Date(time) {
    override fun setTime(time: Long) {
        throw UnsupportedOperationException("A FrozenDate cannot be changed")
    }
}
