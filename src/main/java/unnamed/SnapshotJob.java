/*
 * Turns six upstream values into one screen state, and kind picks which of four builds runs:
 * friend detail, contact list, progress or to-dos. create is the entry point. It casts the five
 * data arguments and the continuation, makes a fresh SnapshotJob with the same kind and owner,
 * stores the data in items and first through fourth, and calls build with Unit. build reads those
 * same slots back, using the same per-kind mapping, and then filters, groups, counts and sorts the
 * inputs into rows for the returned state object. owner is read in build only by kinds 0 and 3,
 * for the user id, the current time and a clock.
 */
package unnamed;

import java.io.Serializable;
import java.text.Collator;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Combines six flow values into a screen state; kind selects the screen
// (0 friend detail, 1 contact list, 2 progress, 3 to-dos).
public final class SnapshotJob extends ContinuationBase implements SuspendFunction {
    /**
     * Selects the branch in both create and build. Any value other than 0, 1 or 2 falls to the
     * to-do branch, and create always passes 3 for that branch.
     */
    public final byte kind;

    public final Object owner;

    /**
     * Passes 6 and the continuation to the base class. The new job holds no data until create
     * fills items and first through fourth.
     */
    public SnapshotJob(Object owner, Continuation continuation, byte kind) {
        super(6, continuation);
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Every call builds a new job instead of writing into this one, so each combination gets its
     * own field slots and this instance's fields stay unchanged. The last argument is the
     * continuation. The other five must have the cast types for this kind, or a ClassCastException
     * ends the call before build runs.
     */
    @Override
    public final Object create(
            Object custom1, Object friend1, Object events1, Object settings1, Object hidden1, Serializable custom5) {
        switch (this.kind) {
        case 0: {
            final Pair pair = (Pair) custom1;
            final List li = (List) friend1;
            final FriendDetails friendDetails = (FriendDetails) events1;
            final Pair pair2 = (Pair) settings1;
            final Long el = (Long) hidden1;
            final Unit unit = Unit.instance;
            Continuation continuation = (Continuation) custom5;
            // For kind 0, first gets the friend/settings pair, items the talks, third the details,
            // second the profile/family pair and fourth the open talk id. build reads the same
            // slots, so the two mappings must change together.
            final SnapshotJob snapshotJob = new SnapshotJob((SnapshotContext) owner, continuation, (byte) 0);
            snapshotJob.first = pair;
            snapshotJob.items = li;
            snapshotJob.third = friendDetails;
            snapshotJob.second = pair2;
            snapshotJob.fourth = el;
            return snapshotJob.build(unit);
        }
        case 1: {
            final List li2 = (List) custom1;
            final List li3 = (List) friend1;
            final Pair pair3 = (Pair) events1;
            final Pair pair4 = (Pair) settings1;
            final ContactSnapshot contactSnapshot = (ContactSnapshot) hidden1;
            final Unit unit2 = Unit.instance;
            Continuation continuation2 = (Continuation) custom5;
            // For kind 1, items gets the friends, third the tags, first the search pair, second
            // the filter pair and fourth the contact snapshot. This must match the reads at the
            // top of the kind 1 branch of build.
            final SnapshotJob snapshotJob2 = new SnapshotJob((ContactSearchModel) owner, continuation2, (byte) 1);
            snapshotJob2.items = li2;
            snapshotJob2.third = li3;
            snapshotJob2.first = pair3;
            snapshotJob2.second = pair4;
            snapshotJob2.fourth = contactSnapshot;
            return snapshotJob2.build(unit2);
        }
        case 2: {
            final List li4 = (List) custom1;
            final List li5 = (List) friend1;
            final List li6 = (List) events1;
            final ProgressState progressState = (ProgressState) settings1;
            final Pair pair5 = (Pair) hidden1;
            final Unit unit3 = Unit.instance;
            Continuation continuation3 = (Continuation) custom5;
            // For kind 2, items gets the interactions, second the friends, third the talks, fourth
            // the progress state and first the settings/today pair.
            final SnapshotJob snapshotJob3 = new SnapshotJob((Assert) owner, continuation3, (byte) 2);
            snapshotJob3.items = li4;
            snapshotJob3.second = li5;
            snapshotJob3.third = li6;
            snapshotJob3.fourth = progressState;
            snapshotJob3.first = pair5;
            return snapshotJob3.build(unit3);
        }
        default: {
            final List li7 = (List) custom1;
            final List li8 = (List) friend1;
            final ToDoFilter toDoFilter = (ToDoFilter) events1;
            final Long el2 = (Long) settings1;
            final Long el3 = (Long) hidden1;
            final Unit unit4 = Unit.instance;
            Continuation continuation4 = (Continuation) custom5;
            // For kind 3, the fourth argument goes into fourth and the fifth into third. build
            // reads fourth as the selected id and third as the editing id, so swapping these slots
            // would swap the two ids in the state.
            final SnapshotJob snapshotJob4 = new SnapshotJob((ToDoDataSource) owner, continuation4, (byte) 3);
            snapshotJob4.items = li7;
            snapshotJob4.first = li8;
            snapshotJob4.second = toDoFilter;
            snapshotJob4.fourth = el2;
            snapshotJob4.third = el3;
            return snapshotJob4.build(unit4);
        }
        }
    }

    /**
     * Holds the first list input of every kind. Together with first through fourth below, it
     * carries the inputs from create to build, and what each slot means depends on kind.
     */
    public List items;

    /**
     * Untyped slots that build casts back. A slot filled wrongly in create shows up only as a
     * ClassCastException inside build.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    /**
     * Runs one of four transformations of the stored inputs and returns the finished state object
     * directly. It returns null only when one of the Assert failure calls returns instead of
     * ending the call.
     */
    @Override
    public final Object build(Object result) {
        switch (this.kind) {
        case 0: {
            final SnapshotContext context = (SnapshotContext) owner;
            final long selfUserId = context.selfUserId;
            final Pair pair = (Pair) this.first;
            final Iterable talks = this.items;
            final FriendDetails details = (FriendDetails) this.third;
            final Pair pair2 = (Pair) this.second;
            final Long openTalkId = (Long) this.fourth;
            // The resume value goes through Results.throwOnFailure before any input is used, and
            // every branch repeats this right after reading its slots.
            Results.throwOnFailure(result);
            final TaggedFriend friend = (TaggedFriend) pair.first;
            final Pair settingsPair = (Pair) pair.second;
            final ProfileInfo profile = (ProfileInfo) pair2.first;
            final Pair family = (Pair) pair2.second;
            final Iterable allFriends = (List) family.first;
            final Iterable relations = (List) family.second;
            // The size comes from CollectionUtils.sizeOrDefault with a default of 10 and is turned
            // into a capacity by MapUtils.mapCapacity. The result is never below 16.
            final int mapCapacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(allFriends, 10));
            final int capacity = mapCapacity >= 16 ? mapCapacity : 16;
            // Keyed by friend id. When two entries share an id, the later one replaces the value
            // but keeps the first one's position. Only the family lookup below reads this map.
            final LinkedHashMap friendsById = new LinkedHashMap<>(capacity);
            for (Object item : allFriends) {
                final long id = ((TaggedFriend) item).friend.id;
                friendsById.put(Long.valueOf(id), item);
            }
            final List contactInfo = details.contactInfo;
            final List gifts = details.gifts;
            final Iterable dates = details.dates;
            final List notes = details.notes;
            final List actionItems = details.actionItems;
            final Settings settings = (Settings) settingsPair.first;
            final LocalDate today = (LocalDate) settingsPair.second;
            final ReminderSchedule schedule = settings.reminderSchedule();
            final SortSelector firstKey = new SortSelector((byte) 6);
            final SortSelector secondKey = new SortSelector((byte) 7);
            final LocalTime defaultTime = TimeDefaults.defaultTime;
            final IdentityKey baseOrder = new IdentityKey((byte) 2);
            final CompositeKey byFirstKey = new CompositeKey(baseOrder, firstKey, (byte) 1);
            // Action items are sorted once by a two-level key built on a base ordering. The sorted
            // list feeds both the state and the summary's action titles.
            final List sortedActionItems = ListUtils.sortedWith(actionItems, new CompositeKey(byFirstKey, secondKey, (byte) 2));
            final FriendHeader header;
            // With no friend, the header, status summary and summary are all null. Date queries
            // then get an empty name, but every list is still built.
            if (friend != null) {
                final Friend info = friend.friend;
                final long id = info.id;
                final String name = info.name;
                final String initials = Initials.initialsOf(name);
                final Tag tag = friend.tag;
                final boolean starred = info.starred;
                final boolean muted = info.muted;
                final BirthdayRule rule = FriendRules.birthdayRuleOf(info);
                final boolean pinned = info.pinned;
                header = new FriendHeader(id, name, initials, tag, starred, muted, rule, pinned);
            } else {
                header = null;
            }
            // Open and done talks split the talk list by the done flag, and each part keeps the
            // input order.
            final ArrayList openTalks = new ArrayList<>();
            for (Object talk : talks) {
                if (!((TalkDocument) talk).done) {
                    openTalks.add(talk);
                }
            }
            final ArrayList doneTalks = new ArrayList<>();
            for (Object talk : talks) {
                if (((TalkDocument) talk).done) {
                    doneTalks.add(talk);
                }
            }
            final boolean giftsHidden = settings.giftsHidden;
            // When gifts are hidden, the state gets the shared empty list and the summary's gift
            // counts become null as well.
            final List shownGifts = giftsHidden ? EmptyList.INSTANCE : gifts;
            // The friend's own lead days is an Integer and may be null even when a friend is
            // present. It is passed next to the settings default.
            final Integer giftLeadDays = friend != null ? friend.friend.giftLeadDays : null;
            final int defaultGiftLeadDays = settings.giftLeadDays;
            final ArrayList dateRows = new ArrayList<>(CollectionUtils.sizeOrDefault(dates, 10));
            // Each date entry is resolved against today, using the self user id and the friend
            // name. It is kept next to its entry as a DateRow, and the rows are then sorted by a
            // key comparator.
            for (DateEntry entry : (Iterable<DateEntry>) dates) {
                final long entryId = entry.id;
                final long ownerId = context.selfUserId;
                String name;
                if (friend != null) {
                    name = friend.friend.name;
                } else {
                    name = null;
                }
                if (name == null) {
                    name = "";
                }
                final DateKind kind = entry.kind;
                final String label = entry.label;
                final BirthdayRule rule = EntryRules.ruleOf(entry);
                final DateResult resolved = DateQueries.resolve(new DateQuery(entryId, ownerId, name, kind, label, rule), today);
                dateRows.add(new DateRow(entry, resolved));
            }
            final List sortedDates = ListUtils.sortedWith(dateRows, new KeyComparator((byte) 12));
            final List events = details.events;
            final List memories = details.memories;
            // Relations become FamilyLink values, and FamilyGraph.buildEdges turns them into edges
            // seen from selfUserId. Each edge names the other user and the relation id.
            final ArrayList links = new ArrayList<>(CollectionUtils.sizeOrDefault(relations, 10));
            for (Relation relation : (Iterable<Relation>) relations) {
                links.add(new FamilyLink(relation.id, relation.fromUserId, relation.toUserId, relation.type));
            }
            final Iterable edges = FamilyGraph.buildEdges(selfUserId, links);
            final ArrayList familyMembers = new ArrayList<>();
            for (FamilyEdge edge : (Iterable<FamilyEdge>) edges) {
                // An edge whose other user is not among the friends produces no member and is
                // skipped.
                final TaggedFriend relative = (TaggedFriend) friendsById.get(Long.valueOf(edge.otherUserId));
                final FamilyMember member;
                if (relative != null) {
                    final Friend relativeInfo = relative.friend;
                    // This is a linear search for the relation whose id equals the edge's relation
                    // id, so the cost grows with edges times relations. If none matches,
                    // Assert.noSuchElement is called, and the whole build returns null if that
                    // call comes back.
                    final Iterator iterator = relations.iterator();
                    Relation relation;
                    do {
                        if (!iterator.hasNext()) {
                            Assert.noSuchElement("Collection contains no element matching the predicate.");
                            return null;
                        }
                        relation = (Relation) iterator.next();
                    } while (relation.id != edge.relationId);
                    final long id = relativeInfo.id;
                    final String name = relativeInfo.name;
                    final RelationType type = edge.type;
                    final BirthdayRule rule = FriendRules.birthdayRuleOf(relativeInfo);
                    // The next birthday occurrence is computed only when the relative has a
                    // birthday rule; otherwise it stays null.
                    final NextOccurrence next = rule != null ? Occurrences.nextOccurrence(rule, today) : null;
                    member = new FamilyMember(relation, id, name, type, next);
                } else {
                    member = null;
                }
                if (member != null) {
                    familyMembers.add(member);
                }
            }
            final ArrayList friendList = new ArrayList<>(CollectionUtils.sizeOrDefault(allFriends, 10));
            for (TaggedFriend item : (Iterable<TaggedFriend>) allFriends) {
                friendList.add(item.friend);
            }
            // Every friend except the user themself is sorted by a key comparator and becomes a
            // FamilyChoice holding id, name and initials.
            final ArrayList others = new ArrayList<>();
            final int friendCount = friendList.size();
            for (int index = 0; index < friendCount; index++) {
                final Object other = friendList.get(index);
                if (((Friend) other).id != selfUserId) {
                    others.add(other);
                }
            }
            final Iterable sortedOthers = ListUtils.sortedWith(others, new KeyComparator((byte) 13));
            final ArrayList familyChoices = new ArrayList<>(CollectionUtils.sizeOrDefault(sortedOthers, 10));
            for (Friend other : (Iterable<Friend>) sortedOthers) {
                final long id = other.id;
                final String name = other.name;
                final String initials = Initials.initialsOf(name);
                familyChoices.add(new FamilyChoice(id, name, initials));
            }
            // The current time comes from the owner, while the zone used for the status below
            // comes from Assert.clock().
            final long now = context.nowMillis();
            final StatusSummary statusSummary;
            if (friend != null) {
                final Friend info = friend.friend;
                // The person is built in that zone, and the status is worked out against today and
                // the settings' reminder schedule. The interval then follows person.starred, which
                // comes from toPerson rather than from info.starred.
                final ZoneId zone = Assert.clock().getZone();
                final Person person = FriendRules.toPerson(info, zone);
                final PersonStatus status = Streams.statusFor(person, today, schedule);
                // starred friends use their own reminder interval
                final int interval = person.starred ? schedule.starredInterval : schedule.defaultInterval;
                statusSummary = new StatusSummary(status, interval, today);
            } else {
                statusSummary = null;
            }
            Object openTalk = null;
            final FriendSummary summary;
            if (friend != null) {
                final BirthdayRule rule = FriendRules.birthdayRuleOf(friend.friend);
                // Each contact method becomes a type/value label. After sorting, each type is
                // mapped to text by EntryRules.labelFor, empty texts are dropped, and at most the
                // first two are kept.
                final ArrayList labels = new ArrayList<>(CollectionUtils.sizeOrDefault(contactInfo, 10));
                for (ContactMethod method : (List<ContactMethod>) contactInfo) {
                    final String value = method.value;
                    final long type = method.type;
                    labels.add(new ContactLabel(type, value));
                }
                final ArrayList unfinished = new ArrayList<>();
                for (Object talk : talks) {
                    if (!((TalkDocument) talk).done) {
                        unfinished.add(talk);
                    }
                }
                // Unfinished talks are gathered again here and sorted by their own key, and only
                // their titles are kept.
                final Iterable sortedUnfinished = ListUtils.sortedWith(unfinished, new KeyComparator((byte) 14));
                final ArrayList talkTitles = new ArrayList<>(CollectionUtils.sizeOrDefault(sortedUnfinished, 10));
                for (TalkDocument talk : (Iterable<TalkDocument>) sortedUnfinished) {
                    talkTitles.add(talk.title);
                }
                final GiftCounts counts;
                if (settings.giftsHidden) {
                    counts = null;
                } else {
                    int ideas;
                    // Counts gifts with status IDEA. ++ideas < 0 can only be true after int
                    // overflow, which leads to Lists.throwCountOverflow; the throw null is reached
                    // only if that call returns.
                    if (gifts.isEmpty()) {
                        ideas = 0;
                    } else {
                        final Iterator iterator = gifts.iterator();
                        ideas = 0;
                        while (iterator.hasNext()) {
                            if (((Gift) iterator.next()).status == GiftStatus.IDEA && ++ideas < 0) {
                                Lists.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    int bought;
                    if (gifts.isEmpty()) {
                        bought = 0;
                    } else {
                        final Iterator iterator = gifts.iterator();
                        bought = 0;
                        while (iterator.hasNext()) {
                            final GiftStatus status = ((Gift) iterator.next()).status;
                            // BOUGHT and WRAPPED both count as bought. For example, statuses IDEA,
                            // BOUGHT, WRAPPED, IDEA give ideas 2 and bought 2.
                            if ((status == GiftStatus.BOUGHT || status == GiftStatus.WRAPPED) && ++bought < 0) {
                                Lists.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    counts = new GiftCounts(ideas, bought);
                }
                final ArrayList actionTitles = new ArrayList<>(CollectionUtils.sizeOrDefault(sortedActionItems, 10));
                final Iterator actionIterator = sortedActionItems.iterator();
                while (actionIterator.hasNext()) {
                    actionTitles.add(((ToDoItem) actionIterator.next()).title);
                }
                final Iterable sortedLabels = ListUtils.sortedWith(labels, new KeyComparator((byte) 9));
                final ArrayList labelTexts = new ArrayList<>(CollectionUtils.sizeOrDefault(sortedLabels, 10));
                for (ContactLabel label : (Iterable<ContactLabel>) sortedLabels) {
                    labelTexts.add(EntryRules.labelFor(label.type));
                }
                final ArrayList nonEmptyLabels = new ArrayList<>();
                final int labelCount = labelTexts.size();
                for (int index = 0; index < labelCount; index++) {
                    final Object text = labelTexts.get(index);
                    if (((String) text).length() > 0) {
                        nonEmptyLabels.add(text);
                    }
                }
                // Takes at most two labels, three talks and, below, three actions. The extras
                // count is size minus 3, floored at 0: five titles give three shown and extraTalks
                // 2, while two titles give -1, floored to 0.
                final List topLabels = ListUtils.take(2, nonEmptyLabels);
                final List topTalks = ListUtils.take(3, talkTitles);
                final int talksLeft = talkTitles.size() - 3;
                final int extraTalks = talksLeft < 0 ? 0 : talksLeft;
                NextOccurrence upcomingBirthday;
                // only birthdays within the next 30 days are shown
                if (rule == null || (upcomingBirthday = Occurrences.nextOccurrence(rule, today)).daysUntil > 30) {
                    upcomingBirthday = null;
                }
                // Counts are shown only when at least one is non-zero. GiftCounts(0, 0) becomes
                // null, while (1, 0) is kept. When gifts are hidden, counts is already null.
                final GiftCounts shownCounts = counts != null && (counts.ideas != 0 || counts.bought != 0) ? counts : null;
                final List topActions = ListUtils.take(3, actionTitles);
                final int actionsLeft = actionTitles.size() - 3;
                final int extraActions = actionsLeft < 0 ? 0 : actionsLeft;
                summary = new FriendSummary(topLabels, topTalks, extraTalks, upcomingBirthday, shownCounts, topActions, extraActions);
            } else {
                summary = null;
            }
            // Picks the first talk whose id equals openTalkId and is not done. A null openTalkId,
            // or a match that is done, leaves the selection null. This runs whether or not a
            // friend is present.
            for (Object talk : talks) {
                final TalkDocument document = (TalkDocument) talk;
                final long id = document.id;
                if (openTalkId != null && id == openTalkId.longValue() && !document.done) {
                    openTalk = talk;
                    break;
                }
            }
            final TalkDocument selectedTalk = (TalkDocument) openTalk;
            // The arguments are positional and many share a type, so their order must match the
            // FriendDetailUiState constructor exactly.
            return new FriendDetailUiState(false, header, openTalks, doneTalks, shownGifts, giftsHidden, giftLeadDays,
                    defaultGiftLeadDays, contactInfo, sortedDates, notes, events, memories, familyMembers, familyChoices,
                    sortedActionItems, now, today, statusSummary, summary, profile, selectedTalk);
        }
        case 1: {
            final List friends = this.items;
            final List tags = (List) this.third;
            final Pair searchPair = (Pair) this.first;
            final Pair filterPair = (Pair) this.second;
            final ContactSnapshot snapshot = (ContactSnapshot) this.fourth;
            Results.throwOnFailure(result);
            // The search pair holds the query text and a map from friend id to a match string. The
            // filter pair holds the active tag id and the sort-by-standing flag; unboxing that
            // Boolean throws NullPointerException if it is null.
            final String query = (String) searchPair.first;
            final Map matches = (Map) searchPair.second;
            Long activeTag = (Long) filterPair.first;
            final boolean sortByStanding = (Boolean) filterPair.second;
            // a selected tag that no longer exists is dropped
            boolean tagExists = false;
            // When activeTag is null nothing can match, so the check below leaves it null.
            for (Object tag : tags) {
                final long id = ((Tag) tag).id;
                if (activeTag != null && id == activeTag.longValue()) {
                    tagExists = true;
                    break;
                }
            }
            if (!tagExists) {
                activeTag = null;
            }
            final ZoneId zone = Assert.clock().getZone();
            final Settings settings = snapshot.settings;
            final Iterable interactions = snapshot.interactions;
            final LocalDate today = snapshot.today;
            // When keepInTouch is off, statuses stays empty. rankById is then empty, statusById is
            // EmptyMap, no status rows are built, and sorting by standing shows no one.
            List statuses = EmptyList.INSTANCE;
            if (settings.keepInTouch) {
                final ArrayList people = new ArrayList<>(CollectionUtils.sizeOrDefault(friends, 10));
                final Iterator iterator = friends.iterator();
                while (iterator.hasNext()) {
                    final Friend info = ((TaggedFriend) iterator.next()).friend;
                    people.add(FriendRules.toPerson(info, zone));
                }
                statuses = Streams.statusesFor(people, today, settings.reminderSchedule());
            }
            // Maps each status's person id to its position in statuses, starting at 0. If an id
            // appears twice, its last position wins.
            final IndexedIterable ranked = new IndexedIterable(new WeekSource(statuses, (byte) 11));
            final int rankCapacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(ranked, 10));
            final Map rankById = new LinkedHashMap<>(rankCapacity < 16 ? 16 : rankCapacity);
            final Iterator rankIterator = ranked.iterator();
            while (true) {
                final IndexedIterator indexed = (IndexedIterator) rankIterator;
                // The loop tests the wrapped source iterator directly and takes IndexedValue pairs
                // of index and status.
                if (!indexed.source.hasNext()) {
                    break;
                }
                final IndexedValue entry = (IndexedValue) indexed.next();
                final int index = entry.index;
                final long id = ((PersonStatus) entry.value).person.id;
                rankById.put(Long.valueOf(id), Integer.valueOf(index));
            }
            final Iterable statusList = statuses;
            Map statusById;
            // Each friend's status is worked out again on its own with the same schedule, so rows
            // can look it up by id.
            if (settings.keepInTouch) {
                final int statusCapacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(friends, 10));
                statusById = new LinkedHashMap<>(statusCapacity < 16 ? 16 : statusCapacity);
                for (TaggedFriend item : (List<TaggedFriend>) friends) {
                    final Long id = Long.valueOf(item.friend.id);
                    final Friend info = item.friend;
                    statusById.put(id, Streams.statusFor(FriendRules.toPerson(info, zone), today, settings.reminderSchedule()));
                }
            } else {
                statusById = EmptyMap.INSTANCE;
            }
            final Comparator comparator;
            // Standing order ranks friends by rankById. Name order uses a Collator at strength 0,
            // the primary level, so differences in case and accents are ignored. With
            // starredFirst, a starred key is compared before the name.
            if (sortByStanding) {
                comparator = new SortComparator(rankById, (byte) 6);
            } else {
                final boolean starredFirst = settings.starredFirst;
                final Collator collator = Collator.getInstance();
                collator.setStrength(0);
                final SortComparator byName = new SortComparator(collator, (byte) 7);
                if (starredFirst) {
                    final KeyComparator starredKey = new KeyComparator((byte) 16);
                    comparator = new CompoundComparator(starredKey, byName);
                } else {
                    comparator = byName;
                }
            }
            // An interaction belongs to this week when weekStart <= day < weekStart + 7. For
            // example, weekStart 100 takes days 100 to 106.
            final long weekStart = SqlExecutor.weekStart(today.toEpochDay());
            final ArrayList entries = new ArrayList<>(CollectionUtils.sizeOrDefault(interactions, 10));
            for (Interaction interaction : (Iterable<Interaction>) interactions) {
                final Long friendId = interaction.friendId;
                final long day = interaction.day;
                entries.add(new WeekEntry(friendId, day));
            }
            final int friendCapacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(friends, 10));
            final LinkedHashMap friendsById = new LinkedHashMap<>(friendCapacity < 16 ? 16 : friendCapacity);
            final Iterator friendIterator = friends.iterator();
            while (friendIterator.hasNext()) {
                final Object item = friendIterator.next();
                final long id = ((TaggedFriend) item).friend.id;
                friendsById.put(Long.valueOf(id), item);
            }
            final Set seen = new LinkedHashSet<>();
            final ListBuilder recent = Lists.builder();
            final ArrayList thisWeek = new ArrayList<>();
            for (Object item : interactions) {
                final long day = ((Interaction) item).day;
                if (weekStart <= day && day < weekStart + 7L) {
                    thisWeek.add(item);
                }
            }
            // one badge per friend contacted this week, plus one per anonymous contact
            final int weekSize = thisWeek.size();
            // Every anonymous contact adds a null, every time it appears. A friend id adds one
            // entry the first time seen adds it, and that entry is null when the id is not among
            // the friends, so the list may hold nulls.
            for (int index = 0; index < weekSize; index++) {
                final Long friendId = ((Interaction) thisWeek.get(index)).friendId;
                if (friendId == null) {
                    recent.add(null);
                } else if (seen.add(friendId)) {
                    final TaggedFriend contacted = (TaggedFriend) friendsById.get(friendId);
                    final FriendBadge badge;
                    if (contacted != null) {
                        final Friend info = contacted.friend;
                        final long id = info.id;
                        final String initials = Initials.initialsOf(info.name);
                        badge = new FriendBadge(id, initials);
                    } else {
                        badge = null;
                    }
                    recent.add(badge);
                }
            }
            final ListBuilder recentFriends = Lists.build(recent);
            // weekCount is computed by SqlExecutor.countInWeek over all entries, not taken from
            // the size of thisWeek.
            final int weekCount = SqlExecutor.countInWeek(weekStart, entries);
            final boolean hasFriends = !friends.isEmpty();
            final ArrayList visible = new ArrayList<>();
            final Iterator visibleIterator = friends.iterator();
            while (visibleIterator.hasNext()) {
                final Object item = visibleIterator.next();
                final TaggedFriend candidate = (TaggedFriend) item;
                // Once a tag is active, friends with no tag or a different tag are dropped. A
                // friend then passes if its name contains the trimmed query, ignoring case, or if
                // its id has an entry in matches.
                if (activeTag != null) {
                    final Long tagId = candidate.friend.tagId;
                    final long selectedTag = activeTag;
                    if (tagId == null || tagId.longValue() != selectedTag) {
                        continue;
                    }
                }
                final String trimmed = Strings.trim(query).toString();
                if (!Strings.contains(candidate.friend.name, trimmed, true)) {
                    final long id = candidate.friend.id;
                    if (!matches.containsKey(Long.valueOf(id))) {
                        continue;
                    }
                }
                visible.add(item);
            }
            final ArrayList shown = new ArrayList<>();
            final int visibleCount = visible.size();
            for (int index = 0; index < visibleCount; index++) {
                final Object item = visible.get(index);
                final TaggedFriend candidate = (TaggedFriend) item;
                // When sorting by standing, friends with no rank are dropped, which empties the
                // list whenever keepInTouch is off.
                if (sortByStanding) {
                    final long id = candidate.friend.id;
                    if (!rankById.containsKey(Long.valueOf(id))) {
                        continue;
                    }
                }
                shown.add(item);
            }
            final Iterable sorted = ListUtils.sortedWith(shown, comparator);
            final ArrayList rows = new ArrayList<>(CollectionUtils.sizeOrDefault(sorted, 10));
            for (TaggedFriend item : (Iterable<TaggedFriend>) sorted) {
                final Friend info = item.friend;
                final long id = info.id;
                final String match = (String) matches.get(Long.valueOf(info.id));
                final boolean isRanked = rankById.containsKey(Long.valueOf(id));
                PersonStatus status = (PersonStatus) statusById.get(Long.valueOf(id));
                // A missing, paused or snoozed status counts as none, which makes progress and
                // overdueDays null and due false.
                if (status == null || status.person.paused || status.snoozed) {
                    status = null;
                }
                final String name = info.name;
                final String initials = Initials.initialsOf(name);
                final Tag tag = item.tag;
                final boolean starred = info.starred;
                final boolean muted = info.muted;
                final Float progress;
                if (status != null) {
                    final int interval = status.interval;
                    float value;
                    if (interval <= 0) {
                        value = 0.0F;
                    } else {
                        // Progress is the fraction of the interval still left. Interval 10 with 4
                        // elapsed gives 0.6, and 12 elapsed gives -0.2, clamped to 0. An interval
                        // of 0 or less gives 0 without dividing.
                        value = ResourceHelper.coerceIn((float) (interval - status.elapsed) / interval, 0.0F, 1.0F);
                    }
                    progress = value;
                } else {
                    progress = null;
                }
                final boolean due = status != null && status.isDue();
                final Integer overdueDays = status != null ? Integer.valueOf(status.overdueDays) : null;
                rows.add(new ContactRow(info.id, name, initials, tag, starred, muted, match, isRanked, progress, due, overdueDays));
            }
            final boolean starredFirst = settings.starredFirst;
            final ArrayList statusRows = new ArrayList<>(CollectionUtils.sizeOrDefault(statusList, 10));
            // Status rows follow the order of statuses. Each person must have an entry in
            // friendsById for MapUtils.getValue, which holds because statuses were built from the
            // same friends.
            for (PersonStatus status : (Iterable<PersonStatus>) statusList) {
                final Person person = status.person;
                final Friend info = ((TaggedFriend) MapUtils.getValue(Long.valueOf(person.id), friendsById)).friend;
                final long id = person.id;
                final String name = person.name;
                final String initials = Initials.initialsOf(name);
                final int elapsed = status.elapsed;
                final boolean neverContacted = person.lastContact == null;
                final boolean starred = person.starred;
                final String lastLabel = (String) snapshot.lastContactLabels.get(Long.valueOf(id));
                final String nextLabel = (String) snapshot.nextContactLabels.get(Long.valueOf(id));
                final BirthdayRule rule = FriendRules.birthdayRuleOf(info);
                Integer birthdayIn;
                if (rule != null) {
                    // daysUntil 7 is kept and 8 becomes null.
                    final int daysUntil = Occurrences.nextOccurrence(rule, today).daysUntil;
                    birthdayIn = Integer.valueOf(daysUntil);
                    // only birthdays within the next week are shown
                    if (birthdayIn.intValue() > 7) {
                        birthdayIn = null;
                    }
                } else {
                    birthdayIn = null;
                }
                statusRows.add(new ContactStatus(id, name, initials, elapsed, neverContacted, starred, lastLabel, nextLabel, birthdayIn));
            }
            final int weeklyGoal = settings.weeklyGoal;
            // A goal of 0 or less is never met, whatever the count. Goal 3 with 3 contacts this
            // week is met.
            final boolean goalMet = weeklyGoal > 0 && weekCount >= weeklyGoal;
            return new SearchState(hasFriends, rows, tags, activeTag, starredFirst, sortByStanding, statusRows, weeklyGoal,
                    recentFriends, weekCount, goalMet, 12288);
        }
        case 2: {
            final Iterable interactions = this.items;
            final List friends = (List) this.second;
            final List talks = (List) this.third;
            final ProgressState progressState = (ProgressState) this.fourth;
            final Pair pair = (Pair) this.first;
            Results.throwOnFailure(result);
            final Settings settings = (Settings) pair.first;
            final LocalDate today = (LocalDate) pair.second;
            final ArrayList entries = new ArrayList<>(CollectionUtils.sizeOrDefault(interactions, 10));
            for (Interaction interaction : (Iterable<Interaction>) interactions) {
                final Long friendId = interaction.friendId;
                final long day = interaction.day;
                entries.add(new WeekEntry(friendId, day));
            }
            final int weeklyGoal = settings.weeklyGoal;
            // SqlExecutor.metWeeks returns a set of week start values. The bars and counts below
            // test week starts against it.
            final Set metWeeks = SqlExecutor.metWeeks(entries, weeklyGoal, progressState.streak);
            final long weekStart = SqlExecutor.weekStart(today.toEpochDay());
            final IndexRange range = ResourceHelper.until(0, 12);
            final ArrayList weekStarts = new ArrayList<>(CollectionUtils.sizeOrDefault(range, 10));
            final Iterator iterator = range.iterator();
            // the last twelve weeks, oldest first
            while (((RangeIterator) iterator).hasNext) {
                // For i from 0 to 11, start = weekStart - (11 - i) * 7, so i = 0 gives weekStart -
                // 77 and i = 11 gives weekStart. The loop reads the hasNext field, then nextInt.
                final long start = weekStart - (11 - ((IndexIterator) iterator).nextInt()) * 7L;
                weekStarts.add(Long.valueOf(start));
            }
            // Entry days are compared against the month start as an epoch day. Talk closedAt and
            // friend createdAt values are compared against the month start in milliseconds, taken
            // at the start of that day in the Assert.clock() zone.
            final long monthStartDay = today.withDayOfMonth(1).toEpochDay();
            final LocalDate monthStart = today.withDayOfMonth(1);
            final long monthStartMillis = monthStart.atStartOfDay(Assert.clock().getZone()).toInstant().toEpochMilli();
            final ArrayList thisMonth = new ArrayList<>();
            final int entryCount = entries.size();
            for (int index = 0; index < entryCount; index++) {
                final Object entry = entries.get(index);
                if (((WeekEntry) entry).day >= monthStartDay) {
                    thisMonth.add(entry);
                }
            }
            final int interactionCount = entries.size();
            final int metWeekCount = metWeeks.size();
            final int talkCount = talks.size();
            final int friendCount = friends.size();
            final boolean completedSetup = progressState.completedSetup;
            final int metWeekTotal = metWeeks.size();
            final ArrayList bars = new ArrayList<>(CollectionUtils.sizeOrDefault(weekStarts, 10));
            final int weekCount = weekStarts.size();
            for (int index = 0; index < weekCount; index++) {
                final long start = ((Number) weekStarts.get(index)).longValue();
                final boolean met = metWeeks.contains(Long.valueOf(start));
                // Gives -1 for past weeks and 0 for the current week. With the starts built above
                // it is never 1.
                final int compare = start < weekStart ? -1 : start == weekStart ? 0 : 1;
                float fill;
                // Only the current week, when not yet met and with a positive goal, gets a partial
                // fill equal to count / goal, clamped to 0..1. Goal 4 with 3 contacts gives 0.75,
                // and 5 contacts give 1. Every other bar has fill 0 and shows its state through
                // met.
                if (compare == 0 && !met && weeklyGoal > 0) {
                    fill = ResourceHelper.coerceIn((float) SqlExecutor.countInWeek(start, entries) / weeklyGoal, 0.0F, 1.0F);
                } else {
                    fill = 0.0F;
                }
                final boolean current = compare == 0;
                bars.add(new WeekBar(start, met, fill, current));
            }
            int metInRange;
            // Counts met weeks among the twelve shown. metWeekTotal above counts every week in the
            // set.
            if (weekStarts.isEmpty()) {
                metInRange = 0;
            } else {
                metInRange = 0;
                for (int index = 0; index < weekCount; index++) {
                    final long start = ((Number) weekStarts.get(index)).longValue();
                    if (metWeeks.contains(Long.valueOf(start)) && ++metInRange < 0) {
                        Lists.throwCountOverflow();
                        throw null;
                    }
                }
            }
            final ArrayList monthFriendIds = new ArrayList<>();
            final int monthCount = thisMonth.size();
            for (int index = 0; index < monthCount; index++) {
                final Long friendId = ((WeekEntry) thisMonth.get(index)).friendId;
                if (friendId != null) {
                    monthFriendIds.add(friendId);
                }
            }
            // monthlyContacts adds distinct friend ids to anonymous entries. Entries for friends
            // 5, 5, 7 and two with no friend give 2 + 2 = 4.
            final int distinctFriends = ListUtils.toSet(monthFriendIds).size();
            int anonymous;
            if (thisMonth.isEmpty()) {
                anonymous = 0;
            } else {
                anonymous = 0;
                for (int index = 0; index < monthCount; index++) {
                    if (((WeekEntry) thisMonth.get(index)).friendId == null && ++anonymous < 0) {
                        Lists.throwCountOverflow();
                        throw null;
                    }
                }
            }
            final int monthlyContacts = distinctFriends + anonymous;
            int talksThisMonth;
            if (talks.isEmpty()) {
                talksThisMonth = 0;
            } else {
                final Iterator talkIterator = talks.iterator();
                talksThisMonth = 0;
                while (talkIterator.hasNext()) {
                    final Long closedAt = ((TalkDocument) talkIterator.next()).closedAt;
                    // A null closedAt is mapped to Long.MIN_VALUE, which is never at or after the
                    // month start, so talks with no close time are not counted.
                    if ((closedAt != null ? closedAt.longValue() : Long.MIN_VALUE) >= monthStartMillis && ++talksThisMonth < 0) {
                        Lists.throwCountOverflow();
                        throw null;
                    }
                }
            }
            int friendsThisMonth;
            if (friends.isEmpty()) {
                friendsThisMonth = 0;
            } else {
                final Iterator friendIterator = friends.iterator();
                friendsThisMonth = 0;
                while (friendIterator.hasNext()) {
                    // A friend counts as added this month when its createdAt in milliseconds is at
                    // or after the month start.
                    if (((TaggedFriend) friendIterator.next()).friend.createdAt >= monthStartMillis && ++friendsThisMonth < 0) {
                        Lists.throwCountOverflow();
                        throw null;
                    }
                }
            }
            final MilestoneEntries milestones = Milestone.entries;
            final ArrayList milestoneRows = new ArrayList<>(CollectionUtils.sizeOrDefault(milestones, 10));
            final EntriesIterator entriesIterator = new EntriesIterator(milestones, (byte) 0);
            while (entriesIterator.hasNext()) {
                final Milestone milestone = (Milestone) entriesIterator.next();
                final Long reachedAt = (Long) progressState.milestoneDates.get(milestone);
                final int value;
                // Ordinals 0 to 2 use the interaction count, 3 to 6 the met week count, 7 whether
                // setup is complete (1 or 0), 8 and 9 the talk count, and 10 and 11 the friend
                // count. Any other ordinal reaches Assert.noWhenBranch.
                switch (milestone.ordinal()) {
                case 0:
                case 1:
                case 2:
                    value = interactionCount;
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    value = metWeekCount;
                    break;
                case 7:
                    value = completedSetup ? 1 : 0;
                    break;
                case 8:
                case 9:
                    value = talkCount;
                    break;
                case 10:
                case 11:
                    value = friendCount;
                    break;
                default:
                    Assert.noWhenBranch();
                    return null;
                }
                milestoneRows.add(new MilestoneProgress(milestone, reachedAt, value));
            }
            // metWeekTotal and metInRange differ: the first counts all met weeks, the second only
            // those among the twelve bars.
            return new ProgressUiState(false, metWeekTotal, weeklyGoal, bars, metInRange, monthlyContacts, talksThisMonth,
                    friendsThisMonth, milestoneRows);
        }
        default: {
            // The owner's clock is used only for today below, while nowMillis comes from
            // Assert.clock().
            final Assert clock = ((ToDoDataSource) owner).clock;
            final List talks = this.items;
            final List toDos = (List) this.first;
            final ToDoFilter filter = (ToDoFilter) this.second;
            final Long selectedId = (Long) this.fourth;
            final Long editingId = (Long) this.third;
            Results.throwOnFailure(result);
            // hasAny is taken before filtering, so it stays true even when the filter hides every
            // talk and to-do.
            final boolean hasAny = !talks.isEmpty() || !toDos.isEmpty();
            final ArrayList shownTalks = new ArrayList<>();
            final Iterator talkIterator = talks.iterator();
            while (talkIterator.hasNext()) {
                final Object item = talkIterator.next();
                final TalkWithFriend entry = (TalkWithFriend) item;
                // Filter ordinal 0 keeps every talk, 1 keeps talks with a scheduledAt, and 2 keeps
                // talks whose friend is starred. Any other ordinal calls Assert.noWhenBranch and
                // returns null.
                final int ordinal = filter.ordinal();
                boolean keep;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            Assert.noWhenBranch();
                            return null;
                        }
                        keep = entry.friend.starred;
                    } else if (entry.talk.scheduledAt == null) {
                        keep = false;
                    } else {
                        keep = true;
                    }
                } else {
                    keep = true;
                }
                if (keep) {
                    shownTalks.add(item);
                }
            }
            final IdentityKey baseOrder = new IdentityKey((byte) 2);
            final ToDoComparator talkOrder = new ToDoComparator(baseOrder, (byte) 0);
            final SortComparator talkComparator = new SortComparator(talkOrder, (byte) 20);
            // talks grouped by friend, in first-seen order
            final LinkedHashMap grouped = new LinkedHashMap<>();
            final int talkCount = shownTalks.size();
            for (int index = 0; index < talkCount; index++) {
                final Object item = shownTalks.get(index);
                final Long friendId = ((TalkWithFriend) item).friend.id;
                Object group = grouped.get(friendId);
                if (group == null) {
                    group = new ArrayList<>();
                    grouped.put(friendId, group);
                }
                ((List) group).add(item);
            }
            final Iterable groups = grouped.values();
            final ArrayList friendTalks = new ArrayList<>(CollectionUtils.sizeOrDefault(groups, 10));
            // The friend's details come from the group's first talk. The talks are sorted within
            // each group, and the groups are then sorted by a friend-level comparator.
            for (List group : (Iterable<List>) groups) {
                final Friend info = ((TalkWithFriend) ListUtils.first(group)).friend;
                final long id = info.id;
                final String name = info.name;
                final String initials = Initials.initialsOf(name);
                final boolean starred = info.starred;
                final ArrayList groupTalks = new ArrayList<>(CollectionUtils.sizeOrDefault(group, 10));
                final Iterator groupIterator = group.iterator();
                while (groupIterator.hasNext()) {
                    groupTalks.add(((TalkWithFriend) groupIterator.next()).talk);
                }
                final List sortedTalks = ListUtils.sortedWith(groupTalks, talkComparator);
                friendTalks.add(new FriendTalks(id, name, initials, starred, sortedTalks));
            }
            final IdentityKey friendBase = new IdentityKey((byte) 2);
            final ToDoComparator friendOrder = new ToDoComparator(friendBase, (byte) 1);
            final List sortedFriendTalks = ListUtils.sortedWith(friendTalks, new SortComparator(friendOrder, (byte) 19));
            final ArrayList shownToDos = new ArrayList<>();
            final Iterator toDoIterator = toDos.iterator();
            while (toDoIterator.hasNext()) {
                final Object item = toDoIterator.next();
                final ToDoWithFriend entry = (ToDoWithFriend) item;
                final int ordinal = filter.ordinal();
                boolean keep;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            Assert.noWhenBranch();
                            return null;
                        }
                        keep = entry.friend.starred;
                    } else {
                        final ToDoItem toDo = entry.item;
                        LocalDate date = toDo.date();
                        final Number dueDay = toDo.dueDay;
                        LocalDate dueDate;
                        if (dueDay != null) {
                            dueDate = LocalDate.ofEpochDay(dueDay.longValue());
                        } else {
                            dueDate = null;
                        }
                        final LocalTime defaultTime = TimeDefaults.defaultTime;
                        if (dueDate != null) {
                            date = dueDate;
                        }
                        keep = date != null;
                    }
                } else {
                    keep = true;
                }
                if (keep) {
                    shownToDos.add(item);
                }
            }
            final ToDoSelector firstKey = new ToDoSelector((byte) 16);
            final ToDoSelector secondKey = new ToDoSelector((byte) 17);
            final LocalTime defaultTime = TimeDefaults.defaultTime;
            final IdentityKey toDoBase = new IdentityKey((byte) 2);
            final CompositeKey byFirstKey = new CompositeKey(toDoBase, firstKey, (byte) 1);
            // To-dos are sorted by a two-level key built on a base ordering, the same shape used
            // for action items in kind 0.
            final Iterable sortedToDos = ListUtils.sortedWith(shownToDos, new CompositeKey(byFirstKey, secondKey, (byte) 2));
            final ArrayList toDoRows = new ArrayList<>(CollectionUtils.sizeOrDefault(sortedToDos, 10));
            for (ToDoWithFriend entry : (Iterable<ToDoWithFriend>) sortedToDos) {
                final ToDoItem toDo = entry.item;
                final Friend info = entry.friend;
                final long id = info.id;
                final String name = info.name;
                toDoRows.add(new ToDoRow(toDo, id, name));
            }
            final long nowMillis = Assert.clock().toInstant().toEpochMilli();
            final LocalDate today = SqlExecutor.today(clock);
            // The arguments are positional: the filter is passed back unchanged, and the selected
            // and editing ids come from fourth and third.
            return new ToDoUiState(false, hasAny, sortedFriendTalks, toDoRows, filter, nowMillis, today, selectedId, editingId);
        }
        }
    }
}
