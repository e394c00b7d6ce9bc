/*
 * Single-method contract: resolve takes a String key, hn0 and vx, returning Object.
 */
package unnamed;

public interface Resolver {

   Object resolve(String key, hn0 action, vx continuation);
}
