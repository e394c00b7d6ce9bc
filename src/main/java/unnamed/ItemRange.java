/*
 * Immutable value tying an item to an interval from start to end plus a string tag. Both
 * constructors reject a reversed interval through Checks.require, and copy uses a bitmask to
 * choose which fields keep their old values. equals and hashCode take in all four fields, so two
 * ranges differing only in tag are unequal.
 */
package unnamed;

public final class ItemRange {
    public final Object item;
    public final int start;
    public final int end;
    public final String tag;

    public ItemRange(int start, int end, Object item) {
        // The three-argument form always uses an empty tag.
        this(item, start, end, "");
    }

    public ItemRange(Object item, int start, int end, String tag) {
        this.item = item;
        this.start = start;
        this.end = end;
        this.tag = tag;
        // start equal to end is allowed and gives an empty range.
        if (!(start <= end)) {
            Checks.require("Reversed range is not supported");
        }
    }

    /**
     * Bit 1 keeps the old item, bit 2 the old start and bit 4 the old end, while the tag is always
     * kept. For example, defaults 6 takes newItem but keeps the old start and end.
     */
    public static ItemRange copy(ItemRange range, ContentRef newItem, int newStart, int newEnd, int defaults) {
        return new ItemRange((defaults & 1) != 0 ? range.item : newItem, (defaults & 2) != 0 ? range.start : newStart, (defaults & 4) != 0 ? range.end : newEnd, range.tag);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemRange)) {
            return false;
        }
        ItemRange range = (ItemRange) obj;
        if (!Intrinsics.areEqual(this.item, range.item)) {
            return false;
        }
        if (this.start != range.start) {
            return false;
        }
        if (this.end != range.end) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tag, range.tag)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int itemHash = this.item == null ? 0 : this.item.hashCode();
        // Folds the item hash, start and end through HashCombiner, then adds the tag hash.
        return this.tag.hashCode() + HashCombiner.combine(this.end, HashCombiner.combine(this.start, itemHash * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "Range(item=" + this.item + ", start=" + this.start + ", end=" + this.end + ", tag=" + this.tag + ")";
    }
}
