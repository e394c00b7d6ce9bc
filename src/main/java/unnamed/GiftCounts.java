/*
 * Immutable pair of counts, ideas and bought, with value equality: two instances are equal only
 * when both counts match, and equal pairs hash alike.
 */
package unnamed;

public final class GiftCounts {
    public final int ideas;
    public final int bought;

    public GiftCounts(int ideas, int bought) {
        this.ideas = ideas;
        this.bought = bought;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GiftCounts)) return false;
        GiftCounts that = (GiftCounts) other;
        if (this.ideas != that.ideas) return false;
        return this.bought == that.bought;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so ideas 2 and bought 3 hash to 2*31+3 = 65.
        return Integer.hashCode(ideas) * 31 + Integer.hashCode(bought);
    }

    @Override
    public final String toString() {
        return HashUtils.formatFields("GiftCounts(ideas=", ideas, ", bought=", bought, ")");
    }
}
