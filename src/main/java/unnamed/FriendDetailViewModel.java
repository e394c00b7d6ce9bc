/*
 * Builds one screen state for a single friend by merging many live database queries with settings,
 * today's date, an editing selection and a snooze value. The constructor wires everything once.
 * Each repository's DAO gives an observed flow for friendId, and these are combined in stages; the
 * last stage feeds UiStateCombiner, which also receives this view model. The result is shared as
 * uiState in the view model's scope and starts from a loading placeholder. editingState and
 * snoozeState are the only inputs this class can write, and each write reaches the final combine.
 */
package unnamed;

import java.time.LocalDate;

public final class FriendDetailViewModel extends ViewModelBase {
    /**
     * Factory built from one initializer registered for this class, so instances are created with
     * their dependencies supplied.
     */
    public static final ViewModelFactory FACTORY;
    public final DataSource friendRepository;
    public final Repository noteRepository;
    public final SourceHandle talkItemRepository;
    public final Repository giftRepository;
    public final SourceHandle specialDateRepository;
    public final Repository contactMethodRepository;
    public final Repository followUpRepository;
    public final DetailRepository detailRepository;
    public final Connector relationRepository;
    public final DataSource memoryRepository;
    public final Platform clock;
    public final ReminderScheduler reminderScheduler;
    public final long friendId;
    /**
     * Starts as null; its value is paired with all friends and their relations before the final
     * combine.
     */
    public final MutableValueFlow editingState;
    /**
     * Holds a positive snooze value read from saved state, or null when there is none.
     */
    public final MutableValueFlow snoozeState;
    /**
     * Derived from every source; its first value is the placeholder built at the end of the
     * constructor.
     */
    public final ValueFlow uiState;

    static {
        FactoryBuilder builder = new FactoryBuilder((byte) 1);
        ViewModelInitializer initializer = new ViewModelInitializer((byte) 5);
        builder.addInitializer(ClassReflection.kotlinClass(FriendDetailViewModel.class), initializer);
        FACTORY = builder.build();
    }

    public FriendDetailViewModel(DataSource friendRepository, Repository noteRepository, SourceHandle talkItemRepository,
            Repository giftRepository, SourceHandle specialDateRepository, Repository contactMethodRepository,
            Repository followUpRepository, DetailRepository detailRepository, Connector relationRepository,
            DataSource memoryRepository, Platform clock, PreferencesRepository preferencesRepository,
            ReminderScheduler reminderScheduler, SavedState savedState) {
        // Every dependency except savedState is null-checked before any field is assigned, so a
        // missing one fails early.
        friendRepository.getClass();
        noteRepository.getClass();
        talkItemRepository.getClass();
        giftRepository.getClass();
        specialDateRepository.getClass();
        contactMethodRepository.getClass();
        followUpRepository.getClass();
        detailRepository.getClass();
        relationRepository.getClass();
        memoryRepository.getClass();
        clock.getClass();
        preferencesRepository.getClass();
        reminderScheduler.getClass();
        super();
        this.friendRepository = friendRepository;
        this.noteRepository = noteRepository;
        this.talkItemRepository = talkItemRepository;
        this.giftRepository = giftRepository;
        this.specialDateRepository = specialDateRepository;
        this.contactMethodRepository = contactMethodRepository;
        this.followUpRepository = followUpRepository;
        this.detailRepository = detailRepository;
        this.relationRepository = relationRepository;
        this.memoryRepository = memoryRepository;
        this.clock = clock;
        this.reminderScheduler = reminderScheduler;
        // friendId is mandatory, and a null entry fails through requireFailed. The cast to Number
        // accepts either an Integer or a Long stored under that key.
        Object friendIdValue = savedState.get("friendId");
        if (friendIdValue == null) {
            Platform.requireFailed("Required value was null.");
            throw null;
        }
        friendId = ((Number) friendIdValue).longValue();
        this.editingState = Flows.mutableStateFlow(null);
        // This cast needs a Long or null under the key; for example a stored 0 or -5 ends up as
        // null, while 30000 is kept.
        Number snooze = (Long) savedState.get("snooze");
        // a missing or non-positive snooze value means no snooze
        this.snoozeState = Flows.mutableStateFlow(snooze == null || snooze.longValue() <= 0L ? null : snooze);
        ValueFlow settings = preferencesRepository.settings;
        MutableValueFlow snoozeFlow = this.snoozeState;
        // Settings are paired with a flow of today's date taken from the clock, so the combined
        // value is emitted again when either of them changes.
        SourceHandle today = Dates.todayFlow(clock);
        SettingsDateCombiner settingsDateCombiner = SettingsDateCombiner.INSTANCE;
        MutableValueFlow editingFlow = this.editingState;
        CombinedFlow settingsWithDate = new CombinedFlow(settings, today, settingsDateCombiner, (byte) 11);
        FriendDao friendDao = (FriendDao) friendRepository.dao;
        // The friend query watches both the tag and friend tables, so changes to tags also emit
        // the friend row again.
        ObservedFlow friendFlow = KotlinHelpers.createFlow(friendDao.database, true, new String[]{"tag", "friend"},
                new DaoQuery((byte) 2, friendId, friendDao));
        FriendSettingsCombiner friendSettingsCombiner = FriendSettingsCombiner.INSTANCE;
        CombinedFlow friendWithSettings = new CombinedFlow(friendFlow, settingsWithDate, friendSettingsCombiner, (byte) 11);
        // Talk items, notes, follow-ups and memories are queried through FriendQuery, and the
        // other lists through DaoQuery; each query watches only its own table.
        ObservedFlow talkItems = KotlinHelpers.createFlow(((TalkItemDao) talkItemRepository.dao).database, false,
                new String[]{"talk_item"}, new FriendQuery(friendId, (byte) 20));
        ObservedFlow notes = KotlinHelpers.createFlow(((NoteDao) noteRepository.dao).database, false,
                new String[]{"note"}, new FriendQuery(friendId, (byte) 14));
        GiftDao giftDao = (GiftDao) giftRepository.dao;
        ObservedFlow gifts = KotlinHelpers.createFlow(giftDao.database, false, new String[]{"gift"},
                new DaoQuery((byte) 3, friendId, giftDao));
        SpecialDateDao specialDateDao = (SpecialDateDao) specialDateRepository.dao;
        ObservedFlow specialDates = KotlinHelpers.createFlow(specialDateDao.database, false, new String[]{"special_date"},
                new DaoQuery((byte) 4, friendId, specialDateDao));
        ContactMethodDao contactMethodDao = (ContactMethodDao) contactMethodRepository.dao;
        ObservedFlow contactMethods = KotlinHelpers.createFlow(contactMethodDao.database, false,
                new String[]{"contact_method"}, new DaoQuery((byte) 0, friendId, contactMethodDao));
        ObservedFlow followUps = KotlinHelpers.createFlow(((FollowUpDao) followUpRepository.dao).database, false,
                new String[]{"follow_up"}, new FriendQuery(friendId, (byte) 6));
        DetailDao detailDao = detailRepository.dao;
        ObservedFlow detailRows = KotlinHelpers.createFlow(detailDao.database, false, new String[]{"detail"},
                new DaoQuery((byte) 1, friendId, detailDao));
        // Details and memories pass through MappedFlow before they are combined, unlike the other
        // lists.
        MappedFlow details = new MappedFlow(detailRows, (byte) 1);
        ObservedFlow memoryRows = KotlinHelpers.createFlow(((MemoryDao) memoryRepository.dao).database, false,
                new String[]{"memory"}, new FriendQuery(friendId, (byte) 12));
        MappedFlow memories = new MappedFlow(memoryRows, (byte) 2);
        ExtrasCombiner extrasCombiner = ExtrasCombiner.INSTANCE;
        // Follow-ups, details and memories are merged into one value first, so the outer combine
        // can take them as its fifth source.
        DataFlow[] extraFlows = {followUps, details, memories};
        DataSource content = FlowCombine.combine(notes, gifts, specialDates, contactMethods,
                new DataSource(extraFlows, extrasCombiner, (byte) 17), new FriendContentCombiner(null));
        // All friends are observed, not only this one, and they are paired with every relation
        // row.
        ObservedFlow allFriends = friendRepository.observeAll();
        RelationDao relationDao = (RelationDao) relationRepository.store;
        ObservedFlow relations = KotlinHelpers.createFlow(relationDao.database, false, new String[]{"relation"},
                new DaoCallable(relationDao, (byte) 23));
        FriendRelationCombiner friendRelationCombiner = FriendRelationCombiner.INSTANCE;
        CombinedFlow friendsWithRelations = new CombinedFlow(allFriends, relations, friendRelationCombiner, (byte) 11);
        EditingCombiner editingCombiner = EditingCombiner.INSTANCE;
        // The final combine joins the friend with settings, talk items, content, editing with
        // relations, and snooze; a new value from any of them runs UiStateCombiner again.
        DataSource combined = FlowCombine.combine(friendWithSettings, talkItems, content,
                new CombinedFlow(editingFlow, friendsWithRelations, editingCombiner, (byte) 11), snoozeFlow,
                new UiStateCombiner(this, null, (byte) 0));
        Scope scope = Helpers.viewModelScope(this);
        // Sharing runs in the view model's scope with a 5000 ms subscription timeout.
        SubscriptionTimeout started = new SubscriptionTimeout(5000L);
        // LocalDate.MIN is the placeholder date in the initial state, alongside zero counts, null
        // fields and empty lists.
        LocalDate date = LocalDate.MIN;
        date.getClass();
        EmptyListHolder empty = EmptyListHolder.INSTANCE;
        // initial state shown until the combined sources emit
        uiState = FlowSharing.stateIn(combined, scope, started,
                new FriendDetailUiState(true, null, empty, empty, empty, false, null, 0, empty, empty, empty, empty,
                        empty, empty, empty, empty, 0L, date, null, null, null, null));
    }

    /**
     * Reads the current time through Platform.now and converts it to epoch milliseconds; for
     * example, an instant one second after the epoch gives 1000.
     */
    public final long nowMillis() {
        clock.getClass();
        return Platform.now().toInstant().toEpochMilli();
    }
}
