package queue

import com.google.gson.Gson
import java.io.BufferedWriter
import java.io.Closeable
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.util.Date
import java.util.zip.GZIPOutputStream
import time.DateFormats

/**
 * Writes one upload body to [stream]: {"writeKey": …, "<field>": [payloads…], "sentAt": …}. The
 * batch reader writes the payloads into [bufferedWriter] itself, a comma before each but the first
 * ([needsComma]).
 */
class JsonPayloadWriter(writeKey: String, private val stream: OutputStream) : Closeable {

    val bufferedWriter = BufferedWriter(OutputStreamWriter(stream, Charsets.UTF_8))

    var needsComma = false

    init {
        bufferedWriter.write("{\"writeKey\":${quote(writeKey)}")
    }

    fun field(name: String) = apply { bufferedWriter.write(",${quote(name)}:") }

    fun beginArray() = apply {
        bufferedWriter.write("[")
        needsComma = false
    }

    fun endArray() = apply { bufferedWriter.write("]") }

    /** Closes the body with the time it is sent and ends the gzip stream (writing its trailer). */
    fun finish() = apply {
        bufferedWriter.write(",\"sentAt\":${quote(DateFormats.format(Date()))}}")
        bufferedWriter.flush()
        (stream as? GZIPOutputStream)?.finish()
    }

    override fun close() = bufferedWriter.close()

    private companion object {
        val gson = Gson()
        fun quote(value: String): String = gson.toJson(value)
    }
}
