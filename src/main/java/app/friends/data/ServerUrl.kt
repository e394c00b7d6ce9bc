/*
 * Turns a typed server address into the form the app stores: scheme, host, optional port and
 * path, without a trailing slash. Null when the text is no http(s) address or carries a query or
 * fragment.
 */
package app.friends.data

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

fun normalizeServerUrl(raw: String): String? {
    val url = raw.trim().toHttpUrlOrNull() ?: return null
    if (url.host.isBlank() || url.query != null || url.fragment != null) return null
    return url.toString().trimEnd('/')
}
