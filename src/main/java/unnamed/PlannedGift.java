/*
 * Immutable planned-gift value with a required status and an optional occasion and year. Equality
 * matches the status by reference and the two optional fields null-tolerantly.
 */
package unnamed;

public final class PlannedGift {
    public final GiftStatus status;
    public final String occasion;
    public final Integer year;

    public PlannedGift(GiftStatus status, String occasion, Integer year) {
        // Status must be non-null; occasion and year may be null.
        status.getClass();
        this.status = status;
        this.occasion = occasion;
        this.year = year;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PlannedGift)) return false;
        PlannedGift that = (PlannedGift) other;
        if (this.status != that.status) return false;
        if (!ComposeUtils3.equalsNullable(this.occasion, that.occasion)) return false;
        return ComposeUtils3.equalsNullable(this.year, that.year);
    }

    @Override
    public final int hashCode() {
        int h = status.hashCode();
        h = h * 31;
        // Null occasion and year add 0, so such a gift hashes to status.hashCode()*961.
        h = h + (occasion == null ? 0 : occasion.hashCode());
        h = h * 31;
        return h + (year != null ? year.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "PlannedGift(status=" + status + ", occasion=" + occasion + ", year=" + year + ")";
    }
}
