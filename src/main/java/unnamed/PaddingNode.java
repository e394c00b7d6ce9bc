/*
 * Layout modifier that insets its content by start, top, end and bottom amounts rounded to whole
 * pixels.
 */
package unnamed;

public final class PaddingNode extends ModifierNode implements LayoutModifierNode {
    public float start;
    public float top;
    public float end;
    public float bottom;
    public boolean enabled;

    @Override
    public final MeasureResult measure(MeasureScope scope, Measurable measurable, long constraints) {
        int startPx = scope.roundToPx(start);
        // Each side is rounded on its own and then summed. For example, 4 px start plus 6 px end
        // gives horizontal 10: the child is measured with 10 less width, and the final width is
        // the child's width plus 10, clamped to the constraints.
        int horizontal = scope.roundToPx(end) + startPx;
        int topPx = scope.roundToPx(top);
        int vertical = scope.roundToPx(bottom) + topPx;
        // measure the content with the padding taken out of the constraints
        Placeable placeable = measurable.measure(ConstraintsKt.offset(-horizontal, -vertical, constraints));
        int width = ConstraintsKt.constrainWidth(placeable.width + horizontal, constraints);
        int height = ConstraintsKt.constrainHeight(placeable.height + vertical, constraints);
        TaskRouter placement = new TaskRouter(this, placeable, (byte) 13);
        return scope.layout(width, height, EmptyMapHolder.INSTANCE, placement);
    }
}
