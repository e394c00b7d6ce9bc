/*
 * A key function that returns null for every item.
 */
package app.friends.ui

internal object NoItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
