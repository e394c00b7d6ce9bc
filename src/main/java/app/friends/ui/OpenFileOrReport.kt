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
import java.io.File
import androidx.core.content.FileProvider
import android.content.Intent
import android.content.ActivityNotFoundException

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

/** Hands the file to another app through the FileProvider; says so when none can open it. */
internal fun openFile(ctx: Context, file: File, mime: String?) {
    val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.files", file)
    val view = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime ?: "*/*")
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        ctx.startActivity(view)
    } catch (_: ActivityNotFoundException) {
        Toast.makeText(ctx, "Нет приложения, чтобы открыть файл", Toast.LENGTH_SHORT).show()
    }
}
