/*
 * Restartable composable lambda that calls ToggleWidgets.toggle again with the arguments and
 * change flags captured when it was built. It ignores its second argument.
 */
package unnamed;

public final class SliderContent implements Combiner {
    public final boolean enabled;
    public final ToggleState sliderState;
    public final Handler2 modifier;
    public final long activeTrackColor;
    public final long inactiveTrackColor;
    public final long thumbColor;
    public final long disabledColor;
    public final ToggleColors colors;
    public final int changed;
    public final int changed1;

    public SliderContent(boolean enabled, ToggleState sliderState, Handler2 modifier,
            long activeTrackColor, long inactiveTrackColor, long thumbColor, long disabledColor,
            ToggleColors colors, int changed, int changed1) {
        this.enabled = enabled;
        this.sliderState = sliderState;
        this.modifier = modifier;
        this.activeTrackColor = activeTrackColor;
        this.inactiveTrackColor = inactiveTrackColor;
        this.thumbColor = thumbColor;
        this.disabledColor = disabledColor;
        this.colors = colors;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // Bit 0 is set on the stored flags before spreadBits, while changed1 is passed through
        // spreadBits without it. For example, a stored value of 6 becomes 7 before spreading.
        int same = ComposeUtilsKt.spreadBits(changed | 1);
        int other = ComposeUtilsKt.spreadBits(this.changed1);
        ToggleWidgets.toggle(this.enabled, this.sliderState, this.modifier, this.activeTrackColor, this.inactiveTrackColor,
                this.thumbColor, this.disabledColor, this.colors, composer, same, other);
        // The result is always Unit, because the lambda is run only for its effect on the
        // composition.
        return Unit.INSTANCE;
    }
}
