/*
 * Configures kotlinx Json to skip unknown JSON keys instead of failing while decoding.
 */
package app.selmemex.network

import kotlinx.serialization.json.JsonBuilder

internal object JsonSettings : (JsonBuilder) -> Unit {
    override fun invoke(json: JsonBuilder) {
        with(json) {
            ignoreUnknownKeys = true
        }
    }
}
