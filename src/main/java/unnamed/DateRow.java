/*
 * Holds a date paired with a next value, and compares rows by both fields.
 */
package unnamed;

public final class DateRow {

    public final Date date;
    public final Next next;

    public DateRow(Date date, Next next) {
        this.date = date;
        this.next = next;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DateRow) {
                DateRow upcoming = (DateRow) other;
                if (this.date.equals(upcoming.date) && this.next.equals(upcoming.next)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is the date's hash times 31 plus the next value's hash, so equal rows hash
        // equally; a null field in this row makes equals and hashCode throw.
        int r1 = this.date.hashCode() * 31;
        return next.hashCode() + r1;
    }

    @Override
    public final String toString() {
        return "DateRow(date=" + this.date + ", next=" + this.next + ")";
    }
}
