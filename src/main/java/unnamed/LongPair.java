/*
 * Immutable pair of longs whose equality tests each part with PackedUnits.equal and whose hash
 * combines both parts.
 */
package unnamed;

public final class LongPair {
    public final long first;
    public final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        long h = 0L;
        boolean areEqualDigests = PackedUnits.equal(h, h);
        if (this == other) return true;
        // Null or other types are unequal.
        if (other == null || !(other instanceof LongPair)) return false;
        LongPair that = (LongPair) other;
        if (!areEqualDigests || !PackedUnits.equal(this.first, that.first)) return false;
        return areEqualDigests && PackedUnits.equal(this.second, that.second);
    }

    @Override
    public final int hashCode() {
        // The hash multiplies by 31 twice before adding second; first 1 and second 2 give 961+2 =
        // 963.
        int h = Long.hashCode(first);
        h = h * 31;
        h = h * 31;
        h = h + Long.hashCode(second);
        return h;
    }
}
