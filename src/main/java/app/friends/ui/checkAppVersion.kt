/*
 * Fetches the server's app version, stores a result message in update, and always clears checking
 * afterwards.
 */
package app.friends.ui

import androidx.compose.runtime.MutableState

import app.friends.BuildConfig
import app.friends.data.Repo
import kotlinx.coroutines.CancellationException

suspend fun checkAppVersion(repo: Repo, update: MutableState<String>, checking: MutableState<Boolean>) {
    val res = try {
        val version = repo.api.appVersion()
        // A versionCode of 8 reports the new versionName, while 7 or lower reports that the app is
        // up to date.
        if (version.versionCode > BuildConfig.VERSION_CODE) "Доступна версия ${version.versionName}" else "У вас последняя версия"
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        "Не удалось проверить: нет связи с сервером"
    }
    update.value = res
    checking.value = false
}
