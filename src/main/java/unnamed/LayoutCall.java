/*
 * Callback taking a composer that repeats one render call on the captured LayoutConstants with
 * every captured argument. The second argument only has to pass a non-null Integer check; its
 * value is ignored.
 */
package unnamed;

public final class LayoutCall implements Combiner {
    public final LayoutConstants layout;
    public final boolean first;
    public final boolean second;
    public final StyleHolder style;
    public final Modifier modifier;
    public final ScopeX scope;
    public final Color color;
    public final float width;
    public final float height;
    public final int changed;
    public final short flags;

    public LayoutCall(LayoutConstants layout, boolean first, boolean second, StyleHolder style, Modifier modifier,
            ScopeX scope, Color color, float width, float height, int changed, int flags) {
        this.layout = layout;
        this.first = first;
        this.second = second;
        this.style = style;
        this.modifier = modifier;
        this.scope = scope;
        this.color = color;
        this.width = width;
        this.height = height;
        this.changed = changed;
        this.flags = (short) flags;
    }

    @Override
    public final Object combine(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).getClass();
        // Bit 0 is set on the stored changed bits before updateChangedFlags. flags passes through
        // as the short stored at construction, so any bits above 16 were dropped there.
        int updated = ComposeUtilsKt.updateChangedFlags(changed | 1);
        layout.render(first, second, style, this.modifier, scope, color, width, height, composer, updated, this.flags);
        return Unit.INSTANCE;
    }
}
