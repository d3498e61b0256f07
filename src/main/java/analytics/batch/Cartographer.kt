package analytics.batch

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import java.io.StringReader
import java.io.Writer

/**
 * Reads and writes the SDK's maps as JSON. Reading is lenient, so the map-like text of the default
 * project settings ("{plan={track=…}}": unquoted names and values, '=' between them) reads too.
 */
object Cartographer {
    val DEFAULT: Cartographer get() = this

    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    private val mapType = object : TypeToken<LinkedHashMap<String, Any?>>() {}.type

    fun parse(json: String): MutableMap<String, Any?> {
        val reader = JsonReader(StringReader(json)).apply { isLenient = true }
        return gson.fromJson<LinkedHashMap<String, Any?>>(reader, mapType) ?: LinkedHashMap()
    }

    fun fromJson(json: String): Map<String, Any?> = parse(json)

    fun toJson(map: Map<String, *>): String = gson.toJson(map)

    /** Writes [map] to [writer] and flushes it, so the bytes are in the writer's stream on return. */
    fun write(map: Map<String, *>, writer: Writer) {
        gson.toJson(map, writer)
        writer.flush()
    }
}
