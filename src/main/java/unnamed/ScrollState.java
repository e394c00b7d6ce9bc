/*
 * Mutable velocity, animation handle and timestamp for one owner node; the timestamp is seeded at
 * construction from LayoutConstraints.of.
 */
package unnamed;

public final class ScrollState {
    public float velocity;
    public AnimationHandle animation;
    public final OwnerNode owner;
    public long timestamp;

    public ScrollState(OwnerNode owner) {
        this.owner = owner;
        this.timestamp = LayoutConstraints.of(0, 0, 0, 0, 15);
    }
}
