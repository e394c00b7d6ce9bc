/*
 * Acts as a multi-purpose helper whose constructor picks a kind byte and fills three untyped
 * slots, and each group of members only works on instances built by the matching constructor. For
 * notifications it builds a NotificationSpec with builder(), turns a spec into a platform
 * Notification.Builder, formats birthday, date and gift texts, creates PendingIntents, and posts
 * or cancels notifications. For emoji, a trie-driven state machine in process finds sequences,
 * hasGlyph caches whether the font already draws them, and addEmojiSpan wraps the rest. Other
 * members queue layout items, keep per-thread values, count blockers, export an iCalendar file,
 * and run startup initializers in dependency order through getInstance, discoverAndInitialize and
 * initialize.
 */
package unnamed

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.Trace
import android.service.notification.StatusBarNotification
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import androidx.core.graphics.drawable.IconCompat
import app.friends.FriendsApp
import app.friends.MainActivity
import app.friends.R
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.time.Instant
import java.time.ZoneOffset
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared helper whose behaviour depends on [kind]; [first], [second] and [third]
 * hold the collaborators used by each kind.
 */
class NotificationHelper : ValueStream {
    /**
     * Set once by each constructor and never changed; it records what the three slots hold, so
     * only members written for that kind can be called without a ClassCastException. toString is
     * the only member that branches on it.
     */
    @JvmField
    val kind: Byte

    /**
     * First slot, fixed after construction; its type depends on the constructor, for example the
     * application for notification work, an AtomicReference to a per-thread table for kind 25, or
     * the class-to-result map for kind 0.
     */
    @JvmField
    val first: Any?

    @JvmField
    var second: Any? = null

    /**
     * Third slot; unlike the others it is also reassigned at run time, because storeValue and
     * takeValue keep the main thread's value here instead of in the shared table.
     */
    @JvmField
    var third: Any? = null

    /**
     * Converts a NotificationSpec into a platform Notification.Builder kept in first, keeping the
     * spec in second and, in third, a Bundle that gathers the spec's extras plus its own copy of
     * any car extensions.
     */
    constructor(spec: NotificationSpec) {
        kind = 17
        third = Bundle()
        second = spec
        val context = spec.context
        var people: ArrayList<*>? = spec.people
        val persons = spec.persons
        val invisibleActions = spec.invisibleActions
        val channelId = spec.channelId
        val platformBuilder = Notification.Builder(context, channelId)
        first = platformBuilder
        val notification = spec.notification
        // Copies the legacy Notification fields onto the builder, testing each flag bit
        // separately; with flags 0x12, setOngoing and setAutoCancel get true while
        // setOnlyAlertOnce and the full-screen high-priority flag get false.
        platformBuilder.setWhen(notification.`when`).setSmallIcon(notification.icon, notification.iconLevel)
            .setContent(notification.contentView)
            .setTicker(notification.tickerText, null).setVibrate(notification.vibrate)
            .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
            .setOngoing((notification.flags and 2) != 0).setOnlyAlertOnce((notification.flags and 8) != 0)
            .setAutoCancel((notification.flags and 0x10) != 0).setDefaults(notification.defaults)
            .setContentTitle(spec.contentTitle).setContentText(spec.contentText)
            .setContentInfo(null).setContentIntent(spec.contentIntent).setDeleteIntent(notification.deleteIntent)
            .setFullScreenIntent(null, (notification.flags and 0x80) != 0).setNumber(0).setProgress(0, 0, false)
        platformBuilder.setLargeIcon(null as Icon?)
        platformBuilder.setSubText(null).setUsesChronometer(false).setPriority(0)
        val actions = spec.actions
        for (entry in actions) {
            val action = entry as NotificationAction
            // An action with no compat icon gets one built from iconRes, and it is stored back on
            // the action so the invisible-actions pass below reuses it; iconRes 0 leaves the icon
            // null.
            var icon: IconCompat? = action.icon
            if (icon == null) {
                val iconRes = action.iconRes
                if (iconRes != 0) {
                    icon = IconCompat.a(iconRes)
                    action.icon = icon
                }
            }
            val allowGeneratedReplies = action.allowGeneratedReplies
            val actionExtras = action.extras
            // Converts the compat icon into a platform icon, tinted like the compat one.
            val platformIcon: Icon? = run convert@{
                // A null compat icon gives a null platform icon, which is passed to the action
                // builder as is.
                val source = icon ?: return@convert null
                val type = source.mType
                // mType decides how mObj1 and the int fields are read; type -1 returns the wrapped
                // platform Icon at once, so the tint steps below are skipped for it.
                val converted: Icon = when (type) {
                    -1 -> return@convert source.mObj1 as Icon
                    1 -> Icon.createWithBitmap(source.mObj1 as Bitmap)
                    2 -> {
                        val resPackage: String?
                        if (type == -1) {
                            val wrapped = source.mObj1
                            if (Build.VERSION.SDK_INT >= 28) {
                                resPackage = Api28Helper.resPackage(wrapped)
                            } else {
                                resPackage = try {
                                    wrapped.javaClass.getMethod("getResPackage").invoke(wrapped) as String?
                                } catch (e: IllegalAccessException) {
                                    Log.e("IconCompat", "Unable to get icon package", e)
                                    null
                                } catch (e: InvocationTargetException) {
                                    Log.e("IconCompat", "Unable to get icon package", e)
                                    null
                                } catch (e: NoSuchMethodException) {
                                    Log.e("IconCompat", "Unable to get icon package", e)
                                    null
                                }
                            }
                        } else {
                            if (type != 2) {
                                Errors.stateErrorFor(source, "called getResPackage() on ")
                                throw NullPointerException()
                            }
                            // The package is mString1 when it is non-empty; otherwise it is the
                            // text before the first colon of the string in mObj1, so
                            // "pkg:drawable/x" yields "pkg".
                            val packageName = source.mString1
                            resPackage = if (packageName != null && !TextUtils.isEmpty(packageName)) {
                                source.mString1
                            } else {
                                (source.mObj1 as String).split(":")[0]
                            }
                        }
                        Icon.createWithResource(resPackage, source.mInt1)
                    }

                    // mInt1 and mInt2 are the offset and length of the image within the byte
                    // array.
                    3 -> Icon.createWithData(source.mObj1 as ByteArray, source.mInt1, source.mInt2)
                    4 -> Icon.createWithContentUri(source.mObj1 as String)
                    5 -> Icon.createWithAdaptiveBitmap(source.mObj1 as Bitmap)
                    6 -> {
                        // File-URI icons need a Context to be resolved below API 30, and none is
                        // available here, so on those platforms the conversion fails with
                        // IllegalArgumentException.
                        if (Build.VERSION.SDK_INT < 30) {
                            val message = "Context is required to resolve the file uri of the icon: " + source.uri
                            throw IllegalArgumentException(message)
                        }
                        Api30Helper.createAdaptiveIcon(source.uri)
                    }

                    else -> {
                        Errors.argumentError("Unknown type")
                        throw NullPointerException()
                    }
                }
                // Tint is copied only when the compat icon has one: a null tint list and the
                // default tint mode leave the platform icon's defaults untouched.
                val tintList: ColorStateList? = source.mTintList
                if (tintList != null) {
                    converted.setTintList(tintList)
                }
                val tintMode: PorterDuff.Mode? = source.mTintMode
                if (tintMode != IconCompat.DEFAULT_TINT_MODE) {
                    converted.setTintMode(tintMode)
                }
                converted
            }
            val actionBuilder = Notification.Action.Builder(platformIcon, action.title, action.actionIntent)
            // Copying the action's extras into a new Bundle keeps the support markers written
            // below out of the action's own extras.
            val bundle = if (actionExtras != null) Bundle(actionExtras) else Bundle()
            // The generated-replies choice is written both as an extra and on the builder, so
            // readers of either see the same value.
            bundle.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies)
            actionBuilder.setAllowGeneratedReplies(allowGeneratedReplies)
            bundle.putInt("android.support.action.semanticAction", 0)
            // The API checks are cumulative: on API 31 the 28, 29 and 31 helpers all run, and each
            // helper is reached only where its platform methods exist.
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 28) {
                Api28Helper.applySemanticAction(actionBuilder)
            }
            if (sdk >= 29) {
                Api29Helper.applyContextual(actionBuilder)
            }
            if (sdk >= 31) {
                Api31Helper.applyAuthenticationRequired(actionBuilder)
            }
            if (sdk >= 37) {
                Api37Helper.applyDefaults(actionBuilder)
                Api37Helper.applyFlags(actionBuilder)
            }
            bundle.putBoolean("android.support.action.showsUserInterface", action.showsUserInterface)
            actionBuilder.addExtras(bundle)
            platformBuilder.addAction(actionBuilder.build())
        }
        // The spec's extras are merged into third here; car extensions are added to third later as
        // a separate copy.
        val extras = spec.extras
        if (extras != null) {
            (third as Bundle).putAll(extras)
        }
        platformBuilder.setShowWhen(spec.showWhen)
        platformBuilder.setLocalOnly(false)
        platformBuilder.setGroup(null)
        platformBuilder.setSortKey(null)
        platformBuilder.setGroupSummary(false)
        platformBuilder.setCategory(spec.category)
        platformBuilder.setColor(0)
        platformBuilder.setVisibility(0)
        platformBuilder.setPublicVersion(spec.publicVersion)
        // Sound and audio attributes come from the legacy notification here but are cleared again
        // further down whenever a channel id is present.
        platformBuilder.setSound(notification.sound, notification.audioAttributes)
        if (Build.VERSION.SDK_INT < 28) {
            val converted: ArrayList<Any?>?
            if (persons == null) {
                converted = null
            } else {
                converted = ArrayList(persons.size)
                val iterator = persons.iterator()
                if (iterator.hasNext()) {
                    iterator.next()
                    PersonConversion.fail()
                    throw NullPointerException()
                }
            }
            // When both converted and people exist, they are combined through a SmallSet sized for
            // both lists, with converted entries added first, and the result replaces people.
            if (converted != null) {
                if (people == null) {
                    people = converted
                } else {
                    val total = people.size + converted.size
                    val merged = SmallSet(total)
                    merged.addAll(converted)
                    merged.addAll(people)
                    people = ArrayList<Any?>(merged)
                }
            }
        }
        // Every entry of people is cast to String before being added, so a non-String element
        // fails with a ClassCastException.
        if (people != null && !people.isEmpty()) {
            for (person in people) {
                platformBuilder.addPerson(person as String)
            }
        }
        // Invisible actions are not added as platform actions; they are serialised into plain
        // Bundles inside the car extensions, and this block must run before setExtras below so the
        // builder receives the updated spec.extras.
        if (invisibleActions.size > 0) {
            var builderExtras = spec.extras
            if (builderExtras == null) {
                builderExtras = Bundle()
                spec.extras = builderExtras
            }
            // Existing car extensions are reused so their other keys survive; a snapshot copy is
            // taken before changes, which becomes the version stored in third.
            var carExtensions = builderExtras.getBundle("android.car.EXTENSIONS")
            if (carExtensions == null) {
                carExtensions = Bundle()
            }
            val carExtensionsCopy = Bundle(carExtensions)
            val actionBundles = Bundle()
            // Each action is stored under its list position as a string key, so three invisible
            // actions become keys "0", "1" and "2".
            for (index in 0 until invisibleActions.size) {
                val key = Integer.toString(index)
                val action = invisibleActions[index] as NotificationAction
                val actionBundle = Bundle()
                var icon: IconCompat? = action.icon
                if (icon == null) {
                    val iconRes = action.iconRes
                    if (iconRes != 0) {
                        icon = IconCompat.a(iconRes)
                        action.icon = icon
                    }
                }
                val actionExtras = action.extras
                // Only the icon's resId is kept in the bundle; an action without an icon stores 0.
                actionBundle.putInt("icon", if (icon != null) icon.resId else 0)
                actionBundle.putCharSequence("title", action.title)
                actionBundle.putParcelable("actionIntent", action.actionIntent)
                val extrasCopy = if (actionExtras != null) Bundle(actionExtras) else Bundle()
                extrasCopy.putBoolean("android.support.allowGeneratedReplies", action.allowGeneratedReplies)
                actionBundle.putBundle("extras", extrasCopy)
                actionBundle.putParcelableArray("remoteInputs", null)
                actionBundle.putBoolean("showsUserInterface", action.showsUserInterface)
                actionBundle.putInt("semanticAction", 0)
                actionBundles.putBundle(key, actionBundle)
            }
            // Both bundles receive the same actionBundles instance, so the spec's extras and third
            // describe identical invisible actions.
            carExtensions.putBundle("invisible_actions", actionBundles)
            carExtensionsCopy.putBundle("invisible_actions", actionBundles)
            var targetExtras = spec.extras
            if (targetExtras == null) {
                targetExtras = Bundle()
                spec.extras = targetExtras
            }
            targetExtras.putBundle("android.car.EXTENSIONS", carExtensions)
            (third as Bundle).putBundle("android.car.EXTENSIONS", carExtensionsCopy)
        }
        // The builder gets spec.extras, which by now holds any car extensions written above; the
        // merged Bundle in third is not passed to it.
        platformBuilder.setExtras(spec.extras)
        platformBuilder.setRemoteInputHistory(null)
        platformBuilder.setBadgeIconType(0)
        platformBuilder.setSettingsText(null)
        platformBuilder.setShortcutId(null)
        platformBuilder.setTimeoutAfter(0L)
        platformBuilder.setGroupAlertBehavior(0)
        // With a non-empty channel id the per-notification sound, defaults, lights and vibration
        // are cleared, leaving those settings to the notification channel, which controls them on
        // platforms that use channels.
        if (!TextUtils.isEmpty(channelId)) {
            platformBuilder.setSound(null as Uri?).setDefaults(0).setLights(0, 0, 0).setVibrate(null)
        }
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 28) {
            val iterator = persons.iterator()
            if (iterator.hasNext()) {
                iterator.next()
                PersonConversion.fail()
                throw NullPointerException()
            }
        }
        if (sdk >= 29) {
            // From API 29 the spec's allowSystemActions choice is applied and bubble metadata is
            // set through the helper.
            Api29Helper.setAllowSystemActions(platformBuilder, spec.allowSystemActions)
            Api29Helper.applyBubbleMetadata(platformBuilder)
        }
        if (sdk >= 36) {
            Api36Helper.applyDefaults(platformBuilder)
        }
    }

    /**
     * Kind 16: starts with an index at 0 and an empty queue, and binds the owner through a
     * SlotBinding that refers back to this instance.
     */
    constructor(owner: SlotOwner) {
        kind = 16
        first = SlotIndex(0)
        second = SlotQueue()
        third = SlotBinding(this, owner, 11.toByte())
    }

    /**
     * Kind 3: holds the app services and data access used by exportCalendar, plus an optional
     * content resolver in third.
     */
    constructor(services: AppServices, dataAccess: DataAccess, resolver: ContentResolver?) {
        kind = 3
        first = services
        second = dataAccess
        third = resolver
    }

    /**
     * Kind 6: first counts active blockers for tryBlock and unblock, and second is the flag that
     * makes tryBlock refuse; both start cleared.
     */
    constructor(owner: BlockOwner?) {
        kind = 6
        first = AtomicInteger(0)
        second = AtomicBoolean(false)
        third = AtomicBoolean(false)
    }

    /**
     * Kinds 24, 13 and 22 only store the three given functions; none of them is called during
     * construction.
     */
    constructor(first: () -> Any?, second: () -> Any?, third: () -> Any?) {
        kind = 24
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(first: (Any?, Any?, Any?) -> Any?, second: (Any?, Any?) -> Any?, third: (Any?) -> Any?) {
        kind = 13
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(first: (Any?) -> Any?, second: (Any?) -> Any?, third: (Any?) -> Any?) {
        kind = 22
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Kind 19: keeps the application for intents and strings, the permission holder whose check
     * gates posting, and a NotificationManagerWrapper used by postNotification and cancelStale.
     */
    constructor(application: FriendsApp, permissions: MultiHolder) {
        kind = 19
        first = application
        second = permissions
        third = NotificationManagerWrapper(application)
    }

    /**
     * Kind 12: the lazy value in second uses LazyThreadSafetyMode.NONE, so it does no locking and
     * its first read must happen on a single thread.
     */
    constructor(host: ActivityHost) {
        kind = 12
        first = host
        val init = DeferredInit(this, 22.toByte())
        second = lazy(LazyThreadSafetyMode.NONE, init)
        third = DataAccess(host)
    }

    /**
     * Builds the slots from the kind alone; kinds without a case, such as 1, fall into the last
     * branch and get a Measurement whose value starts as NaN plus a LayoutState.
     */
    constructor(kind: Byte) {
        this.kind = kind
        when (kind.toInt()) {
            2 -> {
                // Kind 2: a growable array with room for 16 entries, a keyed map and a value
                // holder.
                first = GrowableArray(16)
                second = KeyedMap()
                third = ValueHolder(25.toByte())
            }

            8 -> {
                // Kind 8: three separate holders, which schedule, remove, hasPending and
                // isLookaheadPending use as the primary, secondary and lookahead queues.
                first = MultiHolder(8.toByte())
                second = MultiHolder(8.toByte())
                third = MultiHolder(8.toByte())
            }

            10 -> first = KeyedMap()
            21 -> first = KeyedMap()
            // Kind 25: per-thread values live in the table inside the AtomicReference, starting
            // from EMPTY, and the plain object in second is the lock that takeValue and storeValue
            // synchronise on.
            25 -> {
                first = AtomicReference(ThreadTables.EMPTY)
                second = Any()
            }

            26 -> first = null
            28 -> {
                // Kind 28: all three maps are WeakHashMaps, so their keys do not keep entries
                // alive once nothing else refers to them.
                first = WeakHashMap<Any?, Any?>()
                second = WeakHashMap<Any?, Any?>()
                third = WeakHashMap<Any?, Any?>()
            }

            else -> {
                val measurement = Measurement()
                measurement.value = Float.NaN
                first = measurement
                second = LayoutState()
            }
        }
    }

    /**
     * Stores all three slots as given under an explicit kind; collect, for example, needs two
     * ValueStreams in first and second and a two-argument function in third.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Byte) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Kind 5: the getters and setters for canvas, density, layout direction and size all read and
     * write the params of the DrawingScope in third, so changes are shared with anything else
     * holding that scope.
     */
    constructor(scope: DrawingScope) {
        kind = 5
        third = scope
        first = MultiHolder(this, 2.toByte())
    }

    /**
     * Kind 0: stores the application context rather than the given one; second collects discovered
     * initializer classes, and first maps each initialized class to the object it created.
     */
    constructor(context: Context) {
        kind = 0
        third = context.applicationContext
        second = HashSet<Class<*>>()
        first = HashMap<Class<*>, Any?>()
    }

    /**
     * Kind 9: the span maker, trie and glyph probe are stored before the exceptions are processed,
     * because process reads the trie from second and hasGlyph reads the probe from third.
     */
    constructor(trie: EmojiTrie, spanMaker: EmojiSpanMaker, glyphProbe: GlyphProbe, exceptions: Set<*>) {
        kind = 9
        first = spanMaker
        second = trie
        third = glyphProbe
        if (!exceptions.isEmpty()) {
            // Marks each listed emoji sequence so it is not replaced by default.
            for (codePoints in exceptions as Set<IntArray>) {
                // Each IntArray of code points becomes its UTF-16 text, so a single code point
                // above the basic plane becomes two chars.
                val text = String(codePoints, 0, codePoints.size)
                // Mode 2 with maxEmojis 1 and processAll true skips the glyph probe and sets bit 4
                // on the matching metadata, which later makes addEmojiSpan leave that sequence as
                // plain text.
                process(text, 0, text.length, 1, true, 2, 0, text, null)
            }
        }
    }

    /**
     * Kind 29: keeps the owner, the string key in second and, in third, a FactoryHolder wrapping a
     * ProviderFactory bound to this instance.
     */
    constructor(owner: StoreOwner) {
        kind = 29
        InitializerList.of(*arrayOf<InitializerEntry>())
        first = owner
        second = "androidx.navigation.NavControllerViewModel"
        val factory = ProviderFactory(this, 29.toByte())
        third = FactoryHolder(factory)
    }

    /**
     * Kind 27: snapshots the current value into third so hasChanged can later compare by identity
     * against it.
     */
    constructor(value: ObservableValue, parent: NotificationHelper?) {
        kind = 27
        first = value
        second = parent
        third = value.value
    }

    /**
     * Caches the probe result in the low two bits of metadata.flags, where 0 means not yet probed,
     * 1 no glyph and 2 a glyph is present, while bit 4 is kept; flags 4 with a drawable glyph
     * becomes 6 and returns true, and later calls skip the probe.
     */
    fun hasGlyph(text: CharSequence, start: Int, end: Int, metadata: EmojiGlyphInfo): Boolean {
        if ((metadata.flags and 3) == 0) {
            val probe = third as GlyphProbe
            val item = metadata.metadataItem()
            val offset = item.offset(8)
            if (offset != 0) {
                (item.buffer as ByteBuffer).getShort(offset + item.position)
            }
            // One StringBuilder kept in the shared holder is created on first use and cleared
            // before copying text from start up to end, so no new builder is allocated per probe.
            val holder = GlyphProbe.builderHolder
            if (holder.get() == null) {
                holder.set(StringBuilder())
            }
            val builder = holder.get() as StringBuilder
            builder.setLength(0)
            var index = start
            while (index < end) {
                builder.append(text[index])
                index++
            }
            val hasGlyph = probe.paint.hasGlyph(builder.toString())
            val kept = metadata.flags and 4
            metadata.flags = if (hasGlyph) kept or 2 else kept or 1
        }
        return (metadata.flags and 3) == 2
    }

    /**
     * True when any of the three queues still holds an item.
     */
    fun hasPending(): Boolean {
        return !(((first as MultiHolder).items as TrackedSet).isEmpty() &&
            ((third as MultiHolder).items as TrackedSet).isEmpty() &&
            ((second as MultiHolder).items as TrackedSet).isEmpty())
    }

    /**
     * Compares by identity, not equals: it reports a change when the observed value is no longer
     * the snapshot object, and otherwise asks the parent, so a change anywhere up the chain counts
     * and a null parent ends the walk with false.
     */
    fun hasChanged(): Boolean {
        if ((first as ObservableValue).value === third) {
            val parent = second as NotificationHelper?
            if (parent == null || !parent.hasChanged()) {
                return false
            }
        }
        return true
    }

    /**
     * Each target gets its own data URI, and since PendingIntent matching compares intent data but
     * not extras, the URIs keep targets from sharing one PendingIntent despite the common request
     * code 0, while FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
     */
    fun createContentIntent(target: NotificationTarget): PendingIntent? {
        val application = first as FriendsApp
        // CLEAR_TOP together with SINGLE_TOP makes a running MainActivity receive the intent
        // instead of a new instance being stacked on top.
        val intent = Intent(application, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val contentIntent: Intent
        if (target is FriendTarget) {
            val friendId = target.friendId
            val uri = Uri.parse("app.friends://open/friend/$friendId")
            contentIntent = intent.setData(uri).putExtra("friendId", friendId)
        } else if (target == BirthdaysTarget.INSTANCE) {
            val uri = Uri.parse("app.friends://open/birthdays/0")
            contentIntent = intent.setData(uri).putExtra("birthdays", true)
        } else if (target == GiftsTarget.INSTANCE) {
            val uri = Uri.parse("app.friends://open/gifts/0")
            contentIntent = intent.setData(uri).putExtra("gifts", true)
        } else {
            // Any target outside the four handled kinds reports an unmatched branch and yields no
            // intent.
            if (target !is SnoozeTarget) {
                Errors.unmatchedBranch()
                return null
            }
            val itemId = target.itemId
            val uri = Uri.parse("app.friends://snooze/talk/$itemId")
            // Snooze intents carry both the friend id and the item id, while the URI path uses
            // only the item id.
            contentIntent = intent.setData(uri).putExtra("friendId", target.friendId)
                .putExtra("snoozeItemId", itemId)
        }
        return PendingIntent.getActivity(
            application,
            0,
            contentIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Posts the notification when notifications are allowed, returning whether it was handed on.
     */
    fun postNotification(tag: String, id: Long, notification: Notification): Boolean {
        // When the permission holder's check fails nothing is posted and the caller gets false.
        if (!(second as MultiHolder).check()) {
            return false
        }
        val manager = third as NotificationManagerWrapper
        // The Long id is narrowed with toInt, which keeps its low 32 bits, so 4294967297 is posted
        // as id 1.
        val notificationId = id.toInt()
        val extras: BaseBundle? = notification.extras
        // Notifications flagged for the side channel are queued as a message to a shared
        // dispatcher, and any platform copy with the same tag and id is cancelled instead of being
        // posted.
        if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
            val notice = SideChannelNotice(manager.context.packageName, notificationId, tag, notification)
            // The lock lets only one caller create the shared dispatcher, even when two threads
            // post at once.
            synchronized(NotificationManagerWrapper.sideChannelLock) {
                var dispatcher = NotificationManagerWrapper.sideChannelManager
                if (dispatcher == null) {
                    dispatcher = SideChannelDispatcher(manager.context.applicationContext)
                    NotificationManagerWrapper.sideChannelManager = dispatcher
                }
                dispatcher.handler.obtainMessage(0, notice).sendToTarget()
            }
            manager.platformManager.cancel(tag, notificationId)
        } else {
            manager.platformManager.notify(tag, notificationId, notification)
        }
        return true
    }

    /**
     * Walks the emoji sequences in [text]. Mode 1 returns the range around [offset],
     * mode 2 marks the sequence equal to [target], any other mode adds spans.
     */
    fun process(
        text: CharSequence,
        startIndex: Int,
        end: Int,
        maxEmojis: Int,
        processAll: Boolean,
        mode: Int,
        offset: Int,
        target: String?,
        spannable: EmojiSpannable?
    ): Any? {
        // start marks the first char of the current candidate and index the next char to feed the
        // state machine; charCount is the width of the code point at start and currentCount the
        // width of the one at index.
        var index = startIndex
        var codePoint: Int
        var charCount: Int
        if (index < end) {
            codePoint = Character.codePointAt(text, index)
            charCount = Character.charCount(codePoint)
        } else {
            codePoint = 0
            charCount = 0
        }
        var currentCount = charCount
        var emojiCount = 0
        var machine: EmojiStateMachine? = null
        var proceed = true
        var result = spannable
        var start = index
        var matchStart = start
        while (true) {
            // Stops at the end of text, after maxEmojis spans, or when proceed was cleared;
            // matchStart keeps the candidate start and start moves to index, so the tail check
            // below sees the open range from matchStart to start.
            if (index >= end || emojiCount >= maxEmojis || !proceed) {
                matchStart = start
                start = index
                break
            }
            // Only between matches does the scan skip ahead: chars that cannot begin an emoji are
            // passed over, and a char below the surrogate range is its own code point, so it is
            // tested without decoding a pair.
            if (machine == null || machine.state == 1) {
                if (!EmojiTrie.mayStartEmoji(codePoint)) {
                    index += charCount
                    while (index < end) {
                        val ch = text[index]
                        if (ch < '\ud800') {
                            if (!EmojiTrie.mayStartEmoji(ch.code)) {
                                index++
                                continue
                            }
                            codePoint = ch.code
                            charCount = 1
                            break
                        }
                        val nextCodePoint = Character.codePointAt(text, index)
                        if (EmojiTrie.mayStartEmoji(nextCodePoint)) {
                            charCount = Character.charCount(nextCodePoint)
                            codePoint = nextCodePoint
                            break
                        }
                        index += Character.charCount(nextCodePoint)
                    }
                }
                start = index
                // If no char before end can begin an emoji, the loop ends with an empty range and
                // the machine outside a match, so the tail check does nothing.
                if (index >= end) {
                    matchStart = start
                    break
                }
                currentCount = charCount
            }
            // The state machine is created once per call and walks the trie held in second.
            val sm = machine ?: EmojiStateMachine(second as EmojiTrie).also { machine = it }
            val node = sm.node
            val trie = sm.trie
            // Finds the child node reached by the current code point, or -1.
            val next: Int = run lookup@{
                // At the root, two direct tables indexed by offset are tried before a binary
                // search over the sorted code points; codePoint 127745 gives offset 1 and reads
                // pictographIndex[1] if that table has at least two entries.
                if (node == -1) {
                    val pictograph = codePoint - 127744
                    if (pictograph >= 0) {
                        val table = trie.pictographIndex
                        if (pictograph < table.size) {
                            return@lookup table[pictograph]
                        }
                    }
                    val symbol = codePoint - 9728
                    if (symbol >= 0) {
                        val table = trie.symbolIndex
                        if (symbol < table.size) {
                            return@lookup table[symbol]
                        }
                    }
                    val found = Arrays.binarySearch(trie.sortedCodePoints, codePoint)
                    if (found >= 0) trie.sortedNodes[found] else -1
                } else {
                    // An inner node's low 16 bits hold its child count and its children follow it
                    // in nodes, each keeping its code point in the high 32 bits and its node index
                    // in the low 32 bits, sorted by code point; node 10 with three children has
                    // them at 11 to 13.
                    val nodes = trie.nodes
                    var count = (nodes[node] and 0xffffL).toInt()
                    if (count == 0) {
                        return@lookup -1
                    }
                    var childIndex = node + 1
                    // Up to eight children are scanned linearly, stopping once a key passes
                    // codePoint; bigger nodes use a binary search instead.
                    if (count <= 8) {
                        val childEnd = count + childIndex
                        while (childIndex < childEnd) {
                            val entry = nodes[childIndex]
                            val key = (entry ushr 32).toInt()
                            if (key == codePoint) {
                                return@lookup entry.toInt()
                            }
                            if (key > codePoint) {
                                break
                            }
                            childIndex++
                        }
                        return@lookup -1
                    }
                    // After the decrement count is the last child offset, so the search covers
                    // offsets 0 through count inclusive.
                    count--
                    var low = 0
                    while (low <= count) {
                        val mid = (low + count) ushr 1
                        val entry = nodes[childIndex + mid]
                        val key = (entry ushr 32).toInt()
                        if (key < codePoint) {
                            low = mid + 1
                        } else {
                            if (key <= codePoint) {
                                return@lookup entry.toInt()
                            }
                            count = mid - 1
                        }
                    }
                    -1
                }
            }
            // Action 1 means no emoji starts at start, 2 means the code point joined the current
            // match, and 3 means a match ended just before index with its metadata ready.
            val action: Int
            // State 2 means a match is in progress; any other state looks for a first code point
            // that has a root child.
            if (sm.state == 2) {
                if (next != -1) {
                    sm.node = next
                    sm.nodeValue = trie.nodes[next]
                    sm.depth++
                    action = 2
                } else if (codePoint == 65038) {
                    sm.reset()
                    action = 1
                } else if (codePoint != 65039) {
                    if (sm.hasMetadata()) {
                        // A one-code-point match counts only when acceptsSingle allows it, while
                        // longer matches always yield their metadata if the node has any.
                        if (sm.depth == 1) {
                            if (!sm.acceptsSingle()) {
                                sm.reset()
                                action = 1
                            } else {
                                // Node values keep the metadata index plus one in bits 16 to 31,
                                // so a stored 5 selects metadataAt(4) and a stored 0 means none.
                                sm.metadata = trie.metadataAt(((sm.nodeValue ushr 16).toInt() and 0xffff) - 1)
                                sm.reset()
                                action = 3
                            }
                        } else {
                            sm.metadata = trie.metadataAt(((sm.nodeValue ushr 16).toInt() and 0xffff) - 1)
                            sm.reset()
                            action = 3
                        }
                    } else {
                        sm.reset()
                        action = 1
                    }
                } else {
                    action = 2
                }
            } else if (next != -1) {
                sm.state = 2
                sm.node = next
                sm.nodeValue = trie.nodes[next]
                sm.depth = 1
                action = 2
            } else {
                sm.reset()
                action = 1
            }
            sm.lastCodePoint = codePoint
            // A failed candidate is retried one code point past its start; start 3 with a two-char
            // code point moves to 5 and decodes the code point there.
            if (action == 1) {
                start += charCount
                if (start < end) {
                    codePoint = Character.codePointAt(text, start)
                    charCount = Character.charCount(codePoint)
                    index = start
                    currentCount = charCount
                } else {
                    index = start
                }
            } else if (action == 2) {
                // The consumed code point's width moves index on, and the next code point is
                // decoded only while index is still before end.
                index += currentCount
                if (index < end) {
                    codePoint = Character.codePointAt(text, index)
                    currentCount = Character.charCount(codePoint)
                }
            } else if (action == 3) {
                // With processAll false, sequences the font already draws are skipped; the code
                // point that ended the match is not consumed, since start is set to index and the
                // next pass feeds that code point again.
                if (processAll || !hasGlyph(text, start, index, sm.metadata)) {
                    if (mode == 1) {
                        // A match that starts after offset means no later one can cover it, so the
                        // scan stops; a match with start at or before offset and index after it is
                        // returned, so offset 4 inside a match from 2 to 6 returns that range.
                        if (start > offset) {
                            proceed = false
                            continue
                        }
                        if (offset < index) {
                            return EmojiRange(start, index)
                        }
                    } else if (mode != 2) {
                        result = addEmojiSpan(result, text, start, index, sm.metadata, first as EmojiSpanMaker)
                        emojiCount++
                    } else if (TextUtils.equals(text.subSequence(start, index), target)) {
                        val metadata = sm.metadata
                        metadata.flags = metadata.flags and 3 or 4
                        proceed = false
                        continue
                    }
                }
                start = index
                charCount = currentCount
            }
        }
        // A sequence still open at the end of text is finished here with the same rules as action
        // 3, using matchStart and start because the break moved start to the end.
        val sm = machine
        run check@{
            if (sm != null && sm.state == 2 && sm.node != -1 && sm.hasMetadata() &&
                (sm.depth > 1 || sm.acceptsSingle()) && emojiCount < maxEmojis && proceed
            ) {
                if (!processAll) {
                    val metadataIndex = ((sm.nodeValue ushr 16).toInt() and 0xffff) - 1
                    val metadata: EmojiGlyphInfo? = if (metadataIndex == -1) null else sm.trie.metadataAt(metadataIndex)
                    if (hasGlyph(text, matchStart, start, metadata!!)) {
                        return@check
                    }
                }
                if (mode == 1) {
                    if (matchStart <= offset && offset < start) {
                        return EmojiRange(matchStart, start)
                    }
                } else if (mode == 2) {
                    if (TextUtils.equals(text.subSequence(matchStart, start), target)) {
                        val metadataIndex = ((sm.nodeValue ushr 16).toInt() and 0xffff) - 1
                        val metadata: EmojiGlyphInfo? = if (metadataIndex == -1) null else sm.trie.metadataAt(metadataIndex)
                        metadata!!.flags = metadata.flags and 3 or 4
                    }
                } else {
                    val metadataIndex = ((sm.nodeValue ushr 16).toInt() and 0xffff) - 1
                    val metadata: EmojiGlyphInfo? = if (metadataIndex == -1) null else sm.trie.metadataAt(metadataIndex)
                    result = addEmojiSpan(result, text, matchStart, start, metadata!!, first as EmojiSpanMaker)
                }
            }
        }
        // Mode 1 returns null when offset lies in no emoji; the other modes return the spannable,
        // which stays as passed in, possibly null, when no span was added.
        if (mode == 1) {
            return null
        }
        return result
    }

    /**
     * addFlags changes the caller's intent itself and returns it; all activity intents built here
     * share request code 0.
     */
    fun createActivityIntent(intent: Intent): PendingIntent = PendingIntent.getActivity(
        first as FriendsApp,
        0,
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    /**
     * Removes the item from the primary, secondary and lookahead queues alike.
     */
    fun remove(item: LayoutItem) {
        (first as MultiHolder).remove(item)
        (second as MultiHolder).remove(item)
        (third as MultiHolder).remove(item)
    }

    /**
     * Removes and returns the value stored for the current thread.
     */
    fun takeValue(): Any? {
        // The main thread keeps its value in third with no locking; reading it also clears it.
        val threadId = Support.currentThreadId()
        if (threadId == MainThread.id) {
            val value = third
            third = null
            return value
        }
        // Other threads share the table under the lock in second: an existing slot is cleared in
        // place, while a thread without one gets a table from with holding null, so either way the
        // thread's value reads as null afterwards.
        return synchronized(second as Any) {
            val table = (first as AtomicReference<ThreadValueTable>).get()
            val index = table.indexOf(threadId)
            val value = if (index >= 0) table.values[index] else null
            val slot = table.indexOf(threadId)
            val cleared: Boolean
            if (slot < 0) {
                cleared = false
            } else {
                table.values[slot] = null
                cleared = true
            }
            if (!cleared) {
                (first as AtomicReference<ThreadValueTable>).set(table.with(threadId, null))
            }
            value
        }
    }

    /**
     * Stores [value] for the current thread.
     */
    fun storeValue(value: Any?) {
        // The main thread writes third directly; other threads update their slot in place or
        // install the table returned by with, all under the same lock as takeValue.
        val threadId = Support.currentThreadId()
        if (threadId == MainThread.id) {
            third = value
            return
        }
        synchronized(second as Any) {
            val table = (first as AtomicReference<ThreadValueTable>).get()
            val index = table.indexOf(threadId)
            val stored: Boolean
            if (index < 0) {
                stored = false
            } else {
                table.values[index] = value
                stored = true
            }
            if (!stored) {
                (first as AtomicReference<ThreadValueTable>).set(table.with(threadId, value))
            }
        }
    }

    /**
     * Writes straight into the DrawingScope's params, so the new canvas is seen by every holder of
     * that scope.
     */
    fun setCanvas(canvas: DrawingCanvas) {
        (third as DrawingScope).params.canvas = canvas
    }

    fun setDensity(density: DensityScale) {
        (third as DrawingScope).params.density = density
    }

    fun setLayoutDirection(layoutDirection: LayoutOrientation) {
        (third as DrawingScope).params.layoutDirection = layoutDirection
    }

    fun setSize(size: Long) {
        (third as DrawingScope).params.size = size
    }

    /**
     * Pairs with tryBlock: each true tryBlock must be followed by one unblock, and a call that
     * takes the count below zero throws, leaving the count at -1.
     */
    fun unblock() {
        synchronized(this) {
            (first as AtomicInteger).decrementAndGet()
            if ((first as AtomicInteger).get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }
        }
    }

    /**
     * Removes the listener in third from the list stored under the key in second; the list is
     * written back only while it still has entries.
     */
    fun removeListener() {
        val map = first as KeyedMap
        val key = second as String
        val listeners = map.get(key) as MutableList<Any?>?
        if (listeners != null) {
            listeners.remove(third)
            if (!listeners.isEmpty()) {
                map.put(key, listeners)
            }
        }
    }

    /**
     * Writes the birthdays and dates as an iCalendar file to [uri] and returns the number of events.
     */
    suspend fun exportCalendar(uri: Uri, labels: NotificationHelper, now: Instant): Int {
        // Builds one yearly event per birthday with a known date and one per stored date, then
        // writes them as a single calendar text.
        val services = first as AppServices
        val birthdays = (services.friends as FriendStore).birthdays()
        val birthdayEvents = ArrayList<CalendarEvent>()
        for (birthday in birthdays as Iterable<FriendBirthday>) {
            val date = Helpers.birthdayDateOf(birthday)
            // Birthdays for which no date can be derived produce no event and are not counted.
            val event = if (date != null) {
                CalendarFormat.event(
                    "friend-" + birthday.id + "-birthday@app.friends",
                    (labels.second as TextTemplate).format(birthday.name) as String,
                    date
                )
            } else {
                null
            }
            if (event != null) {
                birthdayEvents.add(event)
            }
        }
        val dao = (second as DataAccess).dates as DateDao
        val database = dao.database
        // The date rows come from the DAO query run against its database, each supplying the date
        // and the names used in its label.
        val rows = Helpers.runQuery(DateQuery(dao, 0.toByte()), database, true, false)
        val dateEvents = (rows as Iterable<DateRow>).map { row ->
            val date = row.date
            CalendarFormat.event(
                "date-" + date.id + "@app.friends",
                (labels.third as DateLabeler).label(row.names, date.title, date.type) as String,
                Support.dateOf(date)
            )
        }
        // Birthday events are listed first only until the sort below reorders everything.
        val events = birthdayEvents + dateEvents
        val calendarName = labels.first as String
        // One DTSTAMP, formatted from now in UTC, is shared by every event in the file.
        val stamp = CalendarFormat.stampFormatter.format(now.atOffset(ZoneOffset.UTC))
        val lines = buildList {
            add("BEGIN:VCALENDAR")
            add("VERSION:2.0")
            add("PRODID:-//Friends//Friends app//EN")
            add("CALSCALE:GREGORIAN")
            add("METHOD:PUBLISH")
            add("X-WR-CALNAME:" + CalendarFormat.escape(calendarName))
            // Events are ordered by month, then day, then summary, ignoring year, so a 3 January
            // date sorts before a 2 February birthday whatever their years.
            val sorted = events.sortedWith(
                compareBy<CalendarEvent>({ it.month }, { it.day }, { it.summary })
            )
            for (event in sorted) {
                add("BEGIN:VEVENT")
                val day = event.day
                val month = event.month
                add("UID:" + CalendarFormat.escape(event.uid))
                add("DTSTAMP:$stamp")
                // Zero padding makes year 1990, month 3, day 7 come out as 19900307.
                add(String.format("DTSTART;VALUE=DATE:%04d%02d%02d", event.year, month, day))
                // February 29 repeats on the last day of February.
                add(if (month == 2 && day == 29) "RRULE:FREQ=YEARLY;BYMONTH=2;BYMONTHDAY=-1" else "RRULE:FREQ=YEARLY")
                add("SUMMARY:" + CalendarFormat.escape(event.summary))
                add("TRANSP:TRANSPARENT")
                add("END:VEVENT")
            }
            add("END:VCALENDAR")
        }
        // Every line, the last included, ends with CRLF, as iCalendar text requires.
        val text = lines.joinToString("") { "$it\r\n" }
        // Writing the text to uri is handed to an IoTask on the shared background dispatcher; the
        // returned value is the number of events built.
        Utils.runOn(BackgroundDispatcher.shared, IoTask(this, uri, text, null, 1.toByte()))
        return events.size
    }

    /**
     * Like the activity intents, broadcasts share request code 0, so intents that match each other
     * share one PendingIntent whose extras FLAG_UPDATE_CURRENT replaces.
     */
    fun createBroadcastIntent(intent: Intent): PendingIntent = PendingIntent.getBroadcast(
        first as FriendsApp,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    /**
     * Ordinals 0 and 1 always queue the item in primary or secondary and also in lookahead;
     * ordinals 2 and 3 queue only in lookahead when the item has a lookahead root, and otherwise
     * only in primary or secondary.
     */
    fun schedule(item: LayoutItem, invalidation: InvalidationKind) {
        val primary = first as MultiHolder
        val secondary = second as MultiHolder
        val lookahead = third as MultiHolder
        when (invalidation.ordinal) {
            0 -> {
                primary.add(item)
                lookahead.add(item)
            }

            1 -> {
                secondary.add(item)
                lookahead.add(item)
            }

            2 -> {
                if (item.lookaheadRoot != null) {
                    lookahead.add(item)
                    return
                }
                primary.add(item)
            }

            3 -> {
                if (item.lookaheadRoot != null) {
                    lookahead.add(item)
                    return
                }
                secondary.add(item)
            }

            else -> Errors.unmatchedBranch()
        }
    }

    /**
     * Combines the streams in first and second, passing each pair of latest values to the function
     * in third.
     */
    override suspend fun collect(collector: StreamCollector) {
        val streams = arrayOf(first as ValueStream, second as ValueStream)
        StreamOps.combineAll(collector, CombineStep(third as (Any?, Any?) -> Any?, null, 3.toByte()), streams)
    }

    /**
     * Builds the birthday line, adding the age and the family relation when known.
     */
    fun formatBirthdayText(birthday: BirthdayItem, family: FamilyLink?): String? {
        // Today and tomorrow have fixed strings; any other count uses the plural form with
        // daysUntil as both quantity and argument, so 5 picks the plural text showing 5.
        val application = first as FriendsApp
        val name = birthday.friend.name
        val occurrence = birthday.occurrence
        val daysUntil = occurrence.daysUntil
        val dateText = if (daysUntil == 0) {
            application.getString(R.string.notification_birthday_today, name)
        } else if (daysUntil == 1) {
            application.getString(R.string.notification_birthday_tomorrow, name)
        } else {
            application.resources.getQuantityString(
                R.plurals.notification_birthday_in_days,
                daysUntil,
                name,
                daysUntil
            )
        }
        val turningAge = occurrence.turningAge

        // Get family relation text if available
        val familyText = family?.let {
            val resources: Resources = application.resources
            // An unknown relation ordinal makes the whole method return null, not just the family
            // part.
            val relationshipType = when (it.relation.ordinal) {
                0 -> R.string.relation_of_partner
                1 -> R.string.relation_of_parent
                2 -> R.string.relation_of_child
                3 -> R.string.relation_of_sibling
                4 -> R.string.relation_of_other
                else -> {
                    Errors.unmatchedBranch()
                    return null
                }
            }
            resources.getString(
                relationshipType,
                it.memberName
            )
        }

        // The four combinations of known age and known relation each pick their own string,
        // wrapping the date text built above.
        return if (turningAge != null) {
            // Has age and possibly family
            if (familyText != null) {
                application.getString(
                    R.string.notification_birthday_with_age_and_family,
                    dateText,
                    turningAge,
                    familyText
                )
            } else {
                application.getString(
                    R.string.notification_birthday_with_age,
                    dateText,
                    turningAge
                )
            }
        } else {
            // No age, but might have family
            if (familyText != null) {
                application.getString(
                    R.string.notification_birthday_with_family,
                    dateText,
                    familyText
                )
            } else {
                dateText
            }
        }
    }

    fun tryBlock(): Boolean {
        synchronized(this) {
            if (!(second as AtomicBoolean).get()) {
                (first as AtomicInteger).incrementAndGet()
                return true
            }
        }
        return false
    }

    /**
     * Returns a new spec for the channel with empty lists, showWhen and allowSystemActions on, the
     * time set to now and flag bit 0x10 set, which the spec constructor reads back as
     * setAutoCancel(true).
     */
    fun builder(channel: String): NotificationSpec {
        val application = first as FriendsApp
        val spec = NotificationSpec()
        spec.actions = ArrayList()
        spec.persons = ArrayList()
        spec.invisibleActions = ArrayList()
        spec.showWhen = true
        val notification = Notification()
        spec.notification = notification
        spec.context = application
        spec.channelId = channel
        notification.`when` = System.currentTimeMillis()
        notification.audioStreamType = -1
        spec.people = ArrayList()
        spec.allowSystemActions = true
        notification.icon = R.drawable.ic_notification_friends
        notification.flags = notification.flags or 0x10
        return spec
    }

    /**
     * Cancels shown notifications whose item is no longer in the matching set.
     */
    fun cancelStale(talkIds: Set<Long>, friendIds: Set<Long>, dateIds: Set<Long>, followUpIds: Set<Long>) {
        // Example: a birthday notification with id 42 is cancelled unless 42 is in friendIds,
        // while id 0 under the date, gift or birthday tag is never cancelled, and tags not listed
        // are left alone.
        val manager: NotificationManager = (third as NotificationManagerWrapper).platformManager
        val activeNotifications = manager.activeNotifications
        val iterable: List<StatusBarNotification> = activeNotifications?.asList() ?: ArrayList()
        for (notification in iterable) {
            val tag = notification.tag ?: continue
            // Platform ids are Int and are widened to Long so they can be looked up in the id
            // sets.
            val id = notification.id.toLong()
            val cancel = when (tag) {
                "date" -> notification.id != 0 && !dateIds.contains(id)
                "gift", "birthday" -> !(notification.id == 0 || friendIds.contains(id))
                "talk" -> !talkIds.contains(id)
                "nudge" -> !friendIds.contains(id)
                "follow_up" -> !followUpIds.contains(id)
                else -> false
            }
            if (cancel) {
                manager.cancel(notification.tag, notification.id)
            }
        }
    }

    val status: NotificationStatus
        get() {
            // Reports whether notifications are allowed, which channels are switched off, and
            // whether exact alarms and the battery exemption are available.
            val application = first as FriendsApp
            val managerWrapper = NotificationManagerWrapper(application)
            val powerManager = application.getSystemService(PowerManager::class.java)
            val enabledNotifications = (second as MultiHolder).check()
            val channels = listOf("birthdays", "reminders", "keep_in_touch")
            val unavailableChannels = ArrayList<String>()
            // A channel that does not exist is not reported; only existing channels whose
            // importance is IMPORTANCE_NONE are listed as unavailable.
            for (channelId in channels) {
                val channel: NotificationChannel? = managerWrapper.platformManager.getNotificationChannel(channelId)
                val settings: ChannelSettings?
                if (channel != null) {
                    settings = ChannelSettings(channel.id, channel.importance)
                    settings.name = channel.name
                    settings.description = channel.description
                    settings.group = channel.group
                    settings.showBadge = channel.canShowBadge()
                    settings.sound = channel.sound
                    settings.audioAttributes = channel.audioAttributes
                    settings.lights = channel.shouldShowLights()
                    settings.lightColor = channel.lightColor
                    settings.vibrate = channel.shouldVibrate()
                    settings.vibrationPattern = channel.vibrationPattern
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 30) {
                        settings.parentId = Api30Helper.parentChannelId(channel)
                        settings.conversationId = Api30Helper.conversationId(channel)
                    }
                    channel.canBypassDnd()
                    channel.lockscreenVisibility
                    if (sdk >= 29) {
                        Api29Helper.canBubble(channel)
                    }
                    if (sdk >= 30) {
                        Api30Helper.isImportantConversation(channel)
                    }
                } else {
                    settings = null
                }
                if (settings != null && settings.importance == NotificationManager.IMPORTANCE_NONE) {
                    unavailableChannels.add(channelId)
                }
            }
            // The alarm manager comes from the app services in third, while the permission holder
            // comes from second.
            val services = third as AppServices
            // Check if we can schedule exact alarms (required for precise scheduling)
            val canScheduleExactAlarms =
                Build.VERSION.SDK_INT < 31 || (services.alarmManager as AlarmManager).canScheduleExactAlarms()

            // Check if app is exempt from battery optimization
            val isIgnoringBatteryOptimizations =
                powerManager.isIgnoringBatteryOptimizations(application.packageName)

            return NotificationStatus(
                enabledNotifications,
                unavailableChannels,
                canScheduleExactAlarms,
                isIgnoringBatteryOptimizations
            )
        }

    /**
     * True only for an item with a lookahead root that is still queued in primary or secondary;
     * the lookahead queue itself is not consulted.
     */
    fun isLookaheadPending(item: LayoutItem): Boolean {
        val detached = item.lookaheadRoot == null
        val queued = ((first as MultiHolder).items as TrackedSet).contains(item) ||
            ((second as MultiHolder).items as TrackedSet).contains(item)
        return !detached && queued
    }

    /**
     * Format a single date item as human-readable text.
     */
    fun formatDateText(dateItem: UpcomingDate): String {
        // Memorial dates return only the memorial text, ignoring days until and the year count.
        val entry = dateItem.entry
        val type = entry.type
        val name = entry.name
        val isMemorial = type.isMemorial()
        val application = first as FriendsApp
        if (isMemorial) {
            return application.getString(R.string.notification_memorial_today, name)
        }
        val resources: Resources = application.resources
        val dayAndDate = Utils.describeDate(resources, entry.type, entry.date)
        val daysUntil = dateItem.daysUntil
        val dateText = if (daysUntil == 0) {
            application.getString(R.string.notification_date_today, name, dayAndDate)
        } else if (daysUntil == 1) {
            application.getString(R.string.notification_date_tomorrow, name, dayAndDate)
        } else {
            application.resources.getQuantityString(
                R.plurals.notification_date_in_days,
                daysUntil,
                name,
                dayAndDate,
                daysUntil
            )
        }
        val years = dateItem.yearsCount
        // A known year count wraps the date text in the years plural, with the count as both
        // quantity and argument.
        if (years != null) {
            return application.resources.getQuantityString(
                R.plurals.notification_date_years,
                years,
                dateText,
                years
            )
        }
        return dateText
    }

    /**
     * Metadata keys whose value equals the startup marker string are class names; classes that
     * implement StartupInitializer join the shared discovered set, and every discovered class is
     * then initialized.
     */
    fun discoverAndInitialize(metadata: Bundle?) {
        val discovered = second as HashSet<Class<*>>
        val startup = (third as Context).getString(R.string.androidx_startup)
        if (metadata != null) {
            try {
                val initializing = HashSet<Class<*>>()
                for (key in metadata.keySet()) {
                    if (startup == metadata.getString(key, null)) {
                        val initializerType = StartupInitializer::class.java
                        val candidate = Class.forName(key)
                        if (initializerType.isAssignableFrom(candidate)) {
                            discovered.add(candidate)
                        }
                    }
                }
                for (component in discovered) {
                    initialize(component, initializing)
                }
            } catch (e: ClassNotFoundException) {
                // A key naming a class that cannot be loaded stops discovery with StartupFailure.
                throw StartupFailure(e)
            }
        }
    }

    /**
     * The dismiss intent carries the tag as an extra besides whatever ReceiverIntents.create puts
     * in it.
     */
    fun createDismissIntent(timestamp: Long, tag: String): PendingIntent = createBroadcastIntent(
        ReceiverIntents.create(
            first as FriendsApp,
            "app.friends.action.DISMISS",
            tag,
            timestamp
        ).putExtra("tag", tag)
    )

    /**
     * Creates [component] after its dependencies, caching each result.
     */
    fun initialize(component: Class<*>, initializing: HashSet<Class<*>>): Any? {
        // Dependencies run first and each result is cached in first, so a shared dependency is
        // created once; if A depends on B and B depends on A, the nested call for A finds it in
        // initializing and throws, and the outer call wraps that in StartupFailure.
        val initialized = first as HashMap<Class<*>, Any?>
        val tracing = Tracing.isEnabled()
        var result: Any? = null
        try {
            if (tracing) {
                Tracing.beginSection(component.simpleName)
            }
            if (initializing.contains(component)) {
                val message = "Cannot initialize " + component.name + ". Cycle detected."
                throw IllegalStateException(message)
            }
            if (!initialized.containsKey(component)) {
                initializing.add(component)
                try {
                    // The initializer needs a public no-argument constructor; a failure there, in
                    // dependencies or in create is rethrown as StartupFailure.
                    val initializer = component.getDeclaredConstructor().newInstance() as StartupInitializer
                    val dependencies = initializer.dependencies()
                    if (!dependencies.isEmpty()) {
                        for (dependency in dependencies) {
                            if (!initialized.containsKey(dependency)) {
                                initialize(dependency as Class<*>, initializing)
                            }
                        }
                    }
                    result = initializer.create(third as Context)
                    initializing.remove(component)
                    initialized.put(component, result)
                } catch (e: Throwable) {
                    throw StartupFailure(e)
                }
            } else {
                result = initialized.get(component)
            }
        } finally {
            Trace.endSection()
        }
        return result
    }

    /**
     * Reads through the AtomicReference without taking the lock, returning null for a thread that
     * has no entry.
     */
    fun peekValue(): Any? {
        val threadId = Support.currentThreadId()
        if (threadId == MainThread.id) {
            return third
        }
        val table = (first as AtomicReference<ThreadValueTable>).get()
        val index = table.indexOf(threadId)
        if (index >= 0) {
            return table.values[index]
        }
        return null
    }

    fun getCanvas(): DrawingCanvas {
        return (third as DrawingScope).params.canvas
    }

    fun getDensity(): DensityScale {
        return (third as DrawingScope).params.density
    }

    /**
     * Kind 15 prints a deep link request listing only its non-null parts, so a request with just
     * an action reads NavDeepLinkRequest{ action=x }; other kinds use the default text.
     */
    override fun toString(): String {
        when (kind.toInt()) {
            15 -> {
                val mimeType = third as String?
                val action = second as String?
                val builder = StringBuilder("NavDeepLinkRequest{")
                val uri = first as Uri?
                if (uri != null) {
                    builder.append(" uri=")
                    builder.append(uri.toString())
                }
                if (action != null) {
                    builder.append(" action=")
                    builder.append(action)
                }
                if (mimeType != null) {
                    builder.append(" mimetype=")
                    builder.append(mimeType)
                }
                return builder.append(" }").toString()
            }

            else -> return super.toString()
        }
    }

    fun getLayoutDirection(): LayoutOrientation {
        return (third as DrawingScope).params.layoutDirection
    }

    fun getSize(): Long {
        return (third as DrawingScope).params.size
    }

    /**
     * Generate natural language gift summary from the idea and bought counts.
     */
    fun formatGiftSummary(summary: GiftSummary): String {
        // Example: 3 ideas and 0 bought joins the ideas plural with the none-bought text; 0 ideas
        // and 2 bought gives only the bought plural; both zero gives the nothing-yet text.
        val application = first as FriendsApp
        val ideasCount = summary.wishList.totalCount
        val boughtCount = summary.wishList.boughtCount

        return when {
            ideasCount == 0 && boughtCount == 0 -> {
                application.getString(R.string.notification_gift_nothing_yet)
            }

            else -> {
                val boughtText = if (boughtCount == 0) {
                    // No gifts bought yet
                    application.getString(R.string.notification_gift_none_bought)
                } else {
                    // Number bought
                    application.resources.getQuantityString(
                        R.plurals.notification_gift_bought,
                        boughtCount,
                        boughtCount
                    )
                }

                if (ideasCount == 0) {
                    // No ideas, just bought count
                    boughtText
                } else {
                    // Ideas and bought count
                    val ideasText = application.resources.getQuantityString(
                        R.plurals.notification_gift_ideas,
                        ideasCount,
                        ideasCount
                    )

                    application.getString(
                        R.string.notification_gift_counts,
                        ideasText,
                        boughtText
                    )
                }
            }
        }
    }

    /**
     * Generate natural language gift week text, in weeks when the days divide evenly.
     */
    fun formatGiftWeeks(summary: GiftSummary): String {
        // Exact weeks use the weeks plural, so 14 days reads as 2 weeks and 0 days as 0 weeks; 10
        // days has 3 left over and falls back to the days plural with 10.
        val days = summary.dateItem.daysUntil
        val friendName = summary.friend.name
        val weeks = days / 7
        val extraDays = days % 7
        val application = first as FriendsApp

        return if (extraDays == 0) {
            application.resources.getQuantityString(
                R.plurals.notification_gift_weeks,
                weeks,
                friendName,
                weeks
            )
        } else {
            application.resources.getQuantityString(
                R.plurals.notification_birthday_in_days,
                summary.dateItem.daysUntil,
                friendName,
                summary.dateItem.daysUntil
            )
        }
    }

    /**
     * Build the gift list reminder notification.
     */
    fun buildGiftsNotification(giftCount: Int): Notification {
        // Uses the gifts channel, and the title's length is passed through limitLength before the
        // spec is built.
        val spec = builder("gifts")
        spec.contentTitle = NotificationSpec.limitLength(
            (first as FriendsApp).resources.getQuantityString(
                R.plurals.notification_gifts_title,
                giftCount,
                giftCount
            )
        )
        return spec.build()
    }

    companion object {
        /**
         * Volatile so a thread that sees a non-null instance also sees it fully constructed.
         */
        @Volatile
        @JvmField
        var instance: NotificationHelper? = null

        /**
         * Guards creation of the shared instance in getInstance.
         */
        @JvmField
        val lock = Any()

        /**
         * Sequences marked with bit 4 are left as plain text; otherwise the text is wrapped once,
         * reusing it when it is already Spannable, and later calls add further spans to the same
         * object.
         */
        @JvmStatic
        fun addEmojiSpan(
            spannable: EmojiSpannable?,
            text: CharSequence,
            start: Int,
            end: Int,
            metadata: EmojiGlyphInfo,
            spanMaker: EmojiSpanMaker
        ): EmojiSpannable? {
            if ((metadata.flags and 4) > 0) {
                return spannable
            }
            val target = spannable
                ?: EmojiSpannable(if (text is Spannable) text else SpannableString(text))
            target.setSpan(EmojiTypefaceSpan(metadata), start, end, 33)
            return target
        }

        /**
         * Double-checked locking creates the kind 0 instance once, and later calls skip the lock
         * after the first read sees it.
         */
        @JvmStatic
        fun getInstance(context: Context): NotificationHelper {
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = NotificationHelper(context)
                    }
                }
            }
            return instance!!
        }
    }
}
