/*
 * Static helpers for a Compose-style UI layer. They cover view-tree and layout-coordinate lookups,
 * coroutine-context and delay plumbing, pointer-axis projection, typeface synthesis and flow
 * buffering, plus several composable screens: a date dialog, a channel editor, a dropdown menu, an
 * icon button, a contact overview and a lazy list. The abstract class answers boundary queries
 * through two abstract offset lookups. Every composable follows one protocol: open a restart
 * group, fold each argument's comparison result into a dirty bitmask, skip when that mask shows
 * nothing changed, read cached objects from the composer's remembered slots in a fixed order, and
 * finally register a restart block that replays the call with the same arguments.
 */
package unnamed

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.CursorAnchorInfo
import app.friends.R
import java.lang.ref.WeakReference
import java.time.LocalDate
import java.time.Year
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Maps the four BoundaryFinder queries onto two abstract lookups. newInstance yields the boundary
 * before an offset and result the boundary after it, each returning -1 when there is none; every
 * method below tests for that -1.
 */
abstract class ComposeUtils : BoundaryFinder {
    /**
     * Boundary before the given offset, or -1 when none exists; boundaryBefore returns it directly
     * and innerBoundaryBefore calls it a second time on its own answer.
     */
    abstract fun newInstance(transformedStartIndex: Int): Int

    abstract fun setNode(transformedEndExclusiveIndex: Throwable)

    abstract fun newInstanceElement(event: NodeEvent)

    /**
     * Boundary after the given offset, or -1; innerBoundaryAfter chains it on its own answer to
     * check that a further boundary exists.
     */
    abstract fun result(originalEndOffset: Int): Int

    /**
     * The outer queries forward directly, so a -1 from the lookups reaches the caller unchanged.
     */
    final override fun boundaryAfter(offset: Int): Int {
        return result(offset)
    }

    final override fun boundaryBefore(offset: Int): Int {
        return newInstance(offset)
    }

    /**
     * Reports the preceding boundary only when yet another boundary lies before it, so the
     * outermost boundary is never returned as an inner one. Take boundaries at 0, 5 and 10 and a
     * lookup that answers -1 below 0. Offset 7 gives before = 5 and newInstance(5) = 0, so 5 is
     * returned. Offset 3 gives before = 0 and newInstance(0) = -1, so the result is -1.
     */
    final override fun innerBoundaryBefore(offset: Int): Int {
        val before: Int = newInstance(offset)
        if (before != -1 && newInstance(before) != -1) {
            return before
        }
        return -1
    }

    /**
     * Forward mirror of innerBoundaryBefore. With boundaries 0, 5 and 10 and no boundary past 10,
     * offset 3 yields 5 because result(5) = 10. Offset 7 yields 10, but result(10) = -1, so -1 is
     * returned.
     */
    final override fun innerBoundaryAfter(offset: Int): Int {
        val after: Int = result(offset)
        if (after != -1 && result(after) != -1) {
            return after
        }
        return -1
    }

    companion object {
        @JvmStatic
        suspend fun runGesture(input: GestureInput, handler: GestureHandler) {
            // Wraps input and handler in a GestureLambdas block and runs it through
            // ComposeHelpers.coroutineScope; the caller stays suspended for as long as that call
            // does.
            ComposeHelpers.coroutineScope(GestureLambdas(input, handler, null, 6.toByte()))
        }

        // Depth of the nearest view carrying the tag, or Int.MAX_VALUE when two different tags are found.
        @JvmStatic
        fun findTaggedDepth(v: View, tagId: Int): Int {
            // Depth counts parent hops from v, which is depth 0. bestDepth is overwritten each
            // time an ancestor carries a tag equal to the first one seen, so the walk settles on
            // the farthest such ancestor, and it stops early at the first ancestor whose tag
            // differs. Example: v has tag A, its parent none, the grandparent A and the next
            // ancestor B; the result is 2. Int.MAX_VALUE comes back only when no view in the chain
            // carries the tag at all.
            var depth: Int = 0
            var bestDepth: Int = Int.MAX_VALUE
            var lastChecked: View? = v
            var firstTagSeen: Any? = null
            while (lastChecked != null) {
                val tag: Any? = lastChecked.getTag(tagId)
                if (tag != null) {
                    if (firstTagSeen == null) {
                        firstTagSeen = tag
                    } else if (tag != firstTagSeen) {
                        return bestDepth
                    }
                    bestDepth = depth
                }
                depth++
                val parent = UiResources.parentOf(lastChecked)
                lastChecked = if (parent is View) parent else null
            }
            return bestDepth
        }

        @JvmStatic
        fun findIndexByKey(index: Int, items: KeyedItems, key: Any?): Int {
            // The caller's index is kept when there is no key, when the list is empty, or when the
            // key at that index still matches; only otherwise is the key looked up. Example: keys
            // [a, b, c], index 1 and key c; keyAt(1) is b, so indexOfKey(c) = 2 is returned. An
            // index at or beyond itemCount also forces the lookup, so keyAt is never called out of
            // range. A key that is no longer present falls back to the original index.
            if (key != null && items.itemCount() != 0 && (index >= items.itemCount() || key != items.keyAt(index))) {
                val found: Int = items.indexOfKey(key)
                if (found != -1) {
                    return found
                }
            }
            return index
        }

        @JvmStatic
        fun findRootCoordinates(coordinates: PlacedCoordinates): PlacedCoordinates {
            // First climbs parentCoordinates until it reaches the topmost layout coordinates.
            var current: PlacedCoordinates = coordinates
            var parent: PlacedCoordinates? = current.parentCoordinates()
            while (parent != null) {
                current = parent
                parent = current.parentCoordinates()
            }
            // If the top is not a WrappedCoordinates, it is the answer. Otherwise the chain of
            // wrappedBy links is followed to its outermost wrapper, which visibleBoundsInRoot then
            // measures against as the root.
            val wrapped: WrappedCoordinates = (if (current is WrappedCoordinates) current else null) ?: return current
            var result: WrappedCoordinates = wrapped
            var next: WrappedCoordinates? = wrapped.wrappedBy
            while (next != null) {
                result = next
                next = next.wrappedBy
            }
            return result
        }

        @JvmStatic
        fun findComposeView(view: View): View {
            // Detached views are returned unchanged without walking the tree.
            if (!view.isAttachedToWindow) {
                return view
            }
            // This is the depth at which the walk must stop: the nearer of the two depths from
            // findTaggedDepth for the lifecycle-owner and saved-state-owner tags. It is
            // Int.MAX_VALUE when neither tag is present, which lets the loop run to the top.
            val rootDepth: Int = Math.min(
                findTaggedDepth(view, R.id.view_tree_lifecycle_owner),
                findTaggedDepth(view, R.id.view_tree_saved_state_registry_owner),
            )
            // Walk state: lastChecked is the current view, previous is the view visited just
            // before it, and beforePrevious is the one before that. This lets the loop return a
            // view one or two levels below where it stops.
            var lastChecked: View? = view
            var previous: View = view
            var beforePrevious: View = view
            var currentDepth: Int = 0
            while (lastChecked != null) {
                // At the stop depth the view itself is returned, unless its parent is not a
                // ViewGroup. In that case the child just below it is chosen instead.
                if (currentDepth == rootDepth) {
                    if (lastChecked.parent !is ViewGroup) {
                        return previous
                    }
                    return lastChecked
                }
                // Before the stop depth is reached, the first view holding a live compose context
                // is returned.
                if (getViewComposeContext(lastChecked) != null) {
                    return lastChecked
                }
                currentDepth++
                val parent = UiResources.parentOf(lastChecked)
                val next: View? = if (parent is View) parent else null
                beforePrevious = previous
                previous = lastChecked
                lastChecked = next
            }
            // Reached only when neither rule fired before the top of the chain, and the result is
            // the child of the topmost view. For view → A → top, the last pass leaves
            // beforePrevious = A, so A is returned; a chain of a single view returns that view.
            return beforePrevious
        }

        @JvmStatic
        fun getIfKey(element: ContextElement, key: ContextKey): ContextElement? {
            // Single-element form of a context lookup: the element answers for its own key,
            // compared with CoreFunctions.areEqual, and every other key yields null.
            if (CoreFunctions.areEqual(element.getKey(), key)) {
                return element
            }
            return null
        }

        @JvmStatic
        fun getViewComposeContext(view: View): ComposeContext? {
            // The tag holds a WeakReference, so the tag itself does not keep the context
            // reachable. A missing tag, a tag of another type or a cleared reference all give
            // null, and a referent of a different type makes the cast throw.
            val tag: Any? = view.getTag(R.id.androidx_compose_ui_view_compose_view_context)
            val reference: WeakReference<*>? = if (tag is WeakReference<*>) tag else null
            if (reference != null) {
                return reference.get() as ComposeContext?
            }
            return null
        }

        @JvmStatic
        fun countChanges(buckets: ChangeBuckets): ChangeCounts {
            // Positional constructor call: each bucket's size fills the argument of the same
            // position, so adding or reordering buckets means changing this list together with the
            // ChangeCounts parameter order.
            return ChangeCounts(
                buckets.removed.size, buckets.moved.size, buckets.inserted.size, buckets.added.size,
                buckets.updated.size, buckets.deleted.size, buckets.replaced.size, buckets.reordered.size,
                buckets.restored.size, buckets.cleared.size, buckets.merged.size,
            )
        }

        @JvmStatic
        fun delayOf(context: CoroutineCtx): DelayScheduler {
            // The scheduler is whatever element the context holds under delayKey, provided it
            // implements DelayScheduler; otherwise the shared DefaultScheduler instance is used,
            // so a scheduler is always returned. delayMillis relies on this to find who resumes a
            // sleeping coroutine.
            val element: ContextElement? = context.get(Constants.delayKey)
            val scheduler: DelayScheduler? = if (element is DelayScheduler) element else null
            return scheduler ?: DefaultScheduler.instance
        }

        @JvmStatic
        fun roundedCornerOf(display: Display, corner: Int): CornerInfo? {
            // Display.getRoundedCorner exists only from API 31. Older devices, and displays that
            // report no corner at the requested position, give null.
            if (Build.VERSION.SDK_INT >= 31) {
                val roundedCorner = display.getRoundedCorner(corner)
                if (roundedCorner != null) {
                    val position: Int = roundedCorner.position
                    // The four platform position values map one to one onto the values CornerInfo
                    // receives; any other value goes to illegalArgument.
                    val mappedPosition: Int = when (position) {
                        0 -> 0
                        1 -> 1
                        2 -> 2
                        3 -> 3
                        else -> {
                            SharedLambdas.illegalArgument(MiscFns.concat("Invalid position: ", position))
                            return null
                        }
                    }
                    val radius: Int = roundedCorner.radius
                    val center = roundedCorner.center
                    return CornerInfo(mappedPosition, radius, center)
                }
            }
            return null
        }

        @JvmStatic
        fun indexOfMax(array: IntArray): Int {
            // Returns the index of the first maximum, since only a strictly greater value moves
            // it, and -1 for an empty array. Example: [3, 7, 7, 1] gives 1. Because the start
            // value is Int.MIN_VALUE and the test is strict, an array made only of Int.MIN_VALUE
            // also gives -1.
            var index: Int = -1
            var maxValue: Int = Int.MIN_VALUE
            var lastChecked: Int
            val arraySize: Int = array.size
            lastChecked = 0
            while (lastChecked < arraySize) {
                val v: Int = array[lastChecked]
                if (v > maxValue) {
                    index = lastChecked
                    maxValue = v
                }
                lastChecked++
            }
            return index
        }

        @JvmStatic
        fun relayoutIfNeeded(node: DrawingNode) {
            // Only a node whose holder reports it as attached is touched, and the cast to
            // NodeHolder throws for any DrawingNode that is not one. For an attached node, the
            // coordinator returned by Layouts.requireCoordinator with argument 1 has its layer
            // invalidated.
            if ((node as NodeHolder).node.isAttached) {
                Layouts.requireCoordinator(node, 1).invalidateLayer()
            }
        }

        @JvmStatic
        fun isIdentityMatrix(values: FloatArray): Boolean {
            // Expects a 4×4 matrix stored in 16 floats. A shorter array is never treated as an
            // identity, and values past index 15 are ignored.
            if (values.size < 16) {
                return false
            }
            // Compares exactly: 1 on the diagonal (indices 0, 5, 10 and 15) and 0 everywhere else.
            // These are primitive float comparisons, so -0.0 counts as 0 and any NaN fails the
            // test.
            return values[0] == 1.0F && values[1] == 0.0F && values[2] == 0.0F && values[3] == 0.0F &&
                values[4] == 0.0F && values[5] == 1.0F && values[6] == 0.0F && values[7] == 0.0F &&
                values[8] == 0.0F && values[9] == 0.0F && values[10] == 1.0F && values[11] == 0.0F &&
                values[12] == 0.0F && values[13] == 0.0F && values[14] == 0.0F && values[15] == 1.0F
        }

        @JvmStatic
        fun minusKey(element: ContextElement, key: ContextKey): CoroutineCtx {
            // Single-element form of minusKey: removing the element's own key leaves the empty
            // context, and any other key leaves the element unchanged.
            return if (CoreFunctions.areEqual(element.getKey(), key)) EmptyCtx.instance else element
        }

        @JvmStatic
        fun reachLabelRes(method: ReachMethod): Int {
            // Maps the enum's declaration order to a string resource: ordinal 0 to the phone label
            // and 1 to the email label. A further constant would reach noWhenBranch, so adding one
            // needs a new branch here.
            return when (method.ordinal) {
                0 -> R.string.reach_phone
                1 -> R.string.reach_email
                else -> {
                    SharedLambdas.noWhenBranch()
                    0
                }
            }
        }

        @JvmStatic
        fun upcomingBirthday(birthday: Birthday, today: LocalDate): UpcomingBirthday {
            // Finds the next occurrence on or after today. This year's date is kept unless it has
            // already passed, so a birthday falling today stays in this year with daysUntil = 0. A
            // birthday two days ago moves to next year, and daysUntil becomes the full gap: 363,
            // or 364 when a leap day lies in between.
            var next: LocalDate = birthdayInYear(today.year, birthday)
            if (next.isBefore(today)) {
                next = birthdayInYear(today.year + 1, birthday)
            }
            // ChronoUnit.DAYS.between counts whole days; the gap is at most 366, so toInt keeps
            // the value exact.
            val daysUntil: Int = ChronoUnit.DAYS.between(today, next).toInt()
            // The age is the one reached on the next occurrence, not today: birth year Y with the
            // next occurrence in Y + 35 gives 35. It stays null when the year is unknown or the
            // difference is not positive, such as a birth year after the next occurrence.
            val birthYear: Number? = birthday.year
            var age: Int? = null
            if (birthYear != null) {
                val years: Int = next.year - birthYear.toInt()
                if (years > 0) {
                    age = years
                }
            }
            return UpcomingBirthday(next, daysUntil, age)
        }

        @JvmStatic
        fun plusContext(element: ContextElement, context: CoroutineCtx): CoroutineCtx {
            // Adding to the empty context yields the element itself without a fold. Otherwise the
            // other context is folded with the element as the starting accumulator, using the
            // combining logic in ContextLambdas.
            if (context === EmptyCtx.instance) {
                return element
            }
            return context.fold(ContextLambdas(9.toByte()), element) as CoroutineCtx
        }

        @JvmStatic
        fun axisDelta(change: PointerSample, axis: ScrollAxis?, kind: PointerKind, ignoreConsumed: Boolean): Long {
            // position packs two floats, x in the high 32 bits and y in the low 32 bits; the
            // shifts and masks below rely on that layout.
            var position: Long = change.position
            if (axis != null) {
                // With an axis given, kind.type picks the source component (1 for x, 2 for y), and
                // that value is moved into the axis slot with the other component zero. Example:
                // type 2, Horizontal, position (3, 5): y = 5 is read and rebuilt as (5, 0). Any
                // other type leaves the position untouched.
                val type: Int = kind.type
                val axisValue: Float? = when (type) {
                    1 -> Float.fromBits((position shr 32).toInt())
                    2 -> Float.fromBits((position and 0xffffffffL).toInt())
                    else -> null
                }
                if (axisValue != null) {
                    position = if (axis == ScrollAxis.Horizontal) {
                        axisValue.toRawBits().toLong() shl 32
                    } else {
                        axisValue.toRawBits().toLong() and 0xffffffffL
                    }
                }
            }
            // The previous position goes through the same projection, so both operands of
            // OffsetMath.minus come from the same component in the same slot.
            val delta: Long = OffsetMath.minus(position, axisPreviousPosition(change, axis, kind))
            // The delta is computed first but discarded for a consumed change unless
            // ignoreConsumed is set. A consumed change reports 0L, which packs two zero floats.
            if (!ignoreConsumed && change.isConsumed) {
                return 0L
            }
            return delta
        }

        @JvmStatic
        fun axisPreviousPosition(change: PointerSample, axis: ScrollAxis?, kind: PointerKind): Long {
            // Applies the same projection that axisDelta applies to the current position, here to
            // previousPosition. No axis, or a type other than 1 or 2, returns the raw packed
            // value. Otherwise the chosen component is repacked into the x slot for Horizontal and
            // into the y slot for any other axis.
            if (axis == null) {
                return change.previousPosition
            }
            val type: Int = kind.type
            val axisValue: Float
            if (type == 1) {
                axisValue = Float.fromBits((change.previousPosition shr 32).toInt())
            } else {
                if (type != 2) {
                    return change.previousPosition
                }
                axisValue = Float.fromBits((change.previousPosition and 0xffffffffL).toInt())
            }
            if (axis == ScrollAxis.Horizontal) {
                return axisValue.toRawBits().toLong() shl 32
            }
            return axisValue.toRawBits().toLong() and 0xffffffffL
        }

        @JvmStatic
        fun synthesizeTypeface(synthesis: Int, typeface: Any, font: ResolvedFont, weight: WeightValue, style: Int): Any {
            // Anything that is not a platform Typeface passes through unchanged.
            if (typeface !is Typeface) {
                return typeface
            }
            var styleFlags: Int = 0
            val boldSynthesis: Int
            // Bold is synthesized only when four conditions hold: bit 1 of synthesis is set, the
            // resolved font's weight differs from the requested one, the requested weight is at or
            // above boldThreshold, and the font's own weight is below it. A font already at or
            // above the threshold is never made bolder.
            if ((synthesis and 1) != 0 && !CoreFunctions.areEqual(font.weight, weight)) {
                val threshold: WeightValue = WeightValue.boldThreshold
                boldSynthesis = if (weight.compareTo(threshold) >= 0 && CoreFunctions.compareInts(font.weight.value, threshold.value) < 0) 1 else 0
            } else {
                boldSynthesis = 0
            }
            // Italic synthesis needs bit 2 of synthesis and a non-zero style. Only style 1
            // actually applies italic further down, so any other non-zero style recreates the
            // typeface without slanting it.
            val italicSynthesis: Int = if ((synthesis and 2) != 0) {
                if (style != 0) 1 else 0
            } else {
                0
            }
            // With nothing to synthesize, the input typeface is returned and no new Typeface is
            // created.
            if (italicSynthesis == 0 && boldSynthesis == 0) {
                return typeface
            }
            // Before API 28 only the style flags of Typeface.create(Typeface, int) are available:
            // 1 is BOLD, 2 is ITALIC and 3 is BOLD_ITALIC. Example: bold synthesis plus italic
            // with style 1 gives 3.
            if (Build.VERSION.SDK_INT < 28) {
                val italic: Int = if (italicSynthesis != 0 && style == 1) 1 else 0
                if (italic != 0 && boldSynthesis != 0) {
                    styleFlags = 3
                } else if (boldSynthesis != 0) {
                    styleFlags = 1
                } else if (italic != 0) {
                    styleFlags = 2
                }
                return Typeface.create(typeface, styleFlags)
            }
            // From API 28, Typeface.create(family, weight, italic) takes an exact weight: the
            // requested one when bold is synthesized, otherwise the font's own. Here styleFlags
            // serves only as the italic switch.
            val finalWeight: Int = if (boldSynthesis != 0) weight.value else font.weight.value
            if (italicSynthesis != 0) {
                if (style == 1) {
                    styleFlags = 1
                }
            }
            return Typeface.create(typeface, finalWeight, styleFlags != 0)
        }

        // Durations keep their unit in the lowest bit: 1 for milliseconds, 0 for nanoseconds.
        @JvmStatic
        fun toDelayMillis(duration: Long): Long {
            // Zero and negative durations mean no wait and give 0. Adding 999999 ns before
            // converting turns the later truncation into rounding up to whole milliseconds. A
            // nanosecond value of 1,500,000 becomes 2,499,999 and converts to 2 ms, while an exact
            // 1,000,000 ns becomes 1,999,999 and stays 1 ms.
            if (duration > 0L) {
                val nanoseconds: DurationUnitKind = DurationUnitKind.NANOSECONDS
                val rounded: Long = DurationFns.plus(duration, Layouts.toDuration(999999L, nanoseconds))
                val negativeInfinite: Long = DurationFns.negativeInfinite
                val infinite: Long = DurationFns.infinite
                // For a finite value in the millisecond encoding, the right shift alone yields the
                // answer. The two infinite markers are excluded here because they need their own
                // mapping.
                val unitBit: Int = rounded.toInt() and 1
                if (unitBit == 1 && rounded != infinite && rounded != negativeInfinite) {
                    return rounded shr 1
                }
                // Infinite durations saturate to Long.MAX_VALUE and Long.MIN_VALUE instead of
                // being converted.
                if (rounded == infinite) {
                    return Long.MAX_VALUE
                }
                if (rounded == negativeInfinite) {
                    return Long.MIN_VALUE
                }
                // Reached only for nanosecond-encoded values, since every finite
                // millisecond-encoded value has already returned. TimeUnit.convert truncates, and
                // the earlier 999999 ns addition turns that truncation into a ceiling.
                val value: Long = rounded shr 1
                val unit: DurationUnitKind = if (unitBit != 0) DurationUnitKind.MILLISECONDS else nanoseconds
                return TimeUnit.MILLISECONDS.convert(value, unit.timeUnit)
            }
            return 0L
        }

        @JvmStatic
        suspend fun runUndispatched(context: CoroutineCtx, value: Any?, countOrElement: Any?, block: Callback2?): Any? {
            // Installs the thread-context elements for countOrElement and keeps the previous value
            // so it can be restored afterwards.
            val oldValue: Any? = EffectFns.updateThreadContext(context, countOrElement)
            try {
                // The block is started directly on the current thread, with no dispatch, through a
                // StackFrame continuation that carries context. Its return value is either an
                // immediate result or the suspension marker, and it is handed back unchanged.
                return suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    val frame = StackFrame(continuation, context)
                    if (block == null) {
                        Layouts.wrapAndInvoke(block, value, frame)
                    } else {
                        block.invoke(value, frame)
                    }
                }
            } finally {
                // The finally clause runs as soon as the block returns or first suspends. The
                // thread context is therefore restored before the caller continues, not when a
                // suspended block later resumes.
                EffectFns.restoreThreadContext(context, oldValue)
            }
        }

        @JvmStatic
        fun contactDateDialog(date: LocalDate, onConfirm: Callback1, onDismiss: Callback0, composer: UiComposer, flags: Int) {
            // Opens a restart group with a fixed key. The matching endRestartGroup below runs on
            // both the execute and the skip path, which keeps the composer's groups balanced.
            composer.startRestartGroup(965811963)
            // Builds a dirty mask with one three-bit slot per argument. A changedInstance answer
            // sets 4, 32 or 256 when the argument differs from the last composition, and 2, 16 or
            // 128 when it is the same; the caller's bits in flags are merged in.
            val dirty: Int = flags or (if (composer.changedInstance(date)) 4 else 2) or
                (if (composer.changedInstance(onConfirm)) 32 else 16) or
                (if (composer.changedInstance(onDismiss)) 256 else 128)
            // The mask 0x93 keeps bit 0 plus the low bit of each slot. The value 146 (2 + 16 +
            // 128) means every argument is unchanged and bit 0 is clear, the only case where
            // composition may be skipped. A single changed argument, such as date giving 4 instead
            // of 2, breaks the equality and forces execution.
            if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                // The picker works in epoch milliseconds, so the date is taken at midnight UTC;
                // the same LocalDate then always maps to the same millisecond value whatever the
                // device zone.
                val toEpochMilli: Long = date.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
                // The picker state is remembered from that millisecond value, and the DateLambdas
                // block receives both the value and the original date.
                val pickerState: DatePickerHolder = DatePickers.rememberState(toEpochMilli, DateLambdas(toEpochMilli, date, 1.toByte()), composer)
                // The expression ((dirty shr 6) and 0xe) moves onDismiss's slot (bits 7-9) into
                // slot 0, because onDismiss is the dialog's first argument; an unchanged 128
                // becomes 2.
                Dialogs.datePickerDialog(
                    onDismiss,
                    ComposeHelpers.composableLambda(1362179725, ConfirmLambdas(pickerState, onConfirm, 1.toByte()), composer),
                    null,
                    ComposeHelpers.composableLambda(1725646223, ButtonLambdas(onDismiss, 22.toByte()), composer),
                    null,
                    null,
                    null,
                    ComposeHelpers.composableLambda(-1417313628, PickerLambdas(pickerState, 1.toByte()), composer),
                    composer,
                    ((dirty shr 6) and 0xe) or 0x6000c30,
                )
            } else {
                composer.skipToGroupEnd()
            }
            // When the composer hands back a scope, its block is set to rerun this function with
            // the same arguments and the original flags.
            val scope: RestartScope? = composer.endRestartGroup()
            if (scope != null) {
                scope.block = RestartLambdas(date, onConfirm, onDismiss, flags, 19.toByte())
            }
        }

        @JvmStatic
        fun channelEditDialog(
            title: String,
            reach: ReachInfo?,
            onSave: Callback1,
            onDismiss: Callback0,
            onDelete: Callback0?,
            composer: UiComposer,
            flags: Int,
            defaults: Int,
        ) {
            // Restart group for the channel editor. Slot values are title 2/4, reach 16/32, onSave
            // 128/256, onDismiss 1024/2048 and onDelete 8192/16384.
            composer.startRestartGroup(-326794940)
            val titleDirty: Int = flags or (if (composer.changed(title)) 4 else 2)
            // reach is compared only when the caller left its slot bits (0x30) empty; otherwise
            // the knowledge the caller already supplied in flags is used as is.
            val dirty: Int = (if ((flags and 0x30) == 0) titleDirty or (if (composer.changed(reach)) 32 else 16) else titleDirty) or
                (if (composer.changedInstance(onSave)) 256 else 128) or
                (if (composer.changedInstance(onDismiss)) 2048 else 1024)
            // Bit 0x10 of defaults says onDelete was omitted. Its slot is then filled with 0x6000,
            // which includes the slot's low bit, so the omitted argument never blocks a skip; the
            // action itself is cleared to null once composition proceeds.
            val deleteDefault: Int = defaults and 0x10
            val dirtyAll: Int
            var deleteAction: Callback0?
            if (deleteDefault != 0) {
                dirtyAll = dirty or 0x6000
                deleteAction = onDelete
            } else {
                deleteAction = onDelete
                dirtyAll = dirty or (if (composer.changedInstance(onDelete)) 16384 else 8192)
            }
            // Skips only when all five slots have their low bit set and bit 0 is clear: 9362 is 2
            // + 16 + 128 + 1024 + 8192.
            if (composer.shouldExecute(dirtyAll and 1, (dirtyAll and 0x2493) != 9362)) {
                if (deleteDefault != 0) {
                    deleteAction = null
                }
                // reachBits equal to 32 means reach changed since the last composition; each
                // initializer lambda below is then rebuilt from the new reach.
                val reachBits: Int = dirtyAll and 0x70
                val empty: Sentinel = ComposerConstants.empty
                // Remembered slots are read strictly in call order. Each rememberedValue must stay
                // paired with its own updateRememberedValue, and the sequence must not vary
                // between compositions, or a cached object would be read from the wrong slot.
                var methodInit: Any? = composer.rememberedValue()
                if (reachBits == 32 || methodInit === empty) {
                    methodInit = ReachSaverLambdas(reach, 0.toByte())
                    composer.updateRememberedValue(methodInit)
                }
                // Method, value and label each live in their own saveable state, seeded from reach
                // by ReachSaverLambdas with byte arguments 0, 1 and 2. The empty key array gives
                // these states no reset keys.
                val methodState = SaveableFns.rememberSaveable(arrayOf<Any?>(), methodInit as Callback0, composer, 0) as MutableValue
                var valueInit: Any? = composer.rememberedValue()
                if (reachBits == 32 || valueInit === empty) {
                    valueInit = ReachSaverLambdas(reach, 1.toByte())
                    composer.updateRememberedValue(valueInit)
                }
                val valueState = SaveableFns.rememberSaveable(arrayOf<Any?>(), valueInit as Callback0, composer, 0) as MutableValue
                var labelInit: Any? = composer.rememberedValue()
                if (reachBits == 32 || labelInit === empty) {
                    labelInit = ReachSaverLambdas(reach, 2.toByte())
                    composer.updateRememberedValue(labelInit)
                }
                val labelState = SaveableFns.rememberSaveable(arrayOf<Any?>(), labelInit as Callback0, composer, 0) as MutableValue
                // Validation reruns on every composition from the current method and text, and the
                // form block receives the full result.
                val validation: ChannelValidation? = Layouts.validateChannel(methodState.getValue() as ReachMethod, valueState.getValue() as String)
                // The confirm area gets only real errors: an EMPTY result, like no result, becomes
                // null there.
                val error: ChannelValidation? = if (validation != null && validation != ChannelValidation.EMPTY) validation else null
                // The focus handle and the effect block are each created once. launchedEffect
                // receives the constant Unit as its key, so recomposition does not give it a new
                // key.
                var focusInit: Any? = composer.rememberedValue()
                if (focusInit === empty) {
                    focusInit = FocusHandle()
                    composer.updateRememberedValue(focusInit)
                }
                val focus = focusInit as FocusHandle
                var effectInit: Any? = composer.rememberedValue()
                if (effectInit === empty) {
                    effectInit = FocusEffectLambdas(focus, null, 0.toByte())
                    composer.updateRememberedValue(effectInit)
                }
                EffectFns.launchedEffect(effectInit as Callback2, composer, Unit)
                // The expression ((dirtyAll shr 9) and 0xe) moves onDismiss's slot (bits 10-12)
                // into slot 0 for alertDialog, whose first argument it is: 1024 shifted right by 9
                // is 2.
                Surfaces.alertDialog(
                    onDismiss,
                    ComposeHelpers.composableLambda(-1982132340, FormLambdas(onSave, methodState, valueState, labelState, validation, 2.toByte()), composer),
                    null,
                    ComposeHelpers.composableLambda(-578263154, ButtonLambdas(onDismiss, 2.toByte()), composer),
                    ComposeHelpers.composableLambda(825606032, TitleLambdas(title, 6.toByte()), composer),
                    ComposeHelpers.composableLambda(1527540625, ConfirmActionLambdas(error, focus, valueState, labelState, deleteAction, methodState), composer),
                    null,
                    0L,
                    0L,
                    0L,
                    0L,
                    null,
                    composer,
                    ((dirtyAll shr 9) and 0xe) or 0x1b0c30,
                    16276,
                )
            } else {
                composer.skipToGroupEnd()
            }
            // The restart block receives deleteAction, which is null whenever onDelete was
            // defaulted and composition ran, along with the caller's original flags and defaults.
            val scope: RestartScope? = composer.endRestartGroup()
            if (scope != null) {
                scope.block = ChannelDialogRestart(title, reach, onSave, onDismiss, deleteAction, flags, defaults, 0.toByte())
            }
        }

        @JvmStatic
        fun dropdownMenuPopup(
            scope: DropdownScope,
            expanded: Boolean,
            onDismiss: Callback0,
            modifier: UiModifier,
            menuState: MenuState,
            focusable: Boolean,
            shape: ShapeSpec,
            containerColor: Long,
            elevation: Float,
            content: ComposableBlock,
            composer: UiComposer,
            flags: Int,
        ) {
            // Local copies that the defaults branch may overwrite; the restart block captures the
            // resolved values.
            var color: Long = containerColor
            var tonalElevation: Float = elevation
            var focusableValue: Boolean = focusable
            composer.startRestartGroup(-1009281603)
            // scope is compared by equality or by instance depending on bit 8 of flags, giving
            // slot value 4 when changed and 2 when not.
            var dirty: Int = if ((flags and 6) == 0) {
                (if (if ((flags and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2) or flags
            } else {
                flags
            }
            if ((flags and 0x30) == 0) {
                dirty = dirty or (if (composer.changedBoolean(expanded)) 32 else 16)
            }
            if ((flags and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(onDismiss)) 256 else 128)
            }
            // The slots for modifier, menuState, focusable, shape, containerColor, elevation and
            // content are never compared. The constants written into them set each slot's low bit,
            // the same bit an unchanged comparison sets. Unless flags already carry bits for those
            // slots, only scope, expanded and onDismiss can force this call to run.
            var dirty2: Int = dirty or 0xc00
            if ((flags and 0x6000) == 0) {
                dirty2 = dirty or 0x2c00
            }
            var dirty3: Int = 0x30000 or dirty2
            if ((0x180000 and flags) == 0) {
                dirty3 = 0xb0000 or dirty2
            }
            if ((0xc00000 and flags) == 0) {
                dirty3 = dirty3 or 0x400000
            }
            if ((0x6000000 and flags) == 0) {
                dirty3 = dirty3 or 0x2000000
            }
            if ((0x30000000 and flags) == 0) {
                dirty3 = dirty3 or 0x10000000
            }
            val shapeValue: ShapeSpec
            val modifierValue: UiModifier
            val menuStateValue: MenuState
            val focusableResult: Boolean
            // The mask 0x12492493 covers bit 0 and the low bit of all ten slots, and 306783378 is
            // that mask without bit 0, so a skip needs every slot to read as unchanged.
            if (composer.shouldExecute(dirty3 and 1, (0x12492493 and dirty3) != 306783378)) {
                composer.startDefaults()
                val defaultsDirty: Int
                val modifierDefault: UiModifier
                val stateDefault: MenuState
                // When the caller marks its defaults as already applied and the composer still
                // considers them valid, the defaults group is skipped and the passed values are
                // kept.
                if ((flags and 1) != 0 && !composer.isDefaultsInvalid()) {
                    composer.skipToGroupEnd()
                    modifierDefault = modifier
                    stateDefault = menuState
                    shapeValue = shape
                    defaultsDirty = dirty3 and 0x80071fff.toInt()
                } else {
                    // Otherwise every parameter after onDismiss is replaced by its default,
                    // whatever the caller passed: a remembered menu state, Shapes.byLevel(4),
                    // ColorTokens.value(36), MenuDefaults.elevation, focusable = true and the
                    // empty modifier.
                    stateDefault = Surfaces.rememberMenuState(composer)
                    shapeValue = Shapes.byLevel(4, composer)
                    color = ColorTokens.value(36, composer)
                    tonalElevation = MenuDefaults.elevation
                    defaultsDirty = dirty3 and 0x80071fff.toInt()
                    focusableValue = true
                    modifierDefault = EmptyModifier.instance
                }
                composer.endDefaults()
                // A state holding Unit under Constants.neverEqual, created once and shared by the
                // expanded-side effect and the position provider.
                var invalidationInit: Any? = composer.rememberedValue()
                val empty: Sentinel = ComposerConstants.empty
                if (invalidationInit === empty) {
                    val policy = Constants.neverEqual
                    val state = StateWithPolicy(Unit, policy)
                    composer.updateRememberedValue(state)
                    invalidationInit = state
                }
                val invalidation = invalidationInit as MutableValue
                val density = composer.consume(Locals.density) as DensityScope
                val bottomInset: Int = RuntimeFns.windowInsets(composer).systemBars.current().bottom
                // The expanded and collapsed branches use different replace-group keys, so the
                // composer keeps their slot contents apart when expanded flips.
                if (expanded) {
                    composer.startReplaceGroup(1558719476)
                    var effectInit: Any? = composer.rememberedValue()
                    if (effectInit === empty) {
                        effectInit = InvalidationLambdas(invalidation, 29.toByte())
                        composer.updateRememberedValue(effectInit)
                    }
                    Layouts.runEffect(effectInit as Callback0, composer, 6)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(1558797317)
                    composer.end(false)
                }
                // TransitionState starts collapsed, and its target is set to expanded on every
                // composition.
                var transitionInit: Any? = composer.rememberedValue()
                if (transitionInit === empty) {
                    transitionInit = TransitionState(false)
                    composer.updateRememberedValue(transitionInit)
                }
                val transition = transitionInit as TransitionState
                transition.targetState.setValue(expanded)
                // The popup is composed while either the current or the target state is true, so
                // it stays in place after expanded turns false until the current state follows.
                // The empty branch runs only when both are false.
                if (!(transition.currentState.getValue() as Boolean) && !(transition.targetState.getValue() as Boolean)) {
                    composer.startReplaceGroup(1560147429)
                    composer.end(false)
                    focusableResult = focusableValue
                    modifierValue = modifierDefault
                    menuStateValue = stateDefault
                } else {
                    composer.startReplaceGroup(1559089368)
                    // The position provider is rebuilt when density or the bottom system-bar inset
                    // changes, since both are constructor inputs.
                    val providerChanged: Boolean = composer.changed(density) or composer.changedInt(bottomInset)
                    var providerInit: Any? = composer.rememberedValue()
                    if (providerChanged || providerInit === empty) {
                        providerInit = MenuPositionProvider(density, bottomInset, invalidation)
                        composer.updateRememberedValue(providerInit)
                    }
                    val provider = providerInit as MenuPositionProvider
                    scope.anchorState.getValue() as AnchorInfo
                    scope.expandedState.getValue() as Boolean
                    // The two popup flag values differ only in the bit worth 32, selected by the
                    // observed flag state.
                    val popupFlags: Int = if (!(Surfaces.observeFlag(0, 7, composer).getValue() as Boolean)) 393248 else 393216
                    modifierValue = modifierDefault
                    focusableResult = focusableValue
                    menuStateValue = stateDefault
                    // The expression ((defaultsDirty shr 3) and 0x70) moves onDismiss's slot (bits
                    // 7-9) into slot 1, matching its second position in popup; an unchanged 128
                    // becomes 16.
                    Popups.popup(
                        provider,
                        onDismiss,
                        PopupOptions(popupFlags, true, 1002, null),
                        ComposeHelpers.composableLambda(
                            -568374611,
                            MenuContentLambdas(scope, modifierValue, focusableResult, transition, provider, menuStateValue, shapeValue, color, tonalElevation, content),
                            composer,
                        ),
                        composer,
                        ((defaultsDirty shr 3) and 0x70) or 0xc00,
                        0,
                    )
                    composer.end(false)
                }
            } else {
                // On a skip, the caller's original arguments are carried into the restart block.
                composer.skipToGroupEnd()
                modifierValue = modifier
                menuStateValue = menuState
                focusableResult = focusable
                shapeValue = shape
            }
            val restartScope: RestartScope? = composer.endRestartGroup()
            if (restartScope != null) {
                restartScope.block = DropdownMenuRestart(scope, expanded, onDismiss, modifierValue, menuStateValue, focusableResult, shapeValue, color, tonalElevation, content, flags)
            }
        }

        @JvmStatic
        fun dropdownBox(expanded: Boolean, onExpandedChange: Callback1, modifier: UiModifier, content: ComposableBlock, composer: UiComposer, flags: Int) {
            composer.startRestartGroup(1597265892)
            // Slot values are expanded 2/4, onExpandedChange 16/32, modifier 128/256 and content
            // 1024/2048; each argument is compared only when flags leave its slot empty.
            var dirty: Int = if ((flags and 6) == 0) (if (composer.changedBoolean(expanded)) 4 else 2) or flags else flags
            if ((flags and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(onExpandedChange)) 32 else 16)
            }
            if ((flags and 0x180) == 0) {
                dirty = dirty or (if (composer.changed(modifier)) 256 else 128)
            }
            if ((flags and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(content)) 2048 else 1024)
            }
            // The value 1170 is 2 + 16 + 128 + 1024: all four arguments unchanged and bit 0 clear.
            if (composer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
                val configuration = composer.consume(AndroidLocals.configuration) as Configuration
                val view = composer.consume(AndroidLocals.view) as View
                // The view-bounds tracker is tied to the current configuration and view and is
                // rebuilt when either one changes.
                val boundsChanged: Boolean = composer.changed(configuration) or composer.changed(view)
                var boundsInit: Any? = composer.rememberedValue()
                val empty: Sentinel = ComposerConstants.empty
                if (boundsChanged || boundsInit === empty) {
                    boundsInit = ViewBoundsTracker(view)
                    composer.updateRememberedValue(boundsInit)
                }
                val bounds = boundsInit as ViewBoundsTracker
                val density = composer.consume(Locals.density) as DensityScope
                // The minimum item height of 48 dp is converted to whole pixels for the current
                // density.
                val minItemHeight: Int = density.roundToPx(48.0F)
                // These holders are created once: the anchor bounds (initially null), the menu
                // height and anchor width counters, the focus handle, and below them the anchor
                // info and the menu-focused flag. The scope and the callbacks built later all
                // point at these same objects.
                var anchorBoundsInit: Any? = composer.rememberedValue()
                if (anchorBoundsInit === empty) {
                    anchorBoundsInit = RuntimeFns.mutableStateOf(null)
                    composer.updateRememberedValue(anchorBoundsInit)
                }
                val anchorBounds = anchorBoundsInit as MutableValue
                var menuHeightInit: Any? = composer.rememberedValue()
                if (menuHeightInit === empty) {
                    menuHeightInit = IntHolder(0)
                    composer.updateRememberedValue(menuHeightInit)
                }
                val menuHeight = menuHeightInit as IntHolder
                var anchorWidthInit: Any? = composer.rememberedValue()
                if (anchorWidthInit === empty) {
                    anchorWidthInit = IntHolder(0)
                    composer.updateRememberedValue(anchorWidthInit)
                }
                val anchorWidth = anchorWidthInit as IntHolder
                var focusInit: Any? = composer.rememberedValue()
                if (focusInit === empty) {
                    focusInit = FocusHandle()
                    composer.updateRememberedValue(focusInit)
                }
                val focus = focusInit as FocusHandle
                val keyboard = composer.consume(Locals.keyboard) as KeyboardHandle
                // The three dropdown labels are resolved on every composition and passed into the
                // scope.
                val expandedLabel: String = ResourceFns.stringRes(R.string.m3c_dropdown_menu_expanded, composer)
                val collapsedLabel: String = ResourceFns.stringRes(R.string.m3c_dropdown_menu_collapsed, composer)
                val toggleLabel: String = ResourceFns.stringRes(R.string.m3c_dropdown_menu_toggle, composer)
                var anchorInfoInit: Any? = composer.rememberedValue()
                if (anchorInfoInit === empty) {
                    anchorInfoInit = RuntimeFns.mutableStateOf(AnchorInfo())
                    composer.updateRememberedValue(anchorInfoInit)
                }
                val anchorInfo = anchorInfoInit as MutableValue
                var menuFocusedInit: Any? = composer.rememberedValue()
                if (menuFocusedInit === empty) {
                    menuFocusedInit = RuntimeFns.mutableStateOf(false)
                    composer.updateRememberedValue(menuFocusedInit)
                }
                val menuFocused = menuFocusedInit as MutableValue
                val expandedBits: Int = dirty and 0xe
                val callbackBits: Int = dirty and 0x70
                // expandedBits == 4 and callbackBits == 32 mean expanded or onExpandedChange
                // changed. Either of those, or a new bounds tracker or density, forces a fresh
                // DropdownScope, so content receives the current values.
                val scopeChanged: Boolean = (expandedBits == 4) or (callbackBits == 32) or composer.changed(bounds) or composer.changed(density)
                var scopeInit: Any? = composer.rememberedValue()
                if (scopeChanged || scopeInit === empty) {
                    val createdScope = DropdownScope(focus, expanded, menuFocused, expandedLabel, collapsedLabel, toggleLabel, keyboard, anchorInfo, onExpandedChange, menuHeight, anchorWidth)
                    composer.updateRememberedValue(createdScope)
                    scopeInit = createdScope
                }
                val dropdownScope = scopeInit as DropdownScope
                // The position callback is attached through onPositioned and rebuilt when the
                // bounds-tracker instance or the minimum height changes.
                val positionChanged: Boolean = composer.changedInstance(bounds) or composer.changedInt(minItemHeight)
                var positionInit: Any? = composer.rememberedValue()
                if (positionChanged || positionInit === empty) {
                    positionInit = AnchorPositionCallback(bounds, minItemHeight, anchorBounds, menuHeight, anchorWidth)
                    composer.updateRememberedValue(positionInit)
                }
                val positioned: UiModifier = LayoutModifiers.onPositioned(modifier, positionInit as Callback1)
                // The box is emitted as a reusable layout node: created on first insertion and
                // reused afterwards. It then receives its measure policy, local map, key hash and
                // materialized modifier, in that order, before content runs inside it.
                val measurePolicy: MeasurePolicyX = BoxLayouts.boxPolicy(Constants.topStart, false)
                val keyHash: Int = composer.compoundKeyHash.hashCode()
                val localMap: LocalMap = composer.currentLocalMap()
                val materialized: UiModifier = Layouts.materializeModifier(composer, positioned)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(NodeFactories.constructor)
                } else {
                    composer.useNode()
                }
                RuntimeFns.setNodeProperty(Constants.setMeasurePolicy, composer, measurePolicy)
                RuntimeFns.setNodeProperty(Constants.setLocalMap, composer, localMap)
                RuntimeFns.setNodeProperty(Constants.setCompositeKeyHash, composer, keyHash)
                RuntimeFns.markNodeUpdated(composer)
                RuntimeFns.setNodeProperty(Constants.setModifier, composer, materialized)
                // The expression (dirty shr 6) and 0x70 moves content's slot (bits 10-12) into
                // slot 1, after the scope that content receives first.
                content.invoke(dropdownScope, composer, (dirty shr 6) and 0x70)
                // end(true) closes the node opened by startReusableNode.
                composer.end(true)
                // While the menu is expanded, the menu-height effect runs with the current bounds
                // tracker and minimum height.
                if (expanded) {
                    composer.startReplaceGroup(209961187)
                    val heightChanged: Boolean = composer.changedInstance(bounds) or composer.changedInt(minItemHeight)
                    var heightInit: Any? = composer.rememberedValue()
                    if (heightChanged || heightInit === empty) {
                        heightInit = MenuHeightEffect(bounds, minItemHeight, anchorBounds, anchorWidth)
                        composer.updateRememberedValue(heightInit)
                    }
                    Layouts.runEffect(heightInit as Callback0, composer, 0)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(210294654)
                    composer.end(false)
                }
                // The focus side-effect block captures expanded, so it is rebuilt whenever
                // expanded has changed.
                var focusEffectInit: Any? = composer.rememberedValue()
                if (expandedBits == 4 || focusEffectInit === empty) {
                    focusEffectInit = FocusLambdas(3.toByte(), focus, expanded)
                    composer.updateRememberedValue(focusEffectInit)
                }
                EffectFns.sideEffect(focusEffectInit as Callback0, composer)
                // Back presses are handled only while the menu is expanded; the dismiss block is
                // rebuilt when onExpandedChange has changed.
                var dismissInit: Any? = composer.rememberedValue()
                if (callbackBits == 32 || dismissInit === empty) {
                    dismissInit = DismissLambdas(onExpandedChange, 4.toByte())
                    composer.updateRememberedValue(dismissInit)
                }
                Gestures.backHandler(expanded, dismissInit as Callback0, composer, expandedBits)
            } else {
                composer.skipToGroupEnd()
            }
            val scope: RestartScope? = composer.endRestartGroup()
            if (scope != null) {
                scope.block = DropdownBoxRestart(expanded, onExpandedChange, modifier, content, flags)
            }
        }

        @JvmStatic
        fun iconAction(
            onClick: Callback0,
            modifier: UiModifier,
            enabled: Boolean,
            colors: IconColors,
            shape: ShapeSpec,
            content: Callback2,
            composer: UiComposer,
            flags: Int,
            defaults: Int,
        ) {
            composer.startRestartGroup(1413012038)
            // onClick always fills slot 0 with 2 or 4. Bits 2 and 4 of defaults mark modifier and
            // enabled as omitted, and an omitted argument's slot is filled with 0x30 or 0x180
            // instead of being compared.
            val clickDirty: Int = flags or (if (composer.changedInstance(onClick)) 4 else 2)
            val modifierDefault: Int = defaults and 2
            val modifierDirty: Int
            var modifierValue: UiModifier
            if (modifierDefault != 0) {
                modifierDirty = clickDirty or 0x30
                modifierValue = modifier
            } else {
                modifierValue = modifier
                modifierDirty = clickDirty or (if (composer.changed(modifier)) 32 else 16)
            }
            val enabledDefault: Int = defaults and 4
            val enabledDirty: Int = if (enabledDefault != 0) {
                modifierDirty or 0x180
            } else {
                modifierDirty or (if (composer.changedBoolean(enabled)) 256 else 128)
            }
            // The constant 0x16400 writes fixed values into the colors, shape and content slots,
            // each with the slot's low bit set, so these arguments never block a skip. 599186,
            // which is 0x92492, then tests the low bits of slots 0 to 6.
            val dirty: Int = enabledDirty or 0x16400
            var enabledDefaultValue: Boolean = true
            var enabledValue: Boolean = enabled
            val shapeValue: ShapeSpec
            val colorsValue: IconColors
            if (composer.shouldExecute(dirty and 1, (0x92493 and dirty) != 599186)) {
                composer.startDefaults()
                val defaultsDirty: Int
                // When caller-applied defaults are still valid, the defaults group is skipped and
                // colors and shape stay as passed.
                if ((flags and 1) != 0 && !composer.isDefaultsInvalid()) {
                    composer.skipToGroupEnd()
                    colorsValue = colors
                    defaultsDirty = dirty and 0x71c00.inv()
                    shapeValue = shape
                } else {
                    // Defaults branch: an omitted modifier becomes the empty modifier and an
                    // omitted enabled becomes true. Colors and shape are always recomputed here,
                    // whatever the caller passed.
                    modifierValue = if (modifierDefault != 0) EmptyModifier.instance else modifierValue
                    if (enabledDefault == 0) {
                        enabledDefaultValue = enabled
                    }
                    // Icon colors follow the ambient content color, and the disabled color is that
                    // same color at 38% alpha.
                    val contentColor: Long = (composer.consume(ContentLocals.contentColor) as ColorValue).value
                    val palette: ColorPalette = (composer.consume(ThemeLocal.theme) as ThemeValues).colors
                    // The color pair is cached on the theme palette. A cached pair built for
                    // another content color is not overwritten: a fresh pair is built for this
                    // call only, and any component equal to 16L falls back to the cached one.
                    var cached: IconColors? = palette.cachedIconColors
                    if (cached == null) {
                        cached = IconColors(contentColor, ColorValue.withAlpha(0.38F, contentColor))
                        palette.cachedIconColors = cached
                    }
                    val cachedContent: Long = cached.contentColor
                    if (!ColorCompare.same(cachedContent, contentColor)) {
                        val disabledColor: Long = ColorValue.withAlpha(0.38F, contentColor)
                        val newContent: Long = if (contentColor == 16L) cachedContent else contentColor
                        val newDisabled: Long = if (disabledColor == 16L) cached.disabledColor else disabledColor
                        cached = IconColors(newContent, newDisabled)
                    }
                    colorsValue = cached
                    shapeValue = Shapes.byLevel(6, composer)
                    defaultsDirty = dirty and 0x71c00.inv()
                    enabledValue = enabledDefaultValue
                }
                composer.endDefaults()
                // Remaps flags to iconActionContent's parameter order. Modifier's slot 1 moves to
                // slot 0 (shr 3), onClick's slot 0 moves to slot 1 (shl 3), and enabled stays in
                // slot 2. Example: modifier unchanged 16 and onClick changed 4 become 2 and 32.
                iconActionContent(
                    modifierValue, onClick, enabledValue, shapeValue, colorsValue, content, composer,
                    ((defaultsDirty shr 3) and 0xe) or ((defaultsDirty shl 3) and 0x70) or (defaultsDirty and 0x380) or 0x1b0000,
                )
            } else {
                composer.skipToGroupEnd()
                shapeValue = shape
                colorsValue = colors
            }
            val scope: RestartScope? = composer.endRestartGroup()
            if (scope != null) {
                scope.block = IconActionRestart(onClick, modifierValue, enabledValue, colorsValue, shapeValue, content, flags, defaults)
            }
        }

        @JvmStatic
        fun iconActionContent(
            modifier: UiModifier,
            onClick: Callback0,
            enabled: Boolean,
            shape: ShapeSpec,
            colors: IconColors,
            content: Callback2,
            composer: UiComposer,
            flags: Int,
        ) {
            composer.startRestartGroup(-1134296466)
            // Seven slots, in order: modifier, onClick, enabled, shape, colors, a constant null,
            // and content. Each is compared only when the caller's flags leave its slot empty.
            var dirty: Int = if ((flags and 6) == 0) (if (composer.changed(modifier)) 4 else 2) or flags else flags
            if ((flags and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(onClick)) 32 else 16)
            }
            if ((flags and 0x180) == 0) {
                dirty = dirty or (if (composer.changedBoolean(enabled)) 256 else 128)
            }
            if ((flags and 0xc00) == 0) {
                dirty = dirty or (if (composer.changed(shape)) 2048 else 1024)
            }
            if ((flags and 0x6000) == 0) {
                dirty = dirty or (if (composer.changed(colors)) 16384 else 8192)
            }
            if ((0x30000 and flags) == 0) {
                // Comparing the constant null fills the sixth slot like any other argument.
                dirty = dirty or (if (composer.changed(null)) 131072 else 65536)
            }
            val dirtyAll: Int = if ((0x180000 and flags) == 0) dirty or (if (composer.changedInstance(content)) 1048576 else 524288) else dirty
            if (composer.shouldExecute(dirtyAll and 1, (0x92493 and dirtyAll) != 599186)) {
                composer.startReplaceGroup(976976045)
                // The interaction source is read from the remembered slot inside its own replace
                // group, and rememberInteractionSource is called only when that slot is empty.
                val remembered: Any? = composer.rememberedValue()
                val interactions = (if (remembered === ComposerConstants.empty) MiscFns.rememberInteractionSource(composer) else remembered) as InteractionSink
                composer.end(false)
                // The modifiers are chained in this order: touch-target sizing, a fixed 40×40
                // size, clipping to shape, the background, clickable with a ripple of that shape,
                // and finally the minimum-size wrapper.
                val touchTarget: UiModifier = modifier.then(TouchTargetModifier.instance)
                val size: Long = LayoutFns.sizeOf(40.0F, 40.0F)
                val clipped: UiModifier = clipToShape(SizeModifiers.size(touchTarget, SizeParts.width(size), SizeParts.height(size)), shape)
                val clickable: UiModifier = Pickers.minimumSize(
                    ModifierFns.clickable(
                        Surfaces.background(clipped, 0L, shape),
                        interactions,
                        Ripples.ripple(false, 0.0F, 0L, shape, 247),
                        enabled,
                        RoleSpec(0),
                        onClick,
                        8,
                    ),
                )
                val measurePolicy: MeasurePolicyX = BoxLayouts.boxPolicy(Constants.center, false)
                val keyHash: Int = composer.compoundKeyHash.hashCode()
                val localMap: LocalMap = composer.currentLocalMap()
                val materialized: UiModifier = Layouts.materializeModifier(composer, clickable)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(NodeFactories.constructor)
                } else {
                    composer.useNode()
                }
                RuntimeFns.setNodeProperty(Constants.setMeasurePolicy, composer, measurePolicy)
                RuntimeFns.setNodeProperty(Constants.setLocalMap, composer, localMap)
                RuntimeFns.setNodeProperty(Constants.setCompositeKeyHash, composer, keyHash)
                RuntimeFns.markNodeUpdated(composer)
                RuntimeFns.setNodeProperty(Constants.setModifier, composer, materialized)
                // content sees either the content color or the disabled color, depending on
                // enabled. The expression (dirtyAll shr 15) and 0x70 moves content's slot (bits
                // 19-21) into slot 1.
                LayoutFns.provideLocal(
                    MiscFns.provides(if (enabled) colors.contentColor else colors.disabledColor, ContentLocals.contentColor),
                    content,
                    composer,
                    8 or ((dirtyAll shr 15) and 0x70),
                )
                // end(true) closes the box node.
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            val scope: RestartScope? = composer.endRestartGroup()
            if (scope != null) {
                scope.block = IconActionContentRestart(modifier, onClick, enabled, shape, colors, content, flags)
            }
        }

        @JvmStatic
        fun contactOverview(detail: ContactDetail, actions: ContactActions, composer: UiComposer, flags: Int) {
            composer.startRestartGroup(-1454165665)
            // Two slots: detail compared by instance (2/4) and actions by equality (16/32); 18 = 2
            // + 16 means both are unchanged.
            val dirty: Int = flags or (if (composer.changedInstance(detail)) 4 else 2) or (if (composer.changed(actions)) 32 else 16)
            if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                val status: ContactStatus = detail.status
                val contact: Contact = status.contact
                val daysSince: Int = status.daysSinceContact
                val paused: Boolean = status.paused
                val empty: Sentinel = ComposerConstants.empty
                // Two saveable flags, created by FlagSaverLambdas, control whether the date dialog
                // and the interval dialog are shown.
                var dateDialogInit: Any? = composer.rememberedValue()
                if (dateDialogInit === empty) {
                    dateDialogInit = FlagSaverLambdas(23.toByte())
                    composer.updateRememberedValue(dateDialogInit)
                }
                val showDateDialog = SaveableFns.rememberSaveable(arrayOf<Any?>(), dateDialogInit as Callback0, composer, 48) as MutableValue
                var intervalDialogInit: Any? = composer.rememberedValue()
                if (intervalDialogInit === empty) {
                    intervalDialogInit = FlagSaverLambdas(24.toByte())
                    composer.updateRememberedValue(intervalDialogInit)
                }
                val showIntervalDialog = SaveableFns.rememberSaveable(arrayOf<Any?>(), intervalDialogInit as Callback0, composer, 48) as MutableValue
                SettingsRows.sectionHeader(0, 2, composer, null, UiResources.string(R.string.contact_title, composer))
                val base: EmptyModifier = EmptyModifier.instance
                val padded: UiModifier = ModifierFns.paddingHorizontal(base, 16.0F, 0.0F, 2)
                // A column emitted as a reusable node, padded by paddingHorizontal with 16. It
                // holds the last-contact line, the status line and the chip row, and is closed by
                // the end(true) after the flow row.
                val columnPolicy: ColumnPolicy = Columns.policy(LayoutModifiers.topArrangement, Constants.start, composer, 0)
                val keyHash: Int = composer.compoundKeyHash.hashCode()
                val localMap: LocalMap = composer.currentLocalMap()
                val materialized: UiModifier = Layouts.materializeModifier(composer, padded)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(NodeFactories.constructor)
                } else {
                    composer.useNode()
                }
                RuntimeFns.setNodeProperty(Constants.setMeasurePolicy, composer, columnPolicy)
                RuntimeFns.setNodeProperty(Constants.setLocalMap, composer, localMap)
                RuntimeFns.setNodeProperty(Constants.setCompositeKeyHash, composer, keyHash)
                RuntimeFns.markNodeUpdated(composer)
                RuntimeFns.setNodeProperty(Constants.setModifier, composer, materialized)
                // The time since the last contact is formatted from the whole-day count.
                val sinceText: String = Formatters.formatElapsed(composer.consume(AndroidLocals.resources) as Resources, LayoutHelpers.daysToDuration(daysSince))
                // A contact with no lastContacted date uses the "never" variant of both candidate
                // strings.
                val neverContacted: Int = if (contact.lastContacted == null) 1 else 0
                val todayText: String = UiResources.string(if (neverContacted != 0) R.string.contact_never_today else R.string.contact_today, composer)
                val agoText: String = UiResources.formattedString(if (neverContacted != 0) R.string.contact_never else R.string.contact_ago, arrayOf<Any?>(sinceText), composer)
                // daysSince of 0 selects the "today" text. Any other value, negatives included,
                // selects the "ago" text with the formatted elapsed time.
                val lastText: String = if (daysSince != 0) agoText else todayText
                val theme: LocalKey = ThemeLocal.theme
                Texts.text(lastText, null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, (composer.consume(theme) as ThemeValues).typography.bodyStyle, composer, 0, 0, 131070)
                // Every candidate status text is built on each composition, even though only one
                // is shown.
                val overdueDays: Int = status.overdueDays
                val pausedUntil: LocalDate? = contact.pausedUntil
                val pausedText: String = UiResources.formattedString(
                    R.string.contact_paused_until,
                    arrayOf<Any?>(Formatters.formatDate(pausedUntil ?: status.nextDate, composer)),
                    composer,
                )
                val neverNudgedText: String = UiResources.string(R.string.contact_never_nudged, composer)
                val dueText: String = UiResources.string(R.string.contact_due, composer)
                // The overdue plural uses at least 1 as its count, so the plural form is never
                // chosen for zero, while the format argument keeps the raw overdueDays.
                val overdueText: String = UiResources.plural(R.plurals.contact_overdue, if (overdueDays < 1) 1 else overdueDays, arrayOf<Any?>(overdueDays), composer)
                val nextArgs = arrayOfNulls<Any>(1)
                // Negative overdueDays means days remaining: overdue -3 gives daysUntil 3 for the
                // next-contact plural.
                val daysUntil: Int = -overdueDays
                nextArgs[0] = daysUntil
                val nextText: String = UiResources.plural(R.plurals.contact_next, daysUntil, nextArgs, composer)
                // Precedence is never-nudge, then paused, then due today (overdue 0), then overdue
                // (positive), then upcoming (negative). Only the due and overdue lines are
                // highlighted; for example, overdueDays 5 on an active contact shows the overdue
                // text in the highlight color.
                val statusLine: ValuePair = if (contact.neverNudge) {
                    ValuePair(neverNudgedText, false)
                } else if (paused) {
                    ValuePair(pausedText, false)
                } else if (overdueDays == 0) {
                    ValuePair(dueText, true)
                } else if (overdueDays > 0) {
                    ValuePair(overdueText, true)
                } else {
                    ValuePair(nextText, false)
                }
                val statusText = statusLine.first as String
                val highlighted = statusLine.second as Boolean
                val statusStyle: TextStyleSpec = (composer.consume(theme) as ThemeValues).typography.labelStyle
                val statusColor: Long
                // Each color branch has its own replace-group key, so switching between
                // highlighted and subtle keeps the groups apart.
                if (highlighted) {
                    composer.startReplaceGroup(-1868529455)
                    statusColor = (composer.consume(theme) as ThemeValues).colors.highlightColor
                } else {
                    composer.startReplaceGroup(-1868528167)
                    statusColor = (composer.consume(theme) as ThemeValues).colors.subtleColor
                }
                composer.end(false)
                Texts.text(statusText, null, statusColor, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, statusStyle, composer, 0, 0, 131066)
                // Chips are placed in a flow row spaced 8 dp apart, and the chip block receives
                // actions, detail and the date-dialog flag.
                val spacing = SpacedArrangement(8.0F, SharedLambdas(3.toByte()))
                LayoutHelpers.flowRow(
                    ModifierFns.paddingTop(base, 0.0F, 8.0F, 0.0F, 0.0F, 13),
                    spacing,
                    null,
                    null,
                    0,
                    0,
                    ComposeHelpers.composableLambda(-1003137116, ChipRowLambdas(actions, detail, showDateDialog, 5.toByte()), composer),
                    composer,
                    1572918,
                    60,
                )
                composer.end(true)
                // The interval and pause rows appear only for contacts without neverNudge.
                if (!contact.neverNudge) {
                    composer.startReplaceGroup(-2007980996)
                    val intervalArgs = arrayOfNulls<Any>(1)
                    val interval: Int = status.intervalDays
                    intervalArgs[0] = interval
                    var intervalText: String = UiResources.plural(R.plurals.contact_interval_days, interval, intervalArgs, composer)
                    val intervalLabel: String = UiResources.string(R.string.contact_interval, composer)
                    // Without a custom interval, the day count is wrapped in the default-interval
                    // format.
                    if (contact.customInterval == null) {
                        composer.startReplaceGroup(-1588786410)
                        intervalText = UiResources.formattedString(R.string.contact_interval_default, arrayOf<Any?>(intervalText), composer)
                    } else {
                        composer.startReplaceGroup(-1588784509)
                    }
                    composer.end(false)
                    // The opening lambda is rebuilt only if the dialog-flag state object changes.
                    val openChanged: Boolean = composer.changed(showIntervalDialog)
                    var openInit: Any? = composer.rememberedValue()
                    if (openChanged || openInit === empty) {
                        openInit = StateLambdas(showIntervalDialog, 18.toByte())
                        composer.updateRememberedValue(openInit)
                    }
                    SettingsRows.row(intervalLabel, openInit as Callback0, null, intervalText, false, composer, 0, 20)
                    // The row label and its action both follow paused: a paused contact offers
                    // resume, and an active one offers pause.
                    SettingsRows.row(
                        UiResources.string(if (paused) R.string.contact_resume else R.string.contact_pause, composer),
                        if (paused) actions.onResume as Callback0 else actions.onPause as Callback0,
                        null,
                        null,
                        false,
                        composer,
                        0,
                        28,
                    )
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-2007389981)
                    composer.end(false)
                }
                if (showDateDialog.getValue() as Boolean) {
                    composer.startReplaceGroup(-2007359694)
                    val referenceDate: LocalDate = detail.referenceDate
                    // The confirm lambda captures actions and the dialog flag, so it is rebuilt
                    // when actions changed (slot value 32) or when the flag's state object
                    // changed.
                    val confirmChanged: Boolean = ((dirty and 0x70) == 32) or composer.changed(showDateDialog)
                    var confirmInit: Any? = composer.rememberedValue()
                    if (confirmChanged || confirmInit === empty) {
                        confirmInit = PairLambdas(actions, showDateDialog, 26.toByte())
                        composer.updateRememberedValue(confirmInit)
                    }
                    val onConfirm = confirmInit as Callback1
                    val dismissChanged: Boolean = composer.changed(showDateDialog)
                    var dismissInit: Any? = composer.rememberedValue()
                    if (dismissChanged || dismissInit === empty) {
                        dismissInit = StateLambdas(showDateDialog, 19.toByte())
                        composer.updateRememberedValue(dismissInit)
                    }
                    // Passing flags 0 leaves every slot of the dialog empty, so contactDateDialog
                    // compares each argument itself.
                    contactDateDialog(referenceDate, onConfirm, dismissInit as Callback0, composer, 0)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-2007128093)
                    composer.end(false)
                }
                if (showIntervalDialog.getValue() as Boolean) {
                    composer.startReplaceGroup(-2007083825)
                    val defaultArgs = arrayOfNulls<Any>(1)
                    val defaultInterval: Int = detail.defaultInterval
                    defaultArgs[0] = defaultInterval
                    // Label for the default interval, shown in the first option.
                    val defaultText: String = UiResources.plural(R.plurals.contact_interval_days, defaultInterval, defaultArgs, composer)
                    composer.startReplaceGroup(-1588760130)
                    // Each preset interval becomes a (days, label) pair, built inside its own
                    // replace group.
                    val options: Iterable<*> = IntervalOptions.values
                    val choices = ArrayList<ValuePair>(CollectionSizes.sizeOrDefault(options, 10))
                    val iterator = options.iterator()
                    while (iterator.hasNext()) {
                        val optionArgs = arrayOfNulls<Any>(1)
                        val days: Int = (iterator.next() as Number).toInt()
                        optionArgs[0] = days
                        val label: String = UiResources.plural(R.plurals.contact_interval_days, days, optionArgs, composer)
                        choices.add(ValuePair(days, label))
                    }
                    composer.end(false)
                    val intervalLabel: String = UiResources.string(R.string.contact_interval, composer)
                    val useDefaultText: String = UiResources.formattedString(R.string.contact_interval_use_default, arrayOf<Any?>(defaultText), composer)
                    // The choice list starts with a null-valued "use default" entry, followed by
                    // the presets. The current customInterval, which is null when unset, is passed
                    // as the current selection.
                    val allChoices = ListJoins.concat(ComposeHelpers.listOfSingle(ValuePair(null, useDefaultText)), choices)
                    val customInterval: Int? = contact.customInterval
                    val onIntervalChange = actions.onIntervalChange as Callback1
                    val closeChanged: Boolean = composer.changed(showIntervalDialog)
                    var closeInit: Any? = composer.rememberedValue()
                    if (closeChanged || closeInit === empty) {
                        closeInit = StateLambdas(showIntervalDialog, 20.toByte())
                        composer.updateRememberedValue(closeInit)
                    }
                    Pickers.choiceDialog(intervalLabel, allChoices, customInterval, onIntervalChange, closeInit as Callback0, composer, 0)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-2006511069)
                    composer.end(false)
                }
            } else {
                composer.skipToGroupEnd()
            }
            val scope: RestartScope? = composer.endRestartGroup()
            if (scope != null) {
                scope.block = SectionLambdas(0.toByte(), flags, detail, actions)
            }
        }

        @JvmStatic
        fun lazyList(
            modifier: UiModifier,
            state: ListState,
            contentPadding: PaddingSpec,
            spacing: LayoutSpacing,
            flingBehavior: FlingSpec,
            scrollEnabled: Boolean,
            overscroll: OverscrollSpec,
            verticalArrangement: VerticalArrangementSpec,
            horizontalAlignment: HorizontalAlignmentSpec,
            itemContent: ItemContentSpec?,
            content: Callback1,
            composer: UiComposer,
            flags: Int,
            flags1: Int,
        ) {
            // flags holds ten slots and flags1 three. The literals false and true are compared in
            // slots 4 and 5, and contentPadding is compared by instance when bit 0x200 of flags is
            // set, otherwise by equality.
            composer.startRestartGroup(-225647110)
            var dirty: Int = if ((flags and 6) == 0) (if (composer.changed(modifier)) 4 else 2) or flags else flags
            if ((flags and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(state)) 32 else 16)
            }
            if ((flags and 0x180) == 0) {
                dirty = dirty or (if (if ((flags and 0x200) == 0) composer.changed(contentPadding) else composer.changedInstance(contentPadding)) 256 else 128)
            }
            if ((flags and 0xc00) == 0) {
                dirty = dirty or (if (composer.changed(spacing)) 2048 else 1024)
            }
            if ((flags and 0x6000) == 0) {
                dirty = dirty or (if (composer.changedBoolean(false)) 16384 else 8192)
            }
            if ((flags and 0x30000) == 0) {
                dirty = dirty or (if (composer.changedBoolean(true)) 131072 else 65536)
            }
            if ((flags and 0x180000) == 0) {
                dirty = dirty or (if (composer.changed(flingBehavior)) 1048576 else 524288)
            }
            if ((flags and 0xc00000) == 0) {
                dirty = dirty or (if (composer.changedBoolean(scrollEnabled)) 8388608 else 4194304)
            }
            if ((flags and 0x6000000) == 0) {
                dirty = dirty or (if (composer.changed(overscroll)) 67108864 else 33554432)
            }
            val dirtyA: Int = if ((flags and 0x30000000) == 0) dirty or (if (composer.changed(verticalArrangement)) 536870912 else 268435456) else dirty
            var dirtyB: Int = if ((flags1 and 6) == 0) flags1 or (if (composer.changed(horizontalAlignment)) 4 else 2) else flags1
            if ((flags1 and 0x30) == 0) {
                dirtyB = dirtyB or (if (composer.changed(itemContent)) 32 else 16)
            }
            if ((flags1 and 0x180) == 0) {
                dirtyB = dirtyB or (if (composer.changedInstance(content)) 256 else 128)
            }
            // Execution is needed if any slot in either mask lacks its unchanged bit: 306783378
            // covers the ten slots of dirtyA, and 146 covers the three slots of dirtyB.
            if (composer.shouldExecute(dirtyA and 1, (dirtyA and 0x12492493) != 306783378 || (dirtyB and 0x93) != 146)) {
                composer.startDefaults()
                // This defaults group supplies no defaults of its own; it only skips its group
                // when the caller marked defaults as applied.
                if ((flags and 1) != 0 && !composer.isDefaultsInvalid()) {
                    composer.skipToGroupEnd()
                }
                composer.endDefaults()
                // shifted moves state's slot (bits 4-6) into slot 0, so the checks below can treat
                // state as the first argument.
                val shifted: Int = dirtyA shr 3
                val stateBits: Int = shifted and 0xe
                val providerFlags: Int = stateBits or ((dirtyB shr 3) and 0x70)
                val latestContent: MutableValue = RuntimeFns.rememberUpdatedState(content, composer)
                // Decoding rule used for every remembered object here: a slot value of 0 (unknown)
                // xors with 6 to give 6, which is above 4, so a fresh comparison decides. A value
                // of 4 (changed) forces true, while 2 (same) and 6 xor to 4 and 0 and skip the
                // comparison.
                val providerChanged: Boolean = (((providerFlags and 0xe) xor 6) > 4 && composer.changed(state)) || (providerFlags and 6) == 4
                var providerInit: Any? = composer.rememberedValue()
                val empty: Sentinel = ComposerConstants.empty
                // Item provider chain: contentState derives from the latest content lambda,
                // providerState derives from contentState and the list state, and the property
                // reference exposes providerState's value as the item provider.
                if (providerChanged || providerInit === empty) {
                    val policy: Sentinel = Sentinel.structural
                    val contentLambda = StateLambdas(latestContent, 28.toByte())
                    val contentState = DerivedState(contentLambda, policy)
                    val providerLambda = ProviderLambdas(contentState, state, 6.toByte())
                    val providerState = DerivedState(providerLambda, policy)
                    providerInit = PropertyRef(providerState, StateHolder::class.java, "value", "getValue()Ljava/lang/Object;", 0, 0.toByte())
                    composer.updateRememberedValue(providerInit)
                }
                val itemProvider = providerInit as ItemProviderRef
                // semanticsFlags puts state in slot 0 and moves the literal false argument from
                // slot 4 of dirtyA into slot 1 (shr 9).
                val semanticsFlags: Int = stateBits or ((dirtyA shr 9) and 0x70)
                val semanticsChanged: Boolean = ((((semanticsFlags and 0xe) xor 6) > 4 && composer.changed(state)) || (semanticsFlags and 6) == 4) or
                    ((((semanticsFlags and 0x70) xor 0x30) > 32 && composer.changedBoolean(false)) || (semanticsFlags and 0x30) == 32)
                var semanticsInit: Any? = composer.rememberedValue()
                if (semanticsChanged || semanticsInit === empty) {
                    semanticsInit = SemanticsState(state)
                    composer.updateRememberedValue(semanticsInit)
                }
                val semanticsState = semanticsInit as SemanticsState
                // A composition-bound coroutine scope, created once.
                var scopeInit: Any? = composer.rememberedValue()
                if (scopeInit === empty) {
                    scopeInit = EffectFns.createCompositionScope(composer)
                    composer.updateRememberedValue(scopeInit)
                }
                val coroutineScope = scopeInit as ScopeHandle
                val graphics = composer.consume(Locals.graphicsContext) as GraphicsHandle
                val inspectionMode = composer.consume(Locals.inspectionMode) as Boolean
                val stateChangedBits: Int = dirtyA and 0x70
                // The item adapter depends only on state and itemContent; a value of 32 in either
                // slot means that input changed.
                val adapterChanged: Boolean = (stateChangedBits == 32) or ((dirtyB and 0x70) == 32)
                var adapterInit: Any? = composer.rememberedValue()
                if (adapterChanged || adapterInit === empty) {
                    if (itemContent == null) {
                        SharedLambdas.noWhenBranch()
                        return
                    }
                    adapterInit = ItemAdapter(itemContent)
                    composer.updateRememberedValue(adapterInit)
                }
                val adapter = adapterInit as ItemAdapter
                // The key-to-index map is rebuilt when state or the adapter changes.
                val keyMapChanged: Boolean = (stateChangedBits == 32) or composer.changed(adapter)
                var keyMapInit: Any? = composer.rememberedValue()
                if (keyMapChanged || keyMapInit === empty) {
                    val keyLambda = PairLambdas(adapter, state, 28.toByte())
                    keyMapInit = KeyIndexMap(keyLambda)
                    composer.updateRememberedValue(keyMapInit)
                }
                val keyIndexMap = keyMapInit as KeyIndexMap
                // In inspection mode, stickySpec is null instead of StickyDefaults.instance.
                val stickySpec: StickySpec? = if (!inspectionMode) StickyDefaults.instance else null
                // policyFlags regroups the slots the measure policy depends on. Slots 1-5 of
                // dirtyA stay in place, horizontalAlignment moves from dirtyB slot 0 to slot 6
                // (shl 18), and verticalArrangement moves from slot 9 to slot 7 (shr 6), so the
                // same decoding rule can test each one.
                val policyFlags: Int = (dirtyA and 0x7fff0) or ((dirtyB shl 18) and 0x380000) or ((dirtyA shr 6) and 0x1c00000)
                val policyChanged: Boolean = ((((policyFlags and 0x70) xor 0x30) > 32 && composer.changed(state)) || (policyFlags and 0x30) == 32) or
                    ((((policyFlags and 0x380) xor 0x180) > 256 && composer.changed(contentPadding)) || (policyFlags and 0x180) == 256) or
                    ((((policyFlags and 0x1c00) xor 0xc00) > 2048 && composer.changed(spacing)) || (policyFlags and 0xc00) == 2048) or
                    ((((0xe000 and policyFlags) xor 0x6000) > 16384 && composer.changedBoolean(false)) || (policyFlags and 0x6000) == 16384) or
                    ((((0x70000 and policyFlags) xor 0x30000) > 131072 && composer.changedBoolean(true)) || (policyFlags and 0x30000) == 131072) or
                    ((((policyFlags and 0x380000) xor 0x180000) > 1048576 && composer.changed(horizontalAlignment)) || (policyFlags and 0x180000) == 1048576) or
                    ((((policyFlags and 0x1c00000) xor 0xc00000) > 8388608 && composer.changed(verticalArrangement)) || (policyFlags and 0xc00000) == 8388608) or
                    composer.changed(graphics) or composer.changed(keyIndexMap) or composer.changed(adapter)
                var policyInit: Any? = composer.rememberedValue()
                // The graphics context, key map and adapter are always compared, and a change in
                // any input rebuilds the measure policy.
                if (policyChanged || policyInit === empty) {
                    policyInit = ListMeasurePolicy(state, spacing, itemProvider, contentPadding, verticalArrangement, horizontalAlignment, coroutineScope, graphics, stickySpec, keyIndexMap, adapter)
                    composer.updateRememberedValue(policyInit)
                }
                val measurePolicy = policyInit as MeasurePolicyFn
                var scrollInit: Any? = composer.rememberedValue()
                // The bring-into-view block is rebuilt only when state changed.
                if (stateChangedBits == 32 || scrollInit === empty) {
                    scrollInit = ListLambdas(state, 0.toByte())
                    composer.updateRememberedValue(scrollInit)
                }
                val bringIntoView: BringIntoViewSpec = Gestures.rememberBringIntoView(true, scrollInit as Callback0, composer, (dirtyA shr 12) and 0x7e)
                val axis: ScrollAxis = ScrollAxis.Vertical
                val scrollbarModifier: UiModifier
                // With scrolling enabled, a scrollbar adapter for this state is attached through a
                // nested-scroll modifier; otherwise the empty modifier is used. Each branch has
                // its own replace-group key.
                if (scrollEnabled) {
                    composer.startReplaceGroup(-624784261)
                    val barChanged: Boolean = ((stateBits xor 6) > 4 && composer.changed(state)) || (shifted and 6) == 4
                    var barInit: Any? = composer.rememberedValue()
                    if (barChanged || barInit === empty) {
                        barInit = ScrollbarAdapter(state)
                        composer.updateRememberedValue(barInit)
                    }
                    scrollbarModifier = CoreFunctions.nestedScrollModifier(barInit as ScrollbarAdapter, state.scrollbarSpec, axis)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-624488056)
                    composer.end(false)
                    scrollbarModifier = EmptyModifier.instance
                }
                // Modifiers are chained in this order: the caller's modifier, the remeasurement
                // and await-layout modifiers, scroll semantics, the scrollbar, scrollable handling
                // with fling, overscroll and bring-into-view, and finally pinned items on the
                // outside.
                Layouts.lazyLayout(
                    itemProvider,
                    ModifierFns.withPinnedItems(
                        CoreFunctions.scrollableModifier(
                            GraphicsFns.scrollSemantics(
                                modifier.then(state.remeasurementModifier).then(state.awaitLayoutModifier),
                                itemProvider,
                                semanticsState,
                                axis,
                                scrollEnabled,
                            ).then(scrollbarModifier),
                            state,
                            axis,
                            overscroll,
                            scrollEnabled,
                            flingBehavior,
                            state.interactionSource,
                            bringIntoView,
                        ),
                        state.pinnedItems,
                    ),
                    keyIndexMap,
                    measurePolicy,
                    composer,
                    0,
                )
            } else {
                composer.skipToGroupEnd()
            }
            val scope: RestartScope? = composer.endRestartGroup()
            if (scope != null) {
                scope.block = LazyListRestart(
                    modifier, state, contentPadding, spacing, flingBehavior, scrollEnabled, overscroll,
                    verticalArrangement, horizontalAlignment, itemContent, content, flags, flags1,
                )
            }
        }

        @JvmStatic
        fun saveableProvider(content: ComposableBlock, composer: UiComposer, flags: Int) {
            composer.startRestartGroup(-709502251)
            // With a single parameter, the call skips when flags and 3 equals 2: content's slot
            // reads unchanged and bit 0 is clear.
            if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                val keys = arrayOfNulls<Any>(1)
                val registryLocal: LocalKey = SaveableLocals.registry
                // The current registry serves both as the reset key of the saved holder and as a
                // constructor input of the holder lambda.
                val registry = composer.consume(registryLocal) as SaveableRegistry
                keys[0] = registry
                val parent: SaveableParent = UiResources.currentHolder(composer)
                val saveLambda = ContextLambdas(26.toByte())
                val restoreLambda = RegistryLambdas(registry, parent, 4.toByte())
                val saver = SaverImpl(saveLambda, restoreLambda, 10.toByte())
                // The holder lambda is rebuilt when the registry or the parent holder instance
                // changes.
                val holderChanged: Boolean = composer.changedInstance(registry) or composer.changedInstance(parent)
                var holderInit: Any? = composer.rememberedValue()
                if (holderChanged || holderInit === ComposerConstants.empty) {
                    holderInit = ProviderLambdas(registry, parent, 7.toByte())
                    composer.updateRememberedValue(holderInit)
                }
                val holder = SaveableFns.rememberSaveableWithSaver(keys, saver, holderInit as Callback0, composer, 0) as SaveableHolder
                // content runs with the holder provided under the same registry key, so saveable
                // calls nested inside it reach the holder instead of the outer registry.
                LayoutFns.provideLocal(
                    registryLocal.provides(holder),
                    ComposeHelpers.composableLambda(-412824043, SectionLambdas(content, holder, 5.toByte()), composer),
                    composer,
                    48,
                )
            } else {
                composer.skipToGroupEnd()
            }
            val scope: RestartScope? = composer.endRestartGroup()
            if (scope != null) {
                scope.block = ProviderRestart(content, flags, 7.toByte())
            }
        }

        @JvmStatic
        fun addLineBounds(builder: CursorAnchorInfo.Builder, layout: TextLayoutInfo, bounds: BoundsRect) {
            // Empty bounds add nothing.
            if (!bounds.isEmpty()) {
                val paragraphs: ParagraphSet = layout.paragraphs
                // lastLine is floored at 0 so the clamps below still have a valid range when the
                // layout reports no lines.
                var lastLine: Int = paragraphs.lineCount - 1
                if (lastLine < 0) {
                    lastLine = 0
                }
                var line: Int = UiResources.clamp(paragraphs.lineForVertical(bounds.top), 0, lastLine)
                val endLine: Int = UiResources.clamp(paragraphs.lineForVertical(bounds.bottom), 0, lastLine)
                // If the bottom line lies above the top line after clamping, nothing is added.
                if (line <= endLine) {
                    while (true) {
                        CursorAnchors.addLine(builder, layout.lineLeft(line), paragraphs.lineTop(line), layout.lineRight(line), paragraphs.lineBottom(line))
                        if (line == endLine) {
                            return
                        }
                        line++
                    }
                }
            }
        }

        @JvmStatic
        suspend fun suspendForever() {
            // The cancellable continuation is created here and never resumed, so getResult returns
            // the suspension marker and the caller stays suspended until the continuation is
            // cancelled.
            suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                val cancellable = CancellableCont(1, Layouts.intercepted(continuation))
                cancellable.initCancellability()
                cancellable.getResult()
            }
            SharedLambdas.unreachable()
        }

        // Binary search for the interval whose start index is the closest one not above the given index.
        @JvmStatic
        fun findIntervalIndex(index: Int, intervals: ObjectVector): Int {
            // Requires intervals sorted by ascending startIndex. Example with starts [0, 5, 12]
            // and index 7: middle 1 has start 5 < 7, so low becomes 2, and since 7 < 12 the answer
            // is 1. Index 12 leaves low = high = 2 and returns 2. An index below the first start,
            // or an empty vector, returns 0.
            var high: Int = intervals.size - 1
            var low: Int = 0
            while (low < high) {
                val middle: Int = (high - low) / 2 + low
                val content: Array<Any?> = intervals.content
                val start: Int = (content[middle] as IntervalEntry).startIndex
                if (start == index) {
                    return middle
                }
                if (start >= index) {
                    high = middle - 1
                    continue
                }
                low = middle + 1
                // Early exit: when the next start already exceeds index, middle holds the closest
                // start not above it. low never exceeds high here, so this read stays within the
                // vector.
                if (index < (content[low] as IntervalEntry).startIndex) {
                    return middle
                }
            }
            return low
        }

        // A birthday on 29 February falls on 28 February in common years.
        @JvmStatic
        fun birthdayInYear(year: Int, birthday: Birthday): LocalDate {
            // LocalDate.of throws for impossible combinations such as day 31 in a 30-day month, so
            // the stored day and month must already form a valid date.
            val day: Int = birthday.day
            val month: Int = birthday.month
            if (month == 2 && day == 29 && !Year.isLeap(year.toLong())) {
                return LocalDate.of(year, 2, 28)
            }
            return LocalDate.of(year, month, day)
        }

        @JvmStatic
        fun boundsInParent(coordinates: PlacedCoordinates): BoundsRect {
            // With a parent, the box is measured in the parent's coordinate space with clipping
            // turned on.
            val parent: PlacedCoordinates? = coordinates.parentCoordinates()
            if (parent != null) {
                return parent.boundingBoxOf(coordinates, true)
            }
            // Without a parent, the layout's own size is used, starting at the origin; the packed
            // size holds the width in the high 32 bits and the height in the low 32 bits.
            return BoundsRect(
                0.0F,
                0.0F,
                (coordinates.size() shr 32).toInt().toFloat(),
                (coordinates.size() and 0xffffffffL).toInt().toFloat(),
            )
        }

        @JvmStatic
        fun visibleBoundsInRoot(coordinates: PlacedCoordinates, clip: Boolean): BoundsRect {
            // Bounds are measured against the outermost coordinates from findRootCoordinates; its
            // packed size gives the width in the high and the height in the low 32 bits.
            val root: PlacedCoordinates = findRootCoordinates(coordinates)
            val rootWidth: Float = (root.size() shr 32).toInt().toFloat()
            val rootHeight: Float = (root.size() and 0xffffffffL).toInt().toFloat()
            val bounds: BoundsRect = root.boundingBoxOf(coordinates, clip)
            var left: Float = bounds.left
            var clampedBottom: Float = 0.0F
            // With clip set, each edge is clamped into [0, width] or [0, height]. Example: root
            // 100 × 50 and box (-10, 20, 60, 80) becomes (0, 20, 60, 50).
            if (clip) {
                if (left < 0.0F) {
                    left = 0.0F
                }
                if (left > rootWidth) {
                    left = rootWidth
                }
            }
            var top: Float = bounds.top
            if (clip) {
                if (top < 0.0F) {
                    top = 0.0F
                }
                if (top > rootHeight) {
                    top = rootHeight
                }
            }
            var right: Float = bounds.right
            if (clip) {
                if (right < 0.0F) {
                    right = 0.0F
                }
                right = if (!(right > rootWidth)) right else rootWidth
            }
            var bottom: Float = bounds.bottom
            // clampedBottom starts at 0 and takes bottom only when bottom is not negative, which
            // is the same lower clamp written another way.
            if (clip) {
                if (!(bottom < 0.0F)) {
                    clampedBottom = bottom
                }
                bottom = if (!(clampedBottom > rootHeight)) clampedBottom else rootHeight
            }
            // A box with no width or no height returns BoundsRect.zero without any transform.
            if (left != right && top != bottom) {
                // All four corners go through toRootOffset, and the result is their axis-aligned
                // envelope, so a rotated or skewed root still yields a box that covers every
                // corner.
                val topLeft: Long = root.toRootOffset((left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL))
                val topRight: Long = root.toRootOffset((right.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL))
                val bottomRight: Long = root.toRootOffset((right.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 0xffffffffL))
                val bottomLeft: Long = root.toRootOffset((left.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 0xffffffffL))
                val x0: Float = Float.fromBits((topLeft shr 32).toInt())
                val x1: Float = Float.fromBits((topRight shr 32).toInt())
                val x2: Float = Float.fromBits((bottomLeft shr 32).toInt())
                val x3: Float = Float.fromBits((bottomRight shr 32).toInt())
                val minX: Float = Math.min(x0, Math.min(x1, Math.min(x2, x3)))
                val maxX: Float = Math.max(x0, Math.max(x1, Math.max(x2, x3)))
                val y0: Float = Float.fromBits((topLeft and 0xffffffffL).toInt())
                val y1: Float = Float.fromBits((topRight and 0xffffffffL).toInt())
                val y2: Float = Float.fromBits((bottomLeft and 0xffffffffL).toInt())
                val y3: Float = Float.fromBits((bottomRight and 0xffffffffL).toInt())
                val minY: Float = Math.min(y0, Math.min(y1, Math.min(y2, y3)))
                val maxY: Float = Math.max(y0, Math.max(y1, Math.max(y2, y3)))
                return BoundsRect(minX, minY, maxX, maxY)
            }
            return BoundsRect.zero
        }

        @Suppress("DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        @JvmStatic
        fun boxLong(value: Long): java.lang.Long {
            // The constructor allocates a new object on every call, unlike Long.valueOf, so
            // results must be compared with equals rather than by identity.
            return java.lang.Long(value)
        }

        @JvmStatic
        fun buffer(flow: FlowSource, capacity: Int): FlowSource? {
            var bufferSize: Int = capacity
            // Accepted capacities are zero or more, -2 and -1; any other negative value fails.
            if (bufferSize < 0 && bufferSize != -2 && bufferSize != -1) {
                Requirements.fail(MiscFns.concat("Buffer size should be non-negative, BUFFERED, or CONFLATED, but was ", bufferSize))
                return null
            }
            val overflow: BufferOverflowMode
            // -1 becomes capacity 0 with DROP_OLDEST, so a collector that falls behind sees only
            // the latest value. -2 and non-negative sizes keep SUSPEND.
            if (bufferSize == -1) {
                bufferSize = 0
                overflow = BufferOverflowMode.DROP_OLDEST
            } else {
                overflow = BufferOverflowMode.SUSPEND
            }
            // A fusible upstream merges the buffer settings into itself instead of adding another
            // stage; any other flow is wrapped in a BufferedFlow.
            if (flow is FusibleFlow) {
                return FusibleFlow.fuse(flow, null, bufferSize, overflow, 1)
            }
            return BufferedFlow(flow, null, bufferSize, overflow, 2)
        }

        @JvmStatic
        fun clipToShape(modifier: UiModifier, shape: ShapeSpec): UiModifier {
            // Clips through a graphics layer that carries the given shape with clip turned on;
            // iconActionContent relies on this to confine its background and ripple.
            return GraphicsFns.graphicsLayer(modifier, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, shape, true, 1042431)
        }

        @JvmStatic
        fun clipToBounds(modifier: UiModifier): UiModifier {
            // The same graphics-layer clip as clipToShape, but passed no shape.
            return GraphicsFns.graphicsLayer(modifier, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, true, 1044479)
        }

        @JvmStatic
        suspend fun combineFlows(collector: FlowSink, transform: Callback3, flows: Array<FlowSource>) {
            // The combine block is started through Undispatched.startOrReturn in a
            // FlowScopeCoroutine bound to the caller's continuation and context; its immediate
            // result or the suspension marker is what this call returns.
            val combineBlock = CombineLambda(null, collector, transform, flows)
            suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                val scope = FlowScopeCoroutine(continuation, continuation.context)
                Undispatched.startOrReturn(scope, true, scope, combineBlock)
            }
        }

        @JvmStatic
        fun queryFlow(database: DatabaseHandle, inTransaction: Boolean, tables: Array<String>, block: Callback1): QueryFlow {
            // Invalidation notifications for the given tables pass through buffer(-1), so a burst
            // of table changes while the query runs leaves only the newest notification pending.
            val changes: FlowSource? = buffer(database.invalidationTracker().createFlow(*tables), -1)
            return QueryFlow(changes, database, inTransaction, block)
        }

        @JvmStatic
        suspend fun delayMillis(timeMillis: Long) {
            // Zero or negative times return without suspending.
            if (timeMillis > 0L) {
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val cancellable = CancellableCont(1, Layouts.intercepted(continuation))
                    cancellable.initCancellability()
                    // Long.MAX_VALUE is never scheduled, so that call stays suspended until
                    // cancelled. Shorter times ask the context's scheduler, found by delayOf, to
                    // resume the continuation.
                    if (timeMillis < Long.MAX_VALUE) {
                        delayOf(cancellable.context).scheduleResume(timeMillis, cancellable)
                    }
                    cancellable.getResult()
                }
            }
        }
    }
}
