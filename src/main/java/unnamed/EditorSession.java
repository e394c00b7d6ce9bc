/*
 * Contract for an editor session that is started with a value, options and listeners, then
 * receives value changes, layout geometry, visibility and focus requests until it is closed.
 */
package unnamed;

public interface EditorSession {
    void start(EditorValue value, EditorOptions options, EditListener editListener, ActionListener actionListener);
    void close();
    void update(EditorValue oldValue, EditorValue newValue);
    void show();
    void updateLayout(EditorValue value, OffsetMap offsetMap, LayoutSnapshot layout, Transform transform,
            Bounds innerBounds, Bounds outerBounds);
    void hide();
    void refresh();
    void focusBounds(Bounds bounds);
}
