/*
 * A Combiner with two modes picked by its constructor. Kind 0 runs the wrapped combiner to get a
 * list and checks that the list can be saved. Kind 1 renders ContentBox with the wrapped combiner
 * as its content.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListSaver implements Combiner {
    public final byte kind;
    public final Combiner inner;

    public ListSaver(Combiner inner) {
        this.kind = 0;
        this.inner = inner;
    }

    @Override
    public final Object invoke(Object obj0, Object obj1) {
        byte kind = this.kind;
        Combiner inner = this.inner;
        switch (kind) {
            case 0:
                SaveScope save = (SaveScope) obj0;
                List it = (List) inner.invoke(save, obj1);

                // Null items are skipped, and a non-null item fails only when a registry exists
                // and refuses it; with no registry, every item passes.
                for (int i = 0, size = it.size(); i < size; i++) {
                    Object item = it.get(i);

                    if (item == null) {
                        continue;
                    }

                    if (save.registry == null || save.registry.canBeSaved(item)) {
                        continue;
                    }

                    String errorMessage = "item at index " + i + " can't be saved: " + item;
                    throw new IllegalArgumentException(errorMessage.toString());
                }

                // Returns a copy of the list, or null when it is empty.
                return !it.isEmpty() ? new ArrayList(it) : null;
            default:
                Composer $composer = (Composer) obj0;
                ((Integer) obj1).intValue();

                int changedFlags = ComposeUtilsKt.spreadBits(1);
                Layouts.ContentBox(inner, $composer, changedFlags);
                return Unit.INSTANCE;
        }
    }

    /**
     * The int parameter only selects this constructor, which builds kind 1; its value is ignored.
     */
    public ListSaver(Combiner inner, int unused) {
        this.kind = 1;
        this.inner = inner;
    }
}
