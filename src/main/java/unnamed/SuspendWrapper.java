/*
 * Resumes a suspended execute call on its owner: it stores the delivered result, sets the sign bit
 * of label to mark re-entry, and calls execute again with itself as the continuation.
 */
package unnamed;

/** Continuation state for a suspending call on its owner. */
public final class SuspendWrapper extends ContinuationBase2 {
    public Object result;
    public int label;
    public final SuspendTarget owner;

    public SuspendWrapper(SuspendTarget list, Continuation key) {
        super(key);

        this.owner = list;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;

        return owner.execute(null, this);
    }
}
