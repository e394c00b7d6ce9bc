/*
 * Removes the avatar through repo with avatarBusy set during the call; info then gets a success or
 * failure message.
 */
package app.friends.ui

import androidx.compose.runtime.MutableState

import app.friends.data.Repo
import kotlinx.coroutines.CancellationException

suspend fun removeAvatar(repo: Repo, avatarBusy: MutableState<Boolean>, info: MutableState<String>) {
    avatarBusy.value = true
    val res = try {
        repo.removeAvatar()
        "Фото убрано"
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        "Не удалось убрать: нет связи с сервером"
    }
    info.value = res
    avatarBusy.value = false
}
