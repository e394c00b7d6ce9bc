/*
 * Render step that reads a target from slot 0 and an optional offset from slot 1 of the action,
 * then has the target render into the given scope. The scope is wrapped with the offset only when
 * the offset is positive.
 */
package unnamed;

public final class IndexedRenderer extends em1 {
    public static final IndexedRenderer DEFAULT = new IndexedRenderer(0, 2, 1);

    @Override
    public final void a(gm1 renderAction, qd scopeHolder, u82 compositeMutableValue, zx1 tracker, fm1 context) {
        fw0 offsetHolder = (fw0) renderAction.c(1);
        // A missing slot 1 counts as an offset of 0.
        int n = offsetHolder != null ? offsetHolder.a : 0;
        xn target = (xn) renderAction.c(0);
        // An offset of zero or less leaves the holder unwrapped.
        if (n > 0) {
            scopeHolder = new pj1(scopeHolder, n);
        }
        target.f0(
                scopeHolder,
                compositeMutableValue,
                tracker,
                context != null ? new o81(context, compositeMutableValue, (byte) 4) : null
        );
    }

    public IndexedRenderer(int i, int i2, int i3) {
        super(i, i2, i3);
    }

}
