/*
 * Wraps another chat-row comparator and breaks its ties by lowercased friend name.
 */
package app.friends.data

import kotlin.comparisons.compareValues

/** Tie-breaker por nome (case-insensitive). */
class FriendNameTieBreaker<T>(private val prev: Comparator<ChatRow>) : Comparator<ChatRow> {
    override fun compare(a: ChatRow, b: ChatRow): Int {
        val base = prev.compare(a, b)
        // A nonzero result from prev always wins, so only ties reach the name step, where "ana"
        // sorts before "Bruno".
        if (base != 0) return base
        val an = a.friend.name.lowercase()
        val bn = b.friend.name.lowercase()
        return compareValues(an, bn)
    }
}
