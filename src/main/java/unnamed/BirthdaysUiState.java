/*
 * Immutable screen state holding a loading flag, a list of sections and the next upcoming
 * birthday, compared by value.
 */
package unnamed;

import java.util.List;

public final class BirthdaysUiState {
   public final boolean isLoading;
   public final List sections;
   public final NextBirthday next;

   public BirthdaysUiState(boolean isLoading, List sections, NextBirthday next) {
      this.isLoading = isLoading;
      this.sections = sections;
      this.next = next;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof BirthdaysUiState) {
            BirthdaysUiState that = (BirthdaysUiState) other;
            // sections must be non-null because equals calls it directly, while next may be null.
            if (this.isLoading == that.isLoading && this.sections.equals(that.sections) && Objects2.equalsNullable(this.next, that.next)) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      int listHash = HashUtils.combineObjectHash(Boolean.hashCode(this.isLoading) * 31, 31, this.sections);
      NextBirthday nextBirthday = this.next;
      // A null next contributes 0, which keeps hashCode consistent with equals.
      return listHash + (nextBirthday == null ? 0 : nextBirthday.hashCode());
   }

   @Override
   public final String toString() {
      return "BirthdaysUiState(isLoading=" + this.isLoading + ", sections=" + this.sections + ", next=" + this.next + ")";
   }
}
