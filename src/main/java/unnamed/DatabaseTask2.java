/*
 * Bundles many small one-argument functions behind a single ActionFunction, and the byte given at
 * construction chooses which body apply runs. Several bodies read the friend and gift tables
 * through a SqlConnection: they resolve column indexes by name once, then walk the cursor to build
 * Friend or Gift objects, always closing it in a finally. Other bodies build view models from the
 * service container, derive keys or dates, set fields on config or marker objects, or fan out to
 * registered listeners. The argument must be of the type the chosen case casts to, or apply throws
 * ClassCastException.
 */
package unnamed;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

public final class DatabaseTask2 implements ActionFunction {
    // Selects which of the grouped lambda bodies apply() runs.
    public final byte classId;

    /**
     * Only the selector is stored; the function keeps no other state between calls.
     */
    public DatabaseTask2(byte b) {
        this.classId = b;
    }

    @Override
    public final Object apply(Object o) {
        switch (this.classId) {
            case 0: {
                SqlConnection connection = (SqlConnection) o;
                // Loads every friend row with no filter and no ORDER BY, so row order is whatever
                // the database returns.
                RoomCursor query = connection.prepare("SELECT * FROM friend");
                ArrayList result;
                try {
                    // Indexes are resolved by column name once, before the loop, so the per-row
                    // reads do not depend on the column order produced by SELECT *.
                    int idIndex = CursorColumns.getColumnIndex(query, "id");
                    int nameIndex = CursorColumns.getColumnIndex(query, "name");
                    int birthdayMonthIndex = CursorColumns.getColumnIndex(query, "birthday_month");
                    int birthdayDayIndex = CursorColumns.getColumnIndex(query, "birthday_day");
                    int birthdayYearIndex = CursorColumns.getColumnIndex(query, "birthday_year");
                    int tagIdIndex = CursorColumns.getColumnIndex(query, "tag_id");
                    int isStarredIndex = CursorColumns.getColumnIndex(query, "is_starred");
                    int isBlacklistedIndex = CursorColumns.getColumnIndex(query, "is_blacklisted");
                    int lastContactedAtIndex = CursorColumns.getColumnIndex(query, "last_contacted_at");
                    int contactIntervalDaysIndex = CursorColumns.getColumnIndex(query, "contact_interval_days");
                    int createdAtIndex = CursorColumns.getColumnIndex(query, "created_at");
                    int birthdayMutedIndex = CursorColumns.getColumnIndex(query, "birthday_muted");
                    int nudgeSnoozedUntilIndex = CursorColumns.getColumnIndex(query, "nudge_snoozed_until");
                    int giftLeadDaysIndex = CursorColumns.getColumnIndex(query, "gift_lead_days");
                    result = new ArrayList();
                    while (query.moveToNext()) {
                        long id = query.getLong(idIndex);
                        String name = query.getString(nameIndex);
                        // Nullable integer columns are checked with isNull first so SQL NULL
                        // becomes null rather than 0. The stored long is narrowed to int.
                        Integer birthdayMonth = query.isNull(birthdayMonthIndex) ? null : Integer.valueOf((int) query.getLong(birthdayMonthIndex));
                        Integer birthdayDay = query.isNull(birthdayDayIndex) ? null : Integer.valueOf((int) query.getLong(birthdayDayIndex));
                        Integer birthdayYear = query.isNull(birthdayYearIndex) ? null : Integer.valueOf((int) query.getLong(birthdayYearIndex));
                        Long tagId = query.isNull(tagIdIndex) ? null : Long.valueOf(query.getLong(tagIdIndex));
                        // Flag columns are stored as integers, and any nonzero value reads as
                        // true; 2 gives true, 0 gives false.
                        boolean isStarred = ((int) query.getLong(isStarredIndex)) != 0;
                        boolean isBlacklisted = ((int) query.getLong(isBlacklistedIndex)) != 0;
                        Long lastContactedAt = query.isNull(lastContactedAtIndex) ? null : Long.valueOf(query.getLong(lastContactedAtIndex));
                        Integer contactIntervalDays = query.isNull(contactIntervalDaysIndex) ? null : Integer.valueOf((int) query.getLong(contactIntervalDaysIndex));
                        long createdAt = query.getLong(createdAtIndex);
                        boolean birthdayMuted = ((int) query.getLong(birthdayMutedIndex)) != 0;
                        Long nudgeSnoozedUntil = query.isNull(nudgeSnoozedUntilIndex) ? null : Long.valueOf(query.getLong(nudgeSnoozedUntilIndex));
                        Integer giftLeadDays = query.isNull(giftLeadDaysIndex) ? null : Integer.valueOf((int) query.getLong(giftLeadDaysIndex));
                        result.add(new Friend(id, name, birthdayMonth, birthdayDay, birthdayYear, tagId, isStarred, isBlacklisted, lastContactedAt, contactIntervalDays, createdAt, birthdayMuted, nudgeSnoozedUntil, giftLeadDays));
                    }
                } finally {
                    // Closing in finally releases the statement even when a read or the Friend
                    // constructor throws.
                    query.close();
                }
                return result;
            }
            case 1: {
                SqlConnection connection = (SqlConnection) o;
                RoomCursor query2 = connection.prepare("DELETE FROM friend");
                try {
                    // A single step runs the DELETE. The boolean from moveToNext is ignored
                    // because the statement returns no rows.
                    query2.moveToNext();
                } finally {
                    query2.close();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                SqlConnection connection = (SqlConnection) o;
                // Only one column is selected, so it is read by position 0 rather than by name.
                RoomCursor query3 = connection.prepare("SELECT id FROM friend");
                ArrayList result2;
                try {
                    result2 = new ArrayList();
                    while (query3.moveToNext()) {
                        result2.add(Long.valueOf(query3.getLong(0)));
                    }
                } finally {
                    query3.close();
                }
                return result2;
            }
            case 3: {
                SqlConnection connection = (SqlConnection) o;
                // Uses the same row mapping as the full friend load, but keeps only friends whose
                // birthday month and day are both set and whose birthday_muted is 0; birthday_year
                // may still be null.
                RoomCursor query4 = connection.prepare("\n        SELECT * FROM friend\n        WHERE birthday_month IS NOT NULL AND birthday_day IS NOT NULL AND birthday_muted = 0\n        ");
                ArrayList result3;
                try {
                    int idIndex = CursorColumns.getColumnIndex(query4, "id");
                    int nameIndex = CursorColumns.getColumnIndex(query4, "name");
                    int birthdayMonthIndex = CursorColumns.getColumnIndex(query4, "birthday_month");
                    int birthdayDayIndex = CursorColumns.getColumnIndex(query4, "birthday_day");
                    int birthdayYearIndex = CursorColumns.getColumnIndex(query4, "birthday_year");
                    int tagIdIndex = CursorColumns.getColumnIndex(query4, "tag_id");
                    int isStarredIndex = CursorColumns.getColumnIndex(query4, "is_starred");
                    int isBlacklistedIndex = CursorColumns.getColumnIndex(query4, "is_blacklisted");
                    int lastContactedAtIndex = CursorColumns.getColumnIndex(query4, "last_contacted_at");
                    int contactIntervalDaysIndex = CursorColumns.getColumnIndex(query4, "contact_interval_days");
                    int createdAtIndex = CursorColumns.getColumnIndex(query4, "created_at");
                    int birthdayMutedIndex = CursorColumns.getColumnIndex(query4, "birthday_muted");
                    int nudgeSnoozedUntilIndex = CursorColumns.getColumnIndex(query4, "nudge_snoozed_until");
                    int giftLeadDaysIndex = CursorColumns.getColumnIndex(query4, "gift_lead_days");
                    result3 = new ArrayList();
                    while (query4.moveToNext()) {
                        long id2 = query4.getLong(idIndex);
                        String name2 = query4.getString(nameIndex);
                        Integer birthdayMonth2 = query4.isNull(birthdayMonthIndex) ? null : Integer.valueOf((int) query4.getLong(birthdayMonthIndex));
                        Integer birthdayDay3 = query4.isNull(birthdayDayIndex) ? null : Integer.valueOf((int) query4.getLong(birthdayDayIndex));
                        Integer birthdayYear2 = query4.isNull(birthdayYearIndex) ? null : Integer.valueOf((int) query4.getLong(birthdayYearIndex));
                        Long tagId2 = query4.isNull(tagIdIndex) ? null : Long.valueOf(query4.getLong(tagIdIndex));
                        boolean isStarred2 = ((int) query4.getLong(isStarredIndex)) != 0;
                        boolean isBlacklisted2 = ((int) query4.getLong(isBlacklistedIndex)) != 0;
                        Long lastContactedAt2 = query4.isNull(lastContactedAtIndex) ? null : Long.valueOf(query4.getLong(lastContactedAtIndex));
                        Integer contactIntervalDays2 = query4.isNull(contactIntervalDaysIndex) ? null : Integer.valueOf((int) query4.getLong(contactIntervalDaysIndex));
                        long createdAt2 = query4.getLong(createdAtIndex);
                        boolean birthdayMuted2 = ((int) query4.getLong(birthdayMutedIndex)) != 0;
                        Long nudgeSnoozedUntil2 = query4.isNull(nudgeSnoozedUntilIndex) ? null : Long.valueOf(query4.getLong(nudgeSnoozedUntilIndex));
                        Integer giftLeadDays2 = query4.isNull(giftLeadDaysIndex) ? null : Integer.valueOf((int) query4.getLong(giftLeadDaysIndex));
                        result3.add(new Friend(id2, name2, birthdayMonth2, birthdayDay3, birthdayYear2, tagId2, isStarred2, isBlacklisted2, lastContactedAt2, contactIntervalDays2, createdAt2, birthdayMuted2, nudgeSnoozedUntil2, giftLeadDays2));
                    }
                } finally {
                    query4.close();
                }
                return result3;
            }
            case 4: {
                SqlConnection connection = (SqlConnection) o;
                RoomCursor query5 = connection.prepare("SELECT COUNT(*) FROM friend");
                int result4;
                try {
                    // An empty cursor yields 0 instead of failing, and the count is narrowed from
                    // long to int.
                    result4 = query5.moveToNext() ? (int) query5.getLong(0) : 0;
                } finally {
                    query5.close();
                }
                return Integer.valueOf(result4);
            }
            case 5: {
                ViewModelExtras extras = (ViewModelExtras) o;
                // Every dependency comes from the container looked up for the same extras, and the
                // saved state handle is built from those extras too.
                return new FriendsViewModel(ServiceLocator.container(extras).memoryRepository, ServiceLocator.container(extras).tagRepository,
                        ServiceLocator.container(extras).reminderScheduler, ServiceLocator.container(extras).friendRepository,
                        ServiceLocator.container(extras).photoStore, ServiceLocator.container(extras).interactionRepository,
                        ServiceLocator.container(extras).noteRepository, ServiceLocator.container(extras).giftRepository,
                        ServiceLocator.container(extras).birthdayCalendar, ServiceLocator.container(extras).notificationHelper,
                        ServiceLocator.container(extras).clock, ServiceLocator.container(extras).settingsRepository,
                        ServiceLocator.container(extras).haptics, SavedStateSupport.createSavedStateHandle(extras));
            }
            case 6: {
                Action trip = (Action) o;
                LocalDate date = trip.getDate();
                Number maybeEpochDay = trip.epochDay;
                // A stored epochDay wins over getDate(), which is only the fallback when epochDay
                // is null.
                LocalDate d = maybeEpochDay != null ? LocalDate.ofEpochDay(maybeEpochDay.longValue()) : null;
                LocalTime localTime = TimeDefaults.DEFAULT_TIME;
                return d != null ? d : date;
            }
            case 7:
                return ((Action) o).key;
            case 8: {
                ListEntry entry = (ListEntry) o;
                return entry.key;
            }
            case 9: {
                ConfigScope configScope = (ConfigScope) o;
                Style style = Styles.DEFAULT;
                configScope.config.style = style;
                return Unit.INSTANCE;
            }
            // Unlike the previous case, which only resets the style, this also zeroes offset and
            // marks the config applied; the next case does the same.
            case 10: {
                ConfigScope configScope2 = (ConfigScope) o;
                Style style2 = Styles.DEFAULT;
                Config config2 = configScope2.config;
                config2.style = style2;
                config2.offset = 0L;
                config2.applied = true;
                return Unit.INSTANCE;
            }
            case 11: {
                ConfigScope configScope3 = (ConfigScope) o;
                Style style3 = Styles.DEFAULT;
                Config config3 = configScope3.config;
                config3.style = style3;
                config3.offset = 0L;
                config3.applied = true;
                return Unit.INSTANCE;
            }
            // Selectors 12 to 14 share one body that sets marked on the Marker and returns Unit.
            case 12:
                ((Marker) o).marked = true;
                return Unit.INSTANCE;
            case 13:
                ((Marker) o).marked = true;
                return Unit.INSTANCE;
            case 14:
                ((Marker) o).marked = true;
                return Unit.INSTANCE;
            case 15: {
                ValueHolder holder = (ValueHolder) o;
                return holder.value;
            }
            case 16: {
                ViewModelExtras extras2 = (ViewModelExtras) o;
                return new FriendEditorViewModel(ServiceLocator.container(extras2).contactImporter, ServiceLocator.container(extras2).tagRepository,
                        ServiceLocator.container(extras2).memoryRepository, ServiceLocator.container(extras2).notificationHelper,
                        ServiceLocator.container(extras2).database, ServiceLocator.container(extras2).reminderScheduler,
                        ServiceLocator.container(extras2).widgetUpdater, ServiceLocator.container(extras2).interactionRepository,
                        ServiceLocator.container(extras2).backupExporter, ServiceLocator.container(extras2).settingsRepository,
                        ServiceLocator.container(extras2).clock, ServiceLocator.container(extras2).haptics,
                        SavedStateSupport.createSavedStateHandle(extras2));
            }
            case 17: {
                // The memory's epoch day count becomes a LocalDate, with day 0 as the epoch
                // itself.
                LocalDate date2 = LocalDate.ofEpochDay(((Memory) o).epochDay);
                return date2;
            }
            case 18: {
                SqlConnection connection = (SqlConnection) o;
                // Every gift row is loaded the same way as friends: indexes are resolved by name
                // once, nullable columns go through isNull, and the cursor closes in finally.
                RoomCursor query6 = connection.prepare("SELECT * FROM gift");
                ArrayList result5;
                try {
                    int idIndex = CursorColumns.getColumnIndex(query6, "id");
                    int friendIdIndex = CursorColumns.getColumnIndex(query6, "friend_id");
                    int textIndex = CursorColumns.getColumnIndex(query6, "text");
                    int statusIndex = CursorColumns.getColumnIndex(query6, "status");
                    int occasionIndex = CursorColumns.getColumnIndex(query6, "occasion");
                    int createdAtIndex = CursorColumns.getColumnIndex(query6, "created_at");
                    int givenAtIndex = CursorColumns.getColumnIndex(query6, "given_at");
                    int yearIndex = CursorColumns.getColumnIndex(query6, "year");
                    int priceMinorIndex = CursorColumns.getColumnIndex(query6, "price_minor");
                    int hiddenWhereIndex = CursorColumns.getColumnIndex(query6, "hidden_where");
                    int giveWithIndex = CursorColumns.getColumnIndex(query6, "give_with");
                    int thankedAtIndex = CursorColumns.getColumnIndex(query6, "thanked_at");
                    result5 = new ArrayList();
                    while (query6.moveToNext()) {
                        long id3 = query6.getLong(idIndex);
                        long friendId = query6.getLong(friendIdIndex);
                        String text = query6.getString(textIndex);
                        // Status is stored as text and converted through GiftStatusParser rather
                        // than read as a number.
                        GiftStatus status = GiftStatusParser.parse(query6.getString(statusIndex));
                        String occasion = query6.isNull(occasionIndex) ? null : query6.getString(occasionIndex);
                        long createdAt3 = query6.getLong(createdAtIndex);
                        Long givenAt = query6.isNull(givenAtIndex) ? null : Long.valueOf(query6.getLong(givenAtIndex));
                        Integer year = query6.isNull(yearIndex) ? null : Integer.valueOf((int) query6.getLong(yearIndex));
                        Long priceMinor = query6.isNull(priceMinorIndex) ? null : Long.valueOf(query6.getLong(priceMinorIndex));
                        String hiddenWhere = query6.isNull(hiddenWhereIndex) ? null : query6.getString(hiddenWhereIndex);
                        String giveWith = query6.isNull(giveWithIndex) ? null : query6.getString(giveWithIndex);
                        Long thankedAt = query6.isNull(thankedAtIndex) ? null : Long.valueOf(query6.getLong(thankedAtIndex));
                        result5.add(new Gift(id3, friendId, text, status, occasion, createdAt3, givenAt, year, priceMinor, hiddenWhere, giveWith, thankedAt));
                    }
                } finally {
                    query6.close();
                }
                return result5;
            }
            case 19: {
                EntityRef ref = (EntityRef) o;
                // An EntityRef with id 42 yields "thank-42".
                return "thank-" + ref.id;
            }
            case 20: {
                Scheduler receiver = (Scheduler) o;
                PropertyRef[] properties = TextAppender.properties;
                SemanticsKey key = SemanticsKeys.FLAG;
                Unit unit = Unit.INSTANCE;
                // Marks the receiver by setting the FLAG key with Unit as its value.
                receiver.set(key, unit);
                return unit;
            }
            case 21: {
                EntityRef ref2 = (EntityRef) o;
                // Gift keys use the same "gift-" prefix whether built from an EntityRef or a Gift,
                // so one id always maps to one key, such as "gift-7".
                return "gift-" + ref2.id;
            }
            case 22: {
                Gift it5 = (Gift) o;
                return "gift-" + it5.id;
            }
            case 23: {
                Gift it6 = (Gift) o;
                return "gift-" + it6.id;
            }
            case 24: {
                ViewModelExtras extras3 = (ViewModelExtras) o;
                return new GiftsViewModel(ServiceLocator.container(extras3).friendRepository, ServiceLocator.container(extras3).giftRepository,
                        ServiceLocator.container(extras3).settingsRepository);
            }
            case 25:
                // Listeners run while ListenerRegistry.LOCK is held, so code synchronizing on that
                // lock waits until all have run. The size is read once, and every listener
                // receives the same argument o.
                synchronized (ListenerRegistry.LOCK) {
                    List list = ListenerRegistry.listeners;
                    int i = 0;
                    for (int size = list.size(); i < size; i++) {
                        ((ActionFunction) list.get(i)).apply(o);
                    }
                }
                return Unit.INSTANCE;
            case 26: {
                // Only casts the argument, so a value that is not a DrawableNode still throws,
                // then returns Unit.
                DrawableNode node = (DrawableNode) o;
                return Unit.INSTANCE;
            }
            case 27:
                // Draws the node through drawWithDefaults with zero for each of the three long
                // arguments.
                DrawableNode.drawWithDefaults((DrawableNode) o, 0L, 0L, 0L, 126);
                return Unit.INSTANCE;
            case 28: {
                FilterItem item = (FilterItem) o;
                // Accepts every FilterItem unconditionally.
                return Boolean.TRUE;
            }
            default: {
                // Every other selector, including values above 28 and negative bytes, lands here
                // and only checks that the argument is an AnimationEvent.
                AnimationEvent animation = (AnimationEvent) o;
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The handler argument is not stored; this constructor keeps only the selector byte.
     */
    public DatabaseTask2(Object eventHandler, byte b) {
        this.classId = b;
    }
}
