package io.vallavik.sdk.internal

/** The properties of a tracked event or screen. */
class Properties : AssetParams {

    constructor() : super()

    constructor(map: Map<String, Any?>) : super(map)

    override fun putValue(key: String, value: Any?): Properties = apply { put(key, value) }
}
