/*
 * Orders chat rows newest-first by the createdAt of their last message, using 0 when last is null.
 */
package app.friends.data

import kotlin.comparisons.compareValues

/**
 * Ordena conversas por createdAt desc (mensagem mais recente primeiro).
 * Nullable-safe: conversas sem 'last' vão pro fim.
 */
class LastCreatedDescComparator<T> : Comparator<ChatRow> {
    override fun compare(a: ChatRow, b: ChatRow): Int {
        // Operands are swapped to get descending order: a at 100 and b at 200 gives
        // compareValues(200, 100) > 0, so b sorts first.
        val x = b.last?.createdAt ?: 0L
        val y = a.last?.createdAt ?: 0L
        return compareValues(x, y)
    }
}
