/*
 * Immutable row model for a contact to reach out to, with value equality over all nine fields and
 * a readable toString.
 */
package unnamed;

public final class ReachOutItem {
    public final int daysSinceContact;
    /**
     * Nullable, like topic and note; hashCode and equals accept null for all three.
     */
    public final Integer birthdayDays;
    public final String initials;
    public final long itemId;
    public final boolean isStarred;
    public final String name;
    public final boolean neverContacted;
    public final String note;
    public final String topic;

    public ReachOutItem(long itemId, String name, String initials, int daysSinceContact, boolean neverContacted, boolean isStarred, String topic, String note, Integer birthdayDays) {
        // A null name throws NullPointerException here through getClass, before any field is
        // assigned.
        name.getClass();
        this.itemId = itemId;
        this.name = name;
        this.initials = initials;
        this.daysSinceContact = daysSinceContact;
        this.neverContacted = neverContacted;
        this.isStarred = isStarred;
        this.topic = topic;
        this.note = note;
        this.birthdayDays = birthdayDays;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with the 31 multiplier; topic, note and
        // birthdayDays each add 0 when they are null.
        int hashCode = HashUtils.mixString(HashUtils.mixString(Long.hashCode(this.itemId) * 31, 31, this.name), 31, this.initials);
        int flagsHash = HashUtils.mixBoolean(HashUtils.mixBoolean(IntHashing.mixInt(this.daysSinceContact, hashCode, 31), 31, this.neverContacted), 31, this.isStarred);
        // Each nullable term is added first, and then the running sum is multiplied by 31 before
        // the next term, in the usual polynomial pattern.
        int topicHash = (flagsHash + (this.topic == null ? 0 : this.topic.hashCode())) * 31;
        int noteHash = (topicHash + (this.note == null ? 0 : this.note.hashCode())) * 31;
        return noteHash + (this.birthdayDays != null ? this.birthdayDays.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReachOutItem)) {
            return false;
        }
        ReachOutItem reachOutItem = (ReachOutItem) obj;
        // The nullable fields go through equalsNullable, while initials is compared with equals
        // directly.
        return this.itemId == reachOutItem.itemId && ComposeUtils3.equalsNullable(this.name, reachOutItem.name) && this.initials.equals(reachOutItem.initials) && this.daysSinceContact == reachOutItem.daysSinceContact && this.neverContacted == reachOutItem.neverContacted && this.isStarred == reachOutItem.isStarred && ComposeUtils3.equalsNullable(this.topic, reachOutItem.topic) && ComposeUtils3.equalsNullable(this.note, reachOutItem.note) && ComposeUtils3.equalsNullable(this.birthdayDays, reachOutItem.birthdayDays);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ReachOutItem(id=");
        sb.append(this.itemId);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", initials=");
        sb.append(this.initials);
        sb.append(", daysSinceContact=");
        sb.append(this.daysSinceContact);
        sb.append(", neverContacted=");
        sb.append(this.neverContacted);
        sb.append(", isStarred=");
        sb.append(this.isStarred);
        // The helper appends both label and value pairs for topic and note, in that order.
        HashUtils.appendFieldPair(sb, ", topic=", this.topic, ", note=", this.note);
        sb.append(", birthdayDays=");
        sb.append(this.birthdayDays);
        sb.append(")");
        return sb.toString();
    }
}
