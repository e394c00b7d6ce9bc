/*
 * Wraps a talk-item render so that, given a Composer as the first argument, it draws the captured
 * style, color, header and footer and returns Unit.
 */
package unnamed;

public final class ComposeChangedLambda implements SuspendFunction {
    public final long color;
    public final Function0 header;
    public final Function0 footer;
    public final TalkItem style;

    public ComposeChangedLambda(TalkItem style, long color, Function0 header, Function0 footer, int changedFlags) {
        this.header = header;
        this.footer = footer;
        this.style = style;
        this.color = color;
    }

    @Override
    public final Object invoke(Object settings, Object extra) {
        Composer composer = (Composer) settings;
        // The second argument is ignored; the flags passed on come from spreadBits(1).
        int backTabIndex = ComposeUtilsKt.spreadBits(1);
        ModifierUtils.talkItem(style, color, header, footer, composer, backTabIndex);

        return Unit.INSTANCE;
    }
}
