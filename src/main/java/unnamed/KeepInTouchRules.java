/*
 * Immutable reminder settings: day intervals for starred and other contacts, the number of nudges
 * per day, a time of day and a set of quiet days, with equality by value.
 */
package unnamed;

import java.time.LocalTime;
import java.util.Set;

public final class KeepInTouchRules {
    public final int nudgesPerDay;
    public final int otherIntervalDays;
    public final Set quietDays;
    public final int starredIntervalDays;
    public final LocalTime time;

    public KeepInTouchRules(int starredIntervalDays, int otherIntervalDays, int nudgesPerDay, LocalTime time, Set quietDays) {
        this.starredIntervalDays = starredIntervalDays;
        this.otherIntervalDays = otherIntervalDays;
        this.nudgesPerDay = nudgesPerDay;
        this.time = time;
        this.quietDays = quietDays;
    }

    @Override
    public final int hashCode() {
        // Folds starredIntervalDays, otherIntervalDays, nudgesPerDay, time and quietDays in that
        // order with the 31 multiplier; time and quietDays are hashed through their own hashCode,
        // so a null in either throws.
        return this.quietDays.hashCode() + ((this.time.hashCode() + IntHashing.mixInt(this.nudgesPerDay, IntHashing.mixInt(this.otherIntervalDays, Integer.hashCode(this.starredIntervalDays) * 31, 31), 31)) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeepInTouchRules)) {
            return false;
        }
        KeepInTouchRules keepInTouchRules = (KeepInTouchRules) obj;
        // All five fields must match; time and quietDays are dereferenced on this object, so a
        // null there throws instead of returning false.
        return this.starredIntervalDays == keepInTouchRules.starredIntervalDays && this.otherIntervalDays == keepInTouchRules.otherIntervalDays && this.nudgesPerDay == keepInTouchRules.nudgesPerDay && this.time.equals(keepInTouchRules.time) && this.quietDays.equals(keepInTouchRules.quietDays);
    }

    @Override
    public final String toString() {
        // The helper starts the builder with the first two labelled ints and the third label, and
        // the value of nudgesPerDay is appended next.
        StringBuilder sb = HashUtils.startBuilder("KeepInTouchRules(starredIntervalDays=", this.starredIntervalDays, ", otherIntervalDays=", this.otherIntervalDays, ", nudgesPerDay=");
        sb.append(this.nudgesPerDay);
        sb.append(", time=");
        sb.append(this.time);
        sb.append(", quietDays=");
        sb.append(this.quietDays);
        sb.append(")");
        return sb.toString();
    }
}
