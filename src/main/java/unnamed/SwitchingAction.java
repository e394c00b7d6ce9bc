/*
 * One Combiner class serves two composable calls, chosen by the kind each constructor sets. Kind 0
 * renders ChoiceList from a tag, a list and a title function; any other kind renders FollowUpRow
 * from an action, a date and a description. The fields are shared between the two shapes, so
 * first, second, owner and handler hold different types depending on which constructor ran. invoke
 * casts its first argument to Composer and unboxes and discards the second.
 */
package unnamed;

import java.time.LocalDate;
import java.util.List;

public final class SwitchingAction implements Combiner {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final String tag;
    public final Launchable owner;
    public final FunctionMarker handler;
    public final short flags;

    /**
     * Builds kind 1: first holds the action, second the date, and handler the callback that invoke
     * passes to FollowUpRow as the description.
     */
    public SwitchingAction(Action action, LocalDate date, String tag, Launchable owner, Launchable callback, int flags) {
        this.kind = 1;
        this.first = action;
        this.second = date;
        this.tag = tag;
        this.owner = owner;
        this.handler = callback;
        this.flags = (short) flags;
    }

    @Override
    public final Object invoke(Object obj0, Object obj1) {
        byte kind = this.kind;
        Unit result = Unit.INSTANCE;
        short flags = this.flags;
        FunctionMarker handler = this.handler;
        Object first = this.first;
        switch (kind) {
            case 0:
                List rects = (List) first;
                ActionFunction title = (ActionFunction) handler;
                Composer $composer = (Composer) obj0;
                ((Integer) obj1).intValue();

                // Bit 0 is forced on before spreading, so flags 6 becomes 7 and flags 7 stays 7.
                int changedFlags = ComposeUtilsKt.spreadBits(flags | 1);
                SharedBase.ChoiceList(tag, rects, second, title, owner, $composer, changedFlags);
                break;
            default:
                Action action = (Action) first;
                LocalDate sessionId = (LocalDate) second;
                Launchable description = (Launchable) handler;
                Composer $composer0 = (Composer) obj0;
                ((Integer) obj1).intValue();

                int changedFlags0 = ComposeUtilsKt.spreadBits(flags | 1);
                ComposeUtils2.FollowUpRow(action, sessionId, tag, owner, description, $composer0, changedFlags0);
                break;
        }

        return result;
    }

    /**
     * Builds kind 0: handler gets the description function, which invoke passes to ChoiceList as
     * the title, and owner gets the callback.
     */
    public SwitchingAction(String tag, List rects, Object title, ActionFunction description, Launchable callback, int flags) {
        this.kind = 0;
        this.tag = tag;
        this.first = rects;
        this.second = title;
        this.handler = description;
        this.owner = callback;
        this.flags = (short) flags;
    }
}
