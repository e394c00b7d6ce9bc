/*
 * Immutable user preferences for reminders, keep-in-touch nudges, gifts and display, with value
 * equality and a readable toString. Updates go through copy, which builds a new instance and takes
 * each field either from the old settings or from an argument, as a bit mask selects.
 * reminderSchedule derives the keep-in-touch rules from the interval, count, time and quiet-day
 * fields. equals, hashCode and toString all walk the seventeen fields in declaration order.
 */
package unnamed;

import java.time.LocalTime;
import java.util.Set;

public final class Settings {
    public final boolean useAppColours;
    public final boolean starredFirst;
    public final boolean birthdayReminders;
    /**
     * Minutes since midnight, stored as a plain int with no range check.
     */
    public final int birthdayMinuteOfDay;
    public final boolean birthdayOnTheDay;
    public final int birthdayDaysBefore;
    public final boolean keepInTouch;
    public final int starredIntervalDays;
    public final int otherIntervalDays;
    public final int nudgesPerDay;
    /**
     * Minutes since midnight; reminderSchedule turns it into a LocalTime, so it must stay within
     * 0..1439, or LocalTime.ofSecondOfDay throws.
     */
    public final int nudgeMinuteOfDay;
    /**
     * Must be non-null, because equals and hashCode call its methods directly.
     */
    public final Set quietDays;
    public final int weeklyGoal;
    public final int giftLeadDays;
    public final boolean giftsHidden;
    /**
     * Must be non-null for the same reason as quietDays.
     */
    public final String birthdayMessage;
    public final boolean notificationPromptShown;

    public Settings(
            boolean useAppColours, boolean starredFirst, boolean birthdayReminders,
            int birthdayMinuteOfDay, boolean birthdayOnTheDay, int birthdayDaysBefore,
            boolean keepInTouch, int starredIntervalDays, int otherIntervalDays, int nudgesPerDay,
            int nudgeMinuteOfDay, Set quietDays, int weeklyGoal, int giftLeadDays,
            boolean giftsHidden, String birthdayMessage, boolean notificationPromptShown) {
        // Every value is stored as given, with no validation, and quietDays is kept by reference.
        this.useAppColours = useAppColours;
        this.starredFirst = starredFirst;
        this.birthdayReminders = birthdayReminders;
        this.birthdayMinuteOfDay = birthdayMinuteOfDay;
        this.birthdayOnTheDay = birthdayOnTheDay;
        this.birthdayDaysBefore = birthdayDaysBefore;
        this.keepInTouch = keepInTouch;
        this.starredIntervalDays = starredIntervalDays;
        this.otherIntervalDays = otherIntervalDays;
        this.nudgesPerDay = nudgesPerDay;
        this.nudgeMinuteOfDay = nudgeMinuteOfDay;
        this.quietDays = quietDays;
        this.weeklyGoal = weeklyGoal;
        this.giftLeadDays = giftLeadDays;
        this.giftsHidden = giftsHidden;
        this.birthdayMessage = birthdayMessage;
        this.notificationPromptShown = notificationPromptShown;
    }

    /**
     * Copies {@code settings}; each set bit of {@code mask} keeps the matching old value.
     * Unless bit 0x10000 is set, notificationPromptShown becomes true.
     */
    public static Settings copy(Settings settings, boolean useAppColours, boolean starredFirst,
            boolean birthdayReminders, int birthdayMinuteOfDay, boolean birthdayOnTheDay, int birthdayDaysBefore,
            boolean keepInTouch, int starredIntervalDays, int otherIntervalDays, int nudgesPerDay,
            int nudgeMinuteOfDay, Set quietDays, int weeklyGoal, int giftLeadDays, boolean giftsHidden,
            String birthdayMessage, int mask) {
        // Example: mask 0x1 keeps only the old useAppColours; mask 0xFFFF keeps all sixteen fields
        // that have arguments, and adding 0x10000 also keeps the old prompt flag.
        boolean newUseAppColours = (mask & 1) != 0 ? settings.useAppColours : useAppColours;
        boolean newStarredFirst = (mask & 2) != 0 ? settings.starredFirst : starredFirst;
        boolean newBirthdayReminders = (mask & 4) != 0 ? settings.birthdayReminders : birthdayReminders;
        int newBirthdayMinuteOfDay = (mask & 8) != 0 ? settings.birthdayMinuteOfDay : birthdayMinuteOfDay;
        boolean newBirthdayOnTheDay = (mask & 0x10) != 0 ? settings.birthdayOnTheDay : birthdayOnTheDay;
        int newBirthdayDaysBefore = (mask & 0x20) != 0 ? settings.birthdayDaysBefore : birthdayDaysBefore;
        boolean newKeepInTouch = (mask & 0x40) != 0 ? settings.keepInTouch : keepInTouch;
        // The interval and count fields follow the same rule: a set bit ignores the matching
        // argument entirely.
        int newStarredIntervalDays = (mask & 0x80) != 0 ? settings.starredIntervalDays : starredIntervalDays;
        int newOtherIntervalDays = (mask & 0x100) != 0 ? settings.otherIntervalDays : otherIntervalDays;
        int newNudgesPerDay = (mask & 0x200) != 0 ? settings.nudgesPerDay : nudgesPerDay;
        int newNudgeMinuteOfDay = (mask & 0x400) != 0 ? settings.nudgeMinuteOfDay : nudgeMinuteOfDay;
        Set newQuietDays = (mask & 0x800) != 0 ? settings.quietDays : quietDays;
        int newWeeklyGoal = (mask & 0x1000) != 0 ? settings.weeklyGoal : weeklyGoal;
        int newGiftLeadDays = (mask & 0x2000) != 0 ? settings.giftLeadDays : giftLeadDays;
        boolean newGiftsHidden = (mask & 0x4000) != 0 ? settings.giftsHidden : giftsHidden;
        String newBirthdayMessage = (mask & 0x8000) != 0 ? settings.birthdayMessage : birthdayMessage;
        // No argument exists for this flag, so a clear bit 0x10000 can only make it true, never
        // false.
        boolean newNotificationPromptShown = (mask & 0x10000) != 0 ? settings.notificationPromptShown : true;
        return new Settings(newUseAppColours, newStarredFirst, newBirthdayReminders, newBirthdayMinuteOfDay,
                newBirthdayOnTheDay, newBirthdayDaysBefore, newKeepInTouch, newStarredIntervalDays,
                newOtherIntervalDays, newNudgesPerDay, newNudgeMinuteOfDay, newQuietDays, newWeeklyGoal,
                newGiftLeadDays, newGiftsHidden, newBirthdayMessage, newNotificationPromptShown);
    }

    public KeepInTouchRules reminderSchedule() {
        // Converts minutes to seconds, so 570 becomes 34200 seconds, which is 09:30. The long
        // multiply keeps the product from overflowing int before LocalTime checks it.
        LocalTime timeOfDay0 = LocalTime.ofSecondOfDay(nudgeMinuteOfDay * 60L);
        // Only the interval, nudge count, time and quiet days are passed; keepInTouch itself is
        // not consulted here.
        return new KeepInTouchRules(
                starredIntervalDays,
                otherIntervalDays,
                nudgesPerDay,
                timeOfDay0,
                quietDays);
    }

    @Override
    public final boolean equals(Object obj) {

        if (this == obj) return true;

        if (!(obj instanceof Settings)) {
            return false;
        }
        Settings other = (Settings) obj;

        if (this.useAppColours != other.useAppColours) {
            return false;
        }
        if (this.starredFirst != other.starredFirst) {
            return false;
        }
        if (this.birthdayReminders != other.birthdayReminders) {
            return false;
        }
        if (this.birthdayMinuteOfDay != other.birthdayMinuteOfDay) {
            return false;
        }
        if (this.birthdayOnTheDay != other.birthdayOnTheDay) {
            return false;
        }
        if (this.birthdayDaysBefore != other.birthdayDaysBefore) {
            return false;
        }
        if (this.keepInTouch != other.keepInTouch) {
            return false;
        }
        if (this.starredIntervalDays != other.starredIntervalDays) {
            return false;
        }
        if (this.otherIntervalDays != other.otherIntervalDays) {
            return false;
        }
        if (this.nudgesPerDay != other.nudgesPerDay) {
            return false;
        }
        if (this.nudgeMinuteOfDay != other.nudgeMinuteOfDay) {
            return false;
        }
        // Quiet days are compared by the set's own equals, so their contents, not their identity,
        // decide.
        if (!this.quietDays.equals(other.quietDays)) {
            return false;
        }
        if (this.weeklyGoal != other.weeklyGoal) {
            return false;
        }
        if (this.giftLeadDays != other.giftLeadDays) {
            return false;
        }
        if (this.giftsHidden != other.giftsHidden) {
            return false;
        }
        // The message is compared by content, so equal text in distinct strings counts as equal.
        if (!this.birthdayMessage.equals(other.birthdayMessage)) {
            return false;
        }
        if (this.notificationPromptShown != other.notificationPromptShown) {
            return false;
        }

        return true;
    }

    public final int hashCode() {
        // Combines all seventeen fields with the multiply-by-31 scheme in the same order equals
        // checks them, so equal settings hash equally.
        int result = Boolean.hashCode(this.useAppColours);
        result = result * 31 + Boolean.hashCode(this.starredFirst);
        result = result * 31 + Boolean.hashCode(this.birthdayReminders);
        result = result * 31 + Integer.hashCode(this.birthdayMinuteOfDay);
        result = result * 31 + Boolean.hashCode(this.birthdayOnTheDay);
        result = result * 31 + Integer.hashCode(this.birthdayDaysBefore);
        result = result * 31 + Boolean.hashCode(this.keepInTouch);
        result = result * 31 + Integer.hashCode(this.starredIntervalDays);
        result = result * 31 + Integer.hashCode(this.otherIntervalDays);
        result = result * 31 + Integer.hashCode(this.nudgesPerDay);
        result = result * 31 + Integer.hashCode(this.nudgeMinuteOfDay);
        result = result * 31 + this.quietDays.hashCode();
        result = result * 31 + Integer.hashCode(this.weeklyGoal);
        result = result * 31 + Integer.hashCode(this.giftLeadDays);
        result = result * 31 + Boolean.hashCode(this.giftsHidden);
        result = result * 31 + this.birthdayMessage.hashCode();
        result = result * 31 + Boolean.hashCode(this.notificationPromptShown);
        return result;
    }

    @Override
    public final String toString() {
        // Lists every field in declaration order, and the birthday message is printed in full.
        StringBuilder sb = new StringBuilder();
        sb.append("Settings(useAppColours=");
        sb.append(this.useAppColours);
        sb.append(", starredFirst=");
        sb.append(this.starredFirst);
        sb.append(", birthdayReminders=");
        sb.append(this.birthdayReminders);
        sb.append(", birthdayMinuteOfDay=");
        sb.append(this.birthdayMinuteOfDay);
        sb.append(", birthdayOnTheDay=");
        sb.append(this.birthdayOnTheDay);
        sb.append(", birthdayDaysBefore=");
        sb.append(this.birthdayDaysBefore);
        sb.append(", keepInTouch=");
        sb.append(this.keepInTouch);
        sb.append(", starredIntervalDays=");
        sb.append(this.starredIntervalDays);
        sb.append(", otherIntervalDays=");
        sb.append(this.otherIntervalDays);
        sb.append(", nudgesPerDay=");
        sb.append(this.nudgesPerDay);
        sb.append(", nudgeMinuteOfDay=");
        sb.append(this.nudgeMinuteOfDay);
        sb.append(", quietDays=");
        sb.append(this.quietDays);
        sb.append(", weeklyGoal=");
        sb.append(this.weeklyGoal);
        sb.append(", giftLeadDays=");
        sb.append(this.giftLeadDays);
        sb.append(", giftsHidden=");
        sb.append(this.giftsHidden);
        sb.append(", birthdayMessage=");
        sb.append(this.birthdayMessage);
        sb.append(", notificationPromptShown=");
        sb.append(this.notificationPromptShown);
        sb.append(")");
        return sb.toString();
    }
}
