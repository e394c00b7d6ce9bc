/*
 * Builds the contact search screen state by merging saved-state filters (query, tag, overdue flag)
 * with repository streams of friends, reminders, notes, events, talks, preferences and memories,
 * and imports contacts as new friends. The init block nests pairwise combines so that grouped
 * inputs fit the five-argument combine feeding buildContactSearchState. The import result and due
 * memories are then layered on with copy. importContacts writes friends, photos and contact
 * methods, stores the new ids in importedIds and publishes an outcome to importResult, which flows
 * back into uiState through the withImport combine.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * 연락처 검색 화면의 상태를 계산하고 연락처 가져오기를 처리하는 ViewModel.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ContactSearchModel(
    reminderRepository: ReminderRepository,
    noteRepository: NoteRepository,
    val friendRepository: FriendRepository,
    memoryRepository: MemoryRepository,
    contactEventRepository: ContactEventRepository,
    talkRepository: TalkRepository,
    val tagRepository: TagRepository,
    val contactMethodRepository: ContactMethodRepository,
    val photoStorage: PhotoStorage,
    val preferencesRepository: PreferencesRepository,
    val timeProvider: TimeProvider,
    val syncRepository: SyncRepository,
    val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /** 저장 상태에 보관되는 검색어. */
    val query: StateFlow<String> =
        savedStateHandle.getStateFlow("query", "")

    /** 저장 상태에 보관되는 선택 태그. */
    val tagId: StateFlow<Long?> =
        savedStateHandle.getStateFlow("tagId", null)

    /** 마지막 연락처 가져오기 결과. */
    val importResult: MutableStateFlow<ContactImportResult?> =
        MutableStateFlow(null)

    /** 마지막 가져오기로 새로 추가된 친구 id 목록. */
    var importedIds: List<Long> =
        emptyList()

    /** 화면에 표시할 최종 UI 상태. */
    val uiState: StateFlow<ContactSearchUiState>

    init {
        // The overdue flag exists only in the saved state handle, under the key overdueOnly with
        // default false, and has no public flow of its own.
        val overdueOnly = savedStateHandle.getStateFlow("overdueOnly", false)

        // flatMapLatest cancels the previous search whenever the query changes, so only matches
        // for the newest text reach the list state.
        val searchResults = query.flatMapLatest { text -> noteRepository.searchFriendIds(text) }

        val preferencesWithDate =
            combine(preferencesRepository.preferences, currentDateFlow(timeProvider)) { preferences, today ->
                preferences to today
            }
        val recentActivity =
            combine(contactEventRepository.observeEvents(), talkRepository.observeLatestTalks()) { events, talks ->
                events to talks
            }
        // The streams are nested as pairs so several of them fill one slot of the list combine:
        // extra arrives as ((preferences, today), (events, talks)) paired with the notes map.
        val background =
            combine(preferencesWithDate, recentActivity) { settings, activity ->
                settings to activity
            }
        // Each notes emission is regrouped into a map from friendId to that friend's notes.
        val notesByFriend =
            noteRepository.observeNotes().map { notes -> notes.groupBy { it.friendId } }
        val details =
            combine(background, notesByFriend, importResult) { base, notes, _ ->
                base to notes
            }

        // This emits whenever any of the five inputs changes, but only after every input has
        // emitted once. importedIds is read as a plain field at the moment of each emission, not
        // observed as a flow.
        val listState =
            combine(
                friendRepository.observeFriends(),
                reminderRepository.observeReminders(),
                combine(query, searchResults) { text, matches -> text to matches },
                combine(tagId, overdueOnly) { selectedTag, overdue -> selectedTag to overdue },
                details,
            ) { friends, reminders, search, filter, extra ->
                buildContactSearchState(friends, reminders, search, filter, extra, importedIds)
            }
        // Setting importResult rebuilds the list state with the current importedIds and re-emits it
        // with the new result.
        val withImport =
            combine(listState, importResult) { state, result ->
                state.copy(importResult = result)
            }
        // Friends are observed a second time here, so due memories are computed independently of
        // the query and tag filters.
        val memoryHighlights =
            combine(
                memoryRepository.observeMemories(),
                friendRepository.observeFriends(),
                currentDateFlow(timeProvider),
            ) { memories, friends, today ->
                dueMemories(memories, friends, today)
            }

        // Combining runs on Dispatchers.Default. The upstream stays active for 5 seconds after the
        // last collector leaves, so a collector that returns within that window does not restart
        // every flow. An empty ContactSearchUiState is served until the first combined value
        // arrives.
        uiState =
            combine(withImport, memoryHighlights) { state, memories ->
                state.copy(dueMemories = memories)
            }
                .flowOn(Dispatchers.Default)
                .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), ContactSearchUiState())
    }

    /**
     * 가져온 연락처를 친구로 저장한다.
     *
     * 이름은 대소문자를 무시해 비교하며, 입력 안에서 중복된 이름과 이미 저장된 이름은 건너뛴다.
     */
    suspend fun importContacts(contacts: List<ImportedContact>) {
        // Existing names are read once, before any insert; duplicates inside the input are handled
        // separately by seenNames.
        val existingNames = friendRepository.getAll().map { it.name }
        val seenNames = mutableSetOf<String>()
        // Set.add returns false for a name already seen, so the first occurrence wins: [Ann, ann,
        // Bob] keeps Ann and Bob. Locale.ROOT keeps the lowercasing independent of the device
        // language.
        val uniqueContacts = contacts.filter { seenNames.add(it.name.lowercase(Locale.ROOT)) }
        val existingKeys = existingNames.map { it.lowercase(Locale.ROOT) }.toSet()
        val newContacts = uniqueContacts.filter { it.name.lowercase(Locale.ROOT) !in existingKeys }
        // Only unique input names that match saved friends count as skipped; repeats inside the
        // input do not. For example, 3 unique names with 1 already saved give 2 new contacts and
        // skippedCount 1.
        val skippedCount = uniqueContacts.size - newContacts.size

        val insertedIds =
            newContacts.map { contact ->
                val birthday = contact.birthday
                // The returned id links the photo and the contact methods to the new friend.
                val friendId =
                    friendRepository.insert(
                        Friend(
                            name = contact.name,
                            birthdayMonth = birthday?.month,
                            birthdayDay = birthday?.day,
                            birthdayYear = birthday?.year,
                            createdAt = timeProvider.now().toInstant().toEpochMilli(),
                        ),
                    )
                val photo = contact.photo
                if (photo != null) {
                    photoStorage.savePhoto(friendId, photo)
                }
                // All methods of one contact share a single timestamp.
                val now = timeProvider.now().toInstant().toEpochMilli()
                for (method in contact.methods) {
                    // Values are trimmed, and a label that is blank after trimming is stored as
                    // null.
                    contactMethodRepository.insert(
                        ContactMethod(
                            id = 0L,
                            friendId = friendId,
                            type = method.type,
                            value = method.value.trim(),
                            label = method.label?.trim()?.takeIf { it.isNotEmpty() },
                            createdAt = now,
                        ),
                    )
                }
                friendId
            }

        importedIds = insertedIds
        // Inserting anything takes priority. If nothing was inserted from a non-empty input, every
        // name was skipped, so NoContactsToImport is reached only for an empty list.
        importResult.value =
            when {
                insertedIds.isNotEmpty() -> ContactsImported(insertedIds.size, skippedCount)
                skippedCount > 0 -> ContactsAlreadyExist
                else -> NoContactsToImport
            }
        // Pending sync is flagged only when at least one friend was written.
        if (insertedIds.isNotEmpty()) {
            syncRepository.setPendingChanges(true)
        }
    }

    /** 주어진 id가 현재 목록의 마지막 항목인지 확인한다. */
    fun isLastItem(id: Long): Boolean {
        // Reads the latest emitted state, so this is false when the current list is empty.
        val last = uiState.value.items.lastOrNull()
        return last != null && last.id == id
    }

    companion object {
        /**
         * Every dependency comes from the application container, so the application must be a
         * ContactsApplication or the cast fails. createSavedStateHandle supplies persistence for
         * the query, tagId and overdueOnly keys.
         */
        val Factory: ViewModelProvider.Factory =
            viewModelFactory {
                initializer {
                    val container =
                        (this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as ContactsApplication).container
                    ContactSearchModel(
                        container.reminderRepository,
                        container.noteRepository,
                        container.friendRepository,
                        container.memoryRepository,
                        container.contactEventRepository,
                        container.talkRepository,
                        container.tagRepository,
                        container.contactMethodRepository,
                        container.photoStorage,
                        container.preferencesRepository,
                        container.timeProvider,
                        container.syncRepository,
                        createSavedStateHandle(),
                    )
                }
            }
    }
}
