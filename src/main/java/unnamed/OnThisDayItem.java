/*
 * Holds one memory entry as an immutable value: the memory and friend ids, the friend's name,
 * optional text, a yearsAgo count and whether a photo exists. Equality, hashing and text form use
 * all six fields.
 */
package unnamed;

public final class OnThisDayItem {
    public final long memoryId;
    public final long friendId;
    public final String friendName;
    public final String text;
    public final int yearsAgo;
    public final boolean hasPhoto;

    public OnThisDayItem(long memoryId, long friendId, String friendName, String text, int yearsAgo, boolean hasPhoto) {
        this.memoryId = memoryId;
        this.friendId = friendId;
        this.friendName = friendName;
        this.text = text;
        this.yearsAgo = yearsAgo;
        this.hasPhoto = hasPhoto;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OnThisDayItem)) return false;
        // friendName is compared with equals, so it must be non-null on this object, while text
        // goes through nullable equality and may be null on either side.
        return this.memoryId == ((OnThisDayItem) other).memoryId
                && this.friendId == ((OnThisDayItem) other).friendId
                && this.friendName.equals(((OnThisDayItem) other).friendName)
                && Objects2.equalsNullable(this.text, ((OnThisDayItem) other).text)
                && this.yearsAgo == ((OnThisDayItem) other).yearsAgo
                && this.hasPhoto == ((OnThisDayItem) other).hasPhoto;
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(this.memoryId) * 31;
        // Fields are folded in declaration order with multiplier 31, starting from memoryId's hash
        // times 31. hasPhoto's hash is added last with no further multiply.
        result = HashUtils.combine(HashUtils.combine(HashUtils.combineLong(result, 31, this.friendId), 31, this.friendName), 31, this.text);
        result = HashSteps.combineInt(this.yearsAgo, result, 31);
        return Boolean.hashCode(this.hasPhoto) + result;
    }

    @Override
    public final String toString() {
        return "OnThisDayItem(memoryId=" + this.memoryId + ", friendId=" + this.friendId + ", friendName=" + this.friendName + ", text=" + this.text + ", yearsAgo=" + this.yearsAgo + ", hasPhoto=" + this.hasPhoto + ")";
    }
}
