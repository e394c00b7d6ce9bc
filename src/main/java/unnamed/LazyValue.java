/*
 * Combines ValueSupplier and Launchable with a get method that returns the value as a plain
 * Object.
 */
package unnamed;

public interface LazyValue extends ValueSupplier, Launchable
{
  Object get();
}
