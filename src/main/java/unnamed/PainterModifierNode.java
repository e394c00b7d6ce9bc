/*
 * Base for painters that draw into a node. draw pushes alpha and color-filter changes to the
 * subclass only when they differ from the cached values, and it records the layout direction. It
 * then insets the draw transform so drawing is limited to the requested size. Subclasses supply
 * intrinsic size, drawing and the setters.
 */
package unnamed;

public abstract class PainterModifierNode {
    public LayerPaint painter;
    public float alpha = 1.0f;
    public ColorFilter colorFilter;
    public LayoutDirection layoutDirection = LayoutDirection.Ltr;

    public abstract long getIntrinsicSize();

    public abstract void onDraw(DrawableNode drawableNode);

    public abstract void setAlpha(float alpha);

    public abstract void setColorFilter(ColorFilter colorFilter);

    public final void draw(DrawableNode node, long size, float alpha, ColorFilter colorFilter) {
        // Cached values let setAlpha and setColorFilter run only on a real change, not on every
        // frame.
        if (this.alpha != alpha) {
            setAlpha(alpha);
            this.alpha = alpha;
        }
        if (!ComposeUtils3.equalsNullable(this.colorFilter, colorFilter)) {
            setColorFilter(colorFilter);
            this.colorFilter = colorFilter;
        }
        LayoutDirection ltr = node.getLayoutDirection();
        if (this.layoutDirection != ltr) {
            this.layoutDirection = ltr;
        }
        // Sizes are packed longs, with the width's float bits in the high 32 bits and the height's
        // in the low 32. For a node of 100 by 80 and a size of 60 by 50, the right and bottom
        // insets become 40 and 30.
        float clipLeft = Float.intBitsToFloat((int) (node.getSize() >> 32));
        float sizeW = Float.intBitsToFloat((int) (size >> 32));
        float clipRight = clipLeft - sizeW;
        float clipTop = Float.intBitsToFloat((int) (node.getSize() & 0xFFFFFFFFL));
        float sizeH = Float.intBitsToFloat((int) (size & 0xFFFFFFFFL));
        float clipBottom = clipTop - sizeH;
        ((Measurement) node.getDrawContext().transform).inset(0.0f, 0.0f, clipRight, clipBottom);
        // Nothing is drawn at zero alpha or with an empty width or height, but the inset is still
        // applied and undone.
        if (alpha > 0.0f) {
            try {
                if (sizeW > 0.0f && sizeH > 0.0f) {
                    onDraw(node);
                }
            } catch (Throwable t) {
                ((Measurement) node.getDrawContext().transform).inset(-0.0f, -0.0f, -clipRight, -clipBottom);
                // The inset is reverted before rethrowing, so a failure while drawing leaves the
                // transform unchanged for later drawing.
                throw t;
            }
        }
        ((Measurement) node.getDrawContext().transform).inset(-0.0f, -0.0f, -clipRight, -clipBottom);
    }
}
