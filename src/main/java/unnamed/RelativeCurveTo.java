/*
 * Path segment that stores six float offsets, dx1/dy1, dx2/dy2 and dx3/dy3, as a value type.
 * Equality compares each coordinate with Float.compare, so NaN equals NaN and 0.0 differs from
 * -0.0. Hashing folds the six floats in order with multiplier 31, so equal segments hash alike.
 */
package unnamed;

public final class RelativeCurveTo extends PathSegment {
    public final float dx1;
    public final float dy1;
    public final float dx2;
    public final float dy2;
    public final float dx3;
    public final float dy3;

    public RelativeCurveTo(float dx1, float dy1, float dx2, float dy2, float dx3, float dy3) {
        super(2);
        this.dx1 = dx1;
        this.dy1 = dy1;
        this.dx2 = dx2;
        this.dy2 = dy2;
        this.dx3 = dx3;
        this.dy3 = dy3;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RelativeCurveTo)) {
            return false;
        }
        RelativeCurveTo other = (RelativeCurveTo) o;
        if (Float.compare(dx1, other.dx1) != 0) {
            return false;
        }
        if (Float.compare(dy1, other.dy1) != 0) {
            return false;
        }
        if (Float.compare(dx2, other.dx2) != 0) {
            return false;
        }
        if (Float.compare(dy2, other.dy2) != 0) {
            return false;
        }
        if (Float.compare(dx3, other.dx3) != 0) {
            return false;
        }
        return Float.compare(dy3, other.dy3) == 0;
    }

    @Override
    public final int hashCode() {
        // Each later float adds its hash to the running total before the next multiply by 31; dy3
        // is added last, with no multiply after it.
        int result = Float.hashCode(dx1) * 31;
        result = HashUtils.combineFloat(dy1, result, 31);
        result = HashUtils.combineFloat(dx2, result, 31);
        result = HashUtils.combineFloat(dy2, result, 31);
        result = HashUtils.combineFloat(dx3, result, 31);
        return Float.hashCode(dy3) + result;
    }

    @Override
    public final String toString() {
        // Prints every field by name in order, for example RelativeCurveTo(dx1=1.0, dy1=2.0, ...
        // dy3=6.0).
        return HashUtils.startDescription("RelativeCurveTo(dx1=", dx1, ", dy1=", dy1, ", dx2=").append(dx2)
                .append(", dy2=").append(dy2).append(", dx3=").append(dx3).append(", dy3=").append(dy3).append(")")
                .toString();
    }
}
