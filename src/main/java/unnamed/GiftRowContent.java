/*
 * Captures every argument for GiftRow.render and replays them when invoked with a composer, which
 * makes it usable as a two-argument composable lambda. The second argument is only unboxed, and
 * the stored flags feed the changed mask.
 */
package unnamed;

public final class GiftRowContent implements Combiner {
    public final boolean enabled;
    public final Launchable itemState;
    public final Content onClick;
    public final ModifierChain colors;
    public final boolean selected;
    public final Content onLongClick;
    public final Color modifier;
    public final TextStyleSpec textStyle;
    public final PaddingSpec contentPadding;
    public final ShapeSpec shape;
    public final ElevationSpec elevation;
    public final StringsSpec strings;
    public final int flags;
    public final short index;

    public GiftRowContent(boolean enabled, Launchable itemState, Content onClick, ModifierChain colors,
            boolean selected, Content onLongClick, Color modifier, TextStyleSpec textStyle,
            PaddingSpec contentPadding, ShapeSpec shape, ElevationSpec elevation, StringsSpec strings, int flags,
            int index) {
        this.enabled = enabled;
        this.itemState = itemState;
        this.onClick = onClick;
        this.colors = colors;
        this.selected = selected;
        this.onLongClick = onLongClick;
        this.modifier = modifier;
        this.textStyle = textStyle;
        this.contentPadding = contentPadding;
        this.shape = shape;
        this.elevation = elevation;
        this.strings = strings;
        this.flags = flags;
        // The index is narrowed to a short, so values outside -32768..32767 wrap; for example
        // 40000 becomes -25536.
        this.index = (short) index;
    }

    @Override
    public final Object invoke(Object a1, Object a2) {
        Composer $composer = (Composer) a1;
        ((Integer) a2).getClass();
        // Bit 1 is forced on in the stored flags before spreadBits turns them into the changed
        // value passed to render.
        int changed = ComposeUtilsKt.spreadBits(flags | 1);
        GiftRow.render(enabled, itemState, onClick, colors, selected, onLongClick, modifier, textStyle,
                contentPadding, shape, elevation, strings, $composer, changed, index);
        return Unit.INSTANCE;
    }
}
