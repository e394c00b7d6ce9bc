/*
 * One event pushed over the websocket: its type, with the message or point it carries, and the
 * JSON settings and media type shared by every request and reply.
 */
package app.friends.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType

@Serializable
data class WsEvent(val type: String, val message: MessageDto? = null, val point: PointDto? = null)

/** Lenient: the server may add keys that this version does not know. */
val appJson = Json { ignoreUnknownKeys = true }

val JSON_TYPE = "application/json; charset=utf-8".toMediaType()
