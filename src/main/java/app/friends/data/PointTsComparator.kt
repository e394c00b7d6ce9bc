/*
 * Orders points by ascending ts.
 */
package app.friends.data

import kotlin.comparisons.compareValues

class PointTsComparator<T> : Comparator<PointDto> {
    override fun compare(a: PointDto, b: PointDto): Int {
        return compareValues(a.ts, b.ts)
    }
}
