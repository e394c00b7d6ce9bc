/*
 * Holds, as one immutable value, everything a friend's detail screen shows: loading flag, profile,
 * open and done items, gifts and gift lead-day settings, notes, dates, methods, details, memories,
 * family, follow-ups, current time and date, contact, brief, a pending undo and the item being
 * snoozed. equals, hashCode and toString all cover the same twenty-two fields in declaration
 * order. Two states built from equal inputs therefore compare equal, and a change in any field
 * makes a different state.
 */
package unnamed;

import java.time.LocalDate;
import java.util.List;

public final class FriendDetailUiState {
    public final boolean isLoading;
    /**
     * friend may be null. equals compares it with yw0.p, and hashCode counts it as 0 when null;
     * giftLeadDays, contact, brief, undoable and snoozing are handled the same way.
     */
    public final FriendProfile friend;
    public final List openItems;
    public final List doneItems;
    public final List gifts;
    public final boolean giftsHidden;
    /**
     * A nullable Integer, kept apart from defaultGiftLeadDays, which is a plain int and always
     * present.
     */
    public final Integer giftLeadDays;
    public final int defaultGiftLeadDays;
    public final List notes;
    public final List dates;
    public final List methods;
    public final List details;
    public final List memories;
    public final List family;
    public final List familyChoices;
    public final List followUps;
    /**
     * Both the instant and the date are stored. Because equality includes nowMillis, two states
     * built at different milliseconds are never equal, even with identical lists.
     */
    public final long nowMillis;
    public final LocalDate today;
    public final ContactInfo contact;
    public final FriendBrief brief;
    public final UndoAction undoable;
    public final TalkItem snoozing;

    public FriendDetailUiState(boolean isLoading, FriendProfile friend, List openItems, List doneItems, List gifts, boolean giftsHidden, Integer giftLeadDays, int defaultGiftLeadDays, List notes, List dates, List methods, List details, List memories, List family, List familyChoices, List followUps, long nowMillis, LocalDate today, ContactInfo contact, FriendBrief brief, UndoAction undoable, TalkItem snoozing) {
        // Calling getClass on these six arguments throws NullPointerException at construction if
        // any is null; the other list arguments are not checked here.
        gifts.getClass();
        notes.getClass();
        methods.getClass();
        details.getClass();
        memories.getClass();
        today.getClass();
        this.isLoading = isLoading;
        this.friend = friend;
        this.openItems = openItems;
        this.doneItems = doneItems;
        this.gifts = gifts;
        this.giftsHidden = giftsHidden;
        this.giftLeadDays = giftLeadDays;
        this.defaultGiftLeadDays = defaultGiftLeadDays;
        this.notes = notes;
        this.dates = dates;
        this.methods = methods;
        this.details = details;
        this.memories = memories;
        this.family = family;
        this.familyChoices = familyChoices;
        this.followUps = followUps;
        this.nowMillis = nowMillis;
        this.today = today;
        this.contact = contact;
        this.brief = brief;
        this.undoable = undoable;
        this.snoozing = snoozing;
    }

    /**
     * Returns true at once for the same instance; otherwise it needs the same type and every field
     * to match. openItems, doneItems, dates, family, familyChoices and followUps are compared by
     * calling equals on this instance's list, so those must be non-null here; the other fields go
     * through yw0.p.
     */
    @Override
    public final boolean equals(Object obj){
        if (this != obj) {
            if (obj instanceof FriendDetailUiState) {
                FriendDetailUiState friendDetailUiState = (FriendDetailUiState) obj;
                if (this.isLoading == friendDetailUiState.isLoading && yw0.p(this.friend, friendDetailUiState.friend) && this.openItems.equals(friendDetailUiState.openItems) && this.doneItems.equals(friendDetailUiState.doneItems) && yw0.p(this.gifts, friendDetailUiState.gifts) && this.giftsHidden == friendDetailUiState.giftsHidden && yw0.p(this.giftLeadDays, friendDetailUiState.giftLeadDays) && this.defaultGiftLeadDays == friendDetailUiState.defaultGiftLeadDays && yw0.p(this.notes, friendDetailUiState.notes) && this.dates.equals(friendDetailUiState.dates) && yw0.p(this.methods, friendDetailUiState.methods) && yw0.p(this.details, friendDetailUiState.details) && yw0.p(this.memories, friendDetailUiState.memories) && this.family.equals(friendDetailUiState.family) && this.familyChoices.equals(friendDetailUiState.familyChoices) && this.followUps.equals(friendDetailUiState.followUps) && this.nowMillis == friendDetailUiState.nowMillis && yw0.p(this.today, friendDetailUiState.today) && yw0.p(this.contact, friendDetailUiState.contact) && yw0.p(this.brief, friendDetailUiState.brief) && yw0.p(this.undoable, friendDetailUiState.undoable) && yw0.p(this.snoozing, friendDetailUiState.snoozing)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Starts from the isLoading hash times 31 and walks the fields in declaration order. Inline
     * steps add a field's hash, or 0 for null, and multiply by 31; the HashUtils and HashSteps
     * calls take the running value, 31 and the next field.
     */
    @Override
    public final int hashCode() {
        int hashCode = Boolean.hashCode(this.isLoading) * 31;
        int i = 0;
        FriendProfile friend = this.friend;
        int e = HashUtils.addBooleanHash(HashUtils.addHash(HashUtils.addHash(HashUtils.addHash(
                (hashCode + (friend == null ? 0 : friend.hashCode())) * 31, 31, this.openItems), 31, this.doneItems),
                31, this.gifts), 31, this.giftsHidden);
        Integer num = this.giftLeadDays;
        int i2 = (e + (num == null ? 0 : num.hashCode())) * 31;
        int d = HashUtils.addLongHash(HashUtils.addHash(HashUtils.addHash(HashUtils.addHash(HashUtils.addHash(
                HashUtils.addHash(HashUtils.addHash(HashUtils.addHash(HashUtils.addHash(
                        HashSteps.addIntHash(this.defaultGiftLeadDays, i2, 31), 31, this.notes), 31, this.dates), 31,
                        this.methods), 31, this.details), 31, this.memories), 31, this.family), 31,
                this.familyChoices), 31, this.followUps), 31, this.nowMillis);
        // today is guaranteed non-null by the constructor, so its hash is taken directly.
        int hashCode5 = (this.today.hashCode() + d) * 31;
        ContactInfo contact = this.contact;
        int i3 = (hashCode5 + (contact == null ? 0 : contact.hashCode())) * 31;
        FriendBrief brief = this.brief;
        int i4 = (i3 + (brief == null ? 0 : brief.hashCode())) * 31;
        UndoAction undoable = this.undoable;
        int i6 = (i4 + (undoable == null ? 0 : undoable.hashCode())) * 31;
        TalkItem talkItem = this.snoozing;
        // The last field is added with no trailing multiply; i is 0, so a null snoozing adds
        // nothing.
        return i6 + (talkItem != null ? talkItem.hashCode() : i);
    }

    /**
     * Prints every field as name=value in declaration order inside FriendDetailUiState(...), the
     * same fields equals compares.
     */
    @Override
    public final String toString() {
        StringBuilder w = new StringBuilder("FriendDetailUiState(isLoading=");
        w.append(this.isLoading);
        w.append(", friend=");
        w.append(this.friend);
        w.append(", openItems=");
        w.append(this.openItems);
        w.append(", doneItems=");
        w.append(this.doneItems);
        w.append(", gifts=");
        w.append(this.gifts);
        w.append(", giftsHidden=");
        w.append(this.giftsHidden);
        w.append(", giftLeadDays=");
        w.append(this.giftLeadDays);
        w.append(", defaultGiftLeadDays=");
        w.append(this.defaultGiftLeadDays);
        w.append(", notes=");
        w.append(this.notes);
        w.append(", dates=");
        w.append(this.dates);
        w.append(", methods=");
        w.append(this.methods);
        w.append(", details=");
        w.append(this.details);
        w.append(", memories=");
        w.append(this.memories);
        w.append(", family=");
        w.append(this.family);
        w.append(", familyChoices=");
        w.append(this.familyChoices);
        w.append(", followUps=");
        w.append(this.followUps);
        w.append(", nowMillis=");
        w.append(this.nowMillis);
        w.append(", today=");
        w.append(this.today);
        w.append(", contact=");
        w.append(this.contact);
        w.append(", brief=");
        w.append(this.brief);
        w.append(", undoable=");
        w.append(this.undoable);
        w.append(", snoozing=");
        w.append(this.snoozing);
        w.append(")");
        return w.toString();
    }
}
