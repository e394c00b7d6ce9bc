/*
 * Resume frame for ReminderScheduler.scheduleFollowUps: its fields carry the iterator, source,
 * offset, time and pending map across suspensions, and invokeSuspend re-enters that method with
 * this frame.
 */
package unnamed;

import java.time.ZonedDateTime;
import java.util.Iterator;
import java.util.Map;

public final class ScheduleContinuation extends ContinuationBase2 {
    public Iterator iterator;
    public int label;
    public FlowSource source;
    public long offset;
    public Object result;
    public final ReminderScheduler owner;
    public ZonedDateTime time;
    public Map pending;

    public ScheduleContinuation(ReminderScheduler owner, ContinuationParent parent) {
        super(parent);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks the call as resumed for the owner
        this.label |= Integer.MIN_VALUE;
        return this.owner.scheduleFollowUps(this);
    }
}
