/*
 * Suspend lambda that takes a scope, a packed Offset and a continuation, and writes the offset
 * into a target as two floats. Each invoke builds a fresh instance bound to the given
 * continuation, stores the packed value on it and runs the body at once. The body first checks the
 * handle looked up on the target under FriendsStateHolder.KEY, then splits the packed long into
 * offsetX and offsetY.
 */
package unnamed;

public final class PackedOffsetUpdater extends ContinuationBase implements TriFunction {
    public long packedOffset;
    public final PersistentTarget target;

    public PackedOffsetUpdater(PersistentTarget target, Continuation continuation) {
        super(3, continuation);
        this.target = target;
    }

    @Override
    public final Object invoke(Object a1, Object a2, Object a3) {
        ResumeProcessor coroutineScope = (ResumeProcessor) a1;
        long value = ((Offset) a2).packedValue;
        Continuation continuation = (Continuation) a3;
        // A new instance per call keeps each packed value with its own continuation instead of
        // sharing this one's field.
        PackedOffsetUpdater updater = new PackedOffsetUpdater(target, continuation);
        updater.packedOffset = value;
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        long value = this.packedOffset;
        // A failed result is rethrown here, before either offset field is written.
        Preconditions.throwOnFailure(result);
        ModalHandler key = FriendsStateHolder.KEY;
        PersistentTarget target = this.target;
        Handle.check((Handle) ResourceUtils.lookup(target, key));
        // The packed offset holds x in the high 32 bits and y in the low 32 bits
        long highBits = value >> 32;
        target.offsetX = Float.intBitsToFloat((int) highBits);
        // For example, packed value 0x3F80000040000000 gives offsetX 1.0f and offsetY 2.0f.
        target.offsetY = Float.intBitsToFloat((int) (value & 0xFFFFFFFFL));
        return Unit.INSTANCE;
    }
}
