/*
 * Composable body for the contact screen. It captures the screen's inputs at construction and is
 * later invoked with a Composer and change flags. Each invocation emits one layout node measured
 * by TextFieldMeasure. It then computes whether controls are ready and whether to add a
 * cursor-handle group. When the composer reports nothing to execute, the whole group is skipped.
 */
package unnamed;

public final class ContactScreenContent implements Combiner {
    public final ContactViewModel viewModel;
    public final ContactState contactState;
    public final boolean isEnabled;
    public final boolean isDark;
    public final ActionHandler onAction;
    public final CallbackScope callbacks;
    public final ActionFunction navigator;
    public final ScrollPosition scrollState;
    public final Theme theme;
    public final ModifierHolder modifier;
    public final ColorSet colors;
    public final int flags;

    public ContactScreenContent(ContactViewModel viewModel, ContactState contactState, boolean isEnabled, boolean isDark,
            ActionHandler onAction, CallbackScope callbacks, ActionFunction navigator, ScrollPosition scrollState,
            Theme theme, ModifierHolder modifier, ColorSet colors, int flags) {
        this.viewModel = viewModel;
        this.contactState = contactState;
        this.isEnabled = isEnabled;
        this.isDark = isDark;
        this.onAction = onAction;
        this.callbacks = callbacks;
        this.navigator = navigator;
        this.scrollState = scrollState;
        this.theme = theme;
        this.modifier = modifier;
        this.colors = colors;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // p2 holds change flags. shouldExecute receives bit 0 and whether the low two bits differ
        // from 2, so flags 2 passes 0 and false.
        int flags = (Integer) p2;

        if (composer.shouldExecute(flags & 1, ((flags & 3) != 2))) {
            ContactState contactState = this.contactState;
            ContactViewModel viewModel = this.viewModel;

            // The measure policy receives all captured inputs, including the outer flags field
            // rather than the local flags from p2.
            TextFieldMeasure header = new TextFieldMeasure(contactState, viewModel, onAction, callbacks, navigator,
                    scrollState, theme, modifier, colors, this.flags);

            int keyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocals localMap = composer.currentLocalMap();
            Handler2 handler = ComposeHelpers.resolveModifierWithKey(composer,
                    ModifierDefaults.none);

            Diagnostics.instance.getClass();
            // Node setup follows a fixed order: start the reusable node, create or reuse it, set
            // its properties, then close it with end(true).
            composer.startReusableNode();

            if (composer.inserting) {
                // A new node is created only while inserting; otherwise the existing node is
                // reused.
                composer.createNode(ComposerKeys.nodeFactory);
            } else {
                composer.useNode();
            }

            // Sets the measure policy, the local map and the key hash in turn, then calls update
            // before setting the modifier.
            TraversalDefaults.set(NodeProperties.policySetter, composer, header);
            TraversalDefaults.set(NodeProperties.localMapSetter, composer, localMap);
            TraversalDefaults.set(NodeProperties.keyHashSetter, composer, keyHash);
            TraversalDefaults.update(composer);
            TraversalDefaults.set(NodeProperties.modifierSetter, composer, handler);

            composer.end(true);

            boolean isEnabled = this.isEnabled;
            // isReady stays true only when the source type is not None, layoutInfo is present and
            // attached, and isEnabled is set.
            boolean isReady = true;
            if (contactState.sourceType() != DataSourceType.None && contactState.layoutInfo() != null) {
                LayoutInfo layoutInfo = contactState.layoutInfo();
                if (!layoutInfo.isAttached() || !isEnabled) {
                    isReady = false;
                }
            } else {
                isReady = false;
            }

            ContentHelpers.controls(viewModel, isReady, composer, 8);

            // Adds the cursor handle only for a Cursor source that is not dark and is enabled.
            if (contactState.sourceType() == DataSourceType.Cursor && !isDark && isEnabled) {
                // Each branch opens a replace group under its own key, so the composer can tell
                // the cursor-handle branch from the empty one when the condition flips.
                composer.startReplaceGroup(-713478774);
                ContentHelpers.cursorHandle(viewModel, composer, 8);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-713401894);
                composer.end(false);
            }
        } else {
            // When nothing needs to run, the composer skips to the end of the current group and
            // the node is left as it was.
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
