package queue

import java.io.Closeable
import java.io.IOException
import java.io.InputStream

/** The batch queue's stored payloads (serialized JSON), oldest first. */
interface PayloadQueue : Closeable {

    fun size(): Int

    /** Removes the [n] oldest payloads. */
    @Throws(IOException::class)
    fun remove(n: Int)

    @Throws(IOException::class)
    fun add(data: ByteArray)

    /** Hands the payloads to [reader] oldest first, until it answers false or none is left. */
    @Throws(IOException::class)
    fun readElements(reader: PayloadReader)

    fun interface PayloadReader {
        /** Reads one payload of [length] bytes from [inputStream]; false stops the reading. */
        @Throws(IOException::class)
        fun readPayload(inputStream: InputStream, length: Int): Boolean
    }
}
