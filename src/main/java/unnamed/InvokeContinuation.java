/*
 * Continuation for a suspended awaitGesture call on a selection state. Resuming stores the result,
 * sets the top bit of label and re-enters awaitGesture with this continuation.
 */
package unnamed;

public final class InvokeContinuation extends ContinuationBase2 {
   public StateMachine firstState;
   public StateMachine secondState;
   public Handle handle;
   public Object result;
   public int label;
   public final GestureDetector selectionState;

   public InvokeContinuation(GestureDetector selectionState, ContinuationBase2 completion) {
      super(completion);
      this.selectionState = selectionState;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= 0x80000000;
      return this.selectionState.awaitGesture(null, false, this);
   }
}
