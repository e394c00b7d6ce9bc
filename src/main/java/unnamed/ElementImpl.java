/*
 * Context element whose behaviour depends on a kind byte only in getKey. The other operations
 * delegate to KotlinHelpers, or apply the operation once with this element, in the same way for
 * every kind. FIRST and SECOND are preset instances of kinds 1 and 2.
 */
package unnamed;

public final class ElementImpl implements Element, ElementKey {
    public static final SnapshotKey SNAPSHOT_KEY = new SnapshotKey((byte) 28);
    public static final ElementImpl FIRST = new ElementImpl((byte) 1);
    public static final ElementImpl SECOND = new ElementImpl((byte) 2);
    public final byte kind;

    public ElementImpl(byte kind) {
        this.kind = kind;
    }

    // the kind decides which key identifies this element
    @Override
    public final ElementKey getKey() {
        // Kind 0 maps to the shared SNAPSHOT_KEY, and every kind-1 instance maps to FIRST, so
        // separate instances of those kinds report the same key. Any other kind is its own key;
        // for example, the key of SECOND is SECOND.
        switch (kind) {
            case 0:
                return SNAPSHOT_KEY;
            case 1:
                return FIRST;
            default:
                return this;
        }
    }

    @Override
    public final ElementContext plus(ElementContext context) {
        switch (kind) {
            case 0:
                return KotlinHelpers.plusContext(this, context);
            case 1:
                return KotlinHelpers.plusContext(this, context);
            default:
                return KotlinHelpers.plusContext(this, context);
        }
    }

    @Override
    public final Element get(ElementKey key) {
        switch (kind) {
            case 0:
                return KotlinHelpers.getElement(this, key);
            case 1:
                return KotlinHelpers.getElement(this, key);
            default:
                return KotlinHelpers.getElement(this, key);
        }
    }

    @Override
    public final Object fold(Combiner operation, Object initial) {
        // A single element folds with one call, which combines the initial value with this
        // element.
        switch (kind) {
            case 0:
                return operation.combine(initial, this);
            case 1:
                return operation.combine(initial, this);
            default:
                return operation.combine(initial, this);
        }
    }

    @Override
    public final ElementContext minusKey(ElementKey key) {
        switch (kind) {
            case 0:
                return KotlinHelpers.minusKey(this, key);
            case 1:
                return KotlinHelpers.minusKey(this, key);
            default:
                return KotlinHelpers.minusKey(this, key);
        }
    }
}
