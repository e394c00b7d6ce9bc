/*
 * Adapts a wrapped function to several call shapes chosen by kind. Kinds 0 and 1 pass the low 32
 * bits of LayoutScope.raw to inner and wrap the int result, zero-extended, in SizeValue. Kind 2
 * applies a Boolean predicate to a gesture node's pointer. Kind 5 records each produced entry's
 * key in the shared Registry. The default passes a Long straight to inner.
 */
package unnamed;

public final class SwitchMapper implements ActionFunction {
    public final ActionFunction inner;
    public final byte kind;

    public SwitchMapper(ActionFunction inner, byte b) {
        this.kind = b;
        this.inner = inner;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Masking with 0xffffffffL zero-extends the result, so -1 becomes 4294967295
                // rather than a negative long.
                return new SizeValue(((Number) this.inner.apply((int) (((LayoutScope) obj).raw & 0xffffffffL))).intValue() & 0xffffffffL);
            case 1:
                return new SizeValue(((Number) this.inner.apply((int) (((LayoutScope) obj).raw & 0xffffffffL))).intValue() & 0xffffffffL);
            case 2:
                ActionFunction predicate = this.inner;
                // For a node that is not a GestureNode, a warning is logged and null is returned,
                // not false.
                if (!(((TraversalKey) obj) instanceof GestureNode)) {
                    Logger.warn("Node is not a GestureNode instance");
                    return null;
                }
                Object result = predicate.apply(((GestureNode) obj).pointer);
                return Boolean.valueOf(((Boolean) result).booleanValue());
            case 3:
                ((ProbeNode) obj).getClass();
                throw null;
            case 4:
                ActionFunction callback = this.inner;
                ((Ticker) obj).getClass();
                // The callback always receives 0.
                callback.apply(0);
                return Unit.INSTANCE;
            case 5:
                Entry entry = (Entry) this.inner.apply((EntryRequest) obj);
                Object lock = Registry.LOCK;
                // put's result replaces Registry.current, so the read and the write happen
                // together under LOCK to keep concurrent callers from dropping each other's keys.
                synchronized (lock) {
                    Registry.current = Registry.current.put(entry.key());
                }
                return entry;
            default:
                ActionFunction mapper = this.inner;
                Long value = (Long) obj;
                return mapper.apply(value);
        }
    }
}
