/*
 * Downloads a message's file if needed and opens it, showing a short toast on failure and always
 * clearing progress afterwards.
 */
package app.friends.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.friends.data.MessageEntity
import app.friends.data.Repo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun openFileOrReport(
    ctx: Context,
    entity: MessageEntity,
    repo: Repo,
    fileProgress: MutableState<Int?>,
) {
    try {
        // The download runs on the IO dispatcher so the caller's thread is not blocked.
        val file = withContext(Dispatchers.IO) { ensureLocalFile(repo, entity, fileProgress) }
        openFile(ctx, file, entity.mime)
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (e: Exception) {
        Toast.makeText(ctx, "Не удалось скачать файл", Toast.LENGTH_SHORT).show()
    } finally {
        fileProgress.value = null
    }
}
