/*
 * Shared marker for a remembered slot that has no value yet; callers compare it by identity.
 */
package unnamed;

public final class Sentinels {
    public static final SnapshotKey UNINITIALIZED = new SnapshotKey((byte) 29);
}
