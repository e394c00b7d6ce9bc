/*
 * Captures every argument of one fw.b call so that f can replay it later with a composer. The int
 * l is kept as a boolean and turned back into 1 or 0. The result is always unit.
 */
package unnamed;

import java.util.Map;

public final class ei implements ln0 {
    public final fc e;
    public final cb1 f;
    public final ym2 g;
    public final hn0 h;
    public final byte i;
    public final boolean j;
    public final int k;
    public final boolean l;
    public final Map m;
    public final int n;
    public final int o;

    public ei(fc e, cb1 f, ym2 g, hn0 h, int i, boolean j, int k, int l, Map m, int n, int o) {
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = (byte) i;
        this.j = j;
        this.k = k;
        this.l = l != 0;
        this.m = m;
        this.n = n;
        this.o = o;
    }

    @Override
    public final Object f(Object composerArgument, Object changedArgument) {
        eo0 composer = (eo0) composerArgument;
        // Bit 0 of n is set before lc1.L, so n = 6 is passed on as 7; o goes through lc1.L
        // unchanged.
        int changed = lc1.L(n | 1);
        int defaultFlags = lc1.L(this.o);
        fw.b(e, f, g, h, this.i, j, k, l ? 1 : 0, m, composer, changed, defaultFlags);
        return iu2.a;
    }
}
