/*
 * Sends a friend request and reports whether it became a friendship at once or stays pending.
 */
package app.friends.ui

import androidx.compose.runtime.MutableState

import app.friends.data.Repo
import app.friends.data.UserDto

suspend fun requestFriend(
    repo: Repo,
    u: UserDto,
    message: MutableState<String?>,
    found: MutableState<UserDto?>,
    email: MutableState<String>,
) {
    val res = repo.api.requestFriend(u.id)
    message.value = if (res.status == "accepted") "Вы теперь друзья" else "Запрос отправлен"
    // Clearing found and email resets the search form, and the refresh shows a friend added right
    // away.
    found.value = null; email.value = ""; repo.refreshFriends()
}
