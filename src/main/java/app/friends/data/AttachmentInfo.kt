/*
 * Serializable record of an attachment id with received, size and status values.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class AttachmentInfo(val id: String, val received: Long, val size: Long, val status: String)
