/*
 * Composable callback that renders FollowUpStatus for the captured action and date. The kind byte
 * chooses a branch, but every kind makes the same call. The flags constructor argument is not
 * stored.
 */
package unnamed;

import java.time.LocalDate;

public final class DateActionFunction implements Combiner {
    public final byte kind;
    public final Action action;
    public final LocalDate date;

    public DateActionFunction(Action action, LocalDate date, int flags, byte kind) {
        this.kind = kind;
        this.action = action;
        this.date = date;
    }

    @Override
    public final Object invoke(Object a1, Object a2) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        LocalDate date = this.date;
        Action action = this.action;
        Composer $composer = (Composer) a1;
        ((Integer) a2).getClass();

        switch (kind) {
            case 0:
                // spreadBits(1) yields the same changed value on every call.
                ComposeUtils2.FollowUpStatus(action, date, $composer, ComposeUtilsKt.spreadBits(1));
                return unit;
            default:
                ComposeUtils2.FollowUpStatus(action, date, $composer, ComposeUtilsKt.spreadBits(1));
                return unit;
        }
    }
}
