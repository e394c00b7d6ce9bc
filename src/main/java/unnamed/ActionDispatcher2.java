/*
 * Routes one generic single-argument callback to many unrelated behaviours. The constructor stores
 * a branch selector and a target, and apply casts both the target and its argument to the types
 * that branch expects. Branches range from cycle-safe text for collections and maps, through
 * layout alignment, focus, drag and view-tree lookups, to reading whole database tables into lists
 * of rows. Nothing is kept between calls beyond the two final fields, so one instance can be
 * applied repeatedly. Any ordering rules live inside single branches, such as closing each cursor
 * once its rows are read.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.CancellationSignal;
import android.view.View;
import android.view.ViewParent;

import app.friends.R;

import java.util.ArrayList;
import java.util.Map;

public final class ActionDispatcher2 implements ActionFunction {
    /**
     * Selects the branch of apply: values 0 to 28 have their own cases, and any other value falls
     * through to the gift query. Each branch casts target to a specific type, so a kind paired
     * with a target of another type fails with ClassCastException on the first apply.
     */
    public final byte kind;
    public final Object target;

    /**
     * Fixes the kind at 20, the edit-command description branch, and keeps the command as the one
     * to mark as current; the processor argument is not stored.
     */
    public ActionDispatcher2(EditCommand command, EditProcessor processor) {
        this.kind = 20;
        this.target = command;
    }

    /**
     * General form: the caller must pass a target whose type matches what the chosen kind casts it
     * to.
     */
    public ActionDispatcher2(Object obj, byte kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // unnamed.ActionFunction
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Renders an element for a collection's string form, printing a placeholder when
                // the element is the collection itself, so building the text cannot recurse
                // forever.
                return obj == ((BaseCollection) this.target) ? "(this Collection)" : String.valueOf(obj);
            case 1:
                // Renders one map entry as key=value and replaces either side with a placeholder
                // when it is the map itself; for example, an entry with key "a" whose value is the
                // map gives "a=(this Map)".
                Map.Entry<?, ?> entry = (Map.Entry) obj;
                BaseMap thisMap = (BaseMap) this.target;
                Object key = entry.getKey();
                StringBuilder sb = new StringBuilder(key == thisMap ? "(this Map)" : String.valueOf(key));
                sb.append('=');
                Object value = entry.getValue();
                sb.append(value == thisMap ? "(this Map)" : value);
                return sb.toString();
            case 2:
                ContextAwareNode node = (ContextAwareNode) this.target;
                // The configuration value is read and its result discarded before the context is
                // picked.
                node.configurationState.getValue();
                ContextCallback callback = node.onContextChanged;
                Context context = (Context) node.contextState.getValue();
                // A context held in the node's own state wins; only when it is null does the
                // branch fall back to the composition-local context read through the node.
                callback.invoke((MenuSource) obj, context == null ? (Context) ResourceUtils.readLocal(node, AndroidLocals.localContext) : context);
                return Unit.INSTANCE;
            case 3:
                AlignmentCalculator calculator = (AlignmentCalculator) this.target;
                AlignmentOwner alignmentOwner = (AlignmentOwner) obj;
                // Owners whose place order is Integer.MAX_VALUE are skipped entirely and
                // contribute no lines.
                if (alignmentOwner.placeOrder() != Integer.MAX_VALUE) {
                    if (alignmentOwner.alignmentLines().dirty) {
                        // When the calculator's owner is itself placing for alignment, the child
                        // is laid out with the same flag set, and its previous flag is restored
                        // afterwards so the temporary state does not outlast this call.
                        if (calculator.owner.isPlacingForAlignment()) {
                            boolean wasPlacing = alignmentOwner.isPlacingForAlignment();
                            alignmentOwner.setPlacingForAlignment(true);
                            alignmentOwner.layoutChildren();
                            alignmentOwner.setPlacingForAlignment(wasPlacing);
                        } else {
                            alignmentOwner.layoutChildren();
                        }
                    }
                    // Each of the owner's own lines is added as measured in the owner's inner
                    // coordinator.
                    for (Map.Entry<AlignmentKey, Integer> entry2 : alignmentOwner.alignmentLines().linesMap.entrySet()) {
                        AlignmentKey key2 = entry2.getKey();
                        int intValue = entry2.getValue().intValue();
                        calculator.addAlignmentLine(key2, intValue, alignmentOwner.innerCoordinator());
                    }
                    // Lines reported by each wrapping coordinator are then added with positions
                    // taken from that coordinator. The loop relies on the outer chain eventually
                    // reaching the calculator owner's inner coordinator.
                    TailNode coordinator = alignmentOwner.innerCoordinator().outer;
                    // Walk outwards until the owner's own coordinator is reached
                    while (!coordinator.equals(calculator.owner.innerCoordinator())) {
                        for (AlignmentKey key3 : calculator.linesOf(coordinator).keySet()) {
                            calculator.addAlignmentLine(key3, calculator.positionOf(coordinator, key3), coordinator);
                        }
                        coordinator = coordinator.outer;
                    }
                }
                return Unit.INSTANCE;
            case 4:
                return ((ItemFilter) obj).matches(((FilterHolder) this.target).criterion);
            case 5:
                return ((IntKeyMap) this.target).containsKey(((SemanticsEntry) obj).key);
            // Queues a cursor request at the target's current position, with Middle placement,
            // under the cursor handle lane of the scheduler.
            case 6:
                ((Scheduler) obj).put(Lanes.cursorHandle, new CursorRequest(CursorMode.Cursor, ((PositionSource) this.target).currentPosition(), Position.Middle, true));
                return Unit.INSTANCE;
            case 7:
                // Cases 7 and 8 ignore the argument and wrap the target in a new ModifierWrapper,
                // each with its own fixed kind.
                return new ModifierWrapper((ContentSource) this.target, (byte) 4);
            case 8:
                return new ModifierWrapper((ContentState) this.target, (byte) 6);
            case 9:
                TaskRouter router = (TaskRouter) this.target;
                Task task = (Task) obj;
                // The task is routed before it is started, so the routing is in place when it
                // begins.
                router.route(task);
                task.start();
                return Unit.INSTANCE;
            case 10:
                GatedContent content = (GatedContent) obj;
                // The content is flagged invalidated before its updater runs against the scheduler
                // and is then invalidated through NodeUpdates; this branch always answers false.
                content.invalidated = true;
                content.updater.apply((Scheduler) this.target);
                NodeUpdates.invalidate(content);
                return Boolean.FALSE;
            case 11:
                ClickableNode clickable = (ClickableNode) this.target;
                Offset offset = (Offset) obj;
                // The local focus owner is cleared before the press task is launched on the node's
                // coroutine scope with the tapped offset.
                FocusOwner.clear((FocusOwner) ResourceUtils.readLocal(clickable, CompositionLocals.localFocusOwner));
                ResourceUtils.launch(clickable.coroutineScope(), null, new PressTask(clickable, offset, null, (byte) 1), 3);
                return Unit.INSTANCE;
            case 12:
                // Cancels the signal only when the completion carries a throwable; a normal
                // completion with null leaves it untouched.
                if (((Throwable) obj) != null) {
                    ((CancellationSignal) this.target).cancel();
                }
                return Unit.INSTANCE;
            case 13:
                DurationValue durationValue = (DurationValue) this.target;
                ViewRef viewRef = (ViewRef) LocalAccess.read((LocalReader) obj, ViewLocals.localView);
                View view = viewRef.view;
                // Look for the owner tag on the view and its ancestors
                while (view != null) {
                    // The tag key depends only on the target's kind: 20 selects the navigation
                    // event dispatcher owner, and anything else selects the view model store
                    // owner. The first view up the tree that carries that tag supplies the result.
                    int viewId = durationValue.kind == 20 ? R.id.view_tree_navigation_event_dispatcher_owner : R.id.view_tree_view_model_store_owner;
                    Object tag = view.getTag(viewId);
                    if (tag != null) {
                        return tag;
                    }
                    ViewParent parent = ResourceHelper.parentOf(view);
                    // The walk stops with null as soon as a parent is not a View.
                    view = parent instanceof View ? (View) parent : null;
                }
                return null;
            case 14:
                ((DrawScope) obj).applyProgress(((Number) ((AnimatedState) this.target).progress.getValue()).floatValue());
                return Unit.INSTANCE;
            case 15:
                TextAppender.setText((Scheduler) obj, (String) ((TextHolder) this.target).text);
                return Unit.INSTANCE;
            case 16: {
                Database database = (Database) obj;
                // Reads every detail row ordered by id into a list; the finally block closes the
                // cursor even when a column lookup or row conversion throws.
                RoomCursor cursor = database.prepare("SELECT * FROM detail ORDER BY id");
                try {
                    int idIndex = CursorColumns.indexOf(cursor, "id");
                    int friendIdIndex = CursorColumns.indexOf(cursor, "friend_id");
                    int kindIndex = CursorColumns.indexOf(cursor, "kind");
                    int labelIndex = CursorColumns.indexOf(cursor, "label");
                    int valueIndex = CursorColumns.indexOf(cursor, "value");
                    int createdAtIndex = CursorColumns.indexOf(cursor, "created_at");
                    ArrayList<Detail> arrayList = new ArrayList<>();
                    while (cursor.step()) {
                        long id = cursor.getLong(idIndex);
                        long friendId = cursor.getLong(friendIdIndex);
                        String kindText = cursor.getText(kindIndex);
                        // Only the label column is checked for SQL NULL here; the kind text is
                        // mapped through DetailDao.kindFromString.
                        arrayList.add(new Detail(id, friendId, DetailDao.kindFromString(kindText), cursor.isNull(labelIndex) ? null : cursor.getText(labelIndex), cursor.getText(valueIndex), cursor.getLong(createdAtIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
            case 17:
                DragEvent dragEvent = (DragEvent) this.target;
                TraversalNode traversalNode = (TraversalNode) obj;
                // A detached node is skipped together with its subtree, while the traversal
                // carries on elsewhere.
                if (!traversalNode.node.isAttached) {
                    return TraversalResult.SkipSubtreeAndContinueTraversal;
                }
                DragTarget activeTarget = traversalNode.activeTarget;
                if (activeTarget != null) {
                    // Any active drag target is told the drag ended, and the node's active target
                    // and event are then cleared so a later drag starts with neither set.
                    activeTarget.onDragEnded(dragEvent);
                }
                traversalNode.activeTarget = null;
                traversalNode.activeEvent = null;
                return TraversalResult.ContinueTraversal;
            case 18:
                FocusPredicate predicate = (FocusPredicate) this.target;
                TreeNode treeNode = (TreeNode) obj;
                // Only focus tree nodes are tested against the predicate; every other node passes
                // with true.
                if (treeNode instanceof FocusTreeNode) {
                    return ((Boolean) predicate.test(treeNode)).booleanValue();
                }
                return true;
            case 19:
                Integer num = (Integer) this.target;
                FriendPatch friendPatch = (FriendPatch) obj;
                // With a null target, the patch is copied once with an empty string passed to
                // copy, and no day check is made.
                if (num == null) {
                    return FriendPatch.copy(friendPatch, null, null, null, "", false, false, null, false, false, 449);
                }
                // Otherwise the number is copied into the patch, and the resulting day is then
                // checked against the month.
                FriendPatch patched = FriendPatch.copy(friendPatch, null, num, null, null, false, false, null, false, false, 509);
                Integer num2 = patched.day;
                if (num2 != null) {
                    int intValue2 = num2.intValue();
                    Number number = patched.month;
                    // The day limit is the month's length, computed with the parsed year only when
                    // the patch has one, and 31 when no month is set. For example, day 31 against
                    // a month of length 30 becomes null, while day 30 is kept.
                    int maxDay = number != null ? DateMath.daysInMonth(number.intValue(), patched.noYear ? null : TextNumbers.parseIntOrNull(patched.yearText)) : 31;
                    if (intValue2 > maxDay) {
                        num2 = null;
                    }
                }
                // The final copy writes back the day, which may have been cleared.
                return FriendPatch.copy(patched, null, null, num2, null, false, false, null, false, false, 507);
            case 20:
                EditCommand current = (EditCommand) this.target;
                EditCommand command = (EditCommand) obj;
                // Builds one line of an edit-command listing, where the current command gets an
                // arrow prefix and every other command gets three spaces of the same width.
                String prefix = current == command ? " > " : "   ";
                String description = "FinishComposingTextCommand()";
                // Text commands report only the text length and the new cursor position, not the
                // text itself; the other known commands use their own toString.
                if (command instanceof CommitTextCommand) {
                    CommitTextCommand commit = (CommitTextCommand) command;
                    String str3 = commit.annotated.text;
                    description = StringHelpers.join("CommitTextCommand(text.length=", str3.length(), ", newCursorPosition=", commit.newCursorPosition, ")");
                } else if (command instanceof SetComposingTextCommand) {
                    SetComposingTextCommand composing = (SetComposingTextCommand) command;
                    String str4 = composing.annotated.text;
                    description = StringHelpers.join("SetComposingTextCommand(text.length=", str4.length(), ", newCursorPosition=", composing.newCursorPosition, ")");
                } else if (command instanceof SetComposingRegionCommand) {
                    description = ((SetComposingRegionCommand) command).toString();
                } else if (command instanceof DeleteSurroundingTextCommand) {
                    description = ((DeleteSurroundingTextCommand) command).toString();
                } else if (command instanceof DeleteSurroundingTextInCodePointsCommand) {
                    description = ((DeleteSurroundingTextInCodePointsCommand) command).toString();
                } else if (command instanceof SetSelectionCommand) {
                    description = ((SetSelectionCommand) command).toString();
                } else if (!(command instanceof FinishComposingTextCommand)) {
                    if (command instanceof DeleteAllCommand) {
                        description = "DeleteAllCommand()";
                    } else {
                        // An unrecognised command type is named by its simple class name, or by a
                        // placeholder when the class has none.
                        Class<?> cls = command.getClass();
                        String simpleName = Reflect.classOf(cls).simpleName();
                        description = "Unknown EditCommand: ".concat(simpleName == null ? "{anonymous EditCommand}" : simpleName);
                    }
                }
                return prefix.concat(description);
            case 21: {
                IntReceiver receiver = (IntReceiver) this.target;
                long packed = ((IntPair) obj).packed;
                // Cases 21 and 22 hand the low 32 bits of the packed pair to the receiver and
                // return a pair that keeps the high half and zeroes the low half; for example,
                // 0x0000000500000007 passes 7 and returns 0x0000000500000000.
                receiver.receive((int) (packed & 0xffffffffL));
                long result = (long) (int) (packed >> 32) << 32 | 0 & 0xffffffffL;
                return new IntPair(result);
            }
            case 22: {
                IntReceiver receiver = (IntReceiver) this.target;
                long packed = ((IntPair) obj).packed;
                receiver.receive((int) (packed & 0xffffffffL));
                long result = (long) (int) (packed >> 32) << 32 | 0 & 0xffffffffL;
                return new IntPair(result);
            }
            case 23: {
                IntReceiver receiver = (IntReceiver) this.target;
                IntPair pair = (IntPair) obj;
                // Cases 23 and 24 do the mirror image: the high 32 bits go to the receiver and the
                // returned pair keeps only the low half, so 0x0000000500000007 passes 5 and
                // returns 0x0000000000000007.
                receiver.receive((int) (pair.packed >> 32));
                long result = (long) 0 << 32 | (int) (pair.packed & 0xffffffffL) & 0xffffffffL;
                return new IntPair(result);
            }
            case 24: {
                IntReceiver receiver = (IntReceiver) this.target;
                IntPair pair = (IntPair) obj;
                receiver.receive((int) (pair.packed >> 32));
                long result = (long) 0 << 32 | (int) (pair.packed & 0xffffffffL) & 0xffffffffL;
                return new IntPair(result);
            }
            case 25: {
                NodeVector vector = (NodeVector) this.target;
                Object[] items = vector.items;
                int size = vector.size;
                // The loop stops at size rather than at the array length, so only the vector's
                // counted items are invalidated.
                for (int index = 0; index < size; index++) {
                    ((Invalidatable) items[index]).invalidate();
                }
                return Unit.INSTANCE;
            }
            case 26: {
                TypefaceResolver resolver = (TypefaceResolver) this.target;
                TypefaceRequest request = (TypefaceRequest) obj;
                // Resolves a new request whose first component is null and which keeps the
                // original weight, style and synthesis, then returns the resolved value.
                return resolver.resolve(new TypefaceRequest(null, request.weight, request.style, request.synthesis)).getValue();
            }
            case 27: {
                FriendDao friendDao = (FriendDao) this.target;
                Database friendDb = (Database) obj;
                // Loads all friends ordered by name, ignoring case, each paired with its tag.
                RoomCursor friendCursor = friendDb.prepare("SELECT * FROM friend ORDER BY name COLLATE NOCASE");
                try {
                    int idIndex = CursorColumns.indexOf(friendCursor, "id");
                    int nameIndex = CursorColumns.indexOf(friendCursor, "name");
                    int monthIndex = CursorColumns.indexOf(friendCursor, "birthday_month");
                    int dayIndex = CursorColumns.indexOf(friendCursor, "birthday_day");
                    int yearIndex = CursorColumns.indexOf(friendCursor, "birthday_year");
                    int tagIdIndex = CursorColumns.indexOf(friendCursor, "tag_id");
                    int starredIndex = CursorColumns.indexOf(friendCursor, "is_starred");
                    int blacklistedIndex = CursorColumns.indexOf(friendCursor, "is_blacklisted");
                    int lastContactedIndex = CursorColumns.indexOf(friendCursor, "last_contacted_at");
                    int intervalIndex = CursorColumns.indexOf(friendCursor, "contact_interval_days");
                    int createdAtIndex = CursorColumns.indexOf(friendCursor, "created_at");
                    int mutedIndex = CursorColumns.indexOf(friendCursor, "birthday_muted");
                    int snoozedIndex = CursorColumns.indexOf(friendCursor, "nudge_snoozed_until");
                    int leadDaysIndex = CursorColumns.indexOf(friendCursor, "gift_lead_days");
                    IdMap tags = new IdMap();
                    // First pass collects the tag ids so the tags can be loaded in one go
                    while (friendCursor.step()) {
                        Long tagId = friendCursor.isNull(tagIdIndex) ? null : friendCursor.getLong(tagIdIndex);
                        if (tagId != null) {
                            tags.put(tagId, null);
                        }
                    }
                    // The cursor is rewound after the id-collecting pass so that the second pass
                    // reads the same rows again from the start.
                    friendCursor.reset();
                    // The collected ids are passed with the database to attachTags before any rows
                    // are built; a lookup that finds no tag for an id gives null.
                    friendDao.attachTags(friendDb, tags);
                    ArrayList<FriendWithTag> friends = new ArrayList<>();
                    while (friendCursor.step()) {
                        long id = friendCursor.getLong(idIndex);
                        String name = friendCursor.getText(nameIndex);
                        Integer month = friendCursor.isNull(monthIndex) ? null : Integer.valueOf((int) friendCursor.getLong(monthIndex));
                        Integer day = friendCursor.isNull(dayIndex) ? null : Integer.valueOf((int) friendCursor.getLong(dayIndex));
                        Integer year = friendCursor.isNull(yearIndex) ? null : Integer.valueOf((int) friendCursor.getLong(yearIndex));
                        Long tagId = friendCursor.isNull(tagIdIndex) ? null : Long.valueOf(friendCursor.getLong(tagIdIndex));
                        // Boolean columns are stored as integers, and any non-zero value reads as
                        // true.
                        boolean starred = (int) friendCursor.getLong(starredIndex) != 0;
                        boolean blacklisted = (int) friendCursor.getLong(blacklistedIndex) != 0;
                        Long lastContacted = friendCursor.isNull(lastContactedIndex) ? null : Long.valueOf(friendCursor.getLong(lastContactedIndex));
                        Integer interval = friendCursor.isNull(intervalIndex) ? null : Integer.valueOf((int) friendCursor.getLong(intervalIndex));
                        long createdAt = friendCursor.getLong(createdAtIndex);
                        boolean muted = (int) friendCursor.getLong(mutedIndex) != 0;
                        Long snoozedUntil = friendCursor.isNull(snoozedIndex) ? null : Long.valueOf(friendCursor.getLong(snoozedIndex));
                        Integer leadDays = friendCursor.isNull(leadDaysIndex) ? null : Integer.valueOf((int) friendCursor.getLong(leadDaysIndex));
                        Friend friend = new Friend(id, name, month, day, year, tagId, starred, blacklisted, lastContacted, interval, createdAt, muted, snoozedUntil, leadDays);
                        // The tag id is read again to look up this row's tag; a row without a tag
                        // id gets null.
                        Long friendTagId = friendCursor.isNull(tagIdIndex) ? null : friendCursor.getLong(tagIdIndex);
                        Tag friendTag = friendTagId != null ? (Tag) tags.get(friendTagId) : null;
                        friends.add(new FriendWithTag(friend, friendTag));
                    }
                    // The list follows the query order, and an empty table yields an empty list.
                    return friends;
                } finally {
                    friendCursor.close();
                }
            }
            case 28: {
                ScreenModel model = (ScreenModel) this.target;
                ResultData resultData = (ResultData) obj;
                // -1 is Activity.RESULT_OK
                if (resultData.resultCode == -1) {
                    Intent data = resultData.data;
                    // Only an OK result launches the result task on the model's scope with the
                    // returned intent; any other result code does nothing.
                    ResourceUtils.launch(ModelScopes.scopeOf(model), null, new ResultTask(model, data, null, (byte) 1), 3);
                }
                return Unit.INSTANCE;
            }
            default: {
                Database giftDb = (Database) obj;
                // Any kind outside 0 to 28 runs this gift query. The inner join drops gifts whose
                // friend row is missing, and with no ORDER BY the rows come in whatever order the
                // database returns.
                RoomCursor giftCursor = giftDb.prepare("SELECT gift.*, friend.name AS friend_name FROM gift JOIN friend ON friend.id = gift.friend_id");
                try {
                    int idIndex = CursorColumns.indexOf(giftCursor, "id");
                    int friendIdIndex = CursorColumns.indexOf(giftCursor, "friend_id");
                    int textIndex = CursorColumns.indexOf(giftCursor, "text");
                    int statusIndex = CursorColumns.indexOf(giftCursor, "status");
                    int occasionIndex = CursorColumns.indexOf(giftCursor, "occasion");
                    int createdAtIndex = CursorColumns.indexOf(giftCursor, "created_at");
                    int givenAtIndex = CursorColumns.indexOf(giftCursor, "given_at");
                    int yearIndex = CursorColumns.indexOf(giftCursor, "year");
                    int priceIndex = CursorColumns.indexOf(giftCursor, "price_minor");
                    int hiddenWhereIndex = CursorColumns.indexOf(giftCursor, "hidden_where");
                    int giveWithIndex = CursorColumns.indexOf(giftCursor, "give_with");
                    int thankedAtIndex = CursorColumns.indexOf(giftCursor, "thanked_at");
                    int friendNameIndex = CursorColumns.indexOf(giftCursor, "friend_name");
                    ArrayList<GiftWithFriend> gifts = new ArrayList<>();
                    while (giftCursor.step()) {
                        // The friend name comes from the joined alias and is stored beside the
                        // gift rather than inside it.
                        String friendName = giftCursor.getText(friendNameIndex);
                        long id = giftCursor.getLong(idIndex);
                        long friendId = giftCursor.getLong(friendIdIndex);
                        String text = giftCursor.getText(textIndex);
                        String statusText = giftCursor.getText(statusIndex);
                        // Status text is mapped through GiftDao.statusFromString; each remaining
                        // nullable column becomes null when it holds SQL NULL.
                        GiftStatus status = GiftDao.statusFromString(statusText);
                        String occasion = giftCursor.isNull(occasionIndex) ? null : giftCursor.getText(occasionIndex);
                        long createdAt = giftCursor.getLong(createdAtIndex);
                        Long givenAt = giftCursor.isNull(givenAtIndex) ? null : Long.valueOf(giftCursor.getLong(givenAtIndex));
                        Integer year = giftCursor.isNull(yearIndex) ? null : Integer.valueOf((int) giftCursor.getLong(yearIndex));
                        Long price = giftCursor.isNull(priceIndex) ? null : Long.valueOf(giftCursor.getLong(priceIndex));
                        String hiddenWhere = giftCursor.isNull(hiddenWhereIndex) ? null : giftCursor.getText(hiddenWhereIndex);
                        String giveWith = giftCursor.isNull(giveWithIndex) ? null : giftCursor.getText(giveWithIndex);
                        Long thankedAt = giftCursor.isNull(thankedAtIndex) ? null : Long.valueOf(giftCursor.getLong(thankedAtIndex));
                        Gift gift = new Gift(id, friendId, text, status, occasion, createdAt, givenAt, year, price, hiddenWhere, giveWith, thankedAt);
                        gifts.add(new GiftWithFriend(gift, friendName));
                    }
                    return gifts;
                } finally {
                    giftCursor.close();
                }
            }
        }
    }
}
