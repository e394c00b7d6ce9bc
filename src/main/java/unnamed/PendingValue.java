/*
 * Mutable record tying a ChildAttachment to an index and a value; the index and value can be
 * reassigned after creation.
 */
package unnamed;

public final class PendingValue {
    public int index;
    public Object value;
    public final ChildAttachment source;

    public PendingValue(ChildAttachment source, int index, Object value) {
        this.source = source;
        this.index = index;
        this.value = value;
    }
}
