/*
 * Render step that hands the object in slot 0 of the action to compositeMutableValue.S; the scope,
 * tracker and context are not used.
 */
package unnamed;

public final class PlaceChildrenRenderer extends em1 {
    public static final PlaceChildrenRenderer DEFAULT = new PlaceChildrenRenderer(0, 1, 1);

    @Override
    public final void a(gm1 renderAction, qd scopeHolder, u82 compositeMutableValue, zx1 tracker, fm1 context) {
        compositeMutableValue.S(renderAction.c(0));
    }

    public PlaceChildrenRenderer(int i, int i2, int i3) {
        super(i, i2, i3);
    }
}
