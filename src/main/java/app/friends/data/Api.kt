/*
 * Wraps the server's HTTP API in suspend functions that return decoded DTOs and a WebSocket
 * opener. Most calls go through the same chain: url builds the address from the saved server url,
 * authed adds the bearer token, execute runs the call through await and turns a non-2xx reply into
 * ApiException, and appJson decodes the body. The auth calls take the server url as an argument
 * instead. Avatar and attachment urls carry the token in the query string, and upload and download
 * read the response themselves.
 */
package app.friends.data

import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Holds no mutable state of its own: every call reads the current server url and token from prefs,
 * so changes to them apply to the next request.
 */
class Api(private val prefs: Prefs) {
    /**
     * Shared client for all ordinary requests; the longer write timeout allows for avatar and
     * attachment chunk bodies.
     */
    val http: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    // No read timeout for the long-lived WebSocket connection.
    private val wsHttp = http.newBuilder().readTimeout(0, TimeUnit.MILLISECONDS).build()

    /**
     * Plain concatenation with no slash handling, so paths here always start with "/" and the
     * server url is used exactly as stored.
     */
    private fun url(path: String) = prefs.serverUrl + path

    /**
     * Changes the given builder in place and returns it; with no token the request goes out
     * without an Authorization header.
     */
    private fun authed(req: Request.Builder): Request.Builder {
        val token = prefs.token
        if (token != null) {
            req.header("Authorization", "Bearer $token")
        }
        return req
    }

    /**
     * Turns OkHttp's callback into a suspension; cancelling the coroutine cancels the call. The
     * caller owns the Response and must close it.
     */
    private suspend fun Call.await(): Response = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { cancel() }
        enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                cont.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                cont.resume(response)
            }
        })
    }

    /**
     * The whole body is read as a string before the status check so an error body can go into
     * ApiException; use closes the response on every path.
     */
    private suspend fun execute(req: Request): String = withContext(Dispatchers.IO) {
        http.newCall(req).await().use { resp ->
            val body = resp.body.string()
            if (!resp.isSuccessful) throw ApiException(resp.code, body)
            body
        }
    }

    /**
     * Serializes body with appJson for any method; post uses it with PUT as well as POST.
     */
    private inline fun <reified B> jsonRequest(url: String, body: B, method: String = "POST"): Request.Builder =
        Request.Builder().url(url).method(method, appJson.encodeToString(body).toRequestBody(JSON_TYPE))

    /**
     * The reified type parameters let a single line serialize the request and decode the reply for
     * each endpoint.
     */
    private suspend inline fun <reified B, reified T> post(path: String, body: B, method: String = "POST"): T =
        appJson.decodeFromString<T>(execute(authed(jsonRequest(url(path), body, method)).build()))

    private suspend inline fun <reified T> get(path: String): T =
        appJson.decodeFromString<T>(execute(authed(Request.Builder().url(url(path)).get()).build()))

    /**
     * Used for calls whose reply is ignored. OkHttp requires a body for POST and forbids one for
     * GET, hence the empty JSON body for every method except GET.
     */
    private suspend fun send(method: String, path: String) {
        execute(
            authed(Request.Builder().url(url(path))
                .method(method, if (method == "GET") null else "".toRequestBody(JSON_TYPE))).build()
        )
    }

    // --- auth (works before saving the server url/token) ---

    suspend fun authGoogle(serverUrl: String, idToken: String): AuthRes =
        appJson.decodeFromString(execute(jsonRequest("$serverUrl/auth/google", GoogleAuthReq(idToken)).build()))

    /**
     * Like the other auth calls, it posts straight to the given server url without authed, so any
     * saved token is not sent.
     */
    suspend fun authDev(serverUrl: String, email: String, name: String?): AuthRes =
        appJson.decodeFromString(execute(jsonRequest("$serverUrl/auth/dev", DevAuthReq(email, name ?: "")).build()))

    suspend fun authCode(serverUrl: String, email: String, code: String, name: String?): AuthRes =
        appJson.decodeFromString(
            execute(jsonRequest("$serverUrl/auth/code", AccessCodeAuthReq(email, code, name ?: "")).build())
        )

    suspend fun register(serverUrl: String, email: String, password: String, name: String?): AuthRes =
        appJson.decodeFromString(
            execute(jsonRequest("$serverUrl/auth/register", PasswordAuthReq(email, password, name ?: "")).build())
        )

    suspend fun authPassword(serverUrl: String, email: String, password: String): AuthRes =
        appJson.decodeFromString(
            execute(jsonRequest("$serverUrl/auth/password", PasswordAuthReq(email, password)).build())
        )

    /**
     * Succeeds only if the url answers with a 2xx body that decodes as VersionRes; the decoded
     * value is dropped, and any failure comes out as the thrown exception.
     */
    suspend fun checkServer(serverUrl: String) {
        appJson.decodeFromString<VersionRes>(execute(Request.Builder().url("$serverUrl/app/version").build()))
    }

    // --- me ---

    suspend fun me() = get<UserDto>("/me")

    /**
     * The raw JPEG bytes are the PUT body; the reply is the updated user.
     */
    suspend fun uploadAvatar(jpeg: ByteArray): UserDto =
        appJson.decodeFromString(
            execute(authed(Request.Builder().url(url("/me/avatar"))
                .put(jpeg.toRequestBody("image/jpeg".toMediaType()))).build())
        )

    suspend fun deleteAvatar(): UserDto =
        appJson.decodeFromString(execute(authed(Request.Builder().url(url("/me/avatar")).delete()).build()))

    /** Model url for avatars; relative urls get the token appended as query parameter. */
    fun avatarModel(avatarUrl: String?): String? {
        // Null, empty or whitespace-only urls give no model at all.
        if (avatarUrl.isNullOrBlank()) return null
        // Absolute urls are used as they are.
        if (!avatarUrl.startsWith("/")) return avatarUrl
        // For example "/avatars/7.jpg" becomes serverUrl + "/avatars/7.jpg?token=…", while
        // "/a?v=2" gets "&token=…" so the existing query is kept.
        val sep = if (avatarUrl.contains('?')) "&" else "?"
        // The token goes into the query instead of a header.
        return url(avatarUrl) + "${sep}token=${prefs.token ?: ""}"
    }

    /**
     * Same path as me but with PUT, returning the updated user.
     */
    suspend fun updateMe(req: UpdateMeReq) = post<UpdateMeReq, UserDto>("/me", req, method = "PUT")

    // --- friends ---

    /** Returns null when no user with that email exists. */
    suspend fun search(email: String): UserDto? = try {
        get<UserDto>("/users/search?email=" + URLEncoder.encode(email, "UTF-8"))
    } catch (e: ApiException) {
        // Only 404 is read as "not found"; every other error status is rethrown.
        if (e.code == 404) null else throw e
    }

    suspend fun friends() = get<FriendsRes>("/friends")

    /**
     * Returns the server's FriendRequestRes rather than a bare ack.
     */
    suspend fun requestFriend(userId: Long) = post<FriendRequestReq, FriendRequestRes>("/friends/requests", FriendRequestReq(userId))

    suspend fun accept(id: Long) = send("POST", "/friends/requests/$id/accept")

    suspend fun decline(id: Long) = send("POST", "/friends/requests/$id/decline")

    suspend fun removeFriend(userId: Long) = send("DELETE", "/friends/$userId")

    // --- locations ---

    suspend fun postPoints(points: List<PointDto>) = post<PointsReq, AckRes>("/locations", PointsReq(points))

    suspend fun latest() = get<PointsRes>("/locations/latest")

    /**
     * from and to are put into the query exactly as given.
     */
    suspend fun history(userId: Long, from: Long, to: Long) =
        get<PointsRes>("/locations/$userId/history?from=$from&to=$to")

    suspend fun deleteMyHistory() = send("DELETE", "/locations/mine")

    // --- poi ---

    suspend fun pois(cx: Int, cy: Int) = get<PoiRes>("/poi/$cx/$cy")

    // --- chat ---

    suspend fun sendMessage(peerId: Long, m: MessageDto) =
        post<MessageDto, MessageDto>("/chats/$peerId/messages", m)

    /**
     * Pages backwards: pass the lowest seq already loaded as beforeSeq to get up to limit older
     * messages.
     */
    suspend fun chatHistory(peerId: Long, beforeSeq: Long, limit: Int = 50) =
        get<List<MessageDto>>("/chats/$peerId/messages?beforeSeq=$beforeSeq&limit=$limit")

    /**
     * Both cursors go into the query as given.
     */
    suspend fun sync(afterSeq: Long, receiptsSince: Long) =
        get<SyncRes>("/messages/sync?afterSeq=$afterSeq&receiptsSince=$receiptsSince")

    suspend fun receipts(ids: List<String>, kind: String) =
        post<ReceiptsReq, UpdatedRes>("/messages/receipts", ReceiptsReq(ids, kind))

    // --- attachments ---

    suspend fun createAttachment(req: AttachmentCreateReq) =
        post<AttachmentCreateReq, AttachmentInfo>("/attachments", req)

    suspend fun attachmentStatus(id: String) = get<AttachmentInfo>("/attachments/$id/status")

    /**
     * Sends one slice as a PATCH whose Upload-Offset is where the bytes start and Upload-Length is
     * the full file size, e.g. the second 1 MiB slice of a 3 MiB file has offset 1048576 and
     * length 3145728.
     */
    suspend fun uploadChunk(id: String, start: Long, total: Long, bytes: ByteArray) =
        withContext(Dispatchers.IO) {
            val req = authed(
                Request.Builder()
                    .url(url("/attachments/$id"))
                    .patch(bytes.toRequestBody("application/octet-stream".toMediaType()))
                    .header("Upload-Offset", start.toString())
                    .header("Upload-Length", total.toString()),
            ).build()
            // Runs the call directly instead of through execute, because the reply may be empty
            // and must not go to the decoder.
            http.newCall(req).await().use { resp ->
                // An empty body means the chunk was stored but the upload isn't
                // finished yet; it is checked first because decoding would fail on it.
                val body = resp.body.string()
                // 409 offset_conflict carries how much the server already holds.
                if (resp.code == 409) throw OffsetConflict(appJson.decodeFromString<ReceivedRes>(body).received)
                if (!resp.isSuccessful) throw ApiException(resp.code, body)
                // Null means the chunk was taken but more are expected; a decoded AttachmentInfo
                // marks the end of the upload.
                return@withContext if (body.isBlank()) null else appJson.decodeFromString<AttachmentInfo>(body)
            }
        }

    /**
     * Always appends "?token=", so the id must not contain a query of its own.
     */
    fun attachmentUrl(id: String) = url("/attachments/$id") + "?token=${prefs.token ?: ""}"

    /**
     * Streams the attachment into a temporary partial file (dest.part) and moves it
     * onto [dest] once complete. [onProgress] gets (bytesWritten, totalBytes|-1).
     */
    suspend fun download(id: String, dest: File, onProgress: (Long, Long) -> Unit = { _, _ -> }): Path =
        withContext(Dispatchers.IO) {
            // Runs on Dispatchers.IO because the body is read with blocking stream calls.
            val req = authed(Request.Builder().url(url("/attachments/$id")).get()).build()
            http.newCall(req).await().use { resp ->
                if (!resp.isSuccessful) throw ApiException(resp.code, resp.body.string())
                // Read before streaming so progress and the completeness check have the same
                // total.
                val total = resp.body.contentLength()
                // The partial file sits beside dest, so the final move stays within one directory.
                val part = File(dest.parentFile, dest.name + ".part")
                try {
                    part.outputStream().use { out ->
                        resp.body.byteStream().use { input ->
                            val buffer = ByteArray(64 * 1024)
                            var written = 0L
                            while (true) {
                                // Lets cancellation stop the loop between reads; the thrown
                                // exception then reaches the finally that deletes the partial
                                // file.
                                ensureActive()
                                val n = input.read(buffer)
                                if (n < 0) break
                                out.write(buffer, 0, n)
                                written += n
                                // Runs on the IO thread after every read; a 150 KiB body gives at
                                // least three callbacks, since a read returns at most 64 KiB and
                                // often less.
                                onProgress(written, total)
                            }
                            // contentLength() is -1 when unknown; a known length
                            // that wasn't reached means the body was cut off.
                            if (total >= 0 && written != total) {
                                throw IOException("Incomplete attachment")
                            }
                        }
                    }
                    // An existing dest is overwritten only after the whole body was written.
                    Files.move(part.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING)
                } finally {
                    part.delete() // no-op after a successful rename
                }
            }
        }

    // --- version / websocket ---

    suspend fun appVersion() = get<VersionRes>("/app/version")

    /**
     * Adds "ws" as a path segment to the server url; toHttpUrl throws IllegalArgumentException if
     * that url is not valid http or https.
     */
    fun openSocket(listener: WebSocketListener): WebSocket {
        val url = prefs.serverUrl.toHttpUrl().newBuilder().addPathSegment("ws").build()
        // Uses wsHttp so an idle socket is not closed by a read timeout, and sends the same bearer
        // header as ordinary requests.
        return wsHttp.newWebSocket(authed(Request.Builder().url(url)).build(), listener)
    }
}
