package queue

/** The queue kept in a [QueueFile], so payloads not yet uploaded survive a restart. */
class FilePayloadQueue(private val queueFile: QueueFile) : PayloadQueue {

    override fun size() = queueFile.size()

    override fun remove(n: Int) = queueFile.remove(n)

    override fun add(data: ByteArray) = queueFile.add(data)

    override fun readElements(reader: PayloadQueue.PayloadReader) =
        queueFile.forEach { stream, length -> reader.readPayload(stream, length) }

    override fun close() = queueFile.close()
}
