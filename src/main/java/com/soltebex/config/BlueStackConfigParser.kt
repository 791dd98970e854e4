/*
 * Decodes configuration JSON into a ConfigModel and keeps the latest decoded value in state shared
 * by all callers of this object.
 */
package com.soltebex.config

import com.soltebex.util.Logger
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

object BlueStackConfigParser {

    private val json = Json(from = Json.Default, builderAction = JsonConfigBuilder.configuration)

    /**
     * A failed parse leaves this unchanged, so parse returns the previous result, or null if
     * nothing has decoded yet.
     */
    private var lastParsed: ConfigModel? = null

    fun parse(configJsonString: String): ConfigModel? {
        try {
            lastParsed = json.decodeFromString<ConfigModel?>(configJsonString)
        } catch (e: Exception) {
            Logger.error("BlueStackConfigParser", e.message, e)
        }
        return lastParsed
    }
}
