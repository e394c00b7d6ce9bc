/*
 * Wraps s92 parent f: the constructor calls f.k(), and c() runs its release steps at most once.
 */
package unnamed;

public final class eh1 extends s92 {
    public final hn0 e;
    public final s92 f;

    public eh1(long id, x92 invalid, hn0 e, s92 f) {
        super(id, invalid);
        this.e = e;
        this.f = f;
        f.k();
    }

    @Override
    public final void c() {
        s92 parent = this.f;
        if (!c) {
            // a() is called only when b differs from parent.g(). o() runs while holding the z92.d
            // lock.
            if (b != parent.g()) {
                a();
            }
            parent.l();
            c = true;
            synchronized (z92.d) {
                o();
            }
        }
    }

    @Override
    public final hn0 e() {
        return e;
    }

    @Override
    public final boolean f() {
        return true;
    }

    @Override
    public final s92 u(hn0 observer) {
        return new eh1(b, a, z92.i(observer, e, true), f);
    }
}
