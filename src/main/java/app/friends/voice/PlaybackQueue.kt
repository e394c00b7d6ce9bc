/*
 * Picks the next voice message to auto-play from a feed snapshot, with no side effects.
 */
package app.friends.voice

import app.friends.data.MessageEntity

/**
 * Что играть дальше после окончания сообщения.
 * Чистая логика поверх снимка ленты.
 */
object PlaybackQueue {

    /**
     * Следующее в ленте после [currentId]: первое НЕПРОСЛУШАННОЕ
     * голосовое от собеседника строго после него, иначе null.
     *
     * «Непрослушанное» — с `listenedAt == null`. Свои сообщения
     * отсекаются.
     */
    fun next(messages: List<MessageEntity>, currentId: String, me: Long): MessageEntity? {
        val idx = messages.indexOfFirst { it.id == currentId }
        if (idx < 0) return null
        // Only later items count: with the current message at index 2, the scan starts at index 3
        // and skips the user's own and already listened messages.
        return messages.drop(idx + 1).firstOrNull {
            it.type == "voice" && it.senderId != me && it.listenedAt == null
        }
    }
}
