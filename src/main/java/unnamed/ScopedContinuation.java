/*
 * Continuation frame for a suspending scope.await call: on resume it stores the result, sets the
 * top bit of label and re-enters await with itself.
 */
package unnamed;

public final class ScopedContinuation extends ContinuationBase2 {
    public Object value;
    public int label;
    public final Measurement scope;

    public ScopedContinuation(Measurement scope, Continuation continuation) {
        super(continuation);
        this.scope = scope;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= Integer.MIN_VALUE;
        return this.scope.await(this);
    }
}
