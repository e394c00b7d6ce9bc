/*
 * Immutable gift record for a friend, with value equality over all twelve fields. A constructor
 * driven by a mask builds a new gift with id 0 and chosen defaults. copy rebuilds a gift from an
 * existing one, taking each masked field from the original and the rest from its arguments. copy
 * null-checks text and status; the main constructor checks only text.
 */
package unnamed;

public final class Gift {
    public final long id;
    public final long friendId;
    public final String text;
    public final GiftStatus status;
    public final String occasion;
    public final long createdAt;
    public final Long givenAt;
    public final Integer year;
    public final Long priceMinor;
    public final String hiddenWhere;
    public final String giveWith;
    public final Long thankedAt;

    // bits of mask select the defaults to use instead of the given values
    public Gift(long friendId, String text, GiftStatus status, String occasion, long createdAt, Long givenAt,
            Integer year, Long priceMinor, String hiddenWhere, String giveWith, Long thankedAt, int mask) {
        // Bits 1, 2, 4 and 0x20 are never read here, because friendId, text and createdAt always
        // come from the arguments and id is always 0. For example, mask 0x18 gives status IDEA and
        // a null occasion, with every other field as given.
        this(0L, friendId, text, (mask & 8) != 0 ? GiftStatus.IDEA : status, (mask & 0x10) != 0 ? null : occasion,
                createdAt, (mask & 0x40) != 0 ? null : givenAt, (mask & 0x80) != 0 ? null : year,
                (mask & 0x100) != 0 ? null : priceMinor, (mask & 0x200) != 0 ? null : hiddenWhere,
                (mask & 0x400) != 0 ? null : giveWith, (mask & 0x800) != 0 ? null : thankedAt);
    }

    // bits of mask select the fields taken from the original; the id is kept only with bit 0, else it becomes 0
    public static Gift copy(Gift gift, long friendId, String text, GiftStatus status, String occasion, Long givenAt,
            Integer year, Long priceMinor, String hiddenWhere, String giveWith, Long thankedAt, int mask) {
        long id = (mask & 1) != 0 ? gift.id : 0L;
        // Bit 2 keeps friendId, bit 4 keeps text, bit 8 keeps status, and 0x10 through 0x800 keep
        // the optional fields in declaration order, skipping 0x20.
        long newFriendId = (mask & 2) != 0 ? gift.friendId : friendId;
        String newText;
        if ((mask & 4) != 0) {
            newText = gift.text;
        } else {
            newText = text;
        }
        GiftStatus newStatus;
        if ((mask & 8) != 0) {
            newStatus = gift.status;
        } else {
            newStatus = status;
        }
        String newOccasion = (mask & 0x10) != 0 ? gift.occasion : occasion;
        // createdAt always comes from the original gift, since copy takes no argument for it.
        long createdAt = gift.createdAt;
        Long newGivenAt = (mask & 0x40) != 0 ? gift.givenAt : givenAt;
        Integer newYear = (mask & 0x80) != 0 ? gift.year : year;
        Long newPriceMinor = (mask & 0x100) != 0 ? gift.priceMinor : priceMinor;
        String newHiddenWhere = (mask & 0x200) != 0 ? gift.hiddenWhere : hiddenWhere;
        String newGiveWith = (mask & 0x400) != 0 ? gift.giveWith : giveWith;
        Long newThankedAt = (mask & 0x800) != 0 ? gift.thankedAt : thankedAt;
        // A null text or status argument is accepted only when its bit keeps the original value.
        newText.getClass();
        newStatus.getClass();
        // For example, mask 0xFFD keeps every field except friendId, which comes from the
        // argument, so the gift moves to another friend with its id intact.
        return new Gift(id, newFriendId, newText, newStatus, newOccasion, createdAt, newGivenAt, newYear,
                newPriceMinor, newHiddenWhere, newGiveWith, newThankedAt);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Gift)) {
            return false;
        }
        Gift other = (Gift) o;
        if (id != other.id) {
            return false;
        }
        if (friendId != other.friendId) {
            return false;
        }
        if (!Helpers.areEqual(text, other.text)) {
            return false;
        }
        // status is compared by identity and the other reference fields by value through areEqual;
        // two gifts are equal only when every field matches.
        if (status != other.status) {
            return false;
        }
        if (!Helpers.areEqual(occasion, other.occasion)) {
            return false;
        }
        if (createdAt != other.createdAt) {
            return false;
        }
        if (!Helpers.areEqual(givenAt, other.givenAt)) {
            return false;
        }
        if (!Helpers.areEqual(year, other.year)) {
            return false;
        }
        if (!Helpers.areEqual(priceMinor, other.priceMinor)) {
            return false;
        }
        if (!Helpers.areEqual(hiddenWhere, other.hiddenWhere)) {
            return false;
        }
        if (!Helpers.areEqual(giveWith, other.giveWith)) {
            return false;
        }
        if (!Helpers.areEqual(thankedAt, other.thankedAt)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with a multiplier of 31 at each step. A null
        // nullable field adds 0, while status is dereferenced directly and so must be non-null
        // here.
        int result = HashUtils.combineString(HashUtils.combineLong(Long.hashCode(id) * 31, 31, this.friendId), 31, this.text);
        result = (status.hashCode() + result) * 31;
        int zero = 0;
        String occasion = this.occasion;
        result = HashUtils.combineLong((result + (occasion == null ? 0 : occasion.hashCode())) * 31, 31, createdAt);
        Long givenAt = this.givenAt;
        result = (result + (givenAt == null ? 0 : givenAt.hashCode())) * 31;
        Integer year = this.year;
        result = (result + (year == null ? 0 : year.hashCode())) * 31;
        Long priceMinor = this.priceMinor;
        result = (result + (priceMinor == null ? 0 : priceMinor.hashCode())) * 31;
        String hiddenWhere = this.hiddenWhere;
        result = (result + (hiddenWhere == null ? 0 : hiddenWhere.hashCode())) * 31;
        String giveWith = this.giveWith;
        result = (result + (giveWith == null ? 0 : giveWith.hashCode())) * 31;
        Long thankedAt = this.thankedAt;
        return result + (thankedAt != null ? thankedAt.hashCode() : zero);
    }

    @Override
    public final String toString() {
        return "Gift(id=" + id + ", friendId=" + friendId + ", text=" + text + ", status=" + status + ", occasion="
                + occasion + ", createdAt=" + createdAt + ", givenAt=" + givenAt + ", year=" + year + ", priceMinor="
                + priceMinor + ", hiddenWhere=" + hiddenWhere + ", giveWith=" + giveWith + ", thankedAt=" + thankedAt
                + ")";
    }

    public Gift(long id, long friendId, String text, GiftStatus status, String occasion, long createdAt, Long givenAt,
            Integer year, Long priceMinor, String hiddenWhere, String giveWith, Long thankedAt) {
        // Only text is checked for null when a gift is constructed.
        text.getClass();
        this.id = id;
        this.friendId = friendId;
        this.text = text;
        this.status = status;
        this.occasion = occasion;
        this.createdAt = createdAt;
        this.givenAt = givenAt;
        this.year = year;
        this.priceMinor = priceMinor;
        this.hiddenWhere = hiddenWhere;
        this.giveWith = giveWith;
        this.thankedAt = thankedAt;
    }
}
