/*
 * Tracks whether a d5 that refers to invalidateNodes is already pending in b's v0 queue, so it is
 * enqueued at most once.
 */
package unnamed;

public final class eh0 {
    public boolean e;
    public final jh0 a;
    public final i5 b;
    public final sd1 c;
    public final sd1 d;

    public eh0(jh0 a, i5 b) {
        this.a = a;
        this.b = b;
        sd1 emptySet = w22.a;
        c = new sd1();
        d = new sd1();
    }

    public final void a() {
        // Once e is true, later calls do nothing.
        if (!e) {
            d5 invalidation = new d5(0, this, eh0.class, "invalidateNodes", "invalidateNodes()V", 0, (byte) 7);
            kd1 queue = b.v0;
            if (!queue.e(invalidation)) {
                queue.a(invalidation);
            }
            e = true;
        }
    }
}
