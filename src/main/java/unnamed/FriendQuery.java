/*
 * Loads one friend's related rows through prepared SQL statements on a Database passed to run. The
 * kind field chooses the query: contact methods, details, the friend with its tag, gifts, special
 * dates, or, for any other value, talk items that are due along with their friends. The argument
 * field fills the statement's single parameter. The receiver field is used only by the two
 * branches that load related rows: they read the rows once to collect keys, hand the keys to the
 * DAO's loadRelations, rewind the statement, and read the rows again. Every branch closes its
 * statement in a finally block.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Stores a fixed query choice and its parameter, then runs that query on whatever Database it is
 * given. It can be reused for any number of run calls.
 */
public final class FriendQuery implements ActionFunction {
    /**
     * 0 selects contact_method, 1 detail, 2 friend, 3 gift and 4 special_date. Every other byte
     * value falls through to the talk_item branch.
     */
    public final byte kind;
    /**
     * Bound as a long to the query's only placeholder. It is a friend id for kinds 0, 1, 3 and 4,
     * a friend row id for kind 2, and the remind_at cutoff in the default branch.
     */
    public final long argument;
    /**
     * Cast to FriendDao for kind 2 and to TalkDao in the default branch. Kinds 0, 1, 3 and 4 never
     * read it.
     */
    public final Object receiver;

    public FriendQuery(byte kind, long argument, Object receiver) {
        this.kind = kind;
        this.argument = argument;
        this.receiver = receiver;
    }

    @Override
    public final Object run(Object input) {
        switch (kind) {
            case 0: {
                Database db = (Database) input;
                // Rows come out by kind text in descending order, with ties broken by ascending
                // id, so equal kinds keep their insertion order.
                DbStatement statement = db.prepare("SELECT * FROM contact_method WHERE friend_id = ? ORDER BY kind DESC, id");
                ArrayList result;
                try {
                    // Parameter positions are 1-based, so 1 is the first and only "?" in the SQL.
                    statement.bindLong(1, argument);
                    // Column positions are looked up once, before the loop, and then reused for
                    // every row. This stays correct even if SELECT * returns the columns in a
                    // different order.
                    int idIndex = DbUtils.columnIndex(statement, "id");
                    int friendIdIndex = DbUtils.columnIndex(statement, "friend_id");
                    int kindIndex = DbUtils.columnIndex(statement, "kind");
                    int valueIndex = DbUtils.columnIndex(statement, "value");
                    int labelIndex = DbUtils.columnIndex(statement, "label");
                    int createdAtIndex = DbUtils.columnIndex(statement, "created_at");
                    // Created only after binding and index lookup succeed. If either one throws,
                    // the finally block still closes the statement and nothing is returned.
                    result = new ArrayList();
                    while (statement.step()) {
                        long id = statement.getLong(idIndex);
                        long friendId = statement.getLong(friendIdIndex);
                        String kindText = statement.getText(kindIndex);
                        // The stored text is turned into a PhoneType by ContactTypeConverter. The
                        // kind column is read with getText without a null check.
                        PhoneType phoneType = ContactTypeConverter.toContactKind(kindText);
                        String value = statement.getText(valueIndex);
                        String label;
                        // label is the only nullable column in this table. isNull keeps a SQL NULL
                        // as a Java null rather than whatever getText would give.
                        if (statement.isNull(labelIndex)) {
                            label = null;
                        } else {
                            label = statement.getText(labelIndex);
                        }

                        long createdAt = statement.getLong(createdAtIndex);
                        result.add(new Contact(id, friendId, phoneType, value, label, createdAt));
                    }
                } finally {
                    // Runs on every exit path, including an exception from step or from a
                    // converter part way through the rows. Any rows already read are then
                    // discarded.
                    statement.close();
                }

                return result;
            }
            case 1: {
                Database db = (Database) input;
                // Details come back in ascending id order, with no secondary sort.
                DbStatement statement = db.prepare("SELECT * FROM detail WHERE friend_id = ? ORDER BY id");
                ArrayList result;
                try {
                    statement.bindLong(1, argument);
                    int idIndex = DbUtils.columnIndex(statement, "id");
                    int friendIdIndex = DbUtils.columnIndex(statement, "friend_id");
                    int kindIndex = DbUtils.columnIndex(statement, "kind");
                    int labelIndex = DbUtils.columnIndex(statement, "label");
                    int valueIndex = DbUtils.columnIndex(statement, "value");
                    int createdAtIndex = DbUtils.columnIndex(statement, "created_at");
                    result = new ArrayList();
                    while (statement.step()) {
                        long id = statement.getLong(idIndex);
                        long friendId = statement.getLong(friendIdIndex);
                        String kindText = statement.getText(kindIndex);
                        // The kind text becomes a DetailKind through DetailConverter before the
                        // Detail is built.
                        DetailKind detailKind = DetailConverter.toDetailKind(kindText);
                        String label;
                        if (statement.isNull(labelIndex)) {
                            label = null;
                        } else {
                            label = statement.getText(labelIndex);
                        }

                        String value = statement.getText(valueIndex);
                        long createdAt = statement.getLong(createdAtIndex);
                        // The Detail constructor takes label before value, which is the reverse of
                        // the Contact argument order above.
                        result.add(new Detail(id, friendId, detailKind, label, value, createdAt));
                    }
                } finally {
                    statement.close();
                }

                return result;
            }
            case 2: {
                FriendDao friendDao = (FriendDao) receiver;
                Database db = (Database) input;
                // Looks up one friend by row id. The result pairs it with its tag, or with null
                // when the row is missing.
                DbStatement statement = db.prepare("SELECT * FROM friend WHERE id = ?");
                FriendWithTag result;
                try {
                    statement.bindLong(1, argument);
                    int idIndex = DbUtils.columnIndex(statement, "id");
                    int nameIndex = DbUtils.columnIndex(statement, "name");
                    int birthdayMonthIndex = DbUtils.columnIndex(statement, "birthday_month");
                    int birthdayDayIndex = DbUtils.columnIndex(statement, "birthday_day");
                    int birthdayYearIndex = DbUtils.columnIndex(statement, "birthday_year");
                    int tagIdIndex = DbUtils.columnIndex(statement, "tag_id");
                    int starredIndex = DbUtils.columnIndex(statement, "is_starred");
                    int blacklistedIndex = DbUtils.columnIndex(statement, "is_blacklisted");
                    int lastContactedIndex = DbUtils.columnIndex(statement, "last_contacted_at");
                    int intervalIndex = DbUtils.columnIndex(statement, "contact_interval_days");
                    int createdAtIndex = DbUtils.columnIndex(statement, "created_at");
                    int birthdayMutedIndex = DbUtils.columnIndex(statement, "birthday_muted");
                    int snoozedUntilIndex = DbUtils.columnIndex(statement, "nudge_snoozed_until");
                    int giftLeadDaysIndex = DbUtils.columnIndex(statement, "gift_lead_days");
                    // Keys are the tag ids this row refers to. Values start as null and are
                    // expected to be filled by loadRelations.
                    LongKeyMap tags = new LongKeyMap();

                    // Collect the tag ids first, load those tags, then rewind to read the row itself.
                    while (statement.step()) {
                        Long tagId;
                        if (statement.isNull(tagIdIndex)) {
                            tagId = null;
                        } else {
                            tagId = statement.getLong(tagIdIndex);
                        }

                        // A null tag_id adds nothing, so a friend without a tag passes an empty
                        // map to loadRelations.
                        if (tagId != null) {
                            tags.put(tagId, null);
                        }
                    }

                    // The first pass stepped past every row. Resetting lets the same statement
                    // read the row again to build the Friend.
                    statement.reset();
                    // Must run after the key pass and before the row is read again, because the
                    // tag lookup below reads what this call left in the map.
                    friendDao.loadRelations(db, tags);
                    // Only the first row is turned into a result. When the first pass found no
                    // row, this step also fails and the result is null.
                    if (statement.step()) {
                        long id = statement.getLong(idIndex);
                        String name = statement.getText(nameIndex);
                        // SQLite integers come back as long and are narrowed with an int cast. A
                        // stored value outside the int range would wrap, for example 4294967297
                        // becomes 1.
                        Integer birthdayMonth = statement.isNull(birthdayMonthIndex) ? null : Integer.valueOf((int) statement.getLong(birthdayMonthIndex));
                        Integer birthdayDay = statement.isNull(birthdayDayIndex) ? null : Integer.valueOf((int) statement.getLong(birthdayDayIndex));
                        Integer birthdayYear = statement.isNull(birthdayYearIndex) ? null : Integer.valueOf((int) statement.getLong(birthdayYearIndex));
                        Long tagId = statement.isNull(tagIdIndex) ? null : Long.valueOf(statement.getLong(tagIdIndex));
                        // Boolean columns are stored as integers: 0 reads as false and any other
                        // value as true, for example 1 or 2.
                        boolean starred = (int) statement.getLong(starredIndex) != 0;
                        boolean blacklisted = (int) statement.getLong(blacklistedIndex) != 0;
                        Long lastContactedAt = statement.isNull(lastContactedIndex) ? null : Long.valueOf(statement.getLong(lastContactedIndex));
                        Integer contactIntervalDays = statement.isNull(intervalIndex) ? null : Integer.valueOf((int) statement.getLong(intervalIndex));
                        long createdAt = statement.getLong(createdAtIndex);
                        boolean birthdayMuted = (int) statement.getLong(birthdayMutedIndex) != 0;
                        Long snoozedUntil = statement.isNull(snoozedUntilIndex) ? null : Long.valueOf(statement.getLong(snoozedUntilIndex));
                        Integer giftLeadDays = statement.isNull(giftLeadDaysIndex) ? null : Integer.valueOf((int) statement.getLong(giftLeadDaysIndex));
                        Friend friend = new Friend(id, name, birthdayMonth, birthdayDay, birthdayYear, tagId, starred, blacklisted,
                                lastContactedAt, contactIntervalDays, createdAt, birthdayMuted, snoozedUntil, giftLeadDays);
                        Long tagKey;
                        if (statement.isNull(tagIdIndex)) {
                            tagKey = null;
                        } else {
                            tagKey = statement.getLong(tagIdIndex);
                        }

                        // A friend without a tag_id gets a null tag. Otherwise the tag is whatever
                        // the map holds for that key after loadRelations.
                        Tag tag = tagKey != null ? (Tag) tags.get(tagKey.longValue()) : null;
                        result = new FriendWithTag(friend, tag);
                    } else {
                        result = null;
                    }
                } finally {
                    statement.close();
                }

                return result;
            }
            case 3: {
                Database db = (Database) input;
                // Newest gifts come first. Two gifts both created at 500 with ids 3 and 7 come
                // back as 7, then 3.
                DbStatement statement = db.prepare("SELECT * FROM gift WHERE friend_id = ? ORDER BY created_at DESC, id DESC");
                ArrayList result;
                try {
                    statement.bindLong(1, argument);
                    int idIndex = DbUtils.columnIndex(statement, "id");
                    int friendIdIndex = DbUtils.columnIndex(statement, "friend_id");
                    int textIndex = DbUtils.columnIndex(statement, "text");
                    int statusIndex = DbUtils.columnIndex(statement, "status");
                    int occasionIndex = DbUtils.columnIndex(statement, "occasion");
                    int createdAtIndex = DbUtils.columnIndex(statement, "created_at");
                    int givenAtIndex = DbUtils.columnIndex(statement, "given_at");
                    int yearIndex = DbUtils.columnIndex(statement, "year");
                    int priceIndex = DbUtils.columnIndex(statement, "price_minor");
                    int hiddenWhereIndex = DbUtils.columnIndex(statement, "hidden_where");
                    int giveWithIndex = DbUtils.columnIndex(statement, "give_with");
                    int thankedAtIndex = DbUtils.columnIndex(statement, "thanked_at");
                    result = new ArrayList();
                    while (statement.step()) {
                        long id = statement.getLong(idIndex);
                        long friendId = statement.getLong(friendIdIndex);
                        String text = statement.getText(textIndex);
                        String statusText = statement.getText(statusIndex);
                        // status is read as non-null text and mapped to a GiftStatus by
                        // GiftConverter.
                        GiftStatus status = GiftConverter.toGiftStatus(statusText);
                        String occasion;
                        if (statement.isNull(occasionIndex)) {
                            occasion = null;
                        } else {
                            occasion = statement.getText(occasionIndex);
                        }

                        long createdAt = statement.getLong(createdAtIndex);
                        Long givenAt;
                        if (statement.isNull(givenAtIndex)) {
                            givenAt = null;
                        } else {
                            givenAt = statement.getLong(givenAtIndex);
                        }

                        Integer year;
                        if (statement.isNull(yearIndex)) {
                            year = null;
                        } else {
                            // year is narrowed from long to int the same way as the friend's
                            // birthday fields.
                            year = (int) statement.getLong(yearIndex);
                        }

                        Long priceMinor;
                        if (statement.isNull(priceIndex)) {
                            priceMinor = null;
                        } else {
                            priceMinor = statement.getLong(priceIndex);
                        }

                        String hiddenWhere;
                        if (statement.isNull(hiddenWhereIndex)) {
                            hiddenWhere = null;
                        } else {
                            hiddenWhere = statement.getText(hiddenWhereIndex);
                        }

                        String giveWith;
                        if (statement.isNull(giveWithIndex)) {
                            giveWith = null;
                        } else {
                            giveWith = statement.getText(giveWithIndex);
                        }

                        Long thankedAt;
                        if (statement.isNull(thankedAtIndex)) {
                            thankedAt = null;
                        } else {
                            thankedAt = statement.getLong(thankedAtIndex);
                        }

                        // Each gift takes all twelve columns, eight of them possibly null, in the
                        // order they are read above.
                        result.add(new Gift(id, friendId, text, status, occasion, createdAt, givenAt, year, priceMinor, hiddenWhere,
                                giveWith, thankedAt));
                    }
                } finally {
                    statement.close();
                }

                return result;
            }
            case 4: {
                Database db = (Database) input;
                // Sorted by calendar position ignoring year: March 14 (3, 14) comes before
                // December 1 (12, 1), and equal dates fall back to id.
                DbStatement statement = db.prepare("SELECT * FROM special_date WHERE friend_id = ? ORDER BY month, day, id");
                ArrayList result;
                try {
                    statement.bindLong(1, argument);
                    int idIndex = DbUtils.columnIndex(statement, "id");
                    int friendIdIndex = DbUtils.columnIndex(statement, "friend_id");
                    int kindIndex = DbUtils.columnIndex(statement, "kind");
                    int labelIndex = DbUtils.columnIndex(statement, "label");
                    int monthIndex = DbUtils.columnIndex(statement, "month");
                    int dayIndex = DbUtils.columnIndex(statement, "day");
                    int yearIndex = DbUtils.columnIndex(statement, "year");
                    int mutedIndex = DbUtils.columnIndex(statement, "muted");
                    int createdAtIndex = DbUtils.columnIndex(statement, "created_at");
                    result = new ArrayList();
                    while (statement.step()) {
                        long id = statement.getLong(idIndex);
                        long friendId = statement.getLong(friendIdIndex);
                        String kindText = statement.getText(kindIndex);
                        DateKind dateKind = TypeConverters.toDateKind(kindText);
                        String label;
                        if (statement.isNull(labelIndex)) {
                            label = null;
                        } else {
                            label = statement.getText(labelIndex);
                        }

                        // month and day are read without null checks, unlike year, which may be
                        // null.
                        int month = (int) statement.getLong(monthIndex);
                        int day = (int) statement.getLong(dayIndex);
                        Integer year;
                        if (statement.isNull(yearIndex)) {
                            year = null;
                        } else {
                            year = (int) statement.getLong(yearIndex);
                        }

                        // Any nonzero muted value counts as muted, as with the friend flags.
                        boolean muted = (int) statement.getLong(mutedIndex) != 0;
                        long createdAt = statement.getLong(createdAtIndex);
                        // Date here is this package's Date type, built from the nine columns.
                        result.add(new Date(id, friendId, dateKind, label, month, day, year, muted, createdAt));
                    }
                } finally {
                    statement.close();
                }

                return result;
            }
            default: {
                // Handles every kind outside 0 to 4. It returns talk items that are still open and
                // due, each joined with its friend.
                TalkDao talkDao = (TalkDao) receiver;
                Database db = (Database) input;
                // With argument 1000, an open item with remind_at 900 and no reminded_at is
                // returned. One with remind_at 1100, is_done 1, or a set reminded_at is not.
                DbStatement statement = db.prepare("SELECT * FROM talk_item WHERE is_done = 0 AND remind_at <= ? AND reminded_at IS NULL");
                ArrayList result;
                try {
                    statement.bindLong(1, argument);
                    int idIndex = DbUtils.columnIndex(statement, "id");
                    int friendIdIndex = DbUtils.columnIndex(statement, "friend_id");
                    int textIndex = DbUtils.columnIndex(statement, "text");
                    int remindAtIndex = DbUtils.columnIndex(statement, "remind_at");
                    int doneIndex = DbUtils.columnIndex(statement, "is_done");
                    int doneAtIndex = DbUtils.columnIndex(statement, "done_at");
                    int createdAtIndex = DbUtils.columnIndex(statement, "created_at");
                    int remindedAtIndex = DbUtils.columnIndex(statement, "reminded_at");
                    // Keyed by friend_id. Values are filled by TalkDao.loadRelations and then read
                    // as Friend.
                    LongKeyMap friends = new LongKeyMap();

                    // Collect the friend ids first, load those friends, then rewind to read the rows.
                    while (statement.step()) {
                        // Several items for the same friend collapse to one key, so each friend is
                        // loaded once.
                        friends.put(statement.getLong(friendIdIndex), null);
                    }

                    // Rewinds after the key pass so the second loop reads the same rows from the
                    // start.
                    statement.reset();
                    // Must come before the second loop, because every row there looks up its
                    // friend in this map.
                    talkDao.loadRelations(db, friends);
                    result = new ArrayList();

                    while (statement.step()) {
                        long id = statement.getLong(idIndex);
                        long friendId = statement.getLong(friendIdIndex);
                        String text = statement.getText(textIndex);
                        Long remindAt;
                        if (statement.isNull(remindAtIndex)) {
                            remindAt = null;
                        } else {
                            remindAt = statement.getLong(remindAtIndex);
                        }

                        boolean done = (int) statement.getLong(doneIndex) != 0;
                        Long doneAt;
                        if (statement.isNull(doneAtIndex)) {
                            doneAt = null;
                        } else {
                            doneAt = statement.getLong(doneAtIndex);
                        }

                        long createdAt = statement.getLong(createdAtIndex);
                        Long remindedAt;
                        if (statement.isNull(remindedAtIndex)) {
                            remindedAt = null;
                        } else {
                            remindedAt = statement.getLong(remindedAtIndex);
                        }

                        TalkItem talkItem = new TalkItem(id, friendId, text, remindAt, done, doneAt, createdAt, remindedAt);
                        // friend_id is read again from the row to find the loaded Friend for this
                        // item.
                        Friend friend = (Friend) friends.get(statement.getLong(friendIdIndex));
                        // A single item whose friend was not loaded aborts the whole query. No
                        // partial list is returned, and the finally block still closes the
                        // statement.
                        if (friend == null) {
                            throw new IllegalStateException("Relationship item 'friend' was expected to be NON-NULL but is NULL in @Relation involving"
                                    + " a parent column named 'friend_id' and entityColumn named 'id'.");
                        }

                        result.add(new TalkItemWithFriend(talkItem, friend));
                    }
                } finally {
                    statement.close();
                }

                return result;
            }
        }
    }
}
