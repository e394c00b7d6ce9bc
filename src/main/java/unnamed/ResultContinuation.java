/*
 * Continuation for FlowOwner.await. On resume it re-enters await, passes the suspension marker
 * straight through and wraps any other outcome in a ResultHolder.
 */
package unnamed;

public final class ResultContinuation extends ContinuationBase2 {
   public Object result;
   public int label;
   public final FlowOwner owner;

   public ResultContinuation(FlowOwner owner, ContinuationBase2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= 0x80000000;
      Object outcome = FlowOwner.await(this.owner, this);
      if (outcome == CoroutineSuspended.COROUTINE_SUSPENDED) {
         return outcome;
      }
      return new ResultHolder(outcome);
   }
}
