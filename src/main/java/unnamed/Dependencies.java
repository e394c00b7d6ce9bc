/*
 * Immutable bundle that hands a scope, a task dispatcher and a store handle to whatever is
 * constructed with it.
 */
package unnamed;

public final class Dependencies {
    public final TaskDispatcher dispatcher;
    public final Source scope;
    public final StoreHandle store;

    public Dependencies(Source scope, TaskDispatcher dispatcher, StoreHandle store) {
        this.scope = scope;
        this.dispatcher = dispatcher;
        this.store = store;
    }
}
