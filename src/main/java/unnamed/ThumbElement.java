/*
 * Modifier element for a switch thumb. create builds a ThumbNode from the element's fields, and
 * update copies them onto an existing node. update also invalidates the node when checked flips
 * and creates the spring animations once an initial offset or size is known. Equality and hashing
 * over the three fields let an unchanged element be recognised.
 */
package unnamed;

final class ThumbElement extends NodeElement {
    public final InteractionSource interactionSource;
    public final boolean checked;
    public final AnimationSpec animationSpec;

    public ThumbElement(InteractionSource interactionSource, boolean checked, AnimationSpec animationSpec) {
        this.interactionSource = interactionSource;
        this.checked = checked;
        this.animationSpec = animationSpec;
    }

    @Override
    public ModifierNode create() {
        ThumbNode node = new ThumbNode();
        node.interactionSource = interactionSource;
        node.checked = checked;
        node.animationSpec = animationSpec;
        // NaN means no size or offset has been recorded yet; update creates no animation while
        // these are still NaN.
        node.initialSize = Float.NaN;
        node.initialOffset = Float.NaN;
        return node;
    }

    @Override
    public void update(ModifierNode node) {
        ThumbNode thumbNode = (ThumbNode) node;
        thumbNode.interactionSource = interactionSource;
        // The old value is compared before it is overwritten, so invalidation happens only when
        // checked actually changes.
        if (thumbNode.checked != checked) {
            ResourceUtils.invalidate(thumbNode);
        }
        thumbNode.checked = checked;
        thumbNode.animationSpec = animationSpec;
        // Each spring is created only once, starting from the recorded initial value; after that,
        // update leaves existing animations alone.
        if (thumbNode.offsetAnimation == null && !Float.isNaN(thumbNode.initialOffset)) {
            thumbNode.offsetAnimation = ComposeUtils3.createFloatSpring(thumbNode.initialOffset);
        }
        if (thumbNode.sizeAnimation == null && !Float.isNaN(thumbNode.initialSize)) {
            thumbNode.sizeAnimation = ComposeUtils3.createFloatSpring(thumbNode.initialSize);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThumbElement)) {
            return false;
        }
        ThumbElement that = (ThumbElement) other;
        // interactionSource may be null here, but animationSpec is dereferenced and must be
        // non-null.
        return ComposeUtils3.equalsNullable(interactionSource, that.interactionSource)
                && checked == that.checked
                && animationSpec.equals(that.animationSpec);
    }

    @Override
    public int hashCode() {
        // interactionSource is dereferenced directly, so hashing needs it non-null, even though
        // equals accepts null.
        int hash = HashUtils.combineBoolean(interactionSource.hashCode() * 31, 31, checked);
        return hash + animationSpec.hashCode();
    }

    @Override
    public String toString() {
        return "ThumbElement(interactionSource=" + interactionSource
                + ", checked=" + checked
                + ", animationSpec=" + animationSpec + ")";
    }
}
