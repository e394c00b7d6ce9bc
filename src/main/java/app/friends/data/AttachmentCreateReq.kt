/*
 * Serializable holder of an attachment's kind, MIME type, name and size.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable
data class AttachmentCreateReq(val kind: String, val mime: String, val name: String, val size: Long)
