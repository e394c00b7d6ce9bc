/*
 * Draws a border over a node's content from a width, a brush and a shape. Each draw creates the
 * shape's outline for the current size and layout direction and turns the width into a whole-pixel
 * stroke. It then reuses the combiner held in BorderCache unless the brush or outline changed. In
 * that case it builds a combiner suited to the outline kind (path, circular rounded rect, other
 * rounded rect or plain rect), caches it, and lets it do the actual stroke. The cache and a lazily
 * made NodeLambda persist across draws, and onDetached releases the layer and drops the lambda.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

public final class BorderModifierNode extends ModifierNode implements DrawModifier, LayoutAware {
    /**
     * Released through the owner's graphics context and cleared when the node is detached.
     */
    public GraphicsLayer layer;
    /**
     * Built on first draw and reused afterwards; only the shader path combiner receives it. It is
     * cleared on detach.
     */
    public NodeLambda drawScope;
    /**
     * Keeps the last brush, outline, reusable path objects and combiner, so draws with equal
     * inputs skip rebuilding.
     */
    public final BorderCache cache;
    public float width;
    public Brush brushInputValue;
    public Shape shapeInputValue;

    public BorderModifierNode(float f, Brush brush, Shape shape) {
        this.cache = new BorderCache();
        this.width = f;
        this.brushInputValue = brush;
        this.shapeInputValue = shape;
    }

    @Override
    public final boolean isPressGestureBlocked() {
        return false;
    }

    @Override
    public final void onDetached() {
        GraphicsLayer layer = this.layer;
        if (layer != null) {
            DelegatableNodes.requireOwner(this).getGraphicsContext().releaseLayer(layer);
            this.layer = null;
        }
        this.drawScope = null;
    }

    @Override
    public final void draw(NodeDrawScope scope) {
        // Content is drawn before the border so the border paints on top of it.
        scope.drawContent();
        ShapeOutline outline = this.shapeInputValue.createOutline(scope.drawParams.getSize(), scope.getLayoutDirection(), scope);
        float fFloatValue_impl = this.width;
        Brush brush0 = this.brushInputValue;
        NodeLambda block = this.drawScope;
        if (block == null) {
            block = new NodeLambda(this, (byte) 8);
            this.drawScope = block;
        }
        // A zero width draws a hairline, an unspecified width draws nothing.
        float strokeWidthPx = FloatUtils.equalsFloat(fFloatValue_impl, 0.0f) ? 1.0f : FloatUtils.equalsFloat(fFloatValue_impl, Float.NaN) ? 0.0f : (float) Math.ceil((double) scope.toPx(fFloatValue_impl));
        // Any width that rounds up to zero or less, including negative widths, skips the border
        // entirely. Otherwise toPx output is rounded up, so 2.3 pixels becomes a 3 pixel stroke.
        if (strokeWidthPx > 0.0f) {
            BorderCache borderCache = this.cache;
            Combiner combiner;
            // The cached combiner is kept only when the brush and outline equal the cached ones
            // under nullable equality and a combiner exists. The assignment inside the condition
            // is what loads it for reuse.
            if (!Objects2.equalsNullable(brush0, (Brush) borderCache.brush) || !Objects2.equalsNullable(outline, (ShapeOutline) borderCache.outline) || (combiner = (Combiner) borderCache.combiner) == null) {
                borderCache.brush = brush0;
                borderCache.outline = outline;
                if (outline instanceof PathOutline) {
                    PathOutline pathOutline = (PathOutline) outline;
                    PathCache fillPaint = pathOutline.path;
                    Rect bounds = fillPaint.getBounds();
                    // The path object is taken from the cache, or created once, and reset before
                    // refilling, so repeated rebuilds do not allocate new paths.
                    PathCache h0 = (PathCache) borderCache.path;
                    if (h0 == null) {
                        h0 = PathFactory.create();
                        borderCache.path = h0;
                    }
                    h0.reset();
                    float left = bounds.left;
                    float bottom = bounds.bottom;
                    float right = bounds.right;
                    float top = bounds.top;
                    if (Float.isNaN(left) || Float.isNaN(top) || Float.isNaN(right) || Float.isNaN(bottom)) {
                        PathFactory.reportInvalid("Invalid rectangle, make sure no value is NaN");
                    }
                    RectF rectF = h0.rectF;
                    if (rectF == null) {
                        rectF = new RectF();
                        h0.rectF = rectF;
                    }
                    rectF.set(left, top, right, bottom);
                    Path internalPath = h0.internalPath;
                    RectF boundsRect = h0.rectF;
                    // h0 now holds the outline's bounding box as the starting shape for the op
                    // that follows.
                    internalPath.addRect(boundsRect, Path.Direction.CCW);
                    // Keep only the area outside the outline path.
                    h0.op(h0, fillPaint, 0);
                    int pixelWidth = (int) (float) Math.ceil(bounds.right - bounds.left);
                    // The rounded-up pixel width goes into the high 32 bits and the height into
                    // the low 32. For example, bounds 10.2 wide and 4 tall give width 11 and
                    // height 4.
                    long size = (int) (float) Math.ceil(bounds.bottom - bounds.top) & 0xffffffffL | (long) pixelWidth << 32;
                    if (brush0 instanceof ShaderBrush) {
                        combiner = new ShaderPathBorderNode(borderCache, bounds, pathOutline, brush0, block, size, h0);
                    } else {
                        TintFilter color;
                        int hasColor;
                        if (brush0 instanceof SolidBrush) {
                            // The solid colour is forced to full alpha before building the tint
                            // filter. hasColor records whether a filter exists, and brushes that
                            // are neither shader nor solid get none.
                            long opaque = ColorUtils.withAlpha(1.0f, ((SolidBrush) brush0).color);
                            color = new TintFilter(5, opaque);
                            hasColor = 1;
                        } else {
                            color = null;
                            hasColor = 0;
                        }
                        FloatHolder h2 = new FloatHolder();
                        h2.value = Float.NaN;
                        ObjectHolder holder = new ObjectHolder();
                        combiner = new SolidPathBorderNode(borderCache, bounds, pathOutline, brush0, h2, holder, size, hasColor, h0, color);
                    }
                } else if (outline instanceof RoundRectOutline) {
                    RoundRectOutline roundRectOutline = (RoundRectOutline) outline;
                    RoundRadii radii = roundRectOutline.radii;
                    Rect boundsAndRadius = roundRectOutline.getRect();
                    // When ResourceHelper.isCircular accepts the radii, the simpler combiner is
                    // used with no paths. Other radii reuse the cached outer and inner path
                    // objects.
                    if (ResourceHelper.isCircular(radii)) {
                        combiner = new SimpleRoundRectBorderNode(borderCache, boundsAndRadius, radii, brush0);
                    } else {
                        PathCache h1 = (PathCache) borderCache.path;
                        if (h1 == null) {
                            h1 = PathFactory.create();
                            borderCache.path = h1;
                        }
                        PathCache h3 = (PathCache) borderCache.innerPath;
                        if (h3 == null) {
                            h3 = PathFactory.create();
                            borderCache.innerPath = h3;
                        }
                        FloatHolder h4 = new FloatHolder();
                        h4.value = Float.NaN;
                        ObjectHolder holder = new ObjectHolder();
                        combiner = new RoundRectBorderNode(borderCache, boundsAndRadius, h4, holder, h1, h3, radii, brush0);
                    }
                } else {
                    // Any outline other than a path, rounded rect or rect fails the check and
                    // returns, with nothing cached or drawn.
                    if (!(outline instanceof RectOutline)) {
                        Checks.fail();
                        return;
                    }
                    Rect rect = ((RectOutline) outline).rect;
                    combiner = new RectBorderNode(borderCache, rect, brush0);
                }
                // Stored so the next draw with an equal brush and outline reuses it without
                // rebuilding paths.
                borderCache.combiner = combiner;
            }
            // Every combiner receives the same rounded pixel width.
            combiner.drawBorder(scope, strokeWidthPx);
            return;
        }
    }

    @Override
    public final boolean isKeyInputBlocked() {
        return false;
    }

    @Override
    public final void applySemantics(Scheduler scheduler) {
        // Semantics are derived from the current shape only; width and brush play no part.
        TextAppender.appendSemantics(scheduler, this.shapeInputValue);
    }
}
