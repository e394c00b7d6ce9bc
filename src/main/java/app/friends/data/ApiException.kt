/*
 * Exception carrying an HTTP status code and response body, both also folded into its message.
 */
package app.friends.data

class ApiException(val code: Int, val body: String) : Exception("HTTP $code: $body")
