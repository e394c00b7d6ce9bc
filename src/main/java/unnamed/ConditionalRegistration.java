/*
 * Action applied to a receiver: it calls applyFirst and then applySecond, each only when its flag
 * was set at construction, and passes the stored holder.
 */
package unnamed;

public final class ConditionalRegistration implements ActionFunction {
    public final boolean hasFirst;
    public final Holder first;
    public final boolean hasSecond;
    public final Holder second;

    public ConditionalRegistration(boolean hasFirst, Holder first, boolean hasSecond, Holder second) {
        this.hasFirst = hasFirst;
        this.first = first;
        this.hasSecond = hasSecond;
        this.second = second;
    }

    @Override
    public final Object invoke(Object value) {
        ActionReceiver receiver = (ActionReceiver) value;
        // When both flags are true, first is applied before second; when both are false the
        // receiver is left untouched.
        if (hasFirst) {
            receiver.applyFirst(first);
        }
        if (hasSecond) {
            receiver.applySecond(second);
        }
        return Unit.INSTANCE;
    }
}
