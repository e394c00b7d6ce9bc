/*
 * Singleton whose l ignores its value and continuation and returns unit.
 */
package unnamed;

public final class ei1 implements of0 {
    public static final ei1 e = new ei1();

    @Override
    public final Object l(Object value, ux continuation) {
        return iu2.a;
    }
}
