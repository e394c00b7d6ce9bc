/*
 * Immutable list of every DayOfWeek in enum order, from Monday to Sunday.
 */
package unnamed;

import java.time.DayOfWeek;

public abstract class WeekDays {
   public static final ImmutableList weekDays = CollectionUtils.toList(DayOfWeek.values());
}
