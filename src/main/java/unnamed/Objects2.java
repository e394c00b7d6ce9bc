/*
 * Shared static helpers for the UI: sentinel vectors and Content singletons built at class load,
 * search and comparison utilities, slot-table routines, and screen composables. State writes are
 * optimistic: retryUntilSuccess reads an entry's version under LOCK, rebuilds the value, and
 * commits through trySetValue only if that version is unchanged. Every composable opens a restart
 * group, folds per-parameter change flags into a dirty mask, emits or skips, then registers a
 * restart block holding the original flags. Callbacks are cached through rememberedValue, rebuilt
 * on Slots.EMPTY or a changed input, and each node gets policy, locals, hash, then modifier.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Being abstract with only static members, the class is used through its name and never as an
 * instance.
 */
public abstract class Objects2 implements Definitions {
    /**
     * Each MAX_ vector has every component at positive infinity, so any finite component compares
     * below it; the MIN_ vectors below mirror this with negative infinity for lower bounds.
     */
    public static final Vector1 MAX_SIZE_1D = new Vector1(Float.POSITIVE_INFINITY);
    public static final Vector2 MAX_SIZE_2D = new Vector2(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
    public static final Vector3 MAX_SIZE_3D = new Vector3(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
            Float.POSITIVE_INFINITY);
    public static final Vector4 MAX_SIZE_4D = new Vector4(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
            Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
    public static final Vector1 MIN_SIZE_1D = new Vector1(Float.NEGATIVE_INFINITY);
    public static final Vector2 MIN_SIZE_2D = new Vector2(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
    public static final Vector3 MIN_SIZE_3D = new Vector3(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY,
            Float.NEGATIVE_INFINITY);
    public static final Vector4 MIN_SIZE_4D = new Vector4(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY,
            Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
    public static final MarkerToken START_MARKER = new MarkerToken(null, (byte) 0);
    public static final MarkerToken END_MARKER = new MarkerToken(null, (byte) 1);
    public static final NamedSymbol RESUME_TOKEN_KEY = new NamedSymbol("RESUME_TOKEN", (byte) 14);
    /**
     * Content singletons built once at class load, each pairing a fixed integer key with a body
     * picked by a byte tag, so every caller shares one instance. All pass false as the second
     * argument, whereas SetupComposeView passes true when it wraps per-host content.
     */
    public static final Content CONTENT_P = new Content(1519914821, false, new SwitchBodies((byte) 9));
    public static final Content CONTENT_Q = new Content(571862855, false, new SwitchBodies((byte) 10));
    public static final Content CONTENT_R = new Content(1054870476, false,
            new IndexedBodies((byte) 10));
    public static final Content CONTENT_S = new Content(-2126315595, false, new SwitchBodies((byte) 19));
    public static final Content CONTENT_T = new Content(2040075235, false, new SwitchBodies((byte) 20));
    public static final Content CONTENT_U = new Content(81005201, false,
            new IndexedBodies((byte) 19));
    public static final Content CONTENT_V = new Content(176996987, false, new ContentBodies((byte) 12));
    public static final Content CONTENT_W = new Content(-1450485810, false, new ContentBodies((byte) 13));
    public static final Content CONTENT_X = new Content(-210608764, false, new ContentBodies((byte) 14));
    public static final Content CONTENT_Y = new Content(-877911654, false, new ContentBodies((byte) 15));
    public static final Content CONTENT_Z = new Content(-1006612699, false, new ContentBodies((byte) 16));
    public static final Content CONTENT_A = new Content(-1830294170, false, new ContentBodies((byte) 17));
    public static final Content CONTENT_B = new Content(343234888, false, new ContentBodies((byte) 18));
    public static final Content CONTENT_C = new Content(-1588657345, false, new ContentBodies((byte) 19));
    public static final Content CONTENT_D = new Content(-1004515545, false, new SlotBodies((byte) 29));
    public static final Content CONTENT_E = new Content(-434243739, false, new ComposableBodies((byte) 0));
    public static final Content CONTENT_F = new Content(1293434639, false, new ItemBodies((byte) 3));
    public static final Content CONTENT_G = new Content(434043971, false, new ItemBodies((byte) 4));
    public static final Content CONTENT_H = new Content(1943869142, false, new ComposableBodies((byte) 1));
    public static final Content CONTENT_I = new Content(836242961, false, new ComposableBodies((byte) 2));
    public static final Content CONTENT_J = new Content(2077169621, false, new ComposableBodies((byte) 3));
    public static final Content CONTENT_K = new Content(2146817495, false, new ComposableBodies((byte) 4));
    public static final Content CONTENT_L = new Content(2014995926, false, new ComposableBodies((byte) 24));
    public static final Content CONTENT_M = new Content(1403726868, false, new ComposableBodies((byte) 25));
    public static final Content CONTENT_N = new Content(-1252444073, false, new SectionBodies((byte) 4));
    public static final Content CONTENT_O = new Content(-914156523, false, new SectionBodies((byte) 5));
    public static final Content CONTENT_PA = new Content(1513935423, false, new ItemBodies((byte) 26));
    public static final Content CONTENT_QA = new Content(683422835, false, new ItemBodies((byte) 27));
    public static final Content CONTENT_RA = new Content(708558273, false, new SectionBodies((byte) 6));
    public static final Content CONTENT_SA = new Content(997633386, false, new SectionBodies((byte) 7));
    /**
     * Mapping and Transform constants are likewise tag-selected singletons shared by every user.
     */
    public static final Mapping TRANSFORM_T = new Mapping((byte) 0);
    public static final Mapping TRANSFORM_U = new Mapping((byte) 1);
    public static final Transform TRANSFORM_V = new Transform((byte) 15);
    public static final Transform TRANSFORM_W = new Transform((byte) 16);
    public static final Mapping TRANSFORM_X = new Mapping((byte) 22);
    public static final Transform TRANSFORM_Y = new Transform((byte) 19);
    public static final Action Z_CONST = new Action((byte) 4);
    /**
     * The pointer icons, LOCK and the two StateSaver fields are final but assigned in the static
     * block below instead of at declaration.
     */
    public static final PointerIconType DEFAULT_POINTER_ICON;
    public static final PointerIconType TEXT_POINTER_ICON;
    public static final PointerIconType HAND_POINTER_ICON;
    public static final Object LOCK;
    public static final StateSaver STYLE_SAVER;
    public static final StateSaver VIEW_MODEL_SCOPE_LOCK;

    static {
        // The static block runs once at class load after the field initializers above, so these
        // fields are set before other classes can read them.
        DEFAULT_POINTER_ICON = new PointerIconType(1000);
        new PointerIconType(1007);
        TEXT_POINTER_ICON = new PointerIconType(1008);
        HAND_POINTER_ICON = new PointerIconType(1002);
        // LOCK is the monitor retryUntilSuccess holds while reading an entry's version and value,
        // and trySetValue holds while checking and bumping that version, so a read never sees a
        // half-applied commit.
        LOCK = new Object();
        // STYLE_SAVER saves and restores the style half of a SavedPair in packState and
        // unpackPair.
        STYLE_SAVER = new StateSaver((byte) 29);
        // Within this class VIEW_MODEL_SCOPE_LOCK serves only as the monitor in getViewModelScope.
        VIEW_MODEL_SCOPE_LOCK = new StateSaver((byte) 22);
    }

    /**
     * Appends a MeasureElement holding the callback after the existing chain; elements already on
     * modifier stay ahead of it.
     */
    public static final UiModifier applyMeasure(UiModifier modifier, Callback1 callback) {
        return modifier.then(new MeasureElement(callback));
    }

    /**
     * Binary search over a list of PendingValue ordered by ascending index. Returns the position
     * of an entry whose index equals i, or -(insertion point + 1) on a miss, so a negative result
     * always means not found. Example: indices [2, 5, 9] and i = 6 give mid 1 (5 < 6, low becomes
     * 2), then mid 2 (9 > 6, high becomes 1), ending with -(2 + 1) = -3, meaning insert at 2. An
     * empty list sets high to -1, skips the loop and returns -1.
     */
    public static final int binarySearchIndex(int i, ArrayList arrayList) {
        int size = arrayList.size() - 1;
        int i2 = 0;
        while (i2 <= size) {
            // The unsigned shift halves the sum correctly even if low + high overflowed int.
            int i3 = (i2 + size) >>> 1;
            int cmp = compareInts(((PendingValue) arrayList.get(i3)).index, i);
            if (cmp < 0) {
                i2 = i3 + 1;
            } else {
                // cmp is not negative here, so zero is a match and a positive value means the
                // midpoint lies above i.
                if (cmp <= 0) {
                    return i3;
                }
                size = i3 - 1;
            }
        }
        // Encoding the insertion point as -(low + 1) keeps a miss at position 0 distinct from a
        // hit at 0.
        return -(i2 + 1);
    }

    /**
     * Hands back the platform Paint kept in the wrapper's nativePaint field, cast to
     * android.graphics.Paint; createPaint builds wrappers of this kind.
     */
    public static final Paint getNativePaint(PaintWrapper paint) {
        if (paint == null) {
            ErrorReporter.illegalArgument("Extracting native reference is only supported from androidx.compose.ui.graphics.AndroidPaint instances but received " + paint);
        }
        return (Paint) paint.nativePaint;
    }

    /**
     * Looks up the holder's entry through Snapshots.readEntry, starting from the holder's first
     * entry, and returns it cast to StateEntry.
     */
    public static final StateEntry readState(StateHolder holder) {
        StateEntry first = holder.firstEntry;
        // getClass() on the first entry throws NullPointerException if the holder has none, before
        // any snapshot lookup runs.
        first.getClass();
        return (StateEntry) Snapshots.readEntry(first, holder);
    }

    /**
     * Reports the modifications counter of the holder's current entry; trySetValue raises it only
     * on commits made with its flag set, as retryUntilSuccess does, so it grows once per such
     * committed change.
     */
    public static final int getStateIndex(StateHolder holder) {
        StateEntry first = holder.firstEntry;
        first.getClass();
        return ((StateEntry) Snapshots.currentEntry(first, holder)).modifications;
    }

    /**
     * Returns one coroutine scope per store, creating it on first request and caching it in the
     * store under a fixed key.
     */
    public static final CloseableScope getViewModelScope(KeyedStore store) {
        CloseableScope scope;
        store.getClass();
        // Holding the shared monitor across lookup and insert keeps two threads from each creating
        // and registering a scope for the same store.
        synchronized (VIEW_MODEL_SCOPE_LOCK) {
            scope = (CloseableScope) store.getCloseable("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY");
            if (scope == null) {
                CoroutineCtx context = EmptyContext.INSTANCE;
                // Falls back to the empty context when no main dispatcher is available.
                try {
                    Dispatcher mainDispatcher = DispatcherProvider.MAIN;
                    // Reading the immediate main dispatcher can throw; either caught error leaves
                    // context at the empty context set just above.
                    context = MainDispatcherHolder.dispatcher.immediate;
                } catch (MissingImplementationError | IllegalStateException unused) {
                }
                // A fresh supervisor job is added to the context, so each store's scope owns its
                // own job.
                scope = new CloseableScope(context.plus(SharedComposables.newSupervisorJob()));
                // Registering the scope as a closeable under the same key makes later calls return
                // it and leaves closing it to the store.
                store.addCloseable("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY", scope);
            }
        }
        return scope;
    }

    /**
     * Returns true only when the node's STATE entry is not equal to HIDDEN_STATE and its config
     * holds the PRIMARY or SECONDARY action. A missing state reads as null, and areEqual(null, x)
     * is true only when x is null.
     */
    public static final boolean isDefaultValue(NodeSemantics semantics) {
        PropertyMap config = semantics.config;
        return !areEqual(config.getOrNull(SemanticKeys.STATE), UiConstants.HIDDEN_STATE) && (config.contains(SemanticActions.PRIMARY) || config.contains(SemanticActions.SECONDARY));
    }

    public static final UiModifier createLayout(LayoutState state, LayoutConfig config, Axis axis) {
        return new LayoutModifier(state, config, axis);
    }

    // Re-runs the block until its result can be committed against an unchanged version.
    public static final boolean retryUntilSuccess(StateHolder holder, Callback1 block) {
        // Each pass reads a fresh version and value, so a retry always reruns the block on the
        // latest committed value.
        while (true) {
            int version;
            PersistentValue current;
            // Version and value are read together under LOCK, the same lock trySetValue holds, so
            // both come from one commit.
            synchronized (LOCK) {
                StateEntry first = holder.firstEntry;
                first.getClass();
                StateEntry entry = (StateEntry) Snapshots.currentEntry(first, holder);
                version = entry.version;
                current = entry.value;
            }
            current.getClass();
            // The block works on a builder taken from the current value, and its edits become the
            // updated value through build().
            ValueBuilder builder = current.builder();
            Object result = block.invoke(builder);
            PersistentValue updated = builder.build();
            // When the built value equals the current one nothing is written and the block's
            // result is returned at once, without bumping the version.
            if (!areEqual(updated, current)) {
                StateEntry first = holder.firstEntry;
                first.getClass();
                SnapshotFrame snapshot;
                boolean committed;
                // The writable entry is found and the version check made while Snapshots.LOCK is
                // held; trySetValue then takes LOCK inside it, so here the two locks are always
                // taken in that order. Example: version 3 was read, another writer committed and
                // moved it to 4, so trySetValue returns false and the loop reruns the block on the
                // value of version 4.
                synchronized (Snapshots.LOCK) {
                    snapshot = Snapshots.current();
                    committed = trySetValue((StateEntry) Snapshots.writableEntry(first, holder, snapshot), version, updated, true);
                }
                // The write notification goes out whether or not the commit succeeded.
                Snapshots.notifyWrite(snapshot, holder);
                if (!committed) {
                    continue;
                }
            }
            // Reached only after a commit succeeded or no change was needed; a block result that
            // is not a Boolean throws ClassCastException here.
            return (Boolean) result;
        }
    }

    /**
     * Clears the slot at data position i to Slots.EMPTY and then checks by identity that it held
     * obj; the slot is cleared even when the check fails. releaseGroupSlots calls it before
     * forgetting or releasing each value.
     */
    public static final void verifySlot(GroupWriter writer, int i, Object obj) {
        int index = writer.dataIndex(i);
        Object obj2 = writer.slots[index];
        writer.slots[index] = Slots.EMPTY;
        if (obj != obj2) {
            CompositionErrors.fail("Slot table is out of sync (expected " + obj + ", got " + obj2 + ")");
        }
    }

    /**
     * Removes every PendingValue whose index lies in [i, i2) from a list sorted by index. Example:
     * indices [1, 3, 4, 7] with i = 3 and i2 = 7 start at position 1, remove 3 and 4, and stop at
     * 7. When i2 <= i nothing is removed.
     */
    public static final void removeRange(ArrayList arrayList, int i, int i2) {
        int index = binarySearchIndex(i, arrayList);
        // A miss is decoded from -(insertion + 1) back to the insertion point, the first entry
        // with an index above i.
        if (index < 0) {
            index = -(index + 1);
        }
        // Removing at the same position shifts the next entry into it, so the position is not
        // advanced.
        while (index < arrayList.size() && ((PendingValue) arrayList.get(index)).index < i2) {
            arrayList.remove(index);
        }
    }

    /**
     * Inverse of packState: element 0 is the packed range list or null, element 1 the saved style.
     * A null first element yields a null range, while the style is always passed to
     * STYLE_SAVER.restore. The list needs at least two elements, otherwise get throws.
     */
    public static SavedPair unpackPair(Object obj) {
        List list = (List) obj;
        Object first = list.get(0);
        Object second = list.get(1);
        return new SavedPair(first != null ? (RangeSnapshot) RangeSnapshot.SAVER.restore(first) : null, (StyleValue) STYLE_SAVER.restore(second));
    }

    /**
     * Drops the frames up to and including the last frame whose class name equals str, so the
     * trace starts at the caller of that class. Example: frames [Objects2, Objects2, Caller, Main]
     * with str naming Objects2 give last match 1 and keep [Caller, Main]. With no match i stays
     * -1, i3 is 0 and the whole trace is kept.
     */
    public static void trimStackTrace(RuntimeException runtimeException, String str) {
        StackTraceElement[] stackTrace = runtimeException.getStackTrace();
        int length = stackTrace.length;
        int i = -1;
        // The loop does not stop at the first match, so the last matching frame decides the cut.
        for (int i2 = 0; i2 < length; i2++) {
            if (str.equals(stackTrace[i2].getClassName())) {
                i = i2;
            }
        }
        int i3 = i + 1;
        runtimeException.setStackTrace(Arrays.copyOfRange(stackTrace, i3, length));
    }

    /**
     * Flattens a SavedPair into the two-element list unpackPair reads back: a list for the range,
     * or null when none is set, followed by the style as saved by STYLE_SAVER.
     */
    public static List packState(SaveScope scope, SavedPair pair) {
        List rangeList;
        // The range is read from the MutableValue held in pair.range, so the current value at save
        // time is what gets packed.
        RangeSnapshot range = (RangeSnapshot) ((MutableValue) pair.range).getValue();
        if (range != null) {
            long start = range.startPacked;
            int unspecified = PackedInts.UNSPECIFIED;
            long end = range.endPacked;
            // The range becomes eight entries: the three fields, then start and end each split
            // into high and low 32-bit ints, then extra. Example: start 0x0000000500000007 stores
            // 5 then 7. Low halves are cast to int, so a low word of 0x80000000 or more is stored
            // as a negative int and must be masked when rebuilt.
            rangeList = ComposeKit.listOf(new Object[]{range.primary, range.secondary, range.tertiary,
                    (int) (start >> 32), (int) (start & 0xffffffffL), (int) (end >> 32), (int) (end & 0xffffffffL),
                    range.extra});
        } else {
            rangeList = null;
        }
        return ComposeKit.listOf(new Object[]{rangeList, STYLE_SAVER.save(scope, (StyleValue) pair.style)});
    }

    /**
     * Clips the modifier along the scroll axis, then appends the ScrollElement, so the clip sits
     * ahead of the scroll element in the chain. Vertical picks the vertical clip and any other
     * axis the horizontal one; the last ScrollElement argument is false for every caller.
     */
    public static final UiModifier scrollableLayout(UiModifier modifier, ScrollPosition position, Axis axis, OverscrollHandler overscroll, boolean z, FlingConfig fling, InteractionTracker interactions, ViewportSpec viewport) {
        EmptyModifier empty = EmptyModifier.INSTANCE;
        return modifier.then(axis == Axis.Vertical ? UiParts.clipForAxis(empty, AxisClips.VERTICAL) : UiParts.clipForAxis(empty, AxisClips.HORIZONTAL)).then(new ScrollElement(overscroll, fling, interactions, axis, position, viewport, z, false));
    }

    /**
     * Builds the uninitialized-property error, trims its trace with trimStackTrace so it begins at
     * the frame that called into this class, and throws; it never returns normally.
     */
    public static void throwUninitialized(String propertyName) {
        String message = CommonOps.concat3("lateinit property ", propertyName, " has not been initialized");
        UninitializedPropertyException exception = new UninitializedPropertyException(message);
        trimStackTrace(exception, Objects2.class.getName());
        throw exception;
    }

    /**
     * Accepts only 0 <= i < i2. Example: i = 3 with i2 = 3 is rejected, and i2 = 0 rejects every
     * index.
     */
    public static final void checkIndex(int i, int i2) {
        if (i < 0 || i >= i2) {
            Failures.indexOutOfBounds("index (" + i + ") is out of bound of [0, " + i2 + ")");
        }
    }

    /**
     * Appends a ChangesElement, which takes no arguments, after the existing chain.
     */
    public static final UiModifier applyChanges(UiModifier modifier) {
        return modifier.then(new ChangesElement());
    }

    /**
     * Builds an animatable float starting at f with the shared float converter; the remaining two
     * arguments are the same for every call.
     */
    public static AnimatableFloat createFloatSpring(float f) {
        return new AnimatableFloat(Float.valueOf(f), SharedContent.FLOAT_CONVERTER, Float.valueOf(0.01f), 8);
    }

    /**
     * Bit value 2 in i marks f2 as omitted and replaces it with 0. Example: i = 2 with f2 = 5
     * starts with velocity 0. Both time fields start at Long.MIN_VALUE and the state starts not
     * running.
     */
    public static AnimationValueState createAnimatedSize(float f, float f2, int i) {
        if ((i & 2) != 0) {
            f2 = 0.0f;
        }
        return new AnimationValueState(SharedContent.FLOAT_CONVERTER, Float.valueOf(f), new Vector1(f2), Long.MIN_VALUE, Long.MIN_VALUE, false);
    }

    /**
     * Hosts content in a dialog window tied to the current view. Bits 1-3, 4-6 and 7-9 of i hold
     * change flags for onDismiss, options and content; a field left zero is filled by asking the
     * composer, writing 4, 32 or 256 for changed and 2, 16 or 128 for same.
     */
    public static final void SetupComposeView(Callback0 onDismiss, DialogOptions options, Content content, UiComposer composer, int i) {
        int dirty;
        composer.startRestartGroup(826668973);
        if ((i & 6) == 0) {
            dirty = i | (composer.changedInstance(onDismiss) ? 4 : 2);
        } else {
            dirty = i;
        }
        if ((i & 48) == 0) {
            dirty |= composer.changed(options) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            dirty |= composer.changedInstance(content) ? 256 : 128;
        }
        // Mask 147 (0x93) keeps bit 0 and the low bit of each field; it equals 146 (2 + 16 + 128)
        // only when every field reads same and bit 0 is clear, and then the body may be skipped. A
        // changed field (4, 32, 256) clears its low bit, so any change makes the test pass.
        if (composer.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
            View view = (View) composer.consume(AndroidLocals.VIEW);
            ScreenDensity density = (ScreenDensity) composer.consume(UiLocals.DENSITY);
            Direction direction = (Direction) composer.consume(UiLocals.LAYOUT_DIRECTION);
            ParentContext parentContext = ComposeKit.rememberParentContext(composer);
            MutableStateValue latestContent = StateKit.rememberLatest(content, composer);
            Object[] inputs = new Object[0];
            // Each rememberedValue and updateRememberedValue pair works on the next cached slot;
            // Slots.EMPTY means nothing is cached yet, so the id factory is created once and
            // stored.
            Object idFactory = composer.rememberedValue();
            EmptyMarker empty = Slots.EMPTY;
            if (idFactory == empty) {
                idFactory = new IdFactory((byte) 2);
                composer.updateRememberedValue(idFactory);
            }
            // rememberSaveable with no inputs keeps the same UUID across recompositions, giving
            // the host a stable id.
            UUID uuid = (UUID) SaveableKit.rememberSaveable(inputs, (Callback0) idFactory, composer, 48);
            options.getClass();
            // The host is rebuilt only when the view or density changes or nothing is cached;
            // direction and options are not part of this check and reach an existing host through
            // the update callback below.
            boolean changed = composer.changed(view) | composer.changed(density) | composer.changedInt(2) | composer.changed(null);
            Object remembered = composer.rememberedValue();
            if (changed || remembered == empty) {
                // A new host gets content that reads latestContent, so later content changes reach
                // it without rebuilding the host. Its parent context and content are set before
                // createComposition is called.
                DialogWindowHost created = new DialogWindowHost(onDismiss, options, view, direction, density, uuid);
                StateBodies body = new StateBodies(latestContent, (byte) 1);
                Content hostContent = new Content(-1338939603, true, body);
                DialogLayout layout = created.layout;
                layout.setParentCompositionContext(parentContext);
                layout.contentState.setValue(hostContent);
                layout.shouldCreateComposition = true;
                layout.createComposition();
                composer.updateRememberedValue(created);
                remembered = created;
            }
            DialogWindowHost host = (DialogWindowHost) remembered;
            boolean hostChanged = composer.changedInstance(host);
            Object disposer = composer.rememberedValue();
            // The dispose callback is rebuilt when the host instance changes and is handed to
            // disposableEffect keyed on that host.
            if (hostChanged || disposer == empty) {
                disposer = new DisposeCallback(host, (byte) 0);
                composer.updateRememberedValue(disposer);
            }
            EffectKit.disposableEffect(host, (Callback1) disposer, composer);
            // The update callback is rebuilt when the host changes, onDismiss changed ((dirty &
            // 0xe) == 4), options changed ((dirty & 0x70) == 32), or the direction ordinal or
            // density differs, and is handed to sideEffect.
            boolean updateChanged = composer.changedInstance(host) | (dirty & 0xe) == 4 | (dirty & 0x70) == 32 | composer.changedInt(direction.ordinal()) | composer.changed(density);
            Object updater = composer.rememberedValue();
            if (updateChanged || updater == empty) {
                UpdateCallback update = new UpdateCallback(host, onDismiss, options, direction, density, (byte) 0);
                composer.updateRememberedValue(update);
                updater = update;
            }
            EffectKit.sideEffect((Callback0) updater, composer);
        } else {
            // Skipping leaves the previously emitted content in place.
            composer.skipToGroupEnd();
        }
        // A non-null scope gets a restart block built from the original i, not dirty, so a later
        // restart recomputes the flags from the parameters.
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.restartBlock = new DialogRestart(onDismiss, options, content, i, (byte) 0);
        }
    }

    /**
     * Emits one layout node using the box measure policy and calls content inside it. Unlike
     * SetupComposeView, dirty is always computed from the composer for both parameters, whatever
     * the incoming fields hold.
     */
    public static final void ContentBox(UiModifier modifier, Callback2 content, UiComposer composer, int i) {
        composer.startRestartGroup(1090521195);
        int dirty = (composer.changed(modifier) ? 4 : 2) | i | (composer.changedInstance(content) ? 32 : 16);
        // 0x13 keeps bit 0 and the low bits of the modifier and content fields; 18 = 2 + 16 means
        // both read same with bit 0 clear.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            // The policy has no inputs, so it is cached on the first composition and read back
            // afterwards.
            Object policy = composer.rememberedValue();
            if (policy == Slots.EMPTY) {
                policy = MeasurePolicies.BOX;
                composer.updateRememberedValue(policy);
            }
            MeasureRule rule = (MeasureRule) policy;
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            LocalsMap locals = composer.currentLocals();
            UiModifier materialized = ModifierKit.materialize(composer, modifier);
            UiNode.COMPANION.getClass();
            // Moves content's flag field (dirty bits 4-6) into bits 7-9; the later >> 6 & 0xe
            // brings it back to bits 1-3, the field content reads for its own first argument.
            // Example: changed content puts 32 in dirty bits 4-6, which arrives as 4; same content
            // (16) arrives as 2. The 0x180 term and the modifier bits fall outside the final
            // masks.
            int contentFlags = (dirty >> 3 & 0xe | 0x180 | dirty << 3 & 0x70) << 6 & 0x380;
            // A node group is opened, then a new node is created when inserting or the existing
            // node reused otherwise; policy, locals and hash are set before finishNodeSetup and
            // the modifier after it, the order every node in this class follows.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(LayoutNodeFactory.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            StateKit.setNodeProperty(UiConstants.SET_MEASURE_POLICY, composer, rule);
            StateKit.setNodeProperty(UiConstants.SET_LOCALS, composer, locals);
            StateKit.setNodeProperty(UiConstants.SET_HASH, composer, Integer.valueOf(hashCode));
            StateKit.finishNodeSetup(composer);
            StateKit.setNodeProperty(UiConstants.SET_MODIFIER, composer, materialized);
            content.invoke(composer, contentFlags >> 6 & 0xe);
            // end(true) closes the node group opened by startReusableNode.
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.restartBlock = new BoxRestart(modifier, content, i, (byte) 0);
        }
    }

    /**
     * Shows a row with the section title and an add button; pressing the button flips a saveable
     * flag that shows an editor dialog for a new memory on date. date's field sits in bits 1-3 and
     * onAdd's in bits 4-6.
     */
    public static final void MemoriesSection(LocalDate date, Callback2 onAdd, UiComposer composer, int i) {
        composer.startRestartGroup(-707511620);
        int dirty = i | (composer.changedInstance(date) ? 4 : 2) | (composer.changedInstance(onAdd) ? 32 : 16);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            Object[] inputs = new Object[0];
            Object factory = composer.rememberedValue();
            EmptyMarker empty = Slots.EMPTY;
            if (factory == empty) {
                factory = new FlagFactories((byte) 5);
                composer.updateRememberedValue(factory);
            }
            // rememberSaveable with no inputs keeps the editor flag across recompositions; the
            // factory that seeds it is itself cached once.
            MutableStateValue showEditor = (MutableStateValue) SaveableKit.rememberSaveable(inputs, (Callback0) factory, composer, 48);
            RowPolicy rowPolicy = RowPolicies.rowPolicy(Arrangements.START, UiConstants.VERTICAL_BOTTOM, composer, 48);
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            LocalsMap locals = composer.currentLocals();
            EmptyModifier modifier = EmptyModifier.INSTANCE;
            UiModifier materialized = ModifierKit.materialize(composer, modifier);
            UiNode.COMPANION.getClass();
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(LayoutNodeFactory.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            StateKit.setNodeProperty(UiConstants.SET_MEASURE_POLICY, composer, rowPolicy);
            StateKit.setNodeProperty(UiConstants.SET_LOCALS, composer, locals);
            StateKit.setNodeProperty(UiConstants.SET_HASH, composer, Integer.valueOf(hashCode));
            StateKit.finishNodeSetup(composer);
            StateKit.setNodeProperty(UiConstants.SET_MODIFIER, composer, materialized);
            String title = ResourceKit.string(app.friends.R.string.memories_title, composer);
            // The title gets weight 1 so it takes the width the button leaves.
            SectionParts.SectionTitle(0, 0, composer, new WeightModifier(1.0F, true), title);
            // The toggle callback is rebuilt only when the showEditor state object changes.
            boolean toggleChanged = composer.changed(showEditor);
            Object toggle = composer.rememberedValue();
            if (toggleChanged || toggle == empty) {
                toggle = new StateTogglers(showEditor, (byte) 4);
                composer.updateRememberedValue(toggle);
            }
            ButtonKit.FilledIconButton((Callback0) toggle, ModifierOps.paddingWithDefaults(modifier, 0.0F, 0.0F, 8.0F, 0.0F, 11), false, null, null, null, SharedContent.MEMORIES_ADD_ICON, composer, 805306416, 508);
            composer.end(true);
            // Each branch opens a replace group with its own key, even when empty, so the dialog's
            // slots appear and vanish without shifting the groups after them.
            if ((Boolean) showEditor.getValue()) {
                composer.startReplaceGroup(-2073536394);
                String dialogTitle = ResourceKit.string(app.friends.R.string.memories_add, composer);
                // A fresh draft with empty text is made on every composition while the dialog is
                // shown.
                MemoryDraft draft = new MemoryDraft(date, "");
                // The save callback is rebuilt when onAdd changed (its field reads 32) or the
                // state object changed.
                boolean saveChanged = (dirty & 0x70) == 32 | composer.changed(showEditor);
                Object save = composer.rememberedValue();
                if (saveChanged || save == empty) {
                    save = new SaveCallbacks(onAdd, showEditor, (byte) 1);
                    composer.updateRememberedValue(save);
                }
                Callback2 onSave = (Callback2) save;
                boolean dismissChanged = composer.changed(showEditor);
                Object dismiss = composer.rememberedValue();
                if (dismissChanged || dismiss == empty) {
                    dismiss = new StateTogglers(showEditor, (byte) 1);
                    composer.updateRememberedValue(dismiss);
                }
                // dirty << 6 & 0x380 carries date's flag field from bits 1-3 to bits 7-9, the
                // field of the dialog's third argument, which is the same date.
                SharedComposables.MemoryEditorDialog(dialogTitle, draft, date, null, onSave, (Callback0) dismiss, null, composer, 0xc40 | dirty << 6 & 0x380, 64);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-2073182746);
                composer.end(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart block keeps date, onAdd and the original i so a restart calls the
            // function again with them.
            scope.restartBlock = new MemoriesRestart(date, onAdd, i, (byte) 0);
        }
    }

    /**
     * Shows one memory as a clickable row with a date header, text and optional photo, plus an
     * edit dialog toggled by clicking. memory (compared by equality) fills bits 1-3, today (by
     * instance) bits 4-6 and store bits 7-9; 0x93 against 146 skips only when all three read same.
     */
    public static final void MemoryItem(Memory memory, LocalDate today, MemoryStore store, UiComposer composer, int i) {
        composer.startRestartGroup(1048700762);
        int dirty = i | (composer.changed(memory) ? 4 : 2) | (composer.changedInstance(today) ? 32 : 16) | (composer.changed(store) ? 256 : 128);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            Object[] inputs = new Object[0];
            Object factory = composer.rememberedValue();
            EmptyMarker empty = Slots.EMPTY;
            if (factory == empty) {
                factory = new FlagFactories((byte) 4);
                composer.updateRememberedValue(factory);
            }
            MutableStateValue showEditor = (MutableStateValue) SaveableKit.rememberSaveable(inputs, (Callback0) factory, composer, 48);
            boolean hasPhoto = memory.hasPhoto;
            long epochDay = memory.epochDay;
            PhotoBitmap photo;
            // The photo is loaded in its own replace group, and the no-photo branch opens an empty
            // group under a different key, keeping later groups aligned.
            if (hasPhoto) {
                composer.startReplaceGroup(-1515876720);
                photo = SharedComposables.rememberPhoto(memory.photoKey, composer);
                composer.end(false);
            } else {
                composer.startReplaceGroup(252489155);
                composer.end(false);
                photo = null;
            }
            LocalDate memoryDate = LocalDate.ofEpochDay(epochDay);
            // yearsAgo is the calendar-year difference, not full elapsed years: a memory late in
            // one year viewed early in the next gives 1 though only weeks passed. Zero or negative
            // leaves yearsText null.
            int yearsAgo = today.getYear() - memoryDate.getYear();
            String dateText = DateFormatting.formatDate(memoryDate, composer);
            String yearsText;
            if (yearsAgo > 0) {
                composer.startReplaceGroup(-1515870248);
                yearsText = ResourceKit.plural(app.friends.R.plurals.memory_years_ago, yearsAgo, new Object[]{yearsAgo}, composer);
                composer.end(false);
            } else {
                composer.startReplaceGroup(252728227);
                composer.end(false);
                yearsText = null;
            }
            // listOfNotNull drops a null yearsText, so the header is then just the date; otherwise
            // date and years are joined by a middle dot.
            String header = CollectionKit.joinToString(ArrayKit.listOfNotNull(new String[]{dateText, yearsText}), " · ", null, null, null, 62);
            FillModifier fillWidth = SizeKit.FILL_WIDTH;
            ClickRole role = new ClickRole(0);
            boolean toggleChanged = composer.changed(showEditor);
            Object toggle = composer.rememberedValue();
            // Clicking the row flips the editor flag through this cached toggle, rebuilt only when
            // the state object changes.
            if (toggleChanged || toggle == empty) {
                toggle = new StateTogglers(showEditor, (byte) 2);
                composer.updateRememberedValue(toggle);
            }
            UiModifier rowModifier = ModifierOps.symmetricPadding(ModifierOps.clickable(fillWidth, false, null, role, (Callback0) toggle, 11), 16.0F, 10.0F);
            VerticalAlign align = UiConstants.VERTICAL_TOP;
            RowPolicy rowPolicy = RowPolicies.rowPolicy(Arrangements.START, align, composer, 48);
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            LocalsMap locals = composer.currentLocals();
            UiModifier materialized = ModifierKit.materialize(composer, rowModifier);
            UiNode.COMPANION.getClass();
            composer.startReusableNode();
            boolean inserting = composer.inserting;
            NodeConstructor constructor = LayoutNodeFactory.CONSTRUCTOR;
            if (inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Transform setPolicy = UiConstants.SET_MEASURE_POLICY;
            StateKit.setNodeProperty(setPolicy, composer, rowPolicy);
            Transform setLocals = UiConstants.SET_LOCALS;
            StateKit.setNodeProperty(setLocals, composer, locals);
            Transform setHash = UiConstants.SET_HASH;
            StateKit.setNodeProperty(setHash, composer, Integer.valueOf(hashCode));
            StateKit.finishNodeSetup(composer);
            Transform setModifier = UiConstants.SET_MODIFIER;
            StateKit.setNodeProperty(setModifier, composer, materialized);
            // The text column takes weight 1, so the thumbnail placed after it keeps its own
            // width.
            WeightModifier weight = new WeightModifier(1.0F, true);
            ColumnPolicy columnPolicy = ColumnPolicies.columnPolicy(Arrangements.TOP, UiConstants.HORIZONTAL_START, composer, 0);
            int columnHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap columnLocals = composer.currentLocals();
            UiModifier columnModifier = ModifierKit.materialize(composer, weight);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            StateKit.setNodeProperty(setPolicy, composer, columnPolicy);
            StateKit.setNodeProperty(setLocals, composer, columnLocals);
            CommonOps.setCompositeHash(columnHash, composer, setHash, composer);
            StateKit.setNodeProperty(setModifier, composer, columnModifier);
            ThemeLocal themeLocal = ThemeLocals.THEME;
            TextStyling captionStyle = ((Theme) composer.consume(themeLocal)).typography.caption;
            TextKit.Text(header, null, ((Theme) composer.consume(themeLocal)).colors.secondaryText, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0, 131066);
            TextKit.Text(memory.text, null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, ((Theme) composer.consume(themeLocal)).typography.body, composer, 0, 0, 131070);
            composer.end(true);
            // The thumbnail and its spacer appear only when a photo was loaded above.
            if (photo != null) {
                composer.startReplaceGroup(-85749463);
                ComposeParts.Spacer(composer, SizeKit.width(12.0F));
                SharedComposables.PhotoThumbnail(photo, 64.0f, null, composer, 48);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-85662012);
                composer.end(false);
            }
            composer.end(true);
            if ((Boolean) showEditor.getValue()) {
                composer.startReplaceGroup(253394790);
                String dialogTitle = ResourceKit.string(app.friends.R.string.memories_edit, composer);
                // The draft starts from the stored epoch day and current text, so edits begin from
                // the saved memory.
                MemoryDraft draft = new MemoryDraft(Objects.requireNonNull(LocalDate.ofEpochDay(epochDay)), memory.text);
                int storeBits = dirty & 0x380;
                int memoryBits = dirty & 0xe;
                // Save and delete callbacks are rebuilt when store changed (storeBits 256), memory
                // changed (memoryBits 4) or the state object changed.
                boolean saveChanged = storeBits == 256 | memoryBits == 4 | composer.changed(showEditor);
                Object save = composer.rememberedValue();
                if (saveChanged || save == empty) {
                    save = new EditCallbacks(store, memory, showEditor, (byte) 21, false);
                    composer.updateRememberedValue(save);
                }
                Callback2 onSave = (Callback2) save;
                boolean dismissChanged = composer.changed(showEditor);
                Object dismiss = composer.rememberedValue();
                if (dismissChanged || dismiss == empty) {
                    dismiss = new StateTogglers(showEditor, (byte) 3);
                    composer.updateRememberedValue(dismiss);
                }
                Callback0 onDismiss = (Callback0) dismiss;
                boolean deleteChanged = storeBits == 256 | memoryBits == 4 | composer.changed(showEditor);
                Object delete = composer.rememberedValue();
                if (deleteChanged || delete == empty) {
                    delete = new DeleteCallbacks(store, memory, showEditor, (byte) 16);
                    composer.updateRememberedValue(delete);
                }
                // dirty << 3 & 0x380 moves today's field from bits 4-6 to bits 7-9, the field of
                // the dialog's third argument, which is today.
                SharedComposables.MemoryEditorDialog(dialogTitle, draft, today, photo, onSave, onDismiss, (Callback0) delete, composer, 0x40 | dirty << 3 & 0x380, 0);
                composer.end(false);
            } else {
                composer.startReplaceGroup(253863944);
                composer.end(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart block captures memory, today and store with the original i.
            scope.restartBlock = new EditCallbacks(memory, today, store, i, (byte) 22);
        }
    }

    /**
     * Shows one contact method with its value and label, action buttons chosen by its kind, and an
     * edit dialog toggled by clicking the row. method's flags sit in bits 1-3 and actions' in bits
     * 4-6, both compared by equality.
     */
    public static final void ReachItem(ReachMethod method, ReachActions actions, UiComposer composer, int i) {
        composer.startRestartGroup(-736613739);
        int dirty = i | (composer.changed(method) ? 4 : 2) | (composer.changed(actions) ? 32 : 16);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            Object[] inputs = new Object[0];
            Object factory = composer.rememberedValue();
            EmptyMarker empty = Slots.EMPTY;
            if (factory == empty) {
                factory = new FlagFactories((byte) 20);
                composer.updateRememberedValue(factory);
            }
            MutableStateValue showEditor = (MutableStateValue) SaveableKit.rememberSaveable(inputs, (Callback0) factory, composer, 48);
            Context context = (Context) composer.consume(AndroidLocals.CONTEXT);
            String noApp = ResourceKit.string(app.friends.R.string.reach_no_app, composer);
            // The opener depends on the context and the no-app message, so it is rebuilt when
            // either changes.
            boolean openerChanged = composer.changedInstance(context) | composer.changed(noApp);
            Object opener = composer.rememberedValue();
            if (openerChanged || opener == empty) {
                opener = new OpenLinkAction(context, noApp, (byte) 15);
                composer.updateRememberedValue(opener);
            }
            Callback1 open = (Callback1) opener;
            FillModifier fillWidth = SizeKit.FILL_WIDTH;
            String editLabel = ResourceKit.string(app.friends.R.string.action_edit, composer);
            ClickRole role = new ClickRole(0);
            boolean toggleChanged = composer.changed(showEditor);
            Object toggle = composer.rememberedValue();
            if (toggleChanged || toggle == empty) {
                toggle = new StateTogglers(showEditor, (byte) 16);
                composer.updateRememberedValue(toggle);
            }
            // The row is clickable with the edit label as its click label, and clicking flips the
            // editor flag.
            UiModifier rowModifier = ModifierOps.padding(ModifierOps.clickable(fillWidth, false, editLabel, role, (Callback0) toggle, 9), 16.0F, 4.0F, 8.0F, 4.0F);
            VerticalAlign align = UiConstants.VERTICAL_CENTER;
            RowPolicy rowPolicy = RowPolicies.rowPolicy(Arrangements.START, align, composer, 48);
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            LocalsMap locals = composer.currentLocals();
            UiModifier materialized = ModifierKit.materialize(composer, rowModifier);
            UiNode.COMPANION.getClass();
            composer.startReusableNode();
            boolean inserting = composer.inserting;
            NodeConstructor constructor = LayoutNodeFactory.CONSTRUCTOR;
            if (inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Transform setPolicy = UiConstants.SET_MEASURE_POLICY;
            StateKit.setNodeProperty(setPolicy, composer, rowPolicy);
            Transform setLocals = UiConstants.SET_LOCALS;
            StateKit.setNodeProperty(setLocals, composer, locals);
            Transform setHash = UiConstants.SET_HASH;
            StateKit.setNodeProperty(setHash, composer, Integer.valueOf(hashCode));
            StateKit.finishNodeSetup(composer);
            Transform setModifier = UiConstants.SET_MODIFIER;
            StateKit.setNodeProperty(setModifier, composer, materialized);
            WeightModifier weight = new WeightModifier(1.0F, true);
            ColumnPolicy columnPolicy = ColumnPolicies.columnPolicy(Arrangements.TOP, UiConstants.HORIZONTAL_START, composer, 0);
            int columnHash = Long.hashCode(composer.compoundKeyHash);
            LocalsMap columnLocals = composer.currentLocals();
            UiModifier columnModifier = ModifierKit.materialize(composer, weight);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            StateKit.setNodeProperty(setPolicy, composer, columnPolicy);
            StateKit.setNodeProperty(setLocals, composer, columnLocals);
            CommonOps.setCompositeHash(columnHash, composer, setHash, composer);
            StateKit.setNodeProperty(setModifier, composer, columnModifier);
            String value = method.value;
            String label = method.label;
            ReachKind kind = method.kind;
            ThemeLocal themeLocal = ThemeLocals.THEME;
            TextKit.Text(value, null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, ((Theme) composer.consume(themeLocal)).typography.body, composer, 0, 0, 131070);
            String subtitle;
            // A null label falls back to a string chosen from the kind; a non-null label is shown
            // as is.
            if (label == null) {
                composer.startReplaceGroup(986968372);
                subtitle = ResourceKit.string(UiParts.kindLabelRes(kind), composer);
                composer.end(false);
            } else {
                composer.startReplaceGroup(986967876);
                composer.end(false);
                subtitle = label;
            }
            TextStyling secondaryStyle = ((Theme) composer.consume(themeLocal)).typography.secondary;
            TextKit.Text(subtitle, null, ((Theme) composer.consume(themeLocal)).colors.secondaryText, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, secondaryStyle, composer, 0, 0, 131066);
            composer.end(true);
            // Ordinal 0 gets two buttons and ordinal 1 one; any other ordinal closes its empty
            // group, reports through Failures.noWhenBranch and returns.
            int ordinal = kind.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    composer.startReplaceGroup(509294410);
                    composer.end(false);
                    Failures.noWhenBranch();
                    return;
                }
                composer.startReplaceGroup(509311450);
                boolean clickChanged = composer.changed(open) | (dirty & 0xe) == 4;
                Object click = composer.rememberedValue();
                if (clickChanged || click == empty) {
                    click = new ReachClickActions(open, method, (byte) 2);
                    composer.updateRememberedValue(click);
                }
                UiParts.IconButton((Callback0) click, null, false, null, null, ComposeKit.rememberContent(1261282488, new ReachIcons(method, (byte) 2), composer), composer, 1572864, 62);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1391692345);
                boolean openChanged = composer.changed(open);
                int methodBits = dirty & 0xe;
                // Each button callback is rebuilt when the opener changed or method changed (its
                // field reads 4).
                boolean callChanged = openChanged | methodBits == 4;
                Object call = composer.rememberedValue();
                if (callChanged || call == empty) {
                    call = new ReachClickActions(open, method, (byte) 0);
                    composer.updateRememberedValue(call);
                }
                UiParts.IconButton((Callback0) call, null, false, null, null, ComposeKit.rememberContent(-342202865, new ReachIcons(method, (byte) 0), composer), composer, 1572864, 62);
                boolean messageChanged = composer.changed(open) | methodBits == 4;
                Object message = composer.rememberedValue();
                if (messageChanged || message == empty) {
                    message = new ReachClickActions(open, method, (byte) 1);
                    composer.updateRememberedValue(message);
                }
                UiParts.IconButton((Callback0) message, null, false, null, null, ComposeKit.rememberContent(-171110138, new ReachIcons(method, (byte) 1), composer), composer, 1572864, 62);
                composer.end(false);
            }
            composer.end(true);
            if ((Boolean) showEditor.getValue()) {
                composer.startReplaceGroup(-1470082177);
                String dialogTitle = ResourceKit.string(app.friends.R.string.reach_edit, composer);
                // The draft is prefilled with the method's kind, value and label so the dialog
                // edits the existing entry.
                ReachDraft draft = new ReachDraft(kind, method.value, label);
                int actionBits = dirty & 0x70;
                int methodBits = dirty & 0xe;
                // Save and delete callbacks are rebuilt when actions changed (field reads 32),
                // method changed (reads 4) or the state object changed.
                boolean saveChanged = actionBits == 32 | methodBits == 4 | composer.changed(showEditor);
                Object save = composer.rememberedValue();
                if (saveChanged || save == empty) {
                    save = new ReachSaveCallbacks(actions, method, showEditor, (byte) 28);
                    composer.updateRememberedValue(save);
                }
                Callback1 onSave = (Callback1) save;
                boolean dismissChanged = composer.changed(showEditor);
                Object dismiss = composer.rememberedValue();
                if (dismissChanged || dismiss == empty) {
                    dismiss = new StateTogglers(showEditor, (byte) 19);
                    composer.updateRememberedValue(dismiss);
                }
                Callback0 onDismiss = (Callback0) dismiss;
                boolean deleteChanged = actionBits == 32 | methodBits == 4 | composer.changed(showEditor);
                Object delete = composer.rememberedValue();
                if (deleteChanged || delete == empty) {
                    delete = new DeleteCallbacks(actions, method, showEditor, (byte) 20);
                    composer.updateRememberedValue(delete);
                }
                UiParts.ReachEditorDialog(dialogTitle, draft, onSave, onDismiss, (Callback0) delete, composer, 0, 0);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1469693747);
                composer.end(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart block keeps method, actions and the original i.
            scope.restartBlock = new RestartBlocks((byte) 17, i, method, actions);
        }
    }

    /**
     * Shows a bordered column with a title and one clickable row per past memory in list. The
     * flags int comes first and the list last, yet list's field is still bits 1-3 and onOpen's
     * bits 4-6.
     */
    public static final void OnThisDaySection(int i, Callback1 onOpen, UiComposer composer, List list) {
        Transform setModifier = UiConstants.SET_MODIFIER;
        Transform setHash = UiConstants.SET_HASH;
        Transform setLocals = UiConstants.SET_LOCALS;
        Transform setPolicy = UiConstants.SET_MEASURE_POLICY;
        HorizontalAlign start = UiConstants.HORIZONTAL_START;
        VerticalArrangement top = Arrangements.TOP;
        // getClass() makes a null list or onOpen throw before the restart group opens.
        list.getClass();
        onOpen.getClass();
        composer.startRestartGroup(641721056);
        int dirty = i | (composer.changed(list) ? 4 : 2) | (composer.changedInstance(onOpen) ? 32 : 16);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            EmptyModifier modifier = EmptyModifier.INSTANCE;
            UiModifier padded = ModifierOps.symmetricPadding(modifier, 16.0F, 8.0F).then(SizeKit.FILL_WIDTH);
            ThemeLocal themeLocal = ThemeLocals.THEME;
            UiModifier bordered = ModifierOps.symmetricPaddingWithDefaults(ComposeKit.border(padded, 1.0F, ((Theme) composer.consume(themeLocal)).colors.outline, ((Theme) composer.consume(themeLocal)).shapes.medium), 0.0F, 8.0F, 1);
            ColumnPolicy columnPolicy = ColumnPolicies.columnPolicy(top, start, composer, 0);
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            LocalsMap locals = composer.currentLocals();
            UiModifier materialized = ModifierKit.materialize(composer, bordered);
            UiNode.COMPANION.getClass();
            composer.startReusableNode();
            boolean inserting = composer.inserting;
            NodeConstructor constructor = LayoutNodeFactory.CONSTRUCTOR;
            if (inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            StateKit.setNodeProperty(setPolicy, composer, columnPolicy);
            StateKit.setNodeProperty(setLocals, composer, locals);
            CommonOps.setCompositeHash(hashCode, composer, setHash, composer);
            StateKit.setNodeProperty(setModifier, composer, materialized);
            String title = ResourceKit.string(app.friends.R.string.on_this_day, composer);
            TextStyling titleStyle = ((Theme) composer.consume(themeLocal)).typography.title;
            TextKit.Text(title, ModifierOps.symmetricPadding(modifier, 16.0F, 4.0F), 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 48, 0, 131068);
            // All rows share one replace group and are not keyed, so rows are matched by position
            // when the list changes.
            composer.startReplaceGroup(-218940470);
            for (PastMemory memory : (List<PastMemory>) list) {
                PhotoBitmap photo;
                if (memory.hasPhoto) {
                    composer.startReplaceGroup(1990228715);
                    photo = SharedComposables.rememberPhoto(memory.photoKey, composer);
                    composer.end(false);
                } else {
                    composer.startReplaceGroup(1567581006);
                    composer.end(false);
                    photo = null;
                }
                FillModifier fillWidth = SizeKit.FILL_WIDTH;
                ClickRole role = new ClickRole(0);
                // Each row's click callback is rebuilt when onOpen changed (field reads 32) or
                // that row's memory is a different instance.
                boolean clickChanged = (dirty & 0x70) == 32 | composer.changedInstance(memory);
                Object click = composer.rememberedValue();
                if (clickChanged || click == Slots.EMPTY) {
                    click = new OnThisDayClick(onOpen, memory, (byte) 12);
                    composer.updateRememberedValue(click);
                }
                UiModifier rowModifier = ModifierOps.symmetricPadding(ModifierOps.clickable(fillWidth, false, null, role, (Callback0) click, 11), 16.0F, 8.0F);
                VerticalAlign align = UiConstants.VERTICAL_CENTER;
                RowPolicy rowPolicy = RowPolicies.rowPolicy(Arrangements.START, align, composer, 48);
                int rowHash = Long.hashCode(composer.compoundKeyHash);
                LocalsMap rowLocals = composer.currentLocals();
                UiModifier rowMaterialized = ModifierKit.materialize(composer, rowModifier);
                UiNode.COMPANION.getClass();
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                StateKit.setNodeProperty(setPolicy, composer, rowPolicy);
                StateKit.setNodeProperty(setLocals, composer, rowLocals);
                CommonOps.setCompositeHash(rowHash, composer, setHash, composer);
                StateKit.setNodeProperty(setModifier, composer, rowMaterialized);
                WeightModifier weight = new WeightModifier(1.0F, true);
                ColumnPolicy textPolicy = ColumnPolicies.columnPolicy(top, start, composer, 0);
                int textHash = Long.hashCode(composer.compoundKeyHash);
                LocalsMap textLocals = composer.currentLocals();
                UiModifier textModifier = ModifierKit.materialize(composer, weight);
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                StateKit.setNodeProperty(setPolicy, composer, textPolicy);
                StateKit.setNodeProperty(setLocals, composer, textLocals);
                CommonOps.setCompositeHash(textHash, composer, setHash, composer);
                StateKit.setNodeProperty(setModifier, composer, textModifier);
                Object[] args = new Object[2];
                int count = memory.count;
                args[0] = count;
                args[1] = memory.names;
                // count chooses the plural form and is also the first format argument, with names
                // the second.
                String withText = ResourceKit.plural(app.friends.R.plurals.on_this_day_with, count, args, composer);
                ThemeLocal itemTheme = ThemeLocals.THEME;
                TextStyling captionStyle = ((Theme) composer.consume(itemTheme)).typography.caption;
                TextKit.Text(withText, null, ((Theme) composer.consume(itemTheme)).colors.secondaryText, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0,
                        131066);
                ComposeParts.Spacer(composer, SizeKit.height(modifier, 2.0F));
                TextKit.Text(memory.text, null, 0L, null, 0L, 0L, null, null, 0L, 2, false, 3, 0, ((Theme) composer.consume(itemTheme)).typography.body, composer, 0, 24960,
                        110590);
                composer.end(true);
                if (photo != null) {
                    composer.startReplaceGroup(-1538698140);
                    ComposeParts.Spacer(composer, SizeKit.width(12.0F));
                    SharedComposables.PhotoThumbnail(photo, 56.0f, null, composer, 48);
                    composer.end(false);
                } else {
                    composer.startReplaceGroup(-1538587625);
                    composer.end(false);
                }
                composer.end(true);
            }
            composer.end(false);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart block keeps list, onOpen and the original i.
            scope.restartBlock = new OnThisDayRestart(list, onOpen, i);
        }
    }

    /**
     * Flag 7 sets Paint.ANTI_ALIAS_FLAG, FILTER_BITMAP_FLAG and DITHER_FLAG (1 + 2 + 4) on the new
     * platform Paint.
     */
    public static final PaintWrapper createPaint() {
        return new PaintWrapper(new Paint(7));
    }

    /**
     * Row with the section title and an add button that shows an empty editor dialog. With one
     * parameter, (dirty & 3) != 2 skips only when onAdd's field reads same (2) and bit 0 is clear.
     */
    public static final void ReachSection(Callback1 onAdd, UiComposer composer, int i) {
        composer.startRestartGroup(-938427612);
        int dirty = i | (composer.changedInstance(onAdd) ? 4 : 2);
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            Object[] inputs = new Object[0];
            Object factory = composer.rememberedValue();
            EmptyMarker empty = Slots.EMPTY;
            if (factory == empty) {
                factory = new FlagFactories((byte) 19);
                composer.updateRememberedValue(factory);
            }
            MutableStateValue showEditor = (MutableStateValue) SaveableKit.rememberSaveable(inputs, (Callback0) factory, composer, 48);
            RowPolicy rowPolicy = RowPolicies.rowPolicy(Arrangements.START, UiConstants.VERTICAL_BOTTOM, composer, 48);
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            LocalsMap locals = composer.currentLocals();
            EmptyModifier modifier = EmptyModifier.INSTANCE;
            UiModifier materialized = ModifierKit.materialize(composer, modifier);
            UiNode.COMPANION.getClass();
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(LayoutNodeFactory.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            StateKit.setNodeProperty(UiConstants.SET_MEASURE_POLICY, composer, rowPolicy);
            StateKit.setNodeProperty(UiConstants.SET_LOCALS, composer, locals);
            StateKit.setNodeProperty(UiConstants.SET_HASH, composer, Integer.valueOf(hashCode));
            StateKit.finishNodeSetup(composer);
            StateKit.setNodeProperty(UiConstants.SET_MODIFIER, composer, materialized);
            String title = ResourceKit.string(app.friends.R.string.reach_title, composer);
            SectionParts.SectionTitle(0, 0, composer, new WeightModifier(1.0F, true), title);
            boolean toggleChanged = composer.changed(showEditor);
            Object toggle = composer.rememberedValue();
            if (toggleChanged || toggle == empty) {
                toggle = new StateTogglers(showEditor, (byte) 17);
                composer.updateRememberedValue(toggle);
            }
            ButtonKit.FilledIconButton((Callback0) toggle, ModifierOps.paddingWithDefaults(modifier, 0.0F, 0.0F, 8.0F, 0.0F, 11), false, null, null, null, SharedContent.REACH_ADD_ICON, composer, 805306416, 508);
            composer.end(true);
            if ((Boolean) showEditor.getValue()) {
                composer.startReplaceGroup(-754281679);
                String dialogTitle = ResourceKit.string(app.friends.R.string.reach_add, composer);
                // The add callback is rebuilt when onAdd changed (field reads 4) or the state
                // object changed.
                boolean addChanged = (dirty & 0xe) == 4 | composer.changed(showEditor);
                Object add = composer.rememberedValue();
                if (addChanged || add == empty) {
                    add = new AddReachCallback(onAdd, showEditor, (byte) 4);
                    composer.updateRememberedValue(add);
                }
                Callback1 onSave = (Callback1) add;
                boolean dismissChanged = composer.changed(showEditor);
                Object dismiss = composer.rememberedValue();
                if (dismissChanged || dismiss == empty) {
                    dismiss = new StateTogglers(showEditor, (byte) 18);
                    composer.updateRememberedValue(dismiss);
                }
                // A null draft opens the editor empty for a new method.
                UiParts.ReachEditorDialog(dialogTitle, null, onSave, (Callback0) dismiss, null, composer, 48, 16);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-754023170);
                composer.end(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.restartBlock = new ReachSectionRestart(onAdd, i, (byte) 7);
        }
    }

    /**
     * Row of colour dot, name and delete button whose click runs onClick. tag (by equality),
     * onClick and onDelete occupy bits 1-3, 4-6 and 7-9.
     */
    public static final void TagRow(Tag tag, Callback0 onClick, Callback0 onDelete, UiComposer composer, int i) {
        composer.startRestartGroup(-402128524);
        int dirty = i | (composer.changed(tag) ? 4 : 2) | (composer.changedInstance(onClick) ? 32 : 16) | (composer.changedInstance(onDelete) ? 256 : 128);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            // The row spans the full width with a minimum height of 56; the clickable wraps the
            // size modifier and the padding wraps the clickable.
            UiModifier rowModifier = ModifierOps.paddingWithDefaults(ModifierOps.clickable(SizeKit.heightIn(SizeKit.FILL_WIDTH, 56.0F, 0.0F, 2), false, null, new ClickRole(0), onClick, 11), 16.0F, 0.0F, 4.0F,
                    0.0F, 10);
            VerticalAlign align = UiConstants.VERTICAL_CENTER;
            RowPolicy rowPolicy = RowPolicies.rowPolicy(Arrangements.START, align, composer, 48);
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            LocalsMap locals = composer.currentLocals();
            UiModifier materialized = ModifierKit.materialize(composer, rowModifier);
            UiNode.COMPANION.getClass();
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(LayoutNodeFactory.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            StateKit.setNodeProperty(UiConstants.SET_MEASURE_POLICY, composer, rowPolicy);
            StateKit.setNodeProperty(UiConstants.SET_LOCALS, composer, locals);
            StateKit.setNodeProperty(UiConstants.SET_HASH, composer, Integer.valueOf(hashCode));
            StateKit.finishNodeSetup(composer);
            StateKit.setNodeProperty(UiConstants.SET_MODIFIER, composer, materialized);
            TagParts.ColorDot(tag.color, 0, composer, null);
            ComposeParts.Spacer(composer, SizeKit.width(16.0F));
            String name = tag.name;
            TextStyling bodyStyle = ((Theme) composer.consume(ThemeLocals.THEME)).typography.body;
            TextKit.Text(name, new WeightModifier(1.0f, true), 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131068);
            // dirty >> 6 & 0xe moves onDelete's field from bits 7-9 to bits 1-3, the field of
            // IconButton's first argument, which is onDelete.
            UiParts.IconButton(onDelete, null, false, null, null, ComposeKit.rememberContent(2052267186, new TagIcons(tag, (byte) 5), composer), composer,
                    dirty >> 6 & 0xe | 0x180000, 62);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart block keeps tag, onClick, onDelete and the original i.
            scope.restartBlock = new EditCallbacks((byte) 29, i, onClick, tag, onDelete);
        }
    }

    /**
     * Tag list screen: obtains the view model when none is supplied, collects its state, and wires
     * its methods to the list and editor dialog. viewModel is never compared; OR-ing 0x10 always
     * marks its field as same.
     */
    public static final void TagsScreen(Callback0 onBack, TagsViewModel viewModel, UiComposer composer, int i) {
        onBack.getClass();
        composer.startRestartGroup(1159944429);
        int dirty = (composer.changedInstance(onBack) ? 4 : 2) | i | 0x10;
        TagsViewModel model;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            // Between startDefaults and endDefaults the default for viewModel is resolved. When
            // bit 0 of i is set and defaults are still valid, the passed viewModel is reused and
            // the group skipped; otherwise the model is fetched through the current store owner.
            composer.startDefaults();
            int flags;
            if ((i & 1) != 0 && !composer.defaultsInvalid()) {
                composer.skipToGroupEnd();
                // Clearing bits 4-6 drops viewModel's field from the flags passed on.
                flags = dirty & ~0x70;
                model = viewModel;
            } else {
                ViewModelFactory factory = TagsViewModel.FACTORY;
                StoreOwner owner = StoreOwnerLocals.current(composer);
                // With no store owner the code reports an illegal state through Failures and
                // returns.
                if (owner == null) {
                    Failures.illegalState("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                ExtrasBundle extras = ExtrasKit.defaultExtras(owner);
                model = (TagsViewModel) ComposeParts.viewModel(ClassRefs.of(TagsViewModel.class), owner, factory, extras, composer);
                flags = dirty & ~0x70;
            }
            composer.endDefaults();
            // state is read through the collected snapshot, so a new value from model.state
            // recomposes this screen.
            StateSnapshot state = ComposeKit.collectState(model.state, composer);
            TagsState value = (TagsState) state.getValue();
            // Each method reference is rebuilt only when the model instance changes, so the list
            // gets stable callbacks across state updates.
            boolean addChanged = composer.changedInstance(model);
            Object add = composer.rememberedValue();
            EmptyMarker empty = Slots.EMPTY;
            if (addChanged || add == empty) {
                NoArgReference addRef = new NoArgReference(0, model, TagsViewModel.class, "onAddTag", "onAddTag()V", 0, (byte) 22);
                composer.updateRememberedValue(addRef);
                add = addRef;
            }
            Callback0 onAdd = (Callback0) (MethodReference) add;
            boolean editChanged = composer.changedInstance(model);
            Object edit = composer.rememberedValue();
            if (editChanged || edit == empty) {
                OneArgReference editRef = new OneArgReference(1, model, TagsViewModel.class, "onEditTag", "onEditTag(Lapp/friends/data/Tag;)V", 0, (byte) 26);
                composer.updateRememberedValue(editRef);
                edit = editRef;
            }
            Callback1 onEdit = (Callback1) (MethodReference) edit;
            boolean deleteChanged = composer.changedInstance(model);
            Object delete = composer.rememberedValue();
            if (deleteChanged || delete == empty) {
                delete = new OneArgReference(1, model, TagsViewModel.class, "onDeleteTag", "onDeleteTag(J)V", 0, (byte) 27);
                composer.updateRememberedValue(delete);
            }
            // flags << 3 & 0x70 moves onBack's field from bits 1-3 to bits 4-6, TagsList's second
            // argument; the 8 bit makes TagsList compare state by instance.
            TagsList(value, onBack, onAdd, onEdit, (Callback1) (MethodReference) delete, composer, 8 | flags << 3 & 0x70);
            TagEditor editor = ((TagsState) state.getValue()).editor;
            // A non-null editor in the state shows the dialog; id 0 selects the add title and any
            // other id the edit title.
            if (editor == null) {
                composer.startReplaceGroup(-1401972029);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1401972028);
                String title = ResourceKit.string(editor.id == 0L ? app.friends.R.string.tags_add : app.friends.R.string.tags_edit, composer);
                String name = editor.name;
                int color = editor.color;
                String message = editor.message;
                boolean saveChanged = composer.changedInstance(model);
                Object save = composer.rememberedValue();
                if (saveChanged || save == empty) {
                    TwoArgReference saveRef = new TwoArgReference(2, model, TagsViewModel.class, "onSaveTag", "onSaveTag(Ljava/lang/String;I)V", 0, (byte) 15);
                    composer.updateRememberedValue(saveRef);
                    save = saveRef;
                }
                MethodReference onSave = (MethodReference) save;
                boolean dismissChanged = composer.changedInstance(model);
                Object dismiss = composer.rememberedValue();
                if (dismissChanged || dismiss == empty) {
                    NoArgReference dismissRef = new NoArgReference(0, model, TagsViewModel.class, "onDismissEditor", "onDismissEditor()V", 0, (byte) 23);
                    composer.updateRememberedValue(dismissRef);
                    dismiss = dismissRef;
                }
                MethodReference onDismiss = (MethodReference) dismiss;
                SaveableKit.TagEditorDialog(title, name, color, (Callback2) onSave, (Callback0) onDismiss, message, composer, 0, 0);
                composer.end(false);
            }
        } else {
            composer.skipToGroupEnd();
            model = viewModel;
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart block keeps the resolved model, so a restart reuses it instead of
            // fetching again.
            scope.restartBlock = new RestartBlocks((byte) 23, i, onBack, model);
        }
    }

    /**
     * Scaffold with a top bar and the tag list, plus a confirm dialog for the tag whose id is
     * pending deletion. Five parameters fill fields at bits 1-3, 4-6, 7-9, 10-12 and 13-15; a
     * field left zero is asked of the composer.
     */
    public static final void TagsList(TagsState state, Callback0 onBack, Callback0 onAdd, Callback1 onEdit, Callback1 onDelete, UiComposer composer, int i) {
        int dirty;
        composer.startRestartGroup(426294973);
        if ((i & 6) == 0) {
            // With bit 3 (value 8) set, state is compared by instance, otherwise by equality.
            dirty = i | (((i & 8) == 0 ? composer.changed(state) : composer.changedInstance(state)) ? 4 : 2);
        } else {
            dirty = i;
        }
        if ((i & 48) == 0) {
            dirty |= composer.changedInstance(onBack) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            dirty |= composer.changedInstance(onAdd) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            dirty |= composer.changedInstance(onEdit) ? 2048 : 1024;
        }
        if ((i & 24576) == 0) {
            dirty |= composer.changedInstance(onDelete) ? 16384 : 8192;
        }
        // 0x2493 keeps bit 0 and each field's low bit; 9362 = 2 + 16 + 128 + 1024 + 8192, all five
        // reading same with bit 0 clear.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x2493) != 9362)) {
            Object[] inputs = new Object[0];
            Object factory = composer.rememberedValue();
            EmptyMarker empty = Slots.EMPTY;
            if (factory == empty) {
                factory = new IdStateFactory((byte) 7);
                composer.updateRememberedValue(factory);
            }
            // deletingId holds the id pending deletion, or null when none; it is seeded by the
            // cached factory and kept by rememberSaveable.
            MutableStateValue deletingId = (MutableStateValue) SaveableKit.rememberSaveable(inputs, (Callback0) factory, composer, 48);
            ComposeParts.Scaffold(null, ComposeKit.rememberContent(-1058816903, new RestartBlocks(onBack, onAdd, (byte) 24), composer), null, null, null, 0, 0L, 0L, null,
                    ComposeKit.rememberContent(-972018034, new TagsListContent(state, onAdd, onEdit, deletingId, (byte) 1), composer), composer, 805306416, 509);
            // Finds the tag whose id matches the one pending deletion.
            Iterator iterator = state.tags.iterator();
            Object found;
            long id;
            Long pendingId;
            // pendingId is reread each pass; while it is null no tag can match, so the loop runs
            // to the end and found is null. Example: tags with ids 3 and 8 and pendingId 8 stop on
            // the second tag.
            do {
                if (!iterator.hasNext()) {
                    found = null;
                    break;
                }
                found = iterator.next();
                id = ((Tag) found).id;
                pendingId = (Long) deletingId.getValue();
            } while (pendingId == null || id != pendingId.longValue());
            Tag tag = (Tag) found;
            // No match, including an id whose tag has left the list, shows no dialog while
            // deletingId keeps its value.
            if (tag == null) {
                composer.startReplaceGroup(-462831039);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-462831038);
                // The dismiss callback is rebuilt only when the deletingId state object changes.
                boolean dismissChanged = composer.changed(deletingId);
                Object dismiss = composer.rememberedValue();
                if (dismissChanged || dismiss == empty) {
                    dismiss = new StateTogglers(deletingId, (byte) 21);
                    composer.updateRememberedValue(dismiss);
                }
                SharedContent.ConfirmDialog((Callback0) dismiss, ComposeKit.rememberContent(1208299696, new DeleteConfirm(onDelete, tag, deletingId, (byte) 0), composer), null,
                        ComposeKit.rememberContent(2111220274, new StateBodies(deletingId, (byte) 6), composer), ComposeKit.rememberContent(-1280826444, new TagIcons(tag, (byte) 4), composer), SharedContent.DELETE_TAG_TEXT,
                        null, 0L, 0L, 0L, 0L, null, composer, 1772592, 16276);
                composer.end(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.restartBlock = new TagsListRestart(state, onBack, onAdd, onEdit, onDelete, i);
        }
    }

    /**
     * Null-safe equality: two nulls are equal, and otherwise the first argument's equals decides,
     * so an asymmetric equals can give different answers for swapped arguments.
     */
    public static boolean areEqual(Object obj, Object obj2) {
        return obj == null ? obj2 == null : obj.equals(obj2);
    }

    /**
     * Compare-and-set on the entry's version under LOCK. Example: version 7 with i 7 stores the
     * value, adds 1 to modifications when z is true and moves the version to 8; i 6 returns false
     * and leaves the entry untouched. retryUntilSuccess always passes true.
     */
    public static final boolean trySetValue(StateEntry entry, int i, PersistentValue value, boolean z) {
        synchronized (LOCK) {
            int version = entry.version;
            if (version != i) {
                return false;
            }
            entry.value = value;
            if (z) {
                entry.modifications++;
            }
            entry.version = version + 1;
            return true;
        }
    }

    /**
     * Collects the nodes at or below group i in slot order. groups stores five ints per group, and
     * the one at offset 3 is used as the group's size including itself. A node group is added
     * without visiting its children. Example: group 2 of size 4 spans 2 to 5; children at 3 (size
     * 2) and 5 (size 1) are visited and the walk stops at 6.
     */
    public static final void collectNodes(GroupReader reader, ArrayList arrayList, int i) {
        if (reader.isNode(i)) {
            arrayList.add(reader.node(i));
            return;
        }
        int[] groups = reader.groups;
        int end = groups[(i * 5) + 3] + i;
        // Stepping by each child's size jumps over its descendants, which the recursive call
        // handles, so recursion depth follows nesting depth.
        for (int child = i + 1; child < end; child += groups[(child * 5) + 3]) {
            collectNodes(reader, arrayList, child);
        }
    }

    /**
     * Three-way comparison returning -1, 0 or 1; binarySearchIndex uses it on PendingValue
     * indices.
     */
    public static int compareInts(int i, int i2) {
        if (i < i2) {
            return -1;
        }
        if (i == i2) {
            return 0;
        }
        return 1;
    }

    /**
     * Same three-way result as compareInts, for long values.
     */
    public static int compareLongs(long j, long j2) {
        if (j < j2) {
            return -1;
        }
        return j == j2 ? 0 : 1;
    }

    /**
     * Copies an animation state; bit value 1 in i keeps the current value instead of f and bit
     * value 2 keeps the current velocity instead of f2. Example: i = 1 keeps the value and takes
     * velocity f2. Times and the running flag carry over.
     */
    public static AnimationValueState copyWithSize(AnimationValueState state, float f, float f2, int i) {
        if ((i & 1) != 0) {
            f = ((Number) state.valueState.getValue()).floatValue();
        }
        if ((i & 2) != 0) {
            f2 = ((Vector1) state.velocityVector).value;
        }
        return new AnimationValueState(state.converter, Float.valueOf(f), new Vector1(f2), state.lastFrameTime, state.finishedTime, state.running);
    }

    /**
     * Copies a state; bit value 1 in i keeps the current value in place of obj, and bit value 8
     * keeps finishedTime, which otherwise resets to Long.MIN_VALUE. Velocity passes through
     * ModifierOps.copyVector; lastFrameTime and running always carry over.
     */
    public static AnimationValueState copyWithValue(AnimationValueState state, Object obj, int i) {
        Object value = (i & 1) != 0 ? state.valueState.getValue() : obj;
        VectorValue velocity = ModifierOps.copyVector(state.velocityVector);
        long lastFrameTime = state.lastFrameTime;
        long finishedTime = (i & 8) != 0 ? state.finishedTime : Long.MIN_VALUE;
        boolean running = state.running;
        return new AnimationValueState(state.converter, value, velocity, lastFrameTime, finishedTime, running);
    }

    // Releases the slots of the current group; entries that must follow another slot are deferred
    // until the group that holds that slot has been passed.
    public static final void releaseGroupSlots(GroupWriter writer, ForgetTracker tracker) {
        // The walk covers the current group and every group nested in it, from group up to but not
        // including group plus its size.
        int group = writer.currentGroup;
        int parent = writer.parentOf(group, writer.groups);
        int count = writer.groupCount();
        int end = writer.groupSize(group) + group;
        IntBuffer pending = null;
        IntSetBuffer pendingGroups = null;
        int next;
        // Each group's data slots run from its dataStart up to the next group's dataStart.
        for (int current = group; current < end; current = next) {
            int slot = writer.dataStart(current);
            next = current + 1;
            int slotEnd = writer.dataStart(next);
            for (; slot < slotEnd; slot++) {
                int index = writer.dataIndex(slot);
                Object value = writer.slots[index];
                boolean remembered = value instanceof Remembered;
                if (remembered) {
                    Remembered entry = (Remembered) value;
                    RememberedHolder holder;
                    if (entry instanceof RememberedHolder) {
                        holder = (RememberedHolder) entry;
                    } else {
                        holder = null;
                    }
                    // A Remembered value that is not a RememberedHolder breaks this invariant and
                    // throws.
                    if (holder == null) {
                        throw CommonOps.newIllegalState("Inconsistent composition");
                    }
                    int after = holder.afterSlot;
                    // A holder with afterSlot >= 0 is held back: the key from slotIndex goes into
                    // pendingGroups and the pair (key, slot) into pending, and release waits until
                    // a closing group equals that key.
                    if (after >= 0) {
                        int target = writer.slotIndex(current, after);
                        if (pendingGroups == null) {
                            int[] emptyInts = IntArrays.EMPTY;
                            pendingGroups = new IntSetBuffer();
                        }
                        if (pending == null) {
                            pending = new IntBuffer();
                        }
                        pendingGroups.add(target);
                        pending.add(target);
                        pending.add(slot);
                        continue;
                    }
                }
                // Other values are released now: nodes are deactivated, SkipMarker values skipped,
                // remembered values verified and forgotten, and restart scopes verified and
                // released; anything else stays in place.
                if (value instanceof ReusableNode) {
                    tracker.deactivate((ReusableNode) value);
                } else if (!(value instanceof SkipMarker)) {
                    if (remembered) {
                        verifySlot(writer, slot, value);
                        tracker.forget((Remembered) value);
                    } else if (value instanceof RestartScope) {
                        verifySlot(writer, slot, value);
                        ((RestartScope) value).release();
                    }
                }
            }
            int nextParent;
            // The last group has no next group, so nextParent -1 always differs from current and
            // the closing walk runs.
            if (next < count) {
                nextParent = writer.parentOf(next, writer.groups);
            } else {
                nextParent = -1;
            }
            // nextParent != current means the next group is not a child of current, so current and
            // possibly some ancestors are closing.
            if (nextParent != current) {
                while (true) {
                    // Pending pairs whose key equals the closing group are released in queue
                    // order, and the rest are compacted to the front. Example: pending [5,a, 3,b,
                    // 5,c] closing 5 releases a and c, moves (3,b) to positions 0-1 and trims the
                    // buffer to [3,b].
                    if (pending != null && pendingGroups != null && pendingGroups.remove(current)) {
                        int size = pending.size;
                        int pairs = size / 2;
                        int kept = 0;
                        for (int pair = 0; pair < pairs; pair++) {
                            int pos = pair << 1;
                            int target = pending.get(pos);
                            if (target == current) {
                                pos++;
                                int deferredSlot = pending.get(pos);
                                Object deferred = writer.slots[writer.dataIndex(deferredSlot)];
                                if (deferred instanceof ReusableNode) {
                                    tracker.deactivate((ReusableNode) deferred);
                                } else if (!(deferred instanceof SkipMarker)) {
                                    if (deferred instanceof Remembered) {
                                        verifySlot(writer, deferredSlot, deferred);
                                        tracker.forget((Remembered) deferred);
                                    } else if (deferred instanceof RestartScope) {
                                        verifySlot(writer, deferredSlot, deferred);
                                        ((RestartScope) deferred).release();
                                    }
                                }
                            } else if (pos != kept) {
                                int keptNext = kept + 1;
                                pending.set(kept, target);
                                kept += 2;
                                pos++;
                                pending.set(keptNext, pending.get(pos));
                            } else {
                                kept += 2;
                            }
                        }
                        if (kept != size) {
                            pending.removeRange(kept, size);
                        }
                    }
                    // The climb stops at the starting group or when the next group shares the
                    // closing group's parent, which makes it a sibling.
                    if (current == group || parent == nextParent) {
                        break;
                    }
                    // Otherwise move up to the parent and close it too, tracking the grandparent
                    // for the next test.
                    int grandParent = writer.parentOf(parent, writer.groups);
                    current = parent;
                    parent = grandParent;
                }
            }
            // parent now follows the next group so the closing test on the next pass compares
            // against it.
            parent = nextParent;
        }
    }

    /**
     * Reuses an existing wrapper only when both callbacks are the same instances; otherwise a new
     * wrapper is built around wrappable itself, so a wrapper with different callbacks ends up
     * nested inside the new one.
     */
    public static final CallbackWrapper wrapWithCallbacks(Wrappable wrappable, Callback1 before, Callback2 after) {
        if (!(wrappable instanceof CallbackWrapper)) {
            return new CallbackWrapper(wrappable, before, after);
        }
        CallbackWrapper wrapper = (CallbackWrapper) wrappable;
        return (wrapper.before == before && wrapper.after == after) ? wrapper : new CallbackWrapper(wrappable, before, after);
    }

    /**
     * Appends a FilterElement holding callback after the existing chain.
     */
    public static final UiModifier applyFilter(UiModifier modifier, Callback1 callback) {
        return modifier.then(new FilterElement(callback));
    }

    /**
     * Appends a WrapperElement holding callback after the existing chain.
     */
    public static final UiModifier applyWrapper(UiModifier modifier, Callback1 callback) {
        return modifier.then(new WrapperElement(callback));
    }
}
