/*
 * Collects ad-network track payloads in a persistent queue and uploads them as gzip-compressed
 * JSON batches. The public enqueue calls post messages to a background HandlerThread, where
 * performEnqueue serializes each payload into the queue and starts an upload once twenty entries
 * are queued. uploadPayloads streams as many queued entries as fit under a byte cap into one
 * request. On success it removes exactly that many entries and repeats until the queue is empty.
 * start must run before any enqueue or flushIfNonEmpty call, because the queue, handler, key,
 * endpoint and context are lateinit and are only set there.
 */
package analytics.batch

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import io.vallavik.sdk.Vallavik
import io.vallavik.sdk.adnetwork.models.bid.BidBatchType
import io.vallavik.sdk.extension.isTelevision
import listener.AnalyticsContext
import time.FrozenDate
import util.SingletonHolder
import queue.FilePayloadQueue
import queue.InMemoryPayloadQueue
import queue.JsonPayloadWriter
import queue.PayloadQueue
import queue.QueueFile
import app.payload.BasePayload
import app.payload.TrackPayload
import network.ErrorInfo
import network.ErrorType
import network.NetworkClient
import network.Response2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.util.Date
import java.util.UUID
import java.util.zip.GZIPOutputStream

internal class BatchDispatcher(private val context: Context) {

    internal companion object : SingletonHolder<BatchDispatcher, Context>(::BatchDispatcher) {
        /**
         * Upper bound, in uncompressed payload bytes, on what one upload request carries;
         * BatchPayloadWriter refuses entries past it.
         */
        private const val MAX_BATCH_SIZE = 475000
        /**
         * Queue entry count at which performEnqueue discards one entry before adding a new one.
         */
        private const val MAX_QUEUE_SIZE = 1000
        /**
         * Largest serialized payload, in bytes, that performEnqueue accepts; larger or empty
         * payloads are logged and dropped.
         */
        private const val MAX_PAYLOAD_SIZE = 32000
        /**
         * Queue size at which performEnqueue starts an upload without waiting for flush().
         */
        private const val BATCH_SIZE = 20
        private const val SERVER_ERROR_MESSAGE = "Server Internal Error"
        private const val SERVER_ERROR_MESSAGE_NO_CONTENT = "No Content"
        private const val INTERNAL_SERVER_ERROR_MESSAGE = "Internal Server Error"
    }

    private val networkClient: NetworkClient = NetworkClient.getInstance(context)
    private val batchControllerThread: HandlerThread =
        HandlerThread("Vallavik-BatchDispatcher", Process.THREAD_PRIORITY_BACKGROUND)
    /**
     * Guards uploads and the full-queue trim, since flushIfNonEmpty is public and may run on a
     * caller thread while the handler thread also uploads; JVM monitors are reentrant, so the
     * recursive upload under this lock does not deadlock.
     */
    private val lock: Any = Any()

    private lateinit var writeKey: String
    private lateinit var analyticsContext: AnalyticsContext
    private lateinit var handler: BatchHandler
    private lateinit var payloadQueue: PayloadQueue
    private lateinit var endpoint: String

    private val serializer: Cartographer = Cartographer

    /**
     * Adapter handed to PayloadQueue.readElements that copies each stored payload into the open
     * JSON array and counts how many it wrote, so the caller knows how many entries to remove
     * after a successful upload.
     */
    class BatchPayloadWriter(private val writer: JsonPayloadWriter) : PayloadQueue.PayloadReader {
        private var count = 0
        private var bytesWritten = 0

        override fun readPayload(inputStream: InputStream, length: Int): Boolean {
            // Rejects a payload whose length would push the running total past MAX_BATCH_SIZE;
            // with 474000 bytes already written, a 2000-byte payload returns false and is neither
            // written nor counted.
            if (bytesWritten + length > MAX_BATCH_SIZE) {
                return false
            }

            bytesWritten += length

            val readBuffer = ByteArray(length)
            inputStream.read(readBuffer, 0, length)
            val payload = String(readBuffer, Charsets.UTF_8).trim()
            // Payloads after the first one are separated by commas.
            if (writer.needsComma) {
                writer.bufferedWriter.write(",")
            } else {
                writer.needsComma = true
            }
            writer.bufferedWriter.write(payload)
            count++
            return true
        }

        fun getCount() = count
    }

    /**
     * Builds a track payload on the calling thread and posts it to the handler thread; adData must
     * be JSON that serializer can parse, and analyticsContext is read here, so start must already
     * have run.
     */
    fun enqueue(type: BidBatchType, anonymousId: String, adData: String) {
        val payloadBuilder = TrackPayload.TrackPayloadBuilder().apply {
            this.anonymousId = anonymousId
            this.messageId = UUID.randomUUID().toString()
            this.context = analyticsContext
            this.event = type.eventName
            this.adData = serializer.fromJson(adData)
        }

        // Fills a missing timestamp with a FrozenDate(0) placeholder when preciseTimestamp is set,
        // otherwise with the current time.
        if (payloadBuilder.timestamp == null) {
            payloadBuilder.timestamp = if (payloadBuilder.preciseTimestamp) FrozenDate(0) else Date()
        }

        val trackPayload = payloadBuilder.build(
            messageId = payloadBuilder.messageId,
            timestamp = payloadBuilder.timestamp,
            context = payloadBuilder.context,
            integrations = payloadBuilder.integrations,
            userId = payloadBuilder.userId,
            anonymousId = payloadBuilder.anonymousId,
            preciseTimestamp = payloadBuilder.preciseTimestamp
        )

        handler.sendMessage(
            handler.obtainMessage(
                BatchHandler.REQUEST_ENQUEUE,
                trackPayload
            )
        )
    }

    /** Queues a payload the client built (the SDK's destination hands each one here). */
    fun enqueue(payload: BasePayload) {
        handler.sendMessage(handler.obtainMessage(BatchHandler.REQUEST_ENQUEUE, payload))
    }

    /** Asks the handler thread to upload the queue; nothing happens before start(). */
    fun flush() {
        if (::handler.isInitialized) handler.sendMessage(handler.obtainMessage(BatchHandler.REQUEST_FLUSH))
    }

    fun flushIfNonEmpty() {
        if (payloadQueue.size() <= 0) {
            return
        }
        synchronized(lock) { uploadPayloads() }
    }

    /**
     * Opens or creates the named queue file; if opening throws, the file is deleted and opened
     * once more, and a failed delete surfaces as an IOException that start turns into an in-memory
     * queue.
     */
    private fun openQueueFile(folder: File, name: String): QueueFile {
        ensureDirectory(folder)
        val file = File(folder, name)
        return try {
            QueueFile(file)
        } catch (ex: IOException) {
            if (!file.delete()) {
                throw IOException("Could not create queue file $name in $folder")
            }
            QueueFile(file)
        }
    }


    private fun uploadPayloads() {
        var connection: HttpURLConnection? = null
        try {
            connection = networkClient.openConnection(toUri(endpoint))
            connection.run {
                setRequestProperty("Authorization", "$writeKey@android")
                setRequestProperty("Content-Encoding", "gzip")
                // Chunked streaming with the default chunk size sends the body while it is being
                // gzipped, instead of buffering the whole batch to compute a length.
                setChunkedStreamingMode(0)
                doOutput = true
                connect()
            }

            val outputStream = GZIPOutputStream(connection.outputStream)
            // The body names the key with an @androidtv suffix on television devices and @android
            // otherwise, followed by an adNetwork array that BatchPayloadWriter fills.
            val writer = JsonPayloadWriter("$writeKey${if (context.isTelevision()) "@androidtv" else "@android"}", outputStream)
                .field("adNetwork")
                .beginArray()

            val payloadWriter = BatchPayloadWriter(writer)
            payloadQueue.readElements(payloadWriter)

            writer.endArray()
                .finish()
                .close()

            // Number of entries actually written, which may be fewer than the queue holds when the
            // byte cap was reached.
            val totalCount = payloadWriter.getCount()
            val responseCode = connection.responseCode
            val serviceResponse = try {
                val stream = networkClient.readResponse(connection)
                val response = InputStreamReader(stream).readText()
                // 400, 401, 429, 500, 503 and 204 become failures. Every other code is treated as success.
                when (responseCode) {
                    HttpURLConnection.HTTP_BAD_REQUEST, HttpURLConnection.HTTP_UNAUTHORIZED -> Response2.failure(
                        ErrorType.INTERNAL_ERROR,
                        ErrorInfo.create(responseCode, response)
                    )
                    HttpURLConnection.HTTP_INTERNAL_ERROR, HttpURLConnection.HTTP_UNAVAILABLE, 429 -> Response2.failure(
                        ErrorType.SERVER_ERROR,
                        ErrorInfo.create(responseCode, SERVER_ERROR_MESSAGE)
                    )
                    HttpURLConnection.HTTP_NO_CONTENT -> Response2.failure(
                        ErrorType.SERVER_ERROR,
                        ErrorInfo.create(responseCode, SERVER_ERROR_MESSAGE_NO_CONTENT)
                    )
                    else -> Response2.success(response)
                }
            } catch (e: Exception) {
                Vallavik.error(e, "getServiceResponse error")
                if (e is IOException) Response2.failure(
                    ErrorType.NETWORK_ERROR,
                    ErrorInfo(e)
                ) else Response2.failure(
                    ErrorType.INTERNAL_ERROR,
                    ErrorInfo(INTERNAL_SERVER_ERROR_MESSAGE)
                )
            }

            when {
                // Only the sent entries are removed, and the method then calls itself for the
                // rest; for example, 30 queued entries of which 25 fit under the cap leave 5 for
                // the next pass.
                serviceResponse.isSuccess() -> {
                    payloadQueue.remove(totalCount)
                    if (payloadQueue.size() > 0) {
                        synchronized(lock) { uploadPayloads() }
                    }
                }
                // Outcomes that match none of these branches keep the entries queued, so a later
                // flush sends them again.
                serviceResponse.isClientError() ->
                    Vallavik.debug("Error while uploading payloads.")
                serviceResponse.isUnavailable() ->
                    Vallavik.debug("Server is temporarily unavailable.")
                serviceResponse.isRetryable() ->
                    payloadQueue.remove(totalCount)
            }
        } catch (e: IOException) {
            // Failures while opening or writing the connection are only logged and leave the queue
            // untouched; the finally block releases the connection on every path.
            Vallavik.debug("Error while uploading payloads. $e")
        } finally {
            connection?.disconnect()
        }
    }


    /**
     * Runs on the handler thread for each REQUEST_ENQUEUE message.
     */
    private fun performEnqueue(payload: BasePayload) {
        // Make room when the queue is full.
        if (payloadQueue.size() >= MAX_QUEUE_SIZE) synchronized(lock) {
            // Size is checked again under the lock because an upload on another thread may have
            // shrunk the queue meanwhile; if removing the entry fails, the new payload is dropped
            // instead.
            if (payloadQueue.size() >= MAX_QUEUE_SIZE) try {
                payloadQueue.remove(1)
            } catch (e: IOException) {
                return
            }
        }

        try {
            // userId is stripped before serialization, so no stored or uploaded entry carries it.
            payload.remove("userId")
            val bao = ByteArrayOutputStream()
            val writer = OutputStreamWriter(bao)
            serializer.write(payload, writer)

            val payloadBytes = bao.toByteArray()
            if (payloadBytes.isEmpty() || payloadBytes.size > MAX_PAYLOAD_SIZE) {
                throw IOException("Could not serialize payload $payload")
            }
            payloadQueue.add(payloadBytes)
        } catch (e: IOException) {
            Vallavik.error(e, "performEnqueue error")
            return
        }

        Vallavik.debug("${payloadQueue.size()} elements in the queue. $BATCH_SIZE")
        // With 19 entries queued, adding the twentieth reaches BATCH_SIZE and uploads
        // synchronously on the handler thread, so later messages wait until the upload finishes.
        if (payloadQueue.size() >= BATCH_SIZE) {
            flushIfNonEmpty()
        }
    }

    fun start(writeKey: String, endpoint: String, analyticsContext: AnalyticsContext) {
        this.writeKey = writeKey
        this.endpoint = endpoint
        this.analyticsContext = analyticsContext
        // A queue file per write key, kept in the app's private directory, holds payloads across
        // restarts; any IOException falls back to an in-memory queue, which is lost when the
        // process ends.
        payloadQueue = try {
            val folder = context.getDir("vallavik-disk-queue", Context.MODE_PRIVATE)
            val queueFile = openQueueFile(folder, "$writeKey-adnetwork")
            FilePayloadQueue(queueFile)
        } catch (e: IOException) {
            InMemoryPayloadQueue()
        }

        // A repeat call replaces the key, endpoint, context and queue but keeps the existing
        // thread and handler.
        if (batchControllerThread.isAlive) return
        batchControllerThread.start()
        handler = BatchHandler(batchControllerThread.looper, this)
    }

    private class BatchHandler(looper: Looper, private val batchController: BatchDispatcher) :
        Handler(looper) {

        /**
         * REQUEST_FLUSH uploads, and REQUEST_ENQUEUE stores msg.obj, which must be a BasePayload;
         * any other code throws on the handler thread.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                REQUEST_FLUSH -> batchController.flushIfNonEmpty()
                REQUEST_ENQUEUE -> batchController.performEnqueue(msg.obj as BasePayload)
                else -> throw AssertionError("Unknown dispatcher message " + msg.what)
            }
        }

        companion object {
            const val REQUEST_ENQUEUE = 2
            const val REQUEST_FLUSH = 1
        }
    }
}
