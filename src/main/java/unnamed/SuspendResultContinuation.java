/*
 * Holds the resume state for GestureDetector.detect. Each resume stores the result and calls
 * detect again with this frame so that detect can pick up where it stopped.
 */
package unnamed;

// Class: SuspendResultContinuation
public final class SuspendResultContinuation extends ContinuationBase2 {
   public Object result;
   /**
    * Resume label that detect reads. invokeSuspend sets its sign bit on every resume.
    */
   public int state;
   public DetectorInput first;
   public DetectorInput second;
   public final GestureDetector owner;

   public SuspendResultContinuation(GestureDetector owner, ContinuationBase2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // marks the call as a resumption
      this.state |= Integer.MIN_VALUE;
      return this.owner.detect((DetectorInput)null, (SuspendResultContinuation)this);
   }
}
