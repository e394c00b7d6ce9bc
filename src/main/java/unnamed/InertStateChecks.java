/*
 * Checks whether a text style sets any attribute. isPlainSpan returns false only when the bits
 * masked by 0xff00000000L in flagsA and flagsB are zero, the font, spacing, background, shadow and
 * decoration fields are null, and lineHeight is null, zero or not finite; in every other case it
 * returns true.
 */
package unnamed;

public abstract class InertStateChecks {
    public static final StateSentinel EMPTY = new StateSentinel();

    public static final boolean isPlainSpan(StyleSource style) {
        if ((style.flagsA & 0xff00000000L) == 0 && style.fontFamily == null && style.fontWeight == null && style.fontStyle == null && style.letterSpacing == null && style.background == null) {
            FloatHolder2 fix = style.lineHeight;
            if (fix != null) {
                float value = fix.value;
                if (Math.abs(value) <= Float.MAX_VALUE && value != 0.0f) {
                    return true;
                }
            }
            if ((style.flagsB & 0xff00000000L) == 0 && style.shadow == null && style.decoration == null) {
                return false;
            }
        }
        return true;
    }
}
