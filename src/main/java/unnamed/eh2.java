/*
 * Stores each coordinates value passed to z in the observable mo1 v, which starts out null.
 */
package unnamed;

public final class eh2 extends w30 implements bv, rp0 {
    public ln0 u;
    public final mo1 v;

    public eh2(ln0 u) {
        this.u = u;
        h2 policy = h2.d0;
        this.v = new mo1(null, policy);
        a1(de2.a(new p6(this, (byte) 4)));
    }

    @Override
    public final void z(th1 coordinates) {
        v.setValue(coordinates);
    }
}
