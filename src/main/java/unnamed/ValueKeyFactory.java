/*
 * A modifier element that creates a CallbackNode holding key, and on update writes the current key
 * into the existing node instead of building a new one.
 */
package unnamed;

final class ValueKeyFactory extends NodeElement {
    public final ActionFunction key;

    public ValueKeyFactory(ActionFunction key) {
        this.key = key;
    }

    @Override
    public final ModifierNode create() {
        CallbackNode $this$create = new CallbackNode();
        $this$create.callback = key;
        return $this$create;
    }

    @Override
    public final void update(ModifierNode node) {
        CallbackNode $this$update = (CallbackNode) node;
        $this$update.callback = key;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ValueKeyFactory)) {
            return false;
        }

        ValueKeyFactory that = (ValueKeyFactory) other;
        // Compares by identity: two elements whose key objects are equal but distinct are unequal,
        // although hashCode uses key.hashCode().
        return key == that.key;
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }
}
