/*
 * Bundles many small, unrelated callbacks into one ActionFunction. The constructor stores a
 * payload and a kind byte, and invoke switches on kind to choose how to cast the payload and the
 * input and what to return. Callers must pair each kind with the payload type its case casts to,
 * or invoke fails with ClassCastException. The cases cover formatting strings, copying Settings
 * and paint properties, reading talk items from the database, drag-and-drop mime matching,
 * autofill toggles and choosing an animation spec. Instances never change after construction; any
 * state a case changes lives in the payload or input objects.
 */
package unnamed;

import android.content.ClipDescription;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.autofill.AutofillValue;

import app.friends.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public final class TaskDispatcher implements ActionFunction {
    public final Object payload;
    /**
     * Selects the case in invoke. Values 0 to 22 have their own case, and any other value falls to
     * the default case, which picks an animation spec.
     */
    public final byte kind;

    /**
     * Fixes kind at 13, so invoke forwards the target of a TextContextMenuDataNode to the given
     * dispatcher.
     */
    public TaskDispatcher(TaskDispatcher payload, StateUpdateAction action) {
        this.kind = 13;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object input) {
        // Any Throwable from a case, including ClassCastException from a mismatched payload, is
        // rethrown unchanged through sneakyThrow.
        try {
            Object payload = this.payload;
            switch (this.kind) {
                case 0:
                    ValueProvider provider = (ValueProvider) payload;
                    // getClass on the input only forces a NullPointerException for null input; the
                    // provider is asked for its value only after that check.
                    input.getClass();
                    return provider.get();
                case 1:
                    String owner = (String) input;
                    owner.getClass();
                    // Formats the birthday summary resource with the owner as its argument. The
                    // getClass calls before and after it are null checks on the owner and on the
                    // result.
                    String formatted = ((Resources) payload).getString(R.string.calendar_birthday_summary, owner);
                    formatted.getClass();
                    return formatted;
                case 2:
                    Set allowedGiftsIds = (Set) payload;
                    Settings copy = (Settings) input;
                    copy.getClass();
                    // Builds a new Settings from the input through Settings.copy, supplying the
                    // captured Set as the allowedGiftsIds argument.
                    return Settings.copy(copy, false, false, false, 0, false, 0, false, 0, 0, 0, 0, allowedGiftsIds, 0, 0, false, null, 129023);
                case 3:
                    SpanStyleSource style = (SpanStyleSource) payload;
                    LayerScope drawShadow = (LayerScope) input;
                    // The density scale times 3 goes to setFillType, so a scale of 2.0 gives 6.0.
                    // Colour and shadow come from the captured style.
                    drawShadow.setFillType(drawShadow.density.scale() * 3.0f);
                    drawShadow.setJoin(style.color);
                    drawShadow.setMiter(style.shadow);
                    drawShadow.setAlphaPacked(-72057594037927936L);
                    drawShadow.setDither(-72057594037927936L);
                    return Unit.INSTANCE;
                case 4:
                    // Ignores the input and wraps the size captured in the payload.
                    return new SizeValue(((SizeSource) payload).size);
                case 5:
                    PaintSource source = (PaintSource) payload;
                    LayerScope use = (LayerScope) input;
                    // Copies every paint property from source onto the LayerScope. Width, height,
                    // mode and filter are compared inline, so their flag bits (0x400, 0x800,
                    // 0x80000, 0x100000) are set only when the value really changes.
                    use.setFill(source.fill);
                    use.setStroke(source.stroke);
                    use.setPathEffect(source.pathEffect);
                    use.setFillType(source.fillType);
                    // Each changed property marks its bit in the flags.
                    float f = source.width;
                    if (use.width != f) {
                        use.flags |= 0x400;
                        use.width = f;
                    }
                    float f2 = source.height;
                    if (use.height != f2) {
                        use.flags |= 0x800;
                        use.height = f2;
                    }
                    use.setCap(source.cap);
                    use.setJoin(source.join);
                    use.setMiter(source.miter);
                    use.setAlphaPacked(source.alpha);
                    use.setDither(source.dither);
                    byte b = source.mode;
                    if (use.mode != b) {
                        use.flags |= 0x80000;
                        use.mode = b;
                    }
                    Depth filter = source.filter;
                    // Filters are compared with null-aware equality, so replacing null with null
                    // sets no flag.
                    if (!ComposeUtils3.equalsNullable(use.filter, filter)) {
                        use.flags |= 0x100000;
                        use.filter = filter;
                    }
                    return Unit.INSTANCE;
                case 6:
                    SubscriptionSource manager = (SubscriptionSource) payload;
                    SubscriptionOwner subscriptionOwner = manager.owner;
                    subscriptionOwner.getClass();
                    if (!ComposeUtils3.equalsNullable(manager.owner, subscriptionOwner)) {
                        StateErrors.raise("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions");
                    }
                    // A watched object starts in a single slot and moves into a WatchSet when a
                    // second one arrives, so at most one of the two fields is non-null. Example:
                    // inputs A, B, C give sole A, then the set {A, B} with the sole slot cleared,
                    // then the set {A, B, C}.
                    WatchSet watchSet = manager.workingWatchSet;
                    Object soleWatched = manager.workingSoleWatchedObject;
                    if (watchSet == null) {
                        if (soleWatched == null) {
                            manager.workingSoleWatchedObject = input;
                        } else {
                            WatchSet empty = WatchSets.EMPTY;
                            WatchSet created = new WatchSet();
                            created.add(soleWatched);
                            created.add(input);
                            manager.workingWatchSet = created;
                            manager.workingSoleWatchedObject = null;
                        }
                    } else {
                        if (soleWatched != null) {
                            StateErrors.raise("workingSoleWatchedObject must be null when workingWatchSet is non-null");
                        }
                        watchSet.add(input);
                    }
                    return Unit.INSTANCE;
                case 7:
                    return Boolean.valueOf(ComposeUtils3.equalsNullable(((ModifierHolder) input).value, (MatchKey) payload));
                case 8:
                    LockedCache cache = (LockedCache) payload;
                    // All reads and writes of the slot happen under cache.lock. A slot without a
                    // ListRef gets a new one, which is stored on the slot and registered in
                    // subTargets under the slot's key before softLink uses it, so later calls
                    // reuse it.
                    synchronized (cache.lock) {
                        CacheSlot target = cache.slot;
                        target.getClass();
                        Object key = target.key;
                        key.getClass();
                        int i = target.hash;
                        ListRef listRef = target.target;
                        if (listRef == null) {
                            listRef = new ListRef();
                            target.target = listRef;
                            target.subTargets().put(key, listRef);
                        }
                        target.softLink(input, i, key, listRef);
                    }
                    return Unit.INSTANCE;
                case 9:
                    Combiner combiner = (Combiner) payload;
                    ValueConverter converter = ValueConverters.DEFAULT;
                    KeyedEntry entry = (KeyedEntry) input;
                    // The entry's raw value passes through the default converter's convertBack
                    // before it is combined with the entry's current state value.
                    combiner.combine(entry.state.getValue(), converter.convertBack.invoke(entry.rawValue));
                    return Unit.INSTANCE;
                case 10:
                    TalkDao talkDao = (TalkDao) payload;
                    Database connection = (Database) input;
                    connection.getClass();
                    // Loads every unfinished talk item together with its friend. Columns are
                    // resolved by name once, so the query's column order does not matter. The
                    // finally block closes the statement even when the exception below is thrown.
                    SqlStatement statement = connection.prepare("SELECT * FROM talk_item WHERE is_done = 0");
                    ArrayList list;
                    try {
                        int idColumn = CursorColumns.columnIndex(statement, "id");
                        int friendIdColumn = CursorColumns.columnIndex(statement, "friend_id");
                        int textColumn = CursorColumns.columnIndex(statement, "text");
                        int remindAtColumn = CursorColumns.columnIndex(statement, "remind_at");
                        int isDoneColumn = CursorColumns.columnIndex(statement, "is_done");
                        int doneAtColumn = CursorColumns.columnIndex(statement, "done_at");
                        int createdAtColumn = CursorColumns.columnIndex(statement, "created_at");
                        int remindedAtColumn = CursorColumns.columnIndex(statement, "reminded_at");
                        // First pass collects the friend ids, second pass builds the rows.
                        LongKeyMap friends = new LongKeyMap();
                        while (statement.step()) {
                            friends.put(statement.getLong(friendIdColumn), null);
                        }
                        // reset rewinds the statement so the second loop reads the same rows
                        // again. fillFriends must run between the two loops so that each collected
                        // id can have its Friend before rows are built.
                        statement.reset();
                        talkDao.fillFriends(connection, friends);
                        list = new ArrayList<>();
                        while (statement.step()) {
                            long id = statement.getLong(idColumn);
                            long friendId = statement.getLong(friendIdColumn);
                            String text = statement.getText(textColumn);
                            // remind_at, done_at and reminded_at are nullable and become null
                            // Longs. is_done counts as true for any nonzero value.
                            Long remindAt = statement.isNull(remindAtColumn) ? null : Long.valueOf(statement.getLong(remindAtColumn));
                            boolean isDone = (int) statement.getLong(isDoneColumn) != 0;
                            Long doneAt = statement.isNull(doneAtColumn) ? null : Long.valueOf(statement.getLong(doneAtColumn));
                            long createdAt = statement.getLong(createdAtColumn);
                            Long remindedAt = statement.isNull(remindedAtColumn) ? null : Long.valueOf(statement.getLong(remindedAtColumn));
                            TalkItem item = new TalkItem(id, friendId, text, remindAt, isDone, doneAt, createdAt, remindedAt);
                            Friend friend = (Friend) friends.get(statement.getLong(friendIdColumn));
                            // A friend id with no loaded friend aborts the whole query with
                            // IllegalStateException, so no partial list is returned.
                            if (friend == null) {
                                throw new IllegalStateException("Relationship item 'friend' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'friend_id' and entityColumn named 'id'.");
                            }
                            list.add(new TalkItemWithFriend(item, friend));
                        }
                    } finally {
                        statement.close();
                    }
                    return list;
                case 11:
                    Drawable receiver = (Drawable) payload;
                    DrawableNode drawableNode = (DrawableNode) input;
                    LayerCanvas canvas = drawableNode.getCanvasHolder().getState();
                    // The size packs the width and height floats into the high and low 32 bits.
                    int width = (int) Float.intBitsToFloat((int) (drawableNode.getSize() >> 32));
                    int height = (int) Float.intBitsToFloat((int) (drawableNode.getSize() & 0xFFFFFFFFL));
                    receiver.setBounds(0, 0, width, height);
                    receiver.draw(CanvasAdapter.wrap(canvas));
                    return Unit.INSTANCE;
                case 12:
                    ((ActionFunction) input).invoke((MenuSource) payload);
                    return Unit.INSTANCE;
                case 13:
                    TraversalKey textContextMenuDataNode = (TraversalKey) input;
                    // Returns TRUE after forwarding the node's target. Any other key type reaches
                    // Checks.check with the message and then returns null.
                    if (textContextMenuDataNode instanceof TextContextMenuDataNode) {
                        ((TaskDispatcher) payload).invoke(((TextContextMenuDataNode) textContextMenuDataNode).target);
                        return Boolean.TRUE;
                    }
                    Checks.check("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.");
                    return null;
                case 14:
                    SelectionHolder selectionHolder = (SelectionHolder) payload;
                    NodeCoordinates node = (NodeCoordinates) input;
                    // Falls back to DefaultValue.DEFAULT when the holder's reference is empty.
                    DefaultValue defaultValue = (DefaultValue) selectionHolder.defaults.ref.getValue();
                    if (defaultValue == null) {
                        defaultValue = DefaultValue.DEFAULT;
                    }
                    // Owner coordinates are required. When they are missing, the error is reported
                    // and Checks.fail is called before null is returned.
                    NodeCoordinates ownerCoordinates = selectionHolder.owner.findCoordinates();
                    if (ownerCoordinates != null) {
                        return ComposeUtils2.visibleBoundsInWindow(defaultValue, ownerCoordinates, node);
                    }
                    ErrorReporter.report("Required value was null.");
                    Checks.fail();
                    return null;
                case 15:
                    ClipSource clipSource = (ClipSource) payload;
                    ClipDescription description = ((DropEvent) input).event.getClipDescription();
                    Iterable mimeTypes = (Iterable) clipSource.mimeTypes();
                    // An empty collection answers FALSE at once. Otherwise a MimeType.ANY entry
                    // accepts any drop, even one with no clip description, while other types need
                    // the description to list them. Example: types [text/plain] with a clip
                    // holding only images give FALSE.
                    if (mimeTypes instanceof Collection && ((Collection) mimeTypes).isEmpty()) {
                        return Boolean.FALSE;
                    }
                    for (MimeType mimeType : (Iterable<MimeType>) mimeTypes) {
                        if (ComposeUtils3.equalsNullable(mimeType, MimeType.ANY) || (description != null && description.hasMimeType(mimeType.type))) {
                            return Boolean.TRUE;
                        }
                    }
                    return Boolean.FALSE;
                case 16:
                    CharSequence charSequence = (CharSequence) payload;
                    Scheduler scheduler = (Scheduler) input;
                    TextBlock annotatedText;
                    // A plain CharSequence is wrapped in a new TextBlock built from its string
                    // form; an existing TextBlock is appended as it is.
                    if (charSequence instanceof TextBlock) {
                        annotatedText = (TextBlock) charSequence;
                    } else {
                        annotatedText = new TextBlock(charSequence.toString());
                    }
                    TextAppender.append(scheduler, annotatedText);
                    return Unit.INSTANCE;
                case 17:
                    FloatSource floatSource = (FloatSource) payload;
                    // Clamps the delta so the current value stays between 0 and the limit, applies
                    // it, and returns the amount actually used. Example: current 8, limit 10 and
                    // delta 5 give 13, so the delta becomes 2 and current 10; a delta of -12 gives
                    // -4, so it becomes -8 and current 0.
                    float floatValue = (Float) input;
                    AnimatedFloat animatedFloat = floatSource.current;
                    float value2 = animatedFloat.getValue() + floatValue;
                    AnimatedFloat animatedFloat2 = floatSource.limit;
                    if (value2 > animatedFloat2.getValue()) {
                        floatValue = animatedFloat2.getValue() - animatedFloat.getValue();
                    } else if (value2 < 0.0f) {
                        floatValue = -animatedFloat.getValue();
                    }
                    animatedFloat.setValue(animatedFloat.getValue() + floatValue);
                    return Float.valueOf(floatValue);
                case 18:
                    ScopeHolder value3 = (ScopeHolder) payload;
                    ItemRange copy2 = (ItemRange) input;
                    ContentItem obj = (ContentItem) copy2.item;
                    // Only a NamedContentA or NamedContentB with no scope gets a copy carrying the
                    // captured scope. Anything else, including an item that already has a scope,
                    // comes back as the same ItemRange.
                    if ((obj instanceof NamedContentA) && ((NamedContentA) obj).scope == null) {
                        String str = ((NamedContentA) obj).name;
                        return ItemRange.copy(copy2, new NamedContentA(str, value3), 0, 0, 14);
                    }
                    if ((obj instanceof NamedContentB) && ((NamedContentB) obj).scope == null) {
                        String str2 = ((NamedContentB) obj).name;
                        return ItemRange.copy(copy2, new NamedContentB(str2, value3), 0, 0, 14);
                    }
                    return copy2;
                case 19:
                    ToggleNode toggleNode = (ToggleNode) payload;
                    AutofillValue value4 = ((AutofillHolder) input).value;
                    // Autofill is accepted only for an enabled node and a toggle value. In that
                    // case onToggle receives the new value and TRUE is returned.
                    if (!toggleNode.enabled || !value4.isToggle()) {
                        return Boolean.FALSE;
                    }
                    Boolean newState = Boolean.valueOf(value4.getToggleValue());
                    if (newState == null) {
                        return Boolean.FALSE;
                    }
                    boolean booleanValue = newState.booleanValue();
                    toggleNode.onToggle.invoke(Boolean.valueOf(booleanValue));
                    return Boolean.TRUE;
                case 20:
                    // Both cases ignore the input and wrap the payload in a ModifierWrapper with a
                    // fixed kind, 15 here and 14 below.
                    return new ModifierWrapper((FocusSource) payload, (byte) 15);
                case 21:
                    return new ModifierWrapper((FocusSourceB) payload, (byte) 14);
                case 22:
                    ToggleStateNode toggleStateNode = (ToggleStateNode) payload;
                    AutofillValue value5 = ((AutofillHolder) input).value;
                    // Indeterminate nodes refuse autofill. onChange runs only when the requested
                    // state differs from the current one, so On with value true does nothing, yet
                    // TRUE is still returned because the value was accepted.
                    if (toggleStateNode.enabled && toggleStateNode.state != ToggleState.Indeterminate && value5.isToggle()) {
                        Boolean newState2 = Boolean.valueOf(value5.getToggleValue());
                        if (newState2 != null) {
                            boolean booleanValue2 = newState2.booleanValue();
                            if (toggleStateNode.state != (booleanValue2 ? ToggleState.On : ToggleState.Off)) {
                                toggleStateNode.onChange.invoke();
                            }
                            return Boolean.TRUE;
                        }
                    }
                    return Boolean.FALSE;
                default:
                    TransitionHolder transitionHolder = (TransitionHolder) payload;
                    TransitionState transitionState = (TransitionState) input;
                    EnterExitState preEnter = EnterExitState.PreEnter;
                    EnterExitState visible = EnterExitState.Visible;
                    MotionSpec transition;
                    // Entering (PreEnter to Visible) uses the enter slide's spec, and exiting
                    // (Visible to PostExit) uses the exit slide's. A missing slide, a slide
                    // without a spec, or any other transition falls back to DefaultSpec.DEFAULT.
                    if (transitionState.isBetween(preEnter, visible)) {
                        SlideEffect enterSlide = transitionHolder.enter.data.slide;
                        if (enterSlide != null) {
                            transition = enterSlide.animationSpec;
                            if (transition != null) {
                                return transition;
                            }
                        }
                        transition = DefaultSpec.DEFAULT;
                    } else if (transitionState.isBetween(visible, EnterExitState.PostExit)) {
                        SlideEffect exitSlide = transitionHolder.exit.data.slide;
                        if (exitSlide != null) {
                            transition = exitSlide.animationSpec;
                            if (transition != null) {
                                return transition;
                            }
                        }
                        transition = DefaultSpec.DEFAULT;
                    } else {
                        transition = DefaultSpec.DEFAULT;
                    }
                    return transition;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * General constructor: kind picks the case in invoke, and payload must be of the type that
     * case casts to.
     */
    public TaskDispatcher(Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
