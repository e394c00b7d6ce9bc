/*
 * Value type made of an integer kind and an animated flag, with two named constants. Equality and
 * hashing use both fields, so any instance with kind 2 that is not animated equals Static.
 */
package unnamed;

public final class TextMotion {
    public static final TextMotion Static = new TextMotion(2, false);
    public static final TextMotion Animated = new TextMotion(1, true);
    public final int kind;
    public final boolean animated;

    public TextMotion(int kind, boolean animated) {
        this.kind = kind;
        this.animated = animated;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TextMotion)) {
            return false;
        }
        TextMotion other = (TextMotion) o;
        int otherKind = other.kind;
        if (this.kind == otherKind) {
            return animated == other.animated;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(kind) * 31;
        return Boolean.hashCode(animated) + result;
    }

    /**
     * Names are chosen by equality, not identity. A pair that matches neither constant, such as
     * kind 1 not animated, prints Invalid.
     */
    @Override
    public final String toString() {
        if (equals(Static)) {
            return "TextMotion.Static";
        }
        if (equals(Animated)) {
            return "TextMotion.Animated";
        }
        return "Invalid";
    }
}
