/*
 * Wraps one call to Renderer.renderWithLabel as a Combiner: the constructor stores the arguments,
 * and combine replays them with the Composer it is given.
 */
package unnamed;

public final class FlowStep implements Combiner {

    public final boolean enabled;
    public final ActionFunction listener;
    public final Handler2 scope;
    public final byte mode;
    public final boolean flag;
    public final String name;
    public final String label;

    public FlowStep(String name, boolean enabled, ActionFunction listener, Handler2 handler, String label, boolean flag, int unused, int mode) {
        this.name = name;
        this.enabled = enabled;
        this.listener = listener;
        this.scope = handler;
        this.label = label;
        this.flag = flag;
        // mode keeps only the low 8 bits of the int passed in.
        this.mode = (byte) mode;
    }

    @Override
    public final Object combine(Object stateA, Object arg) {
        // arg must be a non-null Integer, and stateA a Composer.
        Composer state = (Composer) stateA;
        ((Integer) arg).getClass();
        int spread = ComposeUtilsKt.spreadBits(1);
        Renderer.renderWithLabel(this.name, this.enabled, this.listener, this.scope, this.label, this.flag, state, spread, this.mode);
        return Unit.INSTANCE;
    }
}
