/*
 * Sorts uid-name pairs so that entries whose position Geo.isStale does not reject at now come
 * first.
 */
package app.friends.ui

import app.friends.data.Geo

import java.util.Comparator

/** Fresh (non-stale) positions first. */
class FreshFirstComparator<T>(
    private val positions: Map<Long, Pos>,
    private val now: Long,
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val pa = positions[(a as Pair<Long, String>).first]?.takeIf { !Geo.isStale(now, it.ts) }
        val pb = positions[(b as Pair<Long, String>).first]?.takeIf { !Geo.isStale(now, it.ts) }
        val fa = pa != null
        val fb = pb != null
        // The arguments are swapped so that true sorts first: a fresh a against a stale b gives
        // -1.
        return compareValues(fb, fa) // fresh first
    }
}
