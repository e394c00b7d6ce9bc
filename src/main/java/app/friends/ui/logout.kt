/*
 * Forwards to repo.logout; exceptions are not caught here and reach the caller.
 */
package app.friends.ui

import app.friends.data.Repo

suspend fun logout(repo: Repo) {
    repo.logout()
}
