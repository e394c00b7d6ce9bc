/*
 * Runs one fixed SQL statement, chosen by kind, against the pd2 passed to h, and returns unit.
 * Most kinds write timestamp into a column of the follow_up, friend or talk_item row whose id
 * matches. Kind 4 instead deletes a relation between two friends. Each statement is prepared with
 * a, filled by position starting at 1, run with h, and closed in finally even if binding or
 * running fails.
 */
package unnamed;

public final class FriendDbUpdater implements hn0 {
    /**
     * Cases 0 to 5 are explicit; any other value updates talk_item.reminded_at.
     */
    public final byte kind;
    /**
     * Fills the first placeholder. In kind 4 it holds a friend id instead of a time.
     */
    public final long timestamp;
    /**
     * Row id for the WHERE clause; in kind 4 it is the second friend id.
     */
    public final long id;

    public FriendDbUpdater(long timestamp, long id, byte kind) {
        this.kind = kind;
        this.timestamp = timestamp;
        this.id = id;
    }

    @Override
    public final Object h(Object argument) {
        try {
            byte kind = this.kind;
            iu2 unit = iu2.a;
            long id = this.id;
            long timestamp = this.timestamp;
            pd2 database = (pd2) argument;
            switch (kind) {
                case 0:
                    {
                        // Stores the reminder time for follow-up id; no other column changes.
                        vd2 statement = database.a("UPDATE follow_up SET reminded_at = ? WHERE id = ?");
                        try {
                            statement.g(1, timestamp);
                            statement.g(2, id);
                            statement.h();
                        } finally {
                            statement.close();
                        }
                        return unit;
                    }
                case 1:
                    {
                        vd2 statement = database.a("UPDATE follow_up SET done_at = ? WHERE id = ?");
                        try {
                            statement.g(1, timestamp);
                            statement.g(2, id);
                            statement.h();
                        } finally {
                            statement.close();
                        }
                        return unit;
                    }
                case 2:
                    {
                        // Setting the snooze time also clears reminded_at in the same statement,
                        // so the row never has a new snooze alongside an old reminder.
                        vd2 statement = database.a("UPDATE follow_up SET snoozed_until = ?, reminded_at = NULL WHERE id = ?");
                        try {
                            statement.g(1, timestamp);
                            statement.g(2, id);
                            statement.h();
                        } finally {
                            statement.close();
                        }
                        return unit;
                    }
                case 3:
                    {
                        // Records the contact time and clears nudge_snoozed_until in a single
                        // update.
                        vd2 statement = database.a("UPDATE friend SET last_contacted_at = ?, nudge_snoozed_until = NULL WHERE id = ?");
                        try {
                            statement.g(1, timestamp);
                            statement.g(2, id);
                            statement.h();
                        } finally {
                            statement.close();
                        }
                        return unit;
                    }
                case 4:
                    {
                        // here both fields hold friend ids; the relation is removed in either direction
                        vd2 statement = database.a("DELETE FROM relation WHERE (friend_id = ? AND other_id = ?) OR (friend_id = ? AND other_id = ?)");
                        try {
                            // Filled as timestamp, id, id, timestamp; with timestamp = 3 and id =
                            // 7, rows (3, 7) and (7, 3) are both deleted.
                            statement.g(1, timestamp);
                            statement.g(2, id);
                            statement.g(3, id);
                            statement.g(4, timestamp);
                            statement.h();
                        } finally {
                            statement.close();
                        }
                        return unit;
                    }
                case 5:
                    {
                        // Marks the talk item done and stores the time in one statement; is_done
                        // is set to 1, not taken from a field.
                        vd2 statement = database.a("UPDATE talk_item SET is_done = 1, done_at = ? WHERE id = ?");
                        try {
                            statement.g(1, timestamp);
                            statement.g(2, id);
                            statement.h();
                        } finally {
                            statement.close();
                        }
                        return unit;
                    }
                default:
                    {
                        vd2 statement = database.a("UPDATE talk_item SET reminded_at = ? WHERE id = ?");
                        try {
                            statement.g(1, timestamp);
                            statement.g(2, id);
                            statement.h();
                        } finally {
                            statement.close();
                        }
                        return unit;
                    }
            }
        } catch (Throwable thrown) {
            // Exceptions leave unwrapped through rethrow; the statement has already been closed by
            // finally.
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
