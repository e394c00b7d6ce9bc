/*
 * Supplies a lazy-list content type that ignores its argument and always yields null.
 */
package app.friends.ui

// Default contentType = null.
internal object OutgoingRequestDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(index: Any?): Nothing? = null
}
