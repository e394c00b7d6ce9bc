/*
 * Keeps one record in SharedPreferences and mirrors it in an observable state. The constructor's
 * mode byte picks the record: 1 loads Settings from individual keys with defaults, and any other
 * value loads a ProgressState from two string sets and two flags. The loaded value seeds state,
 * and settings is a flow derived from that same state, so every later write shows up there.
 * updateSettings and saveProgress first replace the in-memory value and then write the keys back
 * with apply. Each writer casts the state to its own record type, so updateSettings only works on
 * a mode 1 store and saveProgress only on any other mode.
 */
package unnamed;

import android.content.SharedPreferences;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Persists either the app settings (mode 1) or the progress record in shared preferences and
 * exposes the current value as a flow.
 */
public final class PreferenceStore {

    public final SharedPreferences prefs;
    /**
     * Holds a Settings in mode 1 and a ProgressState otherwise; it is the single value that the
     * flow and both writers read.
     */
    public final MutableValueFlow state;

    /**
     * Built from state in both modes, so in progress mode it emits ProgressState values despite
     * its name.
     */
    public final SettingsFlow settings;

    public PreferenceStore(SharedPreferences prefs, byte mode) {
        switch (mode) {
            case 1: {
                this.prefs = prefs;
                // Quiet days are stored as a bit mask indexed by DayOfWeek ordinal.
                ArrayList quietDayList = new ArrayList<>();
                for (Object day : WeekDays.ALL) {
                    // Bit i of quiet_days marks the day with ordinal i: a stored 65 (binary
                    // 1000001) sets bits 0 and 6, which selects MONDAY and SUNDAY, and the default
                    // 0 yields no quiet days.
                    if ((prefs.getInt("quiet_days", 0) & 1 << ((DayOfWeek) day).ordinal()) != 0) {
                        quietDayList.add(day);
                    }
                }
                // A missing key reads as null here, and the conditional below then supplies the
                // built-in template.
                String birthdayMessage = prefs.getString("birthday_message", null);
                // The minute defaults 9 * 60 = 540 and 10 * 60 = 600 count minutes into the day,
                // that is 09:00 and 10:00.
                Settings loaded = new Settings(
                        prefs.getBoolean("use_app_colours", false),
                        prefs.getBoolean("starred_first", false),
                        prefs.getBoolean("birthday_reminders", true),
                        prefs.getInt("birthday_minute_of_day", 9 * 60),
                        prefs.getBoolean("birthday_on_the_day", true),
                        prefs.getInt("birthday_days_before", 0),
                        prefs.getBoolean("keep_in_touch", true),
                        prefs.getInt("starred_interval_days", 14),
                        prefs.getInt("other_interval_days", 60),
                        prefs.getInt("nudges_per_day", 1),
                        prefs.getInt("nudge_minute_of_day", 10 * 60),
                        CollectionUtils.toSet(quietDayList),
                        prefs.getInt("weekly_goal", 3),
                        prefs.getInt("gift_lead_days", 28),
                        prefs.getBoolean("gifts_hidden", false),
                        birthdayMessage != null
                                ? birthdayMessage
                                : "Happy birthday, {name}!",
                        prefs.getBoolean("notification_prompt_shown", false));
                this.state = Snapshots.mutableStateOf(loaded);
                this.settings = FlowHelpers.asFlow(this.state);
                return;
            }
            default: {
                this.prefs = prefs;
                Set empty = EmptySets.EMPTY;
                Set<String> storedWeeks = prefs.getStringSet("progress_weeks_met", empty);
                // getStringSet already falls back to the empty set when the key is absent; this
                // line also covers a null result.
                Iterable<String> weekStrings = (Iterable<String>) (storedWeeks == null ? empty : storedWeeks);
                ArrayList weekList = new ArrayList<>();
                for (String s : weekStrings) {
                    // Entries that don't parse as base-10 longs, such as abc, are dropped instead
                    // of failing the whole load.
                    Long week = StringParsing.toLongOrNull(s, 10);
                    if (week != null) {
                        weekList.add(week);
                    }
                }
                Set weeksMet = CollectionUtils.toSet(weekList);
                Set<String> storedMilestones = prefs.getStringSet("progress_milestones", empty);
                Iterable<String> milestoneStrings =
                        (Iterable<String>) (storedMilestones != null ? storedMilestones : empty);
                ArrayList milestoneList = new ArrayList<>();
                // Each entry is "<milestone name>:<epoch day>".
                for (String s : milestoneStrings) {
                    // The check separator > 0 below rejects entries with no colon (-1) and entries
                    // with an empty name part (colon at index 0).
                    int separator = Strings.indexOf(s, ':', 0, 6);
                    ValuePair entry = null;
                    if (separator > 0) {
                        Milestone milestone = null;
                        // Linear scan for the Milestone whose name() equals the text before the
                        // colon; a name that matches no entry leaves milestone null, and the entry
                        // is dropped.
                        Iterator iterator = Milestone.ENTRIES.iterator();
                        while (iterator.hasNext()) {
                            Object candidate = iterator.next();
                            if (Objects2.equalsNullable(((Milestone) candidate).name(), s.substring(0, separator))) {
                                milestone = (Milestone) candidate;
                                break;
                            }
                        }
                        if (milestone != null) {
                            // Everything after the first colon must parse as a base-10 long, so
                            // NAME:19723, with NAME any listed milestone, yields the pair of that
                            // milestone and 19723.
                            Long epochDay = StringParsing.toLongOrNull(s.substring(separator + 1), 10);
                            if (epochDay != null) {
                                entry = new ValuePair(milestone, epochDay);
                            }
                        }
                    }
                    if (entry != null) {
                        milestoneList.add(entry);
                    }
                }
                Map milestones = MapUtils.toMap(milestoneList);
                boolean reachOutCleared = prefs.getBoolean("progress_reach_out_cleared", false);
                boolean started = prefs.getBoolean("progress_started", false);
                this.state = Snapshots.mutableStateOf(new ProgressState(weeksMet, milestones, reachOutCleared, started));
                this.settings = FlowHelpers.asFlow(this.state);
                return;
            }
        }
    }

    /**
     * Optimistic update: the transform sees the current value, and its result is stored only if
     * the state still holds that value. Otherwise the loop rereads and calls the transform again,
     * so the transform may run more than once.
     */
    public final void updateSettings(ActionFunction transform) {
        MutableValueFlow flow;
        Object current;
        Object next;
        do {
            flow = this.state;
            current = flow.getValue();
            next = transform.invoke(current);
        } while (!flow.compareAndSet(current, next));
        Settings updated = (Settings) next;
        // Every key is rewritten, not just the changed ones, using the same names and encodings
        // the constructor reads.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("use_app_colours", updated.useAppColours);
        editor.putBoolean("starred_first", updated.starredFirst);
        editor.putBoolean("birthday_reminders", updated.birthdayReminders);
        editor.putInt("birthday_minute_of_day", updated.birthdayMinuteOfDay);
        editor.putBoolean("birthday_on_the_day", updated.birthdayOnTheDay);
        editor.putInt("birthday_days_before", updated.birthdayDaysBefore);
        editor.putBoolean("keep_in_touch", updated.keepInTouch);
        editor.putInt("starred_interval_days", updated.starredIntervalDays);
        editor.putInt("other_interval_days", updated.otherIntervalDays);
        editor.putInt("nudges_per_day", updated.nudgesPerDay);
        editor.putInt("nudge_minute_of_day", updated.nudgeMinuteOfDay);
        // Inverse of the constructor's decoding: {MONDAY, SUNDAY} gives 1 << 0 | 1 << 6 = 65, and
        // an empty set writes 0.
        int quietBits = 0;
        Iterator dayIt = updated.quietDays.iterator();
        while (dayIt.hasNext()) {
            quietBits |= 1 << ((DayOfWeek) dayIt.next()).ordinal();
        }
        editor.putInt("quiet_days", quietBits);
        editor.putInt("weekly_goal", updated.weeklyGoal);
        editor.putInt("gift_lead_days", updated.giftLeadDays);
        editor.putBoolean("gifts_hidden", updated.giftsHidden);
        // Writing a null message removes the key, so the next load falls back to the default
        // template.
        editor.putString("birthday_message", updated.birthdayMessage);
        editor.putBoolean("notification_prompt_shown", updated.notificationPromptShown);
        editor.apply();
    }

    public final void saveProgress(
            java.util.Set<java.lang.Long> weeksMet,
            java.util.Set<? extends Milestone> newMilestones,
            LocalDate today) {
        MutableValueFlow flow = this.state;
        ProgressState current = (ProgressState) flow.getValue();
        // Copies the current milestones so that the map held by the current state is left
        // unmodified; insertion order is kept.
        LinkedHashMap milestoneMap = new LinkedHashMap<>(current.milestones);
        for (Milestone m : newMilestones) {
            // A milestone that is already recorded keeps its first day. With today at epoch day
            // 19800, a new milestone gets 19800, while one stored at 19750 stays at 19750.
            if (!milestoneMap.containsKey(m)) {
                milestoneMap.put(m, today.toEpochDay());
            }
        }
        ProgressState updated = ProgressState.copy(
                current,
                SetUtils.plus(current.weeksMet, (Iterable) weeksMet),
                milestoneMap,
                4);
        flow.updateState(null, updated);
        ProgressState saved = updated;
        SharedPreferences.Editor editor = prefs.edit();
        Iterable weeks = (Iterable) saved.weeksMet;
        ArrayList weekStrings = new ArrayList<>(IterableUtils.collectionSizeOrDefault(weeks, 10));
        for (Number w : (Iterable<Number>) weeks) {
            // Weeks are written as decimal strings, the form the constructor parses with base 10.
            weekStrings.add(String.valueOf(w.longValue()));
        }
        editor.putStringSet("progress_weeks_met", CollectionUtils.toSet(weekStrings));
        Map milestones = saved.milestones;
        ArrayList milestoneStrings = new ArrayList<>(milestones.size());
        for (Map.Entry e : (Set<Map.Entry>) milestones.entrySet()) {
            // Produces the name:epochDay form that the constructor splits at the first colon, for
            // example NAME:19800.
            milestoneStrings.add(((Milestone) e.getKey()).name() + ":" + e.getValue());
        }
        editor.putStringSet("progress_milestones", CollectionUtils.toSet(milestoneStrings));
        editor.putBoolean("progress_reach_out_cleared", saved.reachOutCleared);
        editor.putBoolean("progress_started", saved.started);
        editor.apply();
    }
}
