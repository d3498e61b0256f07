package queue

import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile

/**
 * A first-in first-out queue of byte arrays in one file. The file starts with a header (a magic
 * number, the element count, the offset of the first element and the end of the last one), then
 * holds the elements as [length][bytes]. Removing moves the first-element offset; the space in
 * front is given back when the queue empties or when it outgrows what is still queued.
 */
class QueueFile @Throws(IOException::class) constructor(file: File) : Closeable {

    private val raf = RandomAccessFile(file, "rw")
    private var count = 0
    private var head = HEADER_LENGTH
    private var end = HEADER_LENGTH

    init {
        try {
            if (raf.length() == 0L) {
                writeHeader()
            } else {
                raf.seek(0)
                if (raf.length() < HEADER_LENGTH || raf.readInt() != MAGIC) throw IOException("Not a queue file: $file")
                count = raf.readInt()
                head = raf.readLong()
                end = raf.readLong()
                if (count < 0 || head < HEADER_LENGTH || end < head || end > raf.length()) {
                    throw IOException("Corrupt queue file: $file")
                }
            }
        } catch (e: IOException) {
            raf.close()
            throw e
        }
    }

    @Synchronized
    fun size() = count

    @Synchronized
    @Throws(IOException::class)
    fun add(data: ByteArray) {
        raf.seek(end)
        raf.writeInt(data.size)
        raf.write(data)
        end += 4 + data.size
        count++
        writeHeader()
    }

    /** Removes the [n] oldest elements (all of them when fewer are queued). */
    @Synchronized
    @Throws(IOException::class)
    fun remove(n: Int) {
        require(n >= 0) { "Cannot remove $n elements" }
        if (n >= count) {
            clear()
            return
        }
        var position = head
        repeat(n) {
            raf.seek(position)
            position += 4 + raf.readInt()
        }
        head = position
        count -= n
        if (head - HEADER_LENGTH > COMPACT_THRESHOLD && head - HEADER_LENGTH > end - head) compact()
        writeHeader()
    }

    @Synchronized
    @Throws(IOException::class)
    fun clear() {
        count = 0
        head = HEADER_LENGTH
        end = HEADER_LENGTH
        raf.setLength(HEADER_LENGTH)
        writeHeader()
    }

    /** Hands the elements to [reader] oldest first, until it answers false. */
    @Synchronized
    @Throws(IOException::class)
    fun forEach(reader: (InputStream, Int) -> Boolean) {
        var position = head
        repeat(count) {
            raf.seek(position)
            val length = raf.readInt()
            val data = ByteArray(length)
            raf.readFully(data)
            if (!reader(ByteArrayInputStream(data), length)) return
            position += 4 + length
        }
    }

    override fun close() = raf.close()

    // Moves the queued elements to the front of the file and cuts the rest.
    private fun compact() {
        val data = ByteArray((end - head).toInt())
        raf.seek(head)
        raf.readFully(data)
        raf.seek(HEADER_LENGTH)
        raf.write(data)
        head = HEADER_LENGTH
        end = HEADER_LENGTH + data.size
        raf.setLength(end)
    }

    private fun writeHeader() {
        raf.seek(0)
        raf.writeInt(MAGIC)
        raf.writeInt(count)
        raf.writeLong(head)
        raf.writeLong(end)
        raf.fd.sync()
    }

    private companion object {
        const val MAGIC = 0x56514631 // "VQF1"
        const val HEADER_LENGTH = 24L
        const val COMPACT_THRESHOLD = 64 * 1024L
    }
}
