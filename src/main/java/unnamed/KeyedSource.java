/*
 * Exposes a callback function and a key function through two getters.
 */
package unnamed;

/**
 * Interface made of two ActionFunctions.
 */
public interface KeyedSource {

    ActionFunction getCallback();
    ActionFunction getKey();
}
