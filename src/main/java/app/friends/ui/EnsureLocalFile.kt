/*
 * Fetches a message's file through the repo while writing download percent into fileProgress.
 */
package app.friends.ui

import androidx.compose.runtime.MutableState
import app.friends.data.MessageEntity
import app.friends.data.Repo
import java.io.File
import kotlin.ranges.coerceIn

internal suspend fun ensureLocalFile(
    repo: Repo,
    entity: MessageEntity,
    fileProgress: MutableState<Int?>,
): File =
    repo.ensureLocal(entity) { recv, total ->
        if (total > 0) {
            // For example, 512 of 2048 gives 25; clamping keeps the value within 0..100.
            val pct = (recv * 100 / total).toInt().coerceIn(0, 100)
            fileProgress.value = pct
        }
    }
