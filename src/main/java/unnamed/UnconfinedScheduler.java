/*
 * Single shared queued operation whose execute only tells the slot editor to skip its current
 * group.
 */
package unnamed;

// Class: UnconfinedScheduler
public final class UnconfinedScheduler extends QueuedOperation {
   public static final UnconfinedScheduler INSTANCE = new UnconfinedScheduler(0, 0, 3);

   public UnconfinedScheduler(int x, int mask, int markerIndex) {
      super(x, mask, markerIndex);
   }

   @Override
   public final void execute(OperationArguments owner, NodeApplier callback, SlotEditor key, RememberTracker event, OperationContext conflate) {
      key.skipGroup();
   }
}
