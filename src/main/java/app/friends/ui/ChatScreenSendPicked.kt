/*
 * Prepares a picked Uri as an image or a copied file, then sends it to peerId tagged with that
 * kind. A pick that can't be sent (empty, too big, not an image) is told in a toast.
 */
package app.friends.ui

import android.content.Context
import android.net.Uri
import app.friends.data.Repo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sendPickedFile(image: Boolean, ctx: Context, uri: Uri, repo: Repo, peerId: Long) {
    val prepared = try {
        if (image) Media.prepareImage(ctx, uri) else Media.copyFile(ctx, uri)
    } catch (e: IllegalArgumentException) {
        withContext(Dispatchers.Main) { toast(ctx, e.message ?: "Не удалось отправить файл") }
        return
    }
    repo.sendFile(peerId, if (image) "image" else "file", prepared.file, prepared.name, prepared.mime)
}
