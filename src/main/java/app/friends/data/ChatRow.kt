/*
 * Bundles one friend with their optional latest message and an unread count.
 */
package app.friends.data

/**
 * last is null for a friend with no messages yet.
 */
data class ChatRow(val friend: UserDto, val last: MessageEntity?, val unread: Int)
