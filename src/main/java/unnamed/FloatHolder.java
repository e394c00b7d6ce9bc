/*
 * Holds one float that callers change in place through value; toString prints only that number.
 */
package unnamed;

import java.io.Serializable;

/** Boxed mutable float holder. */
public final class FloatHolder implements Serializable {

    public float value;

    public FloatHolder() {}

    @Override
    public java.lang.String toString() {
        return String.valueOf(value);
    }
}
