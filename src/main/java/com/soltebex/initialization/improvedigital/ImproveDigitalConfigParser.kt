package com.soltebex.initialization.improvedigital

import com.soltebex.util.Logger
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Turns the init parameter JSON into an ImproveDigitalConfigModel and caches the latest result in
 * one object-wide field.
 */
internal object ImproveDigitalConfigParser {

    private val json =
        Json(from = Json.Default, builderAction = ImproveDigitalJsonConfigBuilder.configuration)

    private var lastParsed: ImproveDigitalConfigModel? = null

    fun parse(improveDigitalInitParamString: String): ImproveDigitalConfigModel? {
        try {
            // The target type is nullable, so a JSON null decodes and clears the cache, while an
            // exception keeps the earlier value to return.
            lastParsed = json.decodeFromString<ImproveDigitalConfigModel?>(improveDigitalInitParamString)
        } catch (e: Exception) {
            Logger.error("BlueStackConfigParser", e.message, e)
        }
        return lastParsed
    }
}
