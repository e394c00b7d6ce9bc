/*
 * Builds SQLite INSERT statements for twelve entity tables and binds one entity's fields onto the
 * statement's placeholders. The byte tableId is fixed at construction and picks both the SQL text
 * in createQuery and the branch in bind. That means both calls must use the same instance, and
 * each query's column list must match the order in which bind fills positions. createQuery
 * supplies the statement. bind then fills parameters 1 to n on the given RoomCursor from an object
 * whose class must match the table, or the cast throws ClassCastException.
 */
package unnamed;

public final class TableInsertAdapter extends ColumnNames {
    /**
     * Selects the table. Values 0 to 10 map to specific tables, and every other value, including
     * negatives, falls to the talk_item branch in both methods.
     */
    public final byte tableId;

    /**
     * Only tableId is kept and nothing else is stored, so one adapter can be reused for many rows
     * of the same table.
     */
    public TableInsertAdapter(byte tableId) {
        super();
        this.tableId = tableId;
    }

    /**
     * Takes an extra owner argument but, like the one-argument form, keeps only tableId.
     */
    public TableInsertAdapter(Object owner, byte tableId) {
        super();
        this.tableId = tableId;
    }

    /**
     * Returns a constant string per table. Every statement lists id first and wraps its
     * placeholder in nullif(?, 0), so an id of 0 is sent as NULL while any other id is written as
     * given.
     */
    @Override
    public final String createQuery() {
        switch (tableId) {
            case 0:
                // Only contact_event uses OR IGNORE, so a row that breaks a constraint is skipped
                // without error. The OR ABORT statements below make the statement fail instead.
                return "INSERT OR IGNORE INTO `contact_event` (`id`,`friend_id`,`day`) VALUES (nullif(?, 0),?,?)";
            case 1:
                return "INSERT OR ABORT INTO `contact_method` (`id`,`friend_id`,`kind`,`value`,`label`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 2:
                return "INSERT OR ABORT INTO `detail` (`id`,`friend_id`,`kind`,`label`,`value`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 3:
                return "INSERT OR ABORT INTO `follow_up` (`id`,`friend_id`,`text`,`due_day`,`done_at`,`snoozed_until`,`reminded_at`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 4:
                // Fourteen columns. Case 4 of bind fills exactly placeholders 1 to 14 in this
                // order, so adding a column means changing both places together.
                return "INSERT OR ABORT INTO `friend` (`id`,`name`,`birthday_month`,`birthday_day`,`birthday_year`,`tag_id`,`is_starred`,`is_blacklisted`,`last_contacted_at`,`contact_interval_days`,`created_at`,`birthday_muted`,`nudge_snoozed_until`,`gift_lead_days`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 5:
                return "INSERT OR ABORT INTO `gift` (`id`,`friend_id`,`text`,`status`,`occasion`,`created_at`,`given_at`,`year`,`price_minor`,`hidden_where`,`give_with`,`thanked_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            case 6:
                return "INSERT OR ABORT INTO `memory` (`id`,`friend_id`,`day`,`text`,`has_photo`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 7:
                return "INSERT OR ABORT INTO `note` (`id`,`friend_id`,`text`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?)";
            case 8:
                return "INSERT OR ABORT INTO `relation` (`id`,`friend_id`,`other_id`,`kind`,`created_at`) VALUES (nullif(?, 0),?,?,?,?)";
            case 9:
                return "INSERT OR ABORT INTO `special_date` (`id`,`friend_id`,`kind`,`label`,`month`,`day`,`year`,`muted`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            case 10:
                return "INSERT OR ABORT INTO `tag` (`id`,`name`,`colour`) VALUES (nullif(?, 0),?,?)";
            default:
                // The default covers tableId 11 and any unexpected value, matching the default
                // branch of bind.
                return "INSERT OR ABORT INTO `talk_item` (`id`,`friend_id`,`text`,`remind_at`,`is_done`,`done_at`,`created_at`,`reminded_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
        }
    }

    /**
     * Each branch casts obj to the table's entity and binds fields by 1-based position in the
     * column order of createQuery. The argument order differs between calls: bindLong and bindNull
     * take the index first, while bindText takes the text first and the index second. Boxed
     * nullable fields go through bindNull when null, and other fields are bound directly.
     */
    @Override
    public final void bind(RoomCursor _cursor, Object obj) {
        switch (this.tableId) {
            case 0 -> {
                ContactEvent contactEvent = (ContactEvent) obj;
                // The getClass calls throw NullPointerException if either the cursor or the entity
                // is null, before anything is bound; every branch repeats these checks.
                _cursor.getClass();
                contactEvent.getClass();
                // Position 1 is the id fed to nullif(?, 0), so an event with id 0 inserts NULL
                // there.
                _cursor.bindLong(1, contactEvent.id);
                Long friendId = contactEvent.friendId;
                // Here friendId is a boxed Long and may be null; null binds SQL NULL at position
                // 2.
                if (friendId == null) {
                    _cursor.bindNull(2);
                } else {
                    _cursor.bindLong(2, friendId);
                }
                _cursor.bindLong(3, contactEvent.day);
                return;
            }
            case 1 -> {
                Contact contact = (Contact) obj;
                _cursor.getClass();
                contact.getClass();
                _cursor.bindLong(1, contact.id);
                _cursor.bindLong(2, contact.friendId);
                // The kind text comes from the enum's declaration position: ordinal 0 stores PHONE
                // and 1 stores EMAIL. Reordering the enum constants would change what is written.
                int ordinal = contact.kind.ordinal();
                String kind;
                if (ordinal == 0) {
                    kind = "PHONE";
                } else if (ordinal == 1) {
                    kind = "EMAIL";
                } else {
                    // Any other ordinal goes to Failures.noWhenBranchMatched, and the method then
                    // returns with positions 3 to 6 not bound by this call.
                    Failures.noWhenBranchMatched();
                    return;
                }
                // The text argument comes first here: kind is bound at position 3.
                _cursor.bindText(kind, 3);
                _cursor.bindText(contact.value, 4);
                String label = contact.label;
                if (label == null) {
                    _cursor.bindNull(5);
                } else {
                    _cursor.bindText(label, 5);
                }
                _cursor.bindLong(6, contact.createdAt);
                return;
            }
            case 2 -> {
                Detail detail = (Detail) obj;
                _cursor.getClass();
                detail.getClass();
                _cursor.bindLong(1, detail.id);
                _cursor.bindLong(2, detail.friendId);
                // The Detail kind is turned into text by DetailConverters.kindToString rather than
                // by ordinal.
                _cursor.bindText(DetailConverters.kindToString(detail.kind), 3);
                String label = detail.label;
                if (label == null) {
                    _cursor.bindNull(4);
                } else {
                    _cursor.bindText(label, 4);
                }
                _cursor.bindText(detail.value, 5);
                _cursor.bindLong(6, detail.createdAt);
                return;
            }
            case 3 -> {
                // Action objects fill the follow_up table, and each of the four optional values at
                // positions 4 to 7 binds NULL when absent. For example, an item with no due day
                // that is not done, not snoozed and never reminded binds NULL at 4, 5, 6 and 7.
                Action action = (Action) obj;
                _cursor.getClass();
                action.getClass();
                _cursor.bindLong(1, action.id);
                _cursor.bindLong(2, action.friendId);
                _cursor.bindText(action.text, 3);
                Long dueDay = action.dueDay;
                if (dueDay == null) {
                    _cursor.bindNull(4);
                } else {
                    _cursor.bindLong(4, dueDay);
                }
                Long doneAt = action.doneAt;
                if (doneAt == null) {
                    _cursor.bindNull(5);
                } else {
                    _cursor.bindLong(5, doneAt);
                }
                Long snoozedUntil = action.snoozedUntil;
                if (snoozedUntil == null) {
                    _cursor.bindNull(6);
                } else {
                    _cursor.bindLong(6, snoozedUntil);
                }
                Long remindedAt = action.remindedAt;
                if (remindedAt == null) {
                    _cursor.bindNull(7);
                } else {
                    _cursor.bindLong(7, remindedAt);
                }
                // created_at is bound as a plain long at position 8, with no null branch.
                _cursor.bindLong(8, action.createdAt);
                return;
            }
            case 4 -> {
                Friend friend = (Friend) obj;
                _cursor.getClass();
                friend.getClass();
                _cursor.bindLong(1, friend.id);
                // name at position 2 is bound with no null check, unlike the optional columns that
                // follow.
                _cursor.bindText(friend.name, 2);
                Integer birthdayMonth = friend.birthdayMonth;
                if (birthdayMonth == null) {
                    _cursor.bindNull(3);
                } else {
                    // Integer fields are unboxed with intValue and widened to long for bindLong.
                    // For example, birthdayMonth 7 binds 7 at position 3, while null binds NULL.
                    _cursor.bindLong(3, birthdayMonth.intValue());
                }
                Integer birthdayDay = friend.birthdayDay;
                if (birthdayDay == null) {
                    _cursor.bindNull(4);
                } else {
                    _cursor.bindLong(4, birthdayDay.intValue());
                }
                Integer birthdayYear = friend.birthdayYear;
                if (birthdayYear == null) {
                    _cursor.bindNull(5);
                } else {
                    _cursor.bindLong(5, birthdayYear.intValue());
                }
                Long tagId = friend.tagId;
                if (tagId == null) {
                    _cursor.bindNull(6);
                } else {
                    _cursor.bindLong(6, tagId);
                }
                // Booleans are stored as integers, true as 1 and false as 0. The same rule applies
                // to is_blacklisted, birthday_muted, has_photo, muted and is_done.
                _cursor.bindLong(7, friend.isStarred ? 1L : 0L);
                _cursor.bindLong(8, friend.isBlacklisted ? 1L : 0L);
                Long lastContactedAt = friend.lastContactedAt;
                if (lastContactedAt == null) {
                    _cursor.bindNull(9);
                } else {
                    _cursor.bindLong(9, lastContactedAt);
                }
                Integer contactIntervalDays = friend.contactIntervalDays;
                if (contactIntervalDays == null) {
                    _cursor.bindNull(10);
                } else {
                    _cursor.bindLong(10, contactIntervalDays.intValue());
                }
                // created_at at 11 has no null branch. birthday_muted at 12 follows it, keeping
                // the query's column order rather than grouping the birthday fields.
                _cursor.bindLong(11, friend.createdAt);
                _cursor.bindLong(12, friend.birthdayMuted ? 1L : 0L);
                Long nudgeSnoozedUntil = friend.nudgeSnoozedUntil;
                if (nudgeSnoozedUntil == null) {
                    _cursor.bindNull(13);
                } else {
                    _cursor.bindLong(13, nudgeSnoozedUntil);
                }
                Integer giftLeadDays = friend.giftLeadDays;
                if (giftLeadDays == null) {
                    _cursor.bindNull(14);
                } else {
                    _cursor.bindLong(14, giftLeadDays.intValue());
                }
                return;
            }
            case 5 -> {
                Gift gift = (Gift) obj;
                _cursor.getClass();
                gift.getClass();
                _cursor.bindLong(1, gift.id);
                _cursor.bindLong(2, gift.friendId);
                _cursor.bindText(gift.text, 3);
                // status is converted with GiftConverters.statusToString before it is bound at
                // position 4.
                _cursor.bindText(GiftConverters.statusToString(gift.status), 4);
                String occasion = gift.occasion;
                if (occasion == null) {
                    _cursor.bindNull(5);
                } else {
                    _cursor.bindText(occasion, 5);
                }
                _cursor.bindLong(6, gift.createdAt);
                Long givenAt = gift.givenAt;
                if (givenAt == null) {
                    _cursor.bindNull(7);
                } else {
                    _cursor.bindLong(7, givenAt);
                }
                Integer year = gift.year;
                if (year == null) {
                    _cursor.bindNull(8);
                } else {
                    _cursor.bindLong(8, year.intValue());
                }
                // priceMinor is a nullable Long bound unchanged at position 9.
                Long priceMinor = gift.priceMinor;
                if (priceMinor == null) {
                    _cursor.bindNull(9);
                } else {
                    _cursor.bindLong(9, priceMinor);
                }
                String hiddenWhere = gift.hiddenWhere;
                if (hiddenWhere == null) {
                    _cursor.bindNull(10);
                } else {
                    _cursor.bindText(hiddenWhere, 10);
                }
                String giveWith = gift.giveWith;
                if (giveWith == null) {
                    _cursor.bindNull(11);
                } else {
                    _cursor.bindText(giveWith, 11);
                }
                Long thankedAt = gift.thankedAt;
                if (thankedAt == null) {
                    _cursor.bindNull(12);
                } else {
                    _cursor.bindLong(12, thankedAt);
                }
                return;
            }
            case 6 -> {
                // Memory binds day as a long at 3 and has_photo as 1 or 0 at 5; no field in this
                // branch has a null case.
                Memory memory = (Memory) obj;
                _cursor.getClass();
                memory.getClass();
                _cursor.bindLong(1, memory.id);
                _cursor.bindLong(2, memory.friendId);
                _cursor.bindLong(3, memory.day);
                _cursor.bindText(memory.text, 4);
                _cursor.bindLong(5, memory.hasPhoto ? 1L : 0L);
                _cursor.bindLong(6, memory.createdAt);
                return;
            }
            case 7 -> {
                // Both Note timestamps are bound directly, with updated_at at 5 following
                // created_at at 4.
                Note note = (Note) obj;
                _cursor.getClass();
                note.getClass();
                _cursor.bindLong(1, note.id);
                _cursor.bindLong(2, note.friendId);
                _cursor.bindText(note.text, 3);
                _cursor.bindLong(4, note.createdAt);
                _cursor.bindLong(5, note.updatedAt);
                return;
            }
            case 8 -> {
                Relation relation = (Relation) obj;
                _cursor.getClass();
                relation.getClass();
                _cursor.bindLong(1, relation.id);
                _cursor.bindLong(2, relation.friendId);
                _cursor.bindLong(3, relation.otherId);
                // Relation kind is mapped by ordinals 0 to 4 onto PARTNER, PARENT, CHILD, SIBLING
                // and OTHER, so the enum order and this list must stay aligned.
                int ordinal = relation.kind.ordinal();
                String kind;
                if (ordinal == 0) {
                    kind = "PARTNER";
                } else if (ordinal == 1) {
                    kind = "PARENT";
                } else if (ordinal == 2) {
                    kind = "CHILD";
                } else if (ordinal == 3) {
                    kind = "SIBLING";
                } else if (ordinal == 4) {
                    kind = "OTHER";
                } else {
                    // An ordinal outside 0 to 4 goes to Failures.noWhenBranchMatched, and
                    // positions 4 and 5 are then left unbound by this call.
                    Failures.noWhenBranchMatched();
                    return;
                }
                _cursor.bindText(kind, 4);
                _cursor.bindLong(5, relation.createdAt);
                return;
            }
            case 9 -> {
                SpecialDate date = (SpecialDate) obj;
                _cursor.getClass();
                date.getClass();
                _cursor.bindLong(1, date.id);
                _cursor.bindLong(2, date.friendId);
                // SpecialDate kind is converted by SpecialDateConverters.kindToString. Month and
                // day at 5 and 6 are always bound, while year at 7 becomes NULL when the field is
                // null.
                _cursor.bindText(SpecialDateConverters.kindToString(date.kind), 3);
                String label = date.label;
                if (label == null) {
                    _cursor.bindNull(4);
                } else {
                    _cursor.bindText(label, 4);
                }
                _cursor.bindLong(5, date.month);
                _cursor.bindLong(6, date.day);
                Integer year = date.year;
                if (year == null) {
                    _cursor.bindNull(7);
                } else {
                    _cursor.bindLong(7, year.intValue());
                }
                _cursor.bindLong(8, date.muted ? 1L : 0L);
                _cursor.bindLong(9, date.createdAt);
                return;
            }
            case 10 -> {
                Tag tag = (Tag) obj;
                _cursor.getClass();
                tag.getClass();
                _cursor.bindLong(1, tag.id);
                _cursor.bindText(tag.name, 2);
                // colour is stored as an integer at position 3.
                _cursor.bindLong(3, tag.colour);
                return;
            }
            default -> {
                // Reached for tableId 11 and any other value, so obj must be a TalkItem or the
                // cast throws ClassCastException.
                TalkItem talkItem = (TalkItem) obj;
                _cursor.getClass();
                talkItem.getClass();
                _cursor.bindLong(1, talkItem.id);
                _cursor.bindLong(2, talkItem.friendId);
                _cursor.bindText(talkItem.text, 3);
                Long remindAt = talkItem.remindAt;
                if (remindAt == null) {
                    _cursor.bindNull(4);
                } else {
                    _cursor.bindLong(4, remindAt);
                }
                _cursor.bindLong(5, talkItem.isDone ? 1L : 0L);
                Long doneAt = talkItem.doneAt;
                if (doneAt == null) {
                    _cursor.bindNull(6);
                } else {
                    _cursor.bindLong(6, doneAt);
                }
                // created_at sits at 7 and reminded_at at 8, the same order as the talk_item
                // column list.
                _cursor.bindLong(7, talkItem.createdAt);
                Long remindedAt = talkItem.remindedAt;
                if (remindedAt == null) {
                    _cursor.bindNull(8);
                } else {
                    _cursor.bindLong(8, remindedAt);
                }
                return;
            }
        }
    }
}
