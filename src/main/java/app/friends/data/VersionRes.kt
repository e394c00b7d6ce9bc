/*
 * Serializable version data with no field defaults, so decoding requires all three fields.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class VersionRes(
    val versionCode: Int,
    val versionName: String,
    val url: String,
)
