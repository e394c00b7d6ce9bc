/*
 * Turns an insets source into padding values. Each side asks the insets for its size using the
 * density, and left and right also use the layout direction; the result goes through density.toDp.
 * Equality and hashing use both the insets and the density.
 */
package unnamed;

public final class InsetsPaddingValues implements PaddingSource {
    public final InsetsSource insets;
    public final DensityScope density;

    public InsetsPaddingValues(InsetsSource insets, DensityScope density) {
        this.insets = insets;
        this.density = density;
    }

    @Override
    public final float leftPadding(LayoutDir layoutDirection) {
        InsetsSource insets = this.insets;
        DensityLike density = this.density;
        return density.toDp(insets.left(density, layoutDirection));
    }

    @Override
    public final float rightPadding(LayoutDir layoutDirection) {
        InsetsSource insets = this.insets;
        DensityLike density = this.density;
        return density.toDp(insets.right(density, layoutDirection));
    }

    @Override
    public final float topPadding() {
        InsetsSource insets = this.insets;
        DensityLike density = this.density;
        return density.toDp(insets.top(density));
    }

    @Override
    public final float bottomPadding() {
        InsetsSource insets = this.insets;
        DensityLike density = this.density;
        return density.toDp(insets.bottom(density));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof InsetsPaddingValues)) return false;
        InsetsPaddingValues that = (InsetsPaddingValues) other;
        InsetsSource thatInsets = that.insets;
        InsetsSource thisInsets = this.insets;
        // Insets are compared null-tolerantly; density must be non-null because equals is called
        // on it.
        return ComposeUtils3.equalsNullable(thisInsets, thatInsets)
                && this.density.equals(that.density);
    }

    @Override
    public final int hashCode() {
        return this.density.hashCode() + this.insets.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "InsetsPaddingValues(insets=" + insets + ", density=" + density + ")";
    }
}
