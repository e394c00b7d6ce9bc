/*
 * Adapts a per-item content-type lambda into an index-based lookup over items.
 */
package app.friends.ui

class ChatScreenItemContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
