/*
 * Fills a lazy list from twelve captured values, with kind choosing what to build. Kind 0 adds one
 * item per month across a year range for a calendar; any other kind lays out a person's profile
 * screen as keyed sections. The constructor only stores the values, and invoke casts them to the
 * types its branch expects. Single rows go through ListBuilder.item, and runs of rows go through
 * ListBuilder.items with key, type and content callbacks. Section order is fixed, and most
 * sections add a header, an empty placeholder when their list is empty, and then their rows.
 */
package unnamed;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProfileSectionsBuilder implements ActionFunction {
    /**
     * Selects the branch in invoke: 0 is the calendar, anything else the profile.
     */
    public final byte kind;
    /**
     * Slots are typed only inside invoke and each branch reads them differently, so the
     * constructor's argument order must match the branch that will run.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;
    public final Object ninth;
    public final Object tenth;
    public final Object eleventh;
    public final Object twelfth;

    public ProfileSectionsBuilder(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8, Object obj9, Object obj10, Object obj11, Object obj12, byte b) {
        this.kind = b;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
        this.sixth = obj6;
        this.seventh = obj7;
        this.eighth = obj8;
        this.ninth = obj9;
        this.tenth = obj10;
        this.eleventh = obj11;
        this.twelfth = obj12;
    }

    @Override
    public final Object invoke(Object scope) {
        // Slot names and local names run in opposite orders, first becoming obj12 and twelfth
        // becoming obj9, so check the mapping before editing any cast.
        byte b = this.kind;
        Object obj9 = this.twelfth;
        Object obj8 = this.eleventh;
        Object obj7 = this.tenth;
        Object obj6 = this.ninth;
        Object obj5 = this.eighth;
        Object obj4 = this.seventh;
        Object obj3 = this.sixth;
        Object obj2 = this.fifth;
        Object obj = this.fourth;
        Object obj10 = this.third;
        Object obj11 = this.second;
        Object obj12 = this.first;
        switch (b) {
            case 0: {
                NumberProgression range = (NumberRange) obj12;
                MonthState monthState = (MonthState) obj11;
                an calendarMonth = (an) obj10;
                ActionFunction actionFunction = (ActionFunction) obj;
                DateModel dateModel = (DateModel) obj2;
                Long l = (Long) obj3;
                DateFormatting dateFormatting = (DateFormatting) obj4;
                SelectionPolicy selectionPolicy = (SelectionPolicy) obj5;
                DayPalette dayPalette = (DayPalette) obj6;
                ListState listState = (ListState) obj7;
                DisplayOptions displayOptions = (DisplayOptions) obj8;
                Launchable launchable = (Launchable) obj9;
                ListBuilder listBuilder = (ListBuilder) scope;
                // Twelve months for every year in the range.
                int monthCount = (range.last - range.first + 1) * 12;
                MonthContent monthContent = new MonthContent(monthState, calendarMonth, actionFunction, dateModel, l, dateFormatting, selectionPolicy, dayPalette, listState, displayOptions, launchable);
                Content yearContent = new Content(-600599685, true, monthContent);
                // Months are added without a key callback, only a type and shared content built
                // from the captured state.
                listBuilder.items(monthCount, null, ItemTypes.monthType, yearContent);
                return iu2.a;
            }
            default: {
                PersonSummary summary = (PersonSummary) obj;
                PersonProfile profile = (PersonProfile) obj12;
                ValueCallback reachCallback = (ValueCallback) obj11;
                ValueCallback detailsCallback = (ValueCallback) obj10;
                ValueCallback familyCallback = (ValueCallback) obj2;
                EventSink talkSink = (EventSink) obj3;
                ItemCallback promiseCallback = (ItemCallback) obj4;
                EventSink giftSink = (EventSink) obj5;
                ValueCallback dateCallback = (ValueCallback) obj6;
                ValueCallback noteCallback = (ValueCallback) obj7;
                MediaCallback memoryCallback = (MediaCallback) obj8;
                ItemCallback contactCallback = (ItemCallback) obj9;
                ListBuilder listBuilder = (ListBuilder) scope;
                listBuilder.getClass();
                // The header row always comes first and receives the summary and the full profile.
                ListBuilder.item(listBuilder, "header", new Content(-175073881, true, new ComposeScreenContent(summary, profile, (byte) 9)), 2);
                ProfileBrief brief = profile.brief;
                LocalDate today = profile.today;
                // The brief row appears only when a brief exists and has at least one fact, topic
                // or tag, or a last-seen or next-plan value.
                if (brief != null && (!brief.facts.isEmpty() || !brief.topics.isEmpty() || !brief.tags.isEmpty() || brief.lastSeen != null || brief.nextPlan != null)) {
                    ListBuilder.item(listBuilder, "brief", new Content(-993823127, true, new HeaderContent(brief, (byte) 1)), 2);
                }
                List reach = profile.methods;
                Content reachHeader = new Content(-2034107348, true, new HeaderContent(reachCallback, (byte) 16));
                ListBuilder.item(listBuilder, "reach-header", reachHeader, 2);
                // The placeholder sits under the header, and the rows call still runs, adding
                // nothing for an empty list; promises, dates and notes follow the same pattern.
                if (reach.isEmpty()) {
                    ListBuilder.item(listBuilder, "reach-empty", GlobalKeys.reachEmpty, 2);
                }
                ItemKeys reachKeys = new ItemKeys((byte) 6);
                MultiHandler reachDispatch = new MultiHandler(reachKeys, reach, (byte) 23);
                ListTypeLookup reachTypes = new ListTypeLookup(reach, (byte) 10);
                ListRowContent reachRow = new ListRowContent(reach, reachCallback, (byte) 3);
                Content reachItem = new Content(802480018, true, reachRow);
                listBuilder.items(reach.size(), reachDispatch, reachTypes, reachItem);
                List detail = profile.details;
                Content detailHeader = new Content(-1177062374, true, new HeaderContent(detailsCallback, (byte) 6));
                ListBuilder.item(listBuilder, "details-header", detailHeader, 2);
                // Details appear as one chips row rather than one item per entry, and the
                // placeholder and the chips never both appear.
                if (detail.isEmpty()) {
                    ListBuilder.item(listBuilder, "details-empty", ComposeUtils3.detailsEmpty, 2);
                } else {
                    Content detailChips = new Content(-1210364482, true, new ComposeScreenContent(detail, detailsCallback, (byte) 6));
                    ListBuilder.item(listBuilder, "details-chips", detailChips, 2);
                }
                String familyTitle = summary.displayName;
                List list = profile.family;
                List list2 = profile.familyChoices;
                // The family header takes the summary's display name and the choice list, while
                // the rows come from profile.family.
                Content famHeader = new Content(2145861052, true, new GroupContent(familyTitle, list2, familyCallback, (byte) 3));
                ListBuilder.item(listBuilder, "family-header", famHeader, 2);
                if (list.isEmpty()) {
                    ListBuilder.item(listBuilder, "family-empty", EmptyStates.familyEmpty, 2);
                } else {
                    KeySelector familyKeys = new KeySelector((byte) 20);
                    MultiHandler famDispatch = new MultiHandler(familyKeys, list, (byte) 10);
                    ListTypeLookup familyTypes = new ListTypeLookup(list, (byte) 1);
                    ListRowContent familyRow = new ListRowContent(list, familyCallback, (byte) 1);
                    Content famItem = new Content(802480018, true, familyRow);
                    listBuilder.items(list.size(), famDispatch, familyTypes, famItem);
                }
                ContactInfo contact = profile.contact;
                // The contact row is left out entirely when the profile has no contact.
                if (contact != null) {
                    Content contactContent = new Content(1246412509, true, new ComposeScreenContent(contact, contactCallback, (byte) 13));
                    ListBuilder.item(listBuilder, "contact", contactContent, 2);
                }
                List list3 = profile.doneItems;
                ListBuilder.item(listBuilder, "talk-header", Layouts.talkHeader, 2);
                Content talkAdd = new Content(-1517590496, true, new HeaderContent(talkSink, (byte) 19));
                ListBuilder.item(listBuilder, "talk-add", talkAdd, 2);
                List list4 = profile.openItems;
                // The talk placeholder needs both the open and the done lists empty; open items
                // become rows, and done items fold into a single talk-done row.
                if (list4.isEmpty() && list3.isEmpty()) {
                    ListBuilder.item(listBuilder, "talk-empty", Layouts.talkEmpty, 2);
                }
                DatabaseTask activeSelector = new DatabaseTask((byte) 13);
                MultiHandler activeDispatch = new MultiHandler(activeSelector, list4, (byte) 25);
                ListTypeLookup activeKeys = new ListTypeLookup(list4, (byte) 12);
                ListItemContent activeContent = new ListItemContent(list4, profile, talkSink, (byte) 4);
                listBuilder.items(list4.size(), activeDispatch, activeKeys, new Content(802480018, true, activeContent));
                if (!list3.isEmpty()) {
                    ListBuilder.item(listBuilder, "talk-done", new Content(-815547675, true, new ComposeScreenContent(profile, talkSink, (byte) 19)), 2);
                }
                List list7 = profile.followUps;
                Content promisesHeader = new Content(182948298, true, new ComposeScreenContent(today, promiseCallback, (byte) 15));
                ListBuilder.item(listBuilder, "promises-header", promisesHeader, 2);
                if (list7.isEmpty()) {
                    ListBuilder.item(listBuilder, "promises-empty", ComposeUiHelpers.promisesEmpty, 2);
                }
                ItemKeys promiseKeys = new ItemKeys((byte) 5);
                MultiHandler promiseDispatch = new MultiHandler(promiseKeys, list7, (byte) 22);
                ListTypeLookup promiseTypes = new ListTypeLookup(list7, (byte) 9);
                ListItemContent promiseRow = new ListItemContent(list7, today, promiseCallback, (byte) 2);
                Content promiseContent = new Content(802480018, true, promiseRow);
                listBuilder.items(list7.size(), promiseDispatch, promiseTypes, promiseContent);
                // The whole gift section, header included, is skipped while giftsHidden is set.
                boolean hidden = profile.giftsHidden;
                if (!hidden) {
                    List gifts = profile.gifts;
                    // GiftPlan receives the full gift list, whether the summary has a birth date,
                    // both lead-day values and the details; its showLead later decides whether the
                    // lead tile appears.
                    GiftPlan flat = new GiftPlan(gifts, summary.birthDate != null, profile.giftLeadDays, profile.defaultGiftLeadDays, profile.details);
                    ArrayList received = new ArrayList();
                    ArrayList list5 = new ArrayList();
                    ArrayList list6 = new ArrayList();

                    // One pass sorts gifts into three lists: received collects open statuses,
                    // list5 takes RECEIVED without a response, and list6 takes GIVEN, or RECEIVED
                    // with a response. A RECEIVED gift without a response also lands in received
                    // whenever its status reports open.
                    for (Object element : gifts) {
                        GiftEntry gift = (GiftEntry) element;
                        if (gift.status.isOpen()) {
                            received.add(element);
                        }
                        if ((gift.status == GiftStatus.RECEIVED) && gift.response == null) {
                            list5.add(element);
                        }
                        GiftStatus status = gift.status;
                        if (status == GiftStatus.GIVEN) {
                            list6.add(element);
                        } else {
                            if (status == GiftStatus.RECEIVED && gift.response != null) {
                                list6.add(element);
                            }
                        }
                    }
                    // list6 is ordered by the EntryComparator before the search below and before
                    // the gifts-given row uses it.
                    List sortedGiven = ListOps.sortedWith(list6, new EntryComparator((byte) 19));

                    // First entry of the sorted list that was given.
                    Object found = null;
                    Iterator itr = sortedGiven.iterator();
                    while (itr.hasNext()) {
                        Object element = itr.next();
                        if (((GiftEntry) element).status == GiftStatus.GIVEN) {
                            found = element;
                            break;
                        }
                    }

                    // Example: if sorting yields a RECEIVED entry and then two GIVEN ones, the
                    // first GIVEN becomes the gifts-last row; when nothing was given, that row is
                    // left out.
                    GiftEntry given = (GiftEntry) found;
                    Content giftsHeader = new Content(-1582078700, true, new GiftSectionContent(giftSink, flat));
                    ListBuilder.item(listBuilder, "gifts-header", giftsHeader, 2);
                    // The placeholder checks the full gift list, so it appears only when there are
                    // no gifts at all, not when the filtered lists are empty.
                    if (gifts.isEmpty()) {
                        ListBuilder.item(listBuilder, "gifts-empty", ModifierUtils.giftsEmpty, 2);
                    }
                    if (given != null) {
                        Content lastGiven = new Content(-1000821579, true, new HeaderContent(given, (byte) 10));
                        ListBuilder.item(listBuilder, "gifts-last", lastGiven, 2);
                    }
                    DatabaseTask2 recvDispatch = new DatabaseTask2((byte) 22);
                    MultiHandler recvForm = new MultiHandler(recvDispatch, received, (byte) 15);
                    GiftTypeLookup receiverDues = new GiftTypeLookup(received, (byte) 1);
                    GiftRowContent recvContent = new GiftRowContent(received, giftSink, flat, (byte) 0);
                    Content recvItem = new Content(802480018, true, recvContent);
                    listBuilder.items(received.size(), recvForm, receiverDues, recvItem);
                    DatabaseTask2 duesDispatch = new DatabaseTask2((byte) 23);
                    MultiHandler duesForm = new MultiHandler(duesDispatch, list5, (byte) 16);
                    GiftTypeLookup duesDueDates = new GiftTypeLookup(list5, (byte) 2);
                    GiftRowContent duesContent = new GiftRowContent(list5, giftSink, flat, (byte) 1);
                    Content duesItem = new Content(802480018, true, duesContent);
                    listBuilder.items(list5.size(), duesForm, duesDueDates, duesItem);
                    // Given and answered gifts appear as one grouped row, and only when list6 had
                    // entries.
                    if (!sortedGiven.isEmpty()) {
                        GroupContent givenDuesContent = new GroupContent(sortedGiven, giftSink, flat, (byte) 4);
                        Content givenDues = new Content(-1557043838, true, givenDuesContent);
                        ListBuilder.item(listBuilder, "gifts-given", givenDues, 2);
                    }
                    if (flat.showLead) {
                        Content leadTile = new Content(1591382945, true, new GiftSectionContent(flat, giftSink));
                        ListBuilder.item(listBuilder, "gifts-lead", leadTile, 2);
                    }
                }
                List dueDates = profile.dates;
                Content datesHeader = new Content(947513763, true, new HeaderContent(dateCallback, (byte) 5));
                ListBuilder.item(listBuilder, "dates-header", datesHeader, 2);
                if (dueDates.isEmpty()) {
                    ListBuilder.item(listBuilder, "dates-empty", ComposeUiHelpers.datesEmpty, 2);
                }
                DateKeys dateKeys = new DateKeys((byte) 29);
                MultiHandler dateDispatch = new MultiHandler(dateKeys, dueDates, (byte) 8);
                ListTypeLookup dateTypes = new ListTypeLookup(dueDates, (byte) 0);
                ListRowContent present = new ListRowContent(dueDates, dateCallback, (byte) 0);
                Content datesItem = new Content(802480018, true, present);
                listBuilder.items(dueDates.size(), dateDispatch, dateTypes, datesItem);
                List notes = profile.notes;
                Content notesHeader = new Content(-1673573801, true, new HeaderContent(noteCallback, (byte) 14));
                ListBuilder.item(listBuilder, "notes-header", notesHeader, 2);
                if (notes.isEmpty()) {
                    ListBuilder.item(listBuilder, "notes-empty", IconLibrary.notesEmpty, 2);
                }
                NoteKeys noteKeys = new NoteKeys((byte) 14);
                MultiHandler noteDispatch = new MultiHandler(noteKeys, notes, (byte) 20);
                ListTypeLookup noteTypes = new ListTypeLookup(notes, (byte) 7);
                ListRowContent noteRow = new ListRowContent(notes, noteCallback, (byte) 2);
                Content noteItem = new Content(802480018, true, noteRow);
                listBuilder.items(notes.size(), noteDispatch, noteTypes, noteItem);
                List photoMoments = profile.memories;
                // The memories header and rows both receive today's date along with the media
                // callback.
                ComposeScreenContent memoriesHeaderContent = new ComposeScreenContent(today, memoryCallback, (byte) 14);
                Content memoriesHeader = new Content(157357055, true, memoriesHeaderContent);
                ListBuilder.item(listBuilder, "memories-header", memoriesHeader, 2);
                // Unlike dates and notes, memories request rows only in the else branch, so an
                // empty list adds just the placeholder.
                if (photoMoments.isEmpty()) {
                    ListBuilder.item(listBuilder, "memories-empty", GlobalKeys.memoriesEmpty, 2);
                } else {
                    MemoryKeys memoryKeys = new MemoryKeys((byte) 16);
                    MultiHandler memoryDispatch = new MultiHandler(memoryKeys, photoMoments, (byte) 19);
                    ListTypeLookup memoryTypes = new ListTypeLookup(photoMoments, (byte) 6);
                    ListItemContent memoryRow = new ListItemContent(photoMoments, today, memoryCallback, (byte) 1);
                    Content memoryItem = new Content(802480018, true, memoryRow);
                    listBuilder.items(photoMoments.size(), memoryDispatch, memoryTypes, memoryItem);
                }
                return iu2.a;
            }
        }
    }
}
