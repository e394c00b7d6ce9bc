/*
 * Turns lists loaded elsewhere into screen state for three views, chosen by a mode byte. Mode 0
 * merges friends' annual dates and important dates into upcoming items grouped into day-range
 * sections. Mode 1 picks memories that fall on today's month and day in an earlier year. Any other
 * mode builds the gifts view, with a thank-you list and groups of gifts not yet received. Calls
 * come in through q, which creates a fresh instance with the same mode, stores the three inputs in
 * its fields and runs u on it; u reads those fields back, so they must be set before u runs.
 */
package unnamed;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class DateReminderTask extends be2 implements nn0 {
    /**
     * Picks the branch in both q and u: 0, 1, or any other value for the gifts branch. It is fixed
     * at construction.
     */
    public final byte mode;

    /**
     * Inputs stored by q before u runs, typed by mode: firstArg holds friend entries, memories or
     * gifts; secondArg holds important dates, friend entries or a map; thirdArg holds today's date
     * or Settings.
     */
    public List firstArg;
    public Object secondArg;
    public Object thirdArg;

    /**
     * The zone and continuation go straight to be2; q always passes 4 as the zone for the
     * instances it creates.
     */
    public DateReminderTask(int zone, ux continuation, byte b) {
        super(zone, continuation);
        this.mode = b;
    }

    /**
     * Each call builds a new instance instead of writing to this one, so two calls never overwrite
     * each other's inputs. Modes 0 and 1 cast obj2 to List and obj3 to LocalDate, while the
     * default casts them to Map and Settings, so an argument of the wrong type fails here with
     * ClassCastException.
     */
    @Override
    public final Object q(Object obj, Object obj2, Object obj3, Object obj4) {
        ux continuation = (ux) obj4;
        iu2 unit = iu2.a;
        List list = (List) obj;
        byte b = this.mode;
        switch (b) {
            case 0:
                DateReminderTask upcomingTask = new DateReminderTask(4, continuation, (byte) 0);
                upcomingTask.firstArg = list;
                upcomingTask.secondArg = (List) obj2;
                upcomingTask.thirdArg = (LocalDate) obj3;
                return upcomingTask.u(unit);
            case 1:
                DateReminderTask dateReminderTask = new DateReminderTask(4, continuation, (byte) 1);
                dateReminderTask.firstArg = list;
                dateReminderTask.secondArg = (List) obj2;
                dateReminderTask.thirdArg = (LocalDate) obj3;
                return dateReminderTask.u(unit);
            default:
                DateReminderTask dateReminderTask2 = new DateReminderTask(4, continuation, (byte) 2);
                dateReminderTask2.firstArg = list;
                dateReminderTask2.secondArg = (Map) obj2;
                dateReminderTask2.thirdArg = (Settings) obj3;
                return dateReminderTask2.u(unit);
        }
    }

    /**
     * Runs the branch for mode on the stored fields and returns an UpcomingUiState, a list of
     * MemoryAnniversary or a GiftsUiState.
     */
    @Override
    public final Object u(Object obj) {
        byte b = this.mode;
        final Comparator comparator = String.CASE_INSENSITIVE_ORDER;
        switch (b) {
            case 0: {
                Iterable friends = this.firstArg;
                Iterable dates = (List) this.secondArg;
                LocalDate today = (LocalDate) this.thirdArg;
                o91.H(obj);
                ArrayList friendItems = new ArrayList();
                // Friends for whom AnnualDates.forFriend returns null get no item and are left
                // out; every other friend gets one item with no DateRef.
                for (FriendEntry entry : (Iterable<FriendEntry>) friends) {
                    AnnualDate annualDate = AnnualDates.forFriend(entry.friend);
                    UpcomingItem item;
                    if (annualDate == null) {
                        item = null;
                    } else {
                        Occurrence occurrence = ComposeUtils.occurrenceOf(annualDate, today);
                        Friend friend = entry.friend;
                        String name = friend.name;
                        item = new UpcomingItem(friend.id, name, NameFormat.initials(name), occurrence.nextDate,
                                occurrence.daysUntil, occurrence.detail, null);
                    }
                    if (item != null) {
                        friendItems.add(item);
                    }
                }
                // Every important date yields exactly one item, carrying a DateRef with the date's
                // id, kind and value so the item can be traced back to that date.
                ArrayList dateItems = new ArrayList(yq.i0(dates, 10));
                for (ImportantDateWithName dateWithName : (Iterable<ImportantDateWithName>) dates) {
                    ImportantDate date = dateWithName.date;
                    DateOccurrence occurrence = DateCalculator.occurrenceOf(new DateQuery(date.id, date.friendId,
                            dateWithName.friendName, date.kind, date.value, ImportantDates.recurrence(date)), today);
                    String friendName = dateWithName.friendName;
                    dateItems.add(new UpcomingItem(date.friendId, friendName, NameFormat.initials(friendName),
                            occurrence.nextDate, occurrence.daysUntil, occurrence.detail,
                            new DateRef(date.id, date.kind, date.value)));
                }
                ArrayList combined = xq.E0(friendItems, dateItems);
                Orderings orderings = new Orderings((byte) 7);
                ChainedComparator baseOrder = new ChainedComparator(orderings, (byte) 0);
                comparator.getClass();
                // The ordering here layers ChainedComparator mode 1 over mode 0 over Orderings
                // mode 7; the result of xq.J0 is what the bucket loop walks.
                Iterable sorted = xq.J0(combined, new ChainedComparator(baseOrder, (byte) 1));
                // LinkedHashMap keeps buckets in the order their first item appears, so sections
                // follow item order and not enum order. A bucket with no items produces no
                // section, and items keep their order within a bucket.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                for (Object element : sorted) {
                    int daysUntil = ((UpcomingItem) element).daysUntil;
                    UpcomingBucket bucket;
                    // Tested in order: 0 goes to TODAY, any other value up to 7 goes to THIS_WEEK,
                    // up to 30 to THIS_MONTH, and anything above 30 to LATER. For example, 7 days
                    // gives THIS_WEEK, 8 gives THIS_MONTH and 31 gives LATER.
                    if (daysUntil == 0) {
                        bucket = UpcomingBucket.TODAY;
                    } else if (daysUntil <= 7) {
                        bucket = UpcomingBucket.THIS_WEEK;
                    } else if (daysUntil <= 30) {
                        bucket = UpcomingBucket.THIS_MONTH;
                    } else {
                        bucket = UpcomingBucket.LATER;
                    }
                    Object group = linkedHashMap.get(bucket);
                    if (group == null) {
                        group = new ArrayList();
                        linkedHashMap.put(bucket, group);
                    }
                    ((List) group).add(element);
                }
                // One UpcomingSection per bucket, in the map's insertion order.
                ArrayList arrayList = new ArrayList(linkedHashMap.size());
                for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                    arrayList.add(new UpcomingSection((UpcomingBucket) entry.getKey(), (List) entry.getValue()));
                }
                // Orderings mode 8 wrapped in ChainedComparator mode 2 is the ordering handed to
                // xq.D0 together with the friend items.
                Orderings nextOrdering = new Orderings((byte) 8);
                // The highlighted item is picked from the friend items only.
                return new UpcomingUiState(false, arrayList,
                        (UpcomingItem) xq.D0(friendItems, new ChainedComparator(nextOrdering, (byte) 2)));
            }
            case 1: {
                Iterable memories = this.firstArg;
                Iterable friends = (List) this.secondArg;
                LocalDate localDate = (LocalDate) this.thirdArg;
                o91.H(obj);
                // The id-to-name map is sized from the friend count through yq.i0 and q81.j0, but
                // never below 16.
                int capacity = q81.j0(yq.i0(friends, 10));
                if (capacity < 16) {
                    capacity = 16;
                }
                LinkedHashMap namesById = new LinkedHashMap(capacity);
                for (FriendEntry entry : (Iterable<FriendEntry>) friends) {
                    // Ids are boxed as Long keys; when an id repeats, the name put last is kept.
                    namesById.put(Long.valueOf(entry.friend.id), entry.friend.name);
                }
                // ValueSelector mode 17 supplies the LocalDate of each memory. The same selector,
                // chained under mode 15, orders the matches.
                ValueSelector dateOf = new ValueSelector((byte) 17);
                memories.getClass();
                localDate.getClass();
                ArrayList sameDay = new ArrayList();
                for (Object element : memories) {
                    LocalDate date = (LocalDate) dateOf.h(element);
                    // Same day in an earlier year; a 29 February date counts on 28 February of non-leap years.
                    if (date.getYear() < localDate.getYear() && (date.getMonthValue() == localDate.getMonthValue()
                            && date.getDayOfMonth() == localDate.getDayOfMonth() || date.getMonthValue() == 2
                            && date.getDayOfMonth() == 29 && localDate.getMonthValue() == 2
                            && localDate.getDayOfMonth() == 28 && !localDate.isLeapYear())) {
                        sameDay.add(element);
                    }
                }
                Iterable sorted = xq.J0(sameDay, new ChainedComparator(dateOf, (byte) 15));
                ArrayList arrayList2 = new ArrayList();
                for (Memory memory : (Iterable<Memory>) sorted) {
                    // A memory whose friendId has no entry in namesById is dropped, so memories of
                    // friends missing from the friend list never appear.
                    String str = (String) namesById.get(new Long(memory.friendId));
                    MemoryAnniversary anniversary;
                    if (str == null) {
                        anniversary = null;
                    } else {
                        // The year count is taken from memory.epochDay, not from the selector's
                        // date; a memory recorded three years before today's year gives 3.
                        anniversary = new MemoryAnniversary(memory.id, memory.friendId, str, memory.title,
                                localDate.getYear() - LocalDate.ofEpochDay(memory.epochDay).getYear(), memory.tag);
                    }
                    if (anniversary != null) {
                        arrayList2.add(anniversary);
                    }
                }
                return arrayList2;
            }
            default: {
                Iterable gifts = this.firstArg;
                Map mapping = (Map) this.secondArg;
                Settings settings = (Settings) this.thirdArg;
                o91.H(obj);
                GiftsUiState state;
                // With gifts hidden, no list work is done and the state gets null lists and a null
                // mapping.
                if (settings.giftsHidden) {
                    state = new GiftsUiState(null, null, null, 28);
                } else {
                    // allItems holds every gift in input order and feeds only the not-received
                    // grouping below.
                    ArrayList allItems = new ArrayList(yq.i0(gifts, 10));
                    for (GiftWithName giftWithName : (Iterable<GiftWithName>) gifts) {
                        Gift gift = giftWithName.gift;
                        allItems.add(new GiftItem(gift.id, gift.friendId, giftWithName.friendName, gift.title,
                                gift.status, gift.occasion, gift.year, gift.addedAt));
                    }
                    ArrayList unthanked = new ArrayList();
                    for (Object element : gifts) {
                        Gift gift = ((GiftWithName) element).gift;
                        // A gift needs thanks when it is RECEIVED and has no thankedAt. These
                        // gifts are taken from the raw GiftWithName list, ordered with Orderings
                        // mode 20, then turned into GiftItem.
                        if (gift.status == GiftStatus.RECEIVED && gift.thankedAt == null) {
                            unthanked.add(element);
                        }
                    }
                    Iterable sortedUnthanked = xq.J0(unthanked, new Orderings((byte) 20));
                    ArrayList thankItems = new ArrayList(yq.i0(sortedUnthanked, 10));
                    for (GiftWithName giftWithName : (Iterable<GiftWithName>) sortedUnthanked) {
                        Gift gift = giftWithName.gift;
                        thankItems.add(new GiftItem(gift.id, gift.friendId, giftWithName.friendName, gift.title,
                                gift.status, gift.occasion, gift.year, gift.addedAt));
                    }
                    List catalogItems = GiftCatalog.items;
                    ArrayList notReceived = new ArrayList();
                    for (Object element : allItems) {
                        // Only items not RECEIVED are grouped, so a received gift shows up only in
                        // the thank list, and only while it is unthanked.
                        if (((GiftItem) element).status != GiftStatus.RECEIVED) {
                            notReceived.add(element);
                        }
                    }
                    // Groups by trimmed, lower-cased occasion (blank counts as none) and year.
                    LinkedHashMap groups = new LinkedHashMap();
                    for (Object element : notReceived) {
                        GiftItem item = (GiftItem) element;
                        String occasion = item.occasion;
                        String key;
                        if (occasion != null) {
                            String trimmed = pc2.o0(occasion).toString();
                            if (trimmed != null) {
                                key = trimmed.toLowerCase(Locale.ROOT);
                                key.getClass();
                                // An occasion that is empty after trimming gets a null key, so a
                                // blank occasion and a missing one share a group for a given year.
                                // Likewise ' Birthday ' and 'birthday' in the same year land in
                                // one group.
                                if (key.length() <= 0) {
                                    key = null;
                                }
                            } else {
                                key = null;
                            }
                        } else {
                            key = null;
                        }
                        Integer year = item.year;
                        // The key pairs the normalized occasion with the year, which may itself be
                        // null; groups keep first-seen order in the LinkedHashMap.
                        zn1 groupKey = new zn1(key, year);
                        Object group = groups.get(groupKey);
                        if (group == null) {
                            group = new ArrayList();
                            groups.put(groupKey, group);
                        }
                        ((List) group).add(element);
                    }
                    ArrayList giftGroups = new ArrayList(groups.size());
                    for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
                        zn1 groupKey = (zn1) entry.getKey();
                        List members = (List) entry.getValue();
                        comparator.getClass();
                        Orderings memberOrdering = new Orderings((byte) 18);
                        // Members within a group are ordered by Orderings mode 18 under
                        // ChainedComparator mode 11.
                        List sortedMembers = xq.J0(members, new ChainedComparator(memberOrdering, (byte) 11));
                        // The title is the occasion of the member picked by xq.s0, passed through
                        // pc2.o0 but not lower-cased, so it keeps that member's casing. It is null
                        // whenever the group key's occasion is null.
                        String occasion = ((GiftItem) xq.s0(members)).occasion;
                        String title;
                        if (occasion == null || (title = pc2.o0(occasion).toString()) == null || groupKey.e == null) {
                            title = null;
                        }
                        Integer year = (Integer) groupKey.f;
                        giftGroups.add(new GiftGroup(title, year, sortedMembers));
                    }
                    Orderings groupOrdering = new Orderings((byte) 17);
                    ChainedComparator innerOrder = new ChainedComparator(groupOrdering, (byte) 10);
                    ChainedComparator outerOrder = new ChainedComparator(innerOrder, (byte) 8);
                    comparator.getClass();
                    // Groups are ordered by three ChainedComparator layers, modes 10, 8 and 9,
                    // built over Orderings mode 17.
                    List sortedGroups = xq.J0(giftGroups, new ChainedComparator(outerOrder, (byte) 9));
                    // The normal state carries the thank list, the ordered groups and the mapping
                    // from secondArg as passed in.
                    state = new GiftsUiState(thankItems, sortedGroups, mapping, 2);
                }
                return state;
            }
        }
    }
}
