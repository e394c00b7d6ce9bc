/*
 * Applies an Action to the Database passed to h through a StateOwner, with kind choosing whether
 * the owner's handler or its resolver receives the pair.
 */
package unnamed;

public final class StateActionHandler implements hn0 {
    public final byte kind;
    public final StateOwner owner;
    public final Action action;

    public StateActionHandler(StateOwner stateOwner, Action action, byte kind) {
        this.kind = kind;
        this.owner = stateOwner;
        this.action = action;
    }

    @Override
    public final Object h(Object obj) {
        byte kind = this.kind;
        Action action = this.action;
        StateOwner stateOwner = this.owner;
        Database database = (Database) obj;
        // Kind 0 calls handle and returns iu2.a; every other kind returns whatever resolve gives.
        switch (kind) {
            case 0:
                stateOwner.handler.handle(database, action);
                return iu2.a;
            default:
                return stateOwner.resolver.resolve(database, action);
        }
    }
}
