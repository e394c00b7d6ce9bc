/*
 * Value state whose value follows the owner's current transition segment. evaluate maps the
 * segment's target state through secondary, takes a transition spec from primary, and either seeks
 * or animates the delegate toward that target. getValue runs evaluate on every read and then
 * returns the delegate's current value.
 */
package unnamed;

public final class ValueHolder implements ValueState {
    public final VeilTransition owner;
    public final AnimatedValue delegate;
    public ActionFunction primary;
    public ActionFunction secondary;

    public ValueHolder(VeilTransition owner, AnimatedValue delegate, ActionFunction primary,
            ActionFunction secondary) {
        this.owner = owner;
        this.delegate = delegate;
        this.primary = primary;
        this.secondary = secondary;
    }

    public final void evaluate(TransitionState state, Object currentValue, AnimationCallback callback) {
        Object targetValue = this.secondary.invoke(state.targetState());
        boolean seeking = this.owner.state.isSeeking();
        AnimatedValue holder = this.delegate;
        // While the owner is seeking, the start value comes from the segment's initial state and
        // the current value and callback are not used.
        if (seeking) {
            Object startValue = this.secondary.invoke(state.initialState());
            holder.seekTo(startValue, targetValue, (TransitionSpec) this.primary.invoke(state));
            return;
        }
        holder.animateTo(targetValue, (TransitionSpec) this.primary.invoke(state), currentValue, callback);
    }

    @Override
    public final Object getValue() {
        TransitionState state = this.owner.state.currentSegment();
        // getValue passes null for the current value and the callback, so each read re-derives the
        // target before reading the delegate.
        this.evaluate(state, null, null);
        return this.delegate.valueState.getValue();
    }
}
