/*
 * Turns a list position into a lazy-item content type by applying the projection to that element.
 */
package app.friends.ui

internal class OutgoingRequestContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
