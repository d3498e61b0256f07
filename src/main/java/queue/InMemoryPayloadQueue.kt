package queue

import java.io.ByteArrayInputStream
import java.util.LinkedList

/** The queue when no file can hold it: the payloads are lost with the process. */
class InMemoryPayloadQueue : PayloadQueue {
    private val queue = LinkedList<ByteArray>()

    @Synchronized
    override fun size() = queue.size

    @Synchronized
    override fun remove(n: Int) {
        repeat(minOf(n, queue.size)) { queue.removeFirst() }
    }

    @Synchronized
    override fun add(data: ByteArray) {
        queue.add(data)
    }

    @Synchronized
    override fun readElements(reader: PayloadQueue.PayloadReader) {
        for (data in queue) {
            if (!reader.readPayload(ByteArrayInputStream(data), data.size)) return
        }
    }

    override fun close() {}
}
