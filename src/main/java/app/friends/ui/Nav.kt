/*
 * Process-wide state flows shared across screens. Both start as null until something assigns them.
 */
package app.friends.ui

import kotlinx.coroutines.flow.MutableStateFlow

/** Навигация между экранами: peer — собеседник, tab — вкладка. */
object Nav {
    val peer = MutableStateFlow<Long?>(null)
    val tab = MutableStateFlow<Int?>(null)
}
