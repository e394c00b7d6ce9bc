/*
 * Pairs a Source with an AtomicReference that starts as null, so a pending value can be set or
 * swapped atomically.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicHolder {
    public final Source source;
    public final AtomicReference pending;

    public AtomicHolder(Source source) {
        this.source = source;
        this.pending = new AtomicReference((Object)null);
    }
}
