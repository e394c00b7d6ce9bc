/*
 * Modifier node that applies its semantics block to the given scheduler unless hidden is set, and
 * reports one fixed traversal key shared by every instance.
 */
package unnamed;

public final class GatedContent extends ModifierNode implements TraversalKey, LayoutAware {
    public SemanticsBlock content;
    public boolean hidden;

    @Override
    public final void applySemantics(Scheduler g) {
        // While hidden is true nothing is applied, yet hasSemantics still returns true.
        if (!hidden) {
            content.invoke(g);
        }
    }

    @Override
    public final Object getTraversalKey() {
        return TraversalDefaults.GATED_CONTENT_KEY;
    }

    @Override
    public final boolean hasSemantics() {
        return true;
    }
}
