/*
 * Makes a layout node clickable. Key events and pointer hover and press callbacks become
 * PressEvent, CancelEvent and HoverEnd emissions on an InteractionSink, and the node runs the
 * click action with optional feedback and publishes click, role, label and disabled semantics.
 * ensureContent builds the content child node lazily from a NodeFactory and creates its own
 * interaction source when the caller gave none; onDetached tears it down and updateParameters
 * rebuilds it when inputs change. pressInteraction, hoverInteraction, focusInteraction and
 * activePresses hold what is currently open, so cancelAllInteractions can close all of them.
 * Emission runs in coroutines launched on the node's scope, and presses inside a delaying parent
 * are deferred through pendingRelease.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class PressableSurface extends NodeContainer
        implements PointerInputHandler, KeyInputHandler, LayoutAware, LocalValueReader, ReadObserver, FocusObserver, TraversableHandler {
    /**
     * Child node that carries focus semantics; it is attached only while clickable, and
     * ensureContent and updateParameters keep it pointed at the current interaction source.
     */
    public final FocusHandlerNode focusHandler;
    /**
     * Source that events are emitted to; it may be the caller's or one created by ensureContent,
     * so it can differ from lastInteractionSource.
     */
    public InteractionSink interactionSource;
    public NodeFactory localFactory;
    public NodeFactory remoteFactory;
    public boolean focusable;
    public Launchable clickAction;
    public boolean clickable;
    public ChildNode contentNode;
    public PressGestureNode pressTracker;
    public String label;
    public SemanticRole role;
    /**
     * Presses started from keys, keyed by the value ColumnNames.keyOf gives, so each held key has
     * at most one PressEvent until its matching type-1 event removes it.
     */
    public final LongKeyMap activePresses;
    public String interactionState;
    public PressEvent pressInteraction;
    public PressEvent hoverInteraction;
    public HoverStart focusInteraction;
    /**
     * Source exactly as the caller passed it, null included; updateParameters compares new
     * arguments against it, and onDetached uses it to tell whether interactionSource was created
     * internally.
     */
    public InteractionSink lastInteractionSource;
    /**
     * Whether the caller's source was null when last checked; updateParameters treats a flip of
     * this as a reason to build content.
     */
    public boolean lastSourceNull;
    /**
     * Packed centre written by onPointerEvent and used as the position of key presses.
     */
    public long size;
    /**
     * Job of a press deferred inside a delaying parent; while it is still active, emitFinish and
     * emitRelease cancel it instead of ending a press that was never emitted.
     */
    public LaunchedJob pendingRelease;

    public PressableSurface(InteractionSink interactionSource, NodeFactory localFactory,
            boolean focusable, boolean clickable,
            String label, SemanticRole role, Launchable onClick) {
        this.interactionSource = interactionSource;
        this.localFactory = localFactory;
        this.focusable = focusable;
        this.label = label;
        this.role = role;
        this.clickable = clickable;
        this.clickAction = onClick;
        // The focus handler gets the same initial source and a callback bound to this surface's
        // onFocusChange.
        this.focusHandler = new FocusHandlerNode(interactionSource, 0, new BoundCallback(1, this, PressableSurface.class, "onFocusChange", "onFocusChange(Z)V", 0, (byte) 0));
        this.interactionState = "idle";
        int i = MapConstants.emptyMarker;
        this.activePresses = new LongKeyMap(6);
        this.size = 0L;
        this.lastInteractionSource = interactionSource;
        // Recorded at construction so that updateParameters only forces a build on a real change
        // of nullness.
        this.lastSourceNull = interactionSource == null;
    }

    /**
     * Returning false by default means onKeyEvent reports only the first type-2 event of a held
     * key as consumed; a subclass can return true to consume repeats as well.
     */
    public boolean isKeyConsumed(KeyEvent keyEvent) {
        return false;
    }

    /**
     * Called after a type-1 event that matched a recorded press; by default it runs the click
     * path.
     */
    public void onKeyCompleted(KeyEvent keyEvent) {
        invokeClick();
    }

    public void applyExtraSemantics(Scheduler scheduler) {
    }

    // Hook for subclasses; does nothing by default.
    public void onCancelled() {
    }

    @Override
    public final boolean onKeyPreview(KeyEvent keyEvent) {
        return false;
    }

    @Override
    public final boolean onKeyEvent(KeyEvent keyEvent) {
        // Content is built first, so interactionSource is set, when a factory exists, before any
        // press is emitted.
        ensureContent();
        long key = ColumnNames.keyOf(keyEvent);
        int type = ColumnNames.typeOf(keyEvent);
        PressableSurface surface = this;
        // A press is recorded only once per key: while the key stays in activePresses, further
        // type-2 events add nothing. Example: two type-2 events for the same key return true and
        // then, by default, false.
        if (surface.clickable && type == 2 && Layouts.isClickKey(keyEvent)) {
            boolean hasActivePress = activePresses.containsKey(key);
            if (!hasActivePress) {
                PressEvent press = new PressEvent(surface.size);
                activePresses.put(key, press);
                if (surface.interactionSource != null) {
                    ResourceUtils.launch(coroutineScope(), null, new KeyPressTask(surface, press, null, (byte) 2), 3);
                }
            }
            return surface.isKeyConsumed(keyEvent) || !hasActivePress;
        }
        if (surface.clickable && type == 1 && Layouts.isClickKey(keyEvent)) {
            // Removing the press means a later type-1 event for the same key finds nothing and
            // returns false without clicking.
            PressEvent press = (PressEvent) activePresses.remove(key);
            if (press != null) {
                if (surface.interactionSource != null) {
                    ResourceUtils.launch(coroutineScope(), null, new KeyPressTask(surface, press, null, (byte) 3), 3);
                }
                // The click runs even when there is no source; only the emission depends on one.
                surface.onKeyCompleted(keyEvent);
            }
            return press != null;
        }
        return false;
    }

    @Override
    public void onPointerEvent(PointerEventData pointerEvent, PointerPass pass, long size) {
        long center = Geometry.center(size);
        // Keep the centre as a packed pair of floats.
        this.size = (long) Float.floatToRawIntBits((int) (center >> 32)) << 32
                | Float.floatToRawIntBits((int) (center & 0xffffffffL)) & 0xffffffffL;
        // Content is ensured on every pointer event, so a surface with no content yet gets one on
        // its first input.
        ensureContent();
        if (clickable) {
            PressableSurface surface = this;
            // The press tracker is created on the first pointer event while clickable; onDetached
            // or clickable turning false removes it again.
            if (pressTracker == null) {
                PressGestureNode gesture = new PressGestureNode(this);
                attachNode(gesture);
                surface.pressTracker = gesture;
            }
            // Only Main-pass events of types 4 and 5 start the two HoverTask variants; other
            // passes and types only update the stored centre.
            if (pass == PointerPass.Main) {
                byte type = pointerEvent.type;
                if (type == 4) {
                    ResourceUtils.launch(coroutineScope(), null, new HoverTask(surface, null, (byte) 0), 3);
                } else if (type == 5) {
                    ResourceUtils.launch(coroutineScope(), null, new HoverTask(surface, null, (byte) 1), 3);
                }
            }
        }
    }

    @Override
    public final boolean isPressGestureBlocked() {
        return false;
    }

    @Override
    public final void invalidateSemantics() {
        // Read observation is registered only while focusable; updateParameters calls this again
        // when focusable turns on.
        if (this.focusable) {
            Preconditions.observeReads(this, new NodeCallback(this, (byte) 0));
        }
    }

    @Override
    public final void applySemantics(Scheduler scheduler) {
        SemanticRole localRole = this.role;
        // The role is written only when one is set, while the label and click action are written
        // on every pass.
        if (localRole != null) {
            int role = localRole.value;
            TextAppender.setRole(scheduler, role);
        }
        String label = this.label;
        NodeCallback clickCallback = new NodeCallback(this, (byte) 1);
        // Loads the delegated property table before the click action is set.
        PropertyRef[] properties = TextAppender.delegatedProperties;
        scheduler.set(SemanticActions.onClick, new LabeledAction(label, clickCallback));
        // Clickable surfaces delegate focus semantics to the focus handler; others are marked
        // disabled instead.
        if (clickable) {
            PressableSurface surface = this;
            surface.focusHandler.applySemantics(scheduler);
        } else {
            scheduler.set(SemanticProperties.disabled, iu2.a);
        }
        // Runs after the base properties, so whatever a subclass adds lands last on the scheduler.
        applyExtraSemantics(scheduler);
    }

    @Override
    public final boolean hasSemantics() {
        return true;
    }

    @Override
    public final String getInteractionState() {
        return this.interactionState;
    }

    /**
     * Returns true when the traversal finds an ancestor press-gesture node, or when any ancestor
     * Android ViewGroup returns true from shouldDelayChildPressedState; the view walk returns
     * false at the first null or non-ViewGroup parent.
     */
    public final boolean isParentDelayingPress() {
        kx1 parentRef = new kx1();
        Picker traversalPicker = new Picker(parentRef, (byte) 1);
        Mapper parentMapper = new Mapper(traversalPicker, (byte) 2);
        // The mapper writes into parentRef when it meets an ancestor under
        // PressGestureNode.traverseKey; a non-null result skips the view walk.
        CursorColumns.traverseAncestors(this, PressGestureNode.traverseKey, parentMapper);
        if (parentRef.e != null) {
            return true;
        }
        int marker = ViewLookup.marker;
        // requireView supplies the hosting Android view, whose parents are then checked one by
        // one.
        ViewParent view = ResourceUtils.requireView(this).getParent();
        while (true) {
            if (view == null) {
                return false;
            }
            if (!(view instanceof ViewGroup)) {
                return false;
            }
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.shouldDelayChildPressedState()) {
                return true;
            }
            view = viewGroup.getParent();
        }
    }

    /**
     * Emits a closing event for every open press, hover and focus interaction and for every key
     * press, then clears them all; with no source nothing is emitted, but the state is still
     * cleared.
     */
    public final void cancelAllInteractions() {
        InteractionSink interactionSource = this.interactionSource;
        LongKeyMap activePresses = this.activePresses;
        if (interactionSource != null) {
            if (pressInteraction != null) {
                interactionSource.emit(new CancelEvent(pressInteraction));
            }
            if (hoverInteraction != null) {
                interactionSource.emit(new CancelEvent(hoverInteraction));
            }
            if (focusInteraction != null) {
                // The focus entry is closed with HoverEnd rather than CancelEvent.
                interactionSource.emit(new HoverEnd(focusInteraction));
            }
            // Walk the occupied slots of the press map, eight metadata bytes per group.
            Object[] pressArray = (Object[]) activePresses.values;
            long[] flags = (long[]) activePresses.metadata;
            // Index of the last metadata group to scan; a negative value means there is no group
            // to walk.
            int i0 = flags.length - 2;
            if (i0 >= 0) {
                int index = 0;
                while (true) {
                    long flag = flags[index];
                    // Per byte, the mask test skips a group only when every byte has its high bit
                    // set and its low bit clear, so any group that may hold an occupied slot is
                    // scanned.
                    if ((((~flag) << 7) & flag & -9187201950435737472L) != -9187201950435737472L) {
                        // limit is 0 for every group before i0 and 1 for group i0, so the last
                        // group scans seven slots. Example: with i0 equal to 1, group 0 checks
                        // eight bytes, group 1 checks seven, and the loop then ends.
                        int limit = (~(index - i0)) >>> 31;
                        int count = 8 - limit;
                        for (int j = 0; j < count; j++) {
                            long v = 255 & flag;
                            // A byte below 128 marks an occupied slot, whose value sits at group
                            // index times eight plus j.
                            if (v < 128) {
                                int base = index << 3;
                                int storageIndex = base + j;
                                PressEvent press = (PressEvent) pressArray[storageIndex];
                                interactionSource.emit(new CancelEvent(press));
                            }
                            // The shift brings the next slot's byte into the low eight bits.
                            flag >>= 8;
                        }
                        if (count != 8) {
                            break;
                        }
                    }
                    if (index == i0) {
                        break;
                    }
                    index++;
                }
            }
        }
        // Cleared after emission, so later finish or release calls find nothing to close.
        pressInteraction = null;
        hoverInteraction = null;
        focusInteraction = null;
        activePresses.clear();
    }

    // Half of what the minimum touch size exceeds the given size by, per axis.
    public final long computeTouchPadding(long size) {
        long minimumSize = ((TouchConfig) ResourceUtils.currentValueOf(this, LocalValues.touchConfig)).minimumTouchSize();
        // The touch minimum comes from the local TouchConfig and is converted with the layout
        // node's density, so the padding follows both.
        long minimumPixels = NodeUtils.requireLayoutNode(this).density.toPixelSize(minimumSize);
        // Per axis: the minimum in pixels minus the given size, floored at zero, then halved.
        // Example: a 144-pixel minimum against a 100-pixel width gives 22 on each side, and a
        // width of 200 gives 0.
        float horizontal = Math.max(0.0F, Float.intBitsToFloat((int) (minimumPixels >> 32)) - (int) (size >> 32)) / 2.0F;
        float vertical = Math.max(0.0F, Float.intBitsToFloat((int) (minimumPixels & 0xffffffffL)) - (int) (size & 0xffffffffL)) / 2.0F;
        return (long) Float.floatToRawIntBits(horizontal) << 32 | Float.floatToRawIntBits(vertical) & 0xffffffffL;
    }

    @Override
    public final void onAttached() {
        invalidateSemantics();
        // Content is built on attach only when the caller supplied a source; otherwise it waits
        // for the first key or pointer event.
        if (!lastSourceNull) {
            ensureContent();
        }
        if (clickable) {
            attachNode(focusHandler);
        }
    }

    @Override
    public final void onDetached() {
        // Cancelling first lets open interactions be closed on the source before it can be
        // dropped.
        cancelAllInteractions();
        // A source created internally is discarded so that the next input creates a fresh one; a
        // source the caller passed is kept.
        if (lastInteractionSource == null) {
            interactionSource = null;
        }
        ChildNode node = contentNode;
        if (node != null) {
            detachNode(node);
        }
        contentNode = null;
        PressGestureNode gesture = pressTracker;
        if (gesture != null) {
            detachNode(gesture);
        }
        pressTracker = null;
    }

    /**
     * Applies new arguments and changes only what differs. A changed source, factory or focusable
     * sets stateChanged, which rebuilds the content node with the current factory and source.
     */
    public final void updateParameters(InteractionSink interactionSource, NodeFactory localFactory, boolean focusable,
            boolean clickable, String label, SemanticRole role, Launchable onClick) {
        NodeFactory newFactory = localFactory;
        boolean stateChanged = false;
        if (!ComposeUtils3.equalsNullable(lastInteractionSource, interactionSource)) {
            // Open interactions are cancelled on the old source before it is replaced.
            cancelAllInteractions();
            lastInteractionSource = interactionSource;
            this.interactionSource = interactionSource;
            stateChanged = true;
        }
        if (!ComposeUtils3.equalsNullable(this.localFactory, newFactory)) {
            this.localFactory = newFactory;
            stateChanged = true;
        }
        if (this.focusable != focusable) {
            this.focusable = focusable;
            if (focusable) {
                invalidateSemantics();
            }
            stateChanged = true;
        }
        // Turning clickable off detaches the focus handler, cancels interactions, drops the press
        // tracker and resets interactionState to idle. Turning it on only reattaches the handler;
        // the tracker comes back on the next pointer event.
        if (this.clickable != clickable) {
            FocusHandlerNode focusHandler = this.focusHandler;
            if (clickable) {
                attachNode(focusHandler);
            } else {
                detachNode(focusHandler);
                cancelAllInteractions();
            }
            NodeInvalidation.refreshSemantics(this);
            if (!clickable) {
                PressGestureNode gesture = this.pressTracker;
                if (gesture != null) {
                    detachNode(gesture);
                }
                this.pressTracker = null;
                this.interactionState = "idle";
            }
            this.clickable = clickable;
        }
        if (!ComposeUtils3.equalsNullable(this.label, label)) {
            this.label = label;
            NodeInvalidation.refreshSemantics(this);
        }
        if (!ComposeUtils3.equalsNullable(this.role, role)) {
            this.role = role;
            NodeInvalidation.refreshSemantics(this);
        }
        // clickAction is replaced every time, because invokeClick reads it only when a click
        // happens.
        this.clickAction = onClick;
        // Decide whether the content node has to be rebuilt.
        boolean recreate = stateChanged;
        boolean sourceNull = lastSourceNull;
        // When the caller's source switches between null and non-null, lastSourceNull is updated,
        // and a non-null source with no content yet forces a build.
        if (lastSourceNull != (lastInteractionSource == null)) {
            sourceNull = lastInteractionSource == null;
            lastSourceNull = sourceNull;
            if (!sourceNull && contentNode == null) {
                recreate = true;
            }
        }
        if (recreate) {
            ChildNode node = contentNode;
            // With no content and no caller source nothing is built here; ensureContent creates
            // the content lazily on input.
            if (node == null) {
                if (!sourceNull) {
                    this.contentNode = null;
                    ensureContent();
                }
            } else {
                detachNode(node);
                this.contentNode = null;
                ensureContent();
            }
        }
        // The focus handler always ends up with the current source, including one created by
        // ensureContent.
        this.focusHandler.setInteractionSource(this.interactionSource);
    }

    public final void invokeClick() {
        // Feedback from the local ClickFeedback, when present, runs before the click action.
        ClickFeedback callback = (ClickFeedback) ResourceUtils.currentValueOf(this, LocalValues.clickFeedback);
        if (callback != null) {
            callback.perform();
        }
        this.clickAction.invoke();
    }

    // Creates the content node from the active factory, making an interaction source if none is set.
    public final void ensureContent() {
        if (contentNode != null) {
            return;
        }
        // focusable selects remoteFactory, otherwise localFactory; with no factory the method
        // returns and the content stays null.
        NodeFactory factory = focusable ? remoteFactory : localFactory;
        if (factory == null) {
            return;
        }
        InteractionSink source = interactionSource;
        if (source == null) {
            // The created source is not written to lastInteractionSource, which is how onDetached
            // knows to drop it.
            source = new InteractionSink();
            interactionSource = source;
        }
        focusHandler.setInteractionSource(source);
        InteractionSink interactionSource = this.interactionSource;
        interactionSource.getClass();
        ChildNode node = factory.create(interactionSource);
        attachNode(node);
        // Stored after attach, so the early return above prevents a second content node.
        this.contentNode = node;
    }

    /**
     * Emits a press at the pointer position. Inside a delaying parent the emission is deferred to
     * a job kept in pendingRelease, and pressInteraction stays unset.
     */
    public final void startPress(PointerChange pointerInputChange) {
        InteractionSink interactionSource = this.interactionSource;
        if (interactionSource != null) {
            PressEvent press = new PressEvent(pointerInputChange.position);
            if (isParentDelayingPress()) {
                LaunchedJob job = ResourceUtils.launch(coroutineScope(), null, new DelayedPressTask(interactionSource, press, this, null, (byte) 1), 3);
                pendingRelease = job;
                return;
            }
            this.pressInteraction = press;
            ResourceUtils.launch(coroutineScope(), null, new InteractionTask(interactionSource, press, null, (byte) 2), 3);
        }
    }

    /**
     * Ends the press, or the hover entry when isCanceled is true, on the source. If a deferred
     * press job is still running, it is cancelled and a DelayedReleaseTask receives that job with
     * the velocity. The chosen field is cleared in every case once a source exists.
     */
    public final void emitFinish(long velocity, boolean isCanceled) {
        InteractionSink interactionSource = this.interactionSource;
        if (interactionSource == null) {
            return;
        }
        LaunchedJob pending = pendingRelease;
        if (pending != null && pending.isActive()) {
            pending.cancel(null);
            ResourceUtils.launch(coroutineScope(), null, new DelayedReleaseTask(pending, velocity, interactionSource, null, (byte) 0), 3);
        } else {
            PressEvent interaction = isCanceled ? hoverInteraction : pressInteraction;
            if (interaction != null) {
                ResourceUtils.launch(coroutineScope(), null, new InteractionTask(interaction, interactionSource, null), 3);
            }
        }
        if (isCanceled) {
            hoverInteraction = null;
        } else {
            pressInteraction = null;
        }
    }

    /**
     * Like emitFinish, but closes with a CancelEvent. An active deferred job is only cancelled,
     * since its press was never emitted; otherwise the CancelEvent is launched through CancelTask.
     */
    public final void emitRelease(boolean isCanceled) {
        DisposeHandle dispose;
        InteractionSink interactionSource = this.interactionSource;
        if (interactionSource == null) {
            return;
        }
        Cancellable pending = pendingRelease;
        if (pending != null && pending.isActive()) {
            Cancellable job = pendingRelease;
            if (job != null) {
                job.cancel(null);
            }
        } else {
            PressEvent finishInteraction = isCanceled ? hoverInteraction : pressInteraction;
            if (finishInteraction != null) {
                CancelEvent finishEvent = new CancelEvent(finishInteraction);
                // If the scope context holds a job under TraversalDefaults.jobKey, a
                // CompletionEmitter for the same source and event is registered on its completion
                // and its handle goes to CancelTask; with no job the handle is null.
                CompletionSource pressOrHover = (CompletionSource) ((ScopeImpl) coroutineScope()).context.get(TraversalDefaults.jobKey);
                if (pressOrHover != null) {
                    dispose = pressOrHover.onCompletion(new CompletionEmitter(interactionSource, finishEvent, (byte) 0));
                } else {
                    dispose = null;
                }
                ResourceUtils.launch(coroutineScope(), null, new CancelTask(interactionSource, finishEvent, dispose, null, (byte) 0), 3);
            }
        }
        if (isCanceled) {
            hoverInteraction = null;
        } else {
            pressInteraction = null;
        }
    }

    /**
     * Same pattern as startPress, but for hoverInteraction at the measured position.
     */
    public final void startHover(MeasureState measureState) {
        InteractionSink interactionSource = this.interactionSource;
        if (interactionSource != null) {
            long m = measureState.position;
            PressEvent hover = new PressEvent(m);
            if (isParentDelayingPress()) {
                LaunchedJob job = ResourceUtils.launch(coroutineScope(), null, new DelayedPressTask(interactionSource, hover, this, null, (byte) 0), 3);
                pendingRelease = job;
                return;
            }
            this.hoverInteraction = hover;
            ResourceUtils.launch(coroutineScope(), null, new InteractionTask(interactionSource, hover, null, (byte) 1), 3);
        }
    }
}
