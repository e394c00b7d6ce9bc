/*
 * Modifier element that creates TransitionHolder nodes and copies its animation, enter, exit and
 * transform state into them. update writes those fields onto an existing node so the node can be
 * reused rather than rebuilt. The transition field is not copied into the node, but it takes part
 * in equality and hashing with the other four.
 */
package unnamed;

final class VeilModifierElement extends NodeElement {
    public final FocusSource transition;
    public final VeilTransition veilAnimation;
    public final EnterSpec enter;
    public final ExitSpec exit;
    public final SizeSource mutableTransformState;

    public VeilModifierElement(FocusSource transition, VeilTransition veilAnimation, EnterSpec enter,
            ExitSpec exit, SizeSource mutableTransformState) {
        this.transition = transition;
        this.veilAnimation = veilAnimation;
        this.enter = enter;
        this.exit = exit;
        this.mutableTransformState = mutableTransformState;
    }

    @Override
    public final ModifierNode create() {
        // create and update write the same four fields, so a reused node ends up in the same state
        // as a new one.
        TransitionHolder node = new TransitionHolder();
        node.animation = this.veilAnimation;
        node.enter = this.enter;
        node.exit = this.exit;
        node.transformState = this.mutableTransformState;
        return node;
    }

    @Override
    public final void update(ModifierNode node) {
        TransitionHolder holder = (TransitionHolder) node;
        // Throws on a null node before any field is written.
        holder.getClass();
        holder.animation = this.veilAnimation;
        holder.enter = this.enter;
        holder.exit = this.exit;
        holder.transformState = this.mutableTransformState;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VeilModifierElement)) return false;
        VeilModifierElement that = (VeilModifierElement) other;
        // transition and the transform state are matched by reference, veilAnimation and enter
        // null-tolerantly, and exit with equals.
        if (this.transition != that.transition) return false;
        if (!ComposeUtils3.equalsNullable(this.veilAnimation, that.veilAnimation)) return false;
        if (!ComposeUtils3.equalsNullable(this.enter, that.enter)) return false;
        if (!this.exit.equals(that.exit)) return false;
        return this.mutableTransformState == that.mutableTransformState;
    }

    @Override
    public final int hashCode() {
        int hash = this.transition.hashCode();
        int hash2 = this.veilAnimation.hashCode() + hash * 31;
        // Hashing reads enter.data and exit.data rather than the objects, so enter and exit must
        // be non-null to hash.
        int hash3 = this.enter.data.hashCode() + hash2 * 31;
        return this.mutableTransformState.hashCode() + (this.exit.data.hashCode() + hash3 * 31) * 31;
    }

    @Override
    public final String toString() {
        return "VeilModifierElement(transition=" + this.transition + ", veilAnimation="
                + this.veilAnimation + ", enter=" + this.enter + ", exit=" + this.exit
                + ", mutableTransformState=" + this.mutableTransformState + ")";
    }
}
