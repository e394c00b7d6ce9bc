/*
 * Runs one background sync pass on the repository, returning false rather than throwing when an
 * I/O or API call fails.
 */
package app.friends.data

import java.io.IOException

// This file shows part of the Repo class: the background sync entry point, which
// checks login state and runs catch-up, friend refresh and flush in order.
// Members used here but declared elsewhere in the class:
//   val loggedIn: Boolean
//   suspend fun refreshFriends()
//   suspend fun catchUp()
//   suspend fun flushOnce(): Boolean
class Repo {

    /**
     * One background sync tick. Skips with no error when logged out and returns `true`.
     * Otherwise runs catch-up, friend refresh and flush in order and returns the flush
     * result; an I/O or API failure along the way yields `false`.
     */
    suspend fun backgroundSync(): Boolean {
        if (!loggedIn) return true // logged out — nothing to sync
        // If catchUp or refreshFriends throws, the later steps are skipped, so nothing is flushed
        // on that tick.
        return try {
            catchUp()
            refreshFriends()
            flushOnce()
        } catch (_: IOException) {
            false
        } catch (_: ApiException) {
            // Any other exception type is not caught here and reaches the caller.
            false
        }
    }

    companion object
}
