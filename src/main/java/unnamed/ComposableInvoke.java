/*
 * Callback taking a composer that calls landingContainer again with all the captured arguments.
 * The second argument is only checked to be a non-null Integer; its value is not used.
 */
package unnamed;

public final class ComposableInvoke implements Combiner {
    public final Launchable launchable;
    public final Modifier modifier;
    public final boolean enabled;
    public final Color color;
    public final Extra extra;
    public final TextNode textNode;
    public final TriFunction content;
    public final int changed;
    public final short defaults;

    public ComposableInvoke(Launchable launchable, Modifier modifier, boolean enabled, Color color, Extra extra,
            TextNode textNode, TriFunction content, int changed, int defaults) {
        this.launchable = launchable;
        this.modifier = modifier;
        this.enabled = enabled;
        this.color = color;
        this.extra = extra;
        this.textNode = textNode;
        this.content = content;
        this.changed = changed;
        this.defaults = (short) defaults;
    }

    @Override
    public final Object combine(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).getClass();
        // Bit 0 is set on the stored changed bits before updateChangedFlags. The defaults mask,
        // kept as a short, is passed on unchanged.
        int flags = ComposeUtilsKt.updateChangedFlags(changed | 1);
        UiFunctions.landingContainer(launchable, modifier, enabled, color, this.extra, textNode, content, composer,
                flags, defaults);
        return Unit.INSTANCE;
    }
}
