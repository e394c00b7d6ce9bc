/*
 * Captures a full set of rendering arguments and, on each invoke, passes them with the supplied
 * Composer to MaterialComposables.render. The second argument is unboxed only as a type check. The
 * two flag values are stored as shorts, so only their low 16 bits survive; 0x10001 is kept as 1.
 */
package unnamed;

public final class ParamsInvoker implements Combiner {
    public final Combiner delegate;
    public final short flagsHigh;
    public final short flagsLow;
    public final Handler2 shape;
    public final SizingPolicy policy;
    public final Content start;
    public final Content end;
    public final ParamSpec spec;
    public final SlotKey slot;
    public final float scale;

    public ParamsInvoker(Combiner delegate, Handler2 shape, Content start, Content end, float scale, ParamSpec spec, SizingPolicy policy, SlotKey slot, int flagsLow, int flagsHigh) {
        this.delegate = delegate;
        this.shape = shape;
        this.start = start;
        this.end = end;
        this.scale = scale;
        this.spec = spec;
        this.policy = policy;
        this.slot = slot;
        this.flagsLow = (short) flagsLow;
        this.flagsHigh = (short) flagsHigh;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The lowest bit of flagsLow is forced on before spreadBits, so a stored 4 is passed in as
        // 5.
        MaterialComposables.render(this.delegate, this.shape, this.start, this.end, this.scale, this.spec, this.policy, this.slot, composer, ComposeUtilsKt.spreadBits(this.flagsLow | 1), this.flagsHigh);
        return Unit.INSTANCE;
    }
}
