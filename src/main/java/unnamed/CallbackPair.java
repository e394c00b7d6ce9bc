/*
 * Adapts one of two stored call shapes to the Combiner interface, so that a single combine call
 * forwards the saved owner, handler, flags and payload to either Dispatcher.dispatch or
 * Renderer.render. Each constructor fixes kind, and kind decides both the branch taken and the
 * type the payload must hold.
 */
package unnamed;

public final class CallbackPair implements Combiner {

    public final Launchable owner;
    public final Handler2 handler;
    public final boolean enabled;
    public final byte mode;
    public final byte kind;
    public final String name;
    public final Object payload;

    /**
     * Sets kind 0, so payload holds a Source; callType is narrowed to a byte, which keeps only its
     * low 8 bits, so 300 becomes 44.
     */
    public CallbackPair(Launchable owner, Source source, String text, Handler2 handler, boolean enabled, int unused, int callType) {
        this.kind = 0;
        this.owner = owner;
        this.payload = source;
        this.name = text;
        this.handler = handler;
        this.enabled = enabled;
        this.mode = (byte) callType;
    }

    /**
     * Sets kind 1, so payload holds the String that combine passes to Renderer.render.
     */
    public CallbackPair(String text, Launchable owner, Handler2 handler, String lineText, boolean enabled, int unused, int callType) {
        this.kind = 1;
        this.name = text;
        this.owner = owner;
        this.handler = handler;
        this.payload = lineText;
        this.enabled = enabled;
        this.mode = (byte) callType;
    }

    /**
     * stateA must be a Composer and arg a non-null Integer, or the casts and the getClass call
     * throw.
     */
    @Override
    public final Object combine(Object stateA, Object arg) {
        Unit unit = Unit.INSTANCE;
        Object target = this.payload;
        switch (this.kind) {
            case 0:
                Composer state = (Composer) stateA;
                ((Integer) arg).getClass();
                int spread = ComposeUtilsKt.spreadBits(1);
                Dispatcher.dispatch(this.owner, (Source) target, this.name, this.handler, this.enabled, state, spread, this.mode);
                return unit;
            default:
                Composer state2 = (Composer) stateA;
                ((Integer) arg).getClass();
                int spread2 = ComposeUtilsKt.spreadBits(1);
                Renderer.render(this.name, this.owner, this.handler, (String) target, this.enabled, state2, spread2, this.mode);
                return unit;
        }
    }
}
