/*
 * Composable block that emits one layout node with a box measure policy and runs the wrapped
 * content inside it. The content is wrapped with the key and kept in remembered state, so later
 * runs update the same state. The content is invoked inside a replace group only when a block is
 * present.
 */
package unnamed;

public final class SetupContentBlock implements TriFunction {
    public final Content content;
    public final long key;

    public SetupContentBlock(Content content, long key) {
        this.content = content;
        this.key = key;
    }

    @Override
    public final Object apply(Object scopeValue, Object composerValue, Object changedValue) {
        ScopeReceiver scope = (ScopeReceiver) scopeValue;
        Composer composer = (Composer) composerValue;
        int changed = (Integer) changedValue;
        // When the composer reports no change, the whole group is skipped to its end.
        if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
            Combiner wrapped = ContentWrapper.wrapContent(content, this.key, composer);
            Object remembered = composer.rememberedValue();
            // The state is created only on the first run at this position. Later runs reuse it and
            // store only a non-null wrapper, so a null wrapper keeps the previous block.
            if (remembered == Sentinels.UNINITIALIZED) {
                remembered = StateFactory.createState(wrapped);
                composer.updateRememberedValue(remembered);
            }
            ValueState state = (ValueState) remembered;
            if (wrapped != null) {
                state.setValue(wrapped);
            }
            MeasureRule measurePolicy = SelectionContainers.resolveSelectionColors(LayoutConstants.BOX_MEASURE_POLICY, false);
            int hashCode = Long.hashCode(composer.compositeKeyHash);
            CompositionLocalMap locals = composer.currentCompositionLocalMap();
            Modifier modifier = ComposeHelpers.resolveModifierWithKey(composer, ModifierCompanion.INSTANCE);
            UiNode.COMPANION.getClass();
            composer.startBlock();
            // A new node is created while inserting; otherwise the existing node is reused, and
            // its properties are then set.
            if (composer.inserting) {
                composer.createNode(NodeFactory.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            StateFactory.set(LayoutConstants.SET_MEASURE_POLICY, composer, measurePolicy);
            StateFactory.set(LayoutConstants.SET_DENSITY, composer, locals);
            Integer keyHash = hashCode;
            StateFactory.set(LayoutConstants.SET_LAYOUT_DIRECTION, composer, keyHash);
            StateFactory.endNode(composer);
            StateFactory.set(LayoutConstants.SET_MODIFIER, composer, modifier);
            Combiner block = (Combiner) state.getValue();
            // Different group keys mark the empty branch and the content branch, so switching
            // between them replaces the group.
            if (block == null) {
                composer.startReplaceGroup(2094511935);
            } else {
                composer.startReplaceGroup(1037396226);
                block.combine(composer, 0);
            }
            // The first endGroup closes the replace group and the second closes the node block
            // opened by startBlock.
            composer.endGroup(false);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
