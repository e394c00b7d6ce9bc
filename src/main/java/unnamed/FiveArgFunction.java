/*
 * Contract for a function of five untyped arguments that returns one result.
 */
package unnamed;

public interface FiveArgFunction extends BaseFunction {
    Object invoke(Object first, Object second, Object third, Object fourth, Object fifth);
}
