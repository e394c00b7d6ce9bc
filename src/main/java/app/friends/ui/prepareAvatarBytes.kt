/*
 * Suspending wrapper that returns the ByteArray Media.prepareAvatar produces for uri.
 */
package app.friends.ui

import android.content.Context
import android.net.Uri

suspend fun prepareAvatarBytes(ctx: Context, uri: Uri): ByteArray {
    return Media.prepareAvatar(ctx, uri)
}
