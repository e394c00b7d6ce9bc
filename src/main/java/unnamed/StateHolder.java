/*
 * A mutable holder that adds a timestamp and two flags to SharedBase.
 */
package unnamed;

public final class StateHolder extends SharedBase {
    public long timestamp;
    public boolean enabled;
    public boolean visible;
}
