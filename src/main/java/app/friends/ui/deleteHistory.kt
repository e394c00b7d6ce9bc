/*
 * Runs repo.deleteMyHistory and sets info to a success message, or to a failure message on any
 * exception.
 */
package app.friends.ui

import androidx.compose.runtime.MutableState

import app.friends.data.Repo
import kotlinx.coroutines.CancellationException

suspend fun deleteHistory(repo: Repo, info: MutableState<String>) {
    val res = try {
        repo.deleteMyHistory()
        "История удалена"
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        "Не удалось удалить: нет связи"
    }
    info.value = res
}
