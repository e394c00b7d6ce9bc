/*
 * Bundles one friend with their optional latest message and an unread count.
 */
package app.friends.data

data class ChatRow(val friend: UserDto, val last: MessageEntity?, val unread: Int)
