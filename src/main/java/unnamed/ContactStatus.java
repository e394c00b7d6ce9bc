/*
 * Immutable snapshot of one person's contact schedule: the interval, days since the last contact,
 * the due date and how far past it. isDue combines the person's exclusion flag, the pause flag and
 * daysOverdue. equals, hashCode and toString cover all six fields.
 */
package unnamed;

import java.time.LocalDate;

public final class ContactStatus {
    public final Person person;
    public final int intervalDays;
    public final int daysSinceContact;
    public final LocalDate dueDate;
    /**
     * A value of zero or more counts as due. For example, 0 is due on the day itself, while -3 is
     * three days early.
     */
    public final int daysOverdue;
    public final boolean isPaused;

    public ContactStatus(Person person, int intervalDays, int daysSinceContact, LocalDate dueDate, int daysOverdue, boolean isPaused) {
        // Only person is checked for null; the other reference, dueDate, is stored as given.
        if (person == null) {
            throw new NullPointerException("person");
        }

        this.person = person;
        this.intervalDays = intervalDays;
        this.daysSinceContact = daysSinceContact;
        this.dueDate = dueDate;
        this.daysOverdue = daysOverdue;
        this.isPaused = isPaused;
    }

    /**
     * Due only when the person is not excluded, not paused and daysOverdue is at least 0.
     */
    public final boolean isDue() {
        return !person.isExcluded
                && !isPaused
                && daysOverdue >= 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactStatus)) return false;
        ContactStatus other = (ContactStatus) o;
        return Objects2.equalsNullable(person, other.person)
                && intervalDays == other.intervalDays
                && daysSinceContact == other.daysSinceContact
                && dueDate.equals(other.dueDate)
                && daysOverdue == other.daysOverdue
                && isPaused == other.isPaused;
    }

    @Override
    public final int hashCode() {
        // Folds each field into a running total with factor 31, ending by adding the isPaused hash
        // unmultiplied.
        int result = person.hashCode() * 31;
        result = HashCombiner.combine(intervalDays, result, 31);
        result = HashCombiner.combine(daysSinceContact, result, 31);
        result = (dueDate.hashCode() + result) * 31;
        result = HashCombiner.combine(daysOverdue, result, 31);
        return Boolean.hashCode(isPaused) + result;
    }

    @Override
    public final String toString() {
        return "ContactStatus(person=" + person
                + ", intervalDays=" + intervalDays
                + ", daysSinceContact=" + daysSinceContact
                + ", dueDate=" + dueDate
                + ", daysOverdue=" + daysOverdue
                + ", isPaused=" + isPaused
                + ")";
    }
}
