/*
 * Declares an Event callback and a test that two objects match.
 */
package unnamed;

public interface ItemEventListener {
    void onEvent(Event event);

    boolean matches(Object first, Object second);
}
