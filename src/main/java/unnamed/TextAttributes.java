/*
 * Immutable value holding a label, a list of items, a visibility flag, optional start and end
 * icons with their sizes, icon spacing, two alignment bytes and four paddings. equals and hashCode
 * cover all fourteen fields, so instances compare by value.
 */
package unnamed;

public final class TextAttributes extends ElementBase {

    public final java.lang.String label;
    public final java.util.List items;
    public final boolean visible;
    public final IconSource startIcon;
    public final float startIconSize;
    public final IconSource endIcon;
    public final float endIconSize;
    public final float iconSpacing;
    public final byte startAlignment;
    public final byte endAlignment;
    public final float paddingStart;
    public final float paddingTop;
    public final float paddingEnd;
    public final float paddingBottom;

    /**
     * visible and the two alignments arrive as ints. visible is true for any nonzero value, and
     * each alignment keeps only its low 8 bits, so 257 becomes 1 and 300 becomes 44.
     */
    public TextAttributes(
            java.lang.String label,
            java.util.List items,
            int visible,
            IconSource startIcon,
            float startIconSize,
            IconSource endIcon,
            float endIconSize,
            float iconSpacing,
            int startAlignment,
            int endAlignment,
            float paddingStart,
            float paddingTop,
            float paddingEnd,
            float paddingBottom) {
        this.label = label;
        this.items = items;
        this.visible = visible != 0;
        this.startIcon = startIcon;
        this.startIconSize = startIconSize;
        this.endIcon = endIcon;
        this.endIconSize = endIconSize;
        this.iconSpacing = iconSpacing;
        this.startAlignment = (byte) startAlignment;
        this.endAlignment = (byte) endAlignment;
        this.paddingStart = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingEnd = paddingEnd;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        // Any object whose class is not exactly TextAttributes is unequal, including other
        // ElementBase types.
        if (other == null || TextAttributes.class != other.getClass()) {
            return false;
        }
        TextAttributes o = (TextAttributes) other;
        // label is dereferenced directly, while the icons and items go through the null-tolerant
        // comparison. Floats use ==, so a field holding NaN makes two distinct instances unequal;
        // the identity check above still makes an instance equal to itself.
        return this.label.equals(o.label)
                && Objects2.equalsNullable(this.startIcon, o.startIcon)
                && this.startIconSize == o.startIconSize
                && Objects2.equalsNullable(this.endIcon, o.endIcon)
                && this.endIconSize == o.endIconSize
                && this.iconSpacing == o.iconSpacing
                && this.startAlignment == o.startAlignment
                && this.endAlignment == o.endAlignment
                && this.paddingStart == o.paddingStart
                && this.paddingTop == o.paddingTop
                && this.paddingEnd == o.paddingEnd
                && this.paddingBottom == o.paddingBottom
                && this.visible == o.visible
                && Objects2.equalsNullable(this.items, o.items);
    }

    @Override
    public int hashCode() {
        // Folds the fields in with multiplier 31, starting from label's hash times 31 and then
        // items. This order differs from equals but covers the same fields, and null icons count
        // as 0.
        int result = HashCodeUtilities.hashList(this.label.hashCode() * 31, 31, this.items);
        result = (result + (this.startIcon != null ? this.startIcon.hashCode() : 0)) * 31;
        result = HashCodeUtilities.hashFloat(this.startIconSize, result, 31);
        result = (result + (this.endIcon != null ? this.endIcon.hashCode() : 0)) * 31;
        result = HashCodeUtilities.hashFloat(this.endIconSize, result, 31);
        result = HashCodeUtilities.hashFloat(this.iconSpacing, result, 31);
        result = ByteHashing.hashByte(this.startAlignment, result, 31);
        result = ByteHashing.hashByte(this.endAlignment, result, 31);
        result = HashCodeUtilities.hashFloat(this.paddingStart, result, 31);
        result = HashCodeUtilities.hashFloat(this.paddingTop, result, 31);
        result = HashCodeUtilities.hashFloat(this.paddingEnd, result, 31);
        result = HashCodeUtilities.hashFloat(this.paddingBottom, result, 31);
        // The visibility hash, 1 or 0, is added last without a further multiply.
        return java.lang.Integer.hashCode(visible ? 1 : 0) + result;
    }
}
