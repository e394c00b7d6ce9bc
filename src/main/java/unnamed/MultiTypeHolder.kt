/*
 * Bundles many unrelated behaviours in one class. Its two untyped slots, primary and secondary,
 * are cast in each method to whatever the constructor put there for that kind, so calling a method
 * on a holder built for another kind fails with a ClassCastException. The kind-only constructor
 * allocates empty lists, maps or a reference queue, while the others wrap an undo stack and edit,
 * inset bounds, a database or a saved-state holder. The saved-state methods share the holder's
 * providers map under its lock, and a restore must happen before any consume. The text-edit
 * methods keep one pending edit that coalesceTextEdit merges and flushPendingEdit moves onto the
 * undo stack.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsAnimation
import android.view.autofill.AutofillManager
import app.friends.data.AppDatabase
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.util.Arrays
import java.util.LinkedHashMap

class MultiTypeHolder : Flow, MergeSource, TextNavigator, OffsetMapping {

    /**
     * Stores the slots exactly as given; kind is a val and never changes afterwards.
     */
    constructor(
        primary: Any?,
        secondary: Any?,
        kind: Byte
    ) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Allocates empty containers by kind: 3 gets a 16-slot node list with secondary left null, 7
     * gets two linked maps, 13 a Snapshots and IntArrayMap pair, 15 a reference list plus queue,
     * and every other value two ScatterMaps.
     */
    constructor(kind: Byte) : this(null, null, kind) {
        when (kind.toInt()) {
            3   -> primary = ObjectList(0, arrayOfNulls<LayoutNode>(16))
            7 -> {
                val map1 = LinkedHashMap<Any?, Any?>()
                val map2 = LinkedHashMap<Any?, Any?>()
                primary = map1
                secondary = map2
            }
            13 -> {
                val keys = Snapshots(25)
                val values = IntArrayMap(16)
                primary = keys
                secondary = values
            }
            15  -> {
                val refs = ObjectList(0, arrayOfNulls<Reference<*>>(16))
                val queue = ReferenceQueue<Any?>()
                primary = refs
                secondary = queue
            }
            else -> {
                primary = ScatterMap<Any, Any?>()
                secondary = ScatterMap<Any, Any?>()
            }
        }
    }

    /**
     * Read only through casts, so the type each slot holds depends entirely on which constructor
     * built the instance.
     */
    @JvmField
    var secondary: Any?
    @JvmField
    var primary: Any?
    @JvmField
    val kind:      Byte

    companion object {

        /**
         * Visits the node and its whole subtree. Modifiers are notified only when the node is
         * idle, has no pending layout or measure, is not deactivated and is placed, but the flag
         * is cleared and the children are visited for any node whose attachCount is positive.
         */
        @JvmStatic
        fun updateNodeTree(node: LayoutNode) {
            // A node whose attachCount is zero or less ends the recursion, so its flag and its
            // children are left untouched.
            if (node.attachCount <= 0) return

            if (node.layoutDelegate.layoutState ==  LayoutState.Idle && !node.isLayoutPending() && !node.isMeasurePending() && !node.isDeactivated && node.isPlaced()) {
                var head: ModifierNode? = node.nodes.head
                // The head's aggregateKindSet tells whether any node in the chain carries bit 256;
                // if none does, the chain walk is skipped entirely.
                if (head!!.aggregateKindSet and 256 != 0) {
                    while (head != null) {
                        if (head.kindSet and 256 != 0) {
                            var current: ModifierNode?       = head
                            var stack: ObjectList<ModifierNode>? = null

                            // Walks matching nodes and the delegates of delegating nodes: the
                            // first matching delegate becomes current directly, while later ones
                            // are pushed onto the stack together with the current one.
                            while (current != null) {
                                when {
                                    current is PointerInputNode -> {
                                        val positioned = current as PointerInputNode
                                        positioned.onPositioned(ComposeHelpers.requireCoordinator(positioned, 256))
                                    }
                                    current.kindSet and 256 != 0 && current is DelegatingNode -> {
                                        val delegating   = current as DelegatingNode
                                        var delegate: ModifierNode?      = delegating.delegate
                                        var count     = 0

                                        while (delegate != null) {
                                            if (delegate.kindSet and 256 != 0) {
                                                when {
                                                    count++ == 0 -> current = delegate
                                                    else -> {
                                                        if (stack == null) stack = ObjectList(0, arrayOfNulls<ModifierNode>(16))
                                                        if (current != null) {
                                                            stack.add(current)
                                                            current = null
                                                        }
                                                        stack.add(delegate)
                                                    }
                                                }
                                            }
                                            delegate = delegate.child
                                        }
                                        // With exactly one matching delegate, continue re-enters
                                        // the loop with that delegate. With zero or several,
                                        // current is replaced by a stack pop.
                                        if (count == 1) continue
                                    }
                                }
                                current = ComposeHelpers.pop(stack)
                            }
                        }
                        // Once aggregateKindSet shows that no later node carries bit 256, the rest
                        // of the chain is skipped.
                        if (head.aggregateKindSet and 256 == 0) break
                        head = head.child
                    }
                }
            }

            // Cleared even when notification was skipped, so sortAndDispatchPending passes over
            // this node until the flag is set again.
            node.needsOnPositionedDispatch = false

            val children = node.children()
            val content  = children.content
            var i  = 0
            val size  = children.size
            // Recursion depth equals the depth of the tree below this node.
            while (i < size) {
                updateNodeTree(content[i++] as LayoutNode)
            }
        }
    }

    /**
     * Kind 12: the undo stack goes in primary and a state holding the given edit goes in
     * secondary, which is the layout coalesceTextEdit and flushPendingEdit cast to.
     */
    constructor(
        edit: TextEdit,
        stack:  UndoStack
    ) : this(kind = 12, primary = stack, secondary = StateFactory.create<TextEdit?>(edit))

    /**
     * Forwards collection to the flow in primary, wrapping the collector together with the
     * transform held in secondary.
     */
    override suspend fun collect(collector: ValueCollector) {
        (primary as Flow).collect(CollectorAdapter(collector, secondary as ValueTransform, 4))
    }

    /**
     * Takes the parent list from the source in primary. When the state's index is non-negative, it
     * builds a list from the entry at that index and the requested position and combines it with
     * the parent list; a negative index returns the parent list unchanged.
     */
    override fun mergeIndexedList(position: Int?): List<*> {
        val parentList = (primary as MergeSource).mergeIndexedList(null)
        val state  = secondary as IndexedState
        val index       = state.index

        return when {
            index >= 0 -> {
                val entries = state.entryAt(index, state.items)
                val built = ListBuilder.build(state, position, index, entries)
                ListUtils.plus(built, parentList)
            }
            else -> parentList
        }
    }

    override fun isDelegateReady(): Boolean =
        (primary as MergeSource).isDelegateReady()

    /**
     * Kind 16: both bounds are converted to compat insets, and toString prints them.
     */
    constructor(bounds: WindowInsetsAnimation.Bounds) : this(
        kind    = 16,
        primary = Insets.toCompatInsets(bounds.lowerBound),
        secondary = Insets.toCompatInsets(bounds.upperBound)
    )

    /**
     * Moves backward with preceding and accepts the first position whose own character is not
     * whitespace. Landing on a space at 2 asks again from 2, and -1 ends the search.
     */
    override fun nextNonWhitespace(offset: Int): Int {
        var position = offset
        do {
            position = (secondary as TextCursor).preceding(position)
            if (position == -1) return -1
        } while (Character.isWhitespace((primary as CharSequence)[position]))
        return position
    }

    /**
     * Moves forward with following and tests the character before the returned position, so the
     * result sits just after a non-whitespace character.
     */
    override fun previousNonWhitespace(offset: Int): Int {
        var position = offset
        do {
            position = (secondary as TextCursor).following(position)
            if (position == -1) return -1
        } while (Character.isWhitespace((primary as CharSequence)[position - 1]))
        return position
    }

    override fun transformValue(value: Any?): Any? =
        (secondary as ActionFunction).invoke(value)

    /**
     * Kind 6: the database goes in primary, which updateTimestampsSuspend casts to, and its
     * relation DAO goes in secondary.
     */
    constructor(db: AppDatabase) : this(
        kind    = 6,
        primary = db,
        secondary = db.relationDao()
    )

    /**
     * Kind 9: the saved-state holder goes in primary, and secondary starts as a nested kind-8
     * holder over the same object.
     */
    constructor(holder: SavedStateHolder) : this(
        kind    = 9,
        primary = holder,
        secondary = MultiTypeHolder(primary = holder, secondary = null, kind = 8)
    )

    /**
     * Works only while the holder still allows saving state. It puts an AutoRecreator over this in
     * secondary if none is there, checks for a no-argument constructor, then records the class
     * name; otherwise Assert.fail is called.
     */
    fun registerAutoRecreate() {
        val holder = primary as SavedStateHolder
        if (holder.isAllowingSavingState) {
            var recreator = secondary as AutoRecreator?
            secondary = recreator ?: AutoRecreator(this)

            val componentClass = RecreatableComponent::class.java
            // The returned constructor is unused; a missing one is rethrown as
            // IllegalArgumentException before any name is recorded.
            try { componentClass.getDeclaredConstructor() }
            catch (e: NoSuchMethodException) {
                throw IllegalArgumentException(
                    "Class ${componentClass.simpleName} must have default constructor in order to be automatically recreated", e
                )
            }
            recreator = secondary as AutoRecreator?
            recreator?.classNames?.add(componentClass.name)
        } else {
            Assert.fail("Can not perform this action after onSaveInstanceState")
        }
    }

    /**
     * Forward search that also treats reaching text.length as no result and tests the character at
     * the returned position itself.
     */
    override fun nextNonWhitespaceBounded(offset: Int): Int {
        val text  = primary as CharSequence
        var position  = offset
        do {
            position = (secondary as TextCursor).following(position)
            if (position == -1 || position == text.length) return -1
        } while (Character.isWhitespace(text[position]))
        return position
    }

    /**
     * Backward search that rejects 0 as well as -1 and tests the character before the returned
     * position, so a result is never 0.
     */
    override fun previousNonWhitespaceBounded(offset: Int): Int {
        var position = offset
        do {
            position = (secondary as TextCursor).preceding(position)
            if (position == -1 || position == 0) return -1
        } while (Character.isWhitespace((primary as CharSequence)[position - 1]))
        return position
    }

    /**
     * Runs a RestoreBlock over the state and input through Flows.performQuery on the state's
     * database.
     */
    suspend fun runWithContext(input: RestoreInput) {
        val state = secondary as RestoreState
        val database = state.database
        Flows.performQuery(RestoreBlock(state, input, 18), database, false,  true)
    }

    /*  Consume restored state for key                                     */
    fun consumeRestoredState(key: String): Bundle? {
        // Fails before restore. After it, the key is removed whether present or not, so a second
        // call for the same key returns null, and consuming the last key drops the whole restored
        // state, so saveState no longer copies it.
        val holder = primary as SavedStateHolder
        if (!holder.isRestored) { Assert.fail("You can 'consumeRestoredStateForKey' only after the " + "corresponding component has moved to the 'CREATED' state") ; return null }

        val globalState = holder.restoredState ?: return null
        var result: Bundle? = null
        if (globalState.containsKey(key)) {
            result = globalState.getBundle(key) ?: run {
                // Bundle.getBundle yields null for a value that is not a Bundle, which routes to
                // throwMissingSavedState.
                ComposeUtilsKt.throwMissingSavedState(key); throw NullPointerException()
            }
        }
        globalState.remove(key)
        if (globalState.isEmpty) holder.restoredState = null
        return result
    }

    override fun applyTransform(spec: OffsetSpec, value: Any?): Any? =
        (primary as Combiner).invokeWithScope(spec, value)

    /*  Autofill manager from context, cached after the first lookup       */

    fun getAutofillManager(): AutofillManager? {
        // The first successful lookup is cached in secondary. A failed lookup is not cached, so
        // the next call tries getSystemService again.
        val cached = secondary as AutofillManager?
        if (cached != null) return cached

        val mgr = (primary as Context).getSystemService(AutofillManager::class.java)
        return when {
            mgr != null -> { secondary = mgr; mgr }
            else        -> { Assert.fail("Could not locate AutofillManager from context"); null }
        }
    }

    /*  Coalesce consecutive TextEdits                                     */

    fun coalesceTextEdit(edit: TextEdit) {
        // Merges only when both edits allow it, the new one is no older than the last and comes
        // within 5000 ms, neither inserted text is a line break, and both have the same type.
        // Otherwise the pending edit is flushed and the new one becomes pending.
        val state     = secondary as MutableState2<TextEdit?>
        val inserted     = edit.insertedText

        // read the pending edit without registering a snapshot read
        val snap  = Snapshots.current()
        val observer   = snap?.readObserver()
        val token = Snapshots.makeCurrent(snap)

        // The finally restores the previous snapshot and read observer even if reading throws.
        val last   = try { state.value }
        finally          { Snapshots.restore(snap, token, observer) }

        if (last == null) {
            state.value = edit
            return
        }

        val lastCanMerge   = last.canMerge
        val lastDeleted    = last.deletedText
        val lastInserted   = last.insertedText
        val lastIndex    = last.index
        val lastType    = last.type
        val combined  = if (!lastCanMerge)         null
        else if (!edit.canMerge)        null
        else {
            val time = edit.timestamp
            val lastTime = last.timestamp
            when {
                time < lastTime            -> null
                time - lastTime >= 5_000L  -> null
                lastInserted == "\n"    -> null
                lastInserted == "\r\n"  -> null
                inserted == "\n"     -> null
                inserted == "\r\n"   -> null
                lastType != edit.type                                   -> null
                lastType == EditType.Insert                             -> {
                    // Merge two successive insertions when the new one continues the previous one
                    when {
                        // The new insertion must start where the last one ended. An edit at 4
                        // inserting "ab" ends at 6, so an insertion at 6 merges into one edit at
                        // 4, keeping the first preSelection and timestamp and the newest
                        // postSelection.
                        lastInserted.length + lastIndex != edit.index -> null
                        else                                -> {
                            val mergedInserted = StringBuilder(lastInserted)
                                .append(inserted).toString()
                            TextEdit(last.index, "", mergedInserted, last.preSelection, edit.postSelection, last.timestamp, false, 64)
                        }
                    }
                }
                lastType == EditType.Delete                             -> {
                    // Merge two successive deletions in the same direction
                    if (last.deletionDirection() == edit.deletionDirection() && (last.deletionDirection() == EdgeType.Start || last.deletionDirection() == EdgeType.End)) {
                        when {
                            lastIndex == edit.deletedText.length + edit.index -> TextEdit(edit.index, StringBuilder(edit.deletedText).append(lastDeleted).toString(), "", last.preSelection, edit.postSelection, last.timestamp, false, 64)
                            last.index == edit.index -> TextEdit(last.index, lastDeleted + edit.deletedText, "", last.preSelection, edit.postSelection, last.timestamp, false, 64)
                            else             -> null
                        }
                    } else null
                }
                else -> null
            }
        }

        if (combined != null) {
            state.value = combined
            return
        }
        // The old pending edit must reach the undo stack before the slot is overwritten, because
        // flushPendingEdit reads it from secondary.
        flushPendingEdit()
        state.value = edit
    }

    /*  Register saved state provider by key                               */

    fun registerSavedStateProvider(key: String, provider: SavedStateProvider) {
        // The duplicate check and the insert share the holder's lock, so two threads cannot both
        // register one key. A duplicate makes require throw IllegalArgumentException.
        val holder = primary as SavedStateHolder
        val lock = holder.lock
        synchronized(lock) {
            require(!holder.providers.containsKey(key)) {
                "SavedStateProvider with the given key is already registered"
            }
            holder.providers.set(key, provider)
        }
    }

    override fun toString(): String = when (kind.toInt()) {
        16   -> "Bounds{lower=" + (primary as Insets) + " upper=" + (secondary as Insets) + "}"
        else -> super.toString()
    }

    /*  Sort pending nodes, then dispatch them from the last one back       */

    fun sortAndDispatchPending() {
        // Sorts the queued nodes with NodeComparator, copies them into a reusable buffer, clears
        // the queue, then visits them from last to first.
        val pending = primary as ObjectList<LayoutNode>

        Arrays.sort(pending.content, 0, pending.size, NodeComparator.instance)

        val count    = pending.size
        // Reuses the stored buffer when it has room, else allocates max(16, count) slots: 20 nodes
        // get 20, and 3 nodes get 16.
        val buffer    = (secondary as Array<LayoutNode?>?)
            .let { existing -> if (existing == null || existing.size < count)
                arrayOfNulls<LayoutNode>(maxOf(16, count)) else existing }
        // While dispatching, secondary is null, so a nested call allocates its own buffer instead
        // of sharing this one.
        secondary = null

        var i = 0
        while (i < count) { buffer[i] = pending.content[i]; i++ }
        // Cleared before dispatch, so nodes queued during updateNodeTree wait for the next pass.
        pending.clear()

        var index = count - 1
        while (index > -1) {
            val node = buffer[index]!!
            if (node.needsOnPositionedDispatch) updateNodeTree(node)
            // Nulling each slot keeps the stored buffer from holding nodes alive.
            buffer[index] = null
            index--
        }

        secondary = buffer
    }

    /*  Look up saved state provider by key                                 */

    fun getSavedStateProvider(key: String): SavedStateProvider? {
        val holder = primary as SavedStateHolder
        // Read under the same lock as registration.
        synchronized(holder.lock) { return holder.providers.get(key) as SavedStateProvider? }
    }

    suspend fun updateTimestampsSuspend(
        fromId:  Long,
        toId:  Long,
        option:  UpdateOption,
        timestamp:  Long
    ) {
        // Equal ids return immediately without opening a transaction.
        if (fromId == toId) return

        val db  = primary as AppDatabase
        val block = ItemLoadCoroutine(this, fromId, toId, option, timestamp, null)
        // Runs ItemLoadCoroutine with both ids, the option and the timestamp inside a transaction
        // on the database from primary.
        IconLibrary.runInTransaction(db, TransactionBlock(db, block, null, 2))
    }

    /*  Push the pending edit onto the undo stack, then clear the slot      */

    fun flushPendingEdit() {
        // Reads the pending edit without recording a snapshot read, as coalesceTextEdit does. A
        // null edit leaves the stack alone, but the slot is still reset.
        val state  = secondary as MutableState2<TextEdit?>

        val snap  = Snapshots.current()
        val observer   = snap?.readObserver()
        val token = Snapshots.makeCurrent(snap)

        val pendingEdit = try { state.value }
        finally          { Snapshots.restore(snap, token, observer) }

        if (pendingEdit != null) {
            val stack  = primary as UndoStack
            val undoEdits = stack.undoEdits
            val redoEdits = stack.redoEdits

            redoEdits.clear()   // editing wipes redo

            // enforce size cap: trim oldest undo entries
            while (undoEdits.size + redoEdits.size > stack.capacity - 1) undoEdits.removeOldest()

            // With a capacity of 10 and an empty redo list, trimming leaves 9 undo entries, so
            // after this add the stack holds at most the capacity.
            undoEdits.add(pendingEdit)
        }

        state.value = null            // reset the single-slot state
    }

    /*  Notify autofill of a view visibility change (API 27+)              */

    fun notifyViewVisibility(view: View, virtualId: Int, isVisible: Boolean) {
        // Below API 27 nothing happens; if getAutofillManager returns null, the !! throws
        // NullPointerException.
        if (Build.VERSION.SDK_INT >= 27) getAutofillManager()!!.notifyViewVisibilityChanged(view, virtualId, isVisible)
    }

    /*  Restore saved state from a bundle                                   */

    fun performRestore(bundle: Bundle?) {
        // Attaches the holder if needed, then accepts a single restore, and only while the owner's
        // lifecycle is below STARTED. The nested bundle under the registry key becomes
        // restoredState, or null when the bundle or key is absent.
        val holder = primary as SavedStateHolder
        val owner = holder.owner

        if (!holder.isAttached) holder.performAttach()

        when {
            owner.lifecycle().state.compareTo(LifecycleState.STARTED) < 0 -> {
                if (!holder.isRestored) {
                    val restored = when {
                        bundle == null || !bundle.containsKey(
                            "androidx.lifecycle.BundlableSavedStateRegistry.key"
                        ) -> null
                        else -> bundle.getBundle(
                            "androidx.lifecycle.BundlableSavedStateRegistry.key"
                        ) ?: run {
                            ComposeUtilsKt.throwMissingSavedState(
                                "androidx.lifecycle.BundlableSavedStateRegistry.key"
                            ); throw NullPointerException()
                        }
                    }
                    holder.restoredState = restored
                    holder.isRestored = true
                } else {
                    Assert.fail("SavedStateRegistry was already restored.")
                }
            }
            else -> Assert.failWith(owner.lifecycle().state, "performRestore cannot be called when owner is ")
        }
    }

    /*  Save state to bundle                                               */

    fun saveState(bundle: Bundle) {
        // Copies leftover restored state first and then each provider's current save, so
        // unconsumed entries survive and providers overwrite any restored entry with the same key.
        val holder         = primary as SavedStateHolder
        val bundle2   = BundleFactory.bundleOf(*emptyArray<SaveArg>())

        holder.restoredState?.let { bundle2.putAll(it) }

        synchronized(holder.lock) {
            val providers = holder.providers
            val keys      = providers.keys
            val values    = providers.values
            val occupied  = providers.metadata
            // A metadata array shorter than two words makes last negative, so no slot is scanned.
            val last      = occupied.size - 2

            if (last >= 0) {
                var base = 0
                while (true) {
                    var block = occupied[base]
                    // skip groups of eight slots that hold no entries
                    if ((block.inv() shl 7) and block and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                        // This is 8 for every word before last and 7 for the last: when base
                        // equals last, (0).inv() is -1 and ushr 31 gives 1.
                        val iterations = 8 - ((base - last).inv() ushr 31)
                        var slot = 0
                        while (slot < iterations) {
                            // A control byte below 0x80 marks a full slot. Its index is base times
                            // 8 plus slot, so word 2, slot 3 gives 19.
                            if ((block and 0xffL) < 0x80L) {
                                val i = (base shl 3) + slot
                                bundle2.putBundle(keys[i] as String, (values[i] as SavedStateProvider).saveState())
                            }
                            block = block shr 8
                            slot++
                        }
                        // Only the last word has fewer iterations, so the scan ends after it.
                        if (iterations != 8) break
                    }
                    if (base == last) break
                    base++
                }
            }
        }

        // The outer bundle is left untouched when there is no state to save.
        if (!bundle2.isEmpty) {
            bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle2)
        }
    }
}
