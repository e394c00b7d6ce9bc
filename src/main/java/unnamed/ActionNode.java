/*
 * Defers a launchable: execute reads object argument 0, casts it to Launchable and appends it to
 * the recorder's side-effect list instead of running it.
 */
package unnamed;

public final class ActionNode extends ChangeOperation {
    /**
     * Shared instance built with 0, 1 and 1, matching the single object slot that execute reads.
     */
    public static final ActionNode DEFAULT = new ActionNode(0, 1, 1);

    @Override
    public final void execute(OperationArgs state, NodeApplier context, SlotEditor stack, EffectRecorder frame, OperationState pointer) {
        Object launchableKey = state.getObject(0);
        Launchable launchable = (Launchable) launchableKey;
        frame.sideEffects.add(launchable);
    }

    public ActionNode(int ints, int objects, int kind) {
        super(ints, objects, kind);
    }
}
