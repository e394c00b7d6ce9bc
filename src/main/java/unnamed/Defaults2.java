/*
 * Holds shared composition-local keys: a static one for error lists, a dynamic one for empty
 * lists, and a style local built from a lazy factory.
 */
package unnamed;

public abstract class Defaults2 {
    public static final StaticLocalKey ERROR_LIST = new StaticLocalKey(ErrorListDefault.INSTANCE);
    public static final DynamicLocalKey EMPTY_LIST = new DynamicLocalKey(EmptyListDefault.INSTANCE);
    public static final StyleLocal DEFAULT_STYLE;

    static {
        LazyFactory sync = new LazyFactory((byte) 3);
        Lazies.lazyOf(LazyMode.SYNCHRONIZED, sync);
        LazyFactory init = new LazyFactory((byte) 20);
        DEFAULT_STYLE = new StyleLocal(init, (byte) 1);
    }
}
