/*
 * Keeps a map of observer entries. When invalidated, it marks each entry dirty, removes it from
 * the live map and clears the removed entry's holder.
 */
package unnamed;

public final class ObservingViewModel extends ClearableModel {
    public final ObserverMap observers;

    public ObservingViewModel() {
        // Reads ObserverDefaults so its static state is initialised first
        long[] emptyMetadata = ObserverDefaults.emptyMetadata;
        observers = new ObserverMap();
    }

    @Override
    public final void invalidate() {
        ObserverMap currentObservers = observers;
        ObserverMap observersCopy;
        // The loop iterates over a copy, so removing entries from observers during the scan does
        // not disturb it. An empty map uses the shared ObserverDefaults.emptyMap instead of
        // allocating.
        if (currentObservers.isEmpty()) {
            observersCopy = ObserverDefaults.emptyMap;
            observersCopy.getClass();
        } else {
            observersCopy = new ObserverMap(currentObservers.size);
            observersCopy.putAll(currentObservers);
        }

        Object[] values = observersCopy.values;
        long[] m = observersCopy.metadata;
        for (int i = 0, lastIndex = m.length - 2; i <= lastIndex; i++) {
            long slot = m[i];
            if ((~slot << 7 & slot & 0x8080808080808080L) != 0x8080808080808080L) {
                final int misfilledCount = 8 - (~(i - lastIndex) >>> 31);
                for (int j = 0; j < misfilledCount; j++) {
                    if ((slot & 0xFF) < 128) {
                        int index = (i << 3) + j;
                        ObserverEntry observer = (ObserverEntry) values[index];
                        observer.dirty = true;

                        // Removing by key returns the live entry, and its holder is cleared only
                        // if the key was still present.
                        ObserverEntry sourceObserver = (ObserverEntry) currentObservers.remove(observer.key);

                        if (sourceObserver != null) {
                            sourceObserver.holder.clear();
                        }
                    }
                    slot >>= 8;
                }
                if (misfilledCount != 8) {
                    return;
                }
            }
        }
    }
}
