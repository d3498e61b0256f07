package io.vallavik.sdk.internal

/**
 * A string-keyed map of JSON-like values (strings, numbers, booleans, lists and nested maps) with
 * typed reads. Payloads, traits, properties, the analytics context, the project settings and the
 * ad assets of a container are all kept in one.
 */
open class AssetParams : LinkedHashMap<String, Any?> {

    constructor() : super()

    constructor(map: Map<String, Any?>) : super(map)

    /** Puts [value] under [key] and answers this map, so puts can be chained. */
    open fun putValue(key: String, value: Any?): AssetParams = apply { put(key, value) }

    /** The value as a string: a String as it is, any other value through toString. */
    fun getString(key: String): String? = get(key)?.let { it as? String ?: it.toString() }

    /** A number, or a string holding one, as an Int; [defaultValue] when absent or unreadable. */
    fun getInt(key: String, defaultValue: Int?): Int? = when (val value = get(key)) {
        is Number -> value.toInt()
        is String -> value.toDoubleOrNull()?.toInt() ?: defaultValue
        else -> defaultValue
    }

    /** A boolean, or the string "true"/"false"; [defaultValue] otherwise. */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = when (val value = get(key)) {
        is Boolean -> value
        is String -> value.toBooleanStrictOrNull() ?: defaultValue
        else -> defaultValue
    }

    /** A nested map as AssetParams; null when the value is absent or not a map. */
    fun getValueMap(key: String): AssetParams? = getValueMap(key, AssetParams::class.java)

    /**
     * A nested map as [clazz]. A plain map is copied into a new [clazz] (through its constructor
     * taking a Map) and stored back under [key], so later reads find the typed map.
     */
    fun <T : AssetParams> getValueMap(key: String, clazz: Class<T>): T? {
        val value = get(key)
        if (clazz.isInstance(value)) return clazz.cast(value)
        if (value !is Map<*, *>) return null
        @Suppress("UNCHECKED_CAST")
        val map = value as Map<String, Any?>
        return try {
            clazz.getDeclaredConstructor(Map::class.java).newInstance(map).also { put(key, it) }
        } catch (e: ReflectiveOperationException) {
            null
        }
    }
}
