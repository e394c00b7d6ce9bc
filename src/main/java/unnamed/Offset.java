/*
 * Packs a two-float offset into one long, with x in the high 32 bits and y in the low 32. Static
 * helpers unpack the raw float bits, do arithmetic on the floats and repack the result, so callers
 * can pass offsets around as plain longs. Offset itself only wraps that long to give it value
 * equality, hashing and readable text.
 */
package unnamed;

public final class Offset {
    public final long packedValue;

    public Offset(long packedValue) {
        this.packedValue = packedValue;
    }

    // Bit 0 of flags keeps the packed x (otherwise 0), bit 1 keeps the packed y (otherwise the given y).
    public static long copy(long j, float y, int flags) {
        // x stays 0f unless bit 0 is set. For example, flags 1 with y 5f keeps the packed x and
        // replaces y with 5f, while flags 0 gives x 0f and y 5f.
        float tempX = 0.0f;
        if ((flags & 1) != 0) {
            // j >> 32 is an arithmetic shift, but the int cast keeps only the low 32 bits, so the
            // sign extension cannot leak into x.
            tempX = Float.intBitsToFloat((int) (j >> 32));
        }
        float tempY = (flags & 2) != 0 ? Float.intBitsToFloat((int) (j & 0xFFFFFFFFL)) : y;
        // The low word is masked with 0xFFFFFFFFL because the long cast sign-extends a negative y
        // bit pattern, which would otherwise overwrite the x bits in the high word.
        return (((long) Float.floatToRawIntBits(tempX)) << 32) | (((long) Float.floatToRawIntBits(tempY)) & 0xFFFFFFFFL);
    }

    public static final boolean isEqual(long j, long j2) {
        // Compares raw bits, not float values, so 0f and -0f components differ while identical NaN
        // bit patterns are equal.
        return j == j2;
    }

    public static final float getDistance(long j) {
        float x = Float.intBitsToFloat((int) (j >> 32));
        float y = Float.intBitsToFloat((int) (j & 0xFFFFFFFFL));
        // The squares are summed in float and only then widened for sqrt. For x 3 and y 4 the sum
        // is 25 and the result is 5.
        return (float) Math.sqrt((double) (y * y + x * x));
    }

    public static final float getDistanceSquared(long j) {
        float x = Float.intBitsToFloat((int) (j >> 32));
        float y = Float.intBitsToFloat((int) (j & 0xFFFFFFFFL));
        // Skips the square root, which is enough when only comparing lengths.
        return y * y + x * x;
    }

    public static final long minus(long j, long j2) {
        float x = Float.intBitsToFloat((int) (j >> 32)) - Float.intBitsToFloat((int) (j2 >> 32));
        float y = Float.intBitsToFloat((int) (j & 0xFFFFFFFFL)) - Float.intBitsToFloat((int) (j2 & 0xFFFFFFFFL));
        return (((long) Float.floatToRawIntBits(x)) << 32) | (((long) Float.floatToRawIntBits(y)) & 0xFFFFFFFFL);
    }

    public static final long plus(long j, long j2) {
        float x1 = Float.intBitsToFloat((int) (j >> 32));
        float x2 = Float.intBitsToFloat((int) (j2 >> 32));
        float y1 = Float.intBitsToFloat((int) (j & 0xFFFFFFFFL));
        float y2 = Float.intBitsToFloat((int) (j2 & 0xFFFFFFFFL));
        return (((long) Float.floatToRawIntBits(x2 + x1)) << 32) | (((long) Float.floatToRawIntBits(y2 + y1)) & 0xFFFFFFFFL);
    }

    /**
     * Scales both components by f, so f 2 on (1, -3) gives (2, -6).
     */
    public static final long times(float f, long j) {
        float x = Float.intBitsToFloat((int) (j >> 32)) * f;
        float y = Float.intBitsToFloat((int) (j & 0xFFFFFFFFL)) * f;
        return (((long) Float.floatToRawIntBits(x)) << 32) | (((long) Float.floatToRawIntBits(y)) & 0xFFFFFFFFL);
    }

    public static String formatOffset(long j) {
        // Both components NaN (sign ignored) marks the unspecified offset.
        if ((0x7FFFFFFF7FFFFFFFL & j) != 9205357640488583168L) {
            return HashUtils.concat("Offset(", FloatFormatter.format(Float.intBitsToFloat((int) (j >> 32))), ", ",
                    FloatFormatter.format(Float.intBitsToFloat((int) (j & 0xFFFFFFFFL))), ")");
        }
        return "Offset.Unspecified";
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof Offset) {
            return packedValue == ((Offset) other).packedValue;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hash and equality both depend only on packedValue, which keeps them consistent.
        return Long.hashCode(packedValue);
    }

    @Override
    public final String toString() {
        return formatOffset(packedValue);
    }
}
