/*
 * Uploads a picked profile photo: bytes are read from the Uri on the IO dispatcher, sent via
 * repo.setAvatar, and a result message goes into info while avatarBusy is true.
 */
package app.friends.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.friends.data.ApiException
import app.friends.data.Repo
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Загрузить выбранное фото профиля: байты читаются в IO, затем отправляются на сервер,
 * итог пишется в info.
 */
internal suspend fun pickAvatar(repo: Repo, avatarBusy: MutableState<Boolean>, ctx: Context, uri: Uri, info: MutableState<String>) {
    avatarBusy.value = true
    // IOException and ApiException must be caught before the general Exception, or their specific
    // messages would never show.
    info.value = try {
        repo.setAvatar(withContext(Dispatchers.IO) { prepareAvatarBytes(ctx, uri) })
        "Фото обновлено"
    } catch (e: IOException) {
        "Не удалось загрузить: нет связи с сервером"
    } catch (e: ApiException) {
        "Сервер не принял фото (${e.code})"
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Other failures show the exception's own message, or a read-failure text if it has none.
        e.message ?: "Не удалось прочитать изображение"
    }
    avatarBusy.value = false
}
