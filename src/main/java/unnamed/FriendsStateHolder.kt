/*
 * One holder class serves many unrelated roles, chosen by the constructor: each constructor fixes
 * kind and places the collaborators that role needs in primary and secondary. Methods get those
 * collaborators back with casts, so a method only works on a holder built by the constructor that
 * set up its slots; otherwise the cast fails with ClassCastException or NullPointerException. The
 * data methods for friends, contact log, memories with photos and the JSON backup hand each DAO
 * operation to fw.X together with the DAO's a field. Scroll and prefetch methods branch on kind
 * 25, which reads an i11, against every other kind, which reads an m31.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ScaleXSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TtsSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.autofill.AutofillId
import android.view.contentcapture.ContentCaptureSession
import android.view.inputmethod.InputMethodManager
import app.friends.FriendsApp
import app.friends.R
import app.friends.data.AppDatabase
import app.friends.notifications.RefreshReceiver
import org.json.JSONArray
import org.json.JSONObject
import java.time.Instant
import java.time.LocalDate
import java.util.Arrays
import java.util.Locale
import java.util.WeakHashMap
import kotlin.coroutines.coroutineContext

/**
 * primary and secondary are untyped slots whose meaning is set by kind, and they stay mutable
 * because several methods replace them later. getImeManager and getClipboard cache a system
 * service in secondary. applyFling and resetScrollAnimation swap the job in primary and the tb in
 * secondary. applyEditCommands stores its latest ql2 in primary.
 */
class FriendsStateHolder(
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
    @JvmField var kind: Byte,
) : kq, nf0<Any?>, kd2 {
    /**
     * Kinds that need no collaborators start here. Kind 12 fills both slots with tv2(0). Kind 28
     * leaves primary null and builds a tb for secondary from xw0.T, initial value 0.0f, the
     * converted initial value cast to yb, Long.MIN_VALUE for both long arguments and false. Every
     * other kind stores o1(this) in primary and leaves secondary null, so o1 receives the holder
     * while it is still inside its constructor.
     */
    constructor(kind: Byte) : this(null, null, kind) {
        when (kind.toInt()) {
            12 -> {
                this.primary = tv2(0)
                this.secondary = tv2(0)
            }
            28 -> {
                val converter = xw0.T
                val initialValue = 0.0f
                this.secondary = tb(
                    converter,
                    initialValue,
                    converter.a.h(initialValue) as yb,
                    Long.MIN_VALUE,
                    Long.MIN_VALUE,
                    false
                )
            }
            else -> this.primary = o1(this)
        }
    }

    /**
     * Leaves secondary null; getImeManager and getClipboard are the methods that accept a null
     * secondary and fill it on first use.
     */
    constructor(primary: Any?, kind: Byte) : this(primary, null, kind)

    /**
     * Kind 19 pairs the friend DAO in primary with the contact-log DAO in secondary. saveFriend,
     * setContactDate and queryTaggedFriends use only primary, while logContact writes through
     * both.
     */
    constructor(friendDao: rk0, contactLogDao: zv) : this(friendDao, contactLogDao, 19)

    /**
     * Kind 1 pairs the memory DAO with the photo store, which may be null only when no photo is
     * touched. deleteMemory and updateMemory cast secondary to vv on entry, restoreMemory does so
     * when photo bytes are given, and exportContactLog does so when the change is a wq1.
     */
    constructor(memoryDao: s91, photoStore: vv?) : this(memoryDao, photoStore, 1)

    constructor(first: hn0, second: hn0) : this(first, second, 21)

    /**
     * Kind 3 keeps the app as primary and fetches the AlarmManager once here.
     * scheduleReminderAlarm and cancelReminderAlarm therefore reuse the same manager and the same
     * Context for their PendingIntents.
     */
    constructor(app: FriendsApp) : this(app, null, 3) {
        this.secondary = app.getSystemService(AlarmManager::class.java)
    }

    /**
     * Kind 8 starts with two empty zd1 lists backed by 16-slot arrays. primary is the list that
     * toString prints and clearCache acts on; secondary is the one recordChange passes new changes
     * to. Only the other holder's primary entries are copied; its secondary is not carried over.
     */
    constructor(other: FriendsStateHolder?) : this(
        zd1(0, arrayOfNulls<zn>(16)),
        zd1(0, arrayOfNulls<zn>(16)),
        8
    ) {
        if (other != null) {
            val otherChanges = other.primary as zd1<*>?
            if (otherChanges != null) {
                val items = otherChanges.e
                val count = otherChanges.g
                // The loop reads the other list's backing array e only up to its count g; slots
                // past g are never touched.
                for (index in 0 until count) {
                    // Each zn is rebuilt from its e, a, b, c and d fields, so later merges by
                    // recordChange on one holder's change objects never show up in the other.
                    val change = items[index] as zn
                    (primary as zd1<zn>).b(zn(change.e, change.a, change.b, change.c, change.d))
                }
            }
        }
    }

    /**
     * Kind 24 keeps the layout node in primary and the result of eb1.D(initial) in secondary.
     * getCurrentValue casts secondary to mo1 and that value to f91.
     */
    constructor(layoutNode: wz0, initial: f91) : this(layoutNode, eb1.D(initial), 24)

    constructor(dao: AppDatabase, resolver: ContentResolver?) : this(dao, resolver, 6)

    /**
     * Kind 0 keeps the view in primary. secondary starts null and is replaced right away by what
     * fw.U returns for y31.NONE and an x2 that captures this holder.
     */
    constructor(view: View) : this(view, null, 0) {
        this.secondary = fw.U(y31.NONE, x2(this, 23.toByte()))
    }

    /**
     * Kind 11 stores the view in primary and the session in secondary, the reverse of the
     * parameter order; createAutofillId casts the slots in that layout.
     */
    constructor(contentCaptureSession: ContentCaptureSession, view: View) : this(view, contentCaptureSession, 11)

    constructor(kind: Byte, flag: Boolean) : this(null, null, kind)

    /**
     * Kind 27 holds the key selector and a fresh gd1 of per-key counts. d updates those counts
     * while filtering, and h compares two values by their selected keys.
     */
    constructor(keySelector: j21) : this(keySelector, gd1<Any?>(), 27)

    /**
     * Kind 22 stores parallel arrays: colour i goes in primary[i] and its stop in secondary[i].
     * The size comes from colors alone, so stops must have at least as many entries. Each entry
     * must really be an Int or a Float, or the cast throws ClassCastException.
     */
    constructor(colors: ArrayList<*>, stops: ArrayList<*>) : this(null, null, 22) {
        val size = colors.size
        primary = IntArray(size)
        secondary = FloatArray(size)
        for (index in 0 until size) {
            (primary as IntArray)[index] = colors[index] as Int
            (secondary as FloatArray)[index] = stops[index] as Float
        }
    }

    /**
     * Two colours get stops at the two ends, 0.0 and 1.0.
     */
    constructor(start: Int, end: Int) : this(null, null, 22) {
        primary = intArrayOf(start, end)
        secondary = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three colours put the centre colour exactly halfway, giving stops 0.0, 0.5 and 1.0.
     */
    constructor(start: Int, center: Int, end: Int) : this(null, null, 22) {
        primary = intArrayOf(start, center, end)
        secondary = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /**
     * Kind 5 keeps the accessibility delegate in secondary for createAccessibilityNode. Like the
     * default branch of the kind-only constructor, it puts o1(this) in primary.
     */
    constructor(delegate: p5) : this(null, delegate, 5) {
        this.primary = o1(this)
    }

    /**
     * A null primary never returns normally: yw0.P receives the property name and a
     * NullPointerException is then thrown, so every caller may treat the result as present.
     */
    fun requireLayoutInfo(): m31 {
        val info = primary as m31?
        if (info == null) {
            yw0.P("layoutInfo")
            throw NullPointerException()
        }
        return info
    }

    /**
     * For kind 25, the i11's i() value holds two 32-bit halves: the low half is used when the
     * orientation t is Vertical, and the high half otherwise. With i() equal to
     * 0x0000030000000500, a vertical list gets 0x500 (1280) and a horizontal one gets 0x300 (768).
     * Other kinds ask ig.G for the m31 case.
     */
    fun getViewportSize(): Int {
        when (kind.toInt()) {
            25 -> {
                val info = requireListInfo()
                return (if (info.t == jm1.Vertical) info.i() and 0xffffffffL else info.i() shr 32).toInt()
            }
            else -> return ig.G(requireLayoutInfo())
        }
    }

    fun getCurrentValue(): f91 {
        return (secondary as mo1).value as f91
    }

    /**
     * Kind 25 reads the count from the i11's s field and other kinds from the m31's q field. Both
     * throw if the matching info has not been set.
     */
    fun getTotalItemCount(): Int {
        when (kind.toInt()) {
            25 -> return requireListInfo().s
            else -> return requireLayoutInfo().q
        }
    }

    // Index of the last item in the given line; lists have one item per line.
    fun lastIndexInLine(line: Int): Int {
        // Kind 25 fetches the items of the given line with k.h on the i11.
        when (kind.toInt()) {
            25 -> {
                val items = requireListInfo().k.h(line) as List<*>
                val lastIndex: Int
                if (items.isEmpty()) {
                    lastIndex = -1
                } else {
                    // The last index is the index stored in the item that xq.s0 returns, plus the
                    // line's size, minus one. A line whose item index there is 12 and that holds 3
                    // items ends at 14, and an empty line reports -1.
                    val firstIndex = ((xq.s0(items) as zn1).e as Number).toInt()
                    lastIndex = items.size + firstIndex - 1
                }
                return lastIndex
            }
            else -> return line
        }
    }

    fun buildContactDataItem(
        mimeType: String?,
        value: String?,
        type: Int?,
        label: String?,
    ): fr1? {
        // Resources come from secondary; they are needed to turn a numeric type and a custom label
        // into display text.
        val resources = secondary as Resources
        // A null value, or one for which pc2.e0 is true, produces no item, whatever the MIME type.
        if (value != null && !pc2.e0(value)) {
            // The two accepted MIME strings are the Contacts provider item types for phone numbers
            // and email addresses; any other type falls through to null.
            if (mimeType == "vnd.android.cursor.item/phone_v2") {
                // A null type leaves the label null instead of calling getTypeLabel; for the
                // custom type, getTypeLabel returns the label passed in.
                val typeLabel = if (type != null) {
                    ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources, type, label).toString()
                } else {
                    null
                }
                return fr1(ow.PHONE, value, typeLabel)
            }
            if (mimeType == "vnd.android.cursor.item/email_v2") {
                val typeLabel = if (type != null) {
                    ContactsContract.CommonDataKinds.Email.getTypeLabel(resources, type, label).toString()
                } else {
                    null
                }
                return fr1(ow.EMAIL, value, typeLabel)
            }
        }
        return null
    }

    /**
     * Autofill ids for virtual children exist only from API 29, and older devices get null. The id
     * combines the host view's own autofillId with the virtual id, through the content capture
     * session held in secondary.
     */
    fun createAutofillId(virtualId: Long): AutofillId? {
        if (Build.VERSION.SDK_INT >= 29) {
            return bx.c(secondary as ContentCaptureSession, (primary as View).autofillId, virtualId)
        }
        return null
    }

    /**
     * The query goes through fh.y with the DAO's a, the flag true, the names "tag" and "friend",
     * and an m built from the DAO with tag 27.
     */
    fun queryTaggedFriends(): tg0 {
        val friendDao = primary as rk0
        return fh.y(friendDao.a, true, arrayOf("tag", "friend"), m(friendDao, 27.toByte()))
    }

    /**
     * Both outcomes are posted to the vy1 executor in secondary rather than run on the calling
     * thread. Status 0 posts a dn carrying the typeface a; any other status posts an en carrying
     * only that status code to the same callback.
     */
    fun dispatchTypefaceResult(result: jj0) {
        val executor = secondary as vy1
        val callback = primary as dn2
        val status = result.b
        if (status == 0) {
            val typeface = result.a
            executor.execute(dn(callback, typeface, 0.toByte()))
            return
        }
        executor.execute(en(callback, status))
    }

    /**
     * Any Exception while opening or reading the stream becomes null, as does a resolver that
     * returns no stream. use closes the stream whether ig.S finishes or throws.
     */
    fun readUriBytes(uri: String): ByteArray? {
        return try {
            val resolver = primary as ContentResolver
            val stream = resolver.openInputStream(Uri.parse(uri)) ?: return null
            stream.use { ig.S(it) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The service is looked up from the view's context on the first call and cached in secondary,
     * so later calls return the same instance without another lookup.
     */
    fun getImeManager(): InputMethodManager {
        var manager = secondary as InputMethodManager?
        if (manager == null) {
            manager = (primary as View).context.getSystemService("input_method") as InputMethodManager
            secondary = manager
        }
        return manager
    }

    /**
     * Write-back counterpart of deleteMemory. The memory goes through r91 tag 1, the variant whose
     * result exportContactLog takes as a new id. The bytes that deleteMemory returned are then
     * stored again under memory.a; without photo bytes the store is not touched.
     */
    suspend fun restoreMemory(memory: q91, photo: ByteArray?) {
        val memoryDao = primary as s91
        fw.X(r91(memoryDao, memory, 1.toByte()), memoryDao.a, false, true)
        if (photo != null) {
            val photoStore = secondary as vv
            photoStore.i(memory.a, photo)
        }
    }

    // Inserts a new friend (id 0) and returns its id, or updates an existing one.
    suspend fun saveFriend(friend: mk0): Any? {
        val friendDao = primary as rk0
        if (friend.a == 0L) {
            // A zero id takes the pk0 tag 0 path and returns fw.X's result directly.
            return fw.X(pk0(friendDao, friend, 0.toByte()), friendDao.a, false, true)
        }
        // For an existing id, the tag 1 result is ignored and friend.a is returned instead, so
        // both branches hand the caller a friend id.
        fw.X(pk0(friendDao, friend, 1.toByte()), friendDao.a, false, true)
        return friend.a
    }

    fun scheduleReminderAlarm(reminder: ly1, triggerAt: Instant) {
        // Scheduling and cancelling build the same PendingIntent, with the reminder's ordinal as
        // the request code, so each ly1 constant owns one alarm slot. Setting an alarm again for
        // the same PendingIntent replaces the earlier one instead of adding a second.
        val alarmManager = secondary as AlarmManager
        val app = primary as FriendsApp
        val broadcast = PendingIntent.getBroadcast(
            app,
            reminder.ordinal,
            Intent(app, RefreshReceiver::class.java).setAction("app.friends.action.REMINDER_ALARM"),
            67108864 or 134217728
        )
        // The trigger time is wall-clock milliseconds since the epoch, taken from the Instant
        // passed in.
        val epochMilli = triggerAt.toEpochMilli()
        // Exact timing is tried when the device is below API 31 or exact alarms are allowed. A
        // SecurityException from that call is swallowed, and the code falls through to the inexact
        // setAndAllowWhileIdle, so the alarm is still registered.
        if (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms()) {
            try {
                alarmManager.setExactAndAllowWhileIdle(0, epochMilli, broadcast)
                return
            } catch (e: SecurityException) {
            }
        }
        alarmManager.setAndAllowWhileIdle(0, epochMilli, broadcast)
    }

    /**
     * Both branches throw a NullPointerException when the prefetch scope in secondary is missing.
     * Kind 25 prefetches every item of the requested line and returns all handles obtained. Other
     * kinds prefetch one index and always return a one-element list.
     */
    fun prefetchItems(index: Int, onPrefetched: hn0): List<*> {
        when (kind.toInt()) {
            25 -> {
                val scope = secondary as p11?
                if (scope == null) {
                    yw0.P("prefetchScope")
                    throw NullPointerException()
                }
                // The ec0 callback with tag 3 is shared by all items of the line. q2 also receives
                // the prefetched list, a counter starting at 1, the line index and the info.
                val callback = ec0(onPrefetched, 3.toByte())
                val handles = ArrayList<Any?>()
                val prefetched = ArrayList<Any?>()
                // Reads of state happen between hr1.g and hr1.n, and the finally block runs hr1.n
                // even if a read or a prefetch throws.
                val state = scope.a
                val snapshot = hr1.d()
                val readObserver = snapshot?.e()
                val previous = hr1.g(snapshot)
                try {
                    val hasLayout = state.a
                    val layoutState = state.d
                    // When state.a is true, the info is taken from state.b; otherwise it comes
                    // from layoutState's current value. A null info, or an empty line, yields an
                    // empty handle list.
                    val info = if (hasLayout) state.b else layoutState.value as i11?
                    if (info != null) {
                        val counter = ix1()
                        counter.e = 1
                        val lineItems = info.k.h(index) as List<*>
                        val size = lineItems.size
                        var position = 0
                        while (position < size) {
                            val item = lineItems[position] as zn1
                            val innerSnapshot = hr1.d()
                            val innerObserver = innerSnapshot?.e()
                            val innerPrevious = hr1.g(innerSnapshot)
                            // The prefetcher n is re-read from layoutState for every item in its
                            // own hr1 bracket, so each item sees the value current at that point
                            // rather than the one read for info.
                            val prefetcher = try {
                                (layoutState.value as i11).n
                            } finally {
                                hr1.n(innerSnapshot, innerPrevious, innerObserver)
                            }
                            val handle: t21?
                            if (prefetcher != null) {
                                // The item's index e and the constraints taken from the rv in f go
                                // to the prefetcher, and false is passed as the third argument for
                                // every item.
                                val itemIndex = (item.e as Number).toInt()
                                val constraints = (item.f as rv).a
                                handle = prefetcher.a(
                                    itemIndex,
                                    constraints,
                                    false,
                                    q2(prefetched, counter, lineItems, callback, index, info)
                                )
                            } else {
                                handle = null
                            }
                            // Items whose prefetcher is null, or whose request returns null, leave
                            // no handle, so the list can be shorter than the line.
                            if (handle != null) {
                                handles.add(handle)
                            }
                            position++
                        }
                    }
                } finally {
                    hr1.n(snapshot, previous, readObserver)
                }
                return handles
            }
            else -> {
                val scope = secondary as q31?
                if (scope == null) {
                    yw0.P("prefetchScope")
                    throw NullPointerException()
                }
                // This branch reads layoutState twice, each time in its own hr1 bracket: once for
                // the layout info and once for its prefetcher l.
                val callback = ec0(onPrefetched, 4.toByte())
                val state = scope.a
                val layoutState = state.e
                val snapshot = hr1.d()
                val readObserver = snapshot?.e()
                val previous = hr1.g(snapshot)
                val layoutInfo = try {
                    layoutState.value as m31
                } finally {
                    hr1.n(snapshot, previous, readObserver)
                }
                val innerSnapshot = hr1.d()
                val innerObserver = innerSnapshot?.e()
                val innerPrevious = hr1.g(innerSnapshot)
                val prefetcher = try {
                    (layoutState.value as m31).l
                } finally {
                    hr1.n(innerSnapshot, innerPrevious, innerObserver)
                }
                var handle: t21? = null
                if (prefetcher != null) {
                    // The prefetch uses the given index directly, together with the info's j and
                    // state.c. When no prefetcher exists, the list holds n90.a, so the caller
                    // always gets exactly one element.
                    handle = prefetcher.a(index, layoutInfo.j, state.c, g11(callback, index, layoutInfo))
                }
                return vf.R(handle ?: n90.a)
            }
        }
    }

    /**
     * Two writes happen in order: a contact-log row xv for the friend and day, then an ei0 update
     * on the friend DAO with the same epoch day. The day is stored as LocalDate.toEpochDay, a
     * count of days since the epoch.
     */
    suspend fun logContact(friendId: Long, day: LocalDate) {
        val contactLogDao = secondary as zv
        val entry = xv(friendId, day.toEpochDay())
        fw.X(unnamed.c(contactLogDao, entry, 12.toByte()), contactLogDao.a, false, true)
        val friendDao = primary as rk0
        val epochDay = day.toEpochDay()
        fw.X(ei0(epochDay, friendId, 3.toByte()), friendDao.a, false, true)
    }

    /**
     * A null date becomes a null epoch day passed to nk0, so the same call both sets and clears
     * the friend's stored date.
     */
    suspend fun setContactDate(friendId: Long, date: LocalDate?) {
        val friendDao = primary as rk0
        val epochDay: Long? = date?.toEpochDay()
        fw.X(nk0(epochDay, friendId, 0.toByte()), friendDao.a, false, true)
    }

    fun onReset() {
    }

    /**
     * Counterpart of applyFling. The job in primary, if any, receives a(null), and secondary
     * becomes a fresh tb from xw0.T at 0.0f, with null and 60 as the remaining arguments.
     */
    fun resetScrollAnimation() {
        val job = primary as ub2?
        job?.a(null)
        secondary = tb(xw0.T, 0.0f, null, 60)
    }

    /**
     * Both kind branches write the same value into range[0], and no other slot of the array is
     * written.
     */
    fun fillScrollXRange(range: IntArray) {
        when (kind.toInt()) {
            25 -> range[0] = getMainScrollPosition()
            else -> range[0] = getMainScrollPosition()
        }
    }

    /**
     * Same shape as fillScrollXRange, using getMainScrollOffset for range[0].
     */
    fun fillScrollYRange(range: IntArray) {
        when (kind.toInt()) {
            25 -> range[0] = getMainScrollOffset()
            else -> range[0] = getMainScrollOffset()
        }
    }

    fun fillMaxScrollX(range: IntArray) {
        when (kind.toInt()) {
            25 -> {
                // Kind 25 adds af.N and af.Y of the item that xq.z0 returns, in orientation t,
                // plus v, then subtracts r and takes the absolute value. With 900, 200, 16 and
                // 1000 the result is 116.
                val item = xq.z0(requireListInfo().p) as j11
                val start = af.N(item, requireListInfo().t)
                range[0] = Math.abs(
                    af.Y(item, requireListInfo().t) + start + requireListInfo().v - requireListInfo().r
                )
            }
            else -> {
                // The m31 case adds the n31's l and m to t, subtracts p and takes the absolute
                // value in the same way.
                val item = xq.z0(requireLayoutInfo().n) as n31
                range[0] = Math.abs(item.l + item.m + requireLayoutInfo().t - requireLayoutInfo().p)
            }
        }
    }

    fun fillMinScrollX(range: IntArray) {
        when (kind.toInt()) {
            25 -> {
                // The offset of the item that xq.s0 returns, minus q, is clamped so positive
                // values count as 0, then made non-negative. An offset of -40 writes 40, and an
                // offset of 25 writes 0.
                val offset = af.N(xq.s0(requireListInfo().p) as j11, requireListInfo().t) + -requireListInfo().q
                range[0] = Math.abs(if (offset > 0) 0 else offset)
            }
            else -> {
                // The m31 case uses the n31's l minus o, with the same clamping.
                val offset = (xq.s0(requireLayoutInfo().n) as n31).l + -requireLayoutInfo().o
                range[0] = Math.abs(if (offset > 0) 0 else offset)
            }
        }
    }

    /**
     * Deltas no larger than one density unit, as converted by density.D(1.0f), are ignored
     * entirely, leaving the current animation and job alone.
     */
    fun applyFling(delta: Float, density: g40, scope: cz) {
        if (delta <= density.D(1.0f)) {
            return
        }
        val snapshot = hr1.d()
        val readObserver = snapshot?.e()
        val previous = hr1.g(snapshot)
        // The previous job in primary receives a(null) before the tb in secondary is replaced. A
        // new job from af.K, with an ah bound to this holder, then goes into primary, so only one
        // job is held at a time.
        try {
            val current = ((secondary as tb<*, *>).f.value as Number).toFloat()
            val job = primary as ub2?
            job?.a(null)
            val animation = secondary as tb<*, *>
            // When the tb's j flag is set, the animation continues from its current value: a
            // current value of 120 and a delta of 500 pass 120 - 500 = -380 to yw0.u. Otherwise a
            // new tb starts at -delta.
            if (animation.j) {
                secondary = yw0.u(animation, current - delta, 0.0f, 30)
            } else {
                secondary = tb(xw0.T, -delta, null, 60)
            }
            primary = af.K(scope, null, ah(this, null, 10.toByte()), 3)
        } finally {
            hr1.n(snapshot, previous, readObserver)
        }
    }

    /**
     * The pointer change whose id matches through bt1.a decides first, and its h flag alone makes
     * the result true. Without a match, or with h false, the result depends on
     * getTouchClassification returning Pan.
     */
    fun isPanningAt(pointerId: Long): Boolean {
        val changes = (secondary as od).f as ArrayList<*>
        val size = changes.size
        var match: Any? = null
        for (index in 0 until size) {
            val candidate = changes[index]
            if (bt1.a((candidate as ft1).a, pointerId)) {
                match = candidate
                break
            }
        }
        val change = match as ft1?
        return (if (change != null) change.h else false) || getTouchClassification() == ss1.Pan
    }

    /**
     * This adds a memory row, not a log entry. The text comes from pc2.o0 on the draft, and an
     * empty result writes nothing. The row is first written with id 0 and the photo flag false,
     * and the id that fw.X returns is used afterwards.
     */
    suspend fun exportContactLog(
        friendId: Long,
        draft: x91,
        photoChange: xq1,
        createdAt: Long,
    ) {
        val memoryDao = primary as s91
        val text = pc2.o0(draft.b).toString()
        if (text.length == 0) {
            return
        }
        val memory = q91(0L, friendId, draft.a.toEpochDay(), text, false, createdAt)
        val inserted = fw.X(r91(memoryDao, memory, 1.toByte()), memoryDao.a, false, true)
        val memoryId = (inserted as Number).toLong()
        // Only a wq1 carries photo bytes; any other change stops after the text row is stored.
        if (photoChange !is wq1) {
            return
        }
        val photoStore = secondary as vv
        val saved = photoStore.i(memoryId, photoChange.a)
        // The row is rewritten with the new id and the photo flag true only if the store reports
        // success; after a failed save it stays flagged false. If fw.X returned id 42, the second
        // write targets 42 through r91 tag 0.
        if (saved as Boolean) {
            val withPhoto = q91(memoryId, friendId, draft.a.toEpochDay(), text, true, createdAt)
            fw.X(r91(memoryDao, withPhoto, 0.toByte()), memoryDao.a, false, true)
        }
    }

    /**
     * Collection depends on kind, and each case reads its upstream and its action from the two
     * slots.
     */
    override suspend fun c(collector: of0<Any?>) {
        when (kind.toInt()) {
            // Kind 14 collects the upstream first. If that throws, oh.L receives a vn2 of the
            // error and the action, and the error is rethrown, so the action's normal run is
            // skipped. After normal completion the action runs with a j12 wrapped around the
            // collector, and the finally block calls v() on it whether or not the action throws.
            14 -> {
                val action = secondary as ix0
                try {
                    val upstream = primary as FriendsStateHolder
                    upstream.c(collector)
                } catch (e: Throwable) {
                    oh.L(vn2(e), action, e)
                    throw e
                }
                val safeCollector = j12(collector, coroutineContext)
                try {
                    action.c(safeCollector, null)
                } finally {
                    safeCollector.v()
                }
            }
            // Kind 15 uses the reverse order: the oi action runs first through its own j12
            // wrapper, then the upstream in secondary is collected straight into the original
            // collector.
            15 -> {
                val safeCollector = j12(collector, coroutineContext)
                try {
                    val action = primary as oi
                    action.f(safeCollector)
                } finally {
                    safeCollector.v()
                }
                val upstream = secondary as nf0<Any?>
                upstream.c(collector)
            }
            // Kind 16 hands jo a b70 built from a fresh gx1, the collector and the vw1 in
            // secondary.
            16 -> {
                val flag = gx1()
                (primary as jo).c(b70(flag, collector, secondary as vw1, 2.toByte()))
            }
            // Kinds 17 and 18 both pass the flows array to fh.x and differ only in the bg0 they
            // build: one with an nn0 and tag 1, the other with a pn0 and tag 2.
            17 -> {
                val flows = primary as Array<nf0<Any?>>
                fh.x(collector, bg0(null, secondary as nn0, 1.toByte()), flows)
            }
            18 -> {
                val flows = primary as Array<nf0<Any?>>
                fh.x(collector, bg0(null, secondary as pn0, 2.toByte()), flows)
            }
            else -> {
                // Any other kind treats primary as a tg0 and collects it through a wf0 built from
                // the collector and the String in secondary.
                val upstream = primary as tg0
                val mapped = wf0(collector, secondary as String, 2.toByte())
                upstream.c(mapped)
            }
        }
    }

    // Drops elements that have been seen seven times, counting the others by key.
    override fun d(set: jd2) {
        // counts.a() runs before the walk. Each element's key then decides its count: a slot >= 0
        // from counts.d selects counts.c[slot], otherwise the count is 0.
        val counts = secondary as gd1<Any?>
        counts.a()
        val elements = set.f as ld1<*>
        val keys = elements.b
        val links = elements.c
        var index = elements.e
        // Elements are visited through ld1's link table, starting at e. The next index is the
        // 31-bit field at bit 31 of links[index], read before any removal so that dropping the
        // current element does not lose the rest of the walk. A field of all ones, 0x7fffffff,
        // equals Int.MAX_VALUE and ends the walk.
        while (index != Int.MAX_VALUE) {
            val next = (links[index] shr 31 and 0x7fffffffL).toInt()
            val element = keys[index]
            val key = (primary as j21).b(element)
            val slot = counts.d(key)
            var count = if (slot >= 0) counts.c[slot] else 0
            // A key already at 7 removes the element and keeps the count at 7. Starting from an
            // empty table, nine elements with one key keep the first seven visited (counts 1 to 7)
            // and drop the eighth and ninth.
            if (count == 7) {
                set.remove(element)
            } else {
                count++
                counts.g(count, key)
            }
            index = next
        }
    }

    /**
     * Unlike the writes elsewhere, fw.X is called here with true and false, and the rows it
     * returns go through xq.R0 as an Iterable.
     */
    suspend fun loadAllItems() = run {
        val memoryDao = primary as s91
        val rows = fw.X(ct0(18.toByte()), memoryDao.a, true, false)
        xq.R0(rows as Iterable<*>)
    }

    /**
     * Two values are equal when the key selector gives equal keys by ==. Distinct objects that
     * share a key compare equal, and two null keys match.
     */
    override fun h(first: Any?, second: Any?): Boolean {
        val keySelector = primary as j21
        return keySelector.b(first) == keySelector.b(second)
    }

    /**
     * The zn fields follow toString's layout: a and b are the current start and end, c and d the
     * original start and end, and e the flag.
     */
    fun recordChange(existing: zn?, start: Int, end: Int, insertedLength: Int, flag: Boolean) {
        val changes = secondary as zd1<zn>
        val count = changes.g
        val offset: Int
        // offset is b - d of the entry at index g - 1, the shift left by earlier edits; with no
        // entries it is 0.
        if (count == 0) {
            offset = 0
        } else {
            if (count == 0) {
                id.g("MutableVector is empty.")
                return
            }
            val last = changes.e[count - 1] as zn
            offset = last.b - last.d
        }
        var change = existing
        if (change == null) {
            // A new change maps back by that offset. If the last entry has b = 10 and d = 8, the
            // offset is 2, and start 20, end 20, insertedLength 3 build zn(flag, 20, 23, 18, 18).
            // On an empty list, start 5, end 8, insertedLength 2 give zn(flag, 5, 10, 5, 8).
            val originalStart = start - offset
            change = zn(flag, start, end + insertedLength, originalStart, end - start + originalStart)
        } else {
            // Merging widens an existing change: the flag is ORed in, a smaller start moves a and
            // c down, and an end beyond b moves b there while d keeps its previous distance to b.
            change.e = change.e || flag
            if (change.a > start) {
                change.a = start
                change.c = start
            }
            // The inserted length is added to whichever end is larger, the new end or the existing
            // b. For example, b = 10, d = 8, end 12 and insertedLength 1 give d = 10 and b = 13.
            var newEnd = end
            val currentEnd = change.b
            if (newEnd > currentEnd) {
                val originalEnd = currentEnd - change.d
                change.b = newEnd
                change.d = newEnd - originalEnd
            } else {
                newEnd = currentEnd
            }
            change.b = newEnd + insertedLength
        }
        // changes.b receives the change in both cases, whether it was built here or passed in as
        // existing.
        changes.b(change)
    }

    /**
     * The batch is applied to the ya0 buffer in secondary in list order. lastCommand tracks the
     * command being applied so the error report can point at it.
     */
    fun applyEditCommands(commands: List<*>): ql2 {
        var lastCommand: ea0? = null
        try {
            val size = commands.size
            for (index in 0 until size) {
                val command = commands[index] as ea0
                lastCommand = command
                command.a(secondary as ya0)
            }
        } catch (e: Exception) {
            // Any Exception is rethrown as a RuntimeException, with the original as its cause. The
            // message lists the buffer length, composition, selection and every command, formatted
            // by xq.x0 with an m of lastCommand. Commands applied before the failing one have
            // already changed the buffer.
            val builder = StringBuilder()
            val length = (secondary as ya0).a.b()
            val composition = (secondary as ya0).c()
            val failedBuffer = secondary as ya0
            val selection = qm2.i(w91.h(failedBuffer.b, failedBuffer.c))
            builder.append(
                "Error while applying EditCommand batch to buffer (length=" + length + ", composition=" + composition +
                    ", selection=" + selection + "):"
            )
            builder.append('\n')
            xq.x0(commands, builder, m(lastCommand, this), 60)
            throw RuntimeException(builder.toString(), e)
        }
        // On success, the text, selection and composition are read from the buffer into a new ql2,
        // which replaces primary so the next batch compares against it.
        val buffer = secondary as ya0
        val text = fc(buffer.a.toString())
        val selection = w91.h(buffer.b, buffer.c)
        val selectionRange = qm2(selection)
        var keptSelection: qm2? = null
        // The selection is kept as the packed value when qm2.h is false for the previous state's
        // selection b. Otherwise it is rebuilt with w91.h from qm2.f and qm2.g of the same value.
        if (!qm2.h((primary as ql2).b)) {
            keptSelection = selectionRange
        }
        val newSelection = if (keptSelection != null) keptSelection.a else w91.h(qm2.f(selection), qm2.g(selection))
        val result = ql2(text, newSelection, buffer.c())
        primary = result
        return result
    }

    /**
     * Cancelling relies on this PendingIntent matching the scheduled one: same receiver class,
     * action string and request code. If these drift apart between the two methods, scheduled
     * alarms are no longer matched by cancel.
     */
    fun cancelReminderAlarm(reminder: ly1) {
        val alarmManager = secondary as AlarmManager
        val app = primary as FriendsApp
        val broadcast = PendingIntent.getBroadcast(
            app,
            reminder.ordinal,
            Intent(app, RefreshReceiver::class.java).setAction("app.friends.action.REMINDER_ALARM"),
            67108864 or 134217728
        )
        alarmManager.cancel(broadcast)
    }

    /**
     * This acts on the primary list of a kind 8 holder, the one that toString prints.
     */
    fun clearCache() {
        (primary as zd1<*>).g()
    }

    /**
     * Builds the node for a virtual id from the p5 delegate in secondary, where -1 stands for the
     * host view itself. Most null results leave the run block normally, but the plain return null
     * statements inside it exit the whole method and skip the delegate bookkeeping after the
     * block.
     */
    fun createAccessibilityNode(virtualViewId: Int): n1? {
        val number: Number = 0.0f
        val delegate = secondary as p5
        val view = delegate.h
        val node: n1? = run {
            // With a DESTROYED lifecycle, or with no a3 entry for the id, the result is an empty
            // node from AccessibilityNodeInfo.obtain(), or null when delegate.o() is true.
            if (view.composeViewContext.d().g().h == o41.DESTROYED) {
                return@run if (!delegate.o()) n1(AccessibilityNodeInfo.obtain()) else null
            }
            val entry = delegate.l().b(virtualViewId) as a3?
            if (entry == null) {
                return@run if (!delegate.o()) n1(AccessibilityNodeInfo.obtain()) else null
            }
            val semanticsNode = entry.a
            val unmergedConfig = semanticsNode.k()
            val layoutNode = semanticsNode.c
            // A node with c62.o set is dropped on API 34 and later when x0.f(manager) is false.
            // Below API 34 it is still built, and the flag is recorded through result.f(64, ...)
            // instead of x0.h.
            val invisible = unmergedConfig.e.g(c62.o) == true
            if (invisible) {
                val manager = view.composeViewContext.l.a
                if (if (Build.VERSION.SDK_INT >= 34) !x0.f(manager) else false) {
                    return@run null
                }
            }
            val info = AccessibilityNodeInfo.obtain()
            val result = n1(info)
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 34) {
                x0.h(info, invisible)
            } else {
                result.f(64, invisible)
            }
            // For -1, the parent is the host's parentForAccessibility when that is a View, and
            // null otherwise.
            if (virtualViewId == -1) {
                val parentForAccessibility = view.parentForAccessibility
                val parentView = parentForAccessibility as? View
                result.b = -1
                info.setParent(parentView)
            } else {
                // A missing parent id is logged and the method returns null. A parent equal to the
                // root semantics node's id f is reported as -1, so the host view becomes the
                // parent instead of a virtual node.
                val parent = semanticsNode.l()
                val parentId: Number? = parent?.f
                if (parentId == null) {
                    su0.c("semanticsNode " + virtualViewId + " has null parent")
                    id.d()
                    return null
                }
                var parentVirtualId = parentId.toInt()
                if (parentVirtualId == view.semanticsOwner.a().f) {
                    parentVirtualId = -1
                }
                result.b = parentVirtualId
                info.setParent(view, parentVirtualId)
            }
            result.c = virtualViewId
            info.setSource(view, virtualViewId)
            info.setBoundsInScreen(delegate.d(entry))
            val customActionIds = delegate.v
            val resources = view.context.resources
            // isHidden comes from the c flag of the entry, looked up again by id.
            val currentEntry = delegate.l().b(virtualViewId) as a3?
            val isHidden = currentEntry != null && currentEntry.c
            // result.g receives class names in sequence: View here, EditText for c62.H, TextView
            // for c62.D, then role, progress and scroll names, and the explicit q5.I name at the
            // very end.
            result.g("android.view.View")
            val config = semanticsNode.d
            val props = config.e
            if (props.c(c62.H)) {
                result.g("android.widget.EditText")
            }
            if (props.c(c62.D)) {
                result.g("android.widget.TextView")
            }
            // Role handling applies only to a node that n() marks or that has no children. Role 4
            // gets the tab description and role 2 the switch description in the extras. Other
            // roles pass eb1.T's name to result.g, and role 5 does so only when q5.F holds or the
            // config's g flag is set.
            val role = props.g(c62.A) as l02?
            if (role != null) {
                val roleValue = role.a
                if (semanticsNode.n() || z52.j(4, semanticsNode).isEmpty()) {
                    if (roleValue.toInt() == 4) {
                        val description = resources.getString(R.string.tab)
                        info.extras.putCharSequence("AccessibilityNodeInfo.roleDescription", description)
                    } else if (roleValue.toInt() == 2) {
                        val description = resources.getString(R.string.switch_role)
                        info.extras.putCharSequence("AccessibilityNodeInfo.roleDescription", description)
                    } else {
                        val className = eb1.T(roleValue)
                        if (roleValue.toInt() != 5 || q5.F(semanticsNode) || config.g) {
                            result.g(className)
                        }
                    }
                }
            }
            info.setPackageName(view.context.packageName)
            info.setImportantForAccessibility(f03.y(semanticsNode))
            val manager = view.composeViewContext.l.a
            // fromSameWindow is true below API 34 and otherwise comes from x0.f; it is passed to
            // every delegate.b call for the children.
            val fromSameWindow = if (sdk >= 34) x0.f(manager) else true
            val sortChildren = (props.g(c62.n) ?: false) as Boolean
            val mergesDescendants = config.g
            val children = z52.j(4, semanticsNode)
            val childCount = children.size
            // Children are copied and sorted with k5 only when c62.n is true, the config's g flag
            // is set and there are at least two. Otherwise they keep the order that z52.j returns.
            if (sortChildren && mergesDescendants && childCount > 1) {
                val copyCount = children.size
                val sorted = arrayOfNulls<z52>(copyCount)
                for (index in 0 until copyCount) {
                    sorted[index] = children[index]
                }
                val comparator = k5(0.toByte())
                if (copyCount > 1) {
                    Arrays.sort(sorted, comparator)
                }
                var childIndex = 0
                for (index in 0 until childCount) {
                    val child = sorted[index]!!
                    // Children with no a3 entry, or with id -1, are skipped without using up an
                    // index, so the indexes stay contiguous: child ids 3, -1 and 7 get indexes 0
                    // and 1.
                    val childEntry = delegate.l().b(child.f) as a3?
                    if (childEntry != null && child.f != -1) {
                        delegate.b(childEntry, result, fromSameWindow, childIndex)
                        childIndex++
                    }
                }
            } else {
                val size = children.size
                var childIndex = 0
                for (index in 0 until size) {
                    val child = children[index]
                    val childEntry = delegate.l().b(child.f) as a3?
                    if (childEntry != null && child.f != -1) {
                        delegate.b(childEntry, result, fromSameWindow, childIndex)
                        childIndex++
                    }
                }
            }
            val accessibilityFocusedId = delegate.n
            val platformInfo = result.a
            // The id held in delegate.n is marked as accessibility-focused and passes i1.d to
            // result.a; every other node gets false and i1.c.
            if (virtualViewId == accessibilityFocusedId) {
                platformInfo.setAccessibilityFocused(true)
                result.a(i1.d)
            } else {
                platformInfo.setAccessibilityFocused(false)
                result.a(i1.c)
            }
            // Text from q5.C becomes a SpannableString. Every span covers its annotation's start
            // and end and is set with the same flag value 33.
            val annotatedText = q5.C(semanticsNode)
            val spanned: SpannableString?
            if (annotatedText != null) {
                view.fontFamilyResolver
                val density = view.density
                val spanCache = delegate.I
                val plainText = annotatedText.f
                val annotations = annotatedText.e
                val spannable = SpannableString(plainText)
                val spanStyles = annotatedText.g
                if (spanStyles != null) {
                    val size = spanStyles.size
                    for (index in 0 until size) {
                        val range = spanStyles[index] as ec<*>
                        val style = range.a as ya2
                        val start = range.b
                        val end = range.c
                        val color = style.b.b()
                        val fontSize = style.c
                        var fontWeight = style.d
                        val fontStyle = style.e
                        val geometricTransform = style.k
                        val localeList = style.l
                        val background = style.m
                        val decoration = style.n
                        var colorStyle: sl2 = style.b
                        // When the colour differs from colorStyle.b(), colorStyle is rebuilt from
                        // the colour, with 16L mapping to rl2.a; sa1.L then applies colorStyle.b()
                        // to the range.
                        if (!nt2.a(color, colorStyle.b())) {
                            colorStyle = if (color != 16L) unnamed.or(color) else rl2.a
                        }
                        sa1.L(spannable, colorStyle.b(), start, end)
                        sa1.M(spannable, fontSize, density, start, end)
                        // A StyleSpan is added when either weight or style is present. A missing
                        // weight falls back to wj0.i and a missing style to 0 before ws2.q
                        // combines them.
                        if (fontWeight != null || fontStyle != null) {
                            if (fontWeight == null) {
                                fontWeight = wj0.i
                            }
                            val typefaceStyle = ws2.q(if (fontStyle != null) fontStyle.a else 0, fontWeight)
                            spannable.setSpan(StyleSpan(typefaceStyle), start, end, 33)
                        }
                        // Decoration is a bit mask: bit 1 adds an underline and bit 2 a
                        // strikethrough, so a mask of 3 adds both spans and 0 adds neither.
                        if (decoration != null) {
                            val mask = decoration.a
                            if ((mask or 1) == mask) {
                                spannable.setSpan(UnderlineSpan(), start, end, 33)
                            }
                            if ((mask or 2) == mask) {
                                spannable.setSpan(StrikethroughSpan(), start, end, 33)
                            }
                        }
                        if (geometricTransform != null) {
                            spannable.setSpan(ScaleXSpan(geometricTransform.a), start, end, 33)
                        }
                        sa1.N(spannable, localeList, start, end)
                        // A background of 16L is skipped; any other value is converted with wf.b0
                        // for the BackgroundColorSpan.
                        if (background != 16L) {
                            val backgroundColor = wf.b0(background)
                            spannable.setSpan(BackgroundColorSpan(backgroundColor), start, end, 33)
                        }
                    }
                }
                val textLength = plainText.length
                // TTS spans use only vv2 annotations whose range passes gc.b against 0 to the text
                // length. With no annotations, ttsAnnotations is the ub0.e default that
                // urlAnnotations also starts with.
                var urlAnnotations: List<*> = ub0.e
                val ttsAnnotations: List<*>
                if (annotations != null) {
                    val filtered = ArrayList<Any?>(annotations.size)
                    ttsAnnotations = filtered
                    val size = annotations.size
                    for (index in 0 until size) {
                        val item = annotations[index]
                        val range = item as ec<*>
                        if (range.a is vv2 && gc.b(0, textLength, range.b, range.c)) {
                            filtered.add(item)
                        }
                    }
                } else {
                    ttsAnnotations = urlAnnotations
                }
                val ttsCount = ttsAnnotations.size
                for (index in 0 until ttsCount) {
                    val range = ttsAnnotations[index] as ec<*>
                    val annotation = range.a
                    val start = range.b
                    val end = range.c
                    if (annotation !is vv2) {
                        id.l()
                        return null
                    }
                    spannable.setSpan(TtsSpan.VerbatimBuilder(annotation.b).build(), start, end, 33)
                }
                val urlTextLength = plainText.length
                // vu2 annotations go through the same range filter. Their URLSpan objects are
                // cached in spanCache.f, keyed by annotation, so rebuilding a node reuses the span
                // instances; the WeakHashMap drops an entry once its annotation is no longer
                // referenced.
                if (annotations != null) {
                    val filtered = ArrayList<Any?>(annotations.size)
                    urlAnnotations = filtered
                    val size = annotations.size
                    for (index in 0 until size) {
                        val item = annotations[index]
                        val range = item as ec<*>
                        if (range.a is vu2 && gc.b(0, urlTextLength, range.b, range.c)) {
                            filtered.add(item)
                        }
                    }
                }
                val urlCount = urlAnnotations.size
                for (index in 0 until urlCount) {
                    val range = urlAnnotations[index] as ec<*>
                    val annotation = range.a as vu2
                    val start = range.b
                    val end = range.c
                    val urlSpans = spanCache.f as WeakHashMap<Any?, Any?>
                    var span = urlSpans[annotation]
                    if (span == null) {
                        span = URLSpan(annotation.b)
                        urlSpans[annotation] = span
                    }
                    spannable.setSpan(span as URLSpan, start, end, 33)
                }
                // Link ranges come from annotatedText.a, and empty ranges get no span. s51 links
                // get a URLSpan cached in spanCache.g under an ec of start, end and link; other
                // links get a pt ClickableSpan cached in spanCache.h under the range itself.
                val links = annotatedText.a(plainText.length)
                val linkCount = links.size
                for (index in 0 until linkCount) {
                    val range = links[index] as ec<*>
                    val start = range.b
                    val annotation = range.a
                    val end = range.c
                    if (start != end) {
                        val link = annotation as t51
                        if (link is s51) {
                            val key = ec(start, end, link)
                            val linkSpans = spanCache.g as WeakHashMap<Any?, Any?>
                            var span = linkSpans[key]
                            if (span == null) {
                                span = URLSpan(link.b)
                                linkSpans[key] = span
                            }
                            spannable.setSpan(span as URLSpan, start, end, 33)
                        } else {
                            val clickSpans = spanCache.h as WeakHashMap<Any?, Any?>
                            var span = clickSpans[range]
                            if (span == null) {
                                span = pt(link)
                                clickSpans[range] = span
                            }
                            spannable.setSpan(span as ClickableSpan, start, end, 33)
                        }
                    }
                }
                // The finished spannable passes through p5.H before becoming the node text; with
                // no annotated text, the node text is null.
                spanned = p5.H(spannable) as SpannableString?
            } else {
                spanned = null
            }
            platformInfo.setText(spanned)
            // An error property marks the content invalid and uses the property's value as the
            // error text.
            val errorKey = c62.Q
            if (props.c(errorKey)) {
                info.setContentInvalid(true)
                info.setError(props.g(errorKey) as CharSequence?)
            }
            // The state description uses the platform setter from API 30, and an extras key before
            // that.
            val stateDescription = q5.B(semanticsNode, resources)
            if (Build.VERSION.SDK_INT >= 30) {
                j1.m(platformInfo, stateDescription)
            } else {
                platformInfo.extras.putCharSequence(
                    "androidx.view.accessibility.AccessibilityNodeInfoCompat.STATE_DESCRIPTION_KEY",
                    stateDescription
                )
            }
            info.setCheckable(q5.A(semanticsNode))
            // On sets checked to true and Off sets it to false; any other toggle value leaves
            // checked untouched.
            val toggleableState = props.g(c62.M) as fq2?
            if (toggleableState != null) {
                if (toggleableState == fq2.On) {
                    platformInfo.setChecked(true)
                } else if (toggleableState == fq2.Off) {
                    platformInfo.setChecked(false)
                }
            }
            // Selection maps to setSelected only for role 4, the role that got the tab description
            // above; every other node reports it as checked.
            val selected = props.g(c62.L) as Boolean?
            if (selected != null) {
                if (role == null || role.a.toInt() != 4) {
                    platformInfo.setChecked(selected)
                } else {
                    info.setSelected(selected)
                }
            }
            // A node whose config merges descendants and that has children does not set its own
            // content description. Otherwise xq.t0 reduces the c62.a list to one String.
            if (!config.g || z52.j(4, semanticsNode).isEmpty()) {
                val descriptions = props.g(c62.a) as List<*>?
                info.setContentDescription(if (descriptions != null) xq.t0(descriptions) as String? else null)
            }
            // The test tag becomes the view id only under one condition: the nearest node holding
            // q5.H, starting at this one and following l() upward, must have it set to true. If no
            // node holds the key, the tag is not used.
            val testTag = props.g(c62.B) as String?
            if (testTag != null) {
                var current: z52? = semanticsNode
                var useAsResourceId = false
                while (current != null) {
                    val currentConfig = current.d
                    val resourceIdKey = q5.H
                    if (!currentConfig.e.c(resourceIdKey)) {
                        current = current.l()
                        continue
                    }
                    useAsResourceId = currentConfig.b(resourceIdKey) as Boolean
                    break
                }
                if (useAsResourceId) {
                    info.setViewIdResourceName(testTag)
                }
            }
            val hint = props.g(c62.v) as String?
            if (hint != null) {
                info.setHintText(hint)
            }
            // Heading and the c62.i property use platform setters from API 28 and API 29
            // respectively, and result.f with 2 or 8 on older devices.
            if (props.g(c62.h) != null) {
                if (Build.VERSION.SDK_INT >= 28) {
                    platformInfo.setHeading(true)
                } else {
                    result.f(2, true)
                }
            }
            if (props.g(c62.i) != null) {
                if (Build.VERSION.SDK_INT >= 29) {
                    e1.c(info)
                } else {
                    result.f(8, true)
                }
            }
            // The drawing order comes from delegate.M, keyed by this node's id. -1 means it is
            // missing, and only a warning is logged.
            if (virtualViewId != -1) {
                val drawingOrder = delegate.M.d(semanticsNode.f, -1)
                if (drawingOrder != -1) {
                    info.setDrawingOrder(drawingOrder)
                } else {
                    Log.w(
                        "AccessibilityDelegate",
                        "Drawing order is not available, was AccessibilityNodeInfo requested for a child node before its parent?"
                    )
                }
            }
            // Password is false without c62.O. With it, anything but an explicit false in c62.P
            // counts, so a missing value means true.
            val isPassword = if (props.c(c62.O)) props.g(c62.P) != false else false
            info.setPassword(isPassword)
            info.setEditable(props.g(c62.S) == true)
            // A missing maximum length is reported as -1.
            val maxTextLength = props.g(c62.T) as Int?
            info.setMaxTextLength(if (maxTextLength != null) maxTextLength else -1)
            info.setEnabled(q5.y(semanticsNode))
            // A node is focusable whenever c62.l is present, and its focused value then picks the
            // action passed to addAction. A focused node's id is stored in delegate.o, which the
            // caching after the run block reads in this same call.
            val focusedKey = c62.l
            info.setFocusable(props.c(focusedKey))
            if (info.isFocusable) {
                info.setFocused(config.b(focusedKey) as Boolean)
                if (info.isFocused) {
                    platformInfo.addAction(2)
                    delegate.o = virtualViewId
                } else {
                    platformInfo.addAction(1)
                }
            }
            // Visibility starts from f03.x and isHidden. It is then forced to false when m().i()
            // holds on this node, or on its parent when n() is true; that parent lookup uses !!
            // and throws if there is no parent.
            platformInfo.setVisibleToUser(!f03.x(semanticsNode) && !isHidden)
            val visibilityNode = if (semanticsNode.n()) semanticsNode.l()!! else semanticsNode
            if (visibilityNode.m().i()) {
                platformInfo.setVisibleToUser(false)
            }
            val liveRegion = props.g(c62.k) as f61?
            if (liveRegion != null) {
                val assertive = liveRegion.a
                info.setLiveRegion(if (assertive) 2 else 1)
            }
            // With a click action, toggle roles 3 and 4 are clickable only while c62.L is not
            // true, so a selected role 4 node reports itself as not clickable. The click action is
            // added only when q5.y holds and the node ended up clickable.
            platformInfo.setClickable(false)
            val clickAction = o91.y(config, t52.b) as t0<*>?
            if (clickAction != null) {
                val toggledOn = o91.y(config, c62.L) == true
                val isToggleRole = if (role != null) {
                    val roleValue = role.a.toInt()
                    roleValue == 4 || roleValue == 3
                } else {
                    false
                }
                platformInfo.setClickable(!isToggleRole || isToggleRole && !toggledOn)
                if (q5.y(semanticsNode) && info.isClickable) {
                    result.a(i1(clickAction.a, 16))
                }
            }
            // Long click works differently: any long-click action makes the node long-clickable,
            // and q5.y only decides whether the action is added.
            platformInfo.setLongClickable(false)
            val longClickAction = o91.y(config, t52.c) as t0<*>?
            if (longClickAction != null) {
                platformInfo.setLongClickable(true)
                if (q5.y(semanticsNode)) {
                    result.a(i1(longClickAction.a, 32))
                }
            }
            // Copy is added without the q5.y check, whereas set text, IME, cut and paste below
            // require it.
            val copyAction = o91.y(config, t52.q) as t0<*>?
            if (copyAction != null) {
                result.a(i1(copyAction.a, 16384))
            }
            if (q5.y(semanticsNode)) {
                val setTextAction = o91.y(config, t52.k) as t0<*>?
                if (setTextAction != null) {
                    result.a(i1(setTextAction.a, 2097152))
                }
                val imeAction = o91.y(config, t52.p) as t0<*>?
                if (imeAction != null) {
                    result.a(i1(imeAction.a, android.R.id.accessibilityActionImeEnter))
                }
                val cutAction = o91.y(config, t52.r) as t0<*>?
                if (cutAction != null) {
                    result.a(i1(cutAction.a, 65536))
                }
                val pasteAction = o91.y(config, t52.s) as t0<*>?
                if (pasteAction != null && info.isFocused) {
                    val clipDescription = (view.clipboardManager as FriendsStateHolder).getClipboard()
                        .primaryClipDescription
                    if (if (clipDescription != null) clipDescription.hasMimeType("text/*") else false) {
                        result.a(i1(pasteAction.a, 32768))
                    }
                }
            }
            // Non-empty text gets a selection range from delegate.k and delegate.j, a selection
            // action labelled from t52.j if present, and the base movement granularity mask 11.
            val text = p5.m(semanticsNode)
            if (text != null && text.length != 0) {
                info.setTextSelection(delegate.k(semanticsNode), delegate.j(semanticsNode))
                val selectionAction = o91.y(config, t52.j) as t0<*>?
                val selectionLabel = if (selectionAction != null) selectionAction.a else null
                result.a(i1(selectionLabel, 131072))
                platformInfo.addAction(256)
                platformInfo.addAction(512)
                platformInfo.setMovementGranularities(11)
                val contentDescriptions = o91.y(config, c62.a) as List<*>?
                if ((contentDescriptions == null || contentDescriptions.isEmpty()) && props.c(t52.a)) {
                    // Line and page granularities are only offered while the edited text is focused.
                    val unfocusedEditor = run unfocused@{
                        if (semanticsNode.d.e.c(c62.H)) {
                            if (semanticsNode.d.e.g(c62.l) != true) {
                                return@unfocused true
                            }
                        }
                        // If the node lacks its own c62.H, or has it and is focused, the walk
                        // looks for the nearest ancestor whose config has g set and holds c62.H.
                        // Finding one that is not focused counts as unfocused; finding none does
                        // not.
                        var ancestor = semanticsNode.c.u()
                        while (ancestor != null) {
                            val ancestorConfig = ancestor.w()
                            if (ancestorConfig == null || !ancestorConfig.g) {
                                ancestor = ancestor.u()
                                continue
                            }
                            if (!ancestorConfig.e.c(c62.H)) {
                                ancestor = ancestor.u()
                                continue
                            }
                            break
                        }
                        if (ancestor != null) {
                            val ancestorConfig = ancestor.w()
                            val focused = if (ancestorConfig != null) {
                                ancestorConfig.e.g(c62.l) == true
                            } else {
                                false
                            }
                            if (!focused) {
                                return@unfocused true
                            }
                        }
                        false
                    }
                    // The extra granularities 0x14 are ORed onto the existing mask rather than
                    // replacing it.
                    if (!unfocusedEditor) {
                        platformInfo.setMovementGranularities(info.movementGranularities or 0x14)
                    }
                }
            }
            // The semantics id key is always listed. Character location needs non-empty text and
            // t52.a. From API 37, the rendering info key needs text or one of the c62.H, t52.a or
            // c62.U properties.
            val extraData = ArrayList<String>()
            extraData.add("androidx.compose.ui.semantics.id")
            val nodeText = result.e()
            if (nodeText != null && nodeText.length != 0 && props.c(t52.a)) {
                extraData.add("android.view.accessibility.extra.DATA_TEXT_CHARACTER_LOCATION_KEY")
            }
            if (Build.VERSION.SDK_INT >= 37) {
                val renderedText = result.e()
                if (renderedText != null && renderedText.length != 0 || props.c(c62.H) || props.c(t52.a) ||
                    props.c(c62.U)
                ) {
                    extraData.add("android.view.accessibility.extra.DATA_RENDERING_INFO_KEY")
                }
            }
            if (props.c(c62.B)) {
                extraData.add("androidx.compose.ui.semantics.testTag")
            }
            // A c62.V property announces all four shape keys at once.
            if (props.c(c62.V)) {
                extraData.add("androidx.compose.ui.semantics.shapeType")
                extraData.add("androidx.compose.ui.semantics.shapeRect")
                extraData.add("androidx.compose.ui.semantics.shapeCorners")
                extraData.add("androidx.compose.ui.semantics.shapeRegion")
            }
            info.setAvailableExtraData(extraData)
            // A progress value sets the class to SeekBar when t52.i is present and to ProgressBar
            // otherwise. A RangeInfo of type 1 with zero bounds is set unless the value is av1.b.
            val progress = o91.y(config, c62.c) as av1?
            if (progress != null) {
                val setProgressKey = t52.i
                if (props.c(setProgressKey)) {
                    result.g("android.widget.SeekBar")
                } else {
                    result.g("android.widget.ProgressBar")
                }
                if (progress != av1.b) {
                    info.setRangeInfo(AccessibilityNodeInfo.RangeInfo.obtain(1, 0.0f, 0.0f, 0.0f))
                }
                if (props.c(setProgressKey) && q5.y(semanticsNode)) {
                    val lower = number.toFloat()
                    val upper = number.toFloat()
                    if (0.0f < (if (lower < upper) upper else lower)) {
                        result.a(i1.e)
                    }
                    val lowerBound = number.toFloat()
                    val upperBound = number.toFloat()
                    if (0.0f > (if (lowerBound > upperBound) upperBound else lowerBound)) {
                        result.a(i1.f)
                    }
                }
            }
            // Whenever q5.y holds, the set-progress action is added with its label read straight
            // from the node's config, independent of the progress block above.
            if (q5.y(semanticsNode)) {
                val setProgressAction = semanticsNode.d.e.g(t52.i) as t0<*>?
                if (setProgressAction != null) {
                    result.a(i1(null, android.R.id.accessibilityActionSetProgress, setProgressAction.a, null))
                }
            }
            fw.b0(result, semanticsNode)
            fw.c0(result, semanticsNode)
            // Scroll handling needs both a range and the t52.d action. The class name is set only
            // when neither c62.f nor c62.e exists in the unmerged config, and scrollable needs a
            // positive value from b.a().
            val horizontalRange = o91.y(config, c62.w) as z22?
            val scrollAction = o91.y(config, t52.d) as t0<*>?
            if (horizontalRange != null && scrollAction != null) {
                if (semanticsNode.k().e.g(c62.f) == null) {
                    if (semanticsNode.k().e.g(c62.e) == null) {
                        result.g("android.widget.HorizontalScrollView")
                    }
                }
                if ((horizontalRange.b.a() as Number).toFloat() > 0.0f) {
                    platformInfo.setScrollable(true)
                }
                // In RTL the horizontal direction actions swap. A range that p5.t accepts passes
                // i1.h after i1.e in RTL and i1.j otherwise, and the p5.s case does the reverse.
                if (q5.y(semanticsNode)) {
                    val canScrollForward = p5.t(horizontalRange)
                    val rtl = ez0.Rtl
                    if (canScrollForward) {
                        result.a(i1.e)
                        result.a(if (layoutNode.C == rtl) i1.h else i1.j)
                    }
                    if (p5.s(horizontalRange)) {
                        result.a(i1.f)
                        result.a(if (layoutNode.C == rtl) i1.j else i1.h)
                    }
                }
            }
            // Vertical scrolling follows the same rules with ScrollView and the fixed i1.i and
            // i1.g, since layout direction does not affect it.
            val verticalRange = o91.y(config, c62.x) as z22?
            if (verticalRange != null && scrollAction != null) {
                if (semanticsNode.k().e.g(c62.f) == null) {
                    if (semanticsNode.k().e.g(c62.e) == null) {
                        result.g("android.widget.ScrollView")
                    }
                }
                if ((verticalRange.b.a() as Number).toFloat() > 0.0f) {
                    platformInfo.setScrollable(true)
                }
                if (q5.y(semanticsNode)) {
                    if (p5.t(verticalRange)) {
                        result.a(i1.e)
                        result.a(i1.i)
                    }
                    if (p5.s(verticalRange)) {
                        result.a(i1.f)
                        result.a(i1.g)
                    }
                }
            }
            val currentSdk = Build.VERSION.SDK_INT
            if (currentSdk >= 29) {
                f03.g(result, semanticsNode)
            }
            // The pane title uses the platform setter from API 28 and an extras key before that; a
            // null title is passed on as well.
            val paneTitle = o91.y(config, c62.d) as CharSequence?
            if (currentSdk >= 28) {
                platformInfo.setPaneTitle(paneTitle)
            } else {
                platformInfo.extras.putCharSequence(
                    "androidx.view.accessibility.AccessibilityNodeInfoCompat.PANE_TITLE_KEY",
                    paneTitle
                )
            }
            // Expand, collapse and dismiss are offered only when q5.y holds.
            if (q5.y(semanticsNode)) {
                val expandAction = o91.y(config, t52.t) as t0<*>?
                if (expandAction != null) {
                    result.a(i1(expandAction.a, 262144))
                }
                val collapseAction = o91.y(config, t52.u) as t0<*>?
                if (collapseAction != null) {
                    result.a(i1(collapseAction.a, 524288))
                }
                val dismissAction = o91.y(config, t52.v) as t0<*>?
                if (dismissAction != null) {
                    result.a(i1(dismissAction.a, 1048576))
                }
                val customActionsKey = t52.x
                if (config.e.c(customActionsKey)) {
                    val customActions = config.b(customActionsKey) as List<*>
                    val actionCount = customActions.size
                    val availableIds = p5.Q
                    val maxActions = availableIds.b
                    // A widget may not have as many custom actions as p5.Q's b. Reaching that
                    // count reports through id.u and returns null from the whole method.
                    if (actionCount >= maxActions) {
                        id.u(i4.k(maxActions, "Can't have more than ", " custom actions for one widget"))
                        return null
                    }
                    val labelsById = ab2<Any?>()
                    val idsByLabel = fj1.a()
                    if (customActionIds.e) {
                        q02.A(customActionIds)
                    }
                    if ((if (m20.p(customActionIds.f, customActionIds.h, virtualViewId) >= 0) 1 else 0) != 0) {
                        q02.u(customActionIds, virtualViewId)
                        var ids = IntArray(16)
                        val source = availableIds.a
                        val sourceCount = availableIds.b
                        var idCount = 0
                        var index = 0
                        while (index < sourceCount) {
                            val actionId = source[index]
                            val needed = idCount + 1
                            if (ids.size < needed) {
                                ids = Arrays.copyOf(ids, Math.max(needed, ids.size * 3 / 2))
                            }
                            ids[idCount] = actionId
                            index++
                            idCount = needed
                        }
                        val unassigned = ArrayList<Any?>()
                        if (customActions.size > 0) {
                            i4.x(customActions[0])
                            throw NullPointerException()
                        }
                        if (unassigned.size > 0) {
                            i4.x(unassigned[0])
                            if (idCount > 0) {
                                throw NullPointerException()
                            }
                            id.n("Index must be between 0 and size")
                            return null
                        }
                    } else if (customActions.size > 0) {
                        i4.x(customActions[0])
                        availableIds.c(0)
                        throw NullPointerException()
                    }
                    // The per-node label map and id map are stored under this virtual id in
                    // delegate.u and customActionIds.
                    delegate.u.c(virtualViewId, labelsById)
                    customActionIds.c(virtualViewId, idsByLabel)
                }
            }
            // Screen-reader focusability uses the API 28 setter, and result.f with 1 on older
            // devices.
            val screenReaderFocusable = q5.E(semanticsNode, resources, isHidden)
            if (Build.VERSION.SDK_INT >= 28) {
                platformInfo.setScreenReaderFocusable(screenReaderFocusable)
            } else {
                result.f(1, screenReaderFocusable)
            }
            // Traversal order comes from delegate.E and delegate.F, with -1 meaning none. For a
            // before target, the android views handler is passed to eb1.P, and delegate.c receives
            // delegate.G.
            val traversalBefore = delegate.E.d(virtualViewId, -1)
            if (traversalBefore != -1) {
                val viewsHandler = view.`getAndroidViewsHandler$androidx_compose_ui_ui`()
                if (viewsHandler != null) {
                    eb1.P(viewsHandler, traversalBefore)
                }
                platformInfo.setTraversalBefore(view, traversalBefore)
                delegate.c(virtualViewId, result, delegate.G, null)
            }
            val traversalAfter = delegate.F.d(virtualViewId, -1)
            if (traversalAfter != -1) {
                val viewsHandler = view.`getAndroidViewsHandler$androidx_compose_ui_ui`()
                if (viewsHandler != null) {
                    eb1.P(viewsHandler, traversalAfter)
                }
                platformInfo.setTraversalAfter(view, traversalAfter)
            }
            // An explicit q5.I class name is applied last, so it overrides every class name chosen
            // above.
            val className = o91.y(config, q5.I) as String?
            if (className != null) {
                result.g(className)
            }
            result
        }
        // When delegate.r is set, the result, null included, is stored in p for the id in
        // delegate.n and in q for the id in delegate.o. delegate.o may have been set at the focus
        // step of this same call.
        if (delegate.r) {
            if (virtualViewId == delegate.n) {
                delegate.p = node
            }
            if (virtualViewId == delegate.o) {
                delegate.q = node
            }
        }
        return node
    }

    // Deletes the memory and its photo, returning the photo so it can be restored.
    suspend fun deleteMemory(memory: q91): ByteArray? {
        // A photo is read only when the memory's e flag marks one; the read goes through af.c0
        // with a30.g and a zq1 for the id.
        val photoStore = secondary as vv
        val photo: ByteArray?
        if (!memory.e) {
            photo = null
        } else {
            photo = af.c0(a30.g, zq1(photoStore, memory.a, null, 0.toByte())) as ByteArray?
        }
        val memoryDao = primary as s91
        // The row is deleted with c6 tag 13 before photoStore.h runs for the id, which happens
        // even when no photo was flagged. The returned bytes let restoreMemory put both back.
        fw.X(c6(memory.a, 13.toByte()), memoryDao.a, false, true)
        photoStore.h(memory.a)
        return photo
    }

    suspend fun updateMemory(memory: q91, draft: x91, photoChange: xq1) {
        val photoStore = secondary as vv
        val text = pc2.o0(draft.b).toString()
        // Empty text from pc2.o0 returns before the photo is touched, so an update with empty text
        // changes nothing.
        if (text.length == 0) {
            return
        }
        val hasPhoto: Boolean
        // uq1.a keeps the current flag, and vq1.a deletes the stored photo and clears the flag. A
        // wq1 stores new bytes, and the flag stays true if the save fails but a photo already
        // existed. Any other change reaches id.l() and writes no row.
        if (photoChange == uq1.a) {
            hasPhoto = memory.e
        } else if (photoChange == vq1.a) {
            photoStore.h(memory.a)
            hasPhoto = false
        } else {
            if (photoChange !is wq1) {
                id.l()
                return
            }
            val saved = photoStore.i(memory.a, photoChange.a) as Boolean
            hasPhoto = saved || memory.e
        }
        val memoryDao = primary as s91
        // q91.a copies the memory with the new day, text and flag. The row goes out through r91
        // tag 0, the same variant that exportContactLog uses to rewrite an existing id.
        val updated = q91.a(memory, 0L, draft.a.toEpochDay(), text, hasPhoto, 35)
        fw.X(r91(memoryDao, updated, 0.toByte()), memoryDao.a, false, true)
    }

    /**
     * Loads a bg snapshot through af.c0 with a30.g and an ah for this holder, then builds one JSON
     * document with format and version 2. The document is written to target with ch, and fh.H of
     * the snapshot is returned.
     */
    suspend fun exportBackup(target: Uri, exportedAt: String): Any? {
        val snapshot = af.c0(a30.g, ah(this, null, 0.toByte())) as bg
        val root = JSONObject().put("format", "app.friends.backup").put("version", 2)
            .put("exportedAt", exportedAt)
        val tags = snapshot.a
        val tagItems = ArrayList<Any?>(yq.i0(tags, 10))
        for (tag in tags) {
            val item = JSONObject().put("id", tag.a).put("name", tag.b)
            // %08X prints the colour Int as eight upper-case hex digits, in two's complement for
            // negatives, so -13421773 becomes #FF333333.
            tagItems.add(item.put("colour", String.format("#%08X", tag.c)))
        }
        val withTags = root.put("tags", JSONArray(tagItems))
        val friends = snapshot.b
        val friendItems = ArrayList<Any?>(yq.i0(friends, 10))
        for (friend in friends) {
            val friendId = friend.a
            val day = friend.d
            val base = JSONObject().put("id", friendId).put("name", friend.b)
            val month = friend.c
            val birthday: Any
            // A birthday object is written only when both month and day exist, and the year inside
            // it may still be JSON null.
            if (month != null && day != null) {
                birthday = JSONObject().put("month", month).put("day", day).put("year", friend.e ?: JSONObject.NULL)
            } else {
                birthday = JSONObject.NULL
            }
            val withBirthday = base.put("birthday", birthday)
            // Nullable fields are written as JSONObject.NULL instead of being left out, so every
            // key is present in each object.
            val withFlags = withBirthday.put("tagId", friend.f ?: JSONObject.NULL).put("starred", friend.g)
                .put("blacklisted", friend.h).put("birthdayMuted", friend.l)
            // Epoch-day fields are converted with LocalDate.ofEpochDay and written as ISO
            // yyyy-MM-dd text.
            val lastContacted = friend.i
            val lastContactedText: Any =
                (if (lastContacted != null) LocalDate.ofEpochDay(lastContacted.toLong()).toString() else null)
                    ?: JSONObject.NULL
            val withLastContacted = withFlags.put("lastContacted", lastContactedText)
            val withInterval = withLastContacted.put("contactIntervalDays", friend.j ?: JSONObject.NULL)
            val pausedUntil = friend.m
            val pausedUntilText: Any =
                (if (pausedUntil != null) LocalDate.ofEpochDay(pausedUntil.toLong()).toString() else null)
                    ?: JSONObject.NULL
            val withPause = withInterval.put("nudgesPausedUntil", pausedUntilText)
            friendItems.add(withPause.put("giftLeadDays", friend.n ?: JSONObject.NULL).put("createdAt", friend.k))
        }
        val withFriends = withTags.put("friends", JSONArray(friendItems))
        val notes = snapshot.c
        val noteItems = ArrayList<Any?>(yq.i0(notes, 10))
        for (note in notes) {
            noteItems.add(
                JSONObject().put("friendId", note.b).put("text", note.c).put("createdAt", note.d)
                    .put("updatedAt", note.e)
            )
        }
        val withNotes = withFriends.put("notes", JSONArray(noteItems))
        val talkItems = snapshot.d
        val talkEntries = ArrayList<Any?>(yq.i0(talkItems, 10))
        for (talkItem in talkItems) {
            val base = JSONObject().put("friendId", talkItem.b).put("text", talkItem.c)
            val withRemind = base.put("remindAt", talkItem.d ?: JSONObject.NULL).put("done", talkItem.e)
            val withDone = withRemind.put("doneAt", talkItem.f ?: JSONObject.NULL).put("createdAt", talkItem.g)
            talkEntries.add(withDone.put("remindedAt", talkItem.h ?: JSONObject.NULL))
        }
        val withTalkItems = withNotes.put("talkItems", JSONArray(talkEntries))
        val gifts = snapshot.e
        val giftItems = ArrayList<Any?>(yq.i0(gifts, 10))
        for (gift in gifts) {
            val base = JSONObject().put("friendId", gift.b).put("text", gift.c)
            // The status is the enum name lower-cased with Locale.ROOT, so the output does not
            // depend on the device language.
            val status = gift.d.name.lowercase(Locale.ROOT)
            val withStatus = base.put("status", status)
            val withOccasion = withStatus.put("occasion", gift.e ?: JSONObject.NULL).put("createdAt", gift.f)
            val withGiven = withOccasion.put("givenAt", gift.g ?: JSONObject.NULL)
            val withYear = withGiven.put("year", gift.h ?: JSONObject.NULL)
            val withPrice = withYear.put("price", gift.i ?: JSONObject.NULL)
            val withHidden = withPrice.put("hiddenWhere", gift.j ?: JSONObject.NULL)
            val withGiveWith = withHidden.put("giveWith", gift.k ?: JSONObject.NULL)
            giftItems.add(withGiveWith.put("thankedAt", gift.l ?: JSONObject.NULL))
        }
        val withGifts = withTalkItems.put("gifts", JSONArray(giftItems))
        val specialDates = snapshot.f
        val specialDateItems = ArrayList<Any?>(yq.i0(specialDates, 10))
        for (specialDate in specialDates) {
            // Kind values are written from the e field of each kind object, not from an enum name.
            val base = JSONObject().put("friendId", specialDate.b).put("kind", specialDate.c.e)
            val withLabel = base.put("label", specialDate.d ?: JSONObject.NULL).put("month", specialDate.e)
                .put("day", specialDate.f)
            specialDateItems.add(
                withLabel.put("year", specialDate.g ?: JSONObject.NULL).put("muted", specialDate.h)
                    .put("createdAt", specialDate.i)
            )
        }
        val withSpecialDates = withGifts.put("specialDates", JSONArray(specialDateItems))
        val contactMethods = snapshot.g
        val contactMethodItems = ArrayList<Any?>(yq.i0(contactMethods, 10))
        for (contactMethod in contactMethods) {
            val base = JSONObject().put("friendId", contactMethod.b).put("kind", contactMethod.c.e)
                .put("value", contactMethod.d)
            contactMethodItems.add(
                base.put("label", contactMethod.e ?: JSONObject.NULL).put("createdAt", contactMethod.f)
            )
        }
        val withContactMethods = withSpecialDates.put("contactMethods", JSONArray(contactMethodItems))
        val followUps = snapshot.h
        val followUpItems = ArrayList<Any?>(yq.i0(followUps, 10))
        for (followUp in followUps) {
            val base = JSONObject().put("friendId", followUp.b).put("text", followUp.c)
            val due = followUp.b()
            // due comes from followUp.b() as a string, while snoozedUntil is stored as an epoch
            // day and converted to a date string here.
            val dueText: Any = due?.toString() ?: JSONObject.NULL
            val withDue = base.put("due", dueText)
            val snoozedUntil = followUp.f
            val snoozedDate: LocalDate?
            if (snoozedUntil != null) {
                snoozedDate = LocalDate.ofEpochDay(snoozedUntil.toLong())
            } else {
                snoozedDate = null
            }
            val snoozedText: Any = snoozedDate?.toString() ?: JSONObject.NULL
            val withSnooze = withDue.put("snoozedUntil", snoozedText)
            val withDone = withSnooze.put("doneAt", followUp.e ?: JSONObject.NULL)
            followUpItems.add(withDone.put("remindedAt", followUp.g ?: JSONObject.NULL).put("createdAt", followUp.h))
        }
        val withFollowUps = withContactMethods.put("followUps", JSONArray(followUpItems))
        val details = snapshot.i
        val detailItems = ArrayList<Any?>(yq.i0(details, 10))
        for (detail in details) {
            val base = JSONObject().put("friendId", detail.b).put("kind", detail.c.e)
            detailItems.add(
                base.put("label", detail.d ?: JSONObject.NULL).put("value", detail.e).put("createdAt", detail.f)
            )
        }
        val withDetails = withFollowUps.put("details", JSONArray(detailItems))
        val relations = snapshot.j
        val relationItems = ArrayList<Any?>(yq.i0(relations, 10))
        for (relation in relations) {
            relationItems.add(
                JSONObject().put("friendId", relation.b).put("otherId", relation.c).put("kind", relation.d.e)
                    .put("createdAt", relation.e)
            )
        }
        val withRelations = withDetails.put("relations", JSONArray(relationItems))
        val memories = snapshot.k
        val memoryItems = ArrayList<Any?>(yq.i0(memories, 10))
        // Memories are exported with only friend id, day, text and createdAt: no id, no photo flag
        // and no photo bytes.
        for (memory in memories) {
            memoryItems.add(
                JSONObject().put("friendId", memory.b).put("day", LocalDate.ofEpochDay(memory.c).toString())
                    .put("text", memory.d).put("createdAt", memory.f)
            )
        }
        val withMemories = withRelations.put("memories", JSONArray(memoryItems))
        val contactLog = snapshot.l
        val contactLogItems = ArrayList<Any?>(yq.i0(contactLog, 10))
        for (entry in contactLog) {
            contactLogItems.add(
                JSONObject().put("friendId", entry.a).put("day", LocalDate.ofEpochDay(entry.b).toString())
            )
        }
        // toString(2) pretty-prints with two-space indentation. The write to target runs through
        // af.c0 with a30.g before the snapshot summary is returned.
        val json = withMemories.put("contactLog", JSONArray(contactLogItems)).toString(2)
        af.c0(a30.g, ch(this, target, json, null, 0.toByte()))
        return fh.H(snapshot)
    }

    /**
     * A stored classification other than None wins; otherwise the MotionEvent in g is examined.
     */
    fun getTouchClassification(): ss1 {
        val state = secondary as od
        val current = state.h as ss1
        val none = ss1.None
        if (current != none) {
            return current
        }
        val event = state.g as MotionEvent?
        if (event != null) {
            val sdk = Build.VERSION.SDK_INT
            // From API 29, classification 1 maps to Ambiguous and 2 to DeepPress, while 3 maps to
            // Pan and 5 to Pinch only from API 34. Everything else, including a missing event or
            // an older device, gives None.
            if (sdk >= 29) {
                val classification = event.classification
                if (classification == 1) {
                    return ss1.Ambiguous
                }
                if (classification == 2) {
                    return ss1.DeepPress
                }
                if (classification != 3) {
                    if (classification == 5 && sdk >= 34) {
                        return ss1.Pinch
                    }
                } else if (sdk >= 34) {
                    return ss1.Pan
                }
            }
        }
        return none
    }

    /**
     * The service is looked up from the Context in primary on the first call and cached in
     * secondary.
     */
    fun getClipboard(): ClipboardManager {
        var clipboard = secondary as ClipboardManager?
        if (clipboard == null) {
            clipboard = (primary as Context).getSystemService("clipboard") as ClipboardManager
            secondary = clipboard
        }
        return clipboard
    }

    override fun toString(): String {
        when (kind.toInt()) {
            8 -> {
                // Kind 8 prints each change as (c,d)->(a,b), separated by commas, so the two
                // recordChange examples would print (5,8)->(5,10), (18,18)->(20,23). Other kinds
                // use the default Object text.
                val builder = StringBuilder("ChangeList(changes=[")
                val changes = primary as zd1<*>
                val items = changes.e
                val count = changes.g
                for (index in 0 until count) {
                    val change = items[index] as zn
                    val originalStart = change.c
                    val originalEnd = change.d
                    val start = change.a
                    val end = change.b
                    builder.append(
                        i4.s("(", originalStart, ",", originalEnd, ")->(").append(start).append(",").append(end)
                            .append(")").toString()
                    )
                    if (index < (primary as zd1<*>).g - 1) {
                        builder.append(", ")
                    }
                }
                return builder.append("])").toString()
            }
            else -> return super.toString()
        }
    }

    fun getDensity(): g40 {
        when (kind.toInt()) {
            // Density comes from the i field of whichever info the kind uses.
            25 -> return requireListInfo().i
            else -> return requireLayoutInfo().i
        }
    }

    fun getMainScrollPosition(): Int {
        when (kind.toInt()) {
            // Kind 25 reads s or t of the item that xq.s0 returns, depending on whether t is
            // Vertical; other kinds read the n31's a. getMainScrollOffset does the same with
            // xq.z0.
            25 -> {
                val item = xq.s0(requireListInfo().p) as j11
                return if (requireListInfo().t == jm1.Vertical) item.s else item.t
            }
            else -> return (xq.s0(requireLayoutInfo().n) as n31).a
        }
    }

    /**
     * Both kinds report true exactly when the visible list is non-empty: p for i11 and n for m31.
     */
    fun hasVisibleItems(): Boolean {
        val empty: Boolean
        when (kind.toInt()) {
            25 -> empty = requireListInfo().p.isEmpty()
            else -> empty = requireLayoutInfo().n.isEmpty()
        }
        return !empty
    }

    fun getInputMethodManager(): InputMethodManager {
        // Casts secondary to o01 and its value to InputMethodManager on every call, with no
        // caching of its own.
        return (secondary as o01).value as InputMethodManager
    }

    fun getMainScrollOffset(): Int {
        when (kind.toInt()) {
            25 -> {
                val item = xq.z0(requireListInfo().p) as j11
                return if (requireListInfo().t == jm1.Vertical) item.s else item.t
            }
            else -> return (xq.z0(requireLayoutInfo().n) as n31).a
        }
    }

    /**
     * Same guard as requireLayoutInfo, typed as i11, for kind 25.
     */
    fun requireListInfo(): i11 {
        val info = primary as i11?
        if (info == null) {
            yw0.P("layoutInfo")
            throw NullPointerException()
        }
        return info
    }

    companion object {
        @JvmField
        val SHARED_SPEC: i50

        @JvmField
        val SHARED_HOLDER: FriendsStateHolder

        /**
         * Both shared values are built once, at class initialisation. SHARED_SPEC is made from ct0
         * 20 and 21 combined through zj tag 14 and i50 tag 3. SHARED_HOLDER is a kind 2 holder
         * over ct0 22 and 23.
         */
        init {
            val first = ct0(20.toByte())
            val second = ct0(21.toByte())
            val combined = zj(first, 14.toByte())
            SHARED_SPEC = i50(combined, second, 3.toByte())
            SHARED_HOLDER = FriendsStateHolder(ct0(22.toByte()), ct0(23.toByte()), 2)
        }

        // Parses "--MM-DD" or "YYYY-MM-DD" into month, day and optional year.
        @JvmStatic
        fun parseBirthday(value: String?): ww? {
            // A null input, or one for which pc2.e0 is true, returns null without parsing.
            if (value != null && !pc2.e0(value)) {
                val trimmed = pc2.i0(pc2.o0(value).toString(), "--")
                val delimiter = '-'.toString()
                // The split on '-' is done by hand with pc2.b0, where -1 means no further
                // delimiter, so text without any '-' becomes a one-element list.
                var next = pc2.b0(0, trimmed, delimiter, false)
                val parts: List<*>
                if (next != -1) {
                    val found = ArrayList<String>(10)
                    parts = found
                    var start = 0
                    do {
                        found.add(trimmed.subSequence(start, next).toString())
                        start = delimiter.length + next
                        next = pc2.b0(start, trimmed, delimiter, false)
                    } while (next != -1)
                    found.add(trimmed.subSequence(start, trimmed.length).toString())
                } else {
                    parts = vf.R(trimmed.toString())
                }
                // Two parts give month and day with a null year; three parts read the year from
                // the first part through wc2.W and month and day from the other two.
                // Integer.parseInt accepts leading zeros, so "07" becomes 7. Any other part count,
                // or a NumberFormatException, returns null.
                try {
                    val size = parts.size
                    if (size == 2) {
                        return ww(Integer.parseInt(parts[0] as String), Integer.parseInt(parts[1] as String), null)
                    }
                    if (size == 3) {
                        return ww(
                            Integer.parseInt(parts[1] as String),
                            Integer.parseInt(parts[2] as String),
                            wc2.W(parts[0] as String)
                        )
                    }
                } catch (e: NumberFormatException) {
                }
            }
            return null
        }
    }
}
