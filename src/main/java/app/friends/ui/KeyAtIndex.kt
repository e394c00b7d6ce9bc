/*
 * Maps an index to a key by applying the key selector to the list item there.
 */
package app.friends.ui

/** Row key provider backed by a list and a custom key selector. */
class KeyAtIndex(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
