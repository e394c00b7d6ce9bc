/*
 * Stores eleven arguments and, on each call to f, passes them unchanged to fh.e together with the
 * given eo0 composer and flags derived from changedFlags. The second argument of f is ignored, and
 * the call always returns iu2.a.
 */
package unnamed;

public final class RetryingLoadAction implements ln0 {
    public final nd0 receiver;
    public final boolean expanded;
    public final wm0 onDismiss;
    public final cb1 modifier;
    public final k32 state;
    public final boolean matchWidth;
    public final m72 shape;
    public final long containerColor;
    public final float elevation;
    public final ct content;
    public final int changedFlags;

    public RetryingLoadAction(nd0 receiver, boolean expanded, wm0 onDismiss, cb1 modifier, k32 state, boolean matchWidth,
            m72 shape, long containerColor, float elevation, ct content, int changedFlags) {
        this.receiver = receiver;
        this.expanded = expanded;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.state = state;
        this.matchWidth = matchWidth;
        this.shape = shape;
        this.containerColor = containerColor;
        this.elevation = elevation;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object f(Object composerValue, Object changedValue) {
        eo0 composer = (eo0) composerValue;
        // OR-ing in 1 before lc1.L keeps the lowest flag bit set, whatever changedFlags holds.
        int flags = lc1.L(this.changedFlags | 1);
        fh.e(receiver, expanded, onDismiss, modifier, this.state, matchWidth, shape, containerColor, elevation, content,
                composer, flags);
        return iu2.a;
    }
}
