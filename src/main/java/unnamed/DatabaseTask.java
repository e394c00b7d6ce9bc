/*
 * Runs one of several unrelated jobs, chosen by the kind byte fixed at construction: reading the
 * special_date, tag and talk_item tables into entity lists, counting done talk items, configuring
 * a connection, checking dark mode, turning a text field's packed selection into OffsetRange
 * values, and building a few small values. apply casts its argument to whatever type the chosen
 * kind expects, so the caller must pair each kind with the matching argument. Every query branch
 * reads all rows into a list and closes its cursor in a finally block, so nothing returned still
 * holds a cursor.
 */
package unnamed;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseTask implements ActionFunction {
    /**
     * Chooses the branch taken by apply; it never changes after construction.
     */
    public final byte kind;

    public DatabaseTask(byte type) {
        this.kind = type;
    }

    /**
     * The argument is ignored; this constructor always selects kind 0, the special_date reader.
     */
    public DatabaseTask(TypeConverters gb) {
        this.kind = (byte) 0;
    }

    @Override
    public final Object apply(Object item) {
        // Only kind 3 assigns this flag.
        boolean b = false;
        Unit unit = Unit.INSTANCE;
        // Each case casts item first, so a kind given the wrong argument type fails with
        // ClassCastException before any work is done.
        switch (this.kind) {
            case 0:
                Database sdb = (Database) item;
                RoomCursor sqLiteCursor = sdb.query("SELECT * FROM special_date");
                try {
                    // Column positions are looked up by name once, before the loop, so each row is
                    // then read by position.
                    int idIndex = CursorColumns.indexOf(sqLiteCursor, "id");
                    int friendIdIndex = CursorColumns.indexOf(sqLiteCursor, "friend_id");
                    int kindIndex = CursorColumns.indexOf(sqLiteCursor, "kind");
                    int labelIndex = CursorColumns.indexOf(sqLiteCursor, "label");
                    int monthIndex = CursorColumns.indexOf(sqLiteCursor, "month");
                    int dayIndex = CursorColumns.indexOf(sqLiteCursor, "day");
                    int yearIndex = CursorColumns.indexOf(sqLiteCursor, "year");
                    int mutedIndex = CursorColumns.indexOf(sqLiteCursor, "muted");
                    int createdAtIndex = CursorColumns.indexOf(sqLiteCursor, "created_at");
                    List<Date> dates = new ArrayList<>();
                    // An empty table yields an empty list, never null.
                    while (sqLiteCursor.moveToNext()) {
                        long id = sqLiteCursor.getLong(idIndex);
                        long friendId = sqLiteCursor.getLong(friendIdIndex);
                        DateKind dateKind = TypeConverters.toDateKind(sqLiteCursor.getString(kindIndex));
                        // The isNull check keeps a SQL NULL label as a Java null.
                        String label = sqLiteCursor.isNull(labelIndex) ? null : sqLiteCursor.getString(labelIndex);
                        // Month and day are read as long and narrowed to int.
                        int month = (int) sqLiteCursor.getLong(monthIndex);
                        int day = (int) sqLiteCursor.getLong(dayIndex);
                        // A missing year stays null rather than becoming 0.
                        Integer year = sqLiteCursor.isNull(yearIndex) ? null : Integer.valueOf((int) sqLiteCursor.getLong(yearIndex));
                        // Any nonzero stored value counts as muted, so 1 gives true and 0 gives
                        // false.
                        boolean muted = ((int) sqLiteCursor.getLong(mutedIndex)) != 0;
                        dates.add(new Date(id, friendId, dateKind, label, month, day, year, muted, sqLiteCursor.getLong(createdAtIndex)));
                    }
                    return dates;
                } finally {
                    // The cursor is closed even if a row conversion such as toDateKind throws
                    // partway through the loop.
                    sqLiteCursor.close();
                }
            // Configures the connection and returns Unit.
            case 1:
                ConnectionSetup.configure((DatabaseConnection) item);
                return unit;
            // The cast is the only work done here; Unit is returned.
            case 2:
                Card card = (Card) item;
                return unit;
            case 3:
                Resources resources = (Resources) item;
                // dark mode when the night bits of uiMode are set
                if ((resources.getConfiguration().uiMode & 48) == 32) {
                    b = true;
                }
                return b;
            case 4:
                Database sdb2 = (Database) item;
                // The cursor is stepped once and nothing is read from it; the caller gets Unit.
                RoomCursor sqLiteCursor2 = sdb2.query("DELETE FROM tag");
                try {
                    sqLiteCursor2.moveToNext();
                    return unit;
                } finally {
                    sqLiteCursor2.close();
                }
            case 5:
                Database sdb3 = (Database) item;
                // Rows come back in whatever order the database yields, unlike kind 6, which
                // orders them by name.
                RoomCursor sqLiteCursor3 = sdb3.query("SELECT * FROM tag");
                try {
                    int tagIdIndex = CursorColumns.indexOf(sqLiteCursor3, "id");
                    int tagNameIndex = CursorColumns.indexOf(sqLiteCursor3, "name");
                    int tagColourIndex = CursorColumns.indexOf(sqLiteCursor3, "colour");
                    List<Tag> tags = new ArrayList<>();
                    while (sqLiteCursor3.moveToNext()) {
                        long id2 = sqLiteCursor3.getLong(tagIdIndex);
                        String name = sqLiteCursor3.getString(tagNameIndex);
                        int colour = (int) sqLiteCursor3.getLong(tagColourIndex);
                        // The Tag constructor takes colour first, then id and name, which differs
                        // from the order the columns are read in.
                        tags.add(new Tag(colour, id2, name));
                    }
                    return tags;
                } finally {
                    sqLiteCursor3.close();
                }
            case 6:
                Database sdb4 = (Database) item;
                // Same row mapping as kind 5, but sorted by name.
                RoomCursor sqLiteCursor4 = sdb4.query("SELECT * FROM tag ORDER BY name");
                try {
                    int sortedIdIndex = CursorColumns.indexOf(sqLiteCursor4, "id");
                    int sortedNameIndex = CursorColumns.indexOf(sqLiteCursor4, "name");
                    int sortedColourIndex = CursorColumns.indexOf(sqLiteCursor4, "colour");
                    List<Tag> sortedTags = new ArrayList<>();
                    while (sqLiteCursor4.moveToNext()) {
                        long id3 = sqLiteCursor4.getLong(sortedIdIndex);
                        String name2 = sqLiteCursor4.getString(sortedNameIndex);
                        int colour2 = (int) sqLiteCursor4.getLong(sortedColourIndex);
                        sortedTags.add(new Tag(colour2, id3, name2));
                    }
                    return sortedTags;
                } finally {
                    sqLiteCursor4.close();
                }
            case 7:
                Tag tag = (Tag) item;
                // Returns the tag's id, boxed as a Long.
                return Long.valueOf(tag.id);
            case 8:
                Scope scope = (Scope) item;
                Object companion = TagState.Companion;
                // Wraps the store obtained from StateFactory.create for this scope in a new
                // TagState.
                AbstractStateStore store = StateFactory.create(scope).ref;
                return new TagState(store);
            case 9:
                Database sdb5 = (Database) item;
                // Finds items that are not done yet and already have reminded_at set. Only id is
                // selected, so it is read from column 0 with no name lookup.
                RoomCursor sqLiteCursor5 = sdb5.query("SELECT id FROM talk_item WHERE is_done = 0 AND reminded_at IS NOT NULL");
                try {
                    List<Long> ids = new ArrayList<>();
                    while (sqLiteCursor5.moveToNext()) {
                        ids.add(Long.valueOf(sqLiteCursor5.getLong(0)));
                    }
                    return ids;
                } finally {
                    sqLiteCursor5.close();
                }
            case 10:
                Database sdb6 = (Database) item;
                // Reads every talk item, whether done or not.
                RoomCursor sqLiteCursor6 = sdb6.query("SELECT * FROM talk_item");
                try {
                    int talkIdIndex = CursorColumns.indexOf(sqLiteCursor6, "id");
                    int talkFriendIdIndex = CursorColumns.indexOf(sqLiteCursor6, "friend_id");
                    int talkTextIndex = CursorColumns.indexOf(sqLiteCursor6, "text");
                    int talkRemindAtIndex = CursorColumns.indexOf(sqLiteCursor6, "remind_at");
                    int talkIsDoneIndex = CursorColumns.indexOf(sqLiteCursor6, "is_done");
                    int talkDoneAtIndex = CursorColumns.indexOf(sqLiteCursor6, "done_at");
                    int talkCreatedAtIndex = CursorColumns.indexOf(sqLiteCursor6, "created_at");
                    int talkRemindedAtIndex = CursorColumns.indexOf(sqLiteCursor6, "reminded_at");
                    List<TalkItem> talkItems = new ArrayList<>();
                    while (sqLiteCursor6.moveToNext()) {
                        long id4 = sqLiteCursor6.getLong(talkIdIndex);
                        long friendId2 = sqLiteCursor6.getLong(talkFriendIdIndex);
                        String text = sqLiteCursor6.getString(talkTextIndex);
                        // remind_at, done_at and reminded_at may be NULL and become null Longs;
                        // created_at is read directly.
                        Long remindAt = sqLiteCursor6.isNull(talkRemindAtIndex) ? null : Long.valueOf(sqLiteCursor6.getLong(talkRemindAtIndex));
                        boolean isDone = ((int) sqLiteCursor6.getLong(talkIsDoneIndex)) != 0;
                        Long doneAt = sqLiteCursor6.isNull(talkDoneAtIndex) ? null : Long.valueOf(sqLiteCursor6.getLong(talkDoneAtIndex));
                        long createdAt = sqLiteCursor6.getLong(talkCreatedAtIndex);
                        Long remindedAt = sqLiteCursor6.isNull(talkRemindedAtIndex) ? null : Long.valueOf(sqLiteCursor6.getLong(talkRemindedAtIndex));
                        talkItems.add(new TalkItem(id4, friendId2, text, remindAt, isDone, doneAt, createdAt, remindedAt));
                    }
                    return talkItems;
                } finally {
                    sqLiteCursor6.close();
                }
            case 11:
                Database sdb7 = (Database) item;
                // Same mapping as kind 10, limited to rows with is_done = 1.
                RoomCursor sqLiteCursor7 = sdb7.query("SELECT * FROM talk_item WHERE is_done = 1");
                try {
                    int doneIdIndex = CursorColumns.indexOf(sqLiteCursor7, "id");
                    int doneFriendIdIndex = CursorColumns.indexOf(sqLiteCursor7, "friend_id");
                    int doneTextIndex = CursorColumns.indexOf(sqLiteCursor7, "text");
                    int doneRemindAtIndex = CursorColumns.indexOf(sqLiteCursor7, "remind_at");
                    int doneIsDoneIndex = CursorColumns.indexOf(sqLiteCursor7, "is_done");
                    int doneDoneAtIndex = CursorColumns.indexOf(sqLiteCursor7, "done_at");
                    int doneCreatedAtIndex = CursorColumns.indexOf(sqLiteCursor7, "created_at");
                    int doneRemindedAtIndex = CursorColumns.indexOf(sqLiteCursor7, "reminded_at");
                    List<TalkItem> doneItems = new ArrayList<>();
                    while (sqLiteCursor7.moveToNext()) {
                        long id5 = sqLiteCursor7.getLong(doneIdIndex);
                        long friendId3 = sqLiteCursor7.getLong(doneFriendIdIndex);
                        String text2 = sqLiteCursor7.getString(doneTextIndex);
                        Long remindAt2 = sqLiteCursor7.isNull(doneRemindAtIndex) ? null : Long.valueOf(sqLiteCursor7.getLong(doneRemindAtIndex));
                        boolean isDone2 = ((int) sqLiteCursor7.getLong(doneIsDoneIndex)) != 0;
                        Long doneAt2 = sqLiteCursor7.isNull(doneDoneAtIndex) ? null : Long.valueOf(sqLiteCursor7.getLong(doneDoneAtIndex));
                        long createdAt2 = sqLiteCursor7.getLong(doneCreatedAtIndex);
                        Long remindedAt2 = sqLiteCursor7.isNull(doneRemindedAtIndex) ? null : Long.valueOf(sqLiteCursor7.getLong(doneRemindedAtIndex));
                        doneItems.add(new TalkItem(id5, friendId3, text2, remindAt2, isDone2, doneAt2, createdAt2, remindedAt2));
                    }
                    return doneItems;
                } finally {
                    sqLiteCursor7.close();
                }
            case 12:
                Database sdb8 = (Database) item;
                // COUNT(*) yields one row, so moveToNext succeeds and its value is returned; the
                // fallback of 0 applies only if no row arrives.
                RoomCursor sqLiteCursor8 = sdb8.query("SELECT COUNT(*) FROM talk_item WHERE is_done = 1");
                try {
                    if (sqLiteCursor8.moveToNext()) {
                        return Integer.valueOf((int) sqLiteCursor8.getLong(0));
                    }
                    return 0;
                } finally {
                    sqLiteCursor8.close();
                }
            case 13:
                TalkItem entityTalkItem = (TalkItem) item;
                // Builds a key string from the item id; id 42 gives "talk-42".
                return "talk-" + entityTalkItem.id;
            case 14:
                ((Float) item).floatValue();
                return unit;
            case 15:
                ((Integer) item).intValue();
                // Returns Sentinel.NONE instead of Unit.
                return Sentinel.NONE;
            case 16:
                DatabaseConnection connection = (DatabaseConnection) item;
                return unit;
            case 17:
                EditState editState = (EditState) item;
                // Kinds 17 to 22 measure distances between the cursor (the low 32 bits of
                // selection) and some other offset, returned as an OffsetRange of text before or
                // after the cursor.
                String fieldText = editState.value.text;
                long selection = editState.selection;
                int stableFlag = SelectionInfo.stable;
                // the low 32 bits of the packed selection hold the cursor position
                int cursorPos = (int) (selection & 0xffffffffL);
                int previous = -1;
                // At cursor 0 nothing precedes the cursor, previous stays -1, and null is
                // returned.
                if (cursorPos > 0) {
                    BoundaryFinder finder = StateFactory.boundaryFinder();
                    // Without a boundary finder, the step back is exactly one code point, so a
                    // surrogate pair is skipped as a single unit.
                    if (finder == null) {
                        if (cursorPos > 0) {
                            previous = Character.offsetByCodePoints(fieldText, cursorPos, -1);
                        }
                    } else {
                        // The search starts one char before the cursor; a negative result falls
                        // back to stepping back one code point.
                        int boundary = finder.previousBoundary(fieldText, cursorPos - 1);
                        if (boundary < 0) {
                            if (cursorPos > 0) {
                                previous = Character.offsetByCodePoints(fieldText, cursorPos, -1);
                            }
                        } else {
                            previous = boundary;
                        }
                    }
                }
                // The range covers the text from previous up to the cursor; with the cursor at 5
                // and previous at 3 this gives OffsetRange(2, 0).
                return previous == -1 ? null : new OffsetRange((int) (editState.selection & 0xffffffffL) - previous, 0);
            case 18:
                EditState editState2 = (EditState) item;
                String fieldText2 = editState2.value.text;
                long selection2 = editState2.selection;
                int stableFlag2 = SelectionInfo.stable;
                // Looks up the next boundary at or after the cursor; -1 means none was found and
                // null is returned.
                int next = StateFactory.nextBoundary(fieldText2, (int) (selection2 & 0xffffffffL));
                // With the cursor at 3 and the next boundary at 5, this gives OffsetRange(0, 2).
                return next == -1 ? null : new OffsetRange(0, next - (int) (editState2.selection & 0xffffffffL));
            case 19:
                EditState editState3 = (EditState) item;
                // Null when nothing is being composed; otherwise the distance back from the cursor
                // to the composing start, so cursor 7 and start 4 give OffsetRange(3, 0).
                Number composingStart = editState3.composingStart();
                if (composingStart == null) {
                    return null;
                }
                int stableFlag3 = SelectionInfo.stable;
                return new OffsetRange((int) (editState3.selection & 0xffffffffL) - composingStart.intValue(), 0);
            case 20:
                EditState editState4 = (EditState) item;
                // Cursor 7 with composing end 9 gives OffsetRange(0, 2).
                Number composingEnd = editState4.composingEnd();
                if (composingEnd == null) {
                    return null;
                }
                int stableFlag4 = SelectionInfo.stable;
                return new OffsetRange(0, composingEnd.intValue() - (int) (editState4.selection & 0xffffffffL));
            case 21:
                EditState editState5 = (EditState) item;
                // The same calculation as kind 19, but measured back to the selection start.
                Number selectionStart = editState5.selectionStart();
                if (selectionStart == null) {
                    return null;
                }
                int stableFlag5 = SelectionInfo.stable;
                return new OffsetRange((int) (editState5.selection & 0xffffffffL) - selectionStart.intValue(), 0);
            case 22:
                EditState editState6 = (EditState) item;
                // The same calculation as kind 20, but measured forward to the selection end.
                Number selectionEnd = editState6.selectionEnd();
                if (selectionEnd == null) {
                    return null;
                }
                int stableFlag6 = SelectionInfo.stable;
                return new OffsetRange(0, selectionEnd.intValue() - (int) (editState6.selection & 0xffffffffL));
            case 23:
                // Expects a two-element list: index 0 holds the Float amount and index 1 holds a
                // Boolean, where true selects Vertical and false Horizontal.
                List values = (List) item;
                Object defaultSource = FloatSource.DEFAULT;
                Object verticalFlag = values.get(1);
                boolean booleanValue = ((Boolean) verticalFlag).booleanValue();
                Object amount = values.get(0);
                return new FloatSource(booleanValue ? Orientation.Vertical : Orientation.Horizontal, ((Float) amount).floatValue());
            case 24:
                AnnotatedRange range = (AnnotatedRange) item;
                return unit;
            case 25:
                DefaultValue defaultValue = (DefaultValue) item;
                // True only when the argument is null.
                return Boolean.valueOf(defaultValue == null);
            case 26:
                // Expects two entries. An entry equal to Boolean.FALSE or null counts as absent;
                // any other entry is converted by the secondary function of Converters.TEXT or
                // Converters.RANGE.
                List parts = (List) item;
                Object primary = parts.get(0);
                MultiTypeHolder ctt = Converters.TEXT;
                Boolean absent = Boolean.FALSE;
                AnnotatedText annotatedText;
                if (!Intrinsics.areEqual(primary, absent) && primary != null) {
                    annotatedText = (AnnotatedText) ((ActionFunction) ctt.secondary).apply(primary);
                } else {
                    annotatedText = null;
                }
                Object primary2 = parts.get(1);
                int stableFlag7 = SelectionInfo.stable;
                MultiTypeHolder ctt2 = Converters.RANGE;
                SelectionInfo selectionInfo;
                if (!Intrinsics.areEqual(primary2, absent) && primary2 != null) {
                    selectionInfo = (SelectionInfo) ((ActionFunction) ctt2.secondary).apply(primary2);
                } else {
                    selectionInfo = null;
                }
                return new AnnotatedRange(annotatedText, selectionInfo.packedValue, null);
            // There is no case 27, so kind 27 and any kind above 28 reach the default branch.
            case 28:
                Event event = (Event) item;
                return unit;
            // Casts the argument to List and returns Unit.
            default:
                List ignored = (List) item;
                return unit;
        }
    }
}
