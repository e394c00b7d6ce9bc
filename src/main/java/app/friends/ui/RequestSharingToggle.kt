/*
 * Adapts repo.requestSharing to a (Boolean) -> Unit value usable as a callback.
 */
package app.friends.ui

import app.friends.data.Repo

/** Ссылка на функцию [Repo.requestSharing]. */
class RequestSharingToggle(private val repo: Repo) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = repo.requestSharing(enabled)
}
