/*
 * Wraps an ln0 handler for a node: a creates a ThemeViewModel around the handler, and b updates an
 * existing node by replacing its context with the current handler.
 */
package unnamed;

final class PointerInputElement extends hb1 {
    public final ln0 handler;

    public PointerInputElement(ln0 handler) {
        this.handler = handler;
    }

    @Override
    public final bb1 a() {
        return new ThemeViewModel(this.handler);
    }

    @Override
    public final void b(bb1 node) {
        ((ThemeViewModel) node).context = this.handler;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PointerInputElement)) {
            return false;
        }
        ln0 otherHandler = ((PointerInputElement) other).handler;
        // Equality uses handler identity, and hashCode follows the handler's own hash, so equal
        // elements always hash alike; a null handler hashes to 0.
        return this.handler == otherHandler;
    }

    @Override
    public final int hashCode() {
        ln0 handler = this.handler;
        return handler != null ? handler.hashCode() : 0;
    }
}
