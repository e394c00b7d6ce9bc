/*
 * Serializable response carrying an updated count, which decodes as zero when the field is
 * missing.
 */
package app.friends.data

import kotlinx.serialization.Serializable

@Serializable data class UpdatedRes(val updated: Int = 0)
