/*
 * Prepares a picked Uri as an image or a copied file, then sends it to peerId tagged with that
 * kind.
 */
package app.friends.ui

import android.content.Context
import android.net.Uri
import app.friends.data.Repo

internal suspend fun sendPickedFile(image: Boolean, ctx: Context, uri: Uri, repo: Repo, peerId: Long) {
    val prepared = if (image) Media.prepareImage(ctx, uri) else Media.copyFile(ctx, uri)
    repo.sendFile(peerId, if (image) "image" else "file", prepared.file, prepared.name, prepared.mime)
}
