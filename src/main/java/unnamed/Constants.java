/*
 * Holds a shared zero-length int array, created once when the class is initialised.
 */
package unnamed;

public abstract class Constants {
    public static final int[] EMPTY_INT_ARRAY;

    static {
        new IntSlot(0);
        EMPTY_INT_ARRAY = new int[0];
    }
}
