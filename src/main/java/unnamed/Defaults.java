/*
 * Holds a shared three-argument default function, checked for arity three when the class loads.
 */
package unnamed;

public abstract class Defaults {
    public static final TriFunction defaultScope;

    static {
        SharedLambdas lambda = SharedLambdas.defaultValue;
        ModifierUtils.checkArity(3, lambda);
        defaultScope = lambda;
    }
}
