/*
 * Adapts a two-argument Combiner call into a themedIcon call: the first argument is taken as the
 * Composer, and the second is unboxed as an Integer and dropped.
 */
package unnamed;

public final class ParamInvoker implements Combiner {
    public final IconSpec scope;
    public final Handler2 callback;
    public final long delay;
    public final byte mode;

    public ParamInvoker(IconSpec scope, Handler2 callback, long delay, int unused, int mode) {
        this.scope = scope;
        this.callback = callback;
        this.delay = delay;
        this.mode = (byte) mode;
    }

    @Override
    public final Object invoke(Object obj0, Object obj1) {
        Composer composer = (Composer) obj0;
        ((Integer) obj1).intValue();

        // The changed-flags value passed on is always spreadBits(1), whatever the incoming integer
        // is.
        int changedFlags = ComposeUtilsKt.spreadBits(1);

        ComposeUtils2.themedIcon(scope, callback, delay, composer, changedFlags, mode);

        return Unit.INSTANCE;
    }
}
