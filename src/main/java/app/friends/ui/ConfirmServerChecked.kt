/*
 * Marks serverChecked true only after repo.api.checkServer(url) returns without throwing.
 */
package app.friends.ui

import androidx.compose.runtime.MutableState
import app.friends.data.Repo

suspend fun confirmServerChecked(url: String, repo: Repo, serverChecked: MutableState<Boolean>) {
    repo.api.checkServer(url)
    serverChecked.value = true
}
