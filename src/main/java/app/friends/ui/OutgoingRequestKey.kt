/*
 * Turns a list position into a lazy-item key by applying the key projection to the element there.
 */
package app.friends.ui

/** Item-identity key of the element at an index. */
internal class OutgoingRequestKey(
    /** Project a source element to its item-identity key. */
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
