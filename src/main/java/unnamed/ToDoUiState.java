/*
 * Immutable snapshot of the to-do screen: flags, item groups, promises, the active filter, the
 * current time in millis and as a date, and two optional ids of just-completed items. Equality and
 * hashing cover every field, with the two optional ids handled as nullable.
 */
package unnamed;

import java.time.LocalDate;
import java.util.List;

public final class ToDoUiState {
    public final boolean isLoading;
    public final boolean hasItems;
    public final List groups;
    public final List promises;
    public final ToDoFilter filter;
    public final long nowMillis;
    public final LocalDate today;
    /**
     * justDone and justKept may be null; equals compares them null-tolerantly and a null counts as
     * 0 in the hash.
     */
    public final Long justDone;
    public final Long justKept;

    public ToDoUiState(boolean isLoading, boolean hasItems, List groups, List promises,
            ToDoFilter filter, long nowMillis, LocalDate today, Long justDone, Long justKept) {
        // Only filter is checked here, but groups, promises and today must also be non-null
        // because equals and hashCode call methods on them.
        filter.getClass();
        this.isLoading = isLoading;
        this.hasItems = hasItems;
        this.groups = groups;
        this.promises = promises;
        this.filter = filter;
        this.nowMillis = nowMillis;
        this.today = today;
        this.justDone = justDone;
        this.justKept = justKept;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ToDoUiState)) return false;
        ToDoUiState that = (ToDoUiState) other;
        if (this.isLoading != that.isLoading) return false;
        if (this.hasItems != that.hasItems) return false;
        if (!this.groups.equals(that.groups)) return false;
        if (!this.promises.equals(that.promises)) return false;
        // filter is matched by reference, so two distinct filter instances count as different
        // states.
        if (this.filter != that.filter) return false;
        if (this.nowMillis != that.nowMillis) return false;
        if (!this.today.equals(that.today)) return false;
        if (!ComposeUtils3.equalsNullable(this.justDone, that.justDone)) return false;
        return ComposeUtils3.equalsNullable(this.justKept, that.justKept);
    }

    @Override
    public final int hashCode() {
        int h = Boolean.hashCode(isLoading);
        h = h * 31;
        h = HashUtils.mixBoolean(h, 31, hasItems);
        h = HashUtils.mixObject(h, 31, groups);
        h = HashUtils.mixObject(h, 31, promises);
        // The filter hash is added before nowMillis is mixed in, keeping the same field order as
        // equals.
        h = HashUtils.mixLong((filter.hashCode() + h) * 31, 31, nowMillis);
        h = (today.hashCode() + h) * 31;
        h = (h + (justDone == null ? 0 : justDone.hashCode())) * 31;
        return h + (justKept != null ? justKept.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ToDoUiState(isLoading=" + isLoading + ", hasItems=" + hasItems + ", groups=" + groups
                + ", promises=" + promises + ", filter=" + filter + ", nowMillis=" + nowMillis
                + ", today=" + today + ", justDone=" + justDone + ", justKept=" + justKept + ")";
    }
}
