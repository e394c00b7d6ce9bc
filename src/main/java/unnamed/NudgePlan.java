/*
 * Immutable result holding whether something runs today, a list of nudges and the next trigger
 * time, with value equality over all three fields.
 */
package unnamed;

import java.time.ZonedDateTime;
import java.util.List;

public final class NudgePlan {
   public final boolean runsToday;
   public final List nudges;
   public final ZonedDateTime nextTrigger;

   public NudgePlan(boolean runsToday, List nudges, ZonedDateTime nextTrigger) {
      this.runsToday = runsToday;
      this.nudges = nudges;
      this.nextTrigger = nextTrigger;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof NudgePlan) {
            NudgePlan that = (NudgePlan) other;
            // nudges is dereferenced directly and so must be non-null, while nextTrigger may be
            // null and is compared null-safely.
            if (this.runsToday == that.runsToday && this.nudges.equals(that.nudges) && Objects2.equalsNullable(this.nextTrigger, that.nextTrigger)) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      int listHash = HashUtils.combineObjectHash(Boolean.hashCode(this.runsToday) * 31, 31, this.nudges);
      ZonedDateTime trigger = this.nextTrigger;
      // A null trigger contributes 0 to the hash, consistent with equals treating two null
      // triggers as equal.
      return listHash + (trigger == null ? 0 : trigger.hashCode());
   }

   @Override
   public final String toString() {
      return "NudgePlan(runsToday=" + this.runsToday + ", nudges=" + this.nudges + ", nextTrigger=" + this.nextTrigger + ")";
   }
}
