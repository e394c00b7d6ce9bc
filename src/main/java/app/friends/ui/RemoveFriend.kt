/*
 * Removes a friend by id through the API, then reloads the friend list.
 */
package app.friends.ui

import app.friends.data.Repo
import app.friends.data.UserDto

suspend fun removeFriend(repo: Repo, u: UserDto) {
    repo.api.removeFriend(u.id); repo.refreshFriends()
}
