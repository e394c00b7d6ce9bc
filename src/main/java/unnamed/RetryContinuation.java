/*
 * Resumption object for runWithRetry: it stores the delivered result, sets the top bit of label,
 * and calls runWithRetry again with itself.
 */
package unnamed;

public final class RetryContinuation extends ContinuationBase2 {
    public Object result;
    public int label;
    public final DataSource source;

    public RetryContinuation(DataSource source, Continuation continuation) {
        super(continuation);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return source.runWithRetry(null, this);
    }
}
