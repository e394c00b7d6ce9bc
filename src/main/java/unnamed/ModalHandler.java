/*
 * Node that pairs a tap action, held lazily in delegate, with a producer and entry behaviour
 * chosen by mode.
 */
package unnamed;

public final class ModalHandler extends NodeBase {
    public final LazyHolder delegate;
    public final byte mode;

    public ModalHandler(ActionFunction onTap, byte mode) {
        // Mode 1 gets a DefaultProducer tagged 5; every other mode gets a FallbackProducer tagged
        // 20.
        super(mode == 1 ? new DefaultProducer((byte) 5) : new FallbackProducer((byte) 20));
        this.mode = mode;
        this.delegate = new LazyHolder(onTap);
    }

    @Override
    public final ProvidedEntry createEntry(Object data) {
        // Only mode 0 sets the last entry flag to true; in both branches the third argument is
        // true exactly when data is null.
        switch (this.mode) {
            case 0: {
                ProvidedEntry entry;
                return entry = new ProvidedEntry(this, data, data == null, null, null, true);
            }
            default:
                return new ProvidedEntry(this, data, data == null, null, null, false);
        }
    }

    @Override
    public final ValueSource getDelegate() {
        switch (this.mode) {
            default:
                return delegate;
        }
    }
}
