/*
 * Ignores its argument and returns null for every item.
 */
package app.friends.ui

/** Content type selector that always returns null. */
object NullKeyFunction : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
