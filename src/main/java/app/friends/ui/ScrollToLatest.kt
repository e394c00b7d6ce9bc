/*
 * Animates the list to the index equal to the loaded message count, so 12 messages target index
 * 12.
 */
package app.friends.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import app.friends.data.MessageEntity

/**
 * Scroll to the newest loaded message.
 */
suspend fun scrollToLatest(listState: LazyListState, messages: State<List<MessageEntity>>) {
    listState.animateScrollToItem(messages.value.size)
}
