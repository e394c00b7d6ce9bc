/*
 * Composable lambda that draws a text field. When the composer lets it run, it builds a modifier
 * from the caller's modifier, optional semantics and top padding for the content, error semantics
 * and size limits. It then picks the cursor color from the error state and wraps the decoration
 * box in a composable lambda. Finally it hands everything to ResourceUtils.textField. The fields
 * only carry the captured arguments from construction to invoke.
 */
package unnamed;

import app.friends.R;

public final class ErrorContent implements Combiner {
    public final Handler2 modifier;
    public final Combiner content;
    public final boolean hasError;
    public final FieldColors colorScheme;
    public final String testTag;
    public final ActionFunction interactionSource;
    public final boolean enabled;
    public final boolean readOnly;
    public final TextStyle2 textStyle;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActions keyboardActions;
    public final boolean singleLine;
    public final int maxLines;
    public final byte minLines;
    public final VisualTransformation visualTransformation;
    public final InteractionSource onTextLayout;
    public final Combiner trailingIcon;
    public final Content placeholder;
    public final Content prefix;
    public final Content suffix;
    public final Color shape;

    public ErrorContent(Handler2 modifier, Combiner content, boolean hasError, FieldColors colorScheme,
            String testTag, ActionFunction interactionSource, boolean enabled, boolean readOnly,
            TextStyle2 textStyle, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, boolean singleLine,
            int maxLines, int minLines, VisualTransformation visualTransformation, InteractionSource onTextLayout,
            Combiner trailingIcon, Content placeholder, Content prefix, Content suffix, Color shape) {
        this.modifier = modifier;
        this.content = content;
        this.hasError = hasError;
        this.colorScheme = colorScheme;
        this.testTag = testTag;
        this.interactionSource = interactionSource;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.textStyle = textStyle;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.singleLine = singleLine;
        this.maxLines = maxLines;
        // The int argument is narrowed to a byte; values from -128 to 127 pass through unchanged.
        this.minLines = (byte)minLines;
        this.visualTransformation = visualTransformation;
        this.onTextLayout = onTextLayout;
        this.trailingIcon = trailingIcon;
        this.placeholder = placeholder;
        this.prefix = prefix;
        this.suffix = suffix;
        this.shape = shape;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int changed = (Integer) o1;
        // The low two bits of changed feed the composer's decision; when it declines, the else
        // branch skips the whole group so the slot table stays in step.
        if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            boolean hasContent = this.content != null;
            Handler2 contentModifier = Density.DEFAULT;
            // Both branches open and close a replace group under different keys, so switching
            // between having content and not having it swaps the group instead of misreading
            // slots.
            if (hasContent) {
                composer.startReplaceGroup(-2119688641);
                Object semanticsBlock = composer.rememberedValue();
                // The semantics block is created once and stored in the slot; later compositions
                // reuse the remembered instance.
                if (semanticsBlock == Sentinels.UNINITIALIZED) {
                    semanticsBlock = new DatabaseTask((byte)16);
                    composer.updateRememberedValue(semanticsBlock);
                }

                // Only the top padding is set, from CursorColumns.topOffset; the other sides stay
                // at zero.
                contentModifier = Layouts.padding(Semantics.semantics(contentModifier, true, (ActionFunction)semanticsBlock), 0.0F, CursorColumns.topOffset(composer), 0.0F, 0.0F, 13);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(-2119398202);
                composer.endGroup(false);
            }

            Handler2 textFieldModifier = this.modifier.then(contentModifier);
            // Resolved on every run, but attached as error semantics only when hasError is true.
            String errorDescription = Preconditions.stringResource(R.string.default_error_message, composer);
            if (this.hasError) {
                textFieldModifier = Semantics.semantics(textFieldModifier, false, new ErrorSemantics(errorDescription, (byte)23));
            }

            // Size limits of 280 and 56 are applied after the semantics, so they wrap the whole
            // modifier chain built so far.
            textFieldModifier = DpConverter.sizeIn(textFieldModifier, 280.0F, 56.0F);
            FieldColors colors = this.colorScheme;
            // The error cursor color replaces the normal one whenever hasError is true; either one
            // is wrapped in a solid brush.
            long color = this.hasError ? colors.errorCursorColor : colors.cursorColor;
            SolidBrush cursorColor = new SolidBrush(color);
            String tag = this.testTag;
            boolean enabled = this.enabled;
            boolean singleLine = this.singleLine;
            VisualTransformation visualTransformation = this.visualTransformation;
            InteractionSource onTextLayout = this.onTextLayout;
            boolean hasError = this.hasError;
            // The decoration box receives the captured state and slot contents and becomes the
            // inner text field passed to textField below.
            Content innerTextField = ColumnNames.lambda(-1189274459, new DecorationBox(tag, enabled, singleLine, visualTransformation, onTextLayout, hasError, this.content, this.trailingIcon, this.placeholder, this.prefix, this.suffix, this.colorScheme, this.shape), composer);
            // The final 0 is passed as textField's changed flags.
            ResourceUtils.textField(this.testTag, this.interactionSource, textFieldModifier, this.enabled, this.readOnly, this.textStyle, this.keyboardOptions, this.keyboardActions, this.singleLine, this.maxLines, this.minLines, this.visualTransformation, null, this.onTextLayout, cursorColor, innerTextField, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
