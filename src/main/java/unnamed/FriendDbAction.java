/*
 * Runs one of 26 small operations chosen by the kind byte, all using the single long value as
 * their argument. Most kinds take a Database and run one parameterised SQL statement: deleting a
 * row by id, resetting a done flag, or reading a friend's rows into lists or a single value. Kinds
 * 0, 1, 3 and 5 take a Frame, a Job, a Scheduler or a FriendPatch instead. Callers must pass the
 * input type that the chosen kind casts to, or the cast throws ClassCastException. Each statement
 * is closed in a finally block, so no cursor stays open after run() returns or throws.
 */
package unnamed;

import java.util.ArrayList;

public final class FriendDbAction implements ActionFunction {
    // Selects which operation run() performs on its input
    public final byte kind;
    /**
     * Argument for every kind: a row id for the deletes and updates, a friend id for the
     * per-friend queries, a lower time bound for kind 21, the value handed to the job's function
     * for kind 1, and a duration amount for kind 0.
     */
    public final long value;

    /**
     * Value comes first and kind second, the reverse of the field order, so callers must pass them
     * in this order.
     */
    public FriendDbAction(long value, byte kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Returns Unit for kinds that only have a side effect, a list, a single entity, a String or a
     * Long for the queries, and null where a query finds nothing.
     */
    @Override // unnamed.ActionFunction
    public final Object run(Object input) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        // Any kind outside 0 to 24, including a negative byte, falls through to the default branch
        // and runs its talk_item query.
        switch (kind) {
            case 0: {
                Frame frame = (Frame) input;
                // Half of the width stored in the upper 32 bits of the packed size
                float measuredWidth = Float.intBitsToFloat((int) (frame.size.getPackedValue() >> 32)) / 2.0f;
                // Worked example: a packed width of 200.0 in the upper 32 bits gives measuredWidth
                // 100.0, which is used both as the layout value and as the argument to
                // computeBounds.
                Layout layout = new Layout(measuredWidth, Layouts.computeBounds(frame, measuredWidth), new Duration(5, this.value), (byte) 0);
                Measurement measurement = new Measurement((byte) 9, false);
                measurement.layout = layout;
                // The measurement is attached to the frame and also returned, so the caller and
                // the frame hold the same object.
                frame.measurement = measurement;
                return measurement;
            }
            case 1: {
                Job job = (Job) input;
                ActionFunction actionFunction = job.function;
                // If the job has no function or no callback, nothing runs and only Unit is
                // returned, so the function is never called without a callback to receive its
                // result.
                if (actionFunction != null) {
                    Callback callback = job.callback;
                    if (callback != null) {
                        Object result;
                        try {
                            // Any Throwable from the function is caught and wrapped in a Failure,
                            // so the callback always receives exactly one result once the function
                            // has been started.
                            result = actionFunction.run(this.value);
                        } catch (Throwable error) {
                            result = new Failure(error);
                        }
                        callback.accept(result);
                    }
                }
                return unit;
            }
            case 2: {
                Database database = (Database) input;
                long id = this.value;
                // Delete pattern shared by many kinds: bind the id to the first placeholder
                // (indexes start at 1), step once to execute, then close in finally. An id with no
                // matching row changes nothing and still returns Unit.
                RoomCursor query = database.prepare("DELETE FROM contact_method WHERE id = ?");
                try {
                    query.bindLong(1, id);
                    query.step();
                    return unit;
                } finally {
                    query.close();
                }
            }
            case 3:
                ((Scheduler) input).schedule(Lanes.CURSOR, new CursorRequest(CursorMode.Cursor, this.value, Position.Middle, true));
                return unit;
            case 4: {
                Database database = (Database) input;
                long id = this.value;
                RoomCursor query = database.prepare("DELETE FROM detail WHERE id = ?");
                try {
                    query.bindLong(1, id);
                    query.step();
                    return unit;
                } finally {
                    query.close();
                }
            }
            case 5: {
                FriendPatch friendPatch = (FriendPatch) input;
                long id = this.value;
                // Example: with friendId 7 and value 7 the new selection is null; with friendId
                // null or 3 it becomes 7. The other arguments to copy stay as the constants shown.
                Long selectedId = friendPatch.friendId;
                // Choosing the already selected friend clears the selection
                return FriendPatch.copy(friendPatch, null, null, null, null, false, false, (selectedId == null || id != selectedId.longValue()) ? Long.valueOf(id) : null, false, false, 447);
            }
            case 6: {
                Database database = (Database) input;
                long id = this.value;
                // Only follow-ups whose done_at is NULL are read, and the query has no ORDER BY,
                // so the list order is whatever the database returns.
                RoomCursor query = database.prepare("SELECT * FROM follow_up WHERE friend_id = ? AND done_at IS NULL");
                try {
                    query.bindLong(1, id);
                    // Column positions are looked up by name once before the loop, so the code
                    // does not depend on the column order that SELECT * produces.
                    int idIndex = CursorColumns.indexOf(query, "id");
                    int friendIdIndex = CursorColumns.indexOf(query, "friend_id");
                    int textIndex = CursorColumns.indexOf(query, "text");
                    int dueDayIndex = CursorColumns.indexOf(query, "due_day");
                    int doneAtIndex = CursorColumns.indexOf(query, "done_at");
                    int snoozedUntilIndex = CursorColumns.indexOf(query, "snoozed_until");
                    int remindedAtIndex = CursorColumns.indexOf(query, "reminded_at");
                    int createdAtIndex = CursorColumns.indexOf(query, "created_at");
                    ArrayList followUps = new ArrayList();
                    // Each step() advances to the next row until it returns false, so a friend
                    // with no open follow-ups gets an empty list, not null.
                    while (query.step()) {
                        // Nullable columns are checked with isNull first and become null; non-null
                        // columns are read directly as longs.
                        followUps.add(new Action(query.getLong(idIndex), query.getLong(friendIdIndex), query.getString(textIndex), query.isNull(dueDayIndex) ? null : Long.valueOf(query.getLong(dueDayIndex)), query.isNull(doneAtIndex) ? null : Long.valueOf(query.getLong(doneAtIndex)), query.isNull(snoozedUntilIndex) ? null : Long.valueOf(query.getLong(snoozedUntilIndex)), query.isNull(remindedAtIndex) ? null : Long.valueOf(query.getLong(remindedAtIndex)), query.getLong(createdAtIndex)));
                    }
                    return followUps;
                } finally {
                    query.close();
                }
            }
            case 7: {
                Database database = (Database) input;
                long id = this.value;
                // Clearing done_at marks the follow-up as not done again, which puts it back into
                // the result of the kind 6 query.
                RoomCursor query = database.prepare("UPDATE follow_up SET done_at = NULL WHERE id = ?");
                try {
                    query.bindLong(1, id);
                    query.step();
                    return unit;
                } finally {
                    query.close();
                }
            }
            case 8: {
                Database database = (Database) input;
                long id = this.value;
                RoomCursor query = database.prepare("DELETE FROM follow_up WHERE id = ?");
                try {
                    query.bindLong(1, id);
                    query.step();
                    return unit;
                } finally {
                    query.close();
                }
            }
            case 9: {
                Database database = (Database) input;
                long id = this.value;
                RoomCursor query = database.prepare("DELETE FROM friend WHERE id = ?");
                try {
                    query.bindLong(1, id);
                    query.step();
                    return unit;
                } finally {
                    query.close();
                }
            }
            case 10: {
                Database database = (Database) input;
                long id = this.value;
                // At most one row is expected for an id, so step() is called only once.
                RoomCursor query = database.prepare("SELECT * FROM friend WHERE id = ?");
                try {
                    query.bindLong(1, id);
                    int idIndex = CursorColumns.indexOf(query, "id");
                    int nameIndex = CursorColumns.indexOf(query, "name");
                    int birthdayMonthIndex = CursorColumns.indexOf(query, "birthday_month");
                    int birthdayDayIndex = CursorColumns.indexOf(query, "birthday_day");
                    int birthdayYearIndex = CursorColumns.indexOf(query, "birthday_year");
                    int tagIdIndex = CursorColumns.indexOf(query, "tag_id");
                    int isStarredIndex = CursorColumns.indexOf(query, "is_starred");
                    int isBlacklistedIndex = CursorColumns.indexOf(query, "is_blacklisted");
                    int lastContactedAtIndex = CursorColumns.indexOf(query, "last_contacted_at");
                    int contactIntervalDaysIndex = CursorColumns.indexOf(query, "contact_interval_days");
                    int createdAtIndex = CursorColumns.indexOf(query, "created_at");
                    int birthdayMutedIndex = CursorColumns.indexOf(query, "birthday_muted");
                    int nudgeSnoozedUntilIndex = CursorColumns.indexOf(query, "nudge_snoozed_until");
                    int giftLeadDaysIndex = CursorColumns.indexOf(query, "gift_lead_days");
                    // Returns null when no friend has this id. Integer fields are narrowed from
                    // long with an int cast, and the flag columns count as true for any nonzero
                    // value.
                    return query.step() ? new Friend(query.getLong(idIndex), query.getString(nameIndex), query.isNull(birthdayMonthIndex) ? null : Integer.valueOf((int) query.getLong(birthdayMonthIndex)), query.isNull(birthdayDayIndex) ? null : Integer.valueOf((int) query.getLong(birthdayDayIndex)), query.isNull(birthdayYearIndex) ? null : Integer.valueOf((int) query.getLong(birthdayYearIndex)), query.isNull(tagIdIndex) ? null : Long.valueOf(query.getLong(tagIdIndex)), (int) query.getLong(isStarredIndex) != 0, (int) query.getLong(isBlacklistedIndex) != 0, query.isNull(lastContactedAtIndex) ? null : Long.valueOf(query.getLong(lastContactedAtIndex)), query.isNull(contactIntervalDaysIndex) ? null : Integer.valueOf((int) query.getLong(contactIntervalDaysIndex)), query.getLong(createdAtIndex), (int) query.getLong(birthdayMutedIndex) != 0, query.isNull(nudgeSnoozedUntilIndex) ? null : Long.valueOf(query.getLong(nudgeSnoozedUntilIndex)), query.isNull(giftLeadDaysIndex) ? null : Integer.valueOf((int) query.getLong(giftLeadDaysIndex))) : null;
                } finally {
                    query.close();
                }
            }
            case 11: {
                Database database = (Database) input;
                long id = this.value;
                RoomCursor query = database.prepare("DELETE FROM gift WHERE id = ?");
                try {
                    query.bindLong(1, id);
                    query.step();
                    return unit;
                } finally {
                    query.close();
                }
            }
            case 12: {
                Database database = (Database) input;
                long id = this.value;
                // Memories come back in ascending id order, and the list is empty when the friend
                // has none.
                RoomCursor query = database.prepare("SELECT * FROM memory WHERE friend_id = ? ORDER BY id");
                try {
                    query.bindLong(1, id);
                    int idIndex = CursorColumns.indexOf(query, "id");
                    int friendIdIndex = CursorColumns.indexOf(query, "friend_id");
                    int dayIndex = CursorColumns.indexOf(query, "day");
                    int textIndex = CursorColumns.indexOf(query, "text");
                    int hasPhotoIndex = CursorColumns.indexOf(query, "has_photo");
                    int createdAtIndex = CursorColumns.indexOf(query, "created_at");
                    ArrayList memories = new ArrayList();
                    while (query.step()) {
                        // has_photo is read as an integer, and any nonzero value becomes true.
                        memories.add(new Memory(query.getLong(idIndex), query.getLong(friendIdIndex), query.getLong(dayIndex), query.getString(textIndex), (int) query.getLong(hasPhotoIndex) != 0, query.getLong(createdAtIndex)));
                    }
                    return memories;
                } finally {
                    query.close();
                }
            }
            case 13: {
                Database database = (Database) input;
                long id = this.value;
                RoomCursor query = database.prepare("DELETE FROM memory WHERE id = ?");
                try {
                    query.bindLong(1, id);
                    query.step();
                    return unit;
                } finally {
                    query.close();
                }
            }
            case 14: {
                Database database = (Database) input;
                long id = this.value;
                // Newest notes come first; notes with the same created_at are ordered by higher id
                // first, so the order is deterministic.
                RoomCursor query = database.prepare("SELECT * FROM note WHERE friend_id = ? ORDER BY created_at DESC, id DESC");
                try {
                    query.bindLong(1, id);
                    int idIndex = CursorColumns.indexOf(query, "id");
                    int friendIdIndex = CursorColumns.indexOf(query, "friend_id");
                    int textIndex = CursorColumns.indexOf(query, "text");
                    int createdAtIndex = CursorColumns.indexOf(query, "created_at");
                    int updatedAtIndex = CursorColumns.indexOf(query, "updated_at");
                    ArrayList notes = new ArrayList();
                    while (query.step()) {
                        notes.add(new Note(query.getLong(idIndex), query.getLong(friendIdIndex), query.getString(textIndex), query.getLong(createdAtIndex), query.getLong(updatedAtIndex)));
                    }
                    return notes;
                } finally {
                    query.close();
                }
            }
            case 15: {
                Database database = (Database) input;
                long id = this.value;
                RoomCursor query = database.prepare("DELETE FROM note WHERE id = ?");
                try {
                    query.bindLong(1, id);
                    query.step();
                    return unit;
                } finally {
                    query.close();
                }
            }
            case 16: {
                Database database = (Database) input;
                long id = this.value;
                // Uses the same ordering as kind 14 but keeps only the first row, so it yields the
                // newest note's text.
                RoomCursor query = database.prepare("SELECT text FROM note WHERE friend_id = ? ORDER BY created_at DESC, id DESC LIMIT 1");
                try {
                    query.bindLong(1, id);
                    // Returns null both when the friend has no notes and when the newest note's
                    // text is NULL.
                    return (query.step() && !query.isNull(0)) ? query.getString(0) : null;
                } finally {
                    query.close();
                }
            }
            case 17: {
                Database database = (Database) input;
                long id = this.value;
                RoomCursor query = database.prepare("DELETE FROM relation WHERE id = ?");
                try {
                    query.bindLong(1, id);
                    query.step();
                    return unit;
                } finally {
                    query.close();
                }
            }
            case 18: {
                Database database = (Database) input;
                long id = this.value;
                RoomCursor query = database.prepare("DELETE FROM special_date WHERE id = ?");
                try {
                    query.bindLong(1, id);
                    query.step();
                    return unit;
                } finally {
                    query.close();
                }
            }
            case 19: {
                Database database = (Database) input;
                long id = this.value;
                RoomCursor query = database.prepare("DELETE FROM tag WHERE id = ?");
                try {
                    query.bindLong(1, id);
                    query.step();
                    return unit;
                } finally {
                    query.close();
                }
            }
            case 20: {
                Database database = (Database) input;
                long id = this.value;
                // is_done ascending puts open items (0) before done items (1), and within each
                // group the newest come first, with id breaking ties.
                RoomCursor query = database.prepare("SELECT * FROM talk_item WHERE friend_id = ? ORDER BY is_done, created_at DESC, id DESC");
                try {
                    query.bindLong(1, id);
                    int idIndex = CursorColumns.indexOf(query, "id");
                    int friendIdIndex = CursorColumns.indexOf(query, "friend_id");
                    int textIndex = CursorColumns.indexOf(query, "text");
                    int remindAtIndex = CursorColumns.indexOf(query, "remind_at");
                    int isDoneIndex = CursorColumns.indexOf(query, "is_done");
                    int doneAtIndex = CursorColumns.indexOf(query, "done_at");
                    int createdAtIndex = CursorColumns.indexOf(query, "created_at");
                    int remindedAtIndex = CursorColumns.indexOf(query, "reminded_at");
                    ArrayList talkItems = new ArrayList();
                    while (query.step()) {
                        // is_done becomes true for any nonzero value, and the remind_at, done_at
                        // and reminded_at columns become null when empty.
                        talkItems.add(new TalkItem(query.getLong(idIndex), query.getLong(friendIdIndex), query.getString(textIndex), query.isNull(remindAtIndex) ? null : Long.valueOf(query.getLong(remindAtIndex)), (int) query.getLong(isDoneIndex) != 0, query.isNull(doneAtIndex) ? null : Long.valueOf(query.getLong(doneAtIndex)), query.getLong(createdAtIndex), query.isNull(remindedAtIndex) ? null : Long.valueOf(query.getLong(remindedAtIndex))));
                    }
                    return talkItems;
                } finally {
                    query.close();
                }
            }
            case 21: {
                Database database = (Database) input;
                long after = this.value;
                // Finds the earliest pending reminder strictly after the bound: the item must be
                // open, its remind_at must be later than the value, and it must not have been
                // reminded yet.
                RoomCursor query = database.prepare("SELECT MIN(remind_at) FROM talk_item WHERE is_done = 0 AND remind_at > ? AND reminded_at IS NULL");
                try {
                    query.bindLong(1, after);
                    // MIN always yields one row and is NULL when nothing matches, so the isNull
                    // check is what turns "no pending reminder" into a null result.
                    return (query.step() && !query.isNull(0)) ? Long.valueOf(query.getLong(0)) : null;
                } finally {
                    query.close();
                }
            }
            case 22: {
                Database database = (Database) input;
                long id = this.value;
                // Removes all completed talk items of the friend whose id is in value in one
                // statement, and leaves open items alone.
                RoomCursor query = database.prepare("DELETE FROM talk_item WHERE friend_id = ? AND is_done = 1");
                try {
                    query.bindLong(1, id);
                    query.step();
                    return unit;
                } finally {
                    query.close();
                }
            }
            case 23: {
                Database database = (Database) input;
                long id = this.value;
                RoomCursor query = database.prepare("DELETE FROM talk_item WHERE id = ?");
                try {
                    query.bindLong(1, id);
                    query.step();
                    return unit;
                } finally {
                    query.close();
                }
            }
            case 24: {
                Database database = (Database) input;
                long id = this.value;
                // Reopens a talk item by resetting both is_done and done_at, so kind 20 again
                // sorts it among the open items.
                RoomCursor query = database.prepare("UPDATE talk_item SET is_done = 0, done_at = NULL WHERE id = ?");
                try {
                    query.bindLong(1, id);
                    query.step();
                    return unit;
                } finally {
                    query.close();
                }
            }
            default: {
                Database database = (Database) input;
                long id = this.value;
                // Oldest open talk item first, by created_at and then by id, so this returns the
                // text of the earliest one still pending, or null if none remains.
                RoomCursor query = database.prepare("SELECT text FROM talk_item WHERE friend_id = ? AND is_done = 0 ORDER BY created_at, id LIMIT 1");
                try {
                    query.bindLong(1, id);
                    return (query.step() && !query.isNull(0)) ? query.getString(0) : null;
                } finally {
                    query.close();
                }
            }
        }
    }
}
