/*
 * Adapts repo.setBackgroundTracking to a (Boolean) -> Unit value so callers can pass it as a plain
 * function.
 */
package app.friends.ui

import app.friends.data.Repo

/** Ссылка на функцию [Repo.setBackgroundTracking]. */
class BackgroundTrackingToggle(private val repo: Repo) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = repo.setBackgroundTracking(enabled)
}
