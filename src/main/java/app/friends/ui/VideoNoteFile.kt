/*
 * Ensures a video-note message exists locally through the repository, reporting download progress
 * as a 0–1 fraction.
 */
package app.friends.ui

import androidx.compose.runtime.MutableState
import app.friends.data.MessageEntity
import app.friends.data.Repo
import java.io.File

internal suspend fun Repo.ensureVideoNoteFile(m: MessageEntity, progress: MutableState<Float>): File? {
    // Progress updates only when the total is positive; 3 of 4 bytes gives 0.75.
    return ensureLocal(m) { done, total -> if (total > 0) progress.value = (done.toFloat() / total).coerceIn(0f, 1f) }
}

/** Downloads a video note's file, writing the 0–1 progress while the total is known. */
internal suspend fun downloadFile(repo: Repo, m: MessageEntity, progress: MutableState<Float?>): File =
    repo.ensureLocal(m) { done, total -> if (total > 0) progress.value = (done.toFloat() / total).coerceIn(0f, 1f) }
