/*
 * Packs eight unrelated callbacks into one ActionFunction. kind picks the branch in invoke, and
 * the four constructor slots are cast to whatever that branch needs, so callers must pass objects
 * of exactly those types in that order, or invoke throws ClassCastException. The branches register
 * a callback with a registry, apply alpha, scale and origin to a graphics layer, feed scroll
 * deltas and drag events, open a route, close a handle, and fill lazy lists for the search and
 * to-do screens. Most branches return UnitValue.INSTANCE; kinds 0, 2 and 4 return a DisposeAction,
 * a ModifierWrapper and a Boolean.
 */
package unnamed;

import android.os.Bundle;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ActionDispatcher implements ActionFunction {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ActionDispatcher(Object first, Object second, Object third, Object fourth, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke(Object obj) {
        byte kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        // Only kind 7 reads this, where a null nav means the handle is closed.
        boolean closeByDefault = true;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // Kinds 0 to 7 are matched explicitly; any other byte falls through to the to-do list
        // branch.
        switch (kind) {
            case 0: {
                RegistrationOwner owner = (RegistrationOwner) first;
                AtomicHolder holder = (AtomicHolder) second;
                RegistrationKey key = (RegistrationKey) third;
                RegistrationTarget target = (RegistrationTarget) fourth;
                ChangeContext context = (ChangeContext) obj;
                // When the owner is disabled nothing is registered and owner.registration keeps
                // its previous value, but a DisposeAction is still returned.
                if (owner.isEnabled()) {
                    FriendsStateHolder stateHolder = owner.stateHolder;
                    EventHook primaryHook = owner.primaryHook;
                    EventHook secondaryHook = owner.secondaryHook;
                    // The callback gets this holder while it is still empty, and it is filled only
                    // after register returns, so anything the callback reads from it before then
                    // finds no registration.
                    ObjectHolder registrationRef = new ObjectHolder();
                    RegistrationCallback callback = new RegistrationCallback(stateHolder, primaryHook, registrationRef, (byte) 4);
                    Registry registry = holder.registry;
                    registry.register(key, target, callback, secondaryHook);
                    Registration registration = new Registration(holder, registry);
                    // The same Registration is published in three places, holder.current, the
                    // callback's holder and owner.registration, so each of them can reach it
                    // later.
                    holder.current.set(registration);
                    registrationRef.value = registration;
                    owner.registration = registration;
                }
                return new DisposeAction((byte) 1);
            }
            case 1: {
                SizeSource source = (SizeSource) first;
                LazyState originAnimation = source.originAnimation;
                LazyState scaleAnimation = source.scaleAnimation;
                LazyState alphaAnimation = source.alphaAnimation;
                ValueHolder alphaHolder = (ValueHolder) second;
                ValueHolder scaleHolder = (ValueHolder) third;
                ValueHolder originHolder = (ValueHolder) fourth;
                LayerSettings layer = (LayerSettings) obj;
                // Alpha, scale and origin follow the same steps: take the target from the holder
                // or a default and record it on source. If source is active and that channel is
                // enabled, replace the target with a live or animated value. Then store the result
                // and apply it to the layer.
                float alpha;
                if (alphaHolder != null) {
                    alpha = ((Number) alphaHolder.getValue()).floatValue();
                } else {
                    alpha = 1.0F;
                }
                LayerTargets targets = source.targets;
                FloatSource alphaSource = (FloatSource) targets.alphaValue;
                FloatSource scaleSource = (FloatSource) targets.scaleValue;
                source.targetAlpha = alpha;
                int animateAlpha;
                if (source.isActive() && targets.hasAlpha()) {
                    animateAlpha = 1;
                } else {
                    animateAlpha = 0;
                }
                MutationMode mutating = MutationMode.Mutating;
                MutationMode catchingUp = MutationMode.MutatingCatchingUp;
                // While catching up with the animation still running, the applied alpha is the
                // animation's current value shifted by how far the live alpha has moved past
                // alphaOffset; for example, animation 0.4, live 0.9 and offset 0.8 give 0.5.
                if (animateAlpha != 0 && source.getMode() == catchingUp && (Boolean) ((RunningAnimation) alphaAnimation.getValue()).running.getValue()) {
                    alpha = ((Number) ((RunningAnimation) alphaAnimation.getValue()).currentValue()).floatValue() + (alphaSource.read() - source.alphaOffset);
                } else if (animateAlpha != 0 && (source.getMode() == catchingUp || source.getMode() == mutating)) {
                    alpha = alphaSource.read();
                }
                // Only an active source remembers the value it applied, but the layer is updated
                // in every case.
                if (source.isActive()) {
                    source.alpha = alpha;
                }
                layer.setAlpha(alpha);
                float scale;
                if (scaleHolder != null) {
                    scale = ((Number) scaleHolder.getValue()).floatValue();
                } else {
                    scale = 1.0F;
                }
                source.targetScale = scale;
                int animateScale;
                if (source.isActive() && targets.hasScale()) {
                    animateScale = 1;
                } else {
                    animateScale = 0;
                }
                if (animateScale != 0 && source.getMode() == catchingUp && (Boolean) ((RunningAnimation) scaleAnimation.getValue()).running.getValue()) {
                    float animatedScale = ((Number) ((RunningAnimation) scaleAnimation.getValue()).currentValue()).floatValue();
                    // The offset rule is the same as for alpha: animation 1.2, live 1.5 and
                    // scaleOffset 1.0 give 1.7.
                    scale = scaleSource.read() - source.scaleOffset + animatedScale;
                } else if (animateScale != 0 && (source.getMode() == catchingUp || source.getMode() == mutating)) {
                    scale = scaleSource.read();
                }
                if (source.isActive()) {
                    source.scale = scale;
                    if (animateScale != 0) {
                        scaleSource.read();
                        // The sampler is created on first use and kept on source, so later frames
                        // add to the same history.
                        VelocitySampler sampler = source.sampler;
                        if (sampler == null) {
                            sampler = new VelocitySampler();
                            source.sampler = sampler;
                        }
                        long startMark = source.startMark;
                        long now = MonotonicClock.now();
                        long elapsed;
                        // True only when startMark is Long.MAX_VALUE or Long.MIN_VALUE, because
                        // subtracting one and setting the low bit yields Long.MAX_VALUE for
                        // exactly those two; such marks take the saturated path instead of being
                        // subtracted from now.
                        if ((startMark - 1L | 1L) == Long.MAX_VALUE) {
                            long saturated = TimeMarkMath.saturate(startMark);
                            TimeSpanCompanion companion = TimeSpan.COMPANION;
                            // Negates the packed span's value and keeps its unit bit: a packed 11
                            // (value 5, bit 1) becomes -10 + 1 = -9 (value -5, bit 1).
                            elapsed = (-(saturated >> 1) << 1) + ((int) saturated & 1);
                            int defaultValue = TimeSpanDefaults.DEFAULT_VALUE;
                        } else {
                            elapsed = TimeMarkMath.elapsed(now, startMark);
                        }
                        long negativeInfinite = TimeSpan.NEGATIVE_INFINITE;
                        long infinite = TimeSpan.INFINITE;
                        // the low bit of a packed span selects its unit
                        int unitBit = (int) elapsed & 1;
                        long millis;
                        // A set low bit means the value is already in milliseconds and only needs
                        // the shift; the two infinities are excluded here and clamp to the ends of
                        // the long range.
                        if (unitBit == 1 && elapsed != infinite && elapsed != negativeInfinite) {
                            millis = elapsed >> 1;
                        } else if (elapsed == infinite) {
                            millis = Long.MAX_VALUE;
                        } else if (elapsed == negativeInfinite) {
                            millis = Long.MIN_VALUE;
                        } else {
                            // With a clear low bit the value is in nanoseconds: a packed 6,000,000
                            // holds 3,000,000 ns, which converts to 3 ms.
                            long raw = elapsed >> 1;
                            TimeSpanUnit spanUnit = unitBit == 0 ? TimeSpanUnit.NANOSECONDS : TimeSpanUnit.MILLISECONDS;
                            millis = TimeUnit.MILLISECONDS.convert(raw, spanUnit.timeUnit);
                        }
                        // The scale's float bits go in the upper 32 bits and the lower half is
                        // zero; 1.0f becomes 0x3F80000000000000.
                        long packedScale = (long) Float.floatToRawIntBits(scale) << 32;
                        sampler.samples.add(millis, packedScale);
                    }
                }
                layer.setScaleX(scale);
                layer.setScaleY(scale);
                long origin;
                if (originHolder != null) {
                    origin = ((PackedOffset) originHolder.getValue()).packed;
                } else {
                    // With no holder the origin defaults to the packed pair 0.5, 0.5.
                    origin = Packing.pack(0.5F, 0.5F);
                }
                source.targetOrigin = origin;
                int animateOrigin;
                // Unlike alpha and scale, origin is enabled by reading the observable
                // originEnabled rather than a has-method.
                if (source.isActive() && (Boolean) ((ObservableValue) targets.originEnabled).getValue()) {
                    animateOrigin = 1;
                } else {
                    animateOrigin = 0;
                }
                // Origin has no offset step: while the animation runs, its value replaces the
                // target outright; otherwise the live originValue is taken.
                if (animateOrigin != 0 && source.getMode() == catchingUp && (Boolean) ((RunningAnimation) originAnimation.getValue()).running.getValue()) {
                    origin = ((PackedOffset) ((RunningAnimation) originAnimation.getValue()).currentValue()).packed;
                } else if (animateOrigin != 0 && (source.getMode() == catchingUp || source.getMode() == mutating)) {
                    origin = ((PackedOffset) ((ObservableValue) targets.originValue).getValue()).packed;
                }
                if (source.isActive()) {
                    source.origin = origin;
                }
                layer.setOrigin(origin);
                return unit;
            }
            case 2: {
                HostNode target = (HostNode) first;
                SourceNode source = (SourceNode) second;
                ShapeSpec shape = (ShapeSpec) third;
                SpacingSpec spacing = (SpacingSpec) fourth;
                ChangeContext context = (ChangeContext) obj;
                // Replaces target.config with a new NodeConfig built from the other three slots;
                // context is not read.
                target.config = new NodeConfig(source, shape, spacing);
                return new ModifierWrapper(target, (byte) 10);
            }
            case 3: {
                ScrollDragState tree = (ScrollDragState) first;
                LongHolder state = (LongHolder) second;
                ScrollRequest callback = (ScrollRequest) third;
                ActionDispatcher interceptor = (ActionDispatcher) fourth;
                KeyedEntry entry = (KeyedEntry) obj;
                Object metadata = entry.valueState.getValue();
                // overlap is how far the entry's current position has moved past the last accepted
                // position in state.value, computed with tree.offsets.
                long currentPos = tree.offsets.toOffset(metadata);
                long rangeStart = state.value;
                OffsetMath analyzer = tree.offsets;
                long overlap = analyzer.minus(currentPos, rangeStart);
                if (!analyzer.isZero(overlap)) {
                    long lengthInPos = analyzer.toScroll(overlap);
                    ScrollHandler step = callback.handler;
                    // The overlap is converted to scroll units and dispatched, and the result is
                    // mapped back to offsets so it can be compared.
                    long remaining = step.dispatch(step.context, lengthInPos, 1);
                    long nextChunk = analyzer.fromScroll(remaining);
                    // If the returned amount differs from the whole overlap, the entry is
                    // cancelled and state.value is not advanced: an overlap of 10 with 10 returned
                    // advances state by 10, while 6 returned cancels.
                    if (!analyzer.isZero(analyzer.minus(overlap, nextChunk))) {
                        entry.cancel();
                        return unit;
                    }
                    state.value = analyzer.plus(state.value, overlap);
                }
                long seekPos = state.value;
                // After any advance, the interceptor decides from the new position whether the
                // entry stops; it must return a Boolean or the cast throws.
                if (((Boolean) interceptor.invoke(new PackedPosition(seekPos))).booleanValue()) {
                    entry.cancel();
                }
                return unit;
            }
            case 4: {
                ScrollDragState tree = (ScrollDragState) first;
                ObjectHolder stateRef = (ObjectHolder) second;
                LongHolder state = (LongHolder) third;
                FlagHolder seeking = (FlagHolder) fourth;
                PackedPosition pos = (PackedPosition) obj;
                EventBuffer annotations = tree.events;
                OffsetMath offsetMath = tree.offsets;
                // Takes at most one event from tree.events per call; with none queued nothing
                // changes and false is returned.
                DragEvent event = ScrollDragState.takeEvent(annotations);

                boolean handled;
                if (event != null) {
                    FriendsStateHolder setter = tree.velocity;
                    // Both velocity axes get their component of event.delta stamped with
                    // event.timestamp before the event is merged.
                    long tStart = event.timestamp;
                    long tEnd = event.delta;
                    // the high and low 32 bits hold the two packed float components
                    float deltaX = Float.intBitsToFloat((int) (tEnd >> 32));
                    ((VelocityAxis) setter.primary).addSample(deltaX, tStart);
                    float deltaY = Float.intBitsToFloat((int) (tEnd & 4294967295L));
                    ((VelocityAxis) setter.secondary).addSample(deltaY, tStart);
                    // The event is merged into the accumulated DragEvent in stateRef, and the
                    // combined delta, mapped to offsets, becomes the new state.value.
                    DragEvent combined = ((DragEvent) stateRef.value).merge(event);
                    stateRef.value = combined;
                    long magnitude = offsetMath.fromScroll(combined.delta);
                    state.value = magnitude;
                    // seeking is set when the accumulated position differs from the position
                    // passed in, and cleared when the two match.
                    seeking.enabled = !offsetMath.isZero(offsetMath.minus(magnitude, pos.packed));
                    handled = true;
                } else {
                    handled = false;
                }
                return handled;
            }
            case 5: {
                FlagHolder seeking = (FlagHolder) first;
                RouteOpener impl = (RouteOpener) second;
                RouteTarget sortMode = (RouteTarget) third;
                Bundle extras = (Bundle) fourth;
                ContactItem item = (ContactItem) obj;
                // A null item throws NullPointerException here, before the flag is set or the
                // route is opened.
                item.getClass();
                // The flag is raised before open runs, so it is already true for anything open
                // triggers.
                seeking.enabled = true;
                impl.open(sortMode, extras, item, EmptyLists.EMPTY);
                return unit;
            }
            case 6: {
                SearchUiState uiState = (SearchUiState) first;
                ActionFunction itemHandler = (ActionFunction) second;
                String searchText = (String) third;
                String dropdown = (String) fourth;
                ListScope scope = (ListScope) obj;
                scope.getClass();

                // The search field is always the first item, ahead of every row that depends on
                // state.
                SearchFieldContent inputField = new SearchFieldContent(searchText, dropdown, uiState, (byte) 6);
                ListScope.addItem(scope, null, new Content(190809914, true, inputField), 3);

                boolean initialized = uiState.initialized;
                List modifiers = uiState.modifiers;
                List contacts = uiState.contacts;
                List visibleRules = uiState.visibleRules;
                List allRules = uiState.allRules;
                // Items are appended in call order, so the uninitialized notice, when shown, sits
                // between the field and the first header.
                if (!initialized) {
                    ListScope.addItem(scope, null, ModifierUtils.UNINITIALIZED_ITEM, 3);
                }

                ListScope.addItem(scope, null, ModifierUtils.SECTION_HEADER_ITEM, 3);
                // The first section always shows its header. Loading takes precedence over
                // emptiness, and rows appear only once loading is done and rules are present.
                if (uiState.loading) {
                    ListScope.addItem(scope, null, ModifierUtils.LOADING_ITEM, 3);
                } else if (allRules.isEmpty()) {
                    ListScope.addItem(scope, null, ModifierUtils.EMPTY_ITEM, 3);
                } else {
                    StateFactories.addRows(scope, allRules, itemHandler);
                }

                // The remaining three sections are each added only when their list is non-empty,
                // with the header first.
                if (!visibleRules.isEmpty()) {
                    ListScope.addItem(scope, null, ModifierUtils.VISIBLE_RULES_HEADER, 3);
                    StateFactories.addRows(scope, visibleRules, itemHandler);
                }

                if (!contacts.isEmpty()) {
                    ListScope.addItem(scope, null, ModifierUtils.CONTACTS_HEADER, 3);
                    StateFactories.addRows(scope, contacts, itemHandler);
                }

                if (!modifiers.isEmpty()) {
                    ListScope.addItem(scope, null, ModifierUtils.MODIFIERS_HEADER, 3);
                    StateFactories.addRows(scope, modifiers, itemHandler);
                }
                return unit;
            }
            case 7: {
                Launchable launchable = (Launchable) first;
                BooleanProvider nav = (BooleanProvider) second;
                GestureTracker que = (GestureTracker) third;
                SignalToken signal = (SignalToken) fourth;
                CloseableHandle source = (CloseableHandle) obj;
                // launch always runs first and the signal is always handled last, whatever nav
                // returns.
                launchable.launch();

                // A null nav falls back to closeByDefault, so the handle is closed unless nav
                // provides false.
                if (nav != null ? ((Boolean) nav.provide()).booleanValue() : closeByDefault) {
                    source.close();
                }
                que.handle(signal);
                return unit;
            }
            default: {
                ToDoUiState uiState = (ToDoUiState) first;
                ActionFunction onPromiseClick = (ActionFunction) second;
                ActionFunction onFriendClick = (ActionFunction) third;
                ActionFunction onItemClick = (ActionFunction) fourth;
                ListScope scope = (ListScope) obj;
                scope.getClass();

                Collection allItems = uiState.promises;
                List friendGroups = uiState.friendGroups;

                // The promises block, and the talk header inside it, appear only when there are
                // promises; the talk header also needs at least one friend group.
                if (!allItems.isEmpty()) {
                    ListScope.addItem(scope, "promises-header", IconLibrary.PROMISES_HEADER, 2);
                    List promises = uiState.promises;
                    ConverterLambda keyFn = new ConverterLambda((byte) 11);
                    ConverterLambda rowKeyFn = new ConverterLambda((byte) 12);
                    int size = promises.size();
                    IndexedLambda keys = new IndexedLambda(keyFn, promises, (byte) 27);
                    IndexedLambda rowKeys = new IndexedLambda(rowKeyFn, promises, (byte) 28);
                    PromiseRowsContent rows = new PromiseRowsContent(promises, uiState, onPromiseClick, onFriendClick);
                    // addItems gets the count plus key and row-key lambdas that index into the
                    // same promises list.
                    scope.addItems(size, keys, rowKeys, new Content(802480018, true, rows));

                    if (!friendGroups.isEmpty()) {
                        ListScope.addItem(scope, "talk-header", IconLibrary.TALK_HEADER, 2);
                    }
                }

                for (FriendGroup friendGroup : (List<FriendGroup>) friendGroups) {
                    // Group keys are built from the id, so distinct groups need distinct ids to
                    // get distinct keys.
                    String groupKey = "friend-" + friendGroup.id;
                    BoundContentLambda headerContent = new BoundContentLambda(friendGroup, onFriendClick, (byte) 21);
                    // Each group adds its header item and then its rows, so groups appear in list
                    // order with their rows under their own header.
                    scope.addKeyedItem(groupKey, "friend", new Content(-1299584049, true, headerContent));

                    List items = friendGroup.items;
                    ConverterLambda keyFn = new ConverterLambda((byte) 13);
                    ConverterLambda rowKeyFn = new ConverterLambda((byte) 14);
                    int size = items.size();
                    IndexedLambda keys = new IndexedLambda(keyFn, items, (byte) 29);
                    // Friend rows take their row keys from IndexedTypeLambda, unlike promise rows,
                    // which use IndexedLambda for both.
                    IndexedTypeLambda rowKeys = new IndexedTypeLambda(rowKeyFn, items, (byte) 0);
                    FriendRowsContent rows = new FriendRowsContent(items, uiState, onItemClick, onFriendClick, friendGroup);
                    scope.addItems(size, keys, rowKeys, new Content(802480018, true, rows));
                }
                return unit;
            }
        }
    }
}
