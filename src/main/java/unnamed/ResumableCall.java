/*
 * Holds the resume state for a suspending call on ResumeProcessor: invokeSuspend saves the
 * incoming result, flags label, and re-enters owner.execute with this same object so it continues
 * from where label points.
 */
package unnamed;

public final class ResumableCall extends ContinuationBase2 {
    public int label;
    public Object result;
    public final ResumeProcessor owner;

    public ResumableCall(ResumeProcessor owner, ContinuationBase2 cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks the call as resumed for the owner
        this.label |= Integer.MIN_VALUE;
        return owner.execute(this);
    }
}
