/*
 * Stores the server address, session, cached data, sync cursors and user settings in one private
 * SharedPreferences file. saveSession writes the address, token, user JSON and login email
 * together. clearSession drops the session-bound keys and turns both tracking intents off. It
 * keeps the server address, last email, accent and notified version. Every setter commits with
 * apply(), so later reads in the same process see the new value at once.
 */
package app.friends.data

import android.content.Context
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * 持久化：服务器地址、会话与缓存。
 */
class Prefs(ctx: Context) {
    private val sp = ctx.getSharedPreferences("friends", Context.MODE_PRIVATE)
    // 宽松解析：忽略未知字段。
    private val json = Json { ignoreUnknownKeys = true }

    val serverUrl: String get() {
        val raw = sp.getString("serverUrl", null)?.trimEnd('/')
        return when {
            raw.isNullOrEmpty() -> "https://app.friends.example"
            // 旧默认值静默迁移到默认地址。
            raw == "http://203.0.113.1:8080" || raw == "http://203.0.113.2:8080" ->
                "https://app.friends.example"
            else -> raw // 其余地址保留
        }
    }

    // 上次登录邮箱：退出时不清除。
    val lastLoginEmail: String get() = sp.getString("lastTestEmail", null) ?: ""

    val token: String? get() = sp.getString("token", null)

    /**
     * A stored user that fails to decode yields null instead of throwing, the same as no stored
     * user.
     */
    var me: UserDto?
    get() = sp.getString("me", null)?.let {
        runCatching { json.decodeFromString<UserDto>(it) }.getOrNull()
    }

    /**
     * Passing null stores a null string, which SharedPreferences treats as removing "me".
     */
    set(v) = sp.edit().putString("me", v?.let { json.encodeToString(it) }).apply()

    /**
     * 缓存的好友列表；缺失或解析失败时回落空列表。
     */
    var friends: FriendsRes
    get() {
        val raw = sp.getString("friends", null) ?: return FriendsRes()
        // Both a missing key and corrupt JSON produce an empty FriendsRes, so callers never get
        // null.
        return runCatching { json.decodeFromString<FriendsRes>(raw) }.getOrNull() ?: FriendsRes()
    }

    set(v) {
        sp.edit().putString("friends", json.encodeToString(v)).apply()
    }

    /**
     * The four keys go in one editor so they are applied together; the email kept here survives
     * clearSession.
     */
    fun saveSession(serverUrl: String, session: AuthRes) {
        sp.edit()
            .putString("serverUrl", serverUrl)
            .putString("token", session.token)
            .putString("me", json.encodeToString(session.user))
            .putString("lastTestEmail", session.user.email)
            .apply()
    }

    /**
     * Tracking flags are written as false rather than removed, so getters read false either way.
     */
    fun clearSession() {
        sp.edit().remove("token").remove("me").remove("friends")
            .remove("lastMsgSeq").remove("lastSyncedMsgSeq").remove("lastReceiptTs")
            .remove("pendingSharing")
            .putBoolean("tracking", false)
            .putBoolean("backgroundTracking", false) // 登出不保留后台追踪意图
            .apply()
    }

    /**
     * This property reads and writes the key "lastSyncedMsgSeq" and reads 0 when unset, for
     * example right after clearSession.
     */
    var lastMsgSeq: Long
        get() = sp.getLong("lastSyncedMsgSeq", 0)
        set(v) {
            sp.edit().putLong("lastSyncedMsgSeq", v).apply()
        }

    /** 回执同步游标。 */
    var lastReceiptTs: Long
    get() = sp.getLong("lastReceiptTs", 0)

    /**
     * Receipt sync cursor; clearSession resets it, so the getter returns 0 afterwards.
     */
    set(v) {
        sp.edit().putLong("lastReceiptTs", v).apply()
    }

    /** 用户意图：是否共享位置。 */
    var trackingEnabled: Boolean
    get() = sp.getBoolean("tracking", false)
    set(v) {
        sp.edit().putBoolean("tracking", v).apply()
    }

    /**
     * 待发出的共享开关变更（null = 无）。
     */
    var pendingSharing: Boolean?
    get() =
        if (sp.contains("pendingSharing")) sp.getBoolean("pendingSharing", false) else null

    /**
     * Null removes the key, while true and false are both stored explicitly; that is why the
     * getter checks contains() before getBoolean, whose default false would otherwise hide the "no
     * change" case.
     */
    set(value) {
        sp.edit().apply {
            if (value == null) remove("pendingSharing") else putBoolean("pendingSharing", value)
        }.apply()
    }

    /**
     * 用户意图：是否在后台时也持续采点上传（默认关）。
     */
    var backgroundTracking: Boolean
    get() = sp.getBoolean("backgroundTracking", false)
    set(value) {
        sp.edit().putBoolean("backgroundTracking", value).apply()
    }

    /** 所选强调色名；空 = 未设置。 */
    var accent: String
    get() = sp.getString("accent", null) ?: ""
    /**
     * An empty string is treated as "not set" by getAccent.
     */
    set(value) {
        sp.edit().putString("accent", value).apply()
    }

    /** 上次已通知的版本（0 = 未记录）。 */
    var lastNotifiedVersion: Int
    get() = sp.getInt("notifiedVersion", 0)
    /**
     * 0 is reserved to mean no version has been recorded yet.
     */
    set(v) {
        sp.edit().putInt("notifiedVersion", v).apply()
    }
}
