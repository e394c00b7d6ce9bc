/*
 * Looks up a user by trimmed email and writes the result, or a hint when nobody matches, into
 * Compose state.
 */
package app.friends.ui

import androidx.compose.runtime.MutableState

import app.friends.data.Repo
import app.friends.data.UserDto

suspend fun searchUser(
    repo: Repo,
    email: MutableState<String>,
    found: MutableState<UserDto?>,
    message: MutableState<String?>,
) {
    val u = repo.api.search(email.value.trim())
    found.value = u
    // A hit sets message to null, which clears any earlier not-found hint.
    message.value = if (u == null) "Не нашли. Друг должен сначала войти в приложение." else null
}
