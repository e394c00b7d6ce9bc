/*
 * Modifier element that creates a PayloadNode holding target and, on update, points an existing
 * node at the current target. Equality compares target by reference, so a new Payload instance
 * always counts as different, even if equal by value.
 */
package unnamed;

final class StateElement extends NodeElement {
    public final Payload target;

    public StateElement(Payload target) {
        this.target = target;
    }

    @Override
    public final ModifierNode create() {
        PayloadNode node = new PayloadNode();
        node.payload = this.target;
        return node;
    }

    @Override
    public final void update(ModifierNode node) {
        ((PayloadNode) node).payload = this.target;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StateElement)) {
            return false;
        }
        return this.target == ((StateElement) obj).target;
    }

    @Override
    public final int hashCode() {
        // Reference-equal targets share a hash, so this stays consistent with equals.
        return this.target.hashCode();
    }
}
