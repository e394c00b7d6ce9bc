/*
 * Adapts a ClockService to SnapshotSource and Resolver by forwarding: getSnapshot returns the
 * service's snapshot field, and resolve passes its arguments through unchanged.
 */
package unnamed;

public final class ClockDelegate implements SnapshotSource, Resolver {
    public final ClockService delegate;

    public ClockDelegate(ClockService delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Database getSnapshot() {
        return delegate.snapshot;
    }

    @Override
    public final Object resolve(String query, ActionFunction context, ContinuationBase2 continuation) {
        return delegate.resolve(query, context, continuation);
    }
}
