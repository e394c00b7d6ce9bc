/*
 * Wraps another comparator. Only when it returns zero does it order uid-name pairs by their
 * position's ts, newest first.
 */
package app.friends.ui

import java.util.Comparator

/** Ties broken by position timestamp (missing counts as 0), newest first. */
class ThenByTimestampComparator<T>(
    private val thenBy: Comparator<T>,
    private val positions: Map<Long, Pos>,
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val base = thenBy.compare(a, b)
        if (base != 0) return base
        val ta = positions[(a as Pair<Long, String>).first]?.ts ?: 0L
        val tb = positions[(b as Pair<Long, String>).first]?.ts ?: 0L
        // The arguments are swapped, so ts 200 sorts before 100. Absent positions count as 0 and
        // sort after any positive ts.
        return compareValues(tb, ta)
    }
}
