/*
 * Continuation frame for a suspending host.run call. On resume it stores the result, sets the top
 * bit of state and re-enters run with this frame.
 */
package unnamed;

public final class SuspendingCall extends ContinuationBase2 {
    public QueryResult result;
    public String name;
    public String[] args;
    public int index;
    public byte flags;
    public Object value;
    public int state;
    public final CommandRunner host;

    public SuspendingCall(CommandRunner host, ContinuationBase2 continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // The top bit is set on every resume, before run is called again with this frame.
        this.state |= Integer.MIN_VALUE;
        return this.host.run(null, 0, this);
    }
}
