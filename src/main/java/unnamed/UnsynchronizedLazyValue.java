/*
 * Lazy holder that computes its value once, on the first getValue, and caches it;
 * SnapshotKey.UNSET marks a value not yet computed.
 */
package unnamed;

import java.io.Serializable;

public final class UnsynchronizedLazyValue implements LazyRef, Serializable {
    public Launchable initializer;
    public Object value;

    @Override
    public final Object getValue() {
        Object cached = this.value;
        if (cached == SnapshotKey.UNSET) {
            Launchable init = this.initializer;
            init.getClass();
            Object computed = init.invoke();
            this.value = computed;
            // The initializer is dropped after use; later calls return the cached value.
            this.initializer = null;
            cached = computed;
        }
        return cached;
    }

    @Override
    public final String toString() {
        // toString never forces computation; it reports the pending state instead.
        if (this.value != SnapshotKey.UNSET) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
