/*
 * Holds an immutable pair of selection anchors plus a crossed-handles flag, with value equality:
 * two selections are equal when both anchors match and the flag is the same.
 */
package unnamed;

/**
 * Text selection bounds: where it starts, where it ends, and whether the handles are crossed.
 */
public final class Selection {
    public final SelectionAnchor start;
    public final SelectionAnchor end;
    public final boolean handlesCrossed;

    public Selection(SelectionAnchor start, SelectionAnchor end, boolean handlesCrossed) {
        this.start = start;
        this.end = end;
        this.handlesCrossed = handlesCrossed;
    }

    /**
     * Copies {@code selection}; bit 1 of {@code mask} keeps its start, bit 2 keeps its end.
     * {@code handlesCrossed} is always taken from the argument.
     */
    public static Selection copy(Selection selection, SelectionAnchor start, SelectionAnchor end,
            boolean handlesCrossed, int mask) {
        // Example: mask 1 keeps the old start and takes the new end, mask 3 keeps both so only
        // handlesCrossed changes, and mask 0 takes both arguments.
        SelectionAnchor newStart = (mask & 1) != 0 ? selection.start : start;
        SelectionAnchor newEnd = (mask & 2) != 0 ? selection.end : end;
        return new Selection(newStart, newEnd, handlesCrossed);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Selection)) {
            return false;
        }

        Selection other = (Selection) obj;

        // Anchors are compared through Objects2.equalsNullable rather than a direct equals call,
        // in the order start, end, flag; the first mismatch returns false.
        if (!Objects2.equalsNullable(this.start, other.start)) {
            return false;
        }

        if (!Objects2.equalsNullable(this.end, other.end)) {
            return false;
        }

        if (this.handlesCrossed != other.handlesCrossed) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Combines start, end and flag with the usual multiply-by-31 scheme, in the same field
        // order that equals checks, so equal selections hash equally.
        int hash = start.hashCode();
        hash = hash * 31 + end.hashCode();
        hash = hash * 31 + Boolean.hashCode(handlesCrossed);
        return hash;
    }

    @Override
    public final String toString() {
        return "Selection(start=" + this.start + ", end=" + this.end + ", handlesCrossed=" + this.handlesCrossed + ")";
    }
}
