/*
 * Composable lambda that renders a submit button. It remembers one SubmitAction built from the
 * input states and options and rebuilds it only when one of those inputs changes. The button is
 * enabled only when the text is not blank and both isEnabled and isError are true.
 */
package unnamed;

public final class ErrorTextContent implements Combiner {
    public final ActionFunction interactionSource;
    public final StateFlow textState;
    public final StateFlow labelState;
    public final StateFlow supportingState;
    public final Integer maxLength;
    public final Long timeoutMillis;
    public final StateFlow prefixState;
    public final StateFlow suffixState;
    public final boolean isEnabled;
    public final boolean isError;

    public ErrorTextContent(ActionFunction interactionSource,
            StateFlow textState,
            StateFlow labelState,
            StateFlow supportingState,
            Integer maxLength,
            Long timeoutMillis,
            StateFlow prefixState,
            StateFlow suffixState,
            boolean isEnabled,
            boolean isError) {
        this.interactionSource = interactionSource;
        this.textState = textState;
        this.labelState = labelState;
        this.supportingState = supportingState;
        this.maxLength = maxLength;
        this.timeoutMillis = timeoutMillis;
        this.prefixState = prefixState;
        this.suffixState = suffixState;
        this.isEnabled = isEnabled;
        this.isError = isError;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int arg1 = (Integer) o1;
        if (composer.shouldExecute(arg1 & 1, (arg1 & 3) != 2)) {
            // Non-short-circuit |= makes every changed call run, so each argument's comparison is
            // recorded even after an earlier one has reported a change.
            boolean changed = composer.changed(interactionSource);
            changed |= composer.changed(textState);
            changed |= composer.changed(labelState);
            changed |= composer.changed(supportingState);
            changed |= composer.changed(maxLength);
            changed |= composer.changed(timeoutMillis);
            changed |= composer.changed(prefixState);
            changed |= composer.changed(suffixState);
            Object onClick = composer.rememberedValue();
            // A new action replaces the remembered one when any input differs or nothing has been
            // stored yet.
            if (changed || onClick == Sentinels.UNINITIALIZED) {
                SubmitAction action = new SubmitAction(interactionSource, maxLength, timeoutMillis,
                        textState, labelState, supportingState, prefixState, suffixState);
                composer.updateRememberedValue(action);
                onClick = action;
            }
            Launchable onClickButton = (Launchable) onClick;
            // Text that is only whitespace, such as "  ", disables the button even when both flags
            // are true.
            boolean enabled = !Strings.isBlank((String) textState.getValue()) && isEnabled && isError;
            Buttons.button(onClickButton, null, enabled, null, null, null, Layouts.DEFAULT_CONTENT, composer, 805306368, 506);
        } else {
            // When the composer declines to run the body, the whole group is skipped and the
            // remembered action is kept.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
