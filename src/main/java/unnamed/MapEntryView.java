/*
 * Map entry whose setValue updates its own value and writes through to the owner's Store table,
 * but only while the table still contains the key. After a write, Store.version is synced to the
 * table's tableVersion. The previous value is returned in both cases.
 */
package unnamed;

public final class MapEntryView extends EntryBase {
    public final MapHolder owner;
    public Object value;

    public MapEntryView(MapHolder owner, Object key, Object value) {
        super(key, value, (byte) 0);
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object newValue) {
        Object oldValue = this.value;
        this.value = newValue;
        Store store = (Store) this.owner.store;
        Table table = store.table;
        Object key = this.key;
        // If the key has been removed, only the local value changes and the store is left
        // untouched.
        if (!table.containsKey(key)) {
            return oldValue;
        }
        if (store.modified) {
            if (!store.modified) {
                Logger.error();
                return null;
            }
            // When the store is marked modified, the key at the store's current bucket position is
            // captured before the put. It is then passed back to insert with its hash, or 0 for a
            // null key.
            Object lastKey = store.buckets[store.cursor].keys[store.buckets[store.cursor].index];
            table.put(key, newValue);
            store.insert(lastKey != null ? lastKey.hashCode() : 0, table.modCount, lastKey, 0);
        } else {
            table.put(key, newValue);
        }
        // Store.version is set to the table's tableVersion after the write.
        store.version = table.tableVersion;
        return oldValue;
    }
}
