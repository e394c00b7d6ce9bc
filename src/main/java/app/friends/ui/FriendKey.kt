/*
 * Turns a list position into a lazy-item key by applying the key projection to the element there.
 */
package app.friends.ui

internal class FriendKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
